/*
 * Adds shppingCost, shippSetupOrderCostUpTo, outSide and orderCodCharges to the inherited status
 * and message; all four are text and stay null when their key is absent.
 */
package tallatra.com.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import tallatra.com.payment.paytm_model;

/**
 * Gson reply of verify_service_loc.json; outSide "0" means the pincode is served.
 */
public class ShippingCharges extends paytm_model {

    /**
     * The misspelt key strings must match the server's JSON exactly; correcting the spelling
     * inside an annotation would leave its field null.
     */
    @SerializedName("shppingCost")
    @Expose
    private String shppingCost;
    @SerializedName("shippSetupOrderCostUpTo")
    @Expose
    private String shippSetupOrderCostUpTo;
    /**
     * outSide is never parsed to a number, so compare it as a string.
     */
    @SerializedName("outSide")
    @Expose
    private String outSide;
    @SerializedName("orderCodCharges")
    @Expose
    private String orderCodCharges;

    public String getShppingCost() {
        return shppingCost;
    }

    public String getShippSetupOrderCostUpTo() {
        return shippSetupOrderCostUpTo;
    }

    public String getOutSide() {
        return outSide;
    }

    public String getOrderCodCharges() {
        return orderCodCharges;
    }

}
