/*
 * Holds one appointment record as Gson fills it from JSON, with each field bound to its JSON key
 * by @SerializedName. The getters only return what was parsed. A key missing from the reply leaves
 * its field null, so callers check before use.
 */
package tallatra.com.med_v_7_2.doctor_detail_param;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one appointment. bookStatus: 0 pending, 1 confirmed, 3 cancelled, other completed.
 */
public class BookingList {

    /**
     * Mapped from the JSON key "_id", a separate value from bookID below.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("bookID")
    @Expose
    private String bookID;
    /**
     * Kept as text, so a status such as "1" must be compared with string equality, not as a
     * number.
     */
    @SerializedName("bookStatus")
    @Expose
    private String bookStatus;
    @SerializedName("bookCancelledReason")
    @Expose
    private String bookCancelledReason;
    @SerializedName("bookingDate")
    @Expose
    private String bookingDate;
    @SerializedName("bookingTime")
    @Expose
    private String bookingTime;
    @SerializedName("patient_name")
    @Expose
    private String patientName;
    @SerializedName("patient_email")
    @Expose
    private String patientEmail;
    @SerializedName("clinic_id")
    @Expose
    private String clinicId;
    @SerializedName("doct_id")
    @Expose
    private String doctId;
    /**
     * Nested object parsed into DoctorInfo; it stays null when the reply has no doctor_info key.
     */
    @SerializedName("doctor_info")
    @Expose
    private DoctorInfo doctorInfo;

    public String getId() {
        return id;
    }

    public String getBookID() {
        return bookID;
    }

    public String getBookStatus() {
        return bookStatus;
    }

    public String getBookCancelledReason() {
        return bookCancelledReason;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public String getBookingTime() {
        return bookingTime;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientEmail() {
        return patientEmail;
    }

    public String getClinicId() {
        return clinicId;
    }

    public String getDoctId() {
        return doctId;
    }

    public DoctorInfo getDoctorInfo() {
        return doctorInfo;
    }

}
