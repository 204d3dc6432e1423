/*
 * Gson model for one product entry in a JSON response, with each field bound to its JSON key by
 * @SerializedName. Every scalar value is kept as a String, the untyped arrays are List<Object>,
 * and the getters and setters read and write the fields directly.
 */
package tallatra.com.med_v_7_2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RelatedProduct {

    /**
     * The JSON key "_id" is stored as id, and it is kept separate from med_id.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("med_id")
    @Expose
    private String medId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("label")
    @Expose
    private String label;
    /**
     * The price fields mrp, oPrice and uPrice are Strings, so callers must parse them before doing
     * arithmetic or comparing values.
     */
    @SerializedName("mrp")
    @Expose
    private String mrp;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * This flag, like is_banned, available and the med_* fields, is a String rather than a
     * boolean, so checks are string comparisons.
     */
    @SerializedName("prescriptionRequired")
    @Expose
    private String prescriptionRequired;
    @SerializedName("manufacturer")
    @Expose
    private String manufacturer;
    @SerializedName("packSizeLabel")
    @Expose
    private String packSizeLabel;
    /**
     * Whatever text the JSON key img_url carries is stored unchanged.
     */
    @SerializedName("img_url")
    @Expose
    private String imgUrl;
    @SerializedName("is_banned")
    @Expose
    private String isBanned;
    @SerializedName("packSize")
    @Expose
    private String packSize;
    @SerializedName("packForm")
    @Expose
    private String packForm;
    @SerializedName("oPrice")
    @Expose
    private String oPrice;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("uPrice")
    @Expose
    private String uPrice;
    @SerializedName("available")
    @Expose
    private String available;
    @SerializedName("med_disabled")
    @Expose
    private String medDisabled;
    @SerializedName("med_deleted")
    @Expose
    private String medDeleted;
    @SerializedName("med_verified")
    @Expose
    private String medVerified;

    /**
     * These four lists start as null and stay null when their key is absent from the JSON. Because
     * their element type is Object, Gson fills them with its generic values such as strings,
     * numbers or maps.
     */
    @SerializedName("cat_name")
    @Expose
    private List<Object> catName = null;
    @SerializedName("sub_cat")
    @Expose
    private List<Object> subCat = null;
    @SerializedName("salt_info")
    @Expose
    private List<Object> saltInfo = null;
    @SerializedName("interaction")
    @Expose
    private List<Object> interaction = null;

    /**
     * Tags come in as a String list and stay null if the key is missing.
     */
    @SerializedName("tags")
    @Expose
    private List<String> tags = null;

    /**
     * Like cartMaxQty, qty is kept as text and must be parsed before any numeric use.
     */
    @SerializedName("qty")
    @Expose
    private String qty;

    @SerializedName("substitutes_count")
    @Expose
    private String substitutesCount;
    @SerializedName("nosale")
    @Expose
    private String nosale;
    @SerializedName("cartMaxQty")
    @Expose
    private String cartMaxQty;
    @SerializedName("state")
    @Expose
    private String state;

    /**
     * The accessors below return and store field references unchanged, with no copying or
     * validation.
     */
    public String getNosale() {
        return nosale;
    }

    public void setNosale(String nosale) {
        this.nosale = nosale;
    }

    public String getCartMaxQty() {
        return cartMaxQty;
    }

    public void setCartMaxQty(String cartMaxQty) {
        this.cartMaxQty = cartMaxQty;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMedId() {
        return medId;
    }

    public void setMedId(String medId) {
        this.medId = medId;
    }

    /**
     * Returns the list object itself, so changing it also changes this model.
     */
    public List<Object> getCatName() {
        return catName;
    }

    public void setCatName(List<Object> catName) {
        this.catName = catName;
    }

    public List<Object> getSubCat() {
        return subCat;
    }

    public void setSubCat(List<Object> subCat) {
        this.subCat = subCat;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrescriptionRequired() {
        return prescriptionRequired;
    }

    public void setPrescriptionRequired(String prescriptionRequired) {
        this.prescriptionRequired = prescriptionRequired;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getPackSizeLabel() {
        return packSizeLabel;
    }

    public void setPackSizeLabel(String packSizeLabel) {
        this.packSizeLabel = packSizeLabel;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getIsBanned() {
        return isBanned;
    }

    public void setIsBanned(String isBanned) {
        this.isBanned = isBanned;
    }

    public String getPackSize() {
        return packSize;
    }

    public void setPackSize(String packSize) {
        this.packSize = packSize;
    }

    public String getPackForm() {
        return packForm;
    }

    public void setPackForm(String packForm) {
        this.packForm = packForm;
    }

    /**
     * The accessor for oPrice is named getOPrice, with a capital O.
     */
    public String getOPrice() {
        return oPrice;
    }

    public void setOPrice(String oPrice) {
        this.oPrice = oPrice;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<Object> getSaltInfo() {
        return saltInfo;
    }

    public void setSaltInfo(List<Object> saltInfo) {
        this.saltInfo = saltInfo;
    }

    public List<Object> getInteraction() {
        return interaction;
    }

    public void setInteraction(List<Object> interaction) {
        this.interaction = interaction;
    }

    /**
     * The accessor for uPrice is named getUPrice, with a capital U.
     */
    public String getUPrice() {
        return uPrice;
    }

    public void setUPrice(String uPrice) {
        this.uPrice = uPrice;
    }

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public String getMedDisabled() {
        return medDisabled;
    }

    public void setMedDisabled(String medDisabled) {
        this.medDisabled = medDisabled;
    }

    public String getMedDeleted() {
        return medDeleted;
    }

    public void setMedDeleted(String medDeleted) {
        this.medDeleted = medDeleted;
    }

    public String getMedVerified() {
        return medVerified;
    }

    public void setMedVerified(String medVerified) {
        this.medVerified = medVerified;
    }

    /**
     * May return null when the JSON had no tags key.
     */
    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSubstitutesCount() {
        return substitutesCount;
    }

    public void setSubstitutesCount(String substitutesCount) {
        this.substitutesCount = substitutesCount;
    }

}
