package tallatra.com.med_v_7_2.doctor_detail_param;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one degree of a doctor.
 */
public class Qualification {

    @SerializedName("qualification")
    @Expose
    private String qualification;

    public String getQualification() {
        return qualification;
    }

}
