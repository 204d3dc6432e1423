package tallatra.com.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson reply of get_mn_cash.json (two-field form): balance, expiry and history.
 */
public class WalletResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("resData")
    @Expose
    private ResData resData;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ResData getResData() {
        return resData;
    }

    public void setResData(ResData resData) {
        this.resData = resData;
    }

    public static class ResData {

        @SerializedName("content")
        @Expose
        private String content;
        @SerializedName("mnCash")
        @Expose
        private String mnCash;
        @SerializedName("buyerMNcashExpiry")
        @Expose
        private String buyerMNcashExpiry;
        @SerializedName("mnCashHistory")
        @Expose
        private List<MnCashTransaction> mnCashHistory = null;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getMnCash() {
            return mnCash;
        }

        public void setMnCash(String mnCash) {
            this.mnCash = mnCash;
        }

        public String getBuyerMNcashExpiry() {
            return buyerMNcashExpiry;
        }

        public void setBuyerMNcashExpiry(String buyerMNcashExpiry) {
            this.buyerMNcashExpiry = buyerMNcashExpiry;
        }

        public List<MnCashTransaction> getMnCashHistory() {
            return mnCashHistory;
        }

        public void setMnCashHistory(List<MnCashTransaction> mnCashHistory) {
            this.mnCashHistory = mnCashHistory;
        }

    }

}
