/*
 * Opens the order review screen, OrderDetailsActivity, with the extras a cart would send, and
 * checks where its confirm button leads. A cart order (type "1") with a saved address must list
 * its one line, show the delivery address, and start checkout carrying the order id and an
 * orderMNCashAmount value. A prescription order (type "2") is created by a multipart upload and
 * must list its image. On confirm it must move the stored order to status "1" and start the
 * payment page, whose track-order link must open a tracking screen listing the one prescription.
 */
package tallatra.com.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tallatra.com.R;
import tallatra.com.TestServer;
import tallatra.com.address.CheckoutActivity;
import tallatra.com.address.OrderDetailsActivity;
import tallatra.com.address.PaymentPageActivity;
import tallatra.com.medc_24.OrderTrackingActivity;

/**
 * Order review before checkout: a cart order goes on to checkout; a prescription order is placed,
 * opens the payment page, and its "track order" opens the tracking screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderReviewTest {

    @Test
    public void cartOrderReviewOpensCheckout() {
        String buyer = OrdersSupport.user("9830000007");
        String id = OrdersSupport.post("add_cart.json", "buyer_id", buyer, "arr_cart", "{\"p101\":2}", "post_code", "600017")
                .get("orderId").getAsString();
        // The review is expected to show its address block, so an address is saved for the order
        // before the screen opens.
        OrdersSupport.saveAddress(buyer, id);

        OrderDetailsActivity review = TestServer.open(review(id, "1"));
        ListView items = review.findViewById(R.id.list_item);
        TestServer.waitFor("the cart lines", () -> items.getAdapter() != null && items.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, review.findViewById(R.id.delivery_address_lay).getVisibility());

        TestServer.drainStarted();
        review.findViewById(R.id.confirm_order).performClick();
        Intent checkout = TestServer.nextStarted("checkout");
        assertEquals(CheckoutActivity.class.getName(), OrdersSupport.component(checkout));
        assertEquals(id, checkout.getStringExtra("OrderId"));
        // Only the presence of this extra is checked, not its value.
        assertNotNull(checkout.getStringExtra("orderMNCashAmount"));
    }

    @Test
    public void prescriptionOrderReviewPlacesTheOrder() {
        String buyer = OrdersSupport.user("9830000008");
        String id = OrdersSupport.uploadRx("add_cart_prescription.json", buyer, "rx_scan.jpg").get("orderId").getAsString();
        OrdersSupport.saveAddress(buyer, id);

        OrderDetailsActivity review = TestServer.open(review(id, "2"));
        ListView rx = review.findViewById(R.id.order_details_listview_prescription_image);
        TestServer.waitFor("the prescription images", () -> rx.getAdapter() != null && rx.getAdapter().getCount() == 1);

        TestServer.drainStarted();
        review.findViewById(R.id.confirm_order).performClick();
        Intent pay = TestServer.nextStarted("the payment page");
        assertEquals(PaymentPageActivity.class.getName(), OrdersSupport.component(pay));
        // Read straight from the stub's store: by the time the payment page is started, the
        // confirm click has already set the order to "1".
        assertEquals("1", OrdersSupport.shop().order(id).get("orderStatus").getAsString());

        // after the payment page, "track order" opens the tracking screen with the order's prescription
        PaymentPageActivity page = TestServer.open(pay);
        TestServer.drainStarted();
        page.findViewById(R.id.track_order).performClick();
        Intent track = TestServer.nextStarted("the tracking screen");
        assertEquals(OrderTrackingActivity.class.getName(), OrdersSupport.component(track));
        OrderTrackingActivity tracking = TestServer.open(track);
        ListView files = tracking.findViewById(R.id.type2);
        TestServer.waitFor("the order's prescription", () -> files.getAdapter() != null && files.getAdapter().getCount() == 1);
    }

    /** The intent the cart (type 1) or the prescription cart (type 2) starts. */
    private static Intent review(String orderId, String type) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class);
        // Only the type "1" intent carries a "message" extra, and it is empty; type "2" intents
        // carry just orderType and OrderId.
        if (type.equals("1")) i.putExtra("message", "");
        i.putExtra("orderType", type);
        i.putExtra("OrderId", orderId);
        return i;
    }
}
