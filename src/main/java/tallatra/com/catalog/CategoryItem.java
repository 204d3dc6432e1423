/*
 * Holds one catalog category entry, made of an image string, a name, an int imageMore and a
 * discount string. The constructor sets all four at once, and the accessors then read or replace
 * them with no checks. Both categoryimage() and getCategoryimage() read the image field, and both
 * setCategory and setCategoryimage write it.
 */
package tallatra.com.catalog;

public class CategoryItem {
    private int imageMore;

    public int getImage_more() {
        return imageMore;
    }

    public void setImage_more(int imageMore) {
        this.imageMore = imageMore;
    }


    /**
     * These two fields are package-private, so other classes in this package can read or write
     * them directly as well as through the accessors.
     */
    String categoryImage;
    String categoryName;
    private String catDiscount;


    /**
     * Takes the image string before the name, with imageMore third and the discount last. Passing
     * them in the wrong order compiles but swaps image and name, since both are Strings.
     */
    public CategoryItem(String categoryImage,String categoryName,int imageMore,String catDiscount){
        this.categoryImage=categoryImage;
        this.categoryName=categoryName;

        this.imageMore=imageMore;
        this.catDiscount=catDiscount;
    }

    public String categoryimage(){
        return this.categoryImage;
    }
    public void setCategory(String category){
        this.categoryImage=category;
    }
    public String getCategoryimage(){
        return categoryImage;
    }
    public void setCategoryimage(String category){
        this.categoryImage=category;
    }

    public String getCategory_name(){
        return categoryName;
    }
    public void setCategory_name(String category_name){
        this.categoryName=category_name;
    }
    public String getCat_discount() {
        return catDiscount;
    }

    public void setCat_discount(String catDiscount) {
        this.catDiscount = catDiscount;
    }


}
