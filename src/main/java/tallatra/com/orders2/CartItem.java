/*
 * Mirrors one cart line in a JSON order payload. Gson maps each annotated key onto its field, and
 * the getters and setters only copy values in and out. Every value, including quantities, amounts
 * and limits, is kept as a String, so any arithmetic or comparison has to parse it first. Because
 * the class and all its fields are serializable, a populated item can also go through Java object
 * serialization.
 */
package tallatra.com.orders2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CartItem implements Serializable {

    /**
     * The JSON key is "itemID" while the field is itemId. The accessors follow the key's spelling
     * as getItemID/setItemID, and only the annotation fixes the wire name, so renaming the field
     * does not change it.
     */
    @SerializedName("itemID")
    @Expose
    private String itemId;
    @SerializedName("itemName")
    @Expose
    private String itemName;
    @SerializedName("itemMedId")
    @Expose
    private String itemMedId;
    /**
     * Quantity arrives as text such as "2". Checks against cartMaxQty must compare parsed numbers,
     * because string order puts "10" before "9".
     */
    @SerializedName("itemQty")
    @Expose
    private String itemQty;
    /**
     * itemAmount and itemTotalAmount are read as separate JSON values. Nothing here derives the
     * total from amount times quantity, so both stay exactly as received or as last set.
     */
    @SerializedName("itemAmount")
    @Expose
    private String itemAmount;
    @SerializedName("itemTotalAmount")
    @Expose
    private String itemTotalAmount;
    /**
     * Kept as text, so a check on it is a string comparison against whatever value the payload
     * uses, not a boolean test.
     */
    @SerializedName("itemPrescriptionRequired")
    @Expose
    private String itemPrescriptionRequired;
    @SerializedName("itemMnf")
    @Expose
    private String itemMnf;
    @SerializedName("itemImage")
    @Expose
    private String itemImage;
    @SerializedName("itemPackSizeLabel")
    @Expose
    private String itemPackSizeLabel;
    @SerializedName("itemPackForm")
    @Expose
    private String itemPackForm;
    /**
     * A missing key leaves this null, so code reading the limit must handle null before parsing
     * it.
     */
    @SerializedName("cartMaxQty")
    @Expose
    private String cartMaxQty;

    /**
     * Accessors here appear in a different order from the fields. Gson maps by annotation key, not
     * by source order.
     */
    public String getItemMedId() {
        return itemMedId;
    }

    public void setItemMedId(String itemMedId) {
        this.itemMedId = itemMedId;
    }

    public String getCartMaxQty() {
        return cartMaxQty;
    }

    public void setCartMaxQty(String cartMaxQty) {
        this.cartMaxQty = cartMaxQty;
    }

    public String getItemPackForm() {
        return itemPackForm;
    }

    public void setItemPackForm(String itemPackForm) {
        this.itemPackForm = itemPackForm;
    }

    public String getItemID() {
        return itemId;
    }

    public void setItemID(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemQty() {
        return itemQty;
    }

    public void setItemQty(String itemQty) {
        this.itemQty = itemQty;
    }

    public String getItemAmount() {
        return itemAmount;
    }

    public void setItemAmount(String itemAmount) {
        this.itemAmount = itemAmount;
    }

    public String getItemTotalAmount() {
        return itemTotalAmount;
    }

    public void setItemTotalAmount(String itemTotalAmount) {
        this.itemTotalAmount = itemTotalAmount;
    }

    public String getItemPrescriptionRequired() {
        return itemPrescriptionRequired;
    }

    public void setItemPrescriptionRequired(String itemPrescriptionRequired) {
        this.itemPrescriptionRequired = itemPrescriptionRequired;
    }

    public String getItemMnf() {
        return itemMnf;
    }

    public void setItemMnf(String itemMnf) {
        this.itemMnf = itemMnf;
    }

    public String getItemImage() {
        return itemImage;
    }

    public void setItemImage(String itemImage) {
        this.itemImage = itemImage;
    }

    public String getItemPackSizeLabel() {
        return itemPackSizeLabel;
    }

    public void setItemPackSizeLabel(String itemPackSizeLabel) {
        this.itemPackSizeLabel = itemPackSizeLabel;
    }

}
