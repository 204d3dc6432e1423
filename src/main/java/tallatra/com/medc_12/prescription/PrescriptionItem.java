/*
 * Mutable holder for one prescription line: an image position, a per-item quantity and units, all
 * kept as strings, plus an int prescription id. Each accessor returns or assigns its field
 * directly. The accessor names use snake-case spellings that differ from the field names, so trace
 * uses by accessor name.
 */
package tallatra.com.medc_12.prescription;

public class PrescriptionItem {


    private String imagePosition;
    private String itemIndividualQty;
    private String itemUnits;
    private int itemPrescriptionId;


    public int getItem_presction_id() {
        return itemPrescriptionId;
    }

    public void setItem_presction_id(int item_presction_id) {
        this.itemPrescriptionId = item_presction_id;
    }

    public String getImage_position() {
        return imagePosition;
    }

    public void setImage_position(String image_position) {
        this.imagePosition = image_position;
    }

    public String getItem_indivitual_qty() {
        return itemIndividualQty;
    }

    public void setItem_indivitual_qty(String item_indivitual_qty) {
        this.itemIndividualQty = item_indivitual_qty;
    }

    public String getItem_units() {
        return itemUnits;
    }

    public void setItem_units(String item_units) {
        this.itemUnits = item_units;
    }

}
