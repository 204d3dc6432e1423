/*
 * Tests the notification screen's paging against the stub server. A first page of 10 rows loads,
 * and a later page loads when a scroll ends at the last row and reports idle. The tests also cover
 * scrolls while offline, bad or failing replies, and a screen destroyed while its first page
 * loads. spoil wraps the get_notifications.json route with three shared controls: a count of
 * non-JSON replies to give, a down flag that makes the handler throw, and a latch that holds back
 * one reply. Each test that calls spoil puts the original route back in finally, so later tests
 * get the real replies. withNotices and scrollToEnd set up the buyer's notices and mimic reaching
 * the list's end.
 */
package tallatra.com.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopRoutes;
import stubserver.StubServer;
import tallatra.com.R;
import tallatra.com.TestServer;
import tallatra.com.address.MainActivity;
import tallatra.com.address.NotificationActivity;

/** Notifications: the first page, the next page at the list's end, expanding one marks it read. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * The shadow of this manager lets the tests remove the active network and put it back.
     */
    private final ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);

    @Test
    public void pagedListAndExpandMarksRead() {
        TestServer.startApp();
        MainActivity main = TestServer.open(TestServer.login("9810000020"));
        ShopRoutes shop = ShopRoutes.of(TestServer.server());
        String me = shop.buyerIdFor("9810000020");
        // With 12 notices seeded, the test expects 13 rows in all, so the second page adds the
        // remaining 3 after the first 10.
        for (int i = 1; i <= 12; i++) shop.notifyBuyer(me, "Notice " + i, "Message " + i);

        NotificationActivity screen = TestServer.open(AccountSupport.drawer(main, R.id.nav_notification));
        ListView list = screen.findViewById(R.id.notification_listview);
        TestServer.waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        // A row built from adapter position 0 must carry the last notice seeded, so the list is
        // newest first.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Notice 12", ((TextView) first.findViewById(R.id.notification_listview_title)).getText().toString());

        // a scroll to the end while offline asks for nothing, and skips no page
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        scrollToEnd(list);
        shadowOf(cm).setActiveNetworkInfo(network);
        scrollToEnd(list);
        TestServer.waitFor("the second page", () -> list.getAdapter().getCount() == 13);

        // Unread count before the toggle; expanding the first row must lower it by exactly one.
        int unread = shop.unreadNotices(me);
        first.findViewById(R.id.button_toggle).performClick();
        TestServer.waitFor("the notice marked read", () -> shop.unreadNotices(me) == unread - 1);
    }

    /** Opened offline, the first page comes at a scroll once online, also after a failed try offline. */
    @Test
    public void openedOfflineLoadsTheFirstPageLater() {
        MainActivity main = withNotices("9810000021", 12);
        AtomicInteger spoiled = new AtomicInteger();
        // Only the spoiled count is used here; the down flag and latch are new ones that stay
        // unset.
        StubServer.Route real = spoil(spoiled, new AtomicBoolean(), new AtomicReference<>());
        try {
            NetworkInfo network = cm.getActiveNetworkInfo();
            // The screen opens offline, so its first page is not fetched; the network returns only
            // after opening, and loading waits for a scroll.
            shadowOf(cm).setActiveNetworkInfo(null);
            NotificationActivity screen = TestServer.open(AccountSupport.drawer(main, R.id.nav_notification));
            ListView list = screen.findViewById(R.id.notification_listview);
            shadowOf(cm).setActiveNetworkInfo(network);

            // the first try fails and the network is gone when the retry is checked
            spoiled.set(1);
            ShadowToast.reset();
            scrollToEnd(list);
            shadowOf(cm).setActiveNetworkInfo(null);
            TestServer.waitFor("the offline notice", () -> ShadowToast.shownToastCount() > 0);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(View.GONE, screen.findViewById(R.id.footer).getVisibility());

            shadowOf(cm).setActiveNetworkInfo(network);
            // Back online, one scroll loads the first page from scratch and the next scroll loads
            // the second.
            scrollToEnd(list);
            TestServer.waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
            scrollToEnd(list);
            TestServer.waitFor("the second page", () -> list.getAdapter().getCount() == 13);
        } finally {
            // Restores the real route that spoil replaced.
            TestServer.server().route("get_notifications.json", real);
        }
    }

    /**
     * One later page loads at a time, a page that fails once is tried again, one that keeps failing
     * or has no body keeps the list shown, and a screen closed while its first page loads leaves no
     * dialog behind, nor tries again.
     */
    @Test
    public void failingLaterPagesKeepTheList() {
        // 35 notices seeded give page counts of 10, 20, 30 and then 36, the asserts showing one
        // row more than seeded, as in the first test.
        MainActivity main = withNotices("9810000022", 35);
        AtomicInteger spoiled = new AtomicInteger();
        AtomicBoolean down = new AtomicBoolean();
        AtomicReference<CountDownLatch> held = new AtomicReference<>();
        StubServer.Route real = spoil(spoiled, down, held);
        try {
            Intent open = AccountSupport.drawer(main, R.id.nav_notification);
            NotificationActivity screen = TestServer.open(open);
            ListView list = screen.findViewById(R.id.notification_listview);
            TestServer.waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
            // a second fling while the next page loads asks for nothing more
            scrollToEnd(list);
            // A second idle report while the second page is in flight; quiet(500) waits for the
            // server to go quiet so a duplicate request would have landed before the exact count
            // of 20 is checked.
            shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            TestServer.waitFor("the second page", () -> list.getAdapter().getCount() >= 20 && TestServer.server().quiet(500));
            assertEquals(20, list.getAdapter().getCount());
            scrollToEnd(list);
            TestServer.waitFor("the third page", () -> list.getAdapter().getCount() == 30);
            // One bad reply: the first try for the fourth page fails and the retry must bring the
            // count to 36.
            spoiled.set(1);
            scrollToEnd(list);
            TestServer.waitFor("the fourth page, on a second try", () -> list.getAdapter().getCount() == 36);

            // Three bad replies: the wait ends only once three requests have each taken one, and
            // the list must stay visible with the footer hidden.
            spoiled.set(3);
            scrollToEnd(list);
            TestServer.waitFor("the retries to run out", () -> spoiled.get() == 0 && screen.findViewById(R.id.footer).getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, list.getVisibility());

            NotificationActivity again = TestServer.open(open);
            ListView second = again.findViewById(R.id.notification_listview);
            TestServer.waitFor("the first page again", () -> second.getAdapter() != null && second.getAdapter().getCount() == 10);
            // With down set, the route's handler throws for every request until it is cleared
            // below.
            down.set(true);
            scrollToEnd(second);
            TestServer.waitFor("the error reply", () -> again.findViewById(R.id.footer).getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, second.getVisibility());
            down.set(false);

            // Two bad replies and a held latch. The freshly built screen's first request blocks in
            // the handler until the screen is destroyed and the latch opens. That request takes
            // one bad reply, moving the count from 2 to 1. Any retry would take the second, so a
            // count left at 1 shows none was made.
            spoiled.set(2);
            CountDownLatch reply = new CountDownLatch(1);
            held.set(reply);
            ActivityController<NotificationActivity> closed = Robolectric.buildActivity(NotificationActivity.class).setup();
            closed.destroy();
            reply.countDown();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            TestServer.waitFor("the closed screen's reply", () -> spoiled.get() < 2 && TestServer.server().quiet(500));
            assertEquals("no retry from the closed screen", 1, spoiled.get());
        } finally {
            TestServer.server().route("get_notifications.json", real);
        }
    }

    /**
     * Starts the app, logs in the phone, gives its buyer notices titled Notice 1 to Notice count,
     * and returns the home screen.
     */
    private static MainActivity withNotices(String phone, int count) {
        TestServer.startApp();
        MainActivity main = TestServer.open(TestServer.login(phone));
        ShopRoutes shop = ShopRoutes.of(TestServer.server());
        for (int i = 1; i <= count; i++) shop.notifyBuyer(shop.buyerIdFor(phone), "Notice " + i, "Message " + i);
        return main;
    }

    /**
     * Answers the notification list with a reply that is not JSON while spoiled is above 0, or an
     * error while down; a latch that is held keeps the next reply back until it opens.
     */
    private static StubServer.Route spoil(AtomicInteger spoiled, AtomicBoolean down, AtomicReference<CountDownLatch> held) {
        // route returns the handler it replaces, as the finally blocks show; it is kept here so
        // the wrapper can pass good requests to it.
        AtomicReference<StubServer.Route> real = new AtomicReference<>();
        real.set(TestServer.server().route("get_notifications.json", q -> {
            // getAndSet(null) means a latch holds back only the first request after it is set.
            CountDownLatch latch = held.getAndSet(null);
            if (latch != null) latch.await(10, TimeUnit.SECONDS);
            if (down.get()) throw new IllegalStateException("notifications down");
            // The count drops by one per request but never below 0. The old value decides the
            // reply: set to 2, the first two requests get "not json" (2 to 1, 1 to 0) and the
            // third gets the real reply.
            return spoiled.getAndUpdate(n -> Math.max(0, n - 1)) > 0 ? "not json" : real.get().handle(q);
        }));
        return real.get();
    }

    /**
     * Selects the last row, lets the main looper run so the selection takes effect, then calls the
     * screen's own scroll listener with the idle state, as the end of a fling reports. On an empty
     * or unset list no row is selected, but the listener is still called, which is how the offline
     * test asks for its first page.
     */
    private static void scrollToEnd(ListView list) {
        if (list.getCount() > 0) list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
