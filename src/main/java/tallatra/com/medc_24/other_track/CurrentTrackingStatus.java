/*
 * Holds one courier status snapshot, which Gson maps from the JSON keys status, location,
 * status_date_time and message_detail into its annotated private fields, with plain getters and
 * setters.
 */
package tallatra.com.medc_24.other_track;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CurrentTrackingStatus {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("location")
    @Expose
    private String location;
    /**
     * A primitive long, so a missing key leaves it at 0 rather than null, and callers cannot tell
     * "absent" apart from a zero timestamp.
     */
    @SerializedName("status_date_time")
    @Expose
    private long statusDateTime;
    @SerializedName("message_detail")
    @Expose
    private String messageDetail;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getStatusDateTime() {
        return statusDateTime;
    }

    public void setStatusDateTime(long statusDateTime) {
        this.statusDateTime = statusDateTime;
    }

    public String getMessageDetail() {
        return messageDetail;
    }

    public void setMessageDetail(String messageDetail) {
        this.messageDetail = messageDetail;
    }

}
