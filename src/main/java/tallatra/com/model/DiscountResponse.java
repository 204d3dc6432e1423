/*
 * Adds the discount, cashback and useMncash values to the fields inherited from paytm_model. All
 * three stay strings as sent, or null when absent.
 */
package tallatra.com.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import tallatra.com.payment.paytm_model;

/**
 * Gson reply of verify_coupon.json.
 */
public class DiscountResponse extends paytm_model {

    @SerializedName("discount")
    @Expose
    private String discount;
    @SerializedName("cashback")
    @Expose
    private String cashback;
    @SerializedName("useMncash")
    @Expose
    private String useMncash;

    public String getDiscount() {
        return discount;
    }

    public String getCashback() {
        return cashback;
    }

    public String getUseMncash() {
        return useMncash;
    }

}
