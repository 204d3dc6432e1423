/*
 * Logs in, places one cash-on-delivery order and moves it to status "2", then follows the home
 * screen's order card to the tracking screen. That screen must show the order's displayed number
 * and a two-entry timeline. Its write-to-us link first starts WriteToUsActivity for the order.
 * Once a ticket for the order exists on the stub, the same link starts TicketChatActivity instead.
 */
package tallatra.com.orders;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tallatra.com.R;
import tallatra.com.TestServer;
import tallatra.com.address.MainActivity;
import tallatra.com.address.WriteToUsActivity;
import tallatra.com.chat.TicketChatActivity;
import tallatra.com.medc_24.OrderTrackingActivity;

/** The tracking screen from the home order card: the order and its timeline; "write to us" reaches the ticket screens. */
@RunWith(RobolectricTestRunner.class)
public class OrderTrackingTest {

    @Test
    public void homeCardOpensTrackingAndWriteToUs() {
        TestServer.startApp();
        Intent home = TestServer.login("9830000004");
        String buyer = OrdersSupport.shop().buyerIdFor("9830000004");
        String id = OrdersSupport.placeCodOrder(buyer, "{\"p101\":1}");
        OrdersSupport.shop().setOrderStatus(id, "2");
        String orderNo = OrdersSupport.shop().order(id).get("orderID").getAsString();

        MainActivity main = TestServer.open(home);
        View card = main.findViewById(R.id.order_placed_track_order);
        // Polled rather than asserted once, as the card may still be hidden when the activity
        // first opens.
        TestServer.waitFor("the order card", () -> card.getVisibility() == View.VISIBLE);
        TestServer.drainStarted();
        card.performClick();
        Intent next = TestServer.nextStarted("the tracking screen");
        assertEquals(OrderTrackingActivity.class.getName(), OrdersSupport.component(next));
        // The extra is the _id returned by placeCodOrder, while the screen checked below shows
        // orderID.
        assertEquals(id, next.getStringExtra("order_id"));

        OrderTrackingActivity tracking = TestServer.open(next);
        TestServer.waitFor("the order", () -> OrderDetailsTest.text(tracking, R.id.order_id).contains(orderNo));
        ListView timeline = tracking.findViewById(R.id.track_list);
        assertEquals(2, timeline.getAdapter().getCount());

        TestServer.drainStarted();
        tracking.findViewById(R.id.write_to_us).performClick();
        Intent write = TestServer.nextStarted("write to us");
        assertEquals(WriteToUsActivity.class.getName(), OrdersSupport.component(write));
        assertEquals(id, write.getStringExtra("order_id"));

        // once a ticket is open for the order, the same link opens its chat
        OrdersSupport.post("open_order_ticket.json", "buyer_id", buyer, "order_id", id, "subject", "Late", "message", "Where is it?");
        tracking.findViewById(R.id.write_to_us).performClick();
        assertEquals(TicketChatActivity.class.getName(), OrdersSupport.component(TestServer.nextStarted("the ticket chat")));
    }
}
