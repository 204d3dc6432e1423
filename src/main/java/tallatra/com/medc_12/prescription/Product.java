/*
 * Mutable holder for one product's catalog and cart data. Every field except medId is a String,
 * including prices, quantities and the cart maximum, so any arithmetic on them needs parsing by
 * the reader. Accessors return or assign fields with no checks. Most use a Tallatra_product_
 * prefix, but the mmrrrpp pair uses Menear_product_ and medId uses Med_id.
 */
package tallatra.com.medc_12.prescription;

public class Product {


    private String id;
    private String name;
    private String mnf;
    private String qty;
    /**
     * mrp and itemMrp are two distinct price fields with separate accessors, and nothing here
     * keeps them in step.
     */
    private String mrp;
    private String mmrrrpp;
    private String image;
    private String state;
    private String packSizeLabel;
    /**
     * An int kept apart from the String id field, with its own accessors, and 0 until set.
     */
    private int medId;
    private String pf;
    private String pr;
    private String itemMrp;
    private String cartMaxQty;

    /**
     * The accessor prefix here is Menear_product_, not Tallatra_product_, so a search on the
     * common prefix misses this pair.
     */
    public String getMenear_product_mmrrrpp() {
        return mmrrrpp;
    }

    public void setMenear_product_mmrrrpp(String mmrrrpp) {
        this.mmrrrpp = mmrrrpp;
    }

    public String getTallatra_product_itemmrp() {
        return itemMrp;
    }

    public void setTallatra_product_itemmrp(String itemMrp) {
        this.itemMrp = itemMrp;
    }

    public String getTallatra_product_pr() {
        return pr;
    }

    public void setTallatra_product_pr(String pr) {
        this.pr = pr;
    }

    public String getTallatra_product_pf() {
        return pf;
    }

    public void setTallatra_product_pf(String pf) {
        this.pf = pf;
    }

    public int getMed_id() {
        return medId;
    }

    public void setMed_id(int medId) {
        this.medId = medId;
    }


    public String getTallatra_product_id() {
        return id;
    }

    public void setTallatra_product_id(String c) {
        this.id = c;
    }

    public String getTallatra_product_name() {
        return name;
    }

    public void setTallatra_product_name(String c) {
        this.name = c;
    }

    public String getTallatra_product_mnf() {
        return mnf;
    }

    public void setTallatra_product_mnf(String c) {
        this.mnf = c;
    }

    public String getTallatra_product_qty() {
        return qty;
    }

    public void setTallatra_product_qty(String c) {
        this.qty = c;
    }

    public String getTallatra_product_mrp() {
        return mrp;
    }

    /**
     * Placed between the mrp getter and setter. cartMaxQty is a String and is null until set.
     */
    public String getTallatra_product_cartMaxQty() {
        return cartMaxQty;
    }

    public void setTallatra_product_cartMaxQty(String c) {
        this.cartMaxQty = c;
    }

    public void setTallatra_product_mrp(String c) {
        this.mrp = c;
    }

    public String getTallatra_product_state() {
        return state;
    }

    public void setTallatra_product_state(String c) {
        this.state = c;
    }

    public String getTallatra_product_packsizelable() {
        return packSizeLabel;
    }

    public void setTallatra_product_packsizelable(String c) {
        this.packSizeLabel = c;
    }

    public String getTallatra_product_image() {
        return image;
    }

    public void setTallatra_product_image(String c) {
        this.image = c;
    }

}
