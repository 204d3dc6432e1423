/*
 * Drives the doctor-finding screens under Robolectric. Each test starts the app fresh through
 * DoctorSupport.home and picks Chennai on the city picker. It then taps tiles, rows and buttons
 * and checks the intents that TestServer records as started. Screens are opened from those
 * recorded intents with TestServer.open, so each step needs the previous tap to have queued the
 * expected intent. drainStarted clears older intents before a tap whose intent is read next. Lists
 * fill asynchronously, so every row read waits on a row count first, and filter digs the filter
 * fragment out of the full-screen dialog.
 */
package tallatra.com.doctor;

import static org.junit.Assert.assertEquals;
import static tallatra.com.doctor.DoctorSupport.count;
import static tallatra.com.doctor.DoctorSupport.texts;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import tallatra.com.R;
import tallatra.com.TestServer;
import tallatra.com.address.MainActivity;
import tallatra.com.med_v_7_2.Doctor_More;
import tallatra.com.med_v_7_2.city.Doctor_New_Search;
import tallatra.com.med_v_7_2.city.Doctor_sp;
import tallatra.com.med_v_7_2.doctor.Doc_Details;
import tallatra.com.med_v_7_2.doctor.Time_Slot;
import tallatra.com.med_v_7_2.full_screen.FullScreenDialogFragment;
import tallatra.com.med_v_7_2.full_screen.Full_d_Fragment;

/**
 * Home's speciality tiles and "More" (all specialities, grid and list, filter
 * box) open the doctor list of the saved area; the doctor list searches, books and opens details;
 * the filter dialog narrows it; the clinic list opens a clinic.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorListTest {

    @Test
    public void homeTilesAndAllSpecialitiesOpenTheDoctorList() {
        MainActivity main = DoctorSupport.home();
        DoctorSupport.pickCity(main, "Chennai");
        GridView tiles = main.findViewById(R.id.doctor_gridview);
        // Home shows four tiles, three specialities and then More, so index 1 below is Dentist and
        // index 3 is More.
        TestServer.waitFor("speciality tiles", () -> count(tiles) == 4);
        assertEquals("[General Physician, Dentist, Paediatrician, More]", texts(tiles, R.id.categorytext).toString());

        // Discards intents queued while reaching home and the search screen, so nextStarted
        // returns the one the Dentist tap starts.
        TestServer.drainStarted();
        DoctorSupport.tapRow(tiles, 1);
        Intent list = TestServer.nextStarted("the dentists");
        assertEquals("Dentist", list.getStringExtra("special"));
        // The speciality travels in the "special" extra, and the opened list narrows to it: one
        // Chennai dentist.
        Doctor_sp dentists = TestServer.open(list);
        RecyclerView rows = dentists.findViewById(R.id.doctor_list);
        TestServer.waitFor("the dentists of Chennai", () -> count(rows) == 1);
        assertEquals("[Dr. Arjun Pillai]", texts(rows, R.id.doctor_name).toString());

        DoctorSupport.tapRow(tiles, 3);
        Doctor_More more = TestServer.open(TestServer.nextStarted("all specialities"));
        GridView grid = more.findViewById(R.id.doctor_categoryItem);
        RecyclerView plain = more.findViewById(R.id.spedcial_list);
        // More shows two views of specialities at once: a grid of four and a plain list of two.
        // Both are filled only after loading, hence the wait on both counts.
        TestServer.waitFor("all specialities", () -> count(grid) == 4 && count(plain) == 2);
        assertEquals("[Cardiologist, ENT Specialist]", texts(plain, R.id.speciality_first).toString());
        DoctorSupport.tapRow(grid, 0);
        assertEquals("General Physician", TestServer.nextStarted("the physicians").getStringExtra("special"));
        ((EditText) more.findViewById(R.id.text_filter)).setText("paed");
        // The filter box searches all specialities, not just the plain list: Paediatrician was not
        // among its two rows, yet "paed" makes it the single row.
        TestServer.waitFor("the filtered list", () -> count(plain) == 1);
        // RecyclerView rows have no item click, so the tap goes to the row's list_click view;
        // row() binds a fresh holder for position 0, so its listener carries that row's data.
        DoctorSupport.row(plain, 0).findViewById(R.id.list_click).performClick();
        Intent paed = TestServer.nextStarted("the paediatricians");
        DoctorSupport.assertOpens(Doctor_sp.class, paed);
        assertEquals("Paediatrician", paed.getStringExtra("special"));
    }

    @Test
    public void doctorListSearchesFiltersAndOpensDoctorsAndClinics() {
        Doctor_New_Search search = DoctorSupport.pickCity(DoctorSupport.home(), "Chennai");
        // See all on the search screen opens Doctor_sp without a speciality, listing all four
        // Chennai doctors.
        search.findViewById(R.id.doc_seeall_lay).performClick();
        Doctor_sp sp = TestServer.open(TestServer.nextStarted("all doctors"));
        RecyclerView rows = sp.findViewById(R.id.doctor_list);
        TestServer.waitFor("the doctors of Chennai", () -> count(rows) == 4);

        ((AutoCompleteTextView) sp.findViewById(R.id.search)).setText("nair");
        TestServer.waitFor("the search", () -> count(rows) == 1);
        assertEquals("[Dr. Kavya Nair]", texts(rows, R.id.doctor_name).toString());
        // Booking and the row body start different screens for the same doctor: Time_Slot gets the
        // id as "id", Doc_Details as "_id", both d203 here.
        DoctorSupport.row(rows, 0).findViewById(R.id.boo_button).performClick();
        Intent slot = TestServer.nextStarted("the time slots");
        DoctorSupport.assertOpens(Time_Slot.class, slot);
        assertEquals("d203", slot.getStringExtra("id"));
        DoctorSupport.row(rows, 0).findViewById(R.id.doc_lis).performClick();
        Intent details = TestServer.nextStarted("the details");
        DoctorSupport.assertOpens(Doc_Details.class, details);
        assertEquals("d203", details.getStringExtra("_id"));

        ((AutoCompleteTextView) sp.findViewById(R.id.search)).setText("");
        // Clearing the search must restore all four rows before filtering, or the filter would act
        // on the one-row search result.
        TestServer.waitFor("all doctors again", () -> count(rows) == 4);
        sp.findViewById(R.id.fab).performClick();
        // The fab adds FullScreenDialogFragment under the tag "dialog"; its Full_d_Fragment and
        // that fragment's view appear only after the transactions run, so the wait checks both.
        TestServer.waitFor("the filter", () -> filter(sp) != null && filter(sp).getView() != null);
        Full_d_Fragment filter = filter(sp);
        RecyclerView specialities = filter.getView().findViewById(R.id.speciality_cycler);
        TestServer.waitFor("the specialities to filter by", () -> count(specialities) == 6);
        List<String> names = texts(specialities, R.id.minus_txt11);
        // an earlier row and the last row ticked: both count
        DoctorSupport.row(specialities, names.indexOf("General Physician")).findViewById(R.id.minus_lay).performClick();
        // names.size() - 1 is index 5 of the six rows. With General Physician also ticked, Apply
        // leaves two doctors.
        DoctorSupport.row(specialities, names.size() - 1).findViewById(R.id.minus_lay).performClick();
        filter.getView().findViewById(R.id.apply_filter).performClick();
        TestServer.waitFor("the filtered list", () -> count(rows) == 2);
        assertEquals("[Dr. Meera Raghavan, Dr. Rahul Menon]", texts(rows, R.id.doctor_name).toString());

        // Clears any intents still queued, so the next read is the one the clinics' See all
        // starts.
        TestServer.drainStarted();
        // The search screen from pickCity is still at hand, and its clinics link opens Doctor_sp
        // again, this time with three clinic rows.
        search.findViewById(R.id.hospital_seeall_lay).performClick();
        Doctor_sp clinics = TestServer.open(TestServer.nextStarted("the clinics"));
        RecyclerView clinicRows = clinics.findViewById(R.id.doctor_list);
        TestServer.waitFor("the clinics of Chennai", () -> count(clinicRows) == 3);
        DoctorSupport.row(clinicRows, 0).findViewById(R.id.clinic_detail).performClick();
        Intent clinic = TestServer.nextStarted("a clinic");
        DoctorSupport.assertOpens(Doc_Details.class, clinic);
        // Clinics open the same Doc_Details screen as doctors, told apart by the "comming_for"
        // extra set to "clinic".
        assertEquals("clinic", clinic.getStringExtra("comming_for"));
    }

    /**
     * Returns the Full_d_Fragment among the dialog's child fragments, or null while the dialog or
     * that child is not attached yet; callers poll it through waitFor.
     */
    private static Full_d_Fragment filter(Doctor_sp sp) {
        FullScreenDialogFragment dialog = (FullScreenDialogFragment) sp.getSupportFragmentManager().findFragmentByTag("dialog");
        if (dialog == null) return null;
        for (Fragment f : dialog.getChildFragmentManager().getFragments()) {
            if (f instanceof Full_d_Fragment) return (Full_d_Fragment) f;
        }
        return null;
    }
}
