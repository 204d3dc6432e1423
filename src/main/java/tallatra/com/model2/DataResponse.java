package tallatra.com.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of get_mn_cash.json (form with rx_request_count).
 */
public class DataResponse {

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

        public void setContent(String content) {
            this.content = content;
        }

        public String getMnCash() {
            return mnCash;
        }

        public void setMnCash(String mnCash) {
            this.mnCash = mnCash;
        }

        public String getNotifyCount() {
            return notifyCount;
        }

        public void setNotifyCount(String notifyCount) {
            this.notifyCount = notifyCount;
        }

        public String getCod_limit() {
            return cod_limit;
        }

        public void setCod_limit(String cod_limit) {
            this.cod_limit = cod_limit;
        }

        public String getMncash_cash_usage() {
            return mncash_cash_usage;
        }

        public void setMncash_cash_usage(String mncash_cash_usage) {
            this.mncash_cash_usage = mncash_cash_usage;
        }

    }

}
