package tallatra.com.med_v_7_2;

/**
 * One doctor speciality tile of the home screen: its image path (appended to
 * AppConfig.specialities_url) and its name.
 */
public class Doc_Category {

    private String img_url;
    private String cat_name;
    private int position;

    public Doc_Category(String img_url, String cat_name, int position) {
        this.img_url = img_url;
        this.cat_name = cat_name;
        this.position = position;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getCat_name() {
        return cat_name;
    }
}
