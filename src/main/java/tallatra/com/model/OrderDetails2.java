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

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("orderID")
    @Expose
    private String orderID;
    @SerializedName("orderType")
    @Expose
    private String orderType;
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

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getOrderTotalAmount() {
        return orderTotalAmount;
    }

    public void setOrderTotalAmount(String orderTotalAmount) {
        this.orderTotalAmount = orderTotalAmount;
    }

    public String getOrderDeliveryCost() {
        return orderDeliveryCost;
    }

    public void setOrderDeliveryCost(String orderDeliveryCost) {
        this.orderDeliveryCost = orderDeliveryCost;
    }

    public String getOrderMNCashAmount() {
        return orderMNCashAmount;
    }

    public void setOrderMNCashAmount(String orderMNCashAmount) {
        this.orderMNCashAmount = orderMNCashAmount;
    }

    public String getOrderCouponDiscount() {
        return orderCouponDiscount;
    }

    public void setOrderCouponDiscount(String orderCouponDiscount) {
        this.orderCouponDiscount = orderCouponDiscount;
    }

    public String getDeliveryDay() {
        return deliveryDay;
    }

    public void setDeliveryDay(String deliveryDay) {
        this.deliveryDay = deliveryDay;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getOrderDeliveryDays() {
        return orderDeliveryDays;
    }

    public void setOrderDeliveryDays(String orderDeliveryDays) {
        this.orderDeliveryDays = orderDeliveryDays;
    }

    public ShippingAddress getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(ShippingAddress deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public List<CartItem> getCartItems() {
        return cartItems;
    }

    public void setCartItems(List<CartItem> cartItems) {
        this.cartItems = cartItems;
    }

    public List<PrescriptionFile> getPrescriptionImages() {
        return prescriptionImages;
    }

    public void setPrescriptionImages(List<PrescriptionFile> prescriptionImages) {
        this.prescriptionImages = prescriptionImages;
    }

    public List<AudioFile> getVoiceFiles() {
        return voiceFiles;
    }

    public void setVoiceFiles(List<AudioFile> voiceFiles) {
        this.voiceFiles = voiceFiles;
    }

}
