/*
 * Delivery address that Gson reads into Order2's deliveryAddress. It holds name, street line,
 * area, city, state, country, pincode, phone, latitude, longitude and type, all as Strings with
 * plain accessors. Coordinates stay text, so map or distance code has to parse them itself, for
 * example with Double.parseDouble on each. That call throws NullPointerException for a missing
 * value and NumberFormatException for non-numeric text. Being Serializable, an address can also go
 * through Java serialization.
 */
package tallatra.com.orders2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShippingAddress implements Serializable {

    @SerializedName("shippingName")
    @Expose
    private String shippingName;
    @SerializedName("shippingAddress1")
    @Expose
    private String shippingAddress1;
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
     * Stored as text, so leading zeros survive, for example "012345" stays six characters where an
     * int would drop the zero.
     */
    @SerializedName("shippingPincode")
    @Expose
    private String shippingPincode;
    /**
     * Also text, so a leading plus sign, spaces or zeros come back exactly as received.
     */
    @SerializedName("shippingPhone")
    @Expose
    private String shippingPhone;
    @SerializedName("shippingLatitude")
    @Expose
    private String shippingLatitude;
    /**
     * This field has no annotations. Under default naming, Gson uses the field name
     * "shippingLongitude" as its key, and a Gson built to require Expose leaves it out when
     * reading and writing.
     */
    private String shippingLongitude;
    /**
     * Kept as text, so any branching on the address type compares strings against the payload's
     * values.
     */
    @SerializedName("shippingType")
    @Expose
    private String shippingType;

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

}
