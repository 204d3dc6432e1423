/*
 * Gson fills the status, two messages, the wallet and coupon values and a list of OrderDetails2;
 * all of them except the list are text. The list starts null and stays null when orderInfo is
 * absent.
 */
package tallatra.com.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import tallatra.com.model.OrderDetails2;

/**
 * Gson reply of get_current_cart_info.json.
 */
public class OrderResponse2 {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("shipMessage")
    @Expose
    private String shipMessage;
    @SerializedName("mnCashMsg")
    @Expose
    private String mnCashMsg;
    /**
     * useMnCash is text, not a boolean, so test it by string comparison.
     */
    @SerializedName("useMnCash")
    @Expose
    private String useMnCash;
    @SerializedName("orderCouponCode")
    @Expose
    private String orderCouponCode;
    /**
     * Each element is a full open order with its own cart lines and address.
     */
    @SerializedName("orderInfo")
    @Expose
    private List<OrderDetails2> orderInfo = null;

    public String getStatus() {
        return status;
    }

    public String getShipMessage() {
        return shipMessage;
    }

    public String getMnCashMsg() {
        return mnCashMsg;
    }

    public String getUseMnCash() {
        return useMnCash;
    }

    public String getOrderCouponCode() {
        return orderCouponCode;
    }

    public List<OrderDetails2> getOrderInfo() {
        return orderInfo;
    }

}
