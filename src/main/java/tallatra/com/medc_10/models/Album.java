package tallatra.com.medc_10.models;

/**
 * One image folder of the device gallery: its name and the path of the image shown as its cover.
 */
public class Album {

    public String name;
    public String cover;

    public Album(String name, String cover) {
        this.name = name;
        this.cover = cover;
    }
}
