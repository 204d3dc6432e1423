/*
 * Adds the buyer list, the firstLogin flag and the OTP to the fields inherited from paytm_model.
 * buyerData is a JSON array, so callers read its entries; it is null when absent.
 */
package tallatra.com.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import tallatra.com.payment.paytm_model;

/**
 * Gson reply of login.json.
 */
public class LoginResponse extends paytm_model {

    @SerializedName("buyerData")
    @Expose
    private List<BuyerAccount> buyerData = null;
    @SerializedName("firstLogin")
    @Expose
    private String firstLogin;
    @SerializedName("OTP")
    @Expose
    private String oTP;

    public List<BuyerAccount> getBuyerData() {
        return buyerData;
    }

    public String getFirstLogin() {
        return firstLogin;
    }

    public String getOTP() {
        return oTP;
    }

}
