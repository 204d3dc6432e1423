/*
 * Gson target for one order in an order-list reply. Each @SerializedName key is bound to its
 * field, and nested objects and arrays become CartItem, ShippingAddress, Seller, RefundCartItem,
 * DeliveryBoy, PrescriptionFile and AudioFile instances. The accessors only return or replace what
 * was stored. Amounts, flags, statuses and timestamps all stay Strings exactly as received, so
 * parsing, arithmetic and formatting happen in callers. Unlike CartItem and ShippingAddress, this
 * class is not declared Serializable.
 */
package tallatra.com.orders2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import tallatra.com.order.model.AudioFile;
import tallatra.com.tracking.model.DeliveryBoy;

public class Order2 {

    /**
     * Bound to the "_id" key and exposed through getId/setId. It is a different value from
     * orderID, which comes from the "orderID" key, so use the accessor that matches the key you
     * need.
     */
    @SerializedName("_id")
    @Expose
    private String orderId;
    @SerializedName("orderBuyer_id")
    @Expose
    private String orderBuyerId;
    /**
     * Explicitly null until Gson fills it, and it stays null when "cartItems" is absent or null in
     * the JSON, so check for null before iterating. The same holds for storeDetails,
     * refundCartItems, prescriptionImages and voiceFiles.
     */
    @SerializedName("cartItems")
    @Expose
    private List<CartItem> cartItems = null;
    @SerializedName("orderType")
    @Expose
    private String orderType;
    @SerializedName("orderStatus")
    @Expose
    private String orderStatus;
    /**
     * The amount, total, delivery cost, cash amount, discount and coupon values are independent
     * strings. Nothing in this class ties one to another, so any total shown is whatever the
     * payload carried rather than a sum worked out here.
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
    @SerializedName("orderPriceDiscount")
    @Expose
    private String orderPriceDiscount;
    @SerializedName("orderCouponCode")
    @Expose
    private String orderCouponCode;
    @SerializedName("orderCouponDiscount")
    @Expose
    private String orderCouponDiscount;
    @SerializedName("orderCouponCashback")
    @Expose
    private String orderCouponCashback;
    /**
     * Stored and returned separately from orderId. Both can arrive in the same payload and neither
     * overwrites the other.
     */
    @SerializedName("orderID")
    @Expose
    private String orderID;
    /**
     * OrderListResponse has fields with these same two keys. Each object is deserialized from its
     * own JSON level, so the outer values do not fill these and these do not fill the outer ones.
     */
    @SerializedName("useMnCash")
    @Expose
    private String useMnCash;
    @SerializedName("mnCashMsg")
    @Expose
    private String mnCashMsg;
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
     * Nested JSON object read into a ShippingAddress. It is null when the key is missing.
     */
    @SerializedName("deliveryAddress")
    @Expose
    private ShippingAddress deliveryAddress;
    @SerializedName("orderPaymentMethod")
    @Expose
    private String orderPaymentMethod;
    @SerializedName("orderPaymentMode")
    @Expose
    private String orderPaymentMode;
    /**
     * The annotation string must match the payload key character for character. Any change to it
     * leaves this field null on read, and the accessor names follow the same spelling.
     */
    @SerializedName("orderPaymentStaus")
    @Expose
    private String orderPaymentStaus;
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
    /**
     * Each array element is built by Gson as a Seller. The list stays null when the key is absent.
     */
    @SerializedName("storeDetails")
    @Expose
    private List<Seller> storeDetails = null;
    /**
     * Read as RefundCartItem, which has itemType and itemMRP in place of CartItem's cartMaxQty, so
     * the refunded lines and cartItems are not interchangeable types.
     */
    @SerializedName("refundCartItems")
    @Expose
    private List<RefundCartItem> refundCartItems = null;
    /**
     * The refund amount, dates and status here are raw strings. Date-like values are not parsed,
     * so their format is whatever the payload uses.
     */
    @SerializedName("refundAmount")
    @Expose
    private String refundAmount;
    @SerializedName("refundIntiatedOn")
    @Expose
    private String refundIntiatedOn;
    @SerializedName("refundAmountStatus")
    @Expose
    private String refundAmountStatus;
    /**
     * deliverBoyId holds a bare id, while deliveryBoyInfo holds the nested object. They come from
     * different keys, and this class does not keep them in step.
     */
    @SerializedName("orderTelecallerId")
    @Expose
    private String orderTelecallerId;
    @SerializedName("deliverBoyId")
    @Expose
    private String deliverBoyId;
    /**
     * The assigned-from and assigned-to values stay as text, so ordering or range checks on them
     * need parsing in the caller.
     */
    @SerializedName("deliverAssignedFromDate")
    @Expose
    private String deliverAssignedFromDate;
    @SerializedName("deliverAssignedToDate")
    @Expose
    private String deliverAssignedToDate;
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
     * Nested object from "deliveryBoyInfo". It is null when the key is missing, even if
     * deliverBoyId is set.
     */
    @SerializedName("deliveryBoyInfo")
    @Expose
    private DeliveryBoy deliveryBoyInfo;
    @SerializedName("refundAmountPaid")
    @Expose
    private String refundAmountPaid;
    @SerializedName("refundRequestOn")
    @Expose
    private String refundRequestOn;

    public String getOrderPaymentMode() {
        return orderPaymentMode;
    }

    public void setOrderPaymentMode(String orderPaymentMode) {
        this.orderPaymentMode = orderPaymentMode;
    }

    /**
     * These fields are declared after some accessors. Source order has no effect on Gson mapping,
     * which goes by the key in each annotation.
     */
    @SerializedName("prescriptionImages")
    @Expose
    private List<PrescriptionFile> prescriptionImages = null;
    /**
     * This field and the next use snake_case keys, unlike the camelCase keys elsewhere. Only the
     * annotations link them to the differently named Java fields.
     */
    @SerializedName("prescription_spec_type")
    @Expose
    private String prescriptionSpecType;
    @SerializedName("prescription_specification")
    @Expose
    private String prescriptionSpecification;
    /**
     * Each element becomes an AudioFile. The list is null when "voiceFiles" is absent.
     */
    @SerializedName("voiceFiles")
    @Expose
    private List<AudioFile> voiceFiles = null;
    @SerializedName("orderCancelledReason")
    @Expose
    private String orderCancelledReason;

    public String getOrderStatusUpdatedOn() {
        return orderStatusUpdatedOn;
    }

    public void setOrderStatusUpdatedOn(String orderStatusUpdatedOn) {
        this.orderStatusUpdatedOn = orderStatusUpdatedOn;
    }

    /**
     * The field is declared below its accessors, and this placement changes nothing at runtime or
     * in mapping.
     */
    @SerializedName("orderStatusUpdatedOn")
    @Expose
    private String orderStatusUpdatedOn;

    public String getOrderCodCharges() {
        return orderCodCharges;
    }

    public void setOrderCodCharges(String orderCodCharges) {
        this.orderCodCharges = orderCodCharges;
    }

    /**
     * Kept as text like the other charges. It is not added into orderTotalAmount here.
     */
    @SerializedName("orderCodCharges")
    @Expose
    private String orderCodCharges;

    public String getOrderRefundAmount() {
        return orderRefundAmount;
    }

    public void setOrderRefundAmount(String orderRefundAmount) {
        this.orderRefundAmount = orderRefundAmount;
    }

    public String getOrderParPaymentStaus() {
        return orderParPaymentStaus;
    }

    public void setOrderParPaymentStaus(String orderParPaymentStaus) {
        this.orderParPaymentStaus = orderParPaymentStaus;
    }

    public String getOrderPendingAmount() {
        return orderPendingAmount;
    }

    public void setOrderPendingAmount(String orderPendingAmount) {
        this.orderPendingAmount = orderPendingAmount;
    }

    /**
     * Read from "orderRefundAmount", a different key from "refundAmount". The two values are
     * stored independently and may differ.
     */
    @SerializedName("orderRefundAmount")
    @Expose
    private String orderRefundAmount;

    /**
     * The key spelling must match the payload exactly, as with orderPaymentStaus. Any change to it
     * leaves the field null on read.
     */
    @SerializedName("orderParPaymentStaus")
    @Expose
    private String orderParPaymentStaus;

    /**
     * Kept as received. It is not computed from orderTotalAmount minus orderPaymentAmount.
     */
    @SerializedName("orderPendingAmount")
    @Expose
    private String orderPendingAmount;

    /**
     * Returns the "_id" value, not the "orderID" value that getOrderID returns.
     */
    public String getId() {
        return orderId;
    }

    public void setId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderBuyerId() {
        return orderBuyerId;
    }

    public void setOrderBuyerId(String orderBuyerId) {
        this.orderBuyerId = orderBuyerId;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that changes it changes this
     * order's items.
     */
    public List<CartItem> getCartItems() {
        return cartItems;
    }

    /**
     * Keeps the given reference. Later changes to the caller's list show through here, and null is
     * accepted.
     */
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

    public String getOrderMNCashAmount() {
        return orderMNCashAmount;
    }

    public void setOrderMNCashAmount(String orderMNCashAmount) {
        this.orderMNCashAmount = orderMNCashAmount;
    }

    public String getOrderPriceDiscount() {
        return orderPriceDiscount;
    }

    public void setOrderPriceDiscount(String orderPriceDiscount) {
        this.orderPriceDiscount = orderPriceDiscount;
    }

    public String getOrderCouponCode() {
        return orderCouponCode;
    }

    public String getUseMnCash() {
        return useMnCash;
    }

    public void setUseMnCash(String useMnCash) {
        this.useMnCash = useMnCash;
    }

    public String getMnCashMsg() {
        return mnCashMsg;
    }

    public void setMnCashMsg(String mnCashMsg) {
        this.mnCashMsg = mnCashMsg;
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

    /**
     * Returns the "orderID" value, which is separate from the "_id" value returned by getId.
     */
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

    public List<Seller> getStoreDetails() {
        return storeDetails;
    }

    public void setStoreDetails(List<Seller> storeDetails) {
        this.storeDetails = storeDetails;
    }

    public List<RefundCartItem> getRefundCartItems() {
        return refundCartItems;
    }

    public void setRefundCartItems(List<RefundCartItem> refundCartItems) {
        this.refundCartItems = refundCartItems;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }

    public String getRefundIntiatedOn() {
        return refundIntiatedOn;
    }

    public void setRefundIntiatedOn(String refundIntiatedOn) {
        this.refundIntiatedOn = refundIntiatedOn;
    }

    public String getRefundAmountStatus() {
        return refundAmountStatus;
    }

    public void setRefundAmountStatus(String refundAmountStatus) {
        this.refundAmountStatus = refundAmountStatus;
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

    public DeliveryBoy getDeliveryBoyInfo() {
        return deliveryBoyInfo;
    }

    public void setDeliveryBoyInfo(DeliveryBoy deliveryBoyInfo) {
        this.deliveryBoyInfo = deliveryBoyInfo;
    }

    public String getRefundAmountPaid() {
        return refundAmountPaid;
    }

    public void setRefundAmountPaid(String refundAmountPaid) {
        this.refundAmountPaid = refundAmountPaid;
    }

    public String getRefundRequestOn() {
        return refundRequestOn;
    }

    public void setRefundRequestOn(String refundRequestOn) {
        this.refundRequestOn = refundRequestOn;
    }

    public List<PrescriptionFile> getPrescriptionImages() {
        return prescriptionImages;
    }

    public void setPrescriptionImages(List<PrescriptionFile> prescriptionImages) {
        this.prescriptionImages = prescriptionImages;
    }

    public String getPrescriptionSpecType() {
        return prescriptionSpecType;
    }

    public void setPrescriptionSpecType(String prescriptionSpecType) {
        this.prescriptionSpecType = prescriptionSpecType;
    }

    public String getPrescriptionSpecification() {
        return prescriptionSpecification;
    }

    public void setPrescriptionSpecification(String prescriptionSpecification) {
        this.prescriptionSpecification = prescriptionSpecification;
    }

    public List<AudioFile> getVoiceFiles() {
        return voiceFiles;
    }

    public void setVoiceFiles(List<AudioFile> voiceFiles) {
        this.voiceFiles = voiceFiles;
    }

    public String getOrderCancelledReason() {
        return orderCancelledReason;
    }

    public void setOrderCancelledReason(String orderCancelledReason) {
        this.orderCancelledReason = orderCancelledReason;
    }

}
