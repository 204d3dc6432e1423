/*
 * Carries the name, address and phone fields of the nested deliveryBoyInfo object as plain Strings
 * bound to JSON keys by @SerializedName; its accessors only read and replace them.
 */
package tallatra.com.tracking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliveryBoy {
    /**
     * Each of the three fields is null when its key is absent from the JSON, so display code must
     * guard against it.
     */
    @SerializedName("deliveryBoyName")
    @Expose
    private String deliveryBoyName;
    @SerializedName("deliveryBoyAddress")
    @Expose
    private String deliveryBoyAddress;
    @SerializedName("deliveryBoyPhone")
    @Expose
    private String deliveryBoyPhone;

    public String getDeliveryBoyName() {
        return deliveryBoyName;
    }

    public void setDeliveryBoyName(String deliveryBoyName) {
        this.deliveryBoyName = deliveryBoyName;
    }

    public String getDeliveryBoyAddress() {
        return deliveryBoyAddress;
    }

    public void setDeliveryBoyAddress(String deliveryBoyAddress) {
        this.deliveryBoyAddress = deliveryBoyAddress;
    }

    public String getDeliveryBoyPhone() {
        return deliveryBoyPhone;
    }

    public void setDeliveryBoyPhone(String deliveryBoyPhone) {
        this.deliveryBoyPhone = deliveryBoyPhone;
    }
}
