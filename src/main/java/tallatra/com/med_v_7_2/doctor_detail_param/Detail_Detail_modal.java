package tallatra.com.med_v_7_2.doctor_detail_param;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import tallatra.com.payment.paytm_model;

/**
 * Gson reply of doctor_details.json and dr_book_appointment.json. timeInterval is the lead time
 * in hours and currentDateTime the server time in epoch seconds, both as text.
 */
public class Detail_Detail_modal extends paytm_model {

    @SerializedName("resData")
    @Expose
    private ResData resData;
    @SerializedName("timeInterval")
    @Expose
    private String timeInterval;
    @SerializedName("currentDateTime")
    @Expose
    private String currentDateTime;
    @SerializedName("bookID")
    @Expose
    private String bookID;

    public ResData getResData() {
        return resData;
    }

    public String getTimeInterval() {
        return timeInterval;
    }

    public String getCurrentDateTime() {
        return currentDateTime;
    }

    public String getBookID() {
        return bookID;
    }

}
