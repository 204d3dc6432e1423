/*
 * Places one cash-on-delivery order with five of p101, a prescription image and the coupon CASH5,
 * then moves it through statuses "2" and "3". It opens the order the way My orders does, by
 * tapping the first Ongoing row. The details screen must match the stub's stored order: total,
 * address name, cashback, one item line, one prescription image, timeline labels, and the courier
 * block once its tracking list fills. openFromMyOrders and text are shared with the refund and
 * re-order tests.
 */
package tallatra.com.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tallatra.com.R;
import tallatra.com.TestServer;
import tallatra.com.address.MyOrdersActivity;
import tallatra.com.address.OrderDetailsActivity2;

/** Order details from my orders: status timeline, amounts and cashback, address, items, prescription, and the courier's tracking with its history. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsTest {

    @Test
    public void dispatchedOrderShowsAmountsItemsAndCourierTracking() {
        String buyer = OrdersSupport.user("9830000002");
        String id = OrdersSupport.placeCodOrder(buyer, "{\"p101\":5}", "rx_details.jpg", "CASH5");
        OrdersSupport.shop().setOrderStatus(id, "2");
        OrdersSupport.shop().setOrderStatus(id, "3");
        JsonObject order = OrdersSupport.shop().order(id);

        // This buyer has only the order placed above, so row 0 of the Ongoing list is expected to
        // be that order.
        OrderDetailsActivity2 details = openFromMyOrders(true);
        assertEquals(order.get("orderTotalAmount").getAsString(), text(details, R.id.order_details_total));
        assertEquals("Asha", text(details, R.id.order_details_address_listview_username));
        // The cashback label is the rupee string resource, a space, then the stored
        // orderCouponCashback as text.
        assertEquals(details.getString(R.string.Rs) + " " + order.get("orderCouponCashback").getAsString(), text(details, R.id.cashback_amount));
        assertEquals(1, ((ListView) details.findViewById(R.id.order_details_listview)).getAdapter().getCount());
        assertEquals(1, ((ListView) details.findViewById(R.id.order_details_listview_prescription_image)).getAdapter().getCount());
        assertEquals(View.VISIBLE, details.findViewById(R.id.card_prescription).getVisibility());
        // the timeline steps through confirmed to dispatched
        OrdersSupport.idleFor(4100);
        assertEquals("Confirmed", text(details, R.id.text_confirmed));
        assertEquals("Dispatched", text(details, R.id.text_dispatched));

        ListView history = details.findViewById(R.id.otherTrackingReports_list);
        TestServer.waitFor("the courier tracking", () -> history.getAdapter() != null && history.getAdapter().getCount() > 0);
        assertEquals("Swift Courier", text(details, R.id.courier_company));
        // endsWith, because the label holds the tracking id after other text.
        assertTrue(text(details, R.id.courier_company_id).endsWith(order.get("orderShippingTrackId").getAsString()));
        assertEquals("Picked up", text(details, R.id.pick_s));
    }

    /** Opens my orders as the drawer does and taps the first row of a tab; returns the details screen. */
    static OrderDetailsActivity2 openFromMyOrders(boolean ongoingTab) {
        // Built directly with Robolectric rather than through the drawer; setup runs the full
        // create-to-resume cycle, after which the lists are polled until they fill.
        MyOrdersActivity screen = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        ListView list = screen.findViewById(ongoingTab ? R.id.ongoing_viewpager_listview : R.id.past_viewpager_listview);
        TestServer.waitFor("my orders", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        TestServer.drainStarted();
        OrdersSupport.tapRow(list, 0);
        Intent next = TestServer.nextStarted("order details");
        assertEquals(OrderDetailsActivity2.class.getName(), OrdersSupport.component(next));
        return TestServer.open(next);
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is not in the activity's layout.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
