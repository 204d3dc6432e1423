/*
 * Gson fills the stored file name and its display title from the two keys; a missing key leaves
 * null.
 */
package tallatra.com.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One saved prescription file of get_my_saved_rx.json.
 */
public class FileItem {

    @SerializedName("fileName")
    @Expose
    private String fileName;
    @SerializedName("fileTitle")
    @Expose
    private String fileTitle;

    public String getFileName() {
        return fileName;
    }

    public String getFileTitle() {
        return fileTitle;
    }

}
