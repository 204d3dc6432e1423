/*
 * Drives the My orders screen against the stub server for one logged-in buyer with twelve
 * cash-on-delivery orders: ten left as placed, one moved to status "2" and one to status "4". The
 * drawer's order item must start MyOrdersActivity. The test opens that intent and waits for the
 * Ongoing list to show 10 rows and the Past list its single order. It then fires an idle scroll so
 * the Ongoing tab loads an eleventh row. The status "2" order's row is found by its displayed
 * number, and its Pay Now click must start checkout for that order with pay_now set to "yes".
 */
package tallatra.com.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tallatra.com.R;
import tallatra.com.TestServer;
import tallatra.com.address.CheckoutActivity;
import tallatra.com.address.MainActivity;
import tallatra.com.address.MyOrdersActivity;

/** My orders: from the home drawer, Ongoing (paged) and Past tabs filled from the server; Pay Now on an unpaid order opens checkout. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    @Test
    public void ongoingAndPastTabsAndPayNow() {
        TestServer.startApp();
        Intent home = TestServer.login("9830000001");
        String buyer = OrdersSupport.shop().buyerIdFor("9830000001");
        for (int i = 0; i < 10; i++) OrdersSupport.placeCodOrder(buyer, "{\"p105\":1}");
        String confirmed = OrdersSupport.placeCodOrder(buyer, "{\"p101\":2}");
        String delivered = OrdersSupport.placeCodOrder(buyer, "{\"p102\":1}");
        OrdersSupport.shop().setOrderStatus(confirmed, "2");
        OrdersSupport.shop().setOrderStatus(delivered, "4");

        MainActivity main = TestServer.open(home);
        TestServer.drainStarted();
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_order));
        // Runs main-looper tasks due within 300 ms, so any start the drawer selection posts with a
        // delay of up to that long is issued before the started intent is read.
        OrdersSupport.idleFor(300);
        Intent orders = TestServer.nextStarted("my orders");
        assertEquals(MyOrdersActivity.class.getName(), OrdersSupport.component(orders));
        MyOrdersActivity screen = TestServer.open(orders);

        ListView ongoing = screen.findViewById(R.id.ongoing_viewpager_listview);
        ListView past = screen.findViewById(R.id.past_viewpager_listview);
        // Ten rows rather than eleven: the Ongoing tab shows only 10 of the buyer's 11 unfinished
        // orders until the next page is loaded below.
        TestServer.waitFor("both tabs to fill", () -> ongoing.getAdapter() != null && ongoing.getAdapter().getCount() == 10
                && past.getAdapter() != null && past.getAdapter().getCount() == 1);
        // scrolled to the end, the Ongoing tab loads its next page
        ongoing.setSelection(9);
        OrdersSupport.idleFor(100);
        // setSelection alone does not fire the scroll callback here, so the screen's own scroll
        // listener is called directly with the idle state, and that callback is what requests the
        // next page.
        shadowOf(ongoing).getOnScrollListener().onScrollStateChanged(ongoing, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestServer.waitFor("the next page", () -> ongoing.getAdapter().getCount() == 11);
        // orderID is the number shown on the rows, not the _id that placeCodOrder returns and that
        // the Pay Now intent carries.
        String confirmedNo = OrdersSupport.shop().order(confirmed).get("orderID").getAsString();
        View row = null;
        // Each of the 11 rows is built fresh with a null convertView, and its order-number text is
        // compared after dropping "#" and surrounding spaces; the loop stops at the first match.
        for (int i = 0; i < 11 && row == null; i++) {
            View r = ongoing.getAdapter().getView(i, null, ongoing);
            String shown = ((TextView) r.findViewById(R.id.ongoing_listview2_order_id)).getText().toString();
            if (shown.replace("#", "").trim().equals(confirmedNo)) row = r;
        }
        assertNotNull("the confirmed order is listed", row);
        View pastRow = past.getAdapter().getView(0, null, past);
        assertEquals(View.VISIBLE, pastRow.findViewById(R.id.past_order_delivered).getVisibility());

        // the confirmed cash-on-delivery order is unpaid: Pay Now opens checkout for it
        View pay = row.findViewById(R.id.pay_now);
        assertEquals(View.VISIBLE, pay.getVisibility());
        TestServer.drainStarted();
        pay.performClick();
        Intent checkout = TestServer.nextStarted("checkout");
        assertEquals(CheckoutActivity.class.getName(), OrdersSupport.component(checkout));
        assertEquals(confirmed, checkout.getStringExtra("OrderId"));
        assertEquals("yes", checkout.getStringExtra("pay_now"));
    }
}
