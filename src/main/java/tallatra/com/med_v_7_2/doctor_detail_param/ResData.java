package tallatra.com.med_v_7_2.doctor_detail_param;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one doctor's full profile, the resData of doctor_details.json.
 */
public class ResData {

    @SerializedName("doctor_name")
    @Expose
    private String doctorName;
    @SerializedName("profile_photo")
    @Expose
    private String profilePhoto;
    @SerializedName("summary")
    @Expose
    private String summary;
    @SerializedName("doctor_booking")
    @Expose
    private String doctorBooking;
    @SerializedName("experience_years")
    @Expose
    private String experienceYears;
    @SerializedName("qualifications")
    @Expose
    private List<Qualification> qualifications = null;
    @SerializedName("specialties")
    @Expose
    private List<Specialty> specialties = null;
    @SerializedName("relations")
    @Expose
    private List<Relation> relations = null;

    public String getDoctorName() {
        return doctorName;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public String getSummary() {
        return summary;
    }

    public String getDoctor_booking() {
        return doctorBooking;
    }

    public String getExperienceYears() {
        return experienceYears;
    }

    public List<Qualification> getQualifications() {
        return qualifications;
    }

    public List<Specialty> getSpecialties() {
        return specialties;
    }

    public List<Relation> getRelations() {
        return relations;
    }

}
