/*
 * Walks a product from the category list into its details, then its substitutes, then the
 * out-of-stock case. All data comes from the stub server. Each step opens the next screen from the
 * intent the previous one started and waits on visible text, because replies arrive
 * asynchronously. The out-of-stock part opens details by product id directly and checks both the
 * toast the server reply causes and the button's final label.
 */
package tallatra.com.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tallatra.com.R;
import tallatra.com.TestServer;
import tallatra.com.address.ChooseMedicineActivity;
import tallatra.com.address.MainActivity;
import tallatra.com.address.ProductDetailActivity;
import tallatra.com.address.SubstitutesActivity;

/** Product details with salts and interactions, its substitutes, and NOTIFY ME when out of stock. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {

    @Test
    public void detailsSubstitutesAndNotifyMe() {
        MainActivity main = ShopSupport.home();
        // An empty search key together with the category name asks for the whole category's
        // product list.
        ChooseMedicineActivity list = TestServer.open(new Intent(main, ChooseMedicineActivity.class)
                .putExtra("categoryName", "Pain Relief").putExtra("search_key", ""));
        ListView products = list.findViewById(R.id.product_list);
        // The stub category holds two products, so a count of 2 means the reply has been shown.
        ShopSupport.waitFor("products", () -> products.getAdapter().getCount() == 2);
        TestServer.drainStarted();
        // Clicking the detached row view fires the row's own click listener, which starts product
        // details.
        ShopSupport.row(products, 0).performClick();
        ProductDetailActivity detail = TestServer.open(ShopSupport.next("product details", ProductDetailActivity.class));
        TextView name = detail.findViewById(R.id.name);
        // The name text stays empty until the details reply arrives, so every check below waits
        // for it.
        ShopSupport.waitFor("details", () -> name.getText().length() > 0);
        assertEquals("Paracetamol 500 mg Tablet", name.getText().toString());
        // The price is shown with the rupee sign and two decimals, so the stub's value appears as
        // "₹ 25.50".
        assertEquals("₹ 25.50", ((TextView) detail.findViewById(R.id.price)).getText().toString());
        assertEquals("15% off", ((TextView) detail.findViewById(R.id.offer_per)).getText().toString());
        assertEquals(1, ((ExpandableListView) detail.findViewById(R.id.salt_list)).getExpandableListAdapter().getGroupCount());
        assertTrue(((TextView) detail.findViewById(R.id.interaction_text)).getText().toString().contains("Alcohol"));

        Button substitutes = detail.findViewById(R.id.find_substitutes);
        // The button label is built from the substitute count, so one substitute reads "1
        // Substitutes".
        assertEquals("1 Substitutes", substitutes.getText().toString());
        substitutes.performClick();
        SubstitutesActivity subs = TestServer.open(ShopSupport.next("substitutes", SubstitutesActivity.class));
        ListView subList = subs.findViewById(R.id.substitutes_list);
        ShopSupport.waitFor("substitutes", () -> subList.getAdapter() != null && subList.getAdapter().getCount() == 1);
        assertEquals("Fevrol 650 Tablet", ((TextView) ShopSupport.row(subList, 0).findViewById(R.id.tablet_name)).getText().toString());

        // out of stock: NOTIFY ME asks a guest for a phone number and the server keeps the request
        ProductDetailActivity sanitizer = TestServer.open(new Intent(main, ProductDetailActivity.class).putExtra("id", "p110"));
        Button add = sanitizer.findViewById(R.id.add_to_cart);
        ShopSupport.waitFor("NOTIFY ME", () -> add.getText().toString().equals("NOTIFY ME"));
        add.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.pn_num)).setText("9820000001");
        // play_store is the dialog's submit button. It sends the notify request to the server.
        dialog.findViewById(R.id.play_store).performClick();
        ShopSupport.waitFor("the reply", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("Hand Sanitizer"));
        // After the request is kept, the button reads NOT AVAILABLE, so the request cannot be made
        // a second time from this screen.
        assertEquals("NOT AVAILABLE", add.getText().toString());
    }
}
