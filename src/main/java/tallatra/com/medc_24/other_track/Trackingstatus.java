/*
 * Pairs the current courier status with a list of TrackingHistory events, both mapped by Gson from
 * current_tracking_status and tracking_history.
 */
package tallatra.com.medc_24.other_track;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Trackingstatus {
    @SerializedName("current_tracking_status")
    @Expose
    private CurrentTrackingStatus currentTrackingStatus;
    /**
     * Starts null, so a reply without tracking_history makes getTrackingHistory() return null.
     * Check for this before passing the list to Other_tracking_adapter, whose getCount calls
     * size() on it.
     */
    @SerializedName("tracking_history")
    @Expose
    private List<TrackingHistory> trackingHistory = null;

    public CurrentTrackingStatus getCurrentTrackingStatus() {
        return currentTrackingStatus;
    }

    public void setCurrentTrackingStatus(CurrentTrackingStatus currentTrackingStatus) {
        this.currentTrackingStatus = currentTrackingStatus;
    }

    public List<TrackingHistory> getTrackingHistory() {
        return trackingHistory;
    }

    public void setTrackingHistory(List<TrackingHistory> trackingHistory) {
        this.trackingHistory = trackingHistory;
    }


}
