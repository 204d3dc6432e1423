/*
 * One reply class is shared by three endpoints, so each call fills only the fields its own reply
 * carries and the rest stay null. A clinic is always a Relation, whether it comes singly or in a
 * list.
 */
package tallatra.com.med_v_7_2.doctor_detail_param;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson reply of search_clinic.json (clinicList), clinic_details.json (resData, doctorsList,
 * clinicServices) and cancel_my_appointment.json (status).
 */
public class Clinic_main {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("clinicList")
    @Expose
    private List<Relation> clinicList = null;
    /**
     * A single clinic object, while clinicList holds many of the same type.
     */
    @SerializedName("resData")
    @Expose
    private Relation resData;
    @SerializedName("doctorsList")
    @Expose
    private List<ResDatum_Doctor> doctorsList = null;
    /**
     * Plain service names rather than objects.
     */
    @SerializedName("clinicServices")
    @Expose
    private List<String> clinicServices = null;

    public String getStatus() {
        return status;
    }

    public List<Relation> getClinicList() {
        return clinicList;
    }

    public Relation getResData() {
        return resData;
    }

    public List<ResDatum_Doctor> getDoctorsList() {
        return doctorsList;
    }

    public List<String> getClinicServices() {
        return clinicServices;
    }

}
