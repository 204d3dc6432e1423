package tallatra.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import stubserver.ShopRoutes;
import stubserver.StubServer;
import tallatra.com.address.LoginActivity;
import tallatra.com.address.OtpVerificationActivity;
import tallatra.com.address.SplashActivity;

/** Starts stubs/server in this JVM on 127.0.0.1 and points the app's host settings at it. */
public final class TestServer {

    private TestServer() {
    }

    public static StubServer server() {
        try {
            StubServer s = StubServer.shared();
            // Retrofit posts replies to the main looper only on Dalvik, as on a device
            System.setProperty("java.vm.name", "Dalvik");
            System.setProperty("tallatra.api_base", s.url() + "api/");
            System.setProperty("tallatra.geocode_url", s.url() + "maps/api/geocode/json");
            System.setProperty("tallatra.instamojo_base", s.url());
            System.setProperty("tallatra.instamojo_status", s.url());
            return s;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Idles the main looper until the condition holds (replies arrive on it), for at most 30 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Launches the app as the launcher does; returns the intent of the screen the splash opens. */
    public static Intent startApp() {
        server();
        drainStarted();
        Robolectric.buildActivity(SplashActivity.class).setup();
        return nextStarted("the splash to open the next screen");
    }

    /** Forgets the activities started so far. */
    public static void drainStarted() {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) {
            // dropped
        }
    }

    /** Waits for the next activity a screen starts and returns its intent. */
    public static Intent nextStarted(String what) {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        waitFor(what, () -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    /**
     * Logs in as a user does, after startApp(): phone on the login screen, then the code the server
     * sent (read from the stub's state) on the OTP screen. Returns the intent of the screen it opens.
     */
    public static Intent login(String phone) {
        drainStarted();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.Phone_no_edit)).setText(phone);
        login.findViewById(R.id.phone_no_submit).performClick();
        OtpVerificationActivity otp = open(nextStarted("the OTP screen"));
        ((EditText) otp.findViewById(R.id.otp_text)).setText(ShopRoutes.of(server()).otpFor(phone));
        otp.findViewById(R.id.otp_no_submit).performClick();
        return nextStarted("the screen after the OTP");
    }

    /** Builds and shows the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
