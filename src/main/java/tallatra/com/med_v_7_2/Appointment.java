/*
 * Hosts a two-tab ViewPager of appointment lists and logs the screen view and tab choices through
 * GAUtils. onCreate reads the optional "from" and "paytm" extras into fields, builds the tabs,
 * then links pager and tabs both ways: swipes move the tab indicator and taps move the pager.
 * onBackPressed reads paytmFlag to decide whether to open MainActivity after closing.
 */
package tallatra.com.med_v_7_2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import tallatra.com.R;
import tallatra.com.address.MainActivity;
import tallatra.com.cart.GAUtils;
import tallatra.com.crash.CrashReportHandler;

/**
 * The user's doctor appointments in two tabs, UPCOMING (Upcomming_appoint) and PAST (Past_Appoint).
 * Started from MainActivity ("from" = "menu"), the reminder screen and the booking confirmation
 * ("paytm" = "paytm", on a cleared task: back then opens MainActivity).
 */
public class Appointment extends AppCompatActivity {

    /**
     * Stays empty unless the "from" extra is present; a non-empty value is sent as the label of
     * the Open event.
     */
    private String comingFrom = "";
    /**
     * Equals "paytm" only when the extra said so; checked in onBackPressed.
     */
    private String paytmFlag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout is inflated, so a crash later in onCreate also reaches
        // CrashReportHandler; it replaces the process-wide default handler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));
        setContentView(R.layout.appointment_tabs);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle("My Appointments");
        setSupportActionBar(toolbar);
        // Any exception here, such as a null action bar, is swallowed so the screen still opens,
        // just without the up arrow.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Exception ex) {
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getString("from") != null) {
                comingFrom = extras.getString("from");
            }
            if (extras.getString("paytm") != null) {
                paytmFlag = extras.getString("paytm");
            }
        }

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(" UPCOMING "));
        tabLayout.addTab(tabLayout.newTab().setText(" PAST "));
        tabLayout.setSelectedTabIndicatorHeight(10);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // The page count is taken from the tab count, 2, so pages and tabs stay in step.
        viewPager.setAdapter(new AppointmentPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // onTabSelected also runs when a swipe selects a tab through the page listener, so swipes
        // are logged too.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Position 0 is UPCOMING and any other position PAST, matching the order the tabs
                // were added.
                if (tab.getPosition() == 0) {
                    GAUtils.sendEvent(getApplicationContext(), "My Appointments", "Tab", "UPCOMING");
                } else {
                    GAUtils.sendEvent(getApplicationContext(), "My Appointments", "Tab", "PAST");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        GAUtils.sendScreenView(getApplicationContext(), "My Appointments");
        if (!comingFrom.isEmpty()) {
            GAUtils.sendEvent(getApplicationContext(), "My Appointments", "Open", comingFrom);
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this Activity first; in the paytm case the task was cleared by the
        // booking confirmation, so MainActivity is started to leave a screen behind.
        super.onBackPressed();
        if (paytmFlag.equals("paytm")) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
            finish();
        } else {
            // Otherwise only the exit animation is set and the previous screen in the stack
            // returns.
            overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
        }
    }

    /**
     * Page 0 is the upcoming appointments, page 1 the past ones.
     */
    static class AppointmentPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Fixed at construction and returned by getCount, so getItem is asked only for positions
         * below it.
         */
        private final int pageCount;

        AppointmentPagerAdapter(FragmentManager manager, int count) {
            super(manager);
            pageCount = count;
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment per call; FragmentStatePagerAdapter keeps created fragments and their
            // saved state itself.
            if (position == 0) {
                return new Upcomming_appoint();
            }
            return new Past_Appoint();
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }
}
