/*
 * Gson model for a FAQ response, holding a status string and the list of FaqList entries under
 * "faqList". The list stays null when the JSON has no faqList key.
 */
package tallatra.com.adapter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class Faq_model {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("faqList")
    @Expose
    private List<FaqList> faqList = null;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<FaqList> getFaqList() {
        return faqList;
    }

    public void setFaqList(List<FaqList> faqList) {
        this.faqList = faqList;
    }

}
