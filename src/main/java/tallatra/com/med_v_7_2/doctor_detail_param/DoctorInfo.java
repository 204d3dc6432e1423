/*
 * Doctor and clinic details nested in each BookingList, filled from doctor_info. Unlike
 * ResDatum_Doctor, it holds one clinic's address directly instead of a list of clinics.
 */
package tallatra.com.med_v_7_2.doctor_detail_param;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the doctor and clinic of one appointment.
 */
public class DoctorInfo {

    @SerializedName("doctor_name")
    @Expose
    private String doctorName;
    @SerializedName("profile_photo")
    @Expose
    private String profilePhoto;
    @SerializedName("clinic_name")
    @Expose
    private String clinicName;
    @SerializedName("street_address")
    @Expose
    private String streetAddress;
    @SerializedName("landmark")
    @Expose
    private String landmark;
    @SerializedName("locality")
    @Expose
    private String locality;
    @SerializedName("city_name")
    @Expose
    private String cityName;
    /**
     * The same Specialty type as in doctor list records; null when the key is absent.
     */
    @SerializedName("specialties")
    @Expose
    private List<Specialty> specialties = null;

    public String getDoctorName() {
        return doctorName;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    /**
     * getClinic_name and getClinicName read the same field, as do getStreet_address and
     * getStreetAddress, so either spelling gives the same value.
     */
    public String getClinic_name() {
        return clinicName;
    }

    public String getStreet_address() {
        return streetAddress;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getLocality() {
        return locality;
    }

    public String getCityName() {
        return cityName;
    }

    public List<Specialty> getSpecialties() {
        return specialties;
    }

    /**
     * Duplicate of getClinic_name above, reading the same field.
     */
    public String getClinicName() {
        return clinicName;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

}
