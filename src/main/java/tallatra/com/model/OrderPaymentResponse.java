package tallatra.com.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of proceed_payment.json and the payment result calls.
 */
public class OrderPaymentResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("payAmount")
    @Expose
    private String payAmount;
    @SerializedName("paymentAPIKeys")
    @Expose
    private PaymentGateways paymentAPIKeys;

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

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public PaymentGateways getPaymentAPIKeys() {
        return paymentAPIKeys;
    }

    public void setPaymentAPIKeys(PaymentGateways paymentAPIKeys) {
        this.paymentAPIKeys = paymentAPIKeys;
    }

}
