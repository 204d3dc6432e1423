/*
 * Wraps the status and a list of ShippingAddress read from resData; the list starts null and stays
 * null when the key is absent, which is not the same as an empty list of addresses.
 */
package tallatra.com.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import tallatra.com.tracking.model.ShippingAddress;

/**
 * Gson reply of get_saved_address.json: the saved addresses.
 */
public class ResDataResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("resData")
    @Expose
    private List<ShippingAddress> resData = null;

    public String getStatus() {
        return status;
    }

    public List<ShippingAddress> getResData() {
        return resData;
    }

}
