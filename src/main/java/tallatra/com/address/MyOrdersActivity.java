/*
 * Shows the user's orders in two tabs, ongoing and past, whose pages come from OrderPagerAdapter.
 * onCreate first builds the API client and closes the screen if that fails. It then sets up the
 * toolbar and records where the screen was opened from. Finally it links the tab bar and the
 * ViewPager in both directions, so swiping and tapping stay in step. Tab taps are reported to
 * analytics, and back navigation depends on the recorded origin.
 */
package tallatra.com.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import tallatra.com.R;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.adapter.OrderPagerAdapter;
import tallatra.com.cart.GAUtils;

public class MyOrdersActivity extends AppCompatActivity {

    TallaTraApi apiService;
    /**
     * Starts as an empty string and is replaced only by a non-null extra, so onBackPressed can
     * call equals without a null check.
     */
    private String comingFrom = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);

        // A client that throws or comes back null ends the activity before any views are set up.
        try {
            apiService = RetrofitClients.getClient_user().create(TallaTraApi.class);
        } catch (Exception e) {
            finish();
            return;
        }

        if (apiService == null) {
            finish();
            return;
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle("My Orders");
        setSupportActionBar(toolbar);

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
            if (extras.getString("coming_from") != null) {
                comingFrom = extras.getString("coming_from");
            }
        }

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(" ONGOING "));
        tabLayout.addTab(tabLayout.newTab().setText(" PAST ORDERS "));
        tabLayout.setSelectedTabIndicatorHeight(10);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // The pager gets the tab count, which is 2 after the two addTab calls, so page indices
        // match tab positions 0 and 1.
        final OrderPagerAdapter adapter = new OrderPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swipes update the selected tab through this listener, while the tab listener below moves
        // the pager on taps.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Position 0 is the ONGOING tab; any other position is reported as PAST ORDERS.
                if (tab.getPosition() == 0) {
                    GAUtils.sendEvent(getApplicationContext(), "My Orders", "Tab", "ONGOING");
                } else {
                    GAUtils.sendEvent(getApplicationContext(), "My Orders", "Tab", "PAST ORDERS");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // NA
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // NA
            }
        });

        GAUtils.sendScreenView(getApplicationContext(), "My Order");
    }

    @Override
    public void onBackPressed() {
        // A "notify" origin starts MainActivity and finishes this screen. Here the transition is
        // set after startActivity, and both branches use the left-to-right slide.
        if (comingFrom.equals("notify")) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
            finish();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
