/*
 * Gson model of the add-cart reply: each field is filled from the JSON key named in its
 * @SerializedName, and the remaining reply fields come from paytm_model. Every field here is a
 * String, the delivery cost included, so callers parse numbers themselves.
 */
package tallatra.com.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import tallatra.com.payment.paytm_model;

/**
 * Gson reply of add_cart.json: the order made from the cart and its delivery cost.
 */
public class AddCartResponse extends paytm_model {

    @SerializedName("orderId")
    @Expose
    private String orderId;
    @SerializedName("orderCouponCode")
    @Expose
    private String orderCouponCode;
    @SerializedName("orderDeliveryCost")
    @Expose
    private String orderDeliveryCost;
    /**
     * The key names must match the server's spelling exactly; a mismatched name leaves the field
     * null without any error.
     */
    @SerializedName("shippSetupOrderCostUpTo")
    @Expose
    private String shippSetupOrderCostUpTo;
    @SerializedName("outSide")
    @Expose
    private String outSide;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderCouponCode() {
        return orderCouponCode;
    }

    public String getOrderDeliveryCost() {
        return orderDeliveryCost;
    }

    public String getShippSetupOrderCostUpTo() {
        return shippSetupOrderCostUpTo;
    }

    public String getOutSide() {
        return outSide;
    }

}
