/*
 * Gson model of the product-details reply: a status text plus resData holding RelatedProduct
 * entries; resData stays null when the key is absent, so callers check before reading the first
 * item.
 */
package tallatra.com.med_v_7_2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson reply of product_details.json: the product as a one-item list.
 */
public class Detail_Main {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("resData")
    @Expose
    private List<RelatedProduct> resData = null;

    public String getStatus() {
        return status;
    }

    public List<RelatedProduct> getResData() {
        return resData;
    }

}
