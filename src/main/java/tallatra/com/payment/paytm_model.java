/*
 * Gson-mapped reply carrying a status and a message. Both are strings, so status values are
 * compared as text rather than as a boolean.
 */
package tallatra.com.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class paytm_model {
@SerializedName("status")
@Expose
private String status;
@SerializedName("message")
@Expose
private String message;

public String getStatus() {
return status;
}

public void setStatus(String status) {
this.status = status;
}

public String getMessage() {
return message;
}

public void setMessage(String message) {
this.message = message;
}

}
