/*
 * Runs two drawer flows on the home screen under Robolectric, against the stub server in this JVM.
 * The logout test logs a buyer in and sets that buyer's server cart through direct form POSTs. It
 * waits for home to copy the cart into the local CartDatabase, then empties the server cart and
 * confirms logout. Afterwards it checks the preferences, the local cart and the server cart. The
 * second test taps rate-us and the blog item through AccountSupport.drawer, then opens a Blog
 * screen directly. Each test runs TestServer.startApp before logging in, because login expects the
 * splash to have run and the stub URLs to be set.
 */
package tallatra.com.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ShopRoutes;
import tallatra.com.Blog;
import tallatra.com.R;
import tallatra.com.TestServer;
import tallatra.com.address.MainActivity;
import tallatra.com.address.WebViewActivity;
import tallatra.com.medc_12.CartDatabase;
import tallatra.com.medc_13.AppConfig;
import tallatra.com.util.PrefsHelper;

/** The drawer's account items: logout pushes the cart and clears the session; rate us; the blog pages. */
@RunWith(RobolectricTestRunner.class)
public class AccountMenuTest {

    /**
     * The Robolectric application, used here to open the cart database and to read preferences.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void logoutPushesTheLocalCartAndClearsTheSession() {
        TestServer.startApp();
        Intent next = TestServer.login("9810000070");
        // The stub assigned this id at OTP login; the direct POSTs need it to reach the same
        // server-side cart.
        String me = ShopRoutes.of(TestServer.server()).buyerIdFor("9810000070");
        // Seeds the server with two of p101 before home opens, so home has one row to pull in.
        AccountSupport.post("add_cart.json", "buyer_id", me, "arr_cart", "{\"p101\":2}", "post_code", "DONOTCHECK");

        MainActivity main = TestServer.open(next);
        CartDatabase cart = new CartDatabase(ctx);
        // Home copies the server cart into the local database asynchronously; one row means p101
        // arrived.
        TestServer.waitFor("the server cart pulled in", () -> cart.getmn_cartList().size() == 1);
        // emptied meanwhile on another device: the logout sends this phone's cart
        AccountSupport.post("add_cart.json", "buyer_id", me, "arr_cart", "{}", "post_code", "DONOTCHECK");

        // Clears earlier starts so nextStarted below returns only what the logout starts.
        TestServer.drainStarted();
        com.google.android.material.navigation.NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_logout));
        // Logout first shows a confirmation; the positive button is what runs it.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits rather than asserting at once, because the logout's server call replies on the
        // main looper.
        Intent home = TestServer.nextStarted("home after the logout");
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The login flag, the stored phone and the local cart must all be reset.
        assertFalse(PrefsHelper.readBoolean(ctx, PrefsHelper.KEY_LOGIN, false));
        assertEquals("", PrefsHelper.readString(ctx, PrefsHelper.BuyerPhoneNo, ""));
        assertEquals(0, cart.getmn_cartList().size());
        // The server was set to an empty cart just before logout, so an itemQty of 2 can only come
        // from the local row the logout pushed.
        JsonObject server = AccountSupport.post("get_current_cart_info.json", "buyer_id", me, "order_type", "1");
        assertEquals("2", server.getAsJsonArray("orderInfo").get(0).getAsJsonObject()
                .getAsJsonArray("cartItems").get(0).getAsJsonObject().get("itemQty").getAsString());
    }

    @Test
    public void rateUsOpensTheStoreAndBlogPagesLoad() {
        // startAndPhone is evaluated first as the argument, so the app starts before login; this
        // phone differs from the other test's buyer.
        MainActivity main = TestServer.open(TestServer.login(startAndPhone()));
        // drawer idles 500 ms of looper time because the item's screen starts after a delay.
        Intent store = AccountSupport.drawer(main, R.id.nav_rate_us);
        assertEquals("market://details?id=tallatra.com", store.getDataString());

        // The nav_reminder item opens the blog in WebViewActivity.
        WebViewActivity blogs = TestServer.open(AccountSupport.drawer(main, R.id.nav_reminder));
        WebView web = blogs.findViewById(R.id.webView1);
        assertEquals(AppConfig.blog_url, shadowOf(web).getLastLoadedUrl());
        // Guards the configured URL itself, not just that both screens agree on it.
        assertTrue(AppConfig.blog_url.endsWith("pages/blog"));

        // a health tip's Blog screen, and its back goes home
        Blog tip = TestServer.open(new Intent(ctx, Blog.class).putExtra("url", AppConfig.blog_url)
                .putExtra("from", "notify").putExtra("title", "Health Tips"));
        assertEquals(AppConfig.blog_url, shadowOf((WebView) tip.findViewById(R.id.webView1)).getLastLoadedUrl());
        // Drained so the next start seen is the one the back press causes.
        TestServer.drainStarted();
        tip.onBackPressed();
        // Opened with from set to notify, the Blog screen's back press starts home instead of only
        // closing.
        assertEquals(MainActivity.class.getName(), TestServer.nextStarted("home").getComponent().getClassName());
    }

    /**
     * Starts the app and returns the phone, so startApp can run inside the login call's argument.
     */
    private static String startAndPhone() {
        TestServer.startApp();
        return "9810000071";
    }
}
