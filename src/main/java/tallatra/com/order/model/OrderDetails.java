/*
 * Gson-mapped record of one order: two identifiers, the buyer id, two money amounts, and lists of
 * cart items and prescription files read from the same JSON object. Gson fills each field from the
 * key named in its annotation, and the accessors pass values through with no validation.
 */
package tallatra.com.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import tallatra.com.orders2.PrescriptionFile;
import tallatra.com.model2.CartItem;

public class OrderDetails {

    /**
     * Reads the JSON key "_id". It is separate from orderID below, which maps its own key.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("orderBuyerId")
    @Expose
    private String orderBuyerId;
    /**
     * Boxed Double, so an absent key leaves null, and unboxing it without a check throws.
     */
    @SerializedName("orderAmount")
    @Expose
    private Double orderAmount;
    @SerializedName("orderTotalAmount")
    @Expose
    private Double orderTotalAmount;
    @SerializedName("orderID")
    @Expose
    private String orderID;
    /**
     * The explicit null matches the default. A missing cartItems key leaves the list null rather
     * than empty.
     */
    @SerializedName("cartItems")
    @Expose
    private List<CartItem> cartItems = null;
    @SerializedName("prescriptionImages")
    @Expose
    private List<PrescriptionFile> prescriptionImages = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderBuyerId() {
        return orderBuyerId;
    }

    public void setOrderBuyerId(String orderBuyerId) {
        this.orderBuyerId = orderBuyerId;
    }

    public List<CartItem> getCartItems() {
        return cartItems;
    }

    /**
     * Stores the caller's list reference without copying, so later edits to that list show through
     * this object.
     */
    public void setCartItems(List<CartItem> cartItems) {
        this.cartItems = cartItems;
    }

    public Double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(Double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public Double getOrderTotalAmount() {
        return orderTotalAmount;
    }

    public void setOrderTotalAmount(Double orderTotalAmount) {
        this.orderTotalAmount = orderTotalAmount;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public List<PrescriptionFile> getPrescriptionImages() {
        return prescriptionImages;
    }

    public void setPrescriptionImages(List<PrescriptionFile> prescriptionImages) {
        this.prescriptionImages = prescriptionImages;
    }

}
