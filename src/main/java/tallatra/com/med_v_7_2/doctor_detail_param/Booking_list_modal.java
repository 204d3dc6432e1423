/*
 * Top-level wrapper Gson fills from the appointment list reply: a status string plus the
 * BookingList records.
 */
package tallatra.com.med_v_7_2.doctor_detail_param;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson reply of my_appointment_list.json.
 */
public class Booking_list_modal {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Stays null, not empty, when the reply has no bookingList key.
     */
    @SerializedName("bookingList")
    @Expose
    private List<BookingList> bookingList = null;

    public String getStatus() {
        return status;
    }

    public List<BookingList> getBookingList() {
        return bookingList;
    }

}
