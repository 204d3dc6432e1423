package tallatra.com.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gateway keys sent as "paymentAPIKeys".
 */
public class PaymentGateways {

    @SerializedName("razorpay")
    @Expose
    private Razorpay razorpay;
    @SerializedName("instamojo")
    @Expose
    private Instamojo instamojo;

    public Razorpay getRazorpay() {
        return razorpay;
    }

    public void setRazorpay(Razorpay razorpay) {
        this.razorpay = razorpay;
    }

    public Instamojo getInstamojo() {
        return instamojo;
    }

    public void setInstamojo(Instamojo instamojo) {
        this.instamojo = instamojo;
    }

    public static class Razorpay {

        @SerializedName("apiKey")
        @Expose
        private String apiKey;

        public String getApiKey() {
            return apiKey;
        }

        public void setApiKey(String apiKey) {
            this.apiKey = apiKey;
        }

    }

    public static class Instamojo {

        @SerializedName("apiKey")
        @Expose
        private String apiKey;
        @SerializedName("apiSecret")
        @Expose
        private String apiSecret;

        public String getApiKey() {
            return apiKey;
        }

        public void setApiKey(String apiKey) {
            this.apiKey = apiKey;
        }

        public String getApiSecret() {
            return apiSecret;
        }

        public void setApiSecret(String apiSecret) {
            this.apiSecret = apiSecret;
        }

    }

}
