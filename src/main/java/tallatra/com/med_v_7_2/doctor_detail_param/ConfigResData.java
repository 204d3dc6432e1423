/*
 * Groups the values Gson parses from the settings reply. The three payment options share the
 * PaymentText shape and the two contact desks share ServiceInfo, so screens read each one through
 * the same getters. Each value stays null when its key is missing.
 */
package tallatra.com.med_v_7_2.doctor_detail_param;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the app settings: payment options, online discount and contact details.
 */
public class ConfigResData {

    @SerializedName("razorpayText")
    @Expose
    private PaymentText razorpayText;
    @SerializedName("instamojoText")
    @Expose
    private PaymentText instamojoText;
    @SerializedName("paytmText")
    @Expose
    private PaymentText paytmText;
    /**
     * Kept as text, so arithmetic needs parsing first, and a missing key gives null rather than
     * zero.
     */
    @SerializedName("online_discount")
    @Expose
    private String onlineDiscount;
    @SerializedName("online_discount_content")
    @Expose
    private String onlineDiscountContent;
    @SerializedName("customerService")
    @Expose
    private ServiceInfo customerService;
    @SerializedName("mediaService")
    @Expose
    private ServiceInfo mediaService;

    public PaymentText getRazorpayText() {
        return razorpayText;
    }

    public PaymentText getInstamojoText() {
        return instamojoText;
    }

    public PaymentText getPaytmText() {
        return paytmText;
    }

    /**
     * The getter keeps the JSON key's underscores while the field is camel case; both refer to
     * online_discount.
     */
    public String getOnline_discount() {
        return onlineDiscount;
    }

    public String getOnline_discount_content() {
        return onlineDiscountContent;
    }

    public ServiceInfo getCustomerService() {
        return customerService;
    }

    public ServiceInfo getMediaService() {
        return mediaService;
    }

}
