/*
 * Gson fills the top-level status and the nested resData object. ResData is a static nested class
 * so Gson can create it without an outer instance. Each list stays null when its key is missing,
 * so callers check before looping.
 */
package tallatra.com.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import tallatra.com.med_v_7_2.doctor_detail_param.SpecialitiesList_mod;

/**
 * Gson reply of categories.json: categories, the server app version and doctor specialities.
 */
public class BuyerResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("resData")
    @Expose
    private ResData resData;

    public String getStatus() {
        return status;
    }

    public ResData getResData() {
        return resData;
    }

    public static class ResData {

        @SerializedName("catList")
        @Expose
        private List<CatList> catList = null;
        @SerializedName("MNVersion")
        @Expose
        private String mNVersion;
        @SerializedName("docSpecialList")
        @Expose
        private List<SpecialitiesList_mod> docSpecialList = null;

        public List<CatList> getCatList() {
            return catList;
        }

        public String getMNVersion() {
            return mNVersion;
        }

        public List<SpecialitiesList_mod> getDocSpecialList() {
            return docSpecialList;
        }

    }

}
