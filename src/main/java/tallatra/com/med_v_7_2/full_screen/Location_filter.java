/*
 * Holds two strings, speName and speSelect, given to the constructor and later read or replaced
 * through the getSpe_ and setSpe_ methods. Neither value is checked, so a null is stored as given.
 */
package tallatra.com.med_v_7_2.full_screen;

public class Location_filter {
    private String speName;
    private String speSelect;

    public Location_filter(String speName, String speSelect) {
        this.speName = speName;
        this.speSelect = speSelect;
    }

    public String getSpe_name() {
        return speName;
    }

    public void setSpe_name(String speName) {
        this.speName = speName;
    }
    public String getSpe_select() {
        return speSelect;
    }

    public void setSpe_select(String speSelect) {
        this.speSelect = speSelect;
    }
}
