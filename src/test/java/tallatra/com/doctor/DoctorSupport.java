package tallatra.com.doctor;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tallatra.com.R;
import tallatra.com.TestServer;
import tallatra.com.address.MainActivity;
import tallatra.com.address.MainSliderActivity;

/** Shared steps of the doctor tests: reaching home from the app's start, and reading list rows. */
final class DoctorSupport {

    private DoctorSupport() {
    }

    /** Starts the app as a new user (slider, "get started") and shows home. */
    static MainActivity home() {
        Intent next = TestServer.startApp();
        if (next.getComponent().getClassName().equals(MainSliderActivity.class.getName())) {
            MainSliderActivity slider = TestServer.open(next);
            slider.findViewById(R.id.get_start).performClick();
            next = TestServer.nextStarted("home");
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return TestServer.open(next);
    }

    /** Starts the app and logs in with the phone, then shows home. */
    static MainActivity loggedInHome(String phone) {
        home();
        Intent next = TestServer.login(phone);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return TestServer.open(next);
    }

    /** From home, picks the city on the city picker ("book doctor" with no area saved) and shows its search. */
    static tallatra.com.med_v_7_2.city.Doctor_New_Search pickCity(MainActivity main, String city) {
        main.findViewById(R.id.boo_lay).performClick();
        tallatra.com.med_v_7_2.city.Area_list area = TestServer.open(TestServer.nextStarted("the city picker"));
        android.widget.ListView top = area.findViewById(R.id.topcity_list);
        TestServer.waitFor("top cities", () -> count(top) > 0);
        tapRow(top, texts(top, R.id.list_txt).indexOf(city));
        return TestServer.open(TestServer.nextStarted("the search"));
    }

    /** A slot on the time slot screen: its day (0-9), part of the day (0-3), place in the grid. */
    static final class Slot {
        int day;
        int part;
        int index;
        tallatra.com.med_v_7_2.doctor.Time_Slot_modal model;
        View button;

        boolean samePlace(Slot other) {
            return day == other.day && part == other.part && index == other.index;
        }
    }

    /**
     * Walks the slots of the ten days in order (the four parts of each day, then the "next day"
     * arrow) and returns the first the condition accepts.
     */
    static Slot findSlot(tallatra.com.med_v_7_2.doctor.Time_Slot screen, java.util.function.Predicate<Slot> condition) {
        android.widget.GridView grid = screen.findViewById(R.id.drug_gridview);
        int[] parts = {R.id.mor_lay, R.id.aft_lay, R.id.eve_lay, R.id.night_lay};
        for (int day = 0; day < 10; day++) {
            for (int part = 0; part < parts.length; part++) {
                if (screen.findViewById(parts[part]).getVisibility() != View.VISIBLE) continue;
                screen.findViewById(parts[part]).performClick();
                for (int i = 0; grid.getVisibility() == View.VISIBLE && i < count(grid); i++) {
                    Slot s = new Slot();
                    s.day = day;
                    s.part = part;
                    s.index = i;
                    s.model = (tallatra.com.med_v_7_2.doctor.Time_Slot_modal) grid.getAdapter().getItem(i);
                    s.button = row(grid, i).findViewById(R.id.time_but);
                    if (condition.test(s)) return s;
                }
            }
            screen.findViewById(R.id.next_img).performClick();
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        throw new AssertionError("no such slot in ten days");
    }

    static Slot freeSlot(tallatra.com.med_v_7_2.doctor.Time_Slot screen) {
        return findSlot(screen, s -> "g".equals(s.model.getColor()));
    }

    /** The next screen a screen starts, past the system's permission requests. */
    static Intent nextScreen(String what) {
        while (true) {
            Intent next = TestServer.nextStarted(what);
            if (next.getComponent() != null) return next;
        }
    }

    static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(intent.toString(), screen.getName(), intent.getComponent() == null ? null : intent.getComponent().getClassName());
    }

    /** The text of the view with that id in each row of an adapter view. */
    static List<String> texts(AdapterView<?> list, int id) {
        List<String> out = new ArrayList<>();
        Adapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            out.add(((TextView) a.getView(i, null, list).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** The row view at the position, as the adapter makes it. */
    static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps the row as a user does (the list's item click). */
    static void tapRow(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
    }

    /** A bound row of a RecyclerView. */
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<?> a = list.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(position));
        bind(a, h, position);
        return h.itemView;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void bind(RecyclerView.Adapter a, RecyclerView.ViewHolder h, int position) {
        a.bindViewHolder(h, position);
    }

    static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return out;
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static int count(AdapterView<?> list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }
}
