/*
 * Wrapper Gson fills from the config reply: a status string and the nested ConfigResData, which is
 * null when the reply lacks resData.
 */
package tallatra.com.med_v_7_2.doctor_detail_param;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of app_config.json.
 */
public class Confir {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("resData")
    @Expose
    private ConfigResData resData;

    public String getStatus() {
        return status;
    }

    public ConfigResData getResData() {
        return resData;
    }

}
