package tallatra.com.medc_10;

/**
 * One cell of the prescription grid: an image (visible_gone "1") or a voice recording ("2").
 * thunb_or_URL is "Thumb" for a local file and "URL" for an uploaded one.
 */
public class Record {

    private String image_path;
    private String extra1;
    private String extra2;
    private String visible_gone;
    private long mLength;
    private String filename;
    private String type_code;
    private String thunb_or_URL;

    public Record(String image_path, String extra1, String extra2, String visible_gone, int mLength,
                  String filename, String type_code, String thunb_or_URL) {
        this.image_path = image_path;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.visible_gone = visible_gone;
        this.mLength = mLength;
        this.filename = filename;
        this.type_code = type_code;
        this.thunb_or_URL = thunb_or_URL;
    }

    public String getImage_path() {
        return image_path;
    }

    public String getVisible_gone() {
        return visible_gone;
    }

    public long getmLength() {
        return mLength;
    }

    public String getFilename() {
        return filename;
    }

    public String getThunb_or_URL() {
        return thunb_or_URL;
    }
}
