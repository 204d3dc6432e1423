/*
 * Carries one prescription item as an int id plus six strings for path, state, type, uri, audn and
 * aufl values. Nothing is derived, checked or converted: each setter just overwrites its field and
 * each getter returns it.
 */
package tallatra.com.medc_12.prescription;

/**
 * Plain holder. Fields are camel case, but accessors use the upper-case TALLATRA_PRES_ITEMS_ names.
 * The id is 0 and every string is null until set.
 */
public class PrescriptionItemRecord {

    /**
     * Because this starts at 0, an item whose id was never set cannot be told apart from one set
     * to 0.
     */
    private int tallaTraPresItemsId;
    private String tallaTraPresItemsPath;
    private String tallaTraPresItemsState;
    private String tallaTraPresItemsType;
    /**
     * Held as plain text, not as an android.net.Uri, so this class does no parsing of it.
     */
    private String tallaTraPresItemsUri;
    /**
     * Stored exactly as passed, including null, and the getter hands back the same reference.
     */
    private String tallaTraPresItemsAudn;
    private String tallaTraPresItemsAufl;

    public String getTALLATRA_PRES_ITEMS_AUFL() {
        return tallaTraPresItemsAufl;
    }

    public void setTALLATRA_PRES_ITEMS_AUFL(String aufl) {
        this.tallaTraPresItemsAufl = aufl;
    }

    public String getTALLATRA_PRES_ITEMS_AUDN() {
        return tallaTraPresItemsAudn;
    }

    public void setTALLATRA_PRES_ITEMS_AUDN(String audn) {
        this.tallaTraPresItemsAudn = audn;
    }

    public String getTALLATRA_PRES_ITEMS_URI() {
        return tallaTraPresItemsUri;
    }

    public void setTALLATRA_PRES_ITEMS_URI(String uri) {
        this.tallaTraPresItemsUri = uri;
    }

    public int getTALLATRA_PRES_ITEMS_ID() {
        return tallaTraPresItemsId;
    }

    public void setTALLATRA_PRES_ITEMS_ID(int id) {
        this.tallaTraPresItemsId = id;
    }

    public String getTALLATRA_PRES_ITEMS_PATH() {
        return tallaTraPresItemsPath;
    }

    public void setTALLATRA_PRES_ITEMS_PATH(String path) {
        this.tallaTraPresItemsPath = path;
    }

    public String getTALLATRA_PRES_ITEMS_STATE() {
        return tallaTraPresItemsState;
    }

    public void setTALLATRA_PRES_ITEMS_STATE(String state) {
        this.tallaTraPresItemsState = state;
    }

    public String getTALLATRA_PRES_ITEMS_TYPE() {
        return tallaTraPresItemsType;
    }

    public void setTALLATRA_PRES_ITEMS_TYPE(String type) {
        this.tallaTraPresItemsType = type;
    }
}
