/*
 * Holds two text values mapped by Gson, the status and the amount; the amount is never parsed here
 * and stays null when its key is absent.
 */
package tallatra.com.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of phone_verified.json: the referral amount.
 */
public class AmountResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("amount")
    @Expose
    private String amount;

    public String getStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }

}
