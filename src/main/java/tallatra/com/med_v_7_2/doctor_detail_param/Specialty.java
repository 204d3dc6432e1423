package tallatra.com.med_v_7_2.doctor_detail_param;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one specialty of a doctor; an empty sub_specialty means the specialty itself is shown.
 */
public class Specialty {

    @SerializedName("specialty")
    @Expose
    private String specialty;
    @SerializedName("sub_specialty")
    @Expose
    private String subSpecialty;

    public String getSpecialty() {
        return specialty;
    }

    public String getSubSpecialty() {
        return subSpecialty;
    }

}
