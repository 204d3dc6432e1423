/*
 * Follows the doctor-area flow from home: the city picker, a city that opens its search and is
 * stored in preferences, a typed key that fills the doctor, speciality and clinic lists, and a
 * doctor row that opens its details. It then goes back to the picker through the place row,
 * filters localities and narrows the search. Each started screen is taken with
 * TestServer.nextStarted and opened with TestServer.open, and list rows are read through the
 * DoctorSupport helpers count and texts. The two preference checks fix the stored format: first
 * the bare city name, then "locality, city".
 */
package tallatra.com.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tallatra.com.doctor.DoctorSupport.count;
import static tallatra.com.doctor.DoctorSupport.texts;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import tallatra.com.R;
import tallatra.com.TestServer;
import tallatra.com.address.MainActivity;
import tallatra.com.med_v_7_2.city.Area_list;
import tallatra.com.med_v_7_2.city.Doctor_New_Search;
import tallatra.com.med_v_7_2.doctor.Doc_Details;
import tallatra.com.util.PrefsHelper;

/**
 * "book doctor" on home opens the city picker (no area saved yet); a top city opens
 * the search of that city and is saved; a typed key finds the area's doctors, specialities and
 * clinics; a doctor row opens the doctor's details; the place row reopens the picker, where typing
 * finds "locality, city" rows and a locality narrows the search.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaSearchTest {

    @Test
    public void pickCityThenSearchDoctorsThenPickLocality() {
        MainActivity main = DoctorSupport.home();
        main.findViewById(R.id.boo_lay).performClick();
        Area_list area = TestServer.open(TestServer.nextStarted("the city picker"));
        ListView top = area.findViewById(R.id.topcity_list);
        // The picker's lists fill after it opens, so the test polls for rows before reading them.
        TestServer.waitFor("top cities", () -> count(top) > 0);
        List<String> cities = texts(top, R.id.list_txt);
        // Comparing the list's string form checks both the city names and their order.
        assertEquals("[Chennai, Bengaluru]", cities.toString());

        // The tap follows the row that holds Chennai, not a fixed index, so only the assertion
        // above pins the order.
        DoctorSupport.tapRow(top, cities.indexOf("Chennai"));
        Intent next = TestServer.nextStarted("the search");
        DoctorSupport.assertOpens(Doctor_New_Search.class, next);
        Doctor_New_Search search = TestServer.open(next);
        // The chosen city is already stored under PrefsHelper.Doctor_area once the search screen
        // is open.
        assertEquals("Chennai", PrefsHelper.readString(RuntimeEnvironment.getApplication(), PrefsHelper.Doctor_area, ""));

        ((AutoCompleteTextView) search.findViewById(R.id.search)).setText("dent");
        ListView doctors = search.findViewById(R.id.doctors_list);
        ListView specialities = search.findViewById(R.id.speciality_list);
        TestServer.waitFor("doctors for 'dent'", () -> count(doctors) == 1);
        assertEquals("[Dr. Arjun Pillai]", texts(doctors, R.id.doctor_name).toString());
        assertEquals("[Dentist]", texts(specialities, R.id.speciality_first).toString());
        // Earlier started intents are drained, so the nextStarted call below returns the intent
        // from the row tap.
        TestServer.drainStarted();
        DoctorSupport.row(doctors, 0).findViewById(R.id.doc_lis).performClick();
        Intent details = TestServer.nextStarted("the doctor's details");
        DoctorSupport.assertOpens(Doc_Details.class, details);
        // The doctor's id reaches the details screen as the "_id" extra.
        assertEquals("d202", details.getStringExtra("_id"));

        // The place row of the search screen reopens the same picker activity.
        search.findViewById(R.id.place_lay).performClick();
        Area_list again = TestServer.open(TestServer.nextStarted("the city picker again"));
        ListView localities = again.findViewById(R.id.local_list);
        TestServer.waitFor("localities", () -> count(localities) > 0);
        ((AutoCompleteTextView) again.findViewById(R.id.text_filter)).setText("ady");
        TestServer.waitFor("the typed locality", () -> count(localities) == 1);
        assertEquals("[Adyar, Chennai]", texts(localities, R.id.list_txt).toString());
        DoctorSupport.tapRow(localities, 0);
        Intent narrowed = TestServer.nextStarted("the search of the locality");
        DoctorSupport.assertOpens(Doctor_New_Search.class, narrowed);
        // The search receives only the locality name as the "locality" extra, while the preference
        // below stores locality and city together.
        assertEquals("Adyar", narrowed.getStringExtra("locality"));
        Doctor_New_Search inAdyar = TestServer.open(narrowed);
        assertEquals("Adyar, Chennai", PrefsHelper.readString(RuntimeEnvironment.getApplication(), PrefsHelper.Doctor_area, ""));
        ListView clinics = inAdyar.findViewById(R.id.hospitals_list);
        TestServer.waitFor("the clinics of Adyar", () -> count(clinics) > 0);
        assertTrue(texts(clinics, R.id.doctor_name).toString(), texts(clinics, R.id.doctor_name).contains("Adyar Dental Care"));
        // The clinic list holds exactly one entry once it is narrowed to the locality.
        assertEquals(1, count(clinics));
    }
}
