/*
 * Holds two FileItem lists that Gson maps from myRx and myRxOthers; each starts null and stays
 * null when its key is absent, so callers check before iterating.
 */
package tallatra.com.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Saved prescriptions of the buyer: own files and others.
 */
public class RxSharing {

    @SerializedName("myRx")
    @Expose
    private List<FileItem> myRx = null;
    @SerializedName("myRxOthers")
    @Expose
    private List<FileItem> myRxOthers = null;

    public List<FileItem> getMyRx() {
        return myRx;
    }

    public List<FileItem> getMyRxOthers() {
        return myRxOthers;
    }

}
