/*
 * Holds one ticket's status text and its messages as TicketMessage entries; the message list
 * starts null and stays null when the messages key is absent.
 */
package tallatra.com.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The support ticket of an order.
 */
public class SupportTicket {

    @SerializedName("ticketStatus")
    @Expose
    private String ticketStatus;
    @SerializedName("messages")
    @Expose
    private List<TicketMessage> messages = null;

    public String getTicketStatus() {
        return ticketStatus;
    }

    public List<TicketMessage> getMessages() {
        return messages;
    }

}
