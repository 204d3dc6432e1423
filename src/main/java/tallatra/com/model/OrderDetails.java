package tallatra.com.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of get_ongoing_order.json: the latest order and appointment of the buyer.
 * orderID is the order number shown, orderId the order's _id; orderAdded is epoch seconds.
 */
public class OrderDetails {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("orderID")
    @Expose
    private String orderID;
    @SerializedName("orderId")
    @Expose
    private String orderId;
    @SerializedName("orderMesage")
    @Expose
    private String orderMesage;
    @SerializedName("orderAdded")
    @Expose
    private String orderAdded;
    @SerializedName("bookID")
    @Expose
    private String bookID;
    @SerializedName("bookMessage")
    @Expose
    private String bookMessage;

    public String getStatus() {
        return status;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderMesage() {
        return orderMesage;
    }

    public String getOrderAdded() {
        return orderAdded;
    }

    public String getBookID() {
        return bookID;
    }

    public String getBookMessage() {
        return bookMessage;
    }

}
