/*
 * One contact desk as Gson parses it: a title and content text, an email address and a list of
 * phone numbers. ConfigResData uses it for both of its desks.
 */
package tallatra.com.med_v_7_2.doctor_detail_param;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one contact desk: title, content, email and phone numbers.
 */
public class ServiceInfo {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("content")
    @Expose
    private String content;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * A list, since a desk can give several numbers; it is null when the phone key is missing.
     */
    @SerializedName("phone")
    @Expose
    private List<String> phone = null;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getEmail() {
        return email;
    }

    public List<String> getPhone() {
        return phone;
    }

}
