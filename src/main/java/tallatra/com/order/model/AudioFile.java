/*
 * Gson-mapped holder for an audio file's name and duration. Both are kept as strings, so no
 * parsing or format check happens here.
 */
package tallatra.com.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable, and both fields are plain strings, so an instance can be passed through Java
 * serialization as it is.
 */
public class AudioFile implements Serializable
{
    @SerializedName("fileName")
    @Expose
    private String fileName;
    @SerializedName("fileDuration")
    @Expose
    private String fileDuration;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileDuration() {
        return fileDuration;
    }

    public void setFileDuration(String fileDuration) {
        this.fileDuration = fileDuration;
    }
}
