/*
 * Extends the inherited status and message with the amount to pay and the gateway key object; each
 * stays null when its key is absent.
 */
package tallatra.com.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import tallatra.com.payment.paytm_model;

/**
 * Gson reply of proceed_payment.json and the payment result calls.
 */
public class OrderPaymentResponse extends paytm_model {

    @SerializedName("payAmount")
    @Expose
    private String payAmount;
    /**
     * The JSON key paymentAPIKeys is parsed into PaymentGateways, which holds one nested object
     * per gateway.
     */
    @SerializedName("paymentAPIKeys")
    @Expose
    private PaymentGateways paymentAPIKeys;

    public String getPayAmount() {
        return payAmount;
    }

    public PaymentGateways getPaymentAPIKeys() {
        return paymentAPIKeys;
    }

}
