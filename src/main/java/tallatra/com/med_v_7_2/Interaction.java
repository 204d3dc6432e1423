/*
 * Gson model for one interaction entry, mapping the JSON keys description, show_alert, tag,
 * key_name, label and display_text to string fields with plain getters and setters. Every field is
 * marked for exposure and stays null when its key is absent.
 */
package tallatra.com.med_v_7_2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Interaction {

    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("show_alert")
    @Expose
    private String showAlert;
    @SerializedName("tag")
    @Expose
    private String tag;
    @SerializedName("key_name")
    @Expose
    private String keyName;
    @SerializedName("label")
    @Expose
    private String label;

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    /**
     * Declared after its accessors. Gson maps it by the serialized key, so field order does not
     * matter.
     */
    @SerializedName("display_text")
    @Expose
    private String displayText;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShowAlert() {
        return showAlert;
    }

    public void setShowAlert(String showAlert) {
        this.showAlert = showAlert;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
