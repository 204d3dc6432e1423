/*
 * Top-level shape of an order tracking reply. Gson fills status and the MnCash strings, one
 * OrderDetails, a list of TrackingEvent entries and a tracking report object, using keys set by
 * @SerializedName. Callers read the order through getOrdersDetails and the timeline through
 * getTrackingDetails, and either may be null.
 */
package tallatra.com.tracking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderTrackingResponse {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("useMnCash")
    @Expose
    private String useMnCash;
    @SerializedName("mnCashMsg")
    @Expose
    private String mnCashMsg;
    @SerializedName("ordersDetails")
    @Expose
    private OrderDetails ordersDetails;
    /**
     * Typed with the fully qualified class from tallatra.com.medc_24.other_track, not the
     * OtherTrackingReports in this package. Both share a simple name, so this reference decides
     * which class's keys the JSON must match.
     */
    @SerializedName("otherTrackingReports")
    @Expose
    private tallatra.com.medc_24.other_track.OtherTrackingReports otherTrackingReports;
    /**
     * Null rather than empty when trackingDetails is missing; entries keep the order of the JSON
     * array.
     */
    @SerializedName("trackingDetails")
    @Expose
    private List<TrackingEvent> trackingDetails = null;

    public String getUseMnCash() {
        return useMnCash;
    }

    public void setUseMnCash(String useMnCash) {
        this.useMnCash = useMnCash;
    }

    public String getMnCashMsg() {
        return mnCashMsg;
    }

    public void setMnCashMsg(String mnCashMsg) {
        this.mnCashMsg = mnCashMsg;
    }

    public tallatra.com.medc_24.other_track.OtherTrackingReports getOtherTrackingReports() {
        return otherTrackingReports;
    }

    public void setOtherTrackingReports(tallatra.com.medc_24.other_track.OtherTrackingReports otherTrackingReports) {
        this.otherTrackingReports = otherTrackingReports;
    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public OrderDetails getOrdersDetails() {
        return ordersDetails;
    }

    public void setOrdersDetails(OrderDetails ordersDetails) {
        this.ordersDetails = ordersDetails;
    }

    public List<TrackingEvent> getTrackingDetails() {
        return trackingDetails;
    }

    public void setTrackingDetails(List<TrackingEvent> trackingDetails) {
        this.trackingDetails = trackingDetails;
    }
}
