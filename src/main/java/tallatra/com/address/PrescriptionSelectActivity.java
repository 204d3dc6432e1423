/*
 * Shows prescription fragments in a tab and pager pair, and sets the toolbar title, the ok icon
 * and analytics events from the "from" intent extra. onCreate installs a crash handler and keeps
 * the previous one, reads the origin, builds the toolbar and a single tab, then calls
 * setupViewPager, which links the adapter, pager and tab listener. onDestroy undoes the static
 * reference and the handler swap only when they still belong to this instance. onBackPressed uses
 * the same origin to choose which screen follows.
 */
package tallatra.com.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import tallatra.com.R;
import tallatra.com.adapter.OrderPagerAdapter2;
import tallatra.com.cart.GAUtils;
import tallatra.com.crash.CrashReportHandler;
import tallatra.com.medc_10.Record;

public class PrescriptionSelectActivity extends AppCompatActivity {

    private List<Record> records=new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager pager;
    private ImageView okIcon;
    private Toolbar toolbar;
    /**
     * Compared with equals in setupViewPager, the tab listener and onBackPressed. "menu",
     * "preloaded1" and "notify" each pick their own branch, and any other value takes the default
     * branch. It stays "" only when the Intent carries no extras at all.
     */
    String  origin = "";
    /**
     * Static handle to the live instance: set in onCreate and cleared in onDestroy only while it
     * still points here, so a newer instance's reference survives the older one's destruction.
     */
    public static Activity myorder;
    /**
     * Kept so onDestroy can put back whatever default handler was installed before this screen
     * replaced it.
     */
    private Thread.UncaughtExceptionHandler previousCrashHandler;
    private Thread.UncaughtExceptionHandler crashHandler;
    public static final int REQUEST_PHONE = 17;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the replacement below, otherwise the value saved for restoring would be this
        // screen's own handler.
        previousCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        crashHandler = new CrashReportHandler(PrescriptionSelectActivity.this);
        // The default handler is process-wide, so until onDestroy it catches uncaught exceptions
        // from every thread, not just this screen's.
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        setContentView(R.layout.selectyourprescription);
        myorder=this;
        if (getIntent().getExtras() != null) {
            origin = getIntent().getStringExtra("from");

        }

        toolbar=(Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle("Select Your Prescription");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        okIcon=(ImageView)findViewById(R.id.ok);





        GAUtils.sendScreenView(PrescriptionSelectActivity.this,
                "Select Your Prescription");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Only one tab is added, so tabLayout.getTabCount() hands the adapter a count of 1.
        tabLayout.addTab(tabLayout.newTab().setText(" Storage "));
        tabLayout.setSelectedTabIndicatorHeight(10);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        pager = (ViewPager) findViewById(R.id.pager);
        // If pager setup throws, the error is logged and the screen stays open with a toolbar but
        // no working pager.
        try{
            setupViewPager();
        }catch (Exception e){
            Log.e("PrescriptionSelect", "Failed to set up pager", e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An identity check, because a second instance created before this one is destroyed has
        // already overwritten myorder.
        if (myorder == this) {
            myorder = null;
        }
        // The handler is restored only if nothing else has replaced it since onCreate, so a later
        // replacement is not undone.
        if (Thread.getDefaultUncaughtExceptionHandler() == crashHandler) {
            Thread.setDefaultUncaughtExceptionHandler(previousCrashHandler);
        }
    }



    private void setupViewPager() {
        // The adapter receives the tab count and the origin, and how many pages exist and what
        // they show is decided there.
        final OrderPagerAdapter2 adapter = new OrderPagerAdapter2(getSupportFragmentManager(), tabLayout.getTabCount(), origin);
        pager.setAdapter(adapter);
        // Page swipes update the selected tab through this listener, and tab taps move the pager
        // through the listener below, which keeps both in step.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Origin "menu" opens in request mode with the ok icon and the "Prescription Request"
        // title. Every other origin keeps the select title, and the ok icon keeps its layout
        // state.
        if(origin.equals("menu")){
            pager.setCurrentItem(2);
            okIcon.setVisibility(View.VISIBLE);

            toolbar.setTitle("Prescription Request");
            GAUtils.sendEvent(getApplicationContext(),
                    "Prescription Request Flow", "Click", "Prescription Request");

        }else{
            toolbar.setTitle("Select Your Prescription");
            GAUtils.sendEvent(getApplicationContext(),
                    "Prescription Request Flow", "Click", "Select Your Prescription");
        }

        // In "menu" mode, position 2 shows the ok icon, while 1 and 0 hide it and set their own
        // titles. In other modes only position 0 changes the title, and each title change also
        // logs a matching event.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());

                if(origin.equals("menu")){
                    if(tab.getPosition()==2){
                        okIcon.setVisibility(View.VISIBLE);
                        toolbar.setTitle("Prescription Request");
                        GAUtils.sendEvent(getApplicationContext(),
                                "Prescription Request Flow", "Click", "Prescription Request");
                    }else{
                        okIcon.setVisibility(View.GONE);

                        if(tab.getPosition()==1){
                            toolbar.setTitle("Requested Prescriptions");
                            GAUtils.sendEvent(getApplicationContext(),
                                    "Prescription Request Flow", "Click", "Requested Prescriptions");

                        }else if(tab.getPosition()==0){
                            toolbar.setTitle("Your Prescriptions");
                            GAUtils.sendEvent(getApplicationContext(),
                                    "Prescription Request Flow", "Click", "Your Prescriptions");
                        }
                    }
                }else{
                    if(tab.getPosition()==0){
                        toolbar.setTitle("Select Your Prescriptions");
                        GAUtils.sendEvent(getApplicationContext(),
                                "Prescription Request Flow", "Click", "Select Your Prescriptions");
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }



    @Override
    public void onBackPressed() {
        // The superclass call runs first and then a branch chooses the destination: "menu" only
        // finishes with the slide animation, "preloaded1" opens PrescriptionUploadActivity,
        // "notify" opens MainActivity, and any other origin opens CartHostActivity.
        super.onBackPressed();
        if(origin.equals("menu")) {
            ((Activity) PrescriptionSelectActivity.this).overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
            finish();
        }else{
            if(origin.equals("preloaded1")) {
                startActivity(new Intent(getApplication(), PrescriptionUploadActivity.class));
                ((Activity) PrescriptionSelectActivity.this).overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);

                finish();
            }else {
                if(origin.equals("notify")){
                    startActivity(new Intent(getApplication(),MainActivity.class));
                    ((Activity) PrescriptionSelectActivity.this).overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
                    finish();
                }else {
                    startActivity(new Intent(getApplication(),CartHostActivity.class));
                    ((Activity) PrescriptionSelectActivity.this).overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
                    finish();
                }
            }
        }
    }
}
