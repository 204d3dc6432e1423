/*
 * The top-level tracking reply as Gson reads it: a success flag, a tracking number, a courier name
 * and a logo link, plus two nested payloads. The nested TrackingData carries the
 * ShipmentTrackActivity list of the type Other_tracking_adapter1 displays. Each Trackingstatus in
 * trackingStatus carries a TrackingHistory list of the type Other_tracking_adapter displays.
 */
package tallatra.com.medc_24.other_track;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import tallatra.com.tracking.model.TrackingData;

public class OtherTrackingReports {

    /**
     * Boxed Boolean, so it stays null, not false, when the key is absent; unboxing it without a
     * null check throws.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("tracking_number")
    @Expose
    private String trackingNumber;
    @SerializedName("courier_name")
    @Expose
    private String courierName;
    @SerializedName("logo_url")
    @Expose
    private String logoUrl;

    @SerializedName("tracking_data")
    @Expose
    private TrackingData trackingData;


    public TrackingData getTrackingData() {
        return trackingData;
    }

    public void setTrackingData(TrackingData trackingData) {
        this.trackingData = trackingData;
    }

    /**
     * Unlike the other keys, this one is camelCase in the JSON. It starts as null, so a reply
     * without it makes getTrackingStatus() return null rather than an empty list.
     */
    @SerializedName("trackingStatus")
    @Expose
    private List<Trackingstatus> trackingStatus = null;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getTrackingNumber() {
        return trackingNumber;
    }

    public void setTrackingNumber(String trackingNumber) {
        this.trackingNumber = trackingNumber;
    }

    public String getCourierName() {
        return courierName;
    }

    public void setCourierName(String courierName) {
        this.courierName = courierName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public List<Trackingstatus> getTrackingStatus() {
        return trackingStatus;
    }

    public void setTrackingStatus(List<Trackingstatus> trackingStatus) {
        this.trackingStatus = trackingStatus;
    }


}
