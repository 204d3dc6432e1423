/*
 * Models the order object inside an OrderTrackingResponse as Gson reads it. Scalar fields are
 * Strings bound by @SerializedName, deliveryBoyInfo and deliveryAddress map nested objects, and
 * cartItems, storeDetails and voiceFiles map arrays into CartItem, SellerStore and AudioFile
 * lists. Amounts, dates, flags and statuses all stay in their JSON text form, so any comparison or
 * calculation must parse them at the call site. The class holds no logic: each getter returns the
 * field and each setter overwrites it, so an instance can also be filled by hand.
 */
package tallatra.com.tracking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import tallatra.com.order.model.AudioFile;
import tallatra.com.orders2.PrescriptionFile;

public class OrderDetails {
    /**
     * Kept as raw text. No date parsing happens here, so format errors surface only where a caller
     * converts the value.
     */
    @SerializedName("deliverAssignedFromDate")
    @Expose
    private String deliverAssignedFromDate;
    @SerializedName("deliverAssignedToDate")
    @Expose
    private String deliverAssignedToDate;
    /**
     * A separate field from orderStatus, read from its own JSON key. The two are read
     * independently and nothing here keeps them consistent.
     */
    @SerializedName("deliverStatus")
    @Expose
    private String deliverStatus;
    @SerializedName("deliveryDay")
    @Expose
    private String deliveryDay;
    @SerializedName("deliveryTime")
    @Expose
    private String deliveryTime;

    /**
     * Nested object decoded through DeliveryBoy. It is null when the key is missing or its value
     * is JSON null, so callers must check it before reading a name or phone.
     */
    @SerializedName("deliveryBoyInfo")
    @Expose
    private DeliveryBoy deliveryBoyInfo;

    @SerializedName("orderUserSign")
    @Expose
    private String orderUserSign;
    /**
     * Distinct from ShippingAddress.shippingType even though the key is the same, because each is
     * read from its own JSON object.
     */
    @SerializedName("shippingType")
    @Expose
    private String shippingType;
    @SerializedName("orderShippingTrackId")
    @Expose
    private String orderShippingTrackId;
    @SerializedName("orderShipCourierService")
    @Expose
    private String orderShipCourierService;
    /**
     * Monetary values in this class are Strings. Gson's String adapter stores a JSON number such
     * as 49.5 as the text "49.5", and a missing key leaves null, so parse with a null check before
     * adding charges to totals.
     */
    @SerializedName("orderCodCharges")
    @Expose
    private String orderCodCharges;
    @SerializedName("orderPendingAmount")
    @Expose
    private String orderPendingAmount;
    /**
     * The key string orderParPaymentStaus must match the JSON character for character; changing
     * its spelling here alone leaves this field null.
     */
    @SerializedName("orderParPaymentStaus")
    @Expose
    private String orderParPaymentStaus;
    /**
     * Bound to the JSON key _id, which differs from the orderID key below. The two are separate
     * values, and either may be null independently.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("orderBuyerId")
    @Expose
    private String orderBuyerId;
    @SerializedName("orderType")
    @Expose
    private String orderType;
    @SerializedName("orderStatus")
    @Expose
    private String orderStatus;
    /**
     * orderAmount, orderTotalAmount and orderDeliveryCost are stored as received. No field is
     * derived from the others, so a total is never recomputed here.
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
    @SerializedName("orderID")
    @Expose
    private String orderID;
    /**
     * Flag-like fields such as orderDeleted and orderDisabled are Strings, so a JSON true arrives
     * as "true" and a JSON 1 as "1". Callers must compare text, not booleans.
     */
    @SerializedName("orderAdded")
    @Expose
    private String orderAdded;
    @SerializedName("orderDeleted")
    @Expose
    private String orderDeleted;
    @SerializedName("orderDisabled")
    @Expose
    private String orderDisabled;
    /**
     * Order-level address, a separate object from the deliveryAddress each CartItem may carry.
     * Nothing here keeps them in step.
     */
    @SerializedName("deliveryAddress")
    @Expose
    private ShippingAddress deliveryAddress;
    @SerializedName("orderCouponCode")
    @Expose
    private String orderCouponCode;
    @SerializedName("orderCouponDiscount")
    @Expose
    private String orderCouponDiscount;
    @SerializedName("orderCouponCashback")
    @Expose
    private String orderCouponCashback;
    @SerializedName("orderPaymentMethod")
    @Expose
    private String orderPaymentMethod;
    /**
     * The key string orderPaymentStaus must stay spelled as the JSON has it; a mismatch silently
     * leaves the field null on parse.
     */
    @SerializedName("orderPaymentStaus")
    @Expose
    private String orderPaymentStaus;
    @SerializedName("orderMNCashAmount")
    @Expose
    private String orderMNCashAmount;
    @SerializedName("orderPaymentID")
    @Expose
    private String orderPaymentID;
    @SerializedName("orderPaymentAmount")
    @Expose
    private String orderPaymentAmount;
    @SerializedName("orderPaymentFees")
    @Expose
    private String orderPaymentFees;
    @SerializedName("orderPaymentServiceTax")
    @Expose
    private String orderPaymentServiceTax;
    @SerializedName("orderTelecallerId")
    @Expose
    private String orderTelecallerId;
    @SerializedName("deliverBoyId")
    @Expose
    private String deliverBoyId;
    /**
     * Starts null and stays null when cartItems is absent, so a consumer must test for null as
     * well as for an empty list before showing items.
     */
    @SerializedName("cartItems")
    @Expose
    private List<CartItem> cartItems = null;
    /**
     * Array of seller records mapped through SellerStore; null when the key is missing.
     */
    @SerializedName("storeDetails")
    @Expose
    private List<SellerStore> storeDetails = null;
    /**
     * Unlike its neighbours, this field carries no annotations. A default Gson still maps it from
     * the key prescriptionImages by field name, but a Gson built with
     * excludeFieldsWithoutExposeAnnotation skips it and leaves it null. Renaming the field changes
     * the key it reads.
     */
    private List<PrescriptionFile> prescriptionImages = null;
    /**
     * Maps the voiceFiles array into AudioFile objects; null when absent.
     */
    @SerializedName("voiceFiles")
    @Expose
    private List<AudioFile> voiceFiles = null;

    /**
     * Like every field here, this is null after parsing when its key is missing from the JSON, and
     * the setter writes it back unchanged.
     */
    public String getOrderShippingTrackId() {
        return orderShippingTrackId;
    }

    public void setOrderShippingTrackId(String orderShippingTrackId) {
        this.orderShippingTrackId = orderShippingTrackId;
    }

    public String getOrderShipCourierService() {
        return orderShipCourierService;
    }

    public void setOrderShipCourierService(String orderShipCourierService) {
        this.orderShipCourierService = orderShipCourierService;
    }

    public String getOrderCodCharges() {
        return orderCodCharges;
    }

    public void setOrderCodCharges(String orderCodCharges) {
        this.orderCodCharges = orderCodCharges;
    }

    public String getShippingType() {
        return shippingType;
    }

    public void setShippingType(String shippingType) {
        this.shippingType = shippingType;
    }

    /**
     * Returns the stored list itself, not a copy, so callers that modify it modify this order.
     */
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


    public String getOrderPendingAmount() {
        return orderPendingAmount;
    }

    public void setOrderPendingAmount(String orderPendingAmount) {
        this.orderPendingAmount = orderPendingAmount;
    }

    public String getOrderParPaymentStaus() {
        return orderParPaymentStaus;
    }

    public void setOrderParPaymentStaus(String orderParPaymentStaus) {
        this.orderParPaymentStaus = orderParPaymentStaus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderBuyerId() {
        return orderBuyerId;
    }

    public void setOrderBuyerId(String orderBuyerId) {
        this.orderBuyerId = orderBuyerId;
    }

    /**
     * Hands back the same list Gson filled, and the setter likewise keeps the caller's list, so
     * later changes by either side are shared.
     */
    public List<CartItem> getCartItems() {
        return cartItems;
    }

    public void setCartItems(List<CartItem> cartItems) {
        this.cartItems = cartItems;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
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

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getOrderAdded() {
        return orderAdded;
    }

    public void setOrderAdded(String orderAdded) {
        this.orderAdded = orderAdded;
    }

    public String getOrderDeleted() {
        return orderDeleted;
    }

    public void setOrderDeleted(String orderDeleted) {
        this.orderDeleted = orderDeleted;
    }

    public String getOrderDisabled() {
        return orderDisabled;
    }

    public void setOrderDisabled(String orderDisabled) {
        this.orderDisabled = orderDisabled;
    }

    public ShippingAddress getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(ShippingAddress deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public String getOrderCouponCode() {
        return orderCouponCode;
    }

    public void setOrderCouponCode(String orderCouponCode) {
        this.orderCouponCode = orderCouponCode;
    }

    public String getOrderCouponDiscount() {
        return orderCouponDiscount;
    }

    public void setOrderCouponDiscount(String orderCouponDiscount) {
        this.orderCouponDiscount = orderCouponDiscount;
    }

    public String getOrderCouponCashback() {
        return orderCouponCashback;
    }

    public void setOrderCouponCashback(String orderCouponCashback) {
        this.orderCouponCashback = orderCouponCashback;
    }

    public String getOrderPaymentMethod() {
        return orderPaymentMethod;
    }

    public void setOrderPaymentMethod(String orderPaymentMethod) {
        this.orderPaymentMethod = orderPaymentMethod;
    }

    public String getOrderPaymentStaus() {
        return orderPaymentStaus;
    }

    public void setOrderPaymentStaus(String orderPaymentStaus) {
        this.orderPaymentStaus = orderPaymentStaus;
    }

    public String getOrderMNCashAmount() {
        return orderMNCashAmount;
    }

    public void setOrderMNCashAmount(String orderMNCashAmount) {
        this.orderMNCashAmount = orderMNCashAmount;
    }

    public String getOrderPaymentID() {
        return orderPaymentID;
    }

    public void setOrderPaymentID(String orderPaymentID) {
        this.orderPaymentID = orderPaymentID;
    }

    public String getOrderPaymentAmount() {
        return orderPaymentAmount;
    }

    public void setOrderPaymentAmount(String orderPaymentAmount) {
        this.orderPaymentAmount = orderPaymentAmount;
    }

    public String getOrderPaymentFees() {
        return orderPaymentFees;
    }

    public void setOrderPaymentFees(String orderPaymentFees) {
        this.orderPaymentFees = orderPaymentFees;
    }

    public String getOrderPaymentServiceTax() {
        return orderPaymentServiceTax;
    }

    public void setOrderPaymentServiceTax(String orderPaymentServiceTax) {
        this.orderPaymentServiceTax = orderPaymentServiceTax;
    }

    public List<SellerStore> getStoreDetails() {
        return storeDetails;
    }

    public void setStoreDetails(List<SellerStore> storeDetails) {
        this.storeDetails = storeDetails;
    }

    public String getOrderTelecallerId() {
        return orderTelecallerId;
    }

    public void setOrderTelecallerId(String orderTelecallerId) {
        this.orderTelecallerId = orderTelecallerId;
    }

    public String getDeliverBoyId() {
        return deliverBoyId;
    }

    public void setDeliverBoyId(String deliverBoyId) {
        this.deliverBoyId = deliverBoyId;
    }

    public String getDeliverAssignedFromDate() {
        return deliverAssignedFromDate;
    }

    public void setDeliverAssignedFromDate(String deliverAssignedFromDate) {
        this.deliverAssignedFromDate = deliverAssignedFromDate;
    }

    public String getDeliverAssignedToDate() {
        return deliverAssignedToDate;
    }

    public void setDeliverAssignedToDate(String deliverAssignedToDate) {
        this.deliverAssignedToDate = deliverAssignedToDate;
    }

    public String getDeliverStatus() {
        return deliverStatus;
    }

    public void setDeliverStatus(String deliverStatus) {
        this.deliverStatus = deliverStatus;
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

    /**
     * Returns null whenever the response had no deliveryBoyInfo object, which callers must handle
     * before reading its fields.
     */
    public DeliveryBoy getDeliveryBoyInfo() {
        return deliveryBoyInfo;
    }

    public void setDeliveryBoyInfo(DeliveryBoy deliveryBoyInfo) {
        this.deliveryBoyInfo = deliveryBoyInfo;
    }


    /**
     * Another raw String from the JSON; no decoding or validation is applied on the way in or out.
     */
    public String getOrderUserSign() {
        return orderUserSign;
    }

    public void setOrderUserSign(String orderUserSign) {
        this.orderUserSign = orderUserSign;
    }
}
