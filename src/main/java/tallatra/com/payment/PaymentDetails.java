/*
 * Gson-mapped payment summary: paid, pending and total-due amounts as strings, plus a nested
 * PaymentGateways object read from the paymentAPIKeys key. Accessors store and return values as
 * given.
 */
package tallatra.com.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import tallatra.com.model.PaymentGateways;

public class PaymentDetails {

    /**
     * Amounts are strings, so arithmetic needs parsing first. Nothing here checks that paid plus
     * pending equals the total.
     */
    @SerializedName("paidAmount")
    @Expose
    private String paidAmount;
    @SerializedName("orderPendingAmount")
    @Expose
    private String orderPendingAmount;
    /**
     * The JSON key must match the annotation string exactly. Renaming the Java field is harmless,
     * but editing this string stops the value from loading.
     */
    @SerializedName("toalAmountNeedToPaid")
    @Expose
    private String toalAmountNeedToPaid;
    @SerializedName("paymentAPIKeys")
    @Expose
    private PaymentGateways paymentAPIKeys;

    public String getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public String getOrderPendingAmount() {
        return orderPendingAmount;
    }

    public void setOrderPendingAmount(String orderPendingAmount) {
        this.orderPendingAmount = orderPendingAmount;
    }

    public String getToalAmountNeedToPaid() {
        return toalAmountNeedToPaid;
    }

    public void setToalAmountNeedToPaid(String toalAmountNeedToPaid) {
        this.toalAmountNeedToPaid = toalAmountNeedToPaid;
    }

    public PaymentGateways getPaymentAPIKeys() {
        return paymentAPIKeys;
    }

    public void setPaymentAPIKeys(PaymentGateways paymentAPIKeys) {
        this.paymentAPIKeys = paymentAPIKeys;
    }


}
