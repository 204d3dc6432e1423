/*
 * Holds one entry of the trackingDetails array: id, order id, message, date and a trackOrderOn
 * value, each a String read from a JSON key set by @SerializedName. It also has one unannotated
 * field.
 */
package tallatra.com.tracking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrackingEvent {
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("trackOrderId")
    @Expose
    private String trackOrderId;
    @SerializedName("trackOrderMessage")
    @Expose
    private String trackOrderMessage;
    /**
     * Dates stay in their JSON text form, so any sorting or display formatting must parse them
     * first.
     */
    @SerializedName("trackOrderDate")
    @Expose
    private String trackOrderDate;
    @SerializedName("trackOrderOn")
    @Expose
    private String trackOrderOn;

    /**
     * Has no annotations. A default Gson reads it from the key trach_show_view by field name,
     * while one built with excludeFieldsWithoutExposeAnnotation skips it; code may also set it
     * directly.
     */
    private String trach_show_view;

    public String getTrach_show_view() {
        return trach_show_view;
    }

    public void setTrach_show_view(String trach_show_view) {
        this.trach_show_view = trach_show_view;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTrackOrderId() {
        return trackOrderId;
    }

    public void setTrackOrderId(String trackOrderId) {
        this.trackOrderId = trackOrderId;
    }

    public String getTrackOrderMessage() {
        return trackOrderMessage;
    }

    public void setTrackOrderMessage(String trackOrderMessage) {
        this.trackOrderMessage = trackOrderMessage;
    }

    public String getTrackOrderDate() {
        return trackOrderDate;
    }

    public void setTrackOrderDate(String trackOrderDate) {
        this.trackOrderDate = trackOrderDate;
    }

    public String getTrackOrderOn() {
        return trackOrderOn;
    }

    public void setTrackOrderOn(String trackOrderOn) {
        this.trackOrderOn = trackOrderOn;
    }

}
