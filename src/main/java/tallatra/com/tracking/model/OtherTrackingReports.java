/*
 * Wraps the tracking_data JSON object, mapped by @SerializedName to a TrackingData field that
 * stays null when the key is absent.
 */
package tallatra.com.tracking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OtherTrackingReports {
    @SerializedName("tracking_data")
    @Expose
    private TrackingData trackingData;

    public TrackingData getTrackingData() {
        return trackingData;
    }

    public void setTrackingData(TrackingData trackingData) {
        this.trackingData = trackingData;
    }
}
