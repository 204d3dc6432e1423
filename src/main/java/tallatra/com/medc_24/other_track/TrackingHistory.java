/*
 * One history event, which Gson reads from status, location, status_date_time and message_detail,
 * plus two fields set only on the app side. Other_tracking_adapter writes "0" or "1" into
 * trachShowView during getView and reads it back to decide whether the row's trackView is shown.
 */
package tallatra.com.medc_24.other_track;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrackingHistory {
    @SerializedName("status")
    @Expose
    private String status;


    @SerializedName("location")
    @Expose
    private String location;


    /**
     * Other_tracking_adapter formats this value as epoch milliseconds; a missing key leaves it at
     * 0.
     */
    @SerializedName("status_date_time")
    @Expose
    private long statusDateTime;


    @SerializedName("message_detail")
    @Expose
    private String messageDetail;

    private String trackOrderOn;


    private String trachShowView;

    public String getTrackOrderOn() {
        return trackOrderOn;
    }

    public void setTrackOrderOn(String trackOrderOn) {
        this.trackOrderOn = trackOrderOn;
    }

    public String getTrach_show_view() {
        return trachShowView;
    }

    public void setTrach_show_view(String trachShowView) {
        this.trachShowView = trachShowView;
    }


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
