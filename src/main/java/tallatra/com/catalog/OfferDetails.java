/*
 * Carries an offer's text plus the strings extra and vis_gone as public mutable fields. The
 * three-argument constructor fills those, and callers can reassign any of them directly or through
 * the setters.
 */
package tallatra.com.catalog;

public class OfferDetails
 {

    public String extra;




    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getOffertext() {
        return offertext;
    }

    public void setOffertext(String offertext) {
        this.offertext = offertext;
    }

    public String offertext;

    public String getDeliverydate() {
        return deliverydate;
    }

    public void setDeliverydate(String deliverydate) {
        this.deliverydate = deliverydate;
    }

    /**
     * The constructor has no parameter for this field, so it stays null until setDeliverydate or a
     * direct assignment gives it a value.
     */
    public String deliverydate;



    public String getVis_gone() {
        return vis_gone;
    }

    public void setVis_gone(String vis_gone) {
        this.vis_gone = vis_gone;
    }

    public String vis_gone;




    public OfferDetails(String extra, String offertext, String vis_gone) {
        this.extra=extra;
       this.offertext=offertext;
        this.deliverydate=deliverydate;
        this.vis_gone=vis_gone;
    }
}
