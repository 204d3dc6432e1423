/*
 * Holds three text values that Gson reads for one request: the reqName, the reqPhone and the
 * status. There is no logic, and any key absent from the JSON leaves its field null.
 */
package tallatra.com.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One sent request.
 */
public class ServiceRequestItem {

    @SerializedName("reqName")
    @Expose
    private String reqName;
    @SerializedName("reqPhone")
    @Expose
    private String reqPhone;
    @SerializedName("status")
    @Expose
    private String status;

    public String getReqName() {
        return reqName;
    }

    public String getReqPhone() {
        return reqPhone;
    }

    public String getStatus() {
        return status;
    }

}
