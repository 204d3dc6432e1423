package tallatra.com.model;

import tallatra.com.chat.ChatMessage;

/**
 * One ticket message, the same record as the chat row: by is "User" for the buyer, time is epoch
 * seconds.
 */
public class TicketMessage extends ChatMessage {

    public TicketMessage() {
        super(null, null, null);
    }
}
