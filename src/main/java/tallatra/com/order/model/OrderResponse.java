/*
 * Gson-mapped envelope holding a status flag and a list of OrderDetails.
 */
package tallatra.com.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderResponse {

/**
 * Boxed Boolean: it is null when the key is missing, so check it before using it in a condition.
 */
@SerializedName("status")
@Expose
private Boolean status;
@SerializedName("orderInfo")
@Expose
private List<OrderDetails> orderInfo = null;

public Boolean getStatus() {
return status;
}

public void setStatus(Boolean status) {
this.status = status;
}

public List<OrderDetails> getOrderInfo() {
return orderInfo;
}

public void setOrderInfo(List<OrderDetails> orderInfo) {
this.orderInfo = orderInfo;
}

}
