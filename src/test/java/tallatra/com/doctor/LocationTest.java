/*
 * Checks the location flows against Robolectric's shadow LocationManager. Tests grant or deny the
 * location permissions, enable the GPS provider and feed fixes with simulateLocation. The
 * registered update listeners show when a screen starts and stops listening. fix builds each
 * Location with accuracy and both clocks set, and withText walks the decor view for a shown
 * TextView with a given label, used to find the snackbar's action.
 */
package tallatra.com.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tallatra.com.doctor.DoctorSupport.count;
import static tallatra.com.doctor.DoctorSupport.nextScreen;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import tallatra.com.R;
import tallatra.com.TestServer;
import tallatra.com.med_v_7_2.city.Area_list;
import tallatra.com.med_v_7_2.city.Doctor_New_Search;
import tallatra.com.med_v_7_2.doctor.Doc_Details;

/**
 * Current location through the platform's LocationManager: on the city picker the
 * "current location" row waits for a fix once the permission is granted, and updateLocation uses
 * it; a denied permission offers this app's settings page. Doctor details show the fix after
 * "start updates".
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Taken from the test's application; shadowOf on it is what the tests use to enable providers,
     * push fixes and read listeners.
     */
    private final LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    @Test
    public void currentLocationRowUsesTheFix() {
        // Granting before the city picker opens lets it listen right away instead of asking; the
        // GPS provider must also be enabled for updates to register.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        DoctorSupport.home().findViewById(R.id.boo_lay).performClick();
        Area_list area = TestServer.open(nextScreen("the city picker"));
        View progress = area.findViewById(R.id.progres_lay);
        ListView top = area.findViewById(R.id.topcity_list);
        // Waits for top cities and a hidden progress overlay, so the VISIBLE check after the tap
        // reflects the tap alone.
        TestServer.waitFor("top cities", () -> count(top) > 0 && progress.getVisibility() == View.GONE);

        area.findViewById(R.id.current_lay).performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Exactly one listener shows that tapping current location registered for updates.
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());
        // Delivering a single fix is what hides the progress overlay again.
        shadowOf(locations).simulateLocation(fix(13.0418, 80.2341));
        TestServer.waitFor("the fix to be used", () -> progress.getVisibility() == View.GONE);
        // one fix is enough: the updates stop
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void deniedPermissionOffersThisAppsSettings() {
        DoctorSupport.home().findViewById(R.id.boo_lay).performClick();
        Area_list area = TestServer.open(nextScreen("the city picker"));
        // With no permission granted, the picker requests on open. The test answers with
        // PERMISSION_DENIED for each requested permission, reusing the activity's own request
        // code.
        ShadowActivity.PermissionsRequest asked = shadowOf(area).getLastRequestedPermission();
        assertNotNull(asked);
        int[] denied = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        area.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        // The snackbar action is found by the app's R.string.settings text, compared ignoring
        // case, among shown views only.
        TestServer.waitFor("the snackbar", () -> withText(area.getWindow().getDecorView(), app.getString(R.string.settings)) != null);
        withText(area.getWindow().getDecorView(), app.getString(R.string.settings)).performClick();
        Intent settings = TestServer.nextStarted("the settings page");
        // Other intents may be queued before the settings one, so the loop skips each whose action
        // is not the application details action.
        while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction())) {
            settings = TestServer.nextStarted("the settings page");
        }
        // The "package:" data URI points the settings page at this app's own details.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void doctorDetailsShowTheFixAfterStartUpdates() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A last known GPS location is set before opening, so details can show a fix as soon as
        // updates start, without a new fix arriving.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(12.9352, 77.6245));
        Doctor_New_Search search = DoctorSupport.pickCity(DoctorSupport.home(), "Chennai");
        ((AutoCompleteTextView) search.findViewById(R.id.search)).setText("meera");
        ListView doctors = search.findViewById(R.id.doctors_list);
        TestServer.waitFor("the doctor", () -> count(doctors) == 1);
        // Clears earlier intents; nextScreen then also skips permission requests, which carry no
        // component.
        TestServer.drainStarted();
        DoctorSupport.row(doctors, 0).findViewById(R.id.doc_lis).performClick();
        Doc_Details details = TestServer.open(nextScreen("the doctor's details"));

        details.findViewById(R.id.start_updates_button).performClick();
        TextView latitude = details.findViewById(R.id.latitude_text);
        TestServer.waitFor("the fix", () -> latitude.getText().length() > 0);
        // Latitude is printed with six decimals: 12.9352 shows as 12.935200.
        assertEquals("Latitude: 12.935200", latitude.getText().toString());
        shadowOf(locations).simulateLocation(fix(13.0012, 80.2565));
        // A second simulated fix replaces the text, so the screen keeps listening after the first.
        TestServer.waitFor("the next fix", () -> latitude.getText().toString().equals("Latitude: 13.001200"));
        details.findViewById(R.id.stop_updates_button).performClick();
        // Stop updates removes the listener, leaving none registered.
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }

    /**
     * Time and elapsed realtime are both set to now, so the fix reads as current; accuracy is 10
     * metres.
     */
    private static Location fix(double latitude, double longitude) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        l.setAccuracy(10);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        return l;
    }

    /**
     * Depth-first search for the first shown TextView whose text equals the label, ignoring case.
     * It returns null when there is none, which lets waitFor poll it.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equalsIgnoreCase(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
