/*
 * One courier activity, which Gson maps from the date, location and activity keys. It also carries
 * an extra flag that Other_tracking_adapter1 rewrites during getView: "0" for the last entry and
 * "1" for the rest.
 */
package tallatra.com.tracking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShipmentTrackActivity {
    /**
     * Kept as raw text; Other_tracking_adapter1 splits it at spaces into a date part and a time
     * part rather than parsing it.
     */
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("activity")
    @Expose
    private String activity;
    private String trachShowView;

    public String getTrach_show_view() {
        return trachShowView;
    }

    public void setTrach_show_view(String trachShowView) {
        this.trachShowView = trachShowView;
    }


    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

}
