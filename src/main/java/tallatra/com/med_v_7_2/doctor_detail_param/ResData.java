package tallatra.com.med_v_7_2.doctor_detail_param;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one doctor's full profile, the resData of doctor_details.json: the list record
 * (ResDatum_Doctor) with the summary and qualifications.
 */
public class ResData extends ResDatum_Doctor {

    @SerializedName("summary")
    @Expose
    private String summary;
    @SerializedName("qualifications")
    @Expose
    private List<Qualification> qualifications = null;

    public String getSummary() {
        return summary;
    }

    public List<Qualification> getQualifications() {
        return qualifications;
    }

}
