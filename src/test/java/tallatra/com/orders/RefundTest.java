/*
 * A two-line cash-on-delivery order is moved to status "4" and then "7", opened from the first
 * Past row, and its refund link must start RefundDetailsActivity. That screen must show the stub's
 * refundAmount after "Refund Amount: " and the rupee sign, and list both lines. A second instance
 * started with no intent extras must still show an empty list.
 */
package tallatra.com.orders;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tallatra.com.R;
import tallatra.com.TestServer;
import tallatra.com.address.OrderDetailsActivity2;
import tallatra.com.address.RefundDetailsActivity;

/** Refund details of a refunded order: the amount sent by the details screen and the refunded items. */
@RunWith(RobolectricTestRunner.class)
public class RefundTest {

    @Test
    public void refundedOrderShowsRefundAmountAndItems() {
        String buyer = OrdersSupport.user("9830000006");
        String id = OrdersSupport.placeCodOrder(buyer, "{\"p101\":2,\"p102\":1}");
        OrdersSupport.shop().setOrderStatus(id, "4");
        OrdersSupport.shop().setOrderStatus(id, "7");
        JsonObject order = OrdersSupport.shop().order(id);

        // false selects the Past tab, where the status "7" order is expected as the first row.
        OrderDetailsActivity2 details = OrderDetailsTest.openFromMyOrders(false);
        assertEquals(View.VISIBLE, details.findViewById(R.id.refund_lay).getVisibility());
        TestServer.drainStarted();
        details.findViewById(R.id.refund_next_page).performClick();
        Intent next = TestServer.nextStarted("refund details");
        assertEquals(RefundDetailsActivity.class.getName(), OrdersSupport.component(next));

        RefundDetailsActivity refund = TestServer.open(next);
        assertEquals("Refund Amount: " + refund.getString(R.string.Rs) + " " + order.get("refundAmount").getAsString(),
                OrderDetailsTest.text(refund, R.id.refunt_total));
        // Two rows, one for each of the order's products, p101 and p102.
        assertEquals(2, ((ListView) refund.findViewById(R.id.refund_list)).getAdapter().getCount());

        // opened with no refund list, the screen shows an empty list instead of failing
        RefundDetailsActivity empty = Robolectric.buildActivity(RefundDetailsActivity.class).setup().get();
        assertEquals(0, ((ListView) empty.findViewById(R.id.refund_list)).getAdapter().getCount());
    }
}
