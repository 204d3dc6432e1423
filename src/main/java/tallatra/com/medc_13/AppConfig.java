/*
 * Holds process-wide settings in public static fields: base URLs copied from ApiUrls, a fixed OTP
 * delimiter, and URL and image strings that start empty and can be reassigned by any code. Two
 * static lists are replaced through their setters. The nested ModelType and ModelParams classes
 * expose further values.
 */
package tallatra.com.medc_13;

import java.util.ArrayList;
import java.util.List;

import tallatra.com.model.CatList;
import tallatra.com.catalog.CategoryItem;

public class AppConfig {

    /**
     * These copy the ApiUrls values once, when AppConfig is initialized. Later changes to ApiUrls
     * do not reach them.
     */
    public static String BaseUrl = ApiUrls.BaseUrl;
    public static String SubUrl = ApiUrls.SubUrl;
    public static String docSubUrl = ApiUrls.Base_doc;
    public final static String OTP_DELIMITER = ":";
    public static String IMG_BaseUrl = ApiUrls.IMG_BaseUrl;
    public static String IM_ORGIN = "";
    public static String IM_PRoduct = "";
    public static String IM_Orders = "";
    public static String IM_Icons = "";
    public static String IM_Coupons = "";
    public static String doc_terms_url = "";
    public static String terms_url = "";
    public static String paytm_checksum = "";
    public static String paytm_verifychecksum = "";
    public static String logo_app_payment = "";
    public static String empty_dr_search = "";
    public static String clinic_empty = "";
    public static String dr_bg = "";

    public static String doctor_image = "";
    public static String specialities_url = "";
    public static String blog_url = "";

    /**
     * IM_URL and LoginApi copy IMG_BaseUrl and SubUrl when ModelType is first initialized. If
     * those AppConfig fields are reassigned afterwards, these keep the old values.
     */
    public static class ModelType {
       public static String IM_URL = IMG_BaseUrl;
       public static String LoginApi = SubUrl;
        public static final String doc = docSubUrl;




    }


    public static List<CatList> DString = new ArrayList<CatList>();

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getDString.
     */
    public static void setDString(List<CatList> DString) {

        AppConfig.DString = DString;
    }

    public static List<CatList> getDString() {
        return DString;
    }


    public static List<CategoryItem> OString = new ArrayList<CategoryItem>();

    public static void setOString(List<CategoryItem> OString) {

        AppConfig.OString = OString;
    }

    public static List<CategoryItem> getOString() {
        return OString;
    }


    public static class ModelParams {
        public static String BuyerPhoneNumber = "";
        public static final String MnUserId = "";
        public static final String PageNo = "";
        public static final String CategoryId = "";
        public static final String ReferralCode = "";
        public static final String SearchKey ="";

    }


}
