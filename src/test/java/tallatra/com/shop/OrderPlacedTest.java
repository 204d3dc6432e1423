/*
 * Places a cash order for two of p105 and opens its placed page. The test checks that the shown
 * order number matches the stub's orderID and that a placed date appears. Tapping Done opens a
 * rating dialog. Choosing rocks must empty the local CartDatabase, finish the page and open the
 * category grid with the paytm extra.
 */
package tallatra.com.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ShopRoutes;
import tallatra.com.R;
import tallatra.com.TestServer;
import tallatra.com.address.ChooseMedicineActivity2;
import tallatra.com.address.PaymentPageActivity;
import tallatra.com.medc_12.CartDatabase;

/** The order placed page shows the order number and date; Done asks for a rating, sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class OrderPlacedTest {

    @Test
    public void orderNumberDateAndRating() {
        Intent placed = ShopSupport.placeCashOrder("9820000051", "p105", 2);
        String orderId = placed.getStringExtra("order_id");
        PaymentPageActivity page = TestServer.open(placed);

        String orderNo = ShopRoutes.of(TestServer.server()).order(orderId).get("orderID").getAsString();
        // The number shown is the stub's orderID field, not the order_id extra used to look the
        // order up.
        assertEquals("ORDER NO: " + orderNo, ((TextView) page.findViewById(R.id.order_id_text)).getText().toString());
        TextView placedOn = page.findViewById(R.id.order_placedon);
        // The date arrives after the page opens, so only its prefix is awaited.
        ShopSupport.waitFor("the placed date", () -> placedOn.getText().toString().startsWith("Placed on : "));

        page.findViewById(R.id.payment_done).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        rating.findViewById(R.id.rocks).performClick();
        Intent next = ShopSupport.next("the shop after the rating", ChooseMedicineActivity2.class);
        assertEquals(ChooseMedicineActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("paytm", next.getStringExtra("paytm"));
        // A new CartDatabase on the same context reads the stored cart, which must now be empty.
        assertEquals(0, new CartDatabase(page).getCount());
        assertTrue(page.isFinishing());
    }
}
