/*
 * One open order as Gson builds it, held in the orderInfo list of OrderResponse2. Money, day and
 * type values arrive as text, while the nested address, cart lines, prescription files and voice
 * files are mapped by their own Gson types from other packages. There is no logic: Gson writes the
 * private fields and the getters read them back, so any key absent from the reply leaves its field
 * null.
 */
package tallatra.com.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import tallatra.com.model2.CartItem;
import tallatra.com.order.model.AudioFile;
import tallatra.com.orders2.PrescriptionFile;
import tallatra.com.tracking.model.ShippingAddress;

/**
 * One open order of get_current_cart_info.json (the buyer's current cart).
 */
public class OrderDetails2 {

    /**
     * The JSON key _id is mapped onto id; orderID is a separate key with its own value, so the two
     * must not be swapped.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("orderID")
    @Expose
    private String orderID;
    @SerializedName("orderType")
    @Expose
    private String orderType;
    /**
     * The amount, total, delivery cost, wallet amount and coupon discount are all text, so any
     * arithmetic over them needs parsing first, and the caller must handle a null or non-numeric
     * value.
     */
    @SerializedName("orderAmount")
    @Expose
    private String orderAmount;
    @SerializedName("orderTotalAmount")
    @Expose
    private String orderTotalAmount;
    @SerializedName("orderDeliveryCost")
    @Expose
    private String orderDeliveryCost;
    @SerializedName("orderMNCashAmount")
    @Expose
    private String orderMNCashAmount;
    @SerializedName("orderCouponDiscount")
    @Expose
    private String orderCouponDiscount;
    @SerializedName("deliveryDay")
    @Expose
    private String deliveryDay;
    @SerializedName("deliveryTime")
    @Expose
    private String deliveryTime;
    @SerializedName("orderDeliveryDays")
    @Expose
    private String orderDeliveryDays;
    @SerializedName("deliveryAddress")
    @Expose
    private ShippingAddress deliveryAddress;
    /**
     * The three lists start null and stay null when their key is missing, so an order without cart
     * lines, prescription images or voice files may give null rather than an empty list.
     */
    @SerializedName("cartItems")
    @Expose
    private List<CartItem> cartItems = null;
    @SerializedName("prescriptionImages")
    @Expose
    private List<PrescriptionFile> prescriptionImages = null;
    @SerializedName("voiceFiles")
    @Expose
    private List<AudioFile> voiceFiles = null;

    public String getId() {
        return id;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getOrderTotalAmount() {
        return orderTotalAmount;
    }

    public String getOrderDeliveryCost() {
        return orderDeliveryCost;
    }

    public String getOrderMNCashAmount() {
        return orderMNCashAmount;
    }

    public String getOrderCouponDiscount() {
        return orderCouponDiscount;
    }

    public String getDeliveryDay() {
        return deliveryDay;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getOrderDeliveryDays() {
        return orderDeliveryDays;
    }

    public ShippingAddress getDeliveryAddress() {
        return deliveryAddress;
    }

    public List<CartItem> getCartItems() {
        return cartItems;
    }

    public List<PrescriptionFile> getPrescriptionImages() {
        return prescriptionImages;
    }

    public List<AudioFile> getVoiceFiles() {
        return voiceFiles;
    }

}
