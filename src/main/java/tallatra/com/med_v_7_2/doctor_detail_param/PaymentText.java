package tallatra.com.med_v_7_2.doctor_detail_param;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one payment option: active ("0" = offered), title and content text.
 */
public class PaymentText {

    @SerializedName("active")
    @Expose
    private String active;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("content")
    @Expose
    private String content;

    public String getActive() {
        return active;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

}
