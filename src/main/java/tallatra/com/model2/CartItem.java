package tallatra.com.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One line of an open order's "cartItems"; itemMedId is the product number the local cart keys on.
 */
public class CartItem {

    @SerializedName("itemID")
    @Expose
    private String itemID;
    @SerializedName("itemMedId")
    @Expose
    private int itemMedId;
    @SerializedName("itemName")
    @Expose
    private String itemName;
    @SerializedName("itemMnf")
    @Expose
    private String itemMnf;
    @SerializedName("itemQty")
    @Expose
    private String itemQty;
    @SerializedName("itemAmount")
    @Expose
    private String itemAmount;
    @SerializedName("itemTotalAmount")
    @Expose
    private String itemTotalAmount;
    @SerializedName("itemMRP")
    @Expose
    private String itemMRP;
    @SerializedName("itemPrescriptionRequired")
    @Expose
    private String itemPrescriptionRequired;
    @SerializedName("itemImage")
    @Expose
    private String itemImage;
    @SerializedName("itemPackSizeLabel")
    @Expose
    private String itemPackSizeLabel;
    @SerializedName("itemPackForm")
    @Expose
    private String itemPackForm;
    @SerializedName("cartMaxQty")
    @Expose
    private String cartMaxQty;

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public int getItemMedId() {
        return itemMedId;
    }

    public void setItemMedId(int itemMedId) {
        this.itemMedId = itemMedId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemMnf() {
        return itemMnf;
    }

    public void setItemMnf(String itemMnf) {
        this.itemMnf = itemMnf;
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

    public String getItemMRP() {
        return itemMRP;
    }

    public void setItemMRP(String itemMRP) {
        this.itemMRP = itemMRP;
    }

    public String getItemPrescriptionRequired() {
        return itemPrescriptionRequired;
    }

    public void setItemPrescriptionRequired(String itemPrescriptionRequired) {
        this.itemPrescriptionRequired = itemPrescriptionRequired;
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

    public String getCartMaxQty() {
        return cartMaxQty;
    }

    public void setCartMaxQty(String cartMaxQty) {
        this.cartMaxQty = cartMaxQty;
    }

}
