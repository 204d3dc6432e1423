/*
 * Feeds RemoteMessage data maps straight into PushMessagingService.onMessageReceived and checks
 * what the shadow NotificationManager records. push builds a message from alternating keys and
 * values and waits for a new notification. It checks that notification's title and returns the
 * intent saved in its content PendingIntent, so each assertion names the screen and extras a tap
 * opens. The second test keeps one service across messages and swaps the config route for one that
 * throws, restoring it after. It also delivers a message on its own thread while offline.
 */
package tallatra.com.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import tallatra.com.Blog;
import tallatra.com.PushMessagingService;
import tallatra.com.TestServer;
import tallatra.com.address.CashActivity;
import tallatra.com.address.MainActivity;
import tallatra.com.address.MyOrdersActivity;
import tallatra.com.address.PrescriptionSelectActivity;
import tallatra.com.address.ProductDetailActivity;

/** Push messages: each tag the service handles posts its notification with the intent the code builds. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void eachTagPostsItsNotification() {
        TestServer.startApp();
        TestServer.login("9810000050");
        // Clears starts from login so they are not mixed with anything the pushes start.
        TestServer.drainStarted();

        // The product_id must lead to a product detail intent with a medicine name, marked as
        // coming from a notification.
        Intent product = push("tag", "Reminder", "title", "Time to reorder", "body", "Running low?", "product_id", "p101");
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("notify", product.getStringExtra("coming_from"));
        assertTrue(product.getStringExtra("Medicine_name").startsWith("Paracetamol"));

        // The update tag opens a view action on the store listing rather than an app screen.
        Intent update = push("tag", "update", "title", "New version", "body", "Update now");
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=tallatra.com", update.getDataString());

        assertOpens(MyOrdersActivity.class, push("tag", "payment", "title", "Payment", "body", "Received"));
        assertOpens(MainActivity.class, push("tag", "smallText", "title", "Hello", "body", "A short note"));
        // The image URL points at the stub server, so the big picture can be fetched before the
        // notification is posted.
        assertOpens(MainActivity.class, push("tag", "bigPictue", "title", "Sale", "body", "Big savings",
                "image", TestServer.server().url() + "images/banners/banner_medicines.png"));
        Intent cash = push("tag", "MNcash", "title", "MN cash", "body", "RS.50 credited");
        assertOpens(CashActivity.class, cash);
        assertEquals("notify", cash.getStringExtra("coming_from"));
        Intent rx = push("tag", "prescriptionrequest", "title", "Prescription", "body", "Please upload");
        assertOpens(PrescriptionSelectActivity.class, rx);
        assertEquals("notify", rx.getStringExtra("from"));
        // The color key carries the blog URL, and the Blog intent's url extra must echo it.
        Intent tips = push("tag", "HealthTips", "title", "Drink water", "body", "Eight glasses", "color", TestServer.server().url() + "pages/blog");
        assertOpens(Blog.class, tips);
        assertEquals(TestServer.server().url() + "pages/blog", tips.getStringExtra("url"));
    }

    /**
     * A message without a tag after one with it is shown as untagged, a config reply with no body
     * posts nothing, and offline the messaging thread's toast is shown from the main thread.
     */
    @Test
    public void laterMessagesAndFailedDeliveries() throws Exception {
        TestServer.startApp();
        TestServer.login("9810000051");
        TestServer.drainStarted();
        PushMessagingService svc = Robolectric.setupService(PushMessagingService.class);
        // One service instance gets a tagged message and then an untagged one, so the second must
        // not keep the first's tag.
        assertOpens(CashActivity.class, push(svc, "tag", "MNcash", "title", "MN cash", "body", "RS.50 credited"));
        assertOpens(MainActivity.class, push(svc, "title", "Hello", "body", "No tag this time"));

        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Count before the failing delivery; it must be unchanged afterwards.
        int posted = shadowOf(nm).getAllNotifications().size();
        StubServer server = TestServer.server();
        // The swapped-in handler throws on every config request until the original route is
        // restored in finally.
        StubServer.Route config = server.route("api_config.json", q -> {
            throw new IllegalStateException("config down");
        });
        try {
            svc.onMessageReceived(message("tag", "payment", "title", "Payment", "body", "Received"));
            // Waits for server traffic to settle, then runs the main looper, so a notification
            // posted late would still be counted.
            TestServer.waitFor("the config reply", () -> server.quiet(500));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(posted, shadowOf(nm).getAllNotifications().size());
        } finally {
            server.route("api_config.json", config);
        }

        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        AtomicReference<Throwable> failure = new AtomicReference<>();
        // Delivery runs on a thread of its own. The handler records any exception it throws, and
        // join waits for it to finish before the null check.
        Thread messaging = new Thread(() -> svc.onMessageReceived(message("tag", "payment", "title", "Payment", "body", "Received")));
        messaging.setUncaughtExceptionHandler((thread, e) -> failure.set(e));
        messaging.start();
        messaging.join();
        assertNull(failure.get());
        // The toast is only seen after the main looper runs, since it is shown from the main
        // thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No Network Connection!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Pairs alternate key and value, so an odd count throws ArrayIndexOutOfBoundsException; a
     * repeated key keeps its last value.
     */
    private static RemoteMessage message(String... kv) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) data.put(kv[i], kv[i + 1]);
        return new RemoteMessage(data);
    }

    private Intent push(String... kv) {
        return push(Robolectric.setupService(PushMessagingService.class), kv);
    }

    /** Delivers one message to the service, waits for its notification; returns the intent its tap opens. */
    private Intent push(PushMessagingService svc, String... kv) {
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications present before delivery, removed from the later list to find the new one.
        List<Notification> before = shadowOf(nm).getAllNotifications();
        svc.onMessageReceived(message(kv));
        TestServer.waitFor("the notification", () -> shadowOf(nm).getAllNotifications().size() > before.size());
        List<Notification> all = new ArrayList<>(shadowOf(nm).getAllNotifications());
        all.removeAll(before);
        Notification n = all.get(0);
        // The title is read from a message rebuilt from the same pairs, so it matches what was
        // sent.
        assertEquals(message(kv).getData().get("title"), n.extras.getString(Notification.EXTRA_TITLE));
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    /**
     * Compares class names only; extras are checked by the callers.
     */
    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }
}
