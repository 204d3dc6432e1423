/*
 * Fills the cart as a guest from a category row and from a product page, then exercises the
 * quantity limit, minus, remove and the totals before checking out through login. Before the app
 * opens, the test posts a login, a server cart and a saved address straight to the stub for the
 * same phone. After login the restored cart must therefore join that server cart to the local one,
 * and the saved address must reach preferences. Prices traced from the totals: the first row costs
 * 25.50 and Amoxicillin 94.50, so one of each gives 120.00.
 */
package tallatra.com.shop;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopRoutes;
import tallatra.com.R;
import tallatra.com.TestServer;
import tallatra.com.address.ChooseMedicineActivity;
import tallatra.com.address.LoginActivity;
import tallatra.com.address.MainActivity;
import tallatra.com.address.ProductDetailActivity;
import tallatra.com.cart.CartActivity;
import tallatra.com.util.PrefsHelper;

/**
 * The cart filled from the product list and from product details; plus up to the maximum,
 * minus, remove and totals; "Log in to Checkout" restores the user's server cart and prefetches the
 * saved address.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    @Test
    public void cartFromListAndDetailsThenLoginRestoresServerCart() {
        // the same user filled a cart and saved an address on another device
        String phone = "9820000011";
        // Logging in through the stub creates the buyer whose id buyerIdFor then resolves.
        ShopSupport.post("login.json", "buyerPhone", phone);
        String buyer = ShopRoutes.of(TestServer.server()).buyerIdFor(phone);
        // The server cart holds two of p105, which the login at checkout must bring back into the
        // local cart.
        ShopSupport.post("add_cart.json", "buyer_id", buyer, "arr_cart", "{\"p105\":\"2\"}", "post_code", "DONOTCHECK");
        ShopSupport.post("save_address.json", "buyer_id", buyer, "shippingType", "Home", "shippingName", "Asha",
                "shippingAddress1", "12 Lake Road", "shippingArea", "T Nagar", "shippingCity", "Chennai",
                "shippingState", "Tamil Nadu", "shippingCountry", "India", "shippingPincode", "600017");

        MainActivity main = ShopSupport.home();
        ChooseMedicineActivity list = TestServer.open(new Intent(main, ChooseMedicineActivity.class)
                .putExtra("categoryName", "Pain Relief").putExtra("search_key", ""));
        ListView products = list.findViewById(R.id.product_list);
        // Pain Relief lists two products, and row 0 is added straight from the list.
        ShopSupport.waitFor("products", () -> products.getAdapter().getCount() == 2);
        ShopSupport.row(products, 0).findViewById(R.id.add_to_cart).performClick();
        ProductDetailActivity detail = TestServer.open(new Intent(main, ProductDetailActivity.class).putExtra("id", "p103"));
        Button add = detail.findViewById(R.id.add_to_cart);
        ShopSupport.waitFor("details", () -> ((TextView) detail.findViewById(R.id.name)).getText().length() > 0);
        // The button still reads ADD TO CART, so p103 is not in the cart before this click.
        assertEquals("ADD TO CART", add.getText().toString());
        add.performClick();

        TestServer.drainStarted();
        main.findViewById(R.id.cart_lay).performClick();
        CartActivity cart = TestServer.open(ShopSupport.next("the cart", CartActivity.class));
        ListView rows = cart.findViewById(R.id.my_cartitem_list);
        // Two rows: the list product first, then p103 from the details page.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("₹ 120.00", text(cart, R.id.total_prize));
        assertEquals("₹ 20.00", text(cart, R.id.listitem));

        // Amoxicillin (second row) may be taken 5 times at most
        android.view.View amox = ShopSupport.row(rows, 1);
        // The row starts at 1, so four clicks reach 5 and the fifth is refused with the
        // maximum-quantity toast.
        for (int i = 0; i < 5; i++) amox.findViewById(R.id.cart_plus).performClick();
        assertEquals("5", ((TextView) amox.findViewById(R.id.cart_count)).getText().toString());
        assertEquals("You are reached maximum quantity...", ShadowToast.getTextOfLatestToast());
        amox.findViewById(R.id.cart_minus).performClick();
        // With Amoxicillin at 4: 4 × 94.50 + 25.50 = 403.50.
        assertEquals("₹ 403.50", text(cart, R.id.total_prize));
        ShopSupport.row(rows, 0).findViewById(R.id.cancel).performClick();
        // Removing a row first asks in a dialog, and delete_yes confirms it.
        Dialog delete = ShadowDialog.getLatestDialog();
        delete.findViewById(R.id.delete_yes).performClick();
        assertEquals(1, rows.getAdapter().getCount());
        // Only Amoxicillin remains: 4 × 94.50 = 378.00.
        assertEquals("₹ 378.00", text(cart, R.id.total_prize));

        // log in to check out: the server cart joins the local one and the saved address is read
        Button checkout = cart.findViewById(R.id.check_out);
        // A guest sees Log in to Checkout, and the tap opens login instead of order details.
        assertEquals("Log in to Checkout", checkout.getText().toString());
        checkout.performClick();
        Intent login = ShopSupport.next("the login", LoginActivity.class);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The intent that loginFrom returns is opened as a new CartActivity, separate from the one
        // used above.
        CartActivity restored = TestServer.open(ShopSupport.loginFrom(login, phone));
        ListView restoredRows = restored.findViewById(R.id.my_cartitem_list);
        ShopSupport.waitFor("the server cart", () -> restoredRows.getAdapter() != null && restoredRows.getAdapter().getCount() == 2);
        // 414.00 − 378.00 leaves 36.00, the two p105 from the server cart joined to the four local
        // Amoxicillin.
        assertEquals("₹ 414.00", text(restored, R.id.total_prize));
        assertEquals("Checkout", ((Button) restored.findViewById(R.id.check_out)).getText().toString());
        // The saved address is fetched after login without any address screen, so the wait polls
        // preferences.
        ShopSupport.waitFor("the saved address", () -> "Asha".equals(
                PrefsHelper.readString(RuntimeEnvironment.getApplication(), PrefsHelper.HOME_Name, "")));
        assertEquals("600017", PrefsHelper.readString(RuntimeEnvironment.getApplication(), PrefsHelper.HOME_PINCODE, ""));
    }

    /**
     * Reads the current text of a view in the given activity. A view that is not a TextView throws
     * ClassCastException.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
