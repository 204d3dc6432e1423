/*
 * A Gson-mapped pair of strings for one prescription attachment, a type and a file name. Both are
 * read from "type" and "fileName", passed on unchanged, and can also go through Java
 * serialization.
 */
package tallatra.com.orders2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PrescriptionFile implements Serializable {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("fileName")
    @Expose
    private String fileName;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

}
