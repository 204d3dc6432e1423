/*
 * Adds the used and the remaining wallet amounts to the status and message inherited from
 * paytm_model; both are text, not numbers, and each stays null when the reply omits its key.
 */
package tallatra.com.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import tallatra.com.payment.paytm_model;

/**
 * Gson reply of apply_mncash.json.
 */
public class MnCashUsageResponse extends paytm_model {

    @SerializedName("mnCashUsed")
    @Expose
    private String mnCashUsed;
    @SerializedName("balMnCash")
    @Expose
    private String balMnCash;

    public String getMnCashUsed() {
        return mnCashUsed;
    }

    public String getBalMnCash() {
        return balMnCash;
    }

}
