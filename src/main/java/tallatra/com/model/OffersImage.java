/*
 * One banner entry as Gson reads it into the lists of OffersResponse; it carries the same four
 * values as Offer_image, which is built by its constructor instead.
 */
package tallatra.com.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One banner of get_offers_images.json.
 */
public class OffersImage {

    @SerializedName("day")
    @Expose
    private String day;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("tag")
    @Expose
    private String tag;
    /**
     * type is text here too and is compared against the same codes that Offer_image documents.
     */
    @SerializedName("type")
    @Expose
    private String type;

    public String getDay() {
        return day;
    }

    public String getUrl() {
        return url;
    }

    public String getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

}
