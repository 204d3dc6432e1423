/*
 * Walks from a doctor search to the doctor's details, then to another clinic's details and its
 * doctors, and ends at a booking for one of them. The same Doc_Details screen is used for both a
 * doctor and a clinic; the "comming_for" extra of "clinic" puts it in clinic mode, where a doctors
 * list replaces the screen's own Book button. The primary clinic shown may be either of two, so
 * the fee check follows whichever one appears. text reads a TextView's text from a screen by view
 * id.
 */
package tallatra.com.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tallatra.com.doctor.DoctorSupport.count;
import static tallatra.com.doctor.DoctorSupport.nextScreen;
import static tallatra.com.doctor.DoctorSupport.texts;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import tallatra.com.R;
import tallatra.com.TestServer;
import tallatra.com.med_v_7_2.city.Doctor_New_Search;
import tallatra.com.med_v_7_2.doctor.Doc_Details;
import tallatra.com.med_v_7_2.doctor.Time_Slot;

/**
 * A doctor's details (profile, degrees, fee, weekly hours, the clinics they practise
 * at), a clinic opens the clinic's details with its doctors, and a doctor there is booked.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    @Test
    public void doctorDetailsThenClinicDetailsWithItsDoctors() {
        Doctor_New_Search search = DoctorSupport.pickCity(DoctorSupport.home(), "Chennai");
        ((AutoCompleteTextView) search.findViewById(R.id.search)).setText("meera");
        ListView doctors = search.findViewById(R.id.doctors_list);
        TestServer.waitFor("the doctor", () -> count(doctors) == 1);
        TestServer.drainStarted();
        DoctorSupport.row(doctors, 0).findViewById(R.id.doc_lis).performClick();
        Doc_Details doctor = TestServer.open(nextScreen("the doctor's details"));
        ListView hours = doctor.findViewById(R.id.visiting_list);
        ListView otherClinics = doctor.findViewById(R.id.practice_list);
        // The weekly hours list reaching 7 rows is taken as the sign that the whole profile has
        // loaded.
        TestServer.waitFor("the details", () -> count(hours) == 7);
        assertTrue(text(doctor, R.id.doctor_degree), text(doctor, R.id.doctor_degree).contains("MD (General Medicine)"));
        assertTrue(text(doctor, R.id.doc_clinic), text(doctor, R.id.doc_clinic).equals("Sunrise Family Clinic")
                || text(doctor, R.id.doc_clinic).equals("Little Steps Children's Clinic"));
        // The expected fee depends on the clinic shown: 400 when its name starts with Sunrise,
        // otherwise 500.
        assertTrue(text(doctor, R.id.doc_fee), text(doctor, R.id.doc_fee).contains(text(doctor, R.id.doc_clinic).startsWith("Sunrise") ? "400" : "500"));
        // The practice list names only the doctor's other clinic, not the one already shown above.
        assertEquals("[Little Steps Children's Clinic]", texts(otherClinics, R.id.name).toString());

        DoctorSupport.tapRow(otherClinics, 0);
        Intent clinicIntent = nextScreen("the other clinic");
        // The clinic opens in the same Doc_Details class, told apart by the "comming_for" extra.
        assertEquals("clinic", clinicIntent.getStringExtra("comming_for"));
        Doc_Details clinic = TestServer.open(clinicIntent);
        RecyclerView clinicDoctors = clinic.findViewById(R.id.doctor_list);
        TestServer.waitFor("the clinic's doctors", () -> count(clinicDoctors) == 2);
        // The header shows the number of doctors at the clinic, matching the two rows waited for
        // above.
        assertEquals("2 - Doctor(s)", text(clinic, R.id.doctor_specialization));
        // the screen's own Book button (not the rows') stays hidden for a clinic
        assertEquals(View.GONE, ((View) ReflectionHelpers.getField(clinic, "book_buton")).getVisibility());
        assertTrue(texts(clinicDoctors, R.id.doctor_name).contains("Dr. Kavya Nair"));
        // The row is found by the doctor's name, so the test does not depend on the order of the
        // doctors.
        int kavya = texts(clinicDoctors, R.id.doctor_name).indexOf("Dr. Kavya Nair");
        DoctorSupport.row(clinicDoctors, kavya).findViewById(R.id.boo_button).performClick();
        Intent slots = nextScreen("the time slots");
        DoctorSupport.assertOpens(Time_Slot.class, slots);
        // The time slots receive the chosen doctor's id as the "id" extra.
        assertEquals("d203", slots.getStringExtra("id"));
    }

    private static String text(Doc_Details screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
