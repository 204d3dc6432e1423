package tallatra.com.model2;

/**
 * One prescription item to upload: a local image path (sent as a file part) or a server file
 * name (sent in prescription_image_url); the unused one is "".
 */
public class MediaInfo {

    private String image_array_str;
    private String url_array_str;
    private String voice_array_str;

    public MediaInfo(String image_array_str, String url_array_str, String voice_array_str) {
        this.image_array_str = image_array_str;
        this.url_array_str = url_array_str;
        this.voice_array_str = voice_array_str;
    }

    public String getImage_array_str() {
        return image_array_str;
    }

    public String getUrl_array_str() {
        return url_array_str;
    }

}
