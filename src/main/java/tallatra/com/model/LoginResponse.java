package tallatra.com.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson reply of login.json.
 */
public class LoginResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("buyerData")
    @Expose
    private List<BuyerAccount> buyerData = null;
    @SerializedName("firstLogin")
    @Expose
    private String firstLogin;
    @SerializedName("OTP")
    @Expose
    private String oTP;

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

    public List<BuyerAccount> getBuyerData() {
        return buyerData;
    }

    public void setBuyerData(List<BuyerAccount> buyerData) {
        this.buyerData = buyerData;
    }

    public String getFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(String firstLogin) {
        this.firstLogin = firstLogin;
    }

    public String getOTP() {
        return oTP;
    }

    public void setOTP(String oTP) {
        this.oTP = oTP;
    }

}
