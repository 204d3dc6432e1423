/*
 * One notification entry that Gson fills from the keys in the annotations and that is read through
 * getters only; NotificationResponse holds a list of these.
 */
package tallatra.com.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One notification of get_notifications.json; notifyRead is "0" or "1".
 */
public class NotifyItem {

    /**
     * The server's _id key is mapped onto the field id by the annotation; the field may be renamed
     * freely, but the annotation string must keep matching the JSON.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("notifyTitle")
    @Expose
    private String notifyTitle;
    @SerializedName("notifyMsg")
    @Expose
    private String notifyMsg;
    @SerializedName("notifyDate")
    @Expose
    private String notifyDate;
    /**
     * Kept as a String, so test it by string comparison; Gson leaves it null when the key is
     * missing.
     */
    @SerializedName("notifyRead")
    @Expose
    private String notifyRead;

    public String getId() {
        return id;
    }

    public String getNotifyTitle() {
        return notifyTitle;
    }

    public String getNotifyMsg() {
        return notifyMsg;
    }

    public String getNotifyDate() {
        return notifyDate;
    }

    public String getNotifyRead() {
        return notifyRead;
    }

}
