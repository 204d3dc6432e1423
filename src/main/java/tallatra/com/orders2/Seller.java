/*
 * Gson-mapped description of one seller and its shop: contact details, address parts, registration
 * numbers, location, priority and the items it stocks. Every scalar field is a String taken as-is
 * from the JSON key named in its annotation, so no numeric parsing or validation happens here.
 * Being Serializable lets a Seller go through Java serialization, though that succeeds only if the
 * StoreItem objects in sellerItems are serializable too. Accessors pass values through unchanged,
 * so any field can be null when its key is absent.
 */
package tallatra.com.orders2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Seller  implements Serializable
{
    /**
     * Reads the JSON key "_id", not "id". Renaming the field is harmless because the annotation
     * fixes the key.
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
    /**
     * There are two separate email keys, one for the seller and one for the shop, and neither
     * falls back to the other.
     */
    @SerializedName("sellerEmail")
@Expose
private String sellerEmail;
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
     * sellerShopCity and sellerShopState are separate keys from the ...Name fields below. Both
     * pairs are kept, and neither is derived from the other here.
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
     * Held as a string, so a pincode with leading zeros keeps them.
     */
    @SerializedName("sellerShopPincode")
@Expose
private String sellerShopPincode;
    @SerializedName("sellerShopLogo")
@Expose
private String sellerShopLogo;
    /**
     * Registration numbers stay raw strings, and no format is checked.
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
     * A string, so sorting sellers by this value compares text: "10" sorts before "9" unless it is
     * parsed first.
     */
    @SerializedName("sellerPriority")
@Expose
private String sellerPriority;
    /**
     * Latitude and longitude arrive as strings. Callers must parse them, for example with
     * Double.parseDouble, which throws on null or non-numeric text.
     */
    @SerializedName("sellerShopLatitude")
@Expose
private String sellerShopLatitude;
    @SerializedName("sellerShopLongitude")
@Expose
private String sellerShopLongitude;
    /**
     * A single string, separate from the sellerItems list, and nothing here keeps the two in step.
     */
    @SerializedName("sellerItemsIds")
@Expose
private String sellerItemsIds;
    /**
     * The explicit null equals the default. Without this key in the JSON the list stays null, not
     * empty, so iterate only after a null check.
     */
    @SerializedName("sellerItems")
@Expose
private List<StoreItem> sellerItems = null;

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

public String getSellerItemsIds() {
return sellerItemsIds;
}

public void setSellerItemsIds(String sellerItemsIds) {
this.sellerItemsIds = sellerItemsIds;
}

/**
 * Returns the stored list itself, so changes made through it alter this Seller.
 */
public List<StoreItem> getSellerItems() {
return sellerItems;
}

/**
 * Keeps the caller's reference without copying, and a null argument clears the items.
 */
public void setSellerItems(List<StoreItem> sellerItems) {
this.sellerItems = sellerItems;
}

}
