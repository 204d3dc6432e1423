package tallatra.com.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of verify_coupon.json.
 */
public class DiscountResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("discount")
    @Expose
    private String discount;
    @SerializedName("cashback")
    @Expose
    private String cashback;
    @SerializedName("useMncash")
    @Expose
    private String useMncash;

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

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getCashback() {
        return cashback;
    }

    public void setCashback(String cashback) {
        this.cashback = cashback;
    }

    public String getUseMncash() {
        return useMncash;
    }

    public void setUseMncash(String useMncash) {
        this.useMncash = useMncash;
    }

}
