/*
 * Walks the catalogue from the category grid to one category's product list and adds a product
 * from the list. It then opens a search the way the home screen sends it and waits for paging to
 * finish. The counts come from the stub catalogue: eight categories, two Pain Relief products and
 * five matches for "tablet".
 */
package tallatra.com.shop;

import static org.junit.Assert.assertEquals;

import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tallatra.com.R;
import tallatra.com.TestServer;
import tallatra.com.address.ChooseMedicineActivity;
import tallatra.com.address.ChooseMedicineActivity2;
import tallatra.com.address.MainActivity;

/** All categories (ChooseMedicineActivity2) -> one category's products, and a search, paged. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    @Test
    public void categoriesThenCategoryProductsThenSearchPages() {
        MainActivity main = ShopSupport.home();
        main.findViewById(R.id.choose_medicine).performClick();
        ChooseMedicineActivity2 all = TestServer.open(ShopSupport.next("all categories", ChooseMedicineActivity2.class));
        GridView grid = all.findViewById(R.id.category_grid);
        // The grid's adapter is null until the categories arrive, so it is checked before its
        // count.
        ShopSupport.waitFor("categories", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 8);
        assertEquals("Pain Relief", ((TextView) ShopSupport.row(grid, 0).findViewById(R.id.categorytext)).getText().toString());

        ShopSupport.tapRow(grid, 0);
        ChooseMedicineActivity list = TestServer.open(ShopSupport.next("the category's products", ChooseMedicineActivity.class));
        ListView products = list.findViewById(R.id.product_list);
        ShopSupport.waitFor("products", () -> products.getAdapter().getCount() == 2);
        assertEquals("Paracetamol 500 mg Tablet", ((TextView) ShopSupport.row(products, 0).findViewById(R.id.tablet_name)).getText().toString());
        Button add = ShopSupport.row(products, 0).findViewById(R.id.add_to_cart);
        assertEquals("ADD TO CART", add.getText().toString());
        add.performClick();
        // One add from the list shows 1 on the cart badge of the same screen.
        assertEquals("1", ((TextView) list.findViewById(R.id.notifCount)).getText().toString());

        // a search (as the home search sends it) lists every match; the next page ends the paging
        android.content.Intent search = new android.content.Intent(main, ChooseMedicineActivity.class)
                .putExtra("search_key", "tablet").putExtra("categoryName", "");
        ChooseMedicineActivity found = TestServer.open(search);
        ListView rows = found.findViewById(R.id.product_list);
        ShopSupport.waitFor("search results", () -> rows.getAdapter().getCount() == 5);
        // Five rows must still be there once the footer hides, so the request for the next page
        // added nothing and paging stopped.
        ShopSupport.waitFor("paging to stop", () -> rows.getAdapter().getCount() == 5
                && found.findViewById(R.id.footer).getVisibility() != android.view.View.VISIBLE);
    }
}
