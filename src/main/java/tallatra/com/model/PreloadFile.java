package tallatra.com.model;

/**
 * A saved prescription as the pickers show it: its title and its full image URL.
 */
public class PreloadFile {

    private String preload_image;
    private String preload_path;

    public PreloadFile(String preload_image, String preload_path) {
        this.preload_image = preload_image;
        this.preload_path = preload_path;
    }

    public String getPreload_image() {
        return preload_image;
    }

    public String getPreload_path() {
        return preload_path;
    }

}
