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

    public void setRazorpayText(PaymentText razorpayText) {
        this.razorpayText = razorpayText;
    }

    public PaymentText getInstamojoText() {
        return instamojoText;
    }

    public void setInstamojoText(PaymentText instamojoText) {
        this.instamojoText = instamojoText;
    }

    public PaymentText getPaytmText() {
        return paytmText;
    }

    public void setPaytmText(PaymentText paytmText) {
        this.paytmText = paytmText;
    }

    public String getOnline_discount() {
        return onlineDiscount;
    }

    public void setOnline_discount(String onlineDiscount) {
        this.onlineDiscount = onlineDiscount;
    }

    public String getOnline_discount_content() {
        return onlineDiscountContent;
    }

    public void setOnline_discount_content(String onlineDiscountContent) {
        this.onlineDiscountContent = onlineDiscountContent;
    }

    public ServiceInfo getCustomerService() {
        return customerService;
    }

    public void setCustomerService(ServiceInfo customerService) {
        this.customerService = customerService;
    }

    public ServiceInfo getMediaService() {
        return mediaService;
    }

    public void setMediaService(ServiceInfo mediaService) {
        this.mediaService = mediaService;
    }

}
