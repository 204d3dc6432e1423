package tallatra.com.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import tallatra.com.med_v_7_2.RelatedProduct;

/**
 * Gson reply of product_substitutes.json.
 */
public class SubstitutesResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("resData")
    @Expose
    private List<RelatedProduct> resData = null;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<RelatedProduct> getResData() {
        return resData;
    }

    public void setResData(List<RelatedProduct> resData) {
        this.resData = resData;
    }

}
