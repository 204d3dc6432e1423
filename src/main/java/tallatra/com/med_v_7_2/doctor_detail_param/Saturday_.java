package tallatra.com.med_v_7_2.doctor_detail_param;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one day's visit hours: two sessions, each a start and an end time kept as raw
 * strings and never parsed here.
 */
public class Saturday_ {

    @SerializedName("session1_start_time")
    @Expose
    private String session1StartTime;
    @SerializedName("session1_end_time")
    @Expose
    private String session1EndTime;
    @SerializedName("session2_start_time")
    @Expose
    private String session2StartTime;
    @SerializedName("session2_end_time")
    @Expose
    private String session2EndTime;

    public String getSession1StartTime() {
        return session1StartTime;
    }

    public void setSession1StartTime(String session1StartTime) {
        this.session1StartTime = session1StartTime;
    }

    public String getSession1EndTime() {
        return session1EndTime;
    }

    public void setSession1EndTime(String session1EndTime) {
        this.session1EndTime = session1EndTime;
    }

    public String getSession2StartTime() {
        return session2StartTime;
    }

    public void setSession2StartTime(String session2StartTime) {
        this.session2StartTime = session2StartTime;
    }

    public String getSession2EndTime() {
        return session2EndTime;
    }

    public void setSession2EndTime(String session2EndTime) {
        this.session2EndTime = session2EndTime;
    }

}
