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
    @SerializedName("useMnCash")
    @Expose
    private String useMnCash;
    @SerializedName("orderCouponCode")
    @Expose
    private String orderCouponCode;
    @SerializedName("orderInfo")
    @Expose
    private List<OrderDetails2> orderInfo = null;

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

    public String getShipMessage() {
        return shipMessage;
    }

    public void setShipMessage(String shipMessage) {
        this.shipMessage = shipMessage;
    }

    public String getMnCashMsg() {
        return mnCashMsg;
    }

    public void setMnCashMsg(String mnCashMsg) {
        this.mnCashMsg = mnCashMsg;
    }

    public String getUseMnCash() {
        return useMnCash;
    }

    public void setUseMnCash(String useMnCash) {
        this.useMnCash = useMnCash;
    }

    public String getOrderCouponCode() {
        return orderCouponCode;
    }

    public void setOrderCouponCode(String orderCouponCode) {
        this.orderCouponCode = orderCouponCode;
    }

    public List<OrderDetails2> getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(List<OrderDetails2> orderInfo) {
        this.orderInfo = orderInfo;
    }

}
