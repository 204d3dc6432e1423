/*
 * Checks that error reports reach the stub, by polling its recorded error logs for an entry with a
 * given class_name. The first test rebuilds a crash relaunch intent for MainActivity with BaseUrl
 * blanked. It expects exactly one restart once config loads, and then the report. The second calls
 * Erroor.Log_error directly, first with SubUrl blanked and then restored. It checks which stub
 * field each argument lands in.
 */
package tallatra.com.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ShopRoutes;
import tallatra.com.TestServer;
import tallatra.com.address.MainActivity;
import tallatra.com.med_v_7_2.Erroor;
import tallatra.com.medc_13.ApiUrls;

/** Error reports: the crash relaunch reaches add_error_log.json; Erroor.Log_error sends its fields. */
@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {

    @Test
    public void crashReportSentAfterRelaunchInNewProcess() {
        // startApp also points the app's host settings at the stub.
        TestServer.startApp();
        ShopRoutes shop = ShopRoutes.of(TestServer.server());
        // The log holds a newline and a tab, so the equality check below also covers their trip
        // through the form encoding.
        String log = "java.lang.IllegalStateException: cart row missing\n\tat tallatra.com.cart.CartActivity.onResume";
        // CrashReportHandler's relaunch intent; the new process has no config yet
        Intent crash = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("class_name", "cart.CartActivity").putExtra("brand", Build.BRAND).putExtra("device", Build.DEVICE)
                .putExtra("model", Build.MODEL).putExtra("sdk", Build.VERSION.SDK).putExtra("release", Build.VERSION.RELEASE)
                .putExtra("log", log);
        // With no base URL, MainActivity has to load config and start itself again before any
        // report can go out.
        ApiUrls.BaseUrl = "";
        TestServer.drainStarted();
        TestServer.open(crash);
        Intent restart = TestServer.nextStarted("home again once the config is in");
        // After idling, nothing else may be queued: a second start would mean the relaunch looped.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("one restart only", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // Opening the restarted home, now with config, is what sends the report.
        TestServer.open(restart);
        TestServer.waitFor("the crash report", () -> report(shop, "cart.CartActivity") != null);
        JsonObject r = report(shop, "cart.CartActivity");
        assertEquals(log, r.get("log").getAsString());
        assertEquals(Build.MODEL, r.get("model").getAsString());
    }

    @Test
    public void erroorSendsItsFieldsAndSurvivesAMissingBase() {
        TestServer.startApp();
        ShopRoutes shop = ShopRoutes.of(TestServer.server());
        // Saved so the restore right after the first call lets the second call reach the stub.
        String sub = ApiUrls.SubUrl;
        ApiUrls.SubUrl = ""; // as on the api_config 403 path: nothing to send to yet
        // The buyer id is null here; the call must still not throw.
        Erroor.Log_error(null, "Splash_screen", "api_config.json, Server Error 403", "A224", " Search Main API", "");
        ApiUrls.SubUrl = sub;
        Erroor.Log_error("B77", "Aboutus", "cms_page_list.json, timeout", "A101", "line 12", "read timed out");
        TestServer.waitFor("the error log", () -> report(shop, "Aboutus") != null);
        // Checked only after the Aboutus report has arrived, so the blank-SubUrl call has had as
        // long to appear as the later one.
        assertNull("nothing sent without a base", report(shop, "Splash_screen"));
        JsonObject r = report(shop, "Aboutus");
        // Arguments map in order: buyer_id, class_name, log, brand, device, model. For example,
        // A101 lands in brand and read timed out lands in model.
        assertEquals("B77", r.get("buyer_id").getAsString());
        assertEquals("A101", r.get("brand").getAsString());
        assertEquals("line 12", r.get("device").getAsString());
        assertEquals("read timed out", r.get("model").getAsString());
        // release carries the app's Version_code, not a caller argument, and err_type is fixed at
        // 1.
        assertEquals(ApiUrls.Version_code, r.get("release").getAsString());
        assertEquals("cms_page_list.json, timeout", r.get("log").getAsString());
        assertEquals("1", r.get("err_type").getAsString());
    }

    /**
     * Scans every recorded log; when several share a class_name, the last one found is returned.
     */
    private static JsonObject report(ShopRoutes shop, String className) {
        JsonObject found = null;
        for (JsonObject e : shop.errorLogs()) if (e.get("class_name").getAsString().equals(className)) found = e;
        return found;
    }
}
