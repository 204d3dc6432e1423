/*
 * Holds one refunded line as Gson reads it from an order's "refundCartItems" array, using thirteen
 * String fields with plain getters and setters. It has the same keys as CartItem except
 * cartMaxQty, plus itemType and itemMRP. Values are never converted or checked here, so quantities
 * and prices stay text that callers must parse. Any key missing from the payload leaves its field
 * null.
 */
package tallatra.com.orders2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RefundCartItem implements Serializable {

    /**
     * The JSON key is "itemID", but the field is itemId and the accessors are getItemID/setItemID.
     * Only the annotation string fixes the wire name.
     */
    @SerializedName("itemID")
    @Expose
    private String itemId;
    @SerializedName("itemMedId")
    @Expose
    private String itemMedId;
    @SerializedName("itemType")
    @Expose
    private String itemType;
    @SerializedName("itemName")
    @Expose
    private String itemName;
    /**
     * Text such as "3". Summing refunded quantities needs Integer.parseInt or similar, and that
     * throws on null or non-numeric values.
     */
    @SerializedName("itemQty")
    @Expose
    private String itemQty;
    /**
     * itemMRP and itemAmount are separate strings, and nothing here compares them. A per-unit
     * saving has to be worked out by parsing both, for example "120.00" and "100.00" give 20.00.
     */
    @SerializedName("itemMRP")
    @Expose
    private String itemMRP;
    @SerializedName("itemAmount")
    @Expose
    private String itemAmount;
    /**
     * Stored as sent. It is not recomputed from itemAmount and itemQty, so the three can disagree
     * if the payload does.
     */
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

    public String getItemID() {
        return itemId;
    }

    public void setItemID(String itemId) {
        this.itemId = itemId;
    }

    public String getItemMedId() {
        return itemMedId;
    }

    public void setItemMedId(String itemMedId) {
        this.itemMedId = itemMedId;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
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

    public String getItemMRP() {
        return itemMRP;
    }

    public void setItemMRP(String itemMRP) {
        this.itemMRP = itemMRP;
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

    public String getItemPackForm() {
        return itemPackForm;
    }

    public void setItemPackForm(String itemPackForm) {
        this.itemPackForm = itemPackForm;
    }

}
