/*
 * Describes one seller shop from the storeDetails array of an order, with every field bound to its
 * JSON key by @SerializedName and stored as a String. Identity, contact, address, tax and licence
 * numbers, priority and coordinates are all kept as raw text. A consumer therefore parses numbers
 * itself and treats any field as possibly null. Getters return fields and setters replace them
 * with no checks.
 */
package tallatra.com.tracking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SellerStore {
    /**
     * Bound to _id, the same key name OrderDetails and TrackingEvent use for their own ids. The
     * values come from different JSON objects and this class does not relate them.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("sellerName")
    @Expose
    private String sellerName;
    @SerializedName("sellerShopName")
    @Expose
    private String sellerShopName;
    @SerializedName("sellerEmail")
    @Expose
    private String sellerEmail;
    /**
     * Contact fields are passed through untouched, with no formatting or validation, so whatever
     * text the JSON sends is what callers get.
     */
    @SerializedName("sellerPhone")
    @Expose
    private String sellerPhone;
    @SerializedName("sellerShopEmail")
    @Expose
    private String sellerShopEmail;
    @SerializedName("sellerShopLandmark")
    @Expose
    private String sellerShopLandmark;
    @SerializedName("sellerShopAddress")
    @Expose
    private String sellerShopAddress;
    /**
     * sellerShopCity and sellerShopState sit beside sellerShopCityName and sellerShopStateName
     * under separate keys. The class does not derive one pair from the other, so callers must read
     * whichever field they need.
     */
    @SerializedName("sellerShopCity")
    @Expose
    private String sellerShopCity;
    @SerializedName("sellerShopState")
    @Expose
    private String sellerShopState;
    @SerializedName("sellerShopCityName")
    @Expose
    private String sellerShopCityName;
    @SerializedName("sellerShopStateName")
    @Expose
    private String sellerShopStateName;
    @SerializedName("sellerShopCountry")
    @Expose
    private String sellerShopCountry;
    /**
     * Kept as text, so leading zeros sent in a JSON string survive; converting it to a number
     * would drop them.
     */
    @SerializedName("sellerShopPincode")
    @Expose
    private String sellerShopPincode;
    @SerializedName("sellerShopLogo")
    @Expose
    private String sellerShopLogo;
    /**
     * Registration numbers are stored as received with no format check. Null means the key was
     * absent or its value was JSON null.
     */
    @SerializedName("sellerShopDrugLicenceNo")
    @Expose
    private String sellerShopDrugLicenceNo;
    @SerializedName("sellerShopTinNo")
    @Expose
    private String sellerShopTinNo;
    @SerializedName("sellerShopPanNo")
    @Expose
    private String sellerShopPanNo;
    @SerializedName("sellerShopVatNo")
    @Expose
    private String sellerShopVatNo;
    /**
     * Priority is a String, so ordering stores by it needs numeric parsing; comparing the text
     * puts "10" before "9".
     */
    @SerializedName("sellerPriority")
    @Expose
    private String sellerPriority;
    /**
     * Latitude and longitude arrive as text. To place the shop on a map, a caller must parse both,
     * for example Double.parseDouble("12.97"), and handle null or non-numeric values, which would
     * otherwise throw.
     */
    @SerializedName("sellerShopLatitude")
    @Expose
    private String sellerShopLatitude;

    @SerializedName("sellerShopLongitude")
    @Expose
    private String sellerShopLongitude;

    /**
     * Each getter here returns the field as parsed, null included, and each setter stores its
     * argument with no trimming or checks.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getSellerShopName() {
        return sellerShopName;
    }

    public void setSellerShopName(String sellerShopName) {
        this.sellerShopName = sellerShopName;
    }

    public String getSellerEmail() {
        return sellerEmail;
    }

    public void setSellerEmail(String sellerEmail) {
        this.sellerEmail = sellerEmail;
    }

    public String getSellerPhone() {
        return sellerPhone;
    }

    public void setSellerPhone(String sellerPhone) {
        this.sellerPhone = sellerPhone;
    }

    public String getSellerShopEmail() {
        return sellerShopEmail;
    }

    public void setSellerShopEmail(String sellerShopEmail) {
        this.sellerShopEmail = sellerShopEmail;
    }

    public String getSellerShopLandmark() {
        return sellerShopLandmark;
    }

    public void setSellerShopLandmark(String sellerShopLandmark) {
        this.sellerShopLandmark = sellerShopLandmark;
    }

    public String getSellerShopAddress() {
        return sellerShopAddress;
    }

    public void setSellerShopAddress(String sellerShopAddress) {
        this.sellerShopAddress = sellerShopAddress;
    }

    public String getSellerShopCity() {
        return sellerShopCity;
    }

    public void setSellerShopCity(String sellerShopCity) {
        this.sellerShopCity = sellerShopCity;
    }

    public String getSellerShopState() {
        return sellerShopState;
    }

    public void setSellerShopState(String sellerShopState) {
        this.sellerShopState = sellerShopState;
    }

    public String getSellerShopCityName() {
        return sellerShopCityName;
    }

    public void setSellerShopCityName(String sellerShopCityName) {
        this.sellerShopCityName = sellerShopCityName;
    }

    public String getSellerShopStateName() {
        return sellerShopStateName;
    }

    public void setSellerShopStateName(String sellerShopStateName) {
        this.sellerShopStateName = sellerShopStateName;
    }

    public String getSellerShopCountry() {
        return sellerShopCountry;
    }

    public void setSellerShopCountry(String sellerShopCountry) {
        this.sellerShopCountry = sellerShopCountry;
    }

    public String getSellerShopPincode() {
        return sellerShopPincode;
    }

    public void setSellerShopPincode(String sellerShopPincode) {
        this.sellerShopPincode = sellerShopPincode;
    }

    public String getSellerShopLogo() {
        return sellerShopLogo;
    }

    public void setSellerShopLogo(String sellerShopLogo) {
        this.sellerShopLogo = sellerShopLogo;
    }

    public String getSellerShopDrugLicenceNo() {
        return sellerShopDrugLicenceNo;
    }

    public void setSellerShopDrugLicenceNo(String sellerShopDrugLicenceNo) {
        this.sellerShopDrugLicenceNo = sellerShopDrugLicenceNo;
    }

    public String getSellerShopTinNo() {
        return sellerShopTinNo;
    }

    public void setSellerShopTinNo(String sellerShopTinNo) {
        this.sellerShopTinNo = sellerShopTinNo;
    }

    public String getSellerShopPanNo() {
        return sellerShopPanNo;
    }

    public void setSellerShopPanNo(String sellerShopPanNo) {
        this.sellerShopPanNo = sellerShopPanNo;
    }

    public String getSellerShopVatNo() {
        return sellerShopVatNo;
    }

    public void setSellerShopVatNo(String sellerShopVatNo) {
        this.sellerShopVatNo = sellerShopVatNo;
    }

    public String getSellerPriority() {
        return sellerPriority;
    }

    public void setSellerPriority(String sellerPriority) {
        this.sellerPriority = sellerPriority;
    }

    /**
     * Returns the raw latitude text and leaves parsing to the caller. A value Gson took from a
     * JSON number keeps its textual form, so 12.5 becomes "12.5".
     */
    public String getSellerShopLatitude() {
        return sellerShopLatitude;
    }

    public void setSellerShopLatitude(String sellerShopLatitude) {
        this.sellerShopLatitude = sellerShopLatitude;
    }

    public String getSellerShopLongitude() {
        return sellerShopLongitude;
    }

    public void setSellerShopLongitude(String sellerShopLongitude) {
        this.sellerShopLongitude = sellerShopLongitude;
    }
}
