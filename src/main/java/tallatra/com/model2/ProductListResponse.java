/*
 * Gson fills the status, a top_pro_title heading and a list of RelatedProduct from resData; the
 * same type serves several product calls, so a key that a given reply omits stays null, and the
 * list is then null rather than empty.
 */
package tallatra.com.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import tallatra.com.med_v_7_2.RelatedProduct;

/**
 * Gson reply of products.json, search_products.json and top_products.json.
 */
public class ProductListResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("top_pro_title")
    @Expose
    private String top_pro_title;
    @SerializedName("resData")
    @Expose
    private List<RelatedProduct> resData = null;

    public String getStatus() {
        return status;
    }

    public String getTop_pro_title() {
        return top_pro_title;
    }

    public List<RelatedProduct> getResData() {
        return resData;
    }

}
