/*
 * The nested payload of OtherTrackingReports, mapped by Gson: a tracking link and the
 * ShipmentTrackActivity list of the type Other_tracking_adapter1 displays.
 */
package tallatra.com.tracking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrackingData {
    @SerializedName("track_url")
    @Expose
    private String trackUrl;
    /**
     * Starts null, so a reply without shipment_track_activities makes the getter return null
     * rather than an empty list.
     */
    @SerializedName("shipment_track_activities")
    @Expose
    private List<ShipmentTrackActivity> shipmentTrackActivities = null;

    public List<ShipmentTrackActivity> getShipmentTrackActivities() {
        return shipmentTrackActivities;
    }

    public void setShipmentTrackActivities(List<ShipmentTrackActivity> shipmentTrackActivities) {
        this.shipmentTrackActivities = shipmentTrackActivities;
    }

    public String getTrackUrl() {
        return trackUrl;
    }

    public void setTrackUrl(String trackUrl) {
        this.trackUrl = trackUrl;
    }
}
