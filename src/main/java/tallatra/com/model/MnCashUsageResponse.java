package tallatra.com.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of apply_mncash.json.
 */
public class MnCashUsageResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("mnCashUsed")
    @Expose
    private String mnCashUsed;
    @SerializedName("balMnCash")
    @Expose
    private String balMnCash;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMnCashUsed() {
        return mnCashUsed;
    }

    public void setMnCashUsed(String mnCashUsed) {
        this.mnCashUsed = mnCashUsed;
    }

    public String getBalMnCash() {
        return balMnCash;
    }

    public void setBalMnCash(String balMnCash) {
        this.balMnCash = balMnCash;
    }

}
