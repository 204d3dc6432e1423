/*
 * One line of an open order as Gson maps it: ids, name, itemMnf, quantity, prices, prescription
 * flag, image, pack labels and a maximum quantity. Every value is text except itemMedId. There are
 * no setters, so the record is read-only after parsing.
 */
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
    /**
     * Declared int, so Gson must find a number, or numeric text, under itemMedId, and a
     * non-numeric value makes the parse fail; an absent key leaves 0, which can't be told apart
     * from a real 0.
     */
    @SerializedName("itemMedId")
    @Expose
    private int itemMedId;
    @SerializedName("itemName")
    @Expose
    private String itemName;
    @SerializedName("itemMnf")
    @Expose
    private String itemMnf;
    /**
     * Quantity, amounts and MRP are text; parse them before comparing or adding, and handle null.
     */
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
    /**
     * cartMaxQty is text as well, so a caller that bounds the quantity must parse it first.
     */
    @SerializedName("cartMaxQty")
    @Expose
    private String cartMaxQty;

    public String getItemID() {
        return itemID;
    }

    public int getItemMedId() {
        return itemMedId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemMnf() {
        return itemMnf;
    }

    public String getItemQty() {
        return itemQty;
    }

    public String getItemAmount() {
        return itemAmount;
    }

    public String getItemTotalAmount() {
        return itemTotalAmount;
    }

    public String getItemMRP() {
        return itemMRP;
    }

    public String getItemPrescriptionRequired() {
        return itemPrescriptionRequired;
    }

    public String getItemImage() {
        return itemImage;
    }

    public String getItemPackSizeLabel() {
        return itemPackSizeLabel;
    }

    public String getItemPackForm() {
        return itemPackForm;
    }

    public String getCartMaxQty() {
        return cartMaxQty;
    }

}
