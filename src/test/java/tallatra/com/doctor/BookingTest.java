/*
 * Exercises the doctor booking flows against the stub server and checks both what the screens show
 * and the bookings the server holds. confirmScreen walks from home to the confirm screen and
 * stores the slot screen's intent and the chosen slot in instance fields, so slots() can later
 * reopen the same screen and find the same slot again. Each test uses its own phone number, so
 * mine and only can separate that test's bookings by the buyer id the shop routes give that phone.
 * Tests that move the server clock or edit the seeded doctors undo the change in a finally block,
 * so later tests see the original server state.
 */
package tallatra.com.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static tallatra.com.doctor.DoctorSupport.count;
import static tallatra.com.doctor.DoctorSupport.nextScreen;
import static tallatra.com.doctor.DoctorSupport.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.DoctorRoutes;
import stubserver.ShopRoutes;
import tallatra.com.PushMessagingService;
import tallatra.com.R;
import tallatra.com.TestServer;
import tallatra.com.address.MainActivity;
import tallatra.com.med_v_7_2.Appointment;
import tallatra.com.med_v_7_2.Past_Appoint;
import tallatra.com.med_v_7_2.Upcomming_appoint;
import tallatra.com.med_v_7_2.city.Doctor_New_Search;
import tallatra.com.med_v_7_2.doctor.Booking_conformation;
import tallatra.com.med_v_7_2.doctor.Doc_Details;
import tallatra.com.med_v_7_2.doctor.Time_Slot;
import tallatra.com.med_v_7_2.doctor.Time_slot_confirm;
import tallatra.com.med_v_7_2.reminder.DemoActivity;

/**
 * A doctor's details (profile, weekly hours), Book -> the time slots -> a free slot
 * -> confirm. A logged-in user books; the slot then shows booked and the same slot again is
 * refused; the confirmation opens the appointments, where the booking is upcoming and is cancelled
 * with a reason. A guest logs in by OTP inside the confirm screen first. A past booking is
 * re-booked from the Past tab. A reminder push opens the booking's card, whose button opens the
 * appointments.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    /**
     * Set by confirmScreen, and read by slots() to reopen the time-slot screen. It is null until
     * confirmScreen has run.
     */
    private Intent slotsIntent;
    /**
     * The free slot confirmScreen tapped, kept so a test can find the same place in the grid after
     * booking.
     */
    private DoctorSupport.Slot bookedSlot;

    @Test
    public void loggedInUserBooksSeesUpcomingAndCancels() {
        String phone = "9840000001";
        // book returns the confirmation intent without opening it, so the test can first check the
        // server and the slot grid.
        Intent done = book(DoctorSupport.loggedInHome(phone), phone);
        // only fails unless this phone has exactly one booking on the server.
        JsonObject booking = only(phone);
        assertEquals("d201", booking.get("doct_id").getAsString());
        // The confirmation screen receives the server's bookID as the "booking_id" extra.
        assertEquals(booking.get("bookID").getAsString(), done.getStringExtra("booking_id"));

        // the slot now shows booked, and a tap on it opens nothing
        DoctorSupport.Slot again = DoctorSupport.findSlot(slots(), s -> s.samePlace(bookedSlot));
        assertEquals(booking.get("bookingTime").getAsString(), again.model.getTime());
        assertEquals("b", again.model.getColor());
        // Earlier intents are drained so that a null below can only mean the tap on the booked
        // slot started nothing.
        TestServer.drainStarted();
        again.button.performClick();
        assertNull(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Booking_conformation confirmation = TestServer.open(done);
        confirmation.findViewById(R.id.boo_button).performClick();
        Appointment appointments = TestServer.open(nextScreen("the appointments"));
        RecyclerView upcoming = fragment(appointments, Upcomming_appoint.class).getView().findViewById(R.id.upcoming_list);
        // read the rows the list lays out: binding its last row by hand asks for the next page and
        // turns the reload after the cancel into an append
        TestServer.waitFor("the upcoming booking", () -> shown(upcoming).equals("[Pending]"));
        // Row 0 is taken from the laid-out children, the same rows shown() reads, not by binding a
        // row by hand.
        upcoming.getChildAt(0).findViewById(R.id.boo_button).performClick();
        // getLatestDialog returns the reasons dialog the cancel tap just showed.
        Dialog reasons = ShadowDialog.getLatestDialog();
        // The reason picked here is the text the server stores as bookCancelledReason.
        reasons.findViewById(R.id.cancel_2).performClick();
        reasons.findViewById(R.id.cancel_close_cancel_order).performClick();
        TestServer.waitFor("the list to show it cancelled", () -> shown(upcoming).equals("[Cancelled]"));
        assertEquals("3", only(phone).get("bookStatus").getAsString());
        assertEquals("Want to book a different doctor", only(phone).get("bookCancelledReason").getAsString());
    }

    @Test
    public void upcomingBookingIsCancelledFromTheDoctorsDetails() {
        String phone = "9840000006";
        Booking_conformation confirmation = TestServer.open(book(DoctorSupport.loggedInHome(phone), phone));
        confirmation.findViewById(R.id.boo_button).performClick();
        Appointment appointments = TestServer.open(nextScreen("the appointments"));
        RecyclerView upcoming = fragment(appointments, Upcomming_appoint.class).getView().findViewById(R.id.upcoming_list);
        TestServer.waitFor("the upcoming booking", () -> count(upcoming) == 1);
        // The row's list_full area opens the doctor's details. The same row's boo_button cancels
        // instead.
        DoctorSupport.row(upcoming, 0).findViewById(R.id.list_full).performClick();
        Doc_Details details = TestServer.open(nextScreen("the doctor's details"));
        TextView button = details.findViewById(R.id.boo_button);
        // Details reached from an upcoming booking label the button Cancel rather than Book, and
        // after cancelling it reads Re Book.
        assertEquals("Cancel", button.getText().toString());
        button.performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        reasons.findViewById(R.id.cancel_1).performClick();
        reasons.findViewById(R.id.cancel_close_cancel_order).performClick();
        TestServer.waitFor("the cancellation", () -> button.getText().toString().equals("Re Book"));
        assertEquals("3", only(phone).get("bookStatus").getAsString());
        assertEquals("Change in Plan", only(phone).get("bookCancelledReason").getAsString());
    }

    @Test
    public void slotTakenMeanwhileIsRefused() {
        String phone = "9840000005";
        Time_slot_confirm first = confirmScreen(DoctorSupport.loggedInHome(phone), "meera");
        // a second confirm screen of the same slot, left open while the first one books it
        Time_slot_confirm second = TestServer.open(first.getIntent());
        fill(first, "Asha", phone);
        first.findViewById(R.id.conform).performClick();
        // This consumes the first screen's confirmation intent so it does not linger for later
        // checks.
        nextScreen("the booking confirmation");
        // Toasts are reset so the wait below can only end on a toast raised by the second confirm.
        ShadowToast.reset();
        fill(second, "Asha", phone);
        second.findViewById(R.id.conform).performClick();
        TestServer.waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("already booked"));
        // The refused confirm added no booking, so the phone still has exactly one.
        assertEquals(1, mine(phone).size());
    }

    @Test
    public void guestLogsInByOtpInsideTheConfirmScreen() {
        String phone = "9840000002";
        // Plain home has no logged-in user, so confirming asks for an OTP before booking.
        Time_slot_confirm confirm = confirmScreen(DoctorSupport.home(), "meera");
        fill(confirm, "Ravi", phone);
        confirm.findViewById(R.id.conform).performClick();
        // The wait checks that the latest dialog holds otp_text, so an unrelated dialog does not
        // end it.
        TestServer.waitFor("the OTP dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.otp_text) != null);
        Dialog otp = ShadowDialog.getLatestDialog();
        ((EditText) otp.findViewById(R.id.otp_text)).setText(ShopRoutes.of(TestServer.server()).otpFor(phone));
        otp.findViewById(R.id.otp_no_submit).performClick();
        DoctorSupport.assertOpens(Booking_conformation.class, nextScreen("the booking confirmation"));
        assertEquals(1, mine(phone).size());
    }

    @Test
    public void pastAppointmentIsReBooked() {
        String phone = "9840000003";
        MainActivity home = DoctorSupport.loggedInHome(phone);
        book(home, phone);
        JsonObject booking = only(phone);
        DoctorRoutes routes = DoctorRoutes.of(TestServer.server());
        // bookingDate is stored as dd-MM-yyyy, so it is parsed with that pattern before the clock
        // is moved.
        LocalDate date = LocalDate.parse(booking.get("bookingDate").getAsString(), DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        // The server clock is set to noon on the day after the booking, in DoctorRoutes.ZONE,
        // which places the booking in the Past tab.
        routes.setNowMillis(date.plusDays(1).atTime(LocalTime.NOON).atZone(DoctorRoutes.ZONE).toInstant().toEpochMilli());
        try {
            home.findViewById(R.id.apt_next).performClick();
            Appointment appointments = TestServer.open(nextScreen("the appointments"));
            RecyclerView past = fragment(appointments, Past_Appoint.class).getView().findViewById(R.id.upcoming_list);
            TestServer.waitFor("the past booking", () -> count(past) == 1);
            assertEquals("[Completed]", texts(past, R.id.app_status).toString());
            DoctorSupport.row(past, 0).findViewById(R.id.boo_button).performClick();
            Intent rebook = nextScreen("the time slots");
            DoctorSupport.assertOpens(Time_Slot.class, rebook);
            // A re-book opens the time slots with the doctor's id and the clinic's id as the "id"
            // and "clinic_id" extras.
            assertEquals("d201", rebook.getStringExtra("id"));
            assertEquals("c101", rebook.getStringExtra("clinic_id"));
        } finally {
            // The clock is reset in finally, so an assertion failure cannot leave the moved time
            // in place for other tests.
            routes.setNowMillis(0);
        }
    }

    /**
     * A reminder push shows the booking and opens the appointments. A second one on the same service
     * shows only its own doctor's specialty, a tone still preparing when its screen goes never plays,
     * and a doctor without specialties still gets the reminder.
     */
    @Test
    public void reminderPushShowsTheBookingAndOpensTheAppointments() {
        String phone = "9840000004";
        book(DoctorSupport.loggedInHome(phone), phone);
        JsonObject booking = only(phone);
        // The tone is registered with a duration of 1000 ms and a preparation delay of 0, so the
        // first reminder's tone is ready at once.
        String tone = TestServer.server().url() + "tones/reminder.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tone), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // setupService creates the service and runs its onCreate, so onMessageReceived can be
        // called on it directly.
        PushMessagingService service = Robolectric.setupService(PushMessagingService.class);
        service.onMessageReceived(reminder(booking, tone));
        DemoActivity card = TestServer.open(nextScreen("the reminder"));
        assertEquals("Dr. Meera Raghavan", ((TextView) card.findViewById(R.id.doctor_name)).getText().toString());
        assertEquals("General Physician", ((TextView) card.findViewById(R.id.specialist)).getText().toString());
        assertTrue(((TextView) card.findViewById(R.id.appt_id)).getText().toString().contains(booking.get("bookID").getAsString()));
        card.findViewById(R.id.boo_button).performClick();
        DoctorSupport.assertOpens(Appointment.class, nextScreen("the appointments"));

        String slowTone = TestServer.server().url() + "tones/slow.mp3";
        // This tone takes 5000 ms to prepare, longer than its card stays open below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(slowTone), new ShadowMediaPlayer.MediaInfo(1000, 5000));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener records only players created from here on, so players.get(0) is the player
        // made for the slow tone.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        service.onMessageReceived(reminder(booking, slowTone));
        // The card is built through an ActivityController so the test can destroy it while the
        // tone is still preparing.
        ActivityController<DemoActivity> second = Robolectric.buildActivity(DemoActivity.class, nextScreen("the second reminder")).setup();
        assertEquals("General Physician", ((TextView) second.get().findViewById(R.id.specialist)).getText().toString());
        second.get().findViewById(R.id.boo_button).performClick();
        second.destroy();
        // Idling 6 seconds runs past the 5000 ms preparation delay. A player that ends in END was
        // released rather than started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

        JsonObject doctor = null;
        // This searches the server's seed data for the doctor of the booking, matching the
        // doctor's _id to the booking's doct_id.
        for (JsonElement d : TestServer.server().seed.getAsJsonArray("doctors")) {
            if (d.getAsJsonObject().get("_id").getAsString().equals(booking.get("doct_id").getAsString())) doctor = d.getAsJsonObject();
        }
        // The specialties are swapped for an empty array in the seed itself and put back in
        // finally, so later tests see the original doctor.
        JsonElement specialties = doctor.remove("specialties");
        doctor.add("specialties", new JsonArray());
        try {
            // The queue is drained so the next nextScreen returns this reminder's card and not a
            // leftover intent.
            TestServer.drainStarted();
            service.onMessageReceived(reminder(booking, tone));
            DemoActivity plain = TestServer.open(nextScreen("the reminder of a doctor without specialties"));
            assertEquals("Dr. Meera Raghavan", ((TextView) plain.findViewById(R.id.doctor_name)).getText().toString());
        } finally {
            doctor.add("specialties", specialties);
        }
    }

    /**
     * Builds a data-only RemoteMessage. alert_id carries the booking's _id, not its bookID, and
     * tone carries the URL of the sound.
     */
    private static RemoteMessage reminder(JsonObject booking, String tone) {
        Map<String, String> data = new HashMap<>();
        data.put("tag", "appt");
        data.put("title", "Appointment");
        data.put("body", "Your appointment is soon");
        data.put("alert_id", booking.get("_id").getAsString());
        data.put("tone", tone);
        return new RemoteMessage(data);
    }

    /** A valid email with capitals, a hyphen and a subdomain is taken, and the booking is made. */
    @Test
    public void emailWithASubdomainBooks() {
        String phone = "9840000007";
        Time_slot_confirm confirm = confirmScreen(DoctorSupport.loggedInHome(phone), "meera");
        fill(confirm, "Asha", phone);
        ((EditText) confirm.findViewById(R.id.email)).setText("Asha.K@mail.my-clinic.co.in");
        confirm.findViewById(R.id.conform).performClick();
        DoctorSupport.assertOpens(Booking_conformation.class, nextScreen("the booking confirmation"));
        assertEquals("Asha.K@mail.my-clinic.co.in", only(phone).get("patient_email").getAsString());
    }

    /** From home: pick Chennai, search the key, open the doctor, Book, take the first free slot. */
    private Time_slot_confirm confirmScreen(MainActivity home, String key) {
        Doctor_New_Search search = DoctorSupport.pickCity(home, "Chennai");
        ((AutoCompleteTextView) search.findViewById(R.id.search)).setText(key);
        ListView doctors = search.findViewById(R.id.doctors_list);
        TestServer.waitFor("the doctor", () -> count(doctors) == 1);
        TestServer.drainStarted();
        DoctorSupport.row(doctors, 0).findViewById(R.id.doc_lis).performClick();
        Doc_Details details = TestServer.open(nextScreen("the doctor's details"));
        ListView hours = details.findViewById(R.id.visiting_list);
        // The details count as loaded once the weekly hours list has 7 rows.
        TestServer.waitFor("the details", () -> count(hours) == 7);
        assertEquals("Dr. Meera Raghavan", ((TextView) details.findViewById(R.id.doctor_name)).getText().toString());
        details.findViewById(R.id.boo_button).performClick();
        slotsIntent = nextScreen("the time slots");
        // freeSlot picks from the freshly loaded grid, and the same slot is later found again
        // through bookedSlot.
        bookedSlot = DoctorSupport.freeSlot(slots());
        bookedSlot.button.performClick();
        return TestServer.open(nextScreen("the confirm screen"));
    }

    private Time_Slot slots() {
        Time_Slot screen = TestServer.open(slotsIntent);
        // The slots count as loaded once the loader is no longer VISIBLE, whether it is GONE or
        // INVISIBLE.
        TestServer.waitFor("the slots", () -> screen.findViewById(R.id.loader).getVisibility() != View.VISIBLE);
        return screen;
    }

    /** A logged-in user books Dr. Meera Raghavan's first free slot; returns the confirmation's intent. */
    private Intent book(MainActivity home, String phone) {
        Time_slot_confirm confirm = confirmScreen(home, "meera");
        fill(confirm, "Asha", phone);
        confirm.findViewById(R.id.conform).performClick();
        Intent done = nextScreen("the booking confirmation");
        DoctorSupport.assertOpens(Booking_conformation.class, done);
        return done;
    }

    private static void fill(Time_slot_confirm confirm, String name, String phone) {
        ((EditText) confirm.findViewById(R.id.firstname)).setText(name);
        ((EditText) confirm.findViewById(R.id.email)).setText(name.toLowerCase(Locale.US) + "@example.com");
        ((EditText) confirm.findViewById(R.id.phone)).setText(phone);
    }

    /**
     * The phone is mapped to the shop's buyer id, and only the server bookings with that buyer_id
     * are kept, in the order the server returns them.
     */
    private static List<JsonObject> mine(String phone) {
        String buyerId = ShopRoutes.of(TestServer.server()).buyerIdFor(phone);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : DoctorRoutes.of(TestServer.server()).bookings()) {
            if (b.get("buyer_id").getAsString().equals(buyerId)) out.add(b);
        }
        return out;
    }

    /**
     * The assertion message is the full list, so a failure shows every booking found for the
     * phone.
     */
    private static JsonObject only(String phone) {
        List<JsonObject> all = mine(phone);
        assertEquals(all.toString(), 1, all.size());
        return all.get(0);
    }

    /** The status of each row the list has laid out, as the user sees them. */
    private static String shown(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.app_status)).getText().toString());
        }
        return out.toString();
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // The fragment and its view are both polled, because getView stays null until the tab has
        // created its view.
        TestServer.waitFor("the tab", () -> find(activity, type) != null && find(activity, type).getView() != null);
        return find(activity, type);
    }

    /**
     * Returns the first fragment of the given type in the manager's list, or null if there is none
     * yet.
     */
    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }
}
