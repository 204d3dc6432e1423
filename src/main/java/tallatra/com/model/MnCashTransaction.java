/*
 * One wallet history entry, filled by Gson from the JSON keys named in the annotations and read
 * back through getters only; WalletResponse.ResData holds a list of these in mnCashHistory.
 */
package tallatra.com.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One wallet history entry; dates are epoch seconds as text.
 */
public class MnCashTransaction {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("mnCash")
    @Expose
    private String mnCash;
    @SerializedName("mnCashEvent")
    @Expose
    private String mnCashEvent;
    /**
     * All values arrive as text, amounts and dates included, so callers must convert them; a key
     * absent from the reply leaves its field null.
     */
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("expiryOn")
    @Expose
    private String expiryOn;
    @SerializedName("expiredOn")
    @Expose
    private String expiredOn;

    public String getType() {
        return type;
    }

    public String getMnCash() {
        return mnCash;
    }

    public String getMnCashEvent() {
        return mnCashEvent;
    }

    public String getDate() {
        return date;
    }

    public String getExpiryOn() {
        return expiryOn;
    }

    public String getExpiredOn() {
        return expiredOn;
    }

}
