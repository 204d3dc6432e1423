/*
 * A delivered order (status "4") of three p101 with a prescription image is opened from the Past
 * tab, where its status button must read "Re Order" and cancel must be hidden. Clicking it must
 * start the cart and write into the local CartDatabase one p101 line with quantity "3" and one
 * prescription path ending in the server's stored file name. After the line's quantity and MRP are
 * edited locally, a second click must leave that single line with its edited values.
 */
package tallatra.com.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tallatra.com.R;
import tallatra.com.TestServer;
import tallatra.com.address.OrderDetailsActivity2;
import tallatra.com.cart.CartActivity;
import tallatra.com.medc_12.CartDatabase;
import tallatra.com.medc_12.prescription.PrescriptionItemRecord;
import tallatra.com.medc_12.prescription.Product;

/** Re-order a delivered order: its items and prescription images go back into the cart, and the cart opens. */
@RunWith(RobolectricTestRunner.class)
public class ReorderTest {

    @Test
    public void reorderPutsItemsAndPrescriptionsInTheCart() {
        String buyer = OrdersSupport.user("9830000005");
        String id = OrdersSupport.placeCodOrder(buyer, "{\"p101\":3}", "rx_page.jpg");
        OrdersSupport.shop().setOrderStatus(id, "4");
        // The expected file name is read from the stored order instead of assuming it equals
        // "rx_page.jpg".
        String rxName = OrdersSupport.shop().order(id).getAsJsonArray("prescriptionImages").get(0).getAsJsonObject().get("fileName").getAsString();

        OrderDetailsActivity2 details = OrderDetailsTest.openFromMyOrders(false);
        Button status = details.findViewById(R.id.status_button);
        TestServer.waitFor("the Re Order button", () -> status.getText().toString().equals("Re Order"));
        assertEquals(View.GONE, details.findViewById(R.id.order_details_listview_cancel_order).getVisibility());
        TestServer.drainStarted();
        status.performClick();
        assertEquals(CartActivity.class.getName(), OrdersSupport.component(TestServer.nextStarted("the cart")));

        CartDatabase db = new CartDatabase(RuntimeEnvironment.getApplication());
        List<Product> cart = db.getmn_cartList();
        assertEquals(1, cart.size());
        assertEquals("p101", cart.get(0).getTallatra_product_id());
        assertEquals("3", cart.get(0).getTallatra_product_qty());
        List<PrescriptionItemRecord> rx = db.getpres3list();
        assertEquals(1, rx.size());
        // The path is also the failure message, so a mismatch reports the full path.
        assertTrue(rx.get(0).getTALLATRA_PRES_ITEMS_PATH(), rx.get(0).getTALLATRA_PRES_ITEMS_PATH().endsWith("images/orders/" + rxName));

        // re-ordered again after the cart line was changed to 1: the item already in the cart keeps its line
        int med = cart.get(0).getMed_id();
        db.update_byqty(med, "1");
        db.update_bymrp(med, "25.50");
        status.performClick();
        cart = db.getmn_cartList();
        assertEquals(1, cart.size());
        assertEquals("1", cart.get(0).getTallatra_product_qty());
        assertEquals("25.50", cart.get(0).getTallatra_product_itemmrp());
    }
}
