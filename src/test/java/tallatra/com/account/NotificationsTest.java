package tallatra.com.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ShopRoutes;
import tallatra.com.R;
import tallatra.com.TestServer;
import tallatra.com.address.MainActivity;
import tallatra.com.address.NotificationActivity;

/** Notifications: the first page, the next page at the list's end, expanding one marks it read. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Test
    public void pagedListAndExpandMarksRead() {
        TestServer.startApp();
        MainActivity main = TestServer.open(TestServer.login("9810000020"));
        ShopRoutes shop = ShopRoutes.of(TestServer.server());
        String me = shop.buyerIdFor("9810000020");
        for (int i = 1; i <= 12; i++) shop.notifyBuyer(me, "Notice " + i, "Message " + i);

        NotificationActivity screen = TestServer.open(AccountSupport.drawer(main, R.id.nav_notification));
        ListView list = screen.findViewById(R.id.notification_listview);
        TestServer.waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Notice 12", ((TextView) first.findViewById(R.id.notification_listview_title)).getText().toString());

        list.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestServer.waitFor("the second page", () -> list.getAdapter().getCount() == 13);

        int unread = shop.unreadNotices(me);
        first.findViewById(R.id.button_toggle).performClick();
        TestServer.waitFor("the notice marked read", () -> shop.unreadNotices(me) == unread - 1);
    }
}
