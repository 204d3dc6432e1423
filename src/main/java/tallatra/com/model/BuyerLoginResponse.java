/*
 * Gson fills status and the OTP from the "OTP" key; either field stays null when its key is
 * absent.
 */
package tallatra.com.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of resend_otp.json: the new OTP.
 */
public class BuyerLoginResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("OTP")
    @Expose
    private String oTP;

    public String getStatus() {
        return status;
    }

    public String getOTP() {
        return oTP;
    }

}
