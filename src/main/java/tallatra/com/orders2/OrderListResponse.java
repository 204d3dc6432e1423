/*
 * Top-level Gson target for an order-list reply. It holds a status string, the useMnCash and
 * mnCashMsg strings, and an array under "orders" whose elements are each read into an Order2. The
 * accessors only return or replace the stored values.
 */
package tallatra.com.orders2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderListResponse {

    @SerializedName("useMnCash")
    @Expose
    private String useMnCash;
    @SerializedName("mnCashMsg")
    @Expose
    private String mnCashMsg;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Stays null if "orders" is missing or null in the reply. An empty JSON array gives an empty
     * list instead, so callers should handle both cases.
     */
    @SerializedName("orders")
    @Expose
    private List<Order2> orders = null;

    public String getUseMnCash() {
        return useMnCash;
    }

    public void setUseMnCash(String useMnCash) {
        this.useMnCash = useMnCash;
    }

    public String getMnCashMsg() {
        return mnCashMsg;
    }

    public void setMnCashMsg(String mnCashMsg) {
        this.mnCashMsg = mnCashMsg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Order2> getOrders() {
        return orders;
    }

    public void setOrders(List<Order2> orders) {
        this.orders = orders;
    }

}
