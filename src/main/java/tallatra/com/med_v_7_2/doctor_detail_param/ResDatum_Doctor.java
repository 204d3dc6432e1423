/*
 * A doctor summary that Gson fills from doctor lists; ResData extends it for a full profile. Each
 * clinic's details sit in relations, while locality and city_name repeat one location per clinic.
 * Index i of those two lists therefore describes the same clinic as relations index i.
 */
package tallatra.com.med_v_7_2.doctor_detail_param;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one doctor in a list: the clinics are in relations; locality and city_name
 * are parallel lists with one entry per clinic.
 */
public class ResDatum_Doctor {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("doctor_name")
    @Expose
    private String doctorName;
    @SerializedName("profile_photo")
    @Expose
    private String profilePhoto;
    /**
     * Years as text, for example "12"; parse before comparing or summing.
     */
    @SerializedName("experience_years")
    @Expose
    private String experienceYears;
    /**
     * A booking flag kept as text; this class does not interpret its values.
     */
    @SerializedName("doctor_booking")
    @Expose
    private String doctorBooking;
    @SerializedName("specialties")
    @Expose
    private List<Specialty> specialties = null;
    @SerializedName("relations")
    @Expose
    private List<Relation> relations = null;
    /**
     * Example: a doctor at two clinics gives locality ["A","B"] and city_name ["X","Y"], and entry
     * 0 of each matches relations.get(0).
     */
    @SerializedName("locality")
    @Expose
    private List<String> locality = null;
    @SerializedName("city_name")
    @Expose
    private List<String> cityName = null;

    public String getId() {
        return id;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public String getExperienceYears() {
        return experienceYears;
    }

    public String getDoctor_booking() {
        return doctorBooking;
    }

    public List<Specialty> getSpecialties() {
        return specialties;
    }

    public List<Relation> getRelations() {
        return relations;
    }

    public List<String> getLocality() {
        return locality;
    }

    public List<String> getCityName() {
        return cityName;
    }

}
