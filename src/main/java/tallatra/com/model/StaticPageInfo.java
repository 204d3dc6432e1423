/*
 * Holds five page URLs that Gson reads from one element of the resData list in StaticPageResponse;
 * each is plain text and stays null if its key is missing.
 */
package tallatra.com.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Page URLs of cms_page_list.json.
 */
public class StaticPageInfo {

    /**
     * The key strings in the annotations must match the server's JSON; the field names may change,
     * but the annotation values may not.
     */
    @SerializedName("termsConditions")
    @Expose
    private String termsConditions;
    @SerializedName("privacy")
    @Expose
    private String privacy;
    @SerializedName("contactUs")
    @Expose
    private String contactUs;
    @SerializedName("partner")
    @Expose
    private String partner;
    @SerializedName("aboutTallatra")
    @Expose
    private String aboutTallatra;

    public String getTermsConditions() {
        return termsConditions;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getContactUs() {
        return contactUs;
    }

    public String getPartner() {
        return partner;
    }

    public String getAboutTallatra() {
        return aboutTallatra;
    }

}
