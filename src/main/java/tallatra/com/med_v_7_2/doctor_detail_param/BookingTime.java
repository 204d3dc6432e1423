package tallatra.com.med_v_7_2.doctor_detail_param;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the booked times of one day: date as dd-MM-yyyy, times as hh:mm a.
 */
public class BookingTime {

    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("time")
    @Expose
    private List<String> time = null;

    public String getDate() {
        return date;
    }

    public List<String> getTime() {
        return time;
    }

}
