/*
 * Gson fills status and turns the resData array into Coupon objects; resData stays null when the
 * key is missing.
 */
package tallatra.com.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import tallatra.com.medc_13.Coupon;

/**
 * Gson reply of offers.json: the coupon list.
 */
public class DataListResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("resData")
    @Expose
    private List<Coupon> resData = null;

    public String getStatus() {
        return status;
    }

    public List<Coupon> getResData() {
        return resData;
    }

}
