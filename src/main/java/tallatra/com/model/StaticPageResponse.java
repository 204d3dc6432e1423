/*
 * Wraps the status and a list of StaticPageInfo; the list stays null when resData is absent, and a
 * caller reads its elements to get the URLs.
 */
package tallatra.com.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson reply of cms_page_list.json.
 */
public class StaticPageResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("resData")
    @Expose
    private List<StaticPageInfo> resData = null;

    public String getStatus() {
        return status;
    }

    public List<StaticPageInfo> getResData() {
        return resData;
    }

}
