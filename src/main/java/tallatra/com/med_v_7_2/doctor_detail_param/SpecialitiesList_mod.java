package tallatra.com.med_v_7_2.doctor_detail_param;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one speciality: its name and its image path.
 */
public class SpecialitiesList_mod {

    @SerializedName("specialty_name")
    @Expose
    private String specialtyName;
    @SerializedName("specialty_image")
    @Expose
    private String specialtyImage;

    public String getSpecialtyName() {
        return specialtyName;
    }

    public String getSpecialtyImage() {
        return specialtyImage;
    }

}
