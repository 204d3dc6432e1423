/*
 * Static analytics entry points for screen views, campaign links, events, transactions and values;
 * every method body is empty, so calls return at once without using their arguments.
 */
package tallatra.com.cart;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

public class GAUtils extends Application {

    /**
     * Static, so one reference is shared process-wide by all callers.
     */
    public static FirebaseAnalytics mFirebaseAnalytics;

    public static void sendScreenView(Context context, String screenName) {
    }

    public static void sendCampaignParamsFromUrl(Context context, Uri appLinkUri) {
    }

    public static void sendEvent(Context context, String gaCategory, String gaAction, String gaLabel) {
    }

    public static void sendTransaction(Context context, Map<String, String> params) {
    }

    public static void sendValue(Context context, String gaCategory, String action, String label, int value) {
    }

}
