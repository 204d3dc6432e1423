/*
 * Gson fills the status, the message and a list of BuyerAccount from buyerData; the list starts
 * null and stays null when that key is missing.
 */
package tallatra.com.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import tallatra.com.model.BuyerAccount;

/**
 * Gson reply of get_profile_info.json.
 */
public class BuyerListResponse {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Unlike the replies that extend paytm_model, this one declares its own status and message
     * fields.
     */
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("buyerData")
    @Expose
    private List<BuyerAccount> buyerData = null;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<BuyerAccount> getBuyerData() {
        return buyerData;
    }

}
