/*
 * Places two cash-on-delivery orders for one buyer and cancels them through the same reason
 * dialog. The first is cancelled from the order details screen and the second from the tracking
 * screen. After each cancel the test checks the screen's cancelled view and the shop's stored
 * order: status "6" and, for the first, the reason text of the first choice.
 */
package tallatra.com.orders;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tallatra.com.R;
import tallatra.com.TestServer;
import tallatra.com.address.OrderDetailsActivity2;
import tallatra.com.medc_24.OrderTrackingActivity;

/** Cancel an order with a reason, from the details screen and from the tracking screen: the order turns cancelled. */
@RunWith(RobolectricTestRunner.class)
public class CancelOrderTest {

    @Test
    public void cancelFromDetailsAndFromTracking() {
        String buyer = OrdersSupport.user("9830000003");
        String first = OrdersSupport.placeCodOrder(buyer, "{\"p101\":1}");

        OrderDetailsActivity2 details = OrderDetailsTest.openFromMyOrders(true);
        details.findViewById(R.id.order_details_listview_cancel_order).performClick();
        pickReasonAndConfirm();
        TestServer.waitFor("the cancelled layout", () -> details.findViewById(R.id.past_order_details_cancelled).getVisibility() == View.VISIBLE);
        assertEquals("6", OrdersSupport.shop().order(first).get("orderStatus").getAsString());
        assertEquals("I bought the medicines from nearby store", OrdersSupport.shop().order(first).get("orderCancelledReason").getAsString());

        String second = OrdersSupport.placeCodOrder(buyer, "{\"p102\":1}");
        // The tracking screen is opened directly with the buyer_id and order_id extras rather than
        // through a list.
        Intent track = new Intent(RuntimeEnvironment.getApplication(), OrderTrackingActivity.class);
        track.putExtra("buyer_id", buyer);
        track.putExtra("order_id", second);
        OrderTrackingActivity tracking = TestServer.open(track);
        View cancel = tracking.findViewById(R.id.order_details_listview_cancel_order);
        // The cancel button shows only once the order has loaded, so the click waits for it.
        TestServer.waitFor("the order on the tracking screen", () -> cancel.getVisibility() == View.VISIBLE);
        cancel.performClick();
        pickReasonAndConfirm();
        // The stored status is polled because the cancel request completes asynchronously; reading
        // it once could still see the old status.
        TestServer.waitFor("the order to turn cancelled", () -> OrdersSupport.shop().order(second).get("orderStatus").getAsString().equals("6"));
        TestServer.waitFor("the cancelled view", () -> tracking.findViewById(R.id.details_cancelled).getVisibility() == View.VISIBLE);
    }

    /**
     * Works on the latest dialog, so it must run right after the click that opens the reason
     * dialog; cancel_1 is the choice stored as the nearby-store reason.
     */
    private static void pickReasonAndConfirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel_1).performClick();
        dialog.findViewById(R.id.cancel_close_cancel_order).performClick();
    }
}
