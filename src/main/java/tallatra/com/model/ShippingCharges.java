package tallatra.com.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of verify_service_loc.json; outSide "0" means the pincode is served.
 */
public class ShippingCharges {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("shppingCost")
    @Expose
    private String shppingCost;
    @SerializedName("shippSetupOrderCostUpTo")
    @Expose
    private String shippSetupOrderCostUpTo;
    @SerializedName("outSide")
    @Expose
    private String outSide;
    @SerializedName("orderCodCharges")
    @Expose
    private String orderCodCharges;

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

    public String getShppingCost() {
        return shppingCost;
    }

    public void setShppingCost(String shppingCost) {
        this.shppingCost = shppingCost;
    }

    public String getShippSetupOrderCostUpTo() {
        return shippSetupOrderCostUpTo;
    }

    public void setShippSetupOrderCostUpTo(String shippSetupOrderCostUpTo) {
        this.shippSetupOrderCostUpTo = shippSetupOrderCostUpTo;
    }

    public String getOutSide() {
        return outSide;
    }

    public void setOutSide(String outSide) {
        this.outSide = outSide;
    }

    public String getOrderCodCharges() {
        return orderCodCharges;
    }

    public void setOrderCodCharges(String orderCodCharges) {
        this.orderCodCharges = orderCodCharges;
    }

}
