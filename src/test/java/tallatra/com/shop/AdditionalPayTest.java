/*
 * Drives an order's leftover balance from the tracking screen, through the balance screen, to both
 * Razorpay callbacks, and checks the stub server's order record after each step. A cash order is
 * placed first. The stub then sets it to status "2" with 60 pending, which turns the tracking
 * button into the pay action. ShadowRazorpayCheckout counts sheet openings and keeps the last
 * options. The test calls onPaymentError and onPaymentSuccess itself.
 */
package tallatra.com.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ShopRoutes;
import tallatra.com.R;
import tallatra.com.TestServer;
import tallatra.com.med_v_7_2.AdditionalPayActivity;
import tallatra.com.medc_24.OrderTrackingActivity;
import tallatra.com.util.PrefsHelper;

/**
 * An order with a pending balance shows "Pay Additional Amount" on tracking; the balance
 * screen answers unpaid through Razorpay (the balance stays pending) until the test's own call of
 * the success callback posts payment_p_response.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRazorpayCheckout.class, instrumentedPackages = "com.razorpay")
public class AdditionalPayTest {

    @Test
    public void balanceUnpaidThenPaidThroughTheCallback() {
        String phone = "9820000061";
        Intent placed = ShopSupport.placeCashOrder(phone, "p108", 1);
        String orderId = placed.getStringExtra("order_id");
        ShopRoutes shop = ShopRoutes.of(TestServer.server());
        // The tracking screen must see both status "2" and a pending amount of 60 before it offers
        // the balance payment. The label then appears on the same cancel_order view.
        shop.setOrderStatus(orderId, "2");
        shop.setPendingAmount(orderId, 60);

        OrderTrackingActivity tracking = TestServer.open(new Intent(RuntimeEnvironment.getApplication(), OrderTrackingActivity.class)
                .putExtra("buyer_id", shop.buyerIdFor(phone)).putExtra("order_id", orderId));
        TextView button = tracking.findViewById(R.id.cancel_order);
        try {
            ShopSupport.waitFor("the balance button", () -> button.getText().toString().equals("Pay Additional Amount"));
        } catch (AssertionError e) {
            // Rethrows the timeout with the button's current label and the stub's order record, so
            // a failure shows which side disagreed.
            throw new AssertionError(e.getMessage() + " (button " + button.getText() + ", order " + shop.order(orderId) + ")");
        }
        // Called right before the click whose started activity is then read with ShopSupport.next.
        TestServer.drainStarted();
        button.performClick();
        AdditionalPayActivity pay = TestServer.open(ShopSupport.next("the balance screen", AdditionalPayActivity.class));
        TextView balance = pay.findViewById(R.id.balance_amount);
        ShopSupport.waitFor("the balance", () -> balance.getText().toString().equals("Balance amount to paid is ₹ 60.00"));
        assertEquals("rzp_test_placeholder_key", PrefsHelper.readString(pay, PrefsHelper.Key_razo, ""));

        pay.findViewById(R.id.img_online_lay).performClick();
        // Reset after the online option is chosen and just before proceed, so the count of 1 below
        // comes from this click alone.
        ShadowRazorpayCheckout.opened = 0;
        pay.findViewById(R.id.proceed_done).performClick();
        assertEquals(1, ShadowRazorpayCheckout.opened);
        // Razorpay takes the amount in paise: the ₹60.00 balance times 100 gives 6000.0.
        assertEquals("6000.0", ShadowRazorpayCheckout.lastOptions.optString("amount"));
        // After a cancelled payment the server's balance status must still read Pending, so the
        // error path posts no paid result.
        pay.onPaymentError(0, "Payment cancelled by user");
        assertEquals("Pending", shop.order(orderId).get("orderParPaymentStaus").getAsString());

        pay.onPaymentSuccess("pay_balance_1");
        // The paid dialog is recognised by its track_order view, so some other dialog that happens
        // to be latest cannot pass the wait.
        ShopSupport.waitFor("the paid dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.track_order) != null && ShadowDialog.getLatestDialog().isShowing());
        JsonObject order = shop.order(orderId);
        assertEquals("Success", order.get("orderParPaymentStaus").getAsString());
        assertEquals("0.00", order.get("orderPendingAmount").getAsString());
        // Checked as at least 60 rather than an exact value, so it holds whatever the order had
        // already been paid.
        assertTrue(order.get("orderPaymentAmount").getAsDouble() >= 60);
    }
}
