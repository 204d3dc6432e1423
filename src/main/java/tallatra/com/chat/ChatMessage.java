/*
 * Holds one chat message as three strings: who sent it, its text and its time. ChatAdapter parses
 * the time as epoch seconds and compares the sender with "User" to choose the row layout.
 */
package tallatra.com.chat;

public class ChatMessage {

    private String by;
    private String message;
    private String time;



    public String getBy() {
        return by;
    }

    public void setBy(String by) {
        this.by = by;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }


    public ChatMessage(String by, String message, String time) {
        this.by = by;
        this.message = message;
        this.time = time;
    }



}
