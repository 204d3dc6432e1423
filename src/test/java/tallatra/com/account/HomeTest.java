/*
 * Checks home for a logged-in buyer whose state was seeded in the stub beforehand: a wallet
 * credit, a cash-on-delivery order and a booked appointment. The first test opens home and waits
 * for the drawer's wallet figure and the order card. It then drives the search dialog, both by
 * tapping a result and by the keyboard's search action. Last it taps each page of both banners.
 * Two shorter tests cover the update dialog, triggered by a different installed versionName, and
 * an offline start with no config. Tests that change static ApiUrls values restore them in a
 * finally block.
 */
package tallatra.com.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ShopRoutes;
import tallatra.com.R;
import tallatra.com.TestServer;
import tallatra.com.address.ChooseMedicineActivity;
import tallatra.com.address.ChooseMedicineActivity2;
import tallatra.com.address.MainActivity;
import tallatra.com.address.ProductDetailActivity;
import tallatra.com.address.ReferralActivity;
import tallatra.com.medc_13.ApiUrls;

/** Home for a logged-in user: drawer wallet and request count, the order and appointment cards, live search with recent searches, banners. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeShowsWalletOrderCardSearchAndBanners() {
        TestServer.startApp();
        Intent next = TestServer.login("9810000060");
        ShopRoutes shop = ShopRoutes.of(TestServer.server());
        String me = shop.buyerIdFor("9810000060");
        // The credit of 75 is expected to show as 75.00 with two decimals.
        shop.creditWallet(me, 75, "Festival gift");
        String order = AccountSupport.placeCodOrder(me, "{\"p101\":2}");
        // placeCodOrder returns the record's _id, but the card shows the orderID field, so it is
        // looked up in the stub.
        String orderNo = shop.order(order).get("orderID").getAsString();
        String booking = AccountSupport.bookAppointment(me, "9810000060", "10:15 AM").get("bookID").getAsString();
        // Read before home opens, so the drawer's count can be compared with the stub's own
        // figure.
        int unread = shop.unreadNotices(me);

        MainActivity main = TestServer.open(next);
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Menu items are found by position: item 2 holds the wallet view and item 3 the request
        // count. Reordering the menu breaks these lookups.
        TextView cash = nav.getMenu().getItem(2).getActionView().findViewById(R.id.mn_cash);
        TestServer.waitFor("the wallet amount", () -> "75.00".equals(cash.getText().toString()));
        TextView requests = nav.getMenu().getItem(3).getActionView().findViewById(R.id.req_count);
        assertEquals(String.valueOf(unread), requests.getText().toString());
        View card = main.findViewById(R.id.order_card_view);
        TestServer.waitFor("the order card", () -> card.getVisibility() == View.VISIBLE);
        // The order number may sit in either text view, so both are joined before searching.
        String cardText = ((TextView) main.findViewById(R.id.order_placed_amount)).getText() + " "
                + ((TextView) main.findViewById(R.id.order_placed_msg1)).getText();
        assertTrue(cardText, cardText.contains(orderNo));
        assertEquals(View.VISIBLE, main.findViewById(R.id.apt_card_view).getVisibility());
        assertEquals(booking, ((TextView) main.findViewById(R.id.id_appt)).getText().toString());

        // live search: 3 letters give results (the spinner is the dialog's, not the drawer's)
        main.findViewById(R.id.search_pro).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        EditText box = search.findViewById(R.id.edt_tool_search);
        ListView results = search.findViewById(R.id.list_search);
        // Four letters, above the three the live search needs.
        box.setText("para");
        TestServer.waitFor("the search results", () -> results.getVisibility() == View.VISIBLE
                && results.getAdapter() != null && results.getAdapter().getCount() > 0);
        assertEquals(View.GONE, nav.getMenu().getItem(2).getActionView().findViewById(R.id.progress_bar).getVisibility());
        TestServer.drainStarted();
        // getView supplies a row view to pass to performItemClick for position 0.
        View row = results.getAdapter().getView(0, null, results);
        results.performItemClick(row, 0, 0);
        Intent product = TestServer.nextStarted("the product");
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());

        // the tapped product is a recent search; the keyboard's search opens the product list
        main.findViewById(R.id.search_pro).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        ListView recent = again.findViewById(R.id.list_preparences);
        // The single recent entry is the product tapped above.
        assertEquals(1, recent.getAdapter().getCount());
        EditText box2 = again.findViewById(R.id.edt_tool_search);
        box2.setText("cetirizine");
        TestServer.drainStarted();
        // Acts as the keyboard's search key, which opens the product list with the typed text as
        // search_key.
        box2.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent list = TestServer.nextStarted("the product list");
        assertEquals(ChooseMedicineActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("cetirizine", list.getStringExtra("search_key"));
        again.dismiss();

        // banners: each page opens the screen its type and tag name
        List<Intent> top = tapPages(main.findViewById(R.id.infinite_anim_line));
        // A null category accepts any intent for that screen.
        assertOpens(top, ChooseMedicineActivity2.class.getName(), null);
        assertOpens(top, ChooseMedicineActivity.class.getName(), "Vitamins");
        List<Intent> bottom = tapPages(main.findViewById(R.id.infinite_anim_line1));
        assertOpens(bottom, ReferralActivity.class.getName(), null);
    }

    @Test
    public void updateDialogWhenServerVersionDiffers() {
        TestServer.startApp();
        // Changing the installed versionName makes it differ from the version the stub reports,
        // which is what shows the dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "2.0.8";
        MainActivity main = TestServer.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // dialogWith is null until the latest showing dialog holds the play_store view.
        TestServer.waitFor("the update dialog", () -> AccountSupport.dialogWith(R.id.play_store) != null);
        TestServer.drainStarted();
        AccountSupport.dialogWith(R.id.play_store).findViewById(R.id.play_store).performClick();
        Intent store = TestServer.nextStarted("the store");
        assertEquals("market://details?id=tallatra.com", store.getDataString());
        assertNotNull(main);
    }

    @Test
    public void offlineStartWithoutConfigSaysSo() {
        TestServer.startApp();
        String base = ApiUrls.BaseUrl;
        ApiUrls.BaseUrl = ""; // started from a notification in a new process
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            MainActivity main = TestServer.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(hasText(main.getWindow().getDecorView(), "No Network Connection!"));
        } finally {
            ApiUrls.BaseUrl = base;
        }
    }

    /**
     * Depth-first walk of the view tree for a TextView with exactly this text.
     */
    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Taps every page the banner's pager holds; returns the intents they start. */
    private static List<Intent> tapPages(ViewGroup banner) {
        // The pager is the banner's first child; pages appear only after the banner data loads.
        TestServer.waitFor("the banner pages", () -> ((ViewGroup) banner.getChildAt(0)).getChildCount() > 0);
        ViewGroup pager = (ViewGroup) banner.getChildAt(0);
        List<Intent> out = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Drained before each tap so nextStarted returns that page's intent and no other.
            TestServer.drainStarted();
            pager.getChildAt(i).performClick();
            out.add(TestServer.nextStarted("the banner's screen"));
        }
        return out;
    }

    /**
     * Passes on the first intent for the screen whose categoryName matches, or any intent for the
     * screen when category is null.
     */
    private static void assertOpens(List<Intent> intents, String screen, String category) {
        for (Intent i : intents) {
            if (i.getComponent().getClassName().equals(screen)
                    && (category == null || category.equals(i.getStringExtra("categoryName")))) return;
        }
        // The message lists every collected intent, to show what the banners actually opened.
        throw new AssertionError(screen + " " + category + " not in " + intents);
    }
}
