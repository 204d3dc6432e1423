/*
 * Maps a delivery address object, used by both OrderDetails and CartItem, from JSON keys named in
 * @SerializedName into String fields. Coordinates, pincode and phone stay as text. Every field may
 * be null when its key is missing, since the accessors only read and replace values.
 */
package tallatra.com.tracking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShippingAddress {
    /**
     * The JSON key is shippingBuyer_id while the Java field is shippingBuyerId. Gson matches the
     * annotation string, so it must keep the underscore.
     */
    @SerializedName("shippingBuyer_id")
    @Expose
    private String shippingBuyerId;
    /**
     * A String as sent in the JSON; nothing here limits it to a fixed set of values.
     */
    @SerializedName("shippingType")
    @Expose
    private String shippingType;
    @SerializedName("shippingName")
    @Expose
    private String shippingName;
    /**
     * The two address lines are kept apart. Any joining for display, including skipping a null
     * second line, happens at the caller.
     */
    @SerializedName("shippingAddress1")
    @Expose
    private String shippingAddress1;
    @SerializedName("shippingAddress2")
    @Expose
    private String shippingAddress2;
    @SerializedName("shippingArea")
    @Expose
    private String shippingArea;
    @SerializedName("shippingCountry")
    @Expose
    private String shippingCountry;
    @SerializedName("shippingState")
    @Expose
    private String shippingState;
    @SerializedName("shippingCity")
    @Expose
    private String shippingCity;
    /**
     * Pincode and phone are Strings. Gson stores a JSON number here as its text, so 560001 becomes
     * "560001" and can be compared as a String.
     */
    @SerializedName("shippingPincode")
    @Expose
    private String shippingPincode;
    @SerializedName("shippingPhone")
    @Expose
    private String shippingPhone;
    /**
     * Coordinates are text, so a caller must parse both with a null check, since
     * Double.parseDouble throws on null or non-numeric input.
     */
    @SerializedName("shippingLatitude")
    @Expose
    private String shippingLatitude;
    @SerializedName("shippingLongitude")
    @Expose
    private String shippingLongitude;
    /**
     * shippingID is a separate key from shippingBuyer_id, and the class does not link the two
     * values.
     */
    @SerializedName("shippingID")
    @Expose
    private String shippingID;

    public String getShippingBuyerId() {
        return shippingBuyerId;
    }

    public void setShippingBuyerId(String shippingBuyerId) {
        this.shippingBuyerId = shippingBuyerId;
    }

    public String getShippingType() {
        return shippingType;
    }

    public void setShippingType(String shippingType) {
        this.shippingType = shippingType;
    }

    public String getShippingName() {
        return shippingName;
    }

    public void setShippingName(String shippingName) {
        this.shippingName = shippingName;
    }

    public String getShippingAddress1() {
        return shippingAddress1;
    }

    public void setShippingAddress1(String shippingAddress1) {
        this.shippingAddress1 = shippingAddress1;
    }

    public String getShippingAddress2() {
        return shippingAddress2;
    }

    public void setShippingAddress2(String shippingAddress2) {
        this.shippingAddress2 = shippingAddress2;
    }

    public String getShippingArea() {
        return shippingArea;
    }

    public void setShippingArea(String shippingArea) {
        this.shippingArea = shippingArea;
    }

    public String getShippingCountry() {
        return shippingCountry;
    }

    public void setShippingCountry(String shippingCountry) {
        this.shippingCountry = shippingCountry;
    }

    public String getShippingState() {
        return shippingState;
    }

    public void setShippingState(String shippingState) {
        this.shippingState = shippingState;
    }

    public String getShippingCity() {
        return shippingCity;
    }

    public void setShippingCity(String shippingCity) {
        this.shippingCity = shippingCity;
    }

    public String getShippingPincode() {
        return shippingPincode;
    }

    public void setShippingPincode(String shippingPincode) {
        this.shippingPincode = shippingPincode;
    }

    public String getShippingPhone() {
        return shippingPhone;
    }

    public void setShippingPhone(String shippingPhone) {
        this.shippingPhone = shippingPhone;
    }

    public String getShippingLatitude() {
        return shippingLatitude;
    }

    public void setShippingLatitude(String shippingLatitude) {
        this.shippingLatitude = shippingLatitude;
    }

    public String getShippingLongitude() {
        return shippingLongitude;
    }

    public void setShippingLongitude(String shippingLongitude) {
        this.shippingLongitude = shippingLongitude;
    }

    /**
     * Returns the value as parsed; null when the object had no shippingID key.
     */
    public String getShippingID() {
        return shippingID;
    }

    public void setShippingID(String shippingID) {
        this.shippingID = shippingID;
    }
}
