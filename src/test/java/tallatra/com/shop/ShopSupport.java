package tallatra.com.shop;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import tallatra.com.R;
import tallatra.com.TestServer;
import tallatra.com.address.MainActivity;
import tallatra.com.address.MainSliderActivity;

/** Small helpers for the shop job tests: reach home as a user does, read and tap list rows. */
final class ShopSupport {

    private ShopSupport() {
    }

    /** Starts the app (slider on a first start, "get started") and returns the home screen. */
    static MainActivity home() {
        Intent next = TestServer.startApp();
        if (next.getComponent().getClassName().equals(MainSliderActivity.class.getName())) {
            MainSliderActivity slider = TestServer.open(next);
            slider.findViewById(R.id.get_start).performClick();
            next = org.robolectric.Shadows.shadowOf(slider).getNextStartedActivity();
        }
        return TestServer.open(next);
    }

    /** Starts the app and logs in with the phone; returns the intent of the screen the login opens. */
    static Intent loggedIn(String phone) {
        home();
        return TestServer.login(phone);
    }

    /** The row view of a list at a position, as the adapter builds it. */
    static View row(AdapterView<? extends ListAdapter> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps a row as the user does (the list's item click listener). */
    static void tapRow(AdapterView<? extends ListAdapter> list, int position) {
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
    }

    /**
     * Posts a form to the stub server as another device of the same user would (test set-up only),
     * and returns the reply body.
     */
    static String post(String path, String... fields) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i + 1 < fields.length; i += 2) {
                if (body.length() > 0) body.append('&');
                body.append(java.net.URLEncoder.encode(fields[i], "UTF-8")).append('=')
                        .append(java.net.URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                    new java.net.URL(TestServer.server().url() + "api/user/" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(body.toString().getBytes("UTF-8"));
            try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return in.hasNext() ? in.next() : "";
            }
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Logs in from a LoginActivity intent a screen started (keeps its extras); returns the next screen's intent. */
    static Intent loginFrom(Intent loginIntent, String phone) {
        android.app.Activity login = TestServer.open(loginIntent);
        ((android.widget.EditText) login.findViewById(R.id.Phone_no_edit)).setText(phone);
        login.findViewById(R.id.phone_no_submit).performClick();
        android.app.Activity otp = TestServer.open(next("the OTP screen", tallatra.com.address.OtpVerificationActivity.class));
        ((android.widget.EditText) otp.findViewById(R.id.otp_text))
                .setText(stubserver.ShopRoutes.of(TestServer.server()).otpFor(phone));
        otp.findViewById(R.id.otp_no_submit).performClick();
        return TestServer.nextStarted("the screen after the OTP");
    }

    /**
     * A logged-in user puts qty of a product in the cart, taps Checkout, has an address saved on the
     * order (set-up through the stub) and confirms order details; returns the intent of the checkout
     * screen that opens.
     */
    static Intent toCheckout(String phone, String productId, int qty, String pincode) {
        tallatra.com.address.MainActivity main = TestServer.open(loggedIn(phone));
        tallatra.com.address.ProductDetailActivity detail = TestServer.open(
                new Intent(main, tallatra.com.address.ProductDetailActivity.class).putExtra("id", productId));
        android.widget.TextView add = detail.findViewById(R.id.add_to_cart);
        waitFor("details", () -> ((android.widget.TextView) detail.findViewById(R.id.name)).getText().length() > 0);
        add.performClick();
        for (int i = 1; i < qty; i++) detail.findViewById(R.id.cart_plus).performClick();
        tallatra.com.cart.CartActivity cart = TestServer.open(new Intent(main, tallatra.com.cart.CartActivity.class));
        TestServer.drainStarted();
        cart.findViewById(R.id.check_out).performClick();
        Intent orderIntent = next("order details", tallatra.com.address.OrderDetailsActivity.class);
        String buyer = stubserver.ShopRoutes.of(TestServer.server()).buyerIdFor(phone);
        post("save_address.json", "buyer_id", buyer, "order_id", orderIntent.getStringExtra("OrderId"), "shippingType", "Home",
                "shippingName", "Meena", "shippingAddress1", "7 Beach Road", "shippingArea", "T Nagar", "shippingCity", "Chennai",
                "shippingState", "Tamil Nadu", "shippingCountry", "India", "shippingPincode", pincode,
                "shippingLatitude", "13.0418", "shippingLongitude", "80.2341");
        tallatra.com.address.OrderDetailsActivity order = TestServer.open(orderIntent);
        waitFor("the address", () -> order.findViewById(R.id.delivery_address_lay).getVisibility() == View.VISIBLE
                && order.findViewById(R.id.add_delivery_address_lay).getVisibility() != View.VISIBLE);
        TestServer.drainStarted();
        order.findViewById(R.id.confirm_order).performClick();
        return next("checkout", tallatra.com.address.CheckoutActivity.class);
    }

    /**
     * Waits until the checkout screen has its replies (wallet, gateways from app_config.json, the
     * service check with its COD charges) and shows no loading dialog, as a user waits before tapping.
     */
    static void waitCheckoutReady(tallatra.com.address.CheckoutActivity checkout) {
        waitFor("checkout to load", () -> ((android.widget.TextView) checkout.findViewById(R.id.online_title)).getText().toString()
                        .equals("Cards, UPI and net banking")
                && ((android.widget.TextView) checkout.findViewById(R.id.cash_handling)).getText().toString().startsWith("COD Handling Charges")
                && noDialogShowing(checkout));
    }

    /** What a checkout screen holds, for failure messages. */
    static String describe(tallatra.com.address.CheckoutActivity checkout) {
        StringBuilder b = new StringBuilder();
        for (String name : new String[]{"paymentMode", "codCharges", "cashChoice", "appliedCoupon", "payNowValue"}) {
            try {
                java.lang.reflect.Field f = tallatra.com.address.CheckoutActivity.class.getDeclaredField(name);
                f.setAccessible(true);
                b.append(name).append('=').append(f.get(checkout)).append(' ');
            } catch (Exception x) {
                b.append(name).append("=? ");
            }
        }
        return b + "button=" + ((android.widget.TextView) checkout.findViewById(R.id.proceed_done)).getText() + " dialogs free="
                + noDialogShowing(checkout) + " order=" + stubserver.ShopRoutes.of(TestServer.server()).order(checkout.getIntent().getStringExtra("OrderId"));
    }

    /** True when none of the screen's own dialogs (its loading dialog above all) is showing. */
    static boolean noDialogShowing(android.app.Activity screen) {
        // one loading dialog serves several calls at once: the first reply closes it, so also wait
        // until the server has answered everything and heard nothing new for a while
        if (!TestServer.server().quiet(300)) return false;
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getOwnerActivity() == screen) return false;
        }
        return true;
    }

    /** As toCheckout, then cash on delivery: returns the intent of the order placed page. */
    static Intent placeCashOrder(String phone, String productId, int qty) {
        tallatra.com.address.CheckoutActivity checkout = TestServer.open(toCheckout(phone, productId, qty, "600017"));
        waitCheckoutReady(checkout);
        checkout.findViewById(R.id.img_cash_lay).performClick();
        waitFor("the coupon check of COD", () -> noDialogShowing(checkout));
        TestServer.drainStarted();
        checkout.findViewById(R.id.proceed_done).performClick();
        try {
            return next("the order placed page", tallatra.com.address.PaymentPageActivity.class);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " " + describe(checkout));
        }
    }

    /**
     * The next start of the expected screen. Starts of other screens are passed over: an earlier
     * screen may start one late (the OTP screen's delayed auto-login opens home again).
     */
    static Intent next(String what, Class<?> expected) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            Intent i = null;
            try {
                i = TestServer.nextStarted(what);
            } catch (AssertionError e) {
                if (System.currentTimeMillis() < end) continue;
                android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                throw new AssertionError(e.getMessage() + " (last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
                        + ", last dialog: " + (d == null ? null : d.getClass().getSimpleName() + (d.isShowing() ? " showing" : "")) + ")");
            }
            if (i.getComponent() != null && i.getComponent().getClassName().equals(expected.getName())) return i;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what + ", got " + i);
        }
    }

    /**
     * TestServer.waitFor with room for a loaded machine: idles the main looper until the condition
     * holds, for at most 30 s.
     */
    static void waitFor(String what, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            try {
                TestServer.waitFor(what, condition);
                return;
            } catch (AssertionError e) {
                if (System.currentTimeMillis() > end) throw e;
            }
        }
    }
}
