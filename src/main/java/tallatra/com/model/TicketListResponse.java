/*
 * Wraps the status and a list of SupportTicket; the list starts null and remains null when the
 * ticketData key is missing from the reply.
 */
package tallatra.com.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson reply of get_order_ticket.json.
 */
public class TicketListResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("ticketData")
    @Expose
    private List<SupportTicket> ticketData = null;

    public String getStatus() {
        return status;
    }

    public List<SupportTicket> getTicketData() {
        return ticketData;
    }

}
