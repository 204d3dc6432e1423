/*
 * Wraps the status and a list of RxSharing groups; the list stays null when rxData is absent, so
 * getRxData can return null.
 */
package tallatra.com.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson reply of get_my_saved_rx.json.
 */
public class RxDataResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("rxData")
    @Expose
    private List<RxSharing> rxData = null;

    public String getStatus() {
        return status;
    }

    public List<RxSharing> getRxData() {
        return rxData;
    }

}
