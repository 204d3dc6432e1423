/*
 * Reply wrapper shared by two endpoints. Each endpoint fills only its own list and leaves the
 * other null. Doctors reuse ResDatum_Doctor, and each BookingTime pairs one date with its taken
 * times.
 */
package tallatra.com.med_v_7_2.doctor_detail_param;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson reply of doctors_list.json (resData) and dr_booked_list.json (bookingTimes).
 */
public class Detail_main_model {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("resData")
    @Expose
    private List<ResDatum_Doctor> resData = null;
    @SerializedName("bookingTimes")
    @Expose
    private List<BookingTime> bookingTimes = null;

    public String getStatus() {
        return status;
    }

    public List<ResDatum_Doctor> getResData() {
        return resData;
    }

    public List<BookingTime> getBookingTimes() {
        return bookingTimes;
    }

}
