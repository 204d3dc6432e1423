/*
 * Gson fills the name, image reference and discount of one category, all as strings; a missing key
 * leaves its field null.
 */
package tallatra.com.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One product category of categories.json.
 */
public class CatList {

    @SerializedName("catName")
    @Expose
    private String catName;
    @SerializedName("catImage")
    @Expose
    private String catImage;
    @SerializedName("catDiscount")
    @Expose
    private String catDiscount;

    public String getCatName() {
        return catName;
    }

    public String getCatImage() {
        return catImage;
    }

    public String getCatDiscount() {
        return catDiscount;
    }

}
