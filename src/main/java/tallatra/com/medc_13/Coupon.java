/*
 * Maps one coupon JSON object onto a Java object through Gson. Each @SerializedName gives the JSON
 * key for its field, and @Expose keeps the field in when Gson is set to skip unannotated fields.
 * Almost every value, including amounts, limits, dates and flags, is kept as the raw String from
 * the payload, so readers must parse them. The class implements Serializable so whole coupons can
 * go through Java serialization. Its accessors use couponX names over short field names.
 */
package tallatra.com.medc_13;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Coupon implements Serializable {


    /**
     * Filled from the "_id" key. couponId below comes from the separate "couponID" key, so the two
     * can differ.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("couponTitle")
    @Expose
    private String title;
    @SerializedName("couponCode")
    @Expose
    private String code;
    /**
     * Holds the JSON array of payment types. It is null, not empty, whenever the key is missing
     * from the payload.
     */
    @SerializedName("couponPaymentType")
    @Expose
    private List<String> paymentTypes = null;
    @SerializedName("couponCodeType")
    @Expose
    private String codeType;
    /**
     * Discount type, value and maximum are three raw strings. This class never combines them, so
     * any cap on the value must be applied by the reader.
     */
    @SerializedName("couponDiscountType")
    @Expose
    private String discountType;
    @SerializedName("couponDiscountValue")
    @Expose
    private String discountValue;
    @SerializedName("couponDiscountMaximum")
    @Expose
    private String discountMaximum;
    /**
     * The extra cashback flag, value and maximum mirror the discount trio and are also left as
     * text.
     */
    @SerializedName("couponExtraCashback")
    @Expose
    private String extraCashback;
    @SerializedName("couponExtraCashbackValue")
    @Expose
    private String extraCashbackValue;
    @SerializedName("couponExtraCashbackMaximum")
    @Expose
    private String extraCashbackMaximum;
    @SerializedName("couponOrderFor")
    @Expose
    private String orderFor;
    @SerializedName("couponMinOrderValue")
    @Expose
    private String minOrderValue;
    /**
     * User and order usage limits arrive as strings, and this class neither counts nor enforces
     * usage.
     */
    @SerializedName("couponUserUsage")
    @Expose
    private String userUsage;
    @SerializedName("couponOrderUsage")
    @Expose
    private String orderUsage;
    /**
     * Start and end each come as two keys, a date and a date-time. They are stored separately,
     * with no parsing and no consistency check between them.
     */
    @SerializedName("couponFromDate")
    @Expose
    private String fromDate;
    @SerializedName("couponFromDateTime")
    @Expose
    private String fromDateTime;
    @SerializedName("couponToDate")
    @Expose
    private String toDate;
    @SerializedName("couponToDateTime")
    @Expose
    private String toDateTime;
    @SerializedName("couponSMSTxt")
    @Expose
    private String smsTxt;
    /**
     * Despite its name this is a single String, not a list, and this class does no splitting of
     * it.
     */
    @SerializedName("couponTermsList")
    @Expose
    private String termsList;
    @SerializedName("couponImage")
    @Expose
    private String image;
    @SerializedName("couponID")
    @Expose
    private String couponId;
    /**
     * Added, deleted, disabled and, below, visible are strings rather than booleans, so checks on
     * them are text comparisons unless the reader parses them.
     */
    @SerializedName("couponAdded")
    @Expose
    private String added;
    @SerializedName("couponDeleted")
    @Expose
    private String deleted;
    @SerializedName("couponDisabled")
    @Expose
    private String disabled;
    @SerializedName("couponProductType")
    @Expose
    private String productType;
    @SerializedName("couponVisible")
    @Expose
    private String visible;

    /**
     * Sets only terms, image and code. Every other field, including paymentTypes, stays null. With
     * no no-arg constructor, Gson builds instances without calling this one.
     */
    public Coupon(String termsList, String image, String code) {
        this.termsList = termsList;
        this.image = image;
        this.code = code;
    }


    /**
     * The getters and setters below read and write fields directly with no validation, mapping
     * couponX names onto the shorter field names.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCouponTitle() {
        return title;
    }

    public void setCouponTitle(String couponTitle) {
        this.title = couponTitle;
    }

    public String getCouponCode() {
        return code;
    }

    public void setCouponCode(String couponCode) {
        this.code = couponCode;
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter this coupon's list.
     */
    public List<String> getCouponPaymentType() {
        return paymentTypes;
    }

    /**
     * Keeps the passed reference, including null.
     */
    public void setCouponPaymentType(List<String> couponPaymentType) {
        this.paymentTypes = couponPaymentType;
    }

    public String getCouponCodeType() {
        return codeType;
    }

    public void setCouponCodeType(String couponCodeType) {
        this.codeType = couponCodeType;
    }

    public String getCouponDiscountType() {
        return discountType;
    }

    public void setCouponDiscountType(String couponDiscountType) {
        this.discountType = couponDiscountType;
    }

    public String getCouponDiscountValue() {
        return discountValue;
    }

    public void setCouponDiscountValue(String couponDiscountValue) {
        this.discountValue = couponDiscountValue;
    }

    public String getCouponDiscountMaximum() {
        return discountMaximum;
    }

    public void setCouponDiscountMaximum(String couponDiscountMaximum) {
        this.discountMaximum = couponDiscountMaximum;
    }

    public String getCouponExtraCashback() {
        return extraCashback;
    }

    public void setCouponExtraCashback(String couponExtraCashback) {
        this.extraCashback = couponExtraCashback;
    }

    public String getCouponExtraCashbackValue() {
        return extraCashbackValue;
    }

    public void setCouponExtraCashbackValue(String couponExtraCashbackValue) {
        this.extraCashbackValue = couponExtraCashbackValue;
    }

    public String getCouponExtraCashbackMaximum() {
        return extraCashbackMaximum;
    }

    public void setCouponExtraCashbackMaximum(String couponExtraCashbackMaximum) {
        this.extraCashbackMaximum = couponExtraCashbackMaximum;
    }

    public String getCouponOrderFor() {
        return orderFor;
    }

    public void setCouponOrderFor(String couponOrderFor) {
        this.orderFor = couponOrderFor;
    }

    public String getCouponMinOrderValue() {
        return minOrderValue;
    }

    public void setCouponMinOrderValue(String couponMinOrderValue) {
        this.minOrderValue = couponMinOrderValue;
    }

    public String getCouponUserUsage() {
        return userUsage;
    }

    public void setCouponUserUsage(String couponUserUsage) {
        this.userUsage = couponUserUsage;
    }

    public String getCouponOrderUsage() {
        return orderUsage;
    }

    public void setCouponOrderUsage(String couponOrderUsage) {
        this.orderUsage = couponOrderUsage;
    }

    public String getCouponFromDate() {
        return fromDate;
    }

    public void setCouponFromDate(String couponFromDate) {
        this.fromDate = couponFromDate;
    }

    public String getCouponFromDateTime() {
        return fromDateTime;
    }

    public void setCouponFromDateTime(String couponFromDateTime) {
        this.fromDateTime = couponFromDateTime;
    }

    public String getCouponToDate() {
        return toDate;
    }

    public void setCouponToDate(String couponToDate) {
        this.toDate = couponToDate;
    }

    public String getCouponToDateTime() {
        return toDateTime;
    }

    public void setCouponToDateTime(String couponToDateTime) {
        this.toDateTime = couponToDateTime;
    }

    public String getCouponSMSTxt() {
        return smsTxt;
    }

    public void setCouponSMSTxt(String couponSMSTxt) {
        this.smsTxt = couponSMSTxt;
    }

    public String getCouponTermsList() {
        return termsList;
    }

    public void setCouponTermsList(String couponTermsList) {
        this.termsList = couponTermsList;
    }

    public String getCouponImage() {
        return image;
    }

    public void setCouponImage(String couponImage) {
        this.image = couponImage;
    }

    /**
     * Returns the value from the "couponID" key, not the "_id" value that getId returns.
     */
    public String getCouponID() {
        return couponId;
    }

    public void setCouponID(String couponID) {
        this.couponId = couponID;
    }

    public String getCouponAdded() {
        return added;
    }

    public void setCouponAdded(String couponAdded) {
        this.added = couponAdded;
    }

    public String getCouponDeleted() {
        return deleted;
    }

    public void setCouponDeleted(String couponDeleted) {
        this.deleted = couponDeleted;
    }

    public String getCouponDisabled() {
        return disabled;
    }

    public void setCouponDisabled(String couponDisabled) {
        this.disabled = couponDisabled;
    }

    public String getCouponProductType() {
        return productType;
    }

    public void setCouponProductType(String couponProductType) {
        this.productType = couponProductType;
    }

    /**
     * Visibility is a raw string and is null when the key was absent.
     */
    public String getCouponVisible() {
        return visible;
    }

    public void setCouponVisible(String couponVisible) {
        this.visible = couponVisible;
    }

}
