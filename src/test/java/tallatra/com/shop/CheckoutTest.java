/*
 * Runs checkout against the stub server in five tests. Razorpay is paid on a second try, cash on
 * delivery uses MN cash and a coupon, and a coupon covers the whole amount. A Razorpay success
 * arrives while offline, and Instamojo runs under a German locale. Each test builds its order with
 * ShopSupport.toCheckout, reads OrderId from that intent to look the order up on the stub, and
 * waits until checkout is ready. Choosing a payment option runs a coupon check behind a dialog, so
 * each choice is followed by waiting for no dialog. ShadowRazorpayCheckout.opened is reset before
 * proceed so its count belongs to the current test.
 */
package tallatra.com.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.instamojo.android.activities.PaymentDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

import stubserver.ShopRoutes;
import tallatra.com.R;
import tallatra.com.TestServer;
import tallatra.com.address.CheckoutActivity;
import tallatra.com.address.PaymentPageActivity;

/**
 * Checkout shows the gateways app_config.json marks active; Razorpay answers unpaid (the order
 * stays pending and can be retried), and only the test's own call of the success callback posts the
 * result and turns the order paid; cash on delivery with MN cash and a typed coupon, both checked by
 * the server, places the order without a gateway.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRazorpayCheckout.class, instrumentedPackages = "com.razorpay")
public class CheckoutTest {

    @Test
    public void razorpayUnpaidThenTheSuccessCallbackPays() {
        Intent intent = ShopSupport.toCheckout("9820000031", "p106", 2, "600017");
        String orderId = intent.getStringExtra("OrderId");
        CheckoutActivity checkout = TestServer.open(intent);
        ShopSupport.waitCheckoutReady(checkout);
        // With the stub's app_config.json, both the Instamojo and Paytm options are visible.
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.ins_online_lay).getVisibility());
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.img_paytm_lay).getVisibility());
        assertEquals("₹ 255.00", ((TextView) checkout.findViewById(R.id.total_new_cash)).getText().toString());

        chooseOnline(checkout);
        ShadowRazorpayCheckout.opened = 0;
        checkout.findViewById(R.id.proceed_done).performClick();
        try {
            ShopSupport.waitFor("the Razorpay sheet", () -> ShadowRazorpayCheckout.opened == 1);
        } catch (AssertionError e) {
            // Adds ShopSupport.describe of the checkout screen to the message, to show its state
            // when the sheet never opened.
            throw new AssertionError(e.getMessage() + " " + ShopSupport.describe(checkout));
        }
        // Razorpay takes paise: 29500.0 is ₹295.00.
        assertEquals("29500.0", ShadowRazorpayCheckout.lastOptions.optString("amount"));
        // the sheet cannot complete here: unpaid, the user stays on checkout and may try again
        checkout.onPaymentError(0, "Payment cancelled by user");
        // After the error the order is still Pending with status 0 and checkout stays open, so the
        // same order can be paid on a second try.
        JsonObject order = ShopRoutes.of(TestServer.server()).order(orderId);
        assertEquals("Pending", order.get("orderPaymentStaus").getAsString());
        assertEquals("0", order.get("orderStatus").getAsString());
        assertFalse(checkout.isFinishing());

        // A second proceed opens another sheet for the same order, and opened reaches 2.
        checkout.findViewById(R.id.proceed_done).performClick();
        ShopSupport.waitFor("the Razorpay sheet again", () -> ShadowRazorpayCheckout.opened == 2);
        TestServer.drainStarted();
        // Only this call posts the payment. The order becomes Success with this payment id and
        // status 1, and the placed page starts.
        checkout.onPaymentSuccess("pay_test_1");
        Intent placed = ShopSupport.next("the order placed page", PaymentPageActivity.class);
        assertEquals(PaymentPageActivity.class.getName(), placed.getComponent().getClassName());
        order = ShopRoutes.of(TestServer.server()).order(orderId);
        assertEquals("Success", order.get("orderPaymentStaus").getAsString());
        assertEquals("pay_test_1", order.get("orderPaymentID").getAsString());
        assertEquals("1", order.get("orderStatus").getAsString());
    }

    @Test
    public void cashOnDeliveryWithWalletAndCoupon() {
        String phone = "9820000032";
        ShopSupport.post("login.json", "buyerPhone", phone);
        ShopRoutes shop = ShopRoutes.of(TestServer.server());
        String buyer = shop.buyerIdFor(phone);
        // The wallet holds 100 before checkout; it is what the MN cash box draws on.
        shop.creditWallet(buyer, 100, "Welcome offer");
        Intent intent = ShopSupport.toCheckout(phone, "p107", 1, "600017");
        String orderId = intent.getStringExtra("OrderId");
        CheckoutActivity checkout = TestServer.open(intent);
        ShopSupport.waitCheckoutReady(checkout);

        checkout.findViewById(R.id.img_cash_lay).performClick();
        ShopSupport.waitFor("the coupon check of COD", () -> ShopSupport.noDialogShowing(checkout));
        // Ticking check_box applies 49.80 of MN cash, which the stub checks.
        checkout.findViewById(R.id.check_box).performClick();
        ShopSupport.waitFor("MN cash applied", () -> ((TextView) checkout.findViewById(R.id.applied_mn)).getText().toString().contains("49.8"));
        // arrow_lay opens the offers, loaded behind a dialog that must close before a code is
        // typed.
        checkout.findViewById(R.id.arrow_lay).performClick();
        ShopSupport.waitFor("the offers", () -> ShopSupport.noDialogShowing(checkout));
        ((EditText) checkout.findViewById(R.id.coupon_edit_code)).setText("SAVE10");
        checkout.findViewById(R.id.apply_code).performClick();
        // The server answers SAVE10 with a 24.90 discount, shown in display_response.
        ShopSupport.waitFor("the coupon", () -> ((TextView) checkout.findViewById(R.id.display_response)).getText().toString()
                .contains("24.90"));

        TestServer.drainStarted();
        checkout.findViewById(R.id.proceed_done).performClick();
        Intent placed = ShopSupport.next("the order placed page", PaymentPageActivity.class);
        assertEquals(PaymentPageActivity.class.getName(), placed.getComponent().getClassName());
        JsonObject order = shop.order(orderId);
        assertEquals("COD", order.get("orderPaymentMethod").getAsString());
        assertEquals("Pending", order.get("orderPaymentStaus").getAsString());
        assertEquals("24.90", order.get("orderCouponDiscount").getAsString());
        assertEquals("49.80", order.get("orderMNCashAmount").getAsString());
        // Wallet: 100 − 49.80 = 50.20 once the order is placed.
        assertEquals(50.20, shop.walletBalance(buyer), 0.001);
        // Cash on delivery places the order and closes checkout while payment stays Pending.
        assertTrue(checkout.isFinishing());
    }

    /** A typed coupon that covers the whole amount places the order with no gateway opened. */
    @Test
    public void amountDueZeroPlacedWithoutAGateway() {
        Intent intent = ShopSupport.toCheckout("9850000001", "p107", 3, "600017");
        String orderId = intent.getStringExtra("OrderId");
        CheckoutActivity checkout = TestServer.open(intent);
        ShopSupport.waitCheckoutReady(checkout);
        chooseOnline(checkout);
        checkout.findViewById(R.id.arrow_lay).performClick();
        ShopSupport.waitFor("the offers", () -> ShopSupport.noDialogShowing(checkout));
        ((EditText) checkout.findViewById(R.id.coupon_edit_code)).setText("FULL100");
        checkout.findViewById(R.id.apply_code).performClick();
        TextView reply = checkout.findViewById(R.id.display_response);
        try {
            // FULL100 gives 747.00, the whole amount for three of p107.
            ShopSupport.waitFor("the coupon", () -> reply.getText().toString().contains("747.00"));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + ": " + reply.getText() + " " + ShopSupport.describe(checkout));
        }

        ShadowRazorpayCheckout.opened = 0;
        TestServer.drainStarted();
        checkout.findViewById(R.id.proceed_done).performClick();
        Intent placed = ShopSupport.next("the order placed page", PaymentPageActivity.class);
        // With everything discounted, the placed page gets 0.00 to pay and no sheet opens. The
        // order is still marked Success with status 1.
        assertEquals("0.00", placed.getStringExtra("orderTotalAmount"));
        assertEquals(0, ShadowRazorpayCheckout.opened);
        JsonObject order = ShopRoutes.of(TestServer.server()).order(orderId);
        assertEquals("Success", order.get("orderPaymentStaus").getAsString());
        assertEquals("1", order.get("orderStatus").getAsString());
        assertEquals("747.00", order.get("orderCouponDiscount").getAsString());
    }

    /** A payment made while the connection drops is reported when the user taps Retry. */
    @Test
    public void razorpayPaidWhileOfflineIsReportedOnRetry() {
        Intent intent = ShopSupport.toCheckout("9820000033", "p106", 1, "600017");
        String orderId = intent.getStringExtra("OrderId");
        CheckoutActivity checkout = TestServer.open(intent);
        ShopSupport.waitCheckoutReady(checkout);
        chooseOnline(checkout);
        ShadowRazorpayCheckout.opened = 0;
        checkout.findViewById(R.id.proceed_done).performClick();
        ShopSupport.waitFor("the Razorpay sheet", () -> ShadowRazorpayCheckout.opened == 1);

        ConnectivityManager cm = (ConnectivityManager) checkout.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Clearing the active network makes the app see no connection while the success callback
        // runs.
        shadowOf(cm).setActiveNetworkInfo(null);
        checkout.onPaymentSuccess("pay_test_2");
        // Offline, nothing reaches the server, so the order is still Pending.
        assertEquals("Pending", ShopRoutes.of(TestServer.server()).order(orderId).get("orderPaymentStaus").getAsString());
        // Puts back the NetworkInfo saved above before Retry is tapped.
        shadowOf(cm).setActiveNetworkInfo(network);
        TestServer.drainStarted();
        // Idling the main looper runs the posted work, so the snackbar with its Retry action
        // exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the snackbar's action sends the payment id kept from the offline callback, which
        // turns the order Success.
        checkout.getWindow().getDecorView().findViewById(R.id.snackbar_action).performClick();
        ShopSupport.next("the order placed page", PaymentPageActivity.class);
        JsonObject order = ShopRoutes.of(TestServer.server()).order(orderId);
        assertEquals("Success", order.get("orderPaymentStaus").getAsString());
        assertEquals("pay_test_2", order.get("orderPaymentID").getAsString());
    }

    /** Instamojo in a decimal-comma locale: the amount is worked out and the payment page opens. */
    @Test
    public void instamojoInADecimalCommaLocale() {
        CheckoutActivity checkout = TestServer.open(ShopSupport.toCheckout("9820000034", "p106", 1, "600017"));
        ShopSupport.waitCheckoutReady(checkout);
        checkout.findViewById(R.id.ins_online_lay).performClick();
        ShopSupport.waitFor("the coupon check of Instamojo", () -> ShopSupport.noDialogShowing(checkout));
        TestServer.drainStarted();
        // The default locale is shared by the whole JVM, so it is saved here and restored in
        // finally for later tests, even if the page never opens.
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma, and the amount must still be worked out
        // for the payment page to open.
        Locale.setDefault(Locale.GERMANY);
        try {
            checkout.findViewById(R.id.proceed_done).performClick();
            // Only the start of PaymentDetailsActivity is checked.
            ShopSupport.next("the Instamojo payment page", PaymentDetailsActivity.class);
        } finally {
            Locale.setDefault(locale);
        }
    }

    /**
     * Picks the online option, the one that opens the Razorpay sheet, and waits for its
     * coupon-check dialog to close.
     */
    private static void chooseOnline(CheckoutActivity checkout) {
        checkout.findViewById(R.id.img_online_lay).performClick();
        ShopSupport.waitFor("the coupon check of Online", () -> ShopSupport.noDialogShowing(checkout));
    }
}
