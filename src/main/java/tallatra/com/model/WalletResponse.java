/*
 * Gson fills the status and one nested ResData object, which carries the balance, the expiry, the
 * history list and the extra counts and limits. DataResponse reuses the whole record by extending
 * it. Every value is text apart from the history list, and any key the reply lacks leaves its
 * field null.
 */
package tallatra.com.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson reply of get_mn_cash.json: balance, expiry and history; with rx_request_count (DataResponse)
 * also the notice count, the COD limit and the wallet's usage cap.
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

    public ResData getResData() {
        return resData;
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
        /**
         * The history list starts null and stays null, not empty, when mnCashHistory is absent.
         */
        @SerializedName("mnCashHistory")
        @Expose
        private List<MnCashTransaction> mnCashHistory = null;
        /**
         * These three values are absent from some replies, and then their getters return null, so
         * callers must not assume they are set.
         */
        @SerializedName("notifyCount")
        @Expose
        private String notifyCount;
        @SerializedName("cod_limit")
        @Expose
        private String cod_limit;
        @SerializedName("mncash_cash_usage")
        @Expose
        private String mncash_cash_usage;

        public String getContent() {
            return content;
        }

        public String getMnCash() {
            return mnCash;
        }

        public String getBuyerMNcashExpiry() {
            return buyerMNcashExpiry;
        }

        public List<MnCashTransaction> getMnCashHistory() {
            return mnCashHistory;
        }

        public String getNotifyCount() {
            return notifyCount;
        }

        public String getCod_limit() {
            return cod_limit;
        }

        public String getMncash_cash_usage() {
            return mncash_cash_usage;
        }

    }

}
