/*
 * Gson fills the status and two lists of OffersImage; each list starts null and stays null when
 * its key is absent from the reply.
 */
package tallatra.com.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson reply of get_offers_images.json: bottom and top banners.
 */
public class OffersResponse {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * The offersImage key carries the bottom banners and offersTopBanner carries the top ones.
     */
    @SerializedName("offersImage")
    @Expose
    private List<OffersImage> offersImage = null;
    @SerializedName("offersTopBanner")
    @Expose
    private List<OffersImage> offersTopBanner = null;

    public String getStatus() {
        return status;
    }

    public List<OffersImage> getOffersImage() {
        return offersImage;
    }

    public List<OffersImage> getOffersTopBanner() {
        return offersTopBanner;
    }

}
