/*
 * A clinic record that Gson fills either from a doctor's relations list or from a clinic reply.
 * Values that look numeric, such as fee, duration and coordinates, stay strings and need parsing
 * before any arithmetic. visit_timings is parsed into a nested VisitTimings object.
 */
package tallatra.com.med_v_7_2.doctor_detail_param;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one clinic where a doctor practises (also the clinic object of clinic replies):
 * address, fee, appointment length in minutes, services and weekly visit hours.
 */
public class Relation {

    @SerializedName("clinic_id")
    @Expose
    private String clinicId;
    @SerializedName("clinic_name")
    @Expose
    private String clinicName;
    @SerializedName("street_address")
    @Expose
    private String streetAddress;
    @SerializedName("locality")
    @Expose
    private String locality;
    @SerializedName("city_name")
    @Expose
    private String cityName;
    @SerializedName("state_name")
    @Expose
    private String stateName;
    @SerializedName("landmark")
    @Expose
    private String landmark;
    /**
     * Latitude and longitude arrive as text, so they must be parsed to numbers before use, and
     * they are null when the key is missing.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    /**
     * Fee as text: a value such as "500" must be parsed before any calculation, and a missing key
     * gives null rather than zero.
     */
    @SerializedName("consultation_fees")
    @Expose
    private String consultationFees;
    /**
     * Length in minutes as text, for example "15"; parse it before computing times from it.
     */
    @SerializedName("appointment_duration")
    @Expose
    private String appointmentDuration;
    /**
     * services and non_popular_services are separate lists of plain names, and either one may be
     * null on its own.
     */
    @SerializedName("services")
    @Expose
    private List<String> services = null;
    @SerializedName("non_popular_services")
    @Expose
    private List<String> nonPopularServices = null;
    /**
     * Nested weekly hours; null when the reply carries no visit_timings.
     */
    @SerializedName("visit_timings")
    @Expose
    private VisitTimings visitTimings;

    public String getClinicId() {
        return clinicId;
    }

    public String getClinicName() {
        return clinicName;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public String getLocality() {
        return locality;
    }

    public String getCityName() {
        return cityName;
    }

    public String getStateName() {
        return stateName;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getConsultationFees() {
        return consultationFees;
    }

    public String getAppointmentDuration() {
        return appointmentDuration;
    }

    public List<String> getServices() {
        return services;
    }

    public List<String> getNonPopularServices() {
        return nonPopularServices;
    }

    public VisitTimings getVisitTimings() {
        return visitTimings;
    }

}
