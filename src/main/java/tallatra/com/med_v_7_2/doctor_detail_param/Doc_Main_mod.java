/*
 * Wrapper for search-style replies that can carry three lists at once. A list whose key the reply
 * omits stays null rather than empty, so callers check each one before iterating.
 */
package tallatra.com.med_v_7_2.doctor_detail_param;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson reply of search.json and specialist.json: specialities, doctors and clinics.
 */
public class Doc_Main_mod {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("specialitiesList")
    @Expose
    private List<SpecialitiesList_mod> specialitiesList = null;
    @SerializedName("doctorsList")
    @Expose
    private List<ResDatum_Doctor> doctorsList = null;
    /**
     * Uses Clinic_model rather than Relation, so these clinics carry no fee, services or timings.
     */
    @SerializedName("clinicList")
    @Expose
    private List<Clinic_model> clinicList = null;

    public String getStatus() {
        return status;
    }

    public List<SpecialitiesList_mod> getSpecialitiesList() {
        return specialitiesList;
    }

    public List<ResDatum_Doctor> getDoctorsList() {
        return doctorsList;
    }

    public List<Clinic_model> getClinicList() {
        return clinicList;
    }

}
