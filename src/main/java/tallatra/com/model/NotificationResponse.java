/*
 * Pairs the reply status with a list of NotifyItem entries; the list starts null and stays null
 * when the reply has no notifyDetails key, so getNotifyDetails can return null rather than an
 * empty list.
 */
package tallatra.com.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson reply of get_notifications.json.
 */
public class NotificationResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("notifyDetails")
    @Expose
    private List<NotifyItem> notifyDetails = null;

    public String getStatus() {
        return status;
    }

    public List<NotifyItem> getNotifyDetails() {
        return notifyDetails;
    }

}
