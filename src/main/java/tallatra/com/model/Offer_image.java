package tallatra.com.model;

/**
 * A banner as the home screen keeps it: day, image url, tag and type ("0" by tag, "1" medicine
 * category, "2" doctor speciality).
 */
public class Offer_image {

    private String day;
    private String url;
    private String tag;
    private String type;

    public Offer_image(String day, String url, String tag, String type) {
        this.day = day;
        this.url = url;
        this.tag = tag;
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

}
