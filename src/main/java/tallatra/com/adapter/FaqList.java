/*
 * Gson model for one FAQ entry, holding an id read from the "_id" key, a question, an answer and
 * the faqAdded value, all as strings. @Expose marks each field for a Gson built with
 * excludeFieldsWithoutExposeAnnotation, and the getters and setters only read and write the
 * fields.
 */
package tallatra.com.adapter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FaqList {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("faqQuestion")
    @Expose
    private String faqQuestion;
    @SerializedName("faqAnswer")
    @Expose
    private String faqAnswer;
    @SerializedName("faqAdded")
    @Expose
    private String faqAdded;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFaqQuestion() {
        return faqQuestion;
    }

    public void setFaqQuestion(String faqQuestion) {
        this.faqQuestion = faqQuestion;
    }

    public String getFaqAnswer() {
        return faqAnswer;
    }

    public void setFaqAnswer(String faqAnswer) {
        this.faqAnswer = faqAnswer;
    }

    public String getFaqAdded() {
        return faqAdded;
    }

    public void setFaqAdded(String faqAdded) {
        this.faqAdded = faqAdded;
    }

}
