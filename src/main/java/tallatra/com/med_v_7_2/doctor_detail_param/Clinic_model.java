/*
 * A small clinic record from search results. It holds only id, name and location text, each copied
 * as a string from the matching JSON key.
 */
package tallatra.com.med_v_7_2.doctor_detail_param;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one clinic in the search.json reply.
 */
public class Clinic_model {

    /**
     * Clinic id as text; a missing key leaves it null.
     */
    @SerializedName("clinic_id")
    @Expose
    private String clinicId;
    @SerializedName("clinic_name")
    @Expose
    private String clinicName;
    @SerializedName("locality")
    @Expose
    private String locality;
    @SerializedName("city_name")
    @Expose
    private String cityName;

    public String getClinicId() {
        return clinicId;
    }

    public String getClinicName() {
        return clinicName;
    }

    public String getLocality() {
        return locality;
    }

    public String getCityName() {
        return cityName;
    }

}
