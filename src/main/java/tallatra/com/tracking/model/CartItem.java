/*
 * Holds one line of an order as Gson maps it from JSON. Each field is bound to a JSON key by
 * @SerializedName, and nested objects and arrays become a ShippingAddress and lists of
 * PrescriptionFile and AudioFile. Every scalar is kept as a String, so prices and quantities need
 * parsing before any arithmetic. The getters and setters only read and replace fields.
 */
package tallatra.com.tracking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import tallatra.com.order.model.AudioFile;
import tallatra.com.orders2.PrescriptionFile;

public class CartItem {
    /**
     * The annotation strings, not the Java names, must match the JSON keys. Renaming a field is
     * harmless, but editing a string leaves that field null on the next parse.
     */
    @SerializedName("itemID")
    @Expose
    private String itemID;
    @SerializedName("itemMedId")
    @Expose
    private String itemMedId;
    @SerializedName("itemName")
    @Expose
    private String itemName;
    /**
     * Gson's String adapter also takes JSON numbers and booleans as text, so a quantity of 2
     * arrives as "2". Call sites must parse it and handle null when the key is missing.
     */
    @SerializedName("itemQty")
    @Expose
    private String itemQty;
    @SerializedName("itemMRP")
    @Expose
    private String itemMRP;
    @SerializedName("itemAmount")
    @Expose
    private String itemAmount;
    @SerializedName("itemTotalAmount")
    @Expose
    private String itemTotalAmount;
    /**
     * Held as whatever text the JSON carries. Nothing here turns it into a boolean, so each reader
     * decides which values mean required.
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
     * Nested JSON object mapped through ShippingAddress's own annotated keys. It stays null when
     * the item carries no address.
     */
    @SerializedName("deliveryAddress")
    @Expose
    private ShippingAddress deliveryAddress;
    /**
     * Starts null, and Gson leaves it null when the key is absent, so readers must check before
     * iterating rather than expect an empty list.
     */
    @SerializedName("prescriptionImages")
    @Expose
    private List<PrescriptionFile> prescriptionImages = null;
    @SerializedName("voiceFiles")
    @Expose
    private List<AudioFile> voiceFiles = null;

    public ShippingAddress getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(ShippingAddress deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes elements changes this item.
     */
    public List<PrescriptionFile> getPrescriptionImages() {
        return prescriptionImages;
    }

    public void setPrescriptionImages(List<PrescriptionFile> prescriptionImages) {
        this.prescriptionImages = prescriptionImages;
    }

    public List<AudioFile> getVoiceFiles() {
        return voiceFiles;
    }

    public void setVoiceFiles(List<AudioFile> voiceFiles) {
        this.voiceFiles = voiceFiles;
    }

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public String getItemMedId() {
        return itemMedId;
    }

    public void setItemMedId(String itemMedId) {
        this.itemMedId = itemMedId;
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
