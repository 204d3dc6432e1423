/*
 * Gson maps each gateway's JSON object onto its own static nested type; an outer getter returns
 * null when that gateway's key is absent, so a caller must null-check the gateway it uses.
 */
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

    public Instamojo getInstamojo() {
        return instamojo;
    }

    /**
     * The first nested type carries only an apiKey, as text.
     */
    public static class Razorpay {

        @SerializedName("apiKey")
        @Expose
        private String apiKey;

        public String getApiKey() {
            return apiKey;
        }

    }

    /**
     * The second nested type carries both an apiKey and an apiSecret, both as text, and either
     * stays null when its key is missing.
     */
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

        public String getApiSecret() {
            return apiSecret;
        }

    }

}
