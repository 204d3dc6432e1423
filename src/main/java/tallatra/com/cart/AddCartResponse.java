package tallatra.com.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of add_cart.json: the order made from the cart and its delivery cost.
 */
public class AddCartResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("orderId")
    @Expose
    private String orderId;
    @SerializedName("orderCouponCode")
    @Expose
    private String orderCouponCode;
    @SerializedName("orderDeliveryCost")
    @Expose
    private String orderDeliveryCost;
    @SerializedName("shippSetupOrderCostUpTo")
    @Expose
    private String shippSetupOrderCostUpTo;
    @SerializedName("outSide")
    @Expose
    private String outSide;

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

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderCouponCode() {
        return orderCouponCode;
    }

    public void setOrderCouponCode(String orderCouponCode) {
        this.orderCouponCode = orderCouponCode;
    }

    public String getOrderDeliveryCost() {
        return orderDeliveryCost;
    }

    public void setOrderDeliveryCost(String orderDeliveryCost) {
        this.orderDeliveryCost = orderDeliveryCost;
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

}
