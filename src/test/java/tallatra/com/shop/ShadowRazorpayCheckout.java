package tallatra.com.shop;

import android.app.Activity;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test double for the Razorpay checkout sheet: open() only records what the app asked to pay, so no
 * test reaches Razorpay's hosts. Nothing here reports a payment: the sheet never answers, and only
 * a test's own call of the activity's PaymentResultListener callback shows an outcome.
 */
@Implements(com.razorpay.Checkout.class)
public class ShadowRazorpayCheckout {

    static int opened;
    static JSONObject lastOptions;

    @Implementation
    protected void open(Activity activity, JSONObject options) {
        opened++;
        lastOptions = options;
    }
}
