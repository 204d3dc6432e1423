/*
 * Gson model of the single-appointment reply: a status text and resData mapped to one BookingList
 * object, not a list; resData is null when the key is missing.
 */
package tallatra.com.med_v_7_2.city;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import tallatra.com.med_v_7_2.doctor_detail_param.BookingList;

/**
 * Gson reply of get_appt_row.json: one appointment row.
 */
public class App_Reminder {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("resData")
    @Expose
    private BookingList resData;

    public String getStatus() {
        return status;
    }

    public BookingList getResData() {
        return resData;
    }

}
