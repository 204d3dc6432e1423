/*
 * Gson maps each JSON key named in SerializedName onto the matching private field; callers only
 * read the values through the getters. The Expose marks matter only when the Gson instance is
 * built to skip fields that lack them. A field whose key is missing from the reply stays null.
 */
package tallatra.com.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One buyer record, as sent in "buyerData" by login.json and get_profile_info.json.
 */
public class BuyerAccount {

    /**
     * The server's "_id" key is mapped to a plain field name.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("buyerName")
    @Expose
    private String buyerName;
    @SerializedName("buyerPhone")
    @Expose
    private String buyerPhone;
    @SerializedName("buyerEmail")
    @Expose
    private String buyerEmail;
    @SerializedName("buyerDob")
    @Expose
    private String buyerDob;
    @SerializedName("buyerGender")
    @Expose
    private String buyerGender;
    /**
     * Kept as text exactly as sent; callers convert it to a number if they need one.
     */
    @SerializedName("buyerMNcash")
    @Expose
    private String buyerMNcash;
    @SerializedName("buyerReferralID")
    @Expose
    private String buyerReferralID;

    public String getId() {
        return id;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public String getBuyerPhone() {
        return buyerPhone;
    }

    public String getBuyerEmail() {
        return buyerEmail;
    }

    public String getBuyerDob() {
        return buyerDob;
    }

    public String getBuyerGender() {
        return buyerGender;
    }

    public String getBuyerMNcash() {
        return buyerMNcash;
    }

    public String getBuyerReferralID() {
        return buyerReferralID;
    }

}
