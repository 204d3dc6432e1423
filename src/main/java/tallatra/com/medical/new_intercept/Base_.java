/*
 * Holds a flat set of string values read from a JSON response, mapped field by field by Gson
 * through the @SerializedName keys. Gson fills the private fields directly by reflection, so the
 * setters are not on the parsing path. The getters and setters only let other code read or
 * overwrite the values afterwards. A key absent from the JSON leaves its field null, and keys not
 * listed here are ignored.
 */
package tallatra.com.medical.new_intercept;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson and callers use the implicit no-arg one, and every field
 * starts as null.
 */
public class Base_ {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Every field is a String, so Gson reads a JSON number or boolean here as its text, while an
     * object or array in place of a string makes parsing throw.
     */
    @SerializedName("base_path")
    @Expose
    private String basePath;
    @SerializedName("base_user")
    @Expose
    private String baseUser;
    @SerializedName("base_doctor")
    @Expose
    private String baseDoctor;
    @SerializedName("im_product")
    @Expose
    private String imProduct;
    @SerializedName("im_category")
    @Expose
    private String imCategory;
    @SerializedName("im_orders")
    @Expose
    private String imOrders;
    @SerializedName("im_icons")
    @Expose
    private String imIcons;
    @SerializedName("im_coupons")
    @Expose
    private String imCoupons;
    @SerializedName("doc_terms_url")
    @Expose
    private String docTermsUrl;
    @SerializedName("terms_url")
    @Expose
    private String termsUrl;
    @SerializedName("paytm_checksum")
    @Expose
    private String paytmChecksum;
    @SerializedName("paytm_verifychecksum")
    @Expose
    private String paytmVerifychecksum;
    @SerializedName("logo_app_payment")
    @Expose
    private String logoAppPayment;
    @SerializedName("empty_dr_search")
    @Expose
    private String emptyDrSearch;
    @SerializedName("clinic_empty")
    @Expose
    private String clinicEmpty;
    @SerializedName("dr_bg")
    @Expose
    private String drBg;
    @SerializedName("doctor_image")
    @Expose
    private String doctorImage;
    @SerializedName("specialities_url")
    @Expose
    private String specialitiesUrl;
    /**
     * The field name blogUrl differs from its accessor names below; Gson uses only the annotation
     * key, so either name can change without affecting parsing.
     */
    @SerializedName("blog_url")
    @Expose
    private String blogUrl;

    /**
     * The accessors do no copying, checking or defaulting, so each getter returns null for any key
     * the response lacked.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public String getBaseUser() {
        return baseUser;
    }

    public void setBaseUser(String baseUser) {
        this.baseUser = baseUser;
    }

    public String getBaseDoctor() {
        return baseDoctor;
    }

    public void setBaseDoctor(String baseDoctor) {
        this.baseDoctor = baseDoctor;
    }

    public String getImProduct() {
        return imProduct;
    }

    public void setImProduct(String imProduct) {
        this.imProduct = imProduct;
    }

    public String getImCategory() {
        return imCategory;
    }

    public void setImCategory(String imCategory) {
        this.imCategory = imCategory;
    }

    public String getImOrders() {
        return imOrders;
    }

    public void setImOrders(String imOrders) {
        this.imOrders = imOrders;
    }

    public String getImIcons() {
        return imIcons;
    }

    public void setImIcons(String imIcons) {
        this.imIcons = imIcons;
    }

    public String getImCoupons() {
        return imCoupons;
    }

    public void setImCoupons(String imCoupons) {
        this.imCoupons = imCoupons;
    }

    public String getDocTermsUrl() {
        return docTermsUrl;
    }

    public void setDocTermsUrl(String docTermsUrl) {
        this.docTermsUrl = docTermsUrl;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public void setTermsUrl(String termsUrl) {
        this.termsUrl = termsUrl;
    }

    public String getPaytmChecksum() {
        return paytmChecksum;
    }

    public void setPaytmChecksum(String paytmChecksum) {
        this.paytmChecksum = paytmChecksum;
    }

    public String getPaytmVerifychecksum() {
        return paytmVerifychecksum;
    }

    public void setPaytmVerifychecksum(String paytmVerifychecksum) {
        this.paytmVerifychecksum = paytmVerifychecksum;
    }

    public String getLogoAppPayment() {
        return logoAppPayment;
    }

    public void setLogoAppPayment(String logoAppPayment) {
        this.logoAppPayment = logoAppPayment;
    }

    public String getEmptyDrSearch() {
        return emptyDrSearch;
    }

    public void setEmptyDrSearch(String emptyDrSearch) {
        this.emptyDrSearch = emptyDrSearch;
    }

    public String getClinicEmpty() {
        return clinicEmpty;
    }

    public void setClinicEmpty(String clinicEmpty) {
        this.clinicEmpty = clinicEmpty;
    }

    public String getDrBg() {
        return drBg;
    }

    public void setDrBg(String drBg) {
        this.drBg = drBg;
    }

    public String getDoctorImage() {
        return doctorImage;
    }

    public void setDoctorImage(String doctorImage) {
        this.doctorImage = doctorImage;
    }

    public String getSpecialitiesUrl() {
        return specialitiesUrl;
    }

    public void setSpecialitiesUrl(String specialitiesUrl) {
        this.specialitiesUrl = specialitiesUrl;
    }

    /**
     * These accessors are named getBlog_url and setBlog_url rather than getBlogUrl, so code that
     * derives property names from getters sees this property as "blog_url".
     */
    public String getBlog_url() {
        return blogUrl;
    }

    public void setBlog_url(String blogUrl) {
        this.blogUrl = blogUrl;
    }

}
