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
    @SerializedName("specialties")
    @Expose
    private List<Specialty> specialties = null;

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getClinic_name() {
        return clinicName;
    }

    public void setClinic_name(String clinicName) {
        this.clinicName = clinicName;
    }

    public String getStreet_address() {
        return streetAddress;
    }

    public void setStreet_address(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public List<Specialty> getSpecialties() {
        return specialties;
    }

    public void setSpecialties(List<Specialty> specialties) {
        this.specialties = specialties;
    }

    public String getClinicName() {
        return clinicName;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

}
