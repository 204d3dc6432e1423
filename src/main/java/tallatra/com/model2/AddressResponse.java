/*
 * Adds the saved ShippingAddress to the inherited status and message; getAddress returns null when
 * the reply has no address key.
 */
package tallatra.com.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import tallatra.com.payment.paytm_model;
import tallatra.com.tracking.model.ShippingAddress;

/**
 * Gson reply of save_address.json: the saved address.
 */
public class AddressResponse extends paytm_model {

    @SerializedName("address")
    @Expose
    private ShippingAddress address;

    public ShippingAddress getAddress() {
        return address;
    }

}
