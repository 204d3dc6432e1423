/*
 * Shows a doctor's bookable appointment times at one clinic for ten days starting from the
 * server's current date, and passes a tapped free time to the Time_slot_confirm screen. onCreate
 * reads the doctor and clinic extras and calls loadDoctorDetail. Its response fills the header,
 * builds the ten-entry dateDays list, and lets a relation loader fill firstSessions and
 * secondSessions with one weekly entry per weekday. loadBookedTimings then fetches booked times
 * and runs the slot pipeline. buildSessionSlots expands the shown weekday's sessions into times,
 * the split methods sort them into morning, afternoon, evening and night, and the model builders
 * mark each time free or booked before updateSessionViews shows the first non-empty period. The
 * arrows clear the per-day lists and rerun the same pipeline for another day, and the four period
 * tabs only swap the grid's adapter.
 */
package tallatra.com.med_v_7_2.doctor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.google.android.material.snackbar.Snackbar;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import tallatra.com.R;
import tallatra.com.med_v_7_2.App_Update;
import tallatra.com.med_v_7_2.doctor_data.CircularImageView;
import tallatra.com.med_v_7_2.doctor_detail_param.BookingTime;
import tallatra.com.med_v_7_2.doctor_detail_param.Detail_Detail_modal;
import tallatra.com.med_v_7_2.doctor_detail_param.Detail_main_model;
import tallatra.com.med_v_7_2.doctor_detail_param.ResData;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.util.PrefsHelper;
import tallatra.com.crash.CrashReportHandler;
import tallatra.com.medc_13.AppConfig;
import tallatra.com.medc_13.WrapContentGridView;
import tallatra.com.cart.GAUtils;
import tallatra.com.network.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Per-day slot state lives in instance fields that the pipeline methods read and overwrite in a
 * fixed order, so those methods depend on one another rather than standing alone. All of it runs
 * on the main thread, including the network callbacks, which Retrofit delivers there on Android by
 * default.
 */
public class Time_Slot extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Photo file name appended to AppConfig.doctor_image when loading with Glide. It starts from
     * the image extra, is replaced by the server's profile photo and is forwarded unchanged as the
     * image extra.
     */
    private String doctorImage = "";
    private String doctorName = "";
    private String extraText = "";
    private String tempText = "";
    private String locality = "";
    private String cityName = "";
    /**
     * Doctor id from the id extra. It is sent with both the detail request and the booked-timings
     * request, and forwarded as the id extra.
     */
    private String doctorId = "";
    /**
     * Starts as the clinic_id extra, but a relation loader overwrites it with the chosen
     * relation's clinic id before loadBookedTimings sends it. The extra's value survives only when
     * no relation is chosen.
     */
    private String clinicId = "";
    /**
     * Clinic name from the clinic_name extra. When empty, loadRelationDetails runs. Otherwise
     * loadMatchingRelationDetails requires it to equal a relation's lower-cased clinic name, so
     * the caller has to pass it in lower case.
     */
    private String clinicName = "";
    /**
     * The chosen relation's clinic name as the server spells it, forwarded as the clinic_name
     * extra when a free slot is tapped.
     */
    private String clinicTitle = "";
    private Boolean loggedIn = false;
    private Dialog loadingDialog;
    /**
     * Replaced by the detail response's data. The relation loaders read its relations list, so
     * they must run only after that response has been stored here.
     */
    private ResData doctorData = new ResData();
    /**
     * Server time of day as "hh:mm a" in the Asia/Kolkata zone, captured once per detail response.
     * Today's cutoff is this value plus slotInterval hours, and it is not refreshed when the user
     * changes days.
     */
    private String currentTime = "";
    /**
     * Full weekday name of the shown day, first from the server time and later from dateDays
     * entries. updateDayIndex turns it into dayIndex, so it must be set before each pipeline run.
     */
    private String dayName = "";
    /**
     * Server date as "dd-MM-yyyy". The model builders apply the same-day cutoff only when
     * selectedDate equals this string.
     */
    private String todayDate = "";
    /**
     * Date string of the shown day in the same format. It is set from todayDate on load and from
     * dateDays by the arrows.
     */
    private String selectedDate = "";
    private String currentDateTimeText = "";
    /**
     * Running time while buildSessionSlots expands a session. Both sessions share it, and it is
     * left holding the last time generated.
     */
    private String slotTime = "";
    /**
     * Last isWithinRange result inside buildSessionSlots. "1" keeps the loop going, and anything
     * else, including "" from a parse failure, ends it.
     */
    private String slotAvailable = "1";
    /**
     * Minutes between generated times, taken from the chosen relation. Zero means nothing was
     * parsed, and buildSessionSlots then sets it to 30 for the rest of the screen's life.
     */
    private int appointmentDuration = 0;

    /**
     * Ten day-name and date pairs starting at the server's today. dayOffset indexes it, and the
     * arrows keep that offset between 0 and 9.
     */
    private List<Date_Day> dateDays = new ArrayList<>();

    /**
     * Weekly tables holding seven entries per loaded relation in Monday-to-Sunday order. Each
     * entry is an "hh:mm a - hh:mm a" range or the marker string. They are filled once and reused
     * for every day, unlike the per-day lists below, which the arrows replace.
     */
    private List<String> firstSessions = new ArrayList<>();
    private List<String> secondSessions = new ArrayList<>();
    /**
     * Times generated for the shown day from the first and second session. The last time of each
     * is the session end, or a time past it, rather than a bookable start.
     */
    private List<String> session1Times = new ArrayList<>();
    private List<String> session2Times = new ArrayList<>();

    /**
     * The shown day's times split by time of day. The model builders trim and read them in
     * morning-to-night order.
     */
    private List<String> morningTimes = new ArrayList<>();
    private List<String> afternoonTimes = new ArrayList<>();
    private List<String> eveningTimes = new ArrayList<>();
    private List<String> nightTimes = new ArrayList<>();

    /**
     * Hours after currentTime during which today's times are not offered. It is 4 until the detail
     * response supplies a timeInterval that parses as an integer.
     */
    private int slotInterval = 4;
    /**
     * Models handed to the grid, one list per period. Color "g" is free and opens the confirm
     * screen; "b" is booked and only shows a Snackbar.
     */
    private List<Time_Slot_modal> morningModels = new ArrayList<>();
    private List<Time_Slot_modal> afternoonModels = new ArrayList<>();
    private List<Time_Slot_modal> eveningModels = new ArrayList<>();
    private List<Time_Slot_modal> nightModels = new ArrayList<>();
    private Time_Slot_modal currentSlot;

    /**
     * Position of the shown weekday in the session tables, 0 for Monday through 6 for Sunday. Only
     * updateDayIndex sets it.
     */
    private int dayIndex = 0;
    /**
     * Offset of the shown day from today within dateDays. Offset 0 is labelled Today and 1
     * Tomorrow, and the arrows keep it between 0 and 9.
     */
    private int dayOffset = 0;

    /**
     * updateSessionViews sets each flag to "1" when its period has models. The first "1" in
     * morning-to-night order decides which period the grid shows.
     */
    private String morningAvailable = "0";
    private String afternoonAvailable = "0";
    private String eveningAvailable = "0";
    private String nightAvailable = "0";

    /**
     * Label of the shown day (Today, Tomorrow or the weekday name), forwarded as the final_day
     * extra.
     */
    private String finalDay = "";
    /**
     * Date of the shown day in dd-MM-yyyy text. Booking entries are matched against it, and it is
     * forwarded as the final_date extra.
     */
    private String finalDate = "";

    private TextView experienceText;
    private TextView experienceLabel;
    private TextView feeText;
    private TextView feeLabel;
    private TextView doctorNameText;
    private TextView specialistText;
    private TextView degreeText;
    private TextView addressText;
    private TextView dayText;
    private TextView selectTimeText;
    private LinearLayout morningLayout;
    private LinearLayout afternoonLayout;
    private LinearLayout eveningLayout;
    private LinearLayout nightLayout;
    private LinearLayout selectLayout;
    private LinearLayout emptyLayout;
    private View morningView;
    private View afternoonView;
    private View eveningView;
    private View nightView;
    private ScrollView mainLayout;
    private LinearLayout loader;
    private CircularImageView profileImage;
    private ImageView previousImage;
    private ImageView nextImage;
    private WrapContentGridView slotGrid;
    /**
     * Retrofit service for both requests, created in onCreate before either call is made.
     */
    TallaTraApi doctorApi;
    private Context context;
    /**
     * Booked times from loadBookedTimings: one entry per date with its list of booked time
     * strings. An empty or missing reply keeps the previous list.
     */
    private List<BookingTime> bookingTimes = new ArrayList<>();
    /**
     * Wires views and listeners, then starts the detail request. Slot data arrives only through
     * the network callbacks, so the arrows do nothing while dateDays is empty and the tabs show
     * the empty layout until models exist.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs CrashReportHandler as the default handler for uncaught exceptions on every
        // thread of the process, replacing any earlier default each time this screen is created.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));
        setContentView(R.layout.time_slot);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Time Slot");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        // If the action bar is missing, the exception from getSupportActionBar() lands in the
        // empty catch, and the toolbar gets neither the up arrow nor the navigation listener.
        try
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routing the navigation icon through onBackPressed makes it play the same
                    // slide transition as the system back button.
                    onBackPressed();
                }
            });
        }
        catch ( Exception e ){}
        // Service built from RetrofitClients.getClient_doctor(). It must exist before
        // loadDoctorDetail runs further down in this method.
        doctorApi = RetrofitClients.getClient_doctor().create(TallaTraApi.class);
        this.context = this;
        loggedIn = PrefsHelper.readBoolean(getApplicationContext(),PrefsHelper.KEY_LOGIN,false);
        // Loading dialog with no title bar and a transparent window background, showing the
        // loading_white layout.
        loadingDialog = new Dialog(context);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setContentView(R.layout.loading_white);
        doctorNameText = (TextView) findViewById(R.id.doctor_name);
        specialistText = (TextView) findViewById(R.id.specialist);
        degreeText = (TextView) findViewById(R.id.doctor_degree);
        addressText = (TextView) findViewById(R.id.address);
        dayText = (TextView) findViewById(R.id.day_text);
        selectTimeText = (TextView) findViewById(R.id.select_time);
        profileImage = (CircularImageView)findViewById(R.id.circularImageView);
        morningLayout = (LinearLayout) findViewById(R.id.mor_lay);
        afternoonLayout = (LinearLayout) findViewById(R.id.aft_lay);
        eveningLayout = (LinearLayout) findViewById(R.id.eve_lay);
        nightLayout = (LinearLayout) findViewById(R.id.night_lay);
        selectLayout = (LinearLayout) findViewById(R.id.select_lay);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_lay);
        morningView = (View) findViewById(R.id.mor_view);
        afternoonView = (View) findViewById(R.id.aft_view);
        eveningView = (View) findViewById(R.id.eve_view);
        nightView = (View) findViewById(R.id.night_view);
        mainLayout = (ScrollView)findViewById(R.id.main_lay);
        loader = (LinearLayout)findViewById(R.id.loader);
        previousImage = (ImageView)findViewById(R.id.previous_img);
        nextImage = (ImageView)findViewById(R.id.next_img);
        slotGrid = (WrapContentGridView) findViewById(R.id.drug_gridview);
        experienceText = (TextView)findViewById(R.id.textView3);
        experienceLabel = (TextView)findViewById(R.id.textView4);
        feeText = (TextView)findViewById(R.id.doc_fee);
        feeLabel = (TextView)findViewById(R.id.doc_fee1);
        // Each extra below replaces its empty-string default only when present. A missing locality
        // or clinic_name therefore leaves "", which later changes which relation loader runs and
        // whether anything matches.
        Bundle extras = getIntent().getExtras();
        if ( extras != null )
        {
            // A remote photo is loaded only for a non-null, non-empty name that does not contain
            // "default-profile". Every other case shows the bundled placeholder. The detail
            // response repeats this choice with the server's own photo.
            if ( getIntent().getStringExtra("image") != null ) {
                doctorImage = getIntent().getStringExtra("image");
                if (!doctorImage.isEmpty()) {
                    if (!doctorImage.contains("default-profile")) {
                        // Glide fetches AppConfig.doctor_image plus the file name, downsampled to
                        // 200 by 200 pixels, fitted to the centre, at low priority.
                        Glide.with(getApplicationContext())
                                .load(AppConfig.doctor_image + doctorImage)
                                .override(200, 200)
                                .priority(Priority.LOW)
                                .fitCenter()
                                .into(profileImage);
                        Log.e("Time_Slot", AppConfig.doctor_image + doctorImage);
                    }else
                    {
                        profileImage.setVisibility(View.VISIBLE);
                        profileImage.setImageResource(R.drawable.default_profile);
                    }
                } else {
                    profileImage.setVisibility(View.VISIBLE);
                    profileImage.setImageResource(R.drawable.default_profile);
                }
            } else {
                profileImage.setVisibility(View.VISIBLE);
                profileImage.setImageResource(R.drawable.default_profile);
            }
            if ( getIntent().getStringExtra("name") != null ) {
                // Shown at once from the extra, then overwritten by the name in the detail
                // response when that is non-null.
                doctorName = getIntent().getStringExtra("name");
                doctorNameText.setText(doctorName);
            }
            if ( getIntent().getStringExtra("locality_txt") != null )
            {
                // Compared as-is with each relation's locality after spaces are removed and it is
                // lower-cased. A relation locality "Main Road" therefore only matches the extra
                // "mainroad".
                locality = getIntent().getStringExtra("locality_txt");
            }
            if ( getIntent().getStringExtra("city_name_txt") != null )
            {
                cityName = getIntent().getStringExtra("city_name_txt");
            }
            if ( getIntent().getStringExtra("id") != null )
            {
                doctorId = getIntent().getStringExtra("id");
            }
            if ( getIntent().getStringExtra("clinic_id") != null )
            {
                // Provisional only: the relation chosen from the detail response replaces this
                // before booked timings are requested.
                clinicId = getIntent().getStringExtra("clinic_id");
            }
            if ( extras.getString("clinic_name") != null ) {

                // A non-empty clinic name switches relation selection to the stricter loader that
                // matches both locality and clinic name.
                clinicName = extras.getString("clinic_name");
            }
        }
        // Each period tab underlines itself, hides the other three underlines and binds its own
        // model list through a new SlotAdapter. Tapping never recomputes slots; it only shows what
        // the pipeline last built for the shown day.
        morningLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morningView.setVisibility(View.VISIBLE);
                afternoonView.setVisibility(View.GONE);
                eveningView.setVisibility(View.GONE);
                nightView.setVisibility(View.GONE);
                // An empty model list hides the grid and shows the empty layout, so a tab can be
                // visible yet offer nothing.
                if ( morningModels != null )
                {
                    if ( morningModels.size() > 0 ) {
                        slotGrid.setVisibility(View.VISIBLE);
                        slotGrid.setAdapter(new SlotAdapter(getApplicationContext(),morningModels));
                        emptyLayout.setVisibility(View.GONE);
                    }else
                    {
                        slotGrid.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }else
                {
                    slotGrid.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                // Logs the tab choice through GAUtils.sendEvent with a category, an action and a
                // label naming the period.
                GAUtils.sendEvent(getApplicationContext(),"Doctor Time slot","Booking Clinicora Doctors","Morning time");
            }
        });
        // Afternoon tab: the same steps as the morning tab, applied to afternoonModels and the
        // afternoon underline.
        afternoonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morningView.setVisibility(View.GONE);
                afternoonView.setVisibility(View.VISIBLE);
                eveningView.setVisibility(View.GONE);
                nightView.setVisibility(View.GONE);
                if ( afternoonModels != null )
                {
                    if ( afternoonModels.size() > 0 ) {
                        slotGrid.setVisibility(View.VISIBLE);
                        slotGrid.setAdapter(new SlotAdapter(getApplicationContext(),afternoonModels));
                        emptyLayout.setVisibility(View.GONE);
                    }else
                    {
                        slotGrid.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }else
                {
                    slotGrid.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                GAUtils.sendEvent(getApplicationContext(),"Doctor Time slot","Booking Clinicora Doctors","Afternoon time");
            }
        });
        // Evening tab: the same steps applied to eveningModels and the evening underline.
        eveningLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morningView.setVisibility(View.GONE);
                afternoonView.setVisibility(View.GONE);
                eveningView.setVisibility(View.VISIBLE);
                nightView.setVisibility(View.GONE);
                if ( eveningModels != null )
                {
                    if ( eveningModels.size() > 0 ) {
                        slotGrid.setVisibility(View.VISIBLE);
                        slotGrid.setAdapter(new SlotAdapter(getApplicationContext(),eveningModels));
                        emptyLayout.setVisibility(View.GONE);
                    }else
                    {
                        slotGrid.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }else
                {
                    slotGrid.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                GAUtils.sendEvent(getApplicationContext(),"Doctor Time slot","Booking Clinicora Doctors","Evening time");
            }
        });
        // Night tab: the same steps applied to nightModels and the night underline.
        nightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morningView.setVisibility(View.GONE);
                afternoonView.setVisibility(View.GONE);
                eveningView.setVisibility(View.GONE);
                nightView.setVisibility(View.VISIBLE);
                if ( nightModels != null )
                {
                    if ( nightModels.size() > 0 ) {
                        slotGrid.setVisibility(View.VISIBLE);
                        slotGrid.setAdapter(new SlotAdapter(getApplicationContext(),nightModels));
                        emptyLayout.setVisibility(View.GONE);
                    }else
                    {
                        slotGrid.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }else
                {
                    slotGrid.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                GAUtils.sendEvent(getApplicationContext(),"Doctor Time slot","Booking Clinicora Doctors","Night time");
            }
        });
        slotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // Without a connection only a toast appears. The loader stays on screen and the request is
        // not retried later.
        if ( !NetworkUtils.isInternetConnected(getApplicationContext()) )
        {
            Toast.makeText(getApplicationContext(),"No Network Connection!", Toast.LENGTH_LONG).show();
        }else {
            loadDoctorDetail();

        }
        // The window opens on today, offset 0, so only the forward arrow is visible at first.
        previousImage.setVisibility(View.GONE);
        nextImage.setVisibility(View.VISIBLE);
        previousImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until loadDoctorDetail has filled dateDays, so early taps before the
                // response arrives do nothing.
                if (dateDays != null && dateDays.size() > 0)
                {
                    GAUtils.sendEvent(getApplicationContext(),"Doctor Time slot","Booking Clinicora Doctors","Previous day");
                    // The per-day lists and flags are replaced before recomputing, because
                    // buildSessionSlots and the split methods only append. firstSessions and
                    // secondSessions are weekly tables and are deliberately kept.
                    session1Times = new ArrayList<>();
                    session2Times = new ArrayList<>();
                    morningTimes = new ArrayList<>();
                    afternoonTimes = new ArrayList<>();
                    eveningTimes = new ArrayList<>();
                    nightTimes = new ArrayList<>();
                    morningModels = new ArrayList<>();
                    afternoonModels = new ArrayList<>();
                    eveningModels = new ArrayList<>();
                    nightModels = new ArrayList<>();
                    morningAvailable = "0";
                    afternoonAvailable = "0";
                    eveningAvailable = "0";
                    nightAvailable = "0";

                    // Steps back one day but never below offset 0. The label reads Today at 0,
                    // Tomorrow at 1 and the weekday name otherwise.
                    if (dayOffset > 0) {
                        nextImage.setVisibility(View.VISIBLE);
                        dayOffset = dayOffset - 1;
                        if (dayOffset == 0) {
                            // Header, finalDay and finalDate are set for display and for the
                            // confirm screen. dayName and selectedDate must change before
                            // updateDayIndex and the model builders read them.
                            dayText.setText("Today, " + dateDays.get(dayOffset).getDate());
                            finalDay = "Today";
                            dayName = dateDays.get(dayOffset).getDay();
                            finalDate = dateDays.get(dayOffset).getDate();
                            selectedDate = dateDays.get(dayOffset).getDate();
                            // Order matters here. The weekday index must be set first, both split
                            // passes need the two session lists, and each model builder checks the
                            // next period's list before that period's own builder trims it.
                            updateDayIndex();
                            buildSessionSlots();
                            splitFirstSessionSlots();
                            splitSecondSessionSlots();
                            buildMorningModels();
                            buildAfternoonModels();
                            buildEveningModels();
                            buildNightModels();
                            updateSessionViews();
                        }else if ( dayOffset == 1 )
                        {
                            // Offset 1 is labelled Tomorrow, and finalDay carries the same word to
                            // the confirm screen.
                            dayText.setText("Tomorrow, " + dateDays.get(dayOffset).getDate());
                            finalDay = "Tomorrow";
                            dayName = dateDays.get(dayOffset).getDay();
                            finalDate = dateDays.get(dayOffset).getDate();
                            selectedDate = dateDays.get(dayOffset).getDate();
                            updateDayIndex();
                            buildSessionSlots();
                            splitFirstSessionSlots();
                            splitSecondSessionSlots();
                            buildMorningModels();
                            buildAfternoonModels();
                            buildEveningModels();
                            buildNightModels();
                            updateSessionViews();
                        }else {
                            // From offset 2 on, the label and finalDay use the weekday name stored
                            // in dateDays, in the device's default locale.
                            dayText.setText(dateDays.get(dayOffset).getDay() + ", " + dateDays.get(dayOffset).getDate());
                            finalDay = dateDays.get(dayOffset).getDay();
                            finalDate = dateDays.get(dayOffset).getDate();
                            dayName = dateDays.get(dayOffset).getDay();
                            selectedDate = dateDays.get(dayOffset).getDate();
                            updateDayIndex();
                            buildSessionSlots();
                            splitFirstSessionSlots();
                            splitSecondSessionSlots();
                            buildMorningModels();
                            buildAfternoonModels();
                            buildEveningModels();
                            buildNightModels();
                            updateSessionViews();
                        }
                        // Back at today the backward arrow hides. The forward arrow was made
                        // visible above whenever a step back happened.
                        if (dayOffset == 0) {
                            previousImage.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        nextImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dateDays != null && dateDays.size() > 0)
                {
                    // Same reset as the backward arrow, so this day's pipeline starts from empty
                    // per-day lists and cleared flags.
                    GAUtils.sendEvent(getApplicationContext(),"Doctor Time slot","Booking Clinicora Doctors","Next day");
                    morningAvailable = "0";
                    afternoonAvailable = "0";
                    eveningAvailable = "0";
                    nightAvailable = "0";
                    session1Times = new ArrayList<>();
                    session2Times = new ArrayList<>();
                    morningTimes = new ArrayList<>();
                    afternoonTimes = new ArrayList<>();
                    eveningTimes = new ArrayList<>();
                    nightTimes = new ArrayList<>();
                    morningModels = new ArrayList<>();
                    afternoonModels = new ArrayList<>();
                    eveningModels = new ArrayList<>();
                    nightModels = new ArrayList<>();
                    // Stepping forward always leaves an earlier day to return to, so the backward
                    // arrow is shown.
                    previousImage.setVisibility(View.VISIBLE);
                    // Offsets stop at 9, the last index of the ten dateDays entries.
                    if (dayOffset < 9) {
                        dayOffset = dayOffset + 1;
                        if ( dayOffset == 0 )
                        {
                            dayText.setText("Today, " + dateDays.get(dayOffset).getDate());
                            finalDay = "Today";
                            finalDate = dateDays.get(dayOffset).getDate();
                            dayName = dateDays.get(dayOffset).getDay();
                            selectedDate = dateDays.get(dayOffset).getDate();
                            updateDayIndex();
                            buildSessionSlots();
                            splitFirstSessionSlots();
                            splitSecondSessionSlots();
                            buildMorningModels();
                            buildAfternoonModels();
                            buildEveningModels();
                            buildNightModels();
                            updateSessionViews();
                        }else if ( dayOffset == 1 )
                        {
                            // Offset 1 after stepping forward from today gives the Tomorrow label.
                            dayText.setText("Tomorrow, " + dateDays.get(dayOffset).getDate());
                            finalDay = "Tomorrow";
                            dayName = dateDays.get(dayOffset).getDay();
                            finalDate = dateDays.get(dayOffset).getDate();
                            selectedDate = dateDays.get(dayOffset).getDate();
                            updateDayIndex();
                            buildSessionSlots();
                            splitFirstSessionSlots();
                            splitSecondSessionSlots();
                            buildMorningModels();
                            buildAfternoonModels();
                            buildEveningModels();
                            buildNightModels();
                            updateSessionViews();
                        }else
                        {
                            // Later days show the weekday name and date from dateDays, and the
                            // pipeline reruns for that weekday's sessions.
                            dayText.setText(dateDays.get(dayOffset).getDay() + ", " + dateDays.get(dayOffset).getDate());
                            finalDay = dateDays.get(dayOffset).getDay();
                            dayName = dateDays.get(dayOffset).getDay();
                            finalDate = dateDays.get(dayOffset).getDate();
                            selectedDate = dateDays.get(dayOffset).getDate();
                            updateDayIndex();
                            buildSessionSlots();
                            splitFirstSessionSlots();
                            splitSecondSessionSlots();
                            buildMorningModels();
                            buildAfternoonModels();
                            buildEveningModels();
                            buildNightModels();
                            updateSessionViews();
                        }
                        // At offset 9 there is no later entry in dateDays, so the forward arrow
                        // hides.
                        if (dayOffset == 9) {
                            nextImage.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }
    /**
     * Requests the doctor detail. On a status "1" reply it fills the header, today's date fields
     * and dateDays, loads one clinic relation's weekly timings, and chains loadBookedTimings.
     * Within this method only a null body or a status other than "1" hides the loader; the success
     * path leaves that to loadBookedTimings.
     */
    private void loadDoctorDetail()
    {
        new App_Update();
        String  versionName = App_Update.MN_D;
        // doc_detail takes the doctor id and the App_Update.MN_D value read just above. The call
        // runs asynchronously, and its callbacks update views directly on the main thread.
        Call<Detail_Detail_modal> detail_doc = doctorApi.doc_detail(doctorId,versionName);
        detail_doc.enqueue(new Callback<Detail_Detail_modal>() {
            @Override
            public void onResponse(Call<Detail_Detail_modal> call, Response<Detail_Detail_modal> response) {
                if ( response != null ) {
                    // A 403 reply, like a null response, is skipped entirely, leaving the loader
                    // visible and the lists empty.
                    if ( response.code() != 403 ) {
                        Detail_Detail_modal response_doc = response.body();
                        if (response_doc != null) {
                            // Only status "1" fills the screen. Any other status reveals the
                            // layout with whatever the extras already set.
                            if (response_doc.getStatus().equals("1")) {
                                if ( response_doc.getTimeInterval() != null )
                                {
                                    if ( !response_doc.getTimeInterval().isEmpty() )
                                    {
                                        try {
                                            // timeInterval is in hours: "2" makes today's cutoff
                                            // currentTime plus 120 minutes. Text that is not an
                                            // integer keeps the previous value, 4 at first.
                                            slotInterval = Integer.parseInt(response_doc.getTimeInterval());
                                        }catch (Exception e ){}
                                    }
                                }
                                // A null result skips everything below, including the relation
                                // loaders, so no slots are ever built and the loader stays.
                                doctorData = response_doc.getResData();
                                if ( doctorData != null ) {
                                    if (doctorData.getDoctorName() != null) {
                                        doctorNameText.setText(doctorData.getDoctorName());
                                        doctorName = doctorData.getDoctorName();
                                        doctorNameText.setVisibility(View.VISIBLE);
                                    } else {
                                        doctorNameText.setVisibility(View.GONE);
                                    }
                                    // The server's photo name replaces the extra's, both for the
                                    // Glide load below and for the image extra sent onward.
                                    if (doctorData.getProfilePhoto() != null) {
                                        doctorImage = doctorData.getProfilePhoto();
                                    }
                                    // Without a current date time, todayDate and selectedDate both
                                    // stay "", so the today branch runs with an unparsable
                                    // currentTime and offers nothing. dateDays also stays empty,
                                    // which disables the arrows.
                                    if (response_doc.getCurrentDateTime() != null) {
                                        if (!response_doc.getCurrentDateTime().isEmpty()) {
                                            // The value is treated as epoch seconds; multiplying
                                            // by 1000 gives the milliseconds the format helpers
                                            // expect. All four strings use Asia/Kolkata, so today
                                            // and the cutoff follow that zone whatever the
                                            // device's zone is.
                                            currentDateTimeText = formatFullDate(Long.parseLong(response_doc.getCurrentDateTime()) * 1000);
                                            currentTime = formatTime(Long.parseLong(response_doc.getCurrentDateTime()) * 1000);
                                            dayName = formatDayName(Long.parseLong(response_doc.getCurrentDateTime()) * 1000);
                                            todayDate = formatDate(Long.parseLong(response_doc.getCurrentDateTime()) * 1000);
                                            // Today is the first shown day, so selectedDate starts
                                            // equal to todayDate and the first pipeline run
                                            // applies the cutoff.
                                            selectedDate = todayDate;
                                            dayText.setText("Today, " + todayDate);
                                            finalDay = "Today";
                                            finalDate = todayDate;
                                            // dayIndex must be ready before the relation loaders
                                            // and the pipeline in loadBookedTimings read the
                                            // weekly tables.
                                            updateDayIndex();
                                            // These formatters use the device zone and default
                                            // locale. Parsing and reformatting in the same zone
                                            // keeps each entry's date text consistent, and the day
                                            // names match what updateDayIndex accepts.
                                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                                            SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
                                            // Builds ten entries, today at index 0 through today
                                            // plus nine days, matching the offsets 0 to 9 the
                                            // arrows allow. Each pass reparses todayDate and adds
                                            // i days with Calendar, which carries across month and
                                            // year ends.
                                            for (int i = 0; i < 10; i++) {
                                                Date date = null;
                                                Date day_name = null;
                                                try {
                                                    date = dateFormat.parse(todayDate);
                                                    day_name = dayFormat.parse(dayName);

                                                    Calendar calendar = Calendar.getInstance();
                                                    Calendar dayCalendar = Calendar.getInstance();
                                                    calendar.setTime(date);
                                                    dayCalendar.setTime(day_name);
                                                    calendar.add(Calendar.DAY_OF_YEAR,i);
                                                    dayCalendar.add(Calendar.DAY_OF_YEAR,i);
                                                    dateDays.add(new Date_Day(dayFormat.format(calendar.getTime()),dateFormat.format(calendar.getTime())));
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                    if (doctorData.getExperienceYears() != null) {
                                        // "0" or an empty string hides the experience row.
                                        // Otherwise a value such as "12" shows as "12 Yrs". A null
                                        // value leaves the row as the layout defines it.
                                        if (!doctorData.getExperienceYears().equals("0") && !doctorData.getExperienceYears().equals("")) {
                                            experienceText.setText(doctorData.getExperienceYears() + " Yrs");
                                            experienceLabel.setVisibility(View.VISIBLE);
                                            experienceText.setVisibility(View.VISIBLE);
                                        } else {
                                            experienceLabel.setVisibility(View.GONE);
                                            experienceText.setVisibility(View.GONE);
                                        }
                                    }
                                    // Repeats the extra's photo rule with the server's photo.
                                    // doctorImage already holds that same name here, so Glide
                                    // loads the server's file.
                                    if (doctorData.getProfilePhoto() != null) {
                                        if (!doctorData.getProfilePhoto().equals("")) {
                                            if (!doctorData.getProfilePhoto().contains("default-profile")) {
                                                Glide.with(getApplicationContext())
                                                        .load(AppConfig.doctor_image + doctorImage)
                                                        .override(200, 200)
                                                        .priority(Priority.LOW)
                                                        .fitCenter()
                                                        .into(profileImage);
                                            }else
                                            {
                                                profileImage.setVisibility(View.VISIBLE);
                                                profileImage.setImageResource(R.drawable.default_profile);
                                            }
                                        } else {
                                            profileImage.setVisibility(View.VISIBLE);
                                            profileImage.setImageResource(R.drawable.default_profile);
                                        }
                                    } else {
                                        profileImage.setVisibility(View.VISIBLE);
                                        profileImage.setImageResource(R.drawable.default_profile);
                                    }
                                    if (doctorData.getQualifications() != null) {
                                        if (doctorData.getQualifications().size() > 0) {
                                            // Joins qualification names with ", " and no trailing
                                            // separator. Three entries A, B and C give "A, B, C",
                                            // and a single entry gives just its name.
                                            String degreesText = "";
                                            String degreesLastText = "";
                                            for (int i = 0; i < doctorData.getQualifications().size(); i++) {
                                                if (i != doctorData.getQualifications().size() - 1) {
                                                    degreesText = degreesText + doctorData.getQualifications().get(i).getQualification() + ", ";
                                                } else {
                                                    degreesLastText = doctorData.getQualifications().get(i).getQualification();
                                                }
                                            }
                                            degreeText.setVisibility(View.VISIBLE);
                                            degreeText.setText(degreesText + degreesLastText);
                                        } else {
                                            degreeText.setVisibility(View.GONE);
                                        }
                                    } else {
                                        degreeText.setVisibility(View.GONE);
                                    }

                                    if ( doctorData.getSpecialties() !=null )
                                    {
                                        if ( doctorData.getSpecialties().size() > 0 )
                                        {
                                            // Built with the same joining as qualifications. Each
                                            // entry uses its sub-specialty when non-null and
                                            // non-empty, and its specialty otherwise, so "A" with
                                            // sub-specialty "A1" followed by "B" gives "A1, B".
                                            String specialityText = "";
                                            String specialityLastText = "";
                                            for ( int i = 0 ; i < doctorData.getSpecialties().size() ; i++ )
                                            {
                                                if ( i != doctorData.getSpecialties().size() - 1 )
                                                {
                                                    if (doctorData.getSpecialties().get(i).getSubSpecialty() != null) {
                                                        if (!doctorData.getSpecialties().get(i).getSubSpecialty().isEmpty()) {
                                                            specialityText = specialityText + doctorData.getSpecialties().get(i).getSubSpecialty() + ", ";
                                                        } else {
                                                            specialityText = specialityText + doctorData.getSpecialties().get(i).getSpecialty() + ", ";
                                                        }
                                                    } else {
                                                        specialityText = specialityText + doctorData.getSpecialties().get(i).getSpecialty() + ", ";
                                                    }
                                                }else
                                                {
                                                    if (doctorData.getSpecialties().get(i).getSubSpecialty() != null) {
                                                        if (!doctorData.getSpecialties().get(i).getSubSpecialty().isEmpty()) {
                                                            specialityLastText = doctorData.getSpecialties().get(i).getSubSpecialty();
                                                        } else {
                                                            specialityLastText = doctorData.getSpecialties().get(i).getSpecialty();
                                                        }
                                                    } else {
                                                        specialityLastText = doctorData.getSpecialties().get(i).getSpecialty();
                                                    }
                                                }
                                            }
                                            specialistText.setVisibility(View.VISIBLE);
                                            specialistText.setText(specialityText + specialityLastText);
                                        }else
                                        {
                                            specialistText.setVisibility(View.GONE);
                                        }
                                    }else
                                    {
                                        specialistText.setVisibility(View.GONE);
                                    }

                                    if (doctorData.getRelations() != null) {
                                        if (doctorData.getRelations().size() > 0) {
                                            // Loading starts only when the first relation is
                                            // non-null, though either loader then scans the whole
                                            // list.
                                            if (doctorData.getRelations().get(0) != null) {
                                                // With no clinic name from the caller, the locality
                                                // alone picks the relation; otherwise locality and
                                                // clinic name must both match.
                                                if ( clinicName.isEmpty() ) {
                                                    loadRelationDetails();
                                                }else
                                                {
                                                    loadMatchingRelationDetails();
                                                }
                                                // The relation loader above runs synchronously, so
                                                // clinicId and the weekly session tables are ready
                                                // when loadBookedTimings starts the pipeline.
                                                // Without a connection the loader stays on screen
                                                // and no slots are built.
                                                if ( !NetworkUtils.isInternetConnected(getApplicationContext()) )
                                                {
                                                    Toast.makeText(getApplicationContext(),"No Network Connection!", Toast.LENGTH_SHORT).show();
                                                }else {
                                                    loadBookedTimings();
                                                }
                                            }
                                        }
                                    }

                                }
                            }else
                            {
                                // A status other than "1" still reveals the layout, showing only
                                // what the extras set.
                                mainLayout.setVisibility(View.VISIBLE);
                                loader.setVisibility(View.GONE);
                            }
                        }else
                        {
                            mainLayout.setVisibility(View.VISIBLE);
                            loader.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Detail_Detail_modal> call, Throwable t) {
                // A network failure only shows a toast. The loader stays and nothing is retried.
                Toast.makeText(getApplicationContext(),"Error occur try again latter", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Like loadRelationDetails, but it needs both locality and clinic name to match and keeps
     * scanning after a match. Each further match overwrites the header fields and clinicId, and
     * appends another seven entries to each weekly table, while dayIndex (0 to 6) reads only the
     * first match's entries. An empty locality matches nothing.
     */
    private void loadMatchingRelationDetails()
    {
        for (int i = 0; i < doctorData.getRelations().size(); i++) {
            if ( !locality.equals("") ) {
                // The locality extra is compared with the relation's locality stripped of spaces
                // and lower-cased. The clinic name is compared with the relation's lower-cased
                // name, spaces kept.
                if ( locality.equals(doctorData.getRelations().get(i).getLocality().replace(" ","").toLowerCase()) && clinicName.equals(doctorData.getRelations().get(i).getClinicName().toLowerCase().toString()) ) {
                    try {
                        // The address is street, locality and city, and the inner setText appends
                        // the state. If building that longer string throws, the three-part text
                        // stays; if the first one throws, the address view hides.
                        addressText.setVisibility(View.VISIBLE);
                        addressText.setText(doctorData.getRelations().get(i).getStreetAddress() + " " + doctorData.getRelations().get(i).getLocality() + ", " + doctorData.getRelations().get(i).getCityName());
                        try {
                            addressText.setText(doctorData.getRelations().get(i).getStreetAddress() + " " + doctorData.getRelations().get(i).getLocality() + ", " + doctorData.getRelations().get(i).getCityName() + ", " + doctorData.getRelations().get(i).getStateName());
                        } catch (Exception e) {
                        }
                    } catch (Exception e) {
                        addressText.setVisibility(View.GONE);
                    }
                    // Keeps the server's spelling for the confirm screen, unlike the lower-cased
                    // form used to match.
                    clinicTitle = doctorData.getRelations().get(i).getClinicName();
                    try {
                        // Text that is not an integer, or an empty or null value, leaves the
                        // previous duration. A duration still 0 later becomes 30 minutes in
                        // buildSessionSlots.
                        if (doctorData.getRelations().get(i).getAppointmentDuration() != null) {
                            if (!doctorData.getRelations().get(i).getAppointmentDuration().isEmpty()) {
                                appointmentDuration = Integer.parseInt(doctorData.getRelations().get(i).getAppointmentDuration());
                            }
                        }
                    } catch (Exception e) {
                    }
                    // "0", "0.00" or an empty fee hides both fee views. Otherwise the fee shows
                    // after the Rs string resource and a space. A null fee leaves both views as
                    // the layout set them.
                    if (doctorData.getRelations().get(i).getConsultationFees() != null) {
                        if (!doctorData.getRelations().get(i).getConsultationFees().equals("0") && !doctorData.getRelations().get(i).getConsultationFees().equals("0.00") && !doctorData.getRelations().get(i).getConsultationFees().isEmpty()) {
                            feeText.setVisibility(View.VISIBLE);
                            feeLabel.setVisibility(View.VISIBLE);
                            feeText.setText(getResources().getString(R.string.Rs) + " " + doctorData.getRelations().get(i).getConsultationFees());
                        } else {
                            feeText.setVisibility(View.GONE);
                            feeLabel.setVisibility(View.GONE);
                        }
                    }
                    // This id replaces the extra's clinic id and is what loadBookedTimings sends.
                    clinicId = doctorData.getRelations().get(i).getClinicId();
                    // Without visit timings the weekly tables stay untouched, so buildSessionSlots
                    // finds no entry for the weekday and produces no times.
                    if (doctorData.getRelations().get(i).getVisitTimings() != null) {
                        // Monday's first session becomes entry 0 of firstSessions. Times arrive as
                        // 24-hour "H:mm" and leave as 12-hour "hh:mm a" joined by " - ": "9:30"
                        // and "14:00" give "09:30 AM - 02:00 PM" in an English locale, the shape
                        // buildSessionSlots splits.
                        if (doctorData.getRelations().get(i).getVisitTimings().getMonday().getSession1StartTime() != null) {
                            if (!doctorData.getRelations().get(i).getVisitTimings().getMonday().getSession1StartTime().equals("")) {
                                try {
                                    SimpleDateFormat fmt = new SimpleDateFormat("H:mm");
                                    Date compareStartDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getMonday().getSession1StartTime());
                                    Date compareEndDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getMonday().getSession1EndTime());
                                    SimpleDateFormat fmtOut = new SimpleDateFormat("hh:mm a");
                                    firstSessions.add(fmtOut.format(compareStartDate) + " - " + fmtOut.format(compareEndDate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    // A parse failure still adds the marker, so Monday keeps index
                                    // 0 and every later weekday stays at its position.
                                    firstSessions.add("Dhoni");
                                }
                            } else {
                                // An empty start means no first session on Monday; the marker
                                // holds the position in the list.
                                firstSessions.add("Dhoni");
                            }
                        } else {
                            firstSessions.add("Dhoni");
                        }
                        // Tuesday's first session becomes entry 1, converted the same way. The end
                        // time is parsed only once the start is known to be non-empty.
                        if (doctorData.getRelations().get(i).getVisitTimings().getTuesday().getSession1StartTime() != null) {
                            if (!doctorData.getRelations().get(i).getVisitTimings().getTuesday().getSession1StartTime().equals("")) {
                                try {
                                    SimpleDateFormat fmt = new SimpleDateFormat("H:mm");
                                    Date compareStartDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getTuesday().getSession1StartTime());
                                    Date compareEndDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getTuesday().getSession1EndTime());
                                    SimpleDateFormat fmtOut = new SimpleDateFormat("hh:mm a");
                                    firstSessions.add(fmtOut.format(compareStartDate) + " - " + fmtOut.format(compareEndDate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    firstSessions.add("Dhoni");
                                }
                            } else {
                                firstSessions.add("Dhoni");
                            }
                        } else {
                            firstSessions.add("Dhoni");
                        }
                        // Wednesday's first session becomes entry 2. A failure here affects only
                        // this weekday's entry, not the others.
                        if (doctorData.getRelations().get(i).getVisitTimings().getWednesday().getSession1StartTime() != null) {
                            if (!doctorData.getRelations().get(i).getVisitTimings().getWednesday().getSession1StartTime().equals("")) {
                                try {
                                    SimpleDateFormat fmt = new SimpleDateFormat("H:mm");
                                    Date compareStartDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getWednesday().getSession1StartTime());
                                    Date compareEndDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getWednesday().getSession1EndTime());
                                    SimpleDateFormat fmtOut = new SimpleDateFormat("hh:mm a");
                                    firstSessions.add(fmtOut.format(compareStartDate) + " - " + fmtOut.format(compareEndDate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    firstSessions.add("Dhoni");
                                }
                            } else {
                                firstSessions.add("Dhoni");
                            }
                        } else {
                            firstSessions.add("Dhoni");
                        }
                        // Thursday's first session becomes entry 3, the index updateDayIndex gives
                        // the name Thursday.
                        if (doctorData.getRelations().get(i).getVisitTimings().getThursday().getSession1StartTime() != null) {
                            if (!doctorData.getRelations().get(i).getVisitTimings().getThursday().getSession1StartTime().equals("")) {
                                try {
                                    SimpleDateFormat fmt = new SimpleDateFormat("H:mm");
                                    Date compareStartDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getThursday().getSession1StartTime());
                                    Date compareEndDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getThursday().getSession1EndTime());
                                    SimpleDateFormat fmtOut = new SimpleDateFormat("hh:mm a");
                                    firstSessions.add(fmtOut.format(compareStartDate) + " - " + fmtOut.format(compareEndDate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    firstSessions.add("Dhoni");
                                }
                            } else {
                                firstSessions.add("Dhoni");
                            }
                        } else {
                            firstSessions.add("Dhoni");
                        }
                        // Friday's first session becomes entry 4. A start such as "17:45" becomes
                        // "05:45 PM".
                        if (doctorData.getRelations().get(i).getVisitTimings().getFriday().getSession1StartTime() != null) {
                            if (!doctorData.getRelations().get(i).getVisitTimings().getFriday().getSession1StartTime().equals("")) {
                                try {
                                    SimpleDateFormat fmt = new SimpleDateFormat("H:mm");
                                    Date compareStartDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getFriday().getSession1StartTime());
                                    Date compareEndDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getFriday().getSession1EndTime());
                                    SimpleDateFormat fmtOut = new SimpleDateFormat("hh:mm a");
                                    firstSessions.add(fmtOut.format(compareStartDate) + " - " + fmtOut.format(compareEndDate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    firstSessions.add("Dhoni");
                                }
                            } else {
                                firstSessions.add("Dhoni");
                            }
                        } else {
                            firstSessions.add("Dhoni");
                        }
                        // Saturday's first session becomes entry 5. The output formatter uses the
                        // default locale, so later slot strings and booked times must use that
                        // same AM and PM text to match.
                        if (doctorData.getRelations().get(i).getVisitTimings().getSaturday().getSession1StartTime() != null) {
                            if (!doctorData.getRelations().get(i).getVisitTimings().getSaturday().getSession1StartTime().equals("")) {
                                try {
                                    SimpleDateFormat fmt = new SimpleDateFormat("H:mm");
                                    Date compareStartDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getSaturday().getSession1StartTime());
                                    Date compareEndDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getSaturday().getSession1EndTime());
                                    SimpleDateFormat fmtOut = new SimpleDateFormat("hh:mm a");
                                    firstSessions.add(fmtOut.format(compareStartDate) + " - " + fmtOut.format(compareEndDate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    firstSessions.add("Dhoni");
                                }
                            } else {
                                firstSessions.add("Dhoni");
                            }
                        } else {
                            firstSessions.add("Dhoni");
                        }
                        // Sunday's first session becomes entry 6, the last of this relation's
                        // seven first-session entries.
                        if (doctorData.getRelations().get(i).getVisitTimings().getSunday().getSession1StartTime() != null) {
                            if (!doctorData.getRelations().get(i).getVisitTimings().getSunday().getSession1StartTime().equals("")) {
                                try {
                                    SimpleDateFormat fmt = new SimpleDateFormat("H:mm");
                                    Date compareStartDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getSunday().getSession1StartTime());
                                    Date compareEndDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getSunday().getSession1EndTime());
                                    SimpleDateFormat fmtOut = new SimpleDateFormat("hh:mm a");
                                    firstSessions.add(fmtOut.format(compareStartDate) + " - " + fmtOut.format(compareEndDate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    firstSessions.add("Dhoni");
                                }
                            } else {
                                firstSessions.add("Dhoni");
                            }
                        } else {
                            firstSessions.add("Dhoni");
                        }
                        // Monday's second session becomes entry 0 of secondSessions, converted the
                        // same way. buildSessionSlots expands it into session2Times.
                        if (doctorData.getRelations().get(i).getVisitTimings().getMonday().getSession2StartTime() != null) {
                            if (!doctorData.getRelations().get(i).getVisitTimings().getMonday().getSession2StartTime().equals("")) {
                                try {
                                    SimpleDateFormat fmt = new SimpleDateFormat("H:mm");
                                    Date compareStartDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getMonday().getSession2StartTime());
                                    Date compareEndDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getMonday().getSession2EndTime());
                                    SimpleDateFormat fmtOut = new SimpleDateFormat("hh:mm a");
                                    secondSessions.add(fmtOut.format(compareStartDate) + " - " + fmtOut.format(compareEndDate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    secondSessions.add("Dhoni");
                                }
                            } else {
                                secondSessions.add("Dhoni");
                            }
                        } else {
                            secondSessions.add("Dhoni");
                        }
                        // Tuesday's second session becomes entry 1. A weekday with a single
                        // session gets the marker here and yields no second-session times.
                        if (doctorData.getRelations().get(i).getVisitTimings().getTuesday().getSession2StartTime() != null) {
                            if (!doctorData.getRelations().get(i).getVisitTimings().getTuesday().getSession2StartTime().equals("")) {
                                try {
                                    SimpleDateFormat fmt = new SimpleDateFormat("H:mm");
                                    Date compareStartDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getTuesday().getSession2StartTime());
                                    Date compareEndDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getTuesday().getSession2EndTime());
                                    SimpleDateFormat fmtOut = new SimpleDateFormat("hh:mm a");
                                    secondSessions.add(fmtOut.format(compareStartDate) + " - " + fmtOut.format(compareEndDate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    secondSessions.add("Dhoni");
                                }
                            } else {
                                secondSessions.add("Dhoni");
                            }
                        } else {
                            secondSessions.add("Dhoni");
                        }
                        // Wednesday's second session becomes entry 2 of secondSessions.
                        if (doctorData.getRelations().get(i).getVisitTimings().getWednesday().getSession2StartTime() != null) {
                            if (!doctorData.getRelations().get(i).getVisitTimings().getWednesday().getSession2StartTime().equals("")) {
                                try {
                                    SimpleDateFormat fmt = new SimpleDateFormat("H:mm");
                                    Date compareStartDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getWednesday().getSession2StartTime());
                                    Date compareEndDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getWednesday().getSession2EndTime());
                                    SimpleDateFormat fmtOut = new SimpleDateFormat("hh:mm a");
                                    secondSessions.add(fmtOut.format(compareStartDate) + " - " + fmtOut.format(compareEndDate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    secondSessions.add("Dhoni");
                                }
                            } else {
                                secondSessions.add("Dhoni");
                            }
                        } else {
                            secondSessions.add("Dhoni");
                        }
                        // Thursday's second session becomes entry 3. A range such as "17:00" to
                        // "20:00" becomes "05:00 PM - 08:00 PM".
                        if (doctorData.getRelations().get(i).getVisitTimings().getThursday().getSession2StartTime() != null) {
                            if (!doctorData.getRelations().get(i).getVisitTimings().getThursday().getSession2StartTime().equals("")) {
                                try {
                                    SimpleDateFormat fmt = new SimpleDateFormat("H:mm");
                                    Date compareStartDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getThursday().getSession2StartTime());
                                    Date compareEndDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getThursday().getSession2EndTime());
                                    SimpleDateFormat fmtOut = new SimpleDateFormat("hh:mm a");
                                    secondSessions.add(fmtOut.format(compareStartDate) + " - " + fmtOut.format(compareEndDate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    secondSessions.add("Dhoni");
                                }
                            } else {
                                secondSessions.add("Dhoni");
                            }
                        } else {
                            secondSessions.add("Dhoni");
                        }
                        // Friday's second session becomes entry 4; the null and empty checks apply
                        // to the start time only.
                        if (doctorData.getRelations().get(i).getVisitTimings().getFriday().getSession2StartTime() != null) {
                            if (!doctorData.getRelations().get(i).getVisitTimings().getFriday().getSession2StartTime().equals("")) {
                                try {
                                    SimpleDateFormat fmt = new SimpleDateFormat("H:mm");
                                    Date compareStartDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getFriday().getSession2StartTime());
                                    Date compareEndDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getFriday().getSession2EndTime());
                                    SimpleDateFormat fmtOut = new SimpleDateFormat("hh:mm a");
                                    secondSessions.add(fmtOut.format(compareStartDate) + " - " + fmtOut.format(compareEndDate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    secondSessions.add("Dhoni");
                                }
                            } else {
                                secondSessions.add("Dhoni");
                            }
                        } else {
                            secondSessions.add("Dhoni");
                        }
                        // Saturday's second session becomes entry 5 of secondSessions.
                        if (doctorData.getRelations().get(i).getVisitTimings().getSaturday().getSession2StartTime() != null) {
                            if (!doctorData.getRelations().get(i).getVisitTimings().getSaturday().getSession2StartTime().equals("")) {
                                try {
                                    SimpleDateFormat fmt = new SimpleDateFormat("H:mm");
                                    Date compareStartDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getSaturday().getSession2StartTime());
                                    Date compareEndDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getSaturday().getSession2EndTime());
                                    SimpleDateFormat fmtOut = new SimpleDateFormat("hh:mm a");
                                    secondSessions.add(fmtOut.format(compareStartDate) + " - " + fmtOut.format(compareEndDate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    secondSessions.add("Dhoni");
                                }
                            } else {
                                secondSessions.add("Dhoni");
                            }
                        } else {
                            secondSessions.add("Dhoni");
                        }
                        // Sunday's second session becomes entry 6, completing seven second-session
                        // entries for this relation.
                        if (doctorData.getRelations().get(i).getVisitTimings().getSunday().getSession2StartTime() != null) {
                            if (!doctorData.getRelations().get(i).getVisitTimings().getSunday().getSession2StartTime().equals("")) {
                                try {
                                    SimpleDateFormat fmt = new SimpleDateFormat("H:mm");
                                    Date compareStartDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getSunday().getSession2StartTime());
                                    Date compareEndDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getSunday().getSession2EndTime());
                                    SimpleDateFormat fmtOut = new SimpleDateFormat("hh:mm a");
                                    secondSessions.add(fmtOut.format(compareStartDate) + " - " + fmtOut.format(compareEndDate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    secondSessions.add("Dhoni");
                                }
                            } else {
                                secondSessions.add("Dhoni");
                            }
                        } else {
                            secondSessions.add("Dhoni");
                        }
                    }
                }
            }
        }
    }
    /**
     * Uses the first relation whose locality, with spaces removed and lower-cased, equals the
     * locality extra, then stops; the clinic name plays no part. An empty locality breaks out on
     * the first pass, so nothing loads, the weekly tables stay empty and the shown day gets no
     * slots.
     */
    private void loadRelationDetails()
    {
        for (int i = 0; i < doctorData.getRelations().size(); i++) {
            if ( !locality.equals("") ) {
                // Only the locality decides the match here, so the first relation in that locality
                // wins even when several clinics share it.
                if ( locality.equals(doctorData.getRelations().get(i).getLocality().replace(" ","").toLowerCase()) ) {
                    try {
                        // Same address building as in the matching loader: the state is appended
                        // when possible, and the view hides if the first setText throws.
                        addressText.setVisibility(View.VISIBLE);
                        addressText.setText(doctorData.getRelations().get(i).getStreetAddress() + " " + doctorData.getRelations().get(i).getLocality() + ", " + doctorData.getRelations().get(i).getCityName());
                        try {
                            addressText.setText(doctorData.getRelations().get(i).getStreetAddress() + " " + doctorData.getRelations().get(i).getLocality() + ", " + doctorData.getRelations().get(i).getCityName() + ", " + doctorData.getRelations().get(i).getStateName());
                        } catch (Exception e) {
                        }
                    } catch (Exception e) {
                        addressText.setVisibility(View.GONE);
                    }
                    // The server's clinic name, forwarded later as the clinic_name extra.
                    clinicTitle = doctorData.getRelations().get(i).getClinicName();
                    try {
                        if (doctorData.getRelations().get(i).getAppointmentDuration() != null) {
                            if (!doctorData.getRelations().get(i).getAppointmentDuration().isEmpty()) {
                                // Duration in minutes between generated times. A parse failure or
                                // a missing value keeps the previous duration, and 0 later becomes
                                // 30.
                                appointmentDuration = Integer.parseInt(doctorData.getRelations().get(i).getAppointmentDuration());
                            }
                        }
                    } catch (Exception e) {
                    }
                    // The fee is hidden for "0", "0.00" or an empty string, and shown with the Rs
                    // string resource otherwise.
                    if (doctorData.getRelations().get(i).getConsultationFees() != null) {
                        if (!doctorData.getRelations().get(i).getConsultationFees().equals("0") && !doctorData.getRelations().get(i).getConsultationFees().equals("0.00") && !doctorData.getRelations().get(i).getConsultationFees().isEmpty()) {
                            feeText.setVisibility(View.VISIBLE);
                            feeLabel.setVisibility(View.VISIBLE);
                            feeText.setText(getResources().getString(R.string.Rs) + " " + doctorData.getRelations().get(i).getConsultationFees());
                        } else {
                            feeText.setVisibility(View.GONE);
                            feeLabel.setVisibility(View.GONE);
                        }
                    }
                    // The chosen relation's clinic id replaces the extra's and is sent with the
                    // booked-timings request.
                    clinicId = doctorData.getRelations().get(i).getClinicId();
                    if (doctorData.getRelations().get(i).getVisitTimings() != null) {
                        // Monday's first session becomes entry 0, converted from "H:mm" to an
                        // "hh:mm a - hh:mm a" range as in the matching loader.
                        if (doctorData.getRelations().get(i).getVisitTimings().getMonday().getSession1StartTime() != null) {
                            if (!doctorData.getRelations().get(i).getVisitTimings().getMonday().getSession1StartTime().equals("")) {
                                try {
                                    SimpleDateFormat fmt = new SimpleDateFormat("H:mm");
                                    Date compareStartDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getMonday().getSession1StartTime());
                                    Date compareEndDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getMonday().getSession1EndTime());
                                    SimpleDateFormat fmtOut = new SimpleDateFormat("hh:mm a");
                                    firstSessions.add(fmtOut.format(compareStartDate) + " - " + fmtOut.format(compareEndDate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    // The marker keeps Monday at index 0 when its times fail to
                                    // parse.
                                    firstSessions.add("Dhoni");
                                }
                            } else {
                                firstSessions.add("Dhoni");
                            }
                        } else {
                            firstSessions.add("Dhoni");
                        }
                        // Tuesday's first session becomes entry 1.
                        if (doctorData.getRelations().get(i).getVisitTimings().getTuesday().getSession1StartTime() != null) {
                            if (!doctorData.getRelations().get(i).getVisitTimings().getTuesday().getSession1StartTime().equals("")) {
                                try {
                                    SimpleDateFormat fmt = new SimpleDateFormat("H:mm");
                                    Date compareStartDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getTuesday().getSession1StartTime());
                                    Date compareEndDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getTuesday().getSession1EndTime());
                                    SimpleDateFormat fmtOut = new SimpleDateFormat("hh:mm a");
                                    firstSessions.add(fmtOut.format(compareStartDate) + " - " + fmtOut.format(compareEndDate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    firstSessions.add("Dhoni");
                                }
                            } else {
                                firstSessions.add("Dhoni");
                            }
                        } else {
                            firstSessions.add("Dhoni");
                        }
                        // Wednesday's first session becomes entry 2.
                        if (doctorData.getRelations().get(i).getVisitTimings().getWednesday().getSession1StartTime() != null) {
                            if (!doctorData.getRelations().get(i).getVisitTimings().getWednesday().getSession1StartTime().equals("")) {
                                try {
                                    SimpleDateFormat fmt = new SimpleDateFormat("H:mm");
                                    Date compareStartDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getWednesday().getSession1StartTime());
                                    Date compareEndDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getWednesday().getSession1EndTime());
                                    SimpleDateFormat fmtOut = new SimpleDateFormat("hh:mm a");
                                    firstSessions.add(fmtOut.format(compareStartDate) + " - " + fmtOut.format(compareEndDate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    firstSessions.add("Dhoni");
                                }
                            } else {
                                firstSessions.add("Dhoni");
                            }
                        } else {
                            firstSessions.add("Dhoni");
                        }
                        // Thursday's first session becomes entry 3.
                        if (doctorData.getRelations().get(i).getVisitTimings().getThursday().getSession1StartTime() != null) {
                            if (!doctorData.getRelations().get(i).getVisitTimings().getThursday().getSession1StartTime().equals("")) {
                                try {
                                    SimpleDateFormat fmt = new SimpleDateFormat("H:mm");
                                    Date compareStartDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getThursday().getSession1StartTime());
                                    Date compareEndDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getThursday().getSession1EndTime());
                                    SimpleDateFormat fmtOut = new SimpleDateFormat("hh:mm a");
                                    firstSessions.add(fmtOut.format(compareStartDate) + " - " + fmtOut.format(compareEndDate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    firstSessions.add("Dhoni");
                                }
                            } else {
                                firstSessions.add("Dhoni");
                            }
                        } else {
                            firstSessions.add("Dhoni");
                        }
                        // Friday's first session becomes entry 4.
                        if (doctorData.getRelations().get(i).getVisitTimings().getFriday().getSession1StartTime() != null) {
                            if (!doctorData.getRelations().get(i).getVisitTimings().getFriday().getSession1StartTime().equals("")) {
                                try {
                                    SimpleDateFormat fmt = new SimpleDateFormat("H:mm");
                                    Date compareStartDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getFriday().getSession1StartTime());
                                    Date compareEndDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getFriday().getSession1EndTime());
                                    SimpleDateFormat fmtOut = new SimpleDateFormat("hh:mm a");
                                    firstSessions.add(fmtOut.format(compareStartDate) + " - " + fmtOut.format(compareEndDate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    firstSessions.add("Dhoni");
                                }
                            } else {
                                firstSessions.add("Dhoni");
                            }
                        } else {
                            firstSessions.add("Dhoni");
                        }
                        // Saturday's first session becomes entry 5.
                        if (doctorData.getRelations().get(i).getVisitTimings().getSaturday().getSession1StartTime() != null) {
                            if (!doctorData.getRelations().get(i).getVisitTimings().getSaturday().getSession1StartTime().equals("")) {
                                try {
                                    SimpleDateFormat fmt = new SimpleDateFormat("H:mm");
                                    Date compareStartDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getSaturday().getSession1StartTime());
                                    Date compareEndDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getSaturday().getSession1EndTime());
                                    SimpleDateFormat fmtOut = new SimpleDateFormat("hh:mm a");
                                    firstSessions.add(fmtOut.format(compareStartDate) + " - " + fmtOut.format(compareEndDate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    firstSessions.add("Dhoni");
                                }
                            } else {
                                firstSessions.add("Dhoni");
                            }
                        } else {
                            firstSessions.add("Dhoni");
                        }
                        // Sunday's first session becomes entry 6, the last weekday in the table.
                        if (doctorData.getRelations().get(i).getVisitTimings().getSunday().getSession1StartTime() != null) {
                            if (!doctorData.getRelations().get(i).getVisitTimings().getSunday().getSession1StartTime().equals("")) {
                                try {
                                    SimpleDateFormat fmt = new SimpleDateFormat("H:mm");
                                    Date compareStartDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getSunday().getSession1StartTime());
                                    Date compareEndDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getSunday().getSession1EndTime());
                                    SimpleDateFormat fmtOut = new SimpleDateFormat("hh:mm a");
                                    firstSessions.add(fmtOut.format(compareStartDate) + " - " + fmtOut.format(compareEndDate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    firstSessions.add("Dhoni");
                                }
                            } else {
                                firstSessions.add("Dhoni");
                            }
                        } else {
                            firstSessions.add("Dhoni");
                        }
                        // Monday's second session becomes entry 0 of secondSessions, which
                        // splitSecondSessionSlots later sorts without a morning pass.
                        if (doctorData.getRelations().get(i).getVisitTimings().getMonday().getSession2StartTime() != null) {
                            if (!doctorData.getRelations().get(i).getVisitTimings().getMonday().getSession2StartTime().equals("")) {
                                try {
                                    SimpleDateFormat fmt = new SimpleDateFormat("H:mm");
                                    Date compareStartDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getMonday().getSession2StartTime());
                                    Date compareEndDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getMonday().getSession2EndTime());
                                    SimpleDateFormat fmtOut = new SimpleDateFormat("hh:mm a");
                                    secondSessions.add(fmtOut.format(compareStartDate) + " - " + fmtOut.format(compareEndDate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    secondSessions.add("Dhoni");
                                }
                            } else {
                                secondSessions.add("Dhoni");
                            }
                        } else {
                            secondSessions.add("Dhoni");
                        }
                        // Tuesday's second session becomes entry 1.
                        if (doctorData.getRelations().get(i).getVisitTimings().getTuesday().getSession2StartTime() != null) {
                            if (!doctorData.getRelations().get(i).getVisitTimings().getTuesday().getSession2StartTime().equals("")) {
                                try {
                                    SimpleDateFormat fmt = new SimpleDateFormat("H:mm");
                                    Date compareStartDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getTuesday().getSession2StartTime());
                                    Date compareEndDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getTuesday().getSession2EndTime());
                                    SimpleDateFormat fmtOut = new SimpleDateFormat("hh:mm a");
                                    secondSessions.add(fmtOut.format(compareStartDate) + " - " + fmtOut.format(compareEndDate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    secondSessions.add("Dhoni");
                                }
                            } else {
                                secondSessions.add("Dhoni");
                            }
                        } else {
                            secondSessions.add("Dhoni");
                        }
                        // Wednesday's second session becomes entry 2.
                        if (doctorData.getRelations().get(i).getVisitTimings().getWednesday().getSession2StartTime() != null) {
                            if (!doctorData.getRelations().get(i).getVisitTimings().getWednesday().getSession2StartTime().equals("")) {
                                try {
                                    SimpleDateFormat fmt = new SimpleDateFormat("H:mm");
                                    Date compareStartDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getWednesday().getSession2StartTime());
                                    Date compareEndDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getWednesday().getSession2EndTime());
                                    SimpleDateFormat fmtOut = new SimpleDateFormat("hh:mm a");
                                    secondSessions.add(fmtOut.format(compareStartDate) + " - " + fmtOut.format(compareEndDate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    secondSessions.add("Dhoni");
                                }
                            } else {
                                secondSessions.add("Dhoni");
                            }
                        } else {
                            secondSessions.add("Dhoni");
                        }
                        // Thursday's second session becomes entry 3.
                        if (doctorData.getRelations().get(i).getVisitTimings().getThursday().getSession2StartTime() != null) {
                            if (!doctorData.getRelations().get(i).getVisitTimings().getThursday().getSession2StartTime().equals("")) {
                                try {
                                    SimpleDateFormat fmt = new SimpleDateFormat("H:mm");
                                    Date compareStartDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getThursday().getSession2StartTime());
                                    Date compareEndDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getThursday().getSession2EndTime());
                                    SimpleDateFormat fmtOut = new SimpleDateFormat("hh:mm a");
                                    secondSessions.add(fmtOut.format(compareStartDate) + " - " + fmtOut.format(compareEndDate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    secondSessions.add("Dhoni");
                                }
                            } else {
                                secondSessions.add("Dhoni");
                            }
                        } else {
                            secondSessions.add("Dhoni");
                        }
                        // Friday's second session becomes entry 4.
                        if (doctorData.getRelations().get(i).getVisitTimings().getFriday().getSession2StartTime() != null) {
                            if (!doctorData.getRelations().get(i).getVisitTimings().getFriday().getSession2StartTime().equals("")) {
                                try {
                                    SimpleDateFormat fmt = new SimpleDateFormat("H:mm");
                                    Date compareStartDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getFriday().getSession2StartTime());
                                    Date compareEndDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getFriday().getSession2EndTime());
                                    SimpleDateFormat fmtOut = new SimpleDateFormat("hh:mm a");
                                    secondSessions.add(fmtOut.format(compareStartDate) + " - " + fmtOut.format(compareEndDate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    secondSessions.add("Dhoni");
                                }
                            } else {
                                secondSessions.add("Dhoni");
                            }
                        } else {
                            secondSessions.add("Dhoni");
                        }
                        // Saturday's second session becomes entry 5.
                        if (doctorData.getRelations().get(i).getVisitTimings().getSaturday().getSession2StartTime() != null) {
                            if (!doctorData.getRelations().get(i).getVisitTimings().getSaturday().getSession2StartTime().equals("")) {
                                try {
                                    SimpleDateFormat fmt = new SimpleDateFormat("H:mm");
                                    Date compareStartDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getSaturday().getSession2StartTime());
                                    Date compareEndDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getSaturday().getSession2EndTime());
                                    SimpleDateFormat fmtOut = new SimpleDateFormat("hh:mm a");
                                    secondSessions.add(fmtOut.format(compareStartDate) + " - " + fmtOut.format(compareEndDate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    secondSessions.add("Dhoni");
                                }
                            } else {
                                secondSessions.add("Dhoni");
                            }
                        } else {
                            secondSessions.add("Dhoni");
                        }
                        // Sunday's second session becomes entry 6.
                        if (doctorData.getRelations().get(i).getVisitTimings().getSunday().getSession2StartTime() != null) {
                            if (!doctorData.getRelations().get(i).getVisitTimings().getSunday().getSession2StartTime().equals("")) {
                                try {
                                    SimpleDateFormat fmt = new SimpleDateFormat("H:mm");
                                    Date compareStartDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getSunday().getSession2StartTime());
                                    Date compareEndDate = fmt.parse(doctorData.getRelations().get(i).getVisitTimings().getSunday().getSession2EndTime());
                                    SimpleDateFormat fmtOut = new SimpleDateFormat("hh:mm a");
                                    secondSessions.add(fmtOut.format(compareStartDate) + " - " + fmtOut.format(compareEndDate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    secondSessions.add("Dhoni");
                                }
                            } else {
                                secondSessions.add("Dhoni");
                            }
                        } else {
                            secondSessions.add("Dhoni");
                        }
                    }
                    // Stopping here means at most one relation's seven entries enter each table,
                    // so dayIndex 0 to 6 always addresses that relation.
                    break;
                }
            }else
            {
                // An empty locality cannot match any relation, so the scan ends at once.
                break;
            }
        }
    }
    /**
     * Compares two "hh:mm a" times on the same base day. It returns "1" when start is strictly
     * earlier, "0" otherwise (equal times give "0"), and "" when either fails to parse, which
     * callers' equals("1") treats as false. Midnight starts the day, so "11:00 PM" is not before
     * "01:00 AM".
     */
    private String isBefore(String start,String end)
    {
        String res = "";
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a");
        try {
            // Parsing the Time Period
            Date date1 = format.parse(start);
            Date date2 = format.parse(end);

            // Comparing dates
            if (date1.before(date2))
            {
                res = "1";
            }else
            {
                res = "0";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return res;
    }
    /**
     * end and current are moved one day ahead but start is not, so the after-start test holds for
     * any parsable times. In effect the result says whether current is strictly before end. With
     * end "01:00 PM", "12:30 PM" gives "1", while "01:00 PM" gives "0". A parse failure gives "".
     */
    private String isWithinRange(String startDate,String endDate,String currentDate)
    {
        String res = "";
        try {
            Date currentTime = new SimpleDateFormat("hh:mm a").parse(startDate);
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(currentTime);

            currentTime = new SimpleDateFormat("hh:mm a").parse(endDate);
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(currentTime);
            calendar2.add(Calendar.DATE, 1);

            currentTime = new SimpleDateFormat("hh:mm a").parse(currentDate);
            Calendar calendar3 = Calendar.getInstance();
            calendar3.setTime(currentTime);
            calendar3.add(Calendar.DATE, 1);
            Date x = calendar3.getTime();
            if (x.after(calendar1.getTime()) && x.before(calendar2.getTime())) {
                System.out.println(true);
                res =  "1";
            }else
            {
                res = "0";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return res;
    }
    /**
     * Adds minutes to an "hh:mm a" time and formats it back, so results wrap at midnight: "11:30
     * PM" plus 60 gives "12:30 AM". Returns "" when the input does not parse.
     */
    private String addMinutes(String date,int minutes)
    {
        String res = "";
        DateFormat df = new SimpleDateFormat("hh:mm a");
        Date d = null;
        // minutes*60*1000 is evaluated as int before widening, so values above 35791 minutes wrap
        // around.
        long CurrentTimeInMilliSeconds = minutes*60*1000;
        try {
            d = df.parse(date);
            d.setTime(d.getTime()+CurrentTimeInMilliSeconds);
            res = df.format(d);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return res;
    }
    /**
     * Formats epoch milliseconds as "hh:mm a" in the Asia/Kolkata zone, returning "" if anything
     * throws. The Calendar only carries the instant into the formatter.
     */
    private String formatTime(long millis)
    {
        String res = "";
        try
        {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
            sdf.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
            cal.setTimeInMillis(millis);
            res = sdf.format(cal.getTime()).toString();
        }
        catch (Exception e){}
        return res;
    }
    /**
     * Same pattern for a long date in the "EEEE, dd MMMM yyyy" form, with day and month names from
     * the default locale.
     */
    private String formatFullDate(long millis)
    {
        String res = "";
        try
        {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE, dd MMMM yyyy");
            sdf.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
            cal.setTimeInMillis(millis);
            res = sdf.format(cal.getTime()).toString();
        }
        catch (Exception e){}
        return res;
    }
    /**
     * Full weekday name in the default locale, the form updateDayIndex maps to an index.
     */
    private String formatDayName(long millis)
    {
        String res = "";
        try
        {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
            sdf.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
            cal.setTimeInMillis(millis);
            res = sdf.format(cal.getTime()).toString();
        }
        catch (Exception e){}
        return res;
    }
    /**
     * Date as "dd-MM-yyyy" in Asia/Kolkata, the form compared against selectedDate, dateDays
     * entries and booking dates.
     */
    private String formatDate(long millis)
    {
        String res = "";
        try
        {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            sdf.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
            cal.setTimeInMillis(millis);
            res = sdf.format(cal.getTime()).toString();
        }
        catch (Exception e){}
        return res;
    }
    // "Dhoni" marks a weekday without that session
    private void buildSessionSlots()
    {
        // Expands the shown weekday's first session into session1Times: the start, then repeated
        // steps of appointmentDuration while the running time is still before the end. The test
        // runs before each step, so the last time is the end or past it. For 09:00 to 10:00 AM at
        // 30 minutes the list is 09:00, 09:30 and 10:00 AM; with an end of 09:50 AM it is the
        // same.
        try
        {
            // When firstSessions has no entry at dayIndex, as when no relation matched, get
            // throws, and the empty catch leaves session1Times empty.
            if ( !firstSessions.get(dayIndex).equals("Dhoni") )
            {
                StringBuilder str1 = new StringBuilder();
                StringBuilder str2 = new StringBuilder();
                // The range splits at " - " into start and end. Text without that separator gives
                // one part, and the session is skipped.
                String[] times = firstSessions.get(dayIndex).toString().split(" - ");
                if ( times.length > 1 )
                {
                    String time1 = str1.append(times[0]).toString();
                    String time2 = str2.append(times[1]).toString();
                    // Zero is replaced by 30 in the field itself, so the default then holds for
                    // every later day too.
                    if ( appointmentDuration == 0 )
                    {
                        appointmentDuration = 30;
                    }
                    // At most 50 times per session. Five-minute steps over five hours would need
                    // 61 and are cut at 50.
                    for ( int j = 0 ; j < 50 ; j++ )
                    {
                        if ( j == 0 )
                        {
                            slotTime = time1;
                            // The session yields times only if its start is before its end; equal
                            // start and end give none.
                            slotAvailable = isWithinRange(time1, time2, slotTime);
                            if ( slotAvailable.equals("1") )
                            {
                                // Adding zero minutes passes the start through the formatter, so
                                // the first stored time has the same text form as the stepped
                                // ones.
                                slotTime = addMinutes(slotTime, 0);
                                session1Times.add(slotTime);
                            }else
                            {
                                break;
                            }
                        }else
                        {
                            // The check uses the current time before stepping, which is why the
                            // final added time can reach or pass the end.
                            slotAvailable = isWithinRange(time1,time2,slotTime);
                            if ( slotAvailable.equals("1") )
                            {
                                slotTime = addMinutes(slotTime,appointmentDuration);
                                session1Times.add(slotTime);
                            }else
                            {
                                break;
                            }
                        }
                    }
                }
            }
        } catch ( Exception e ){}
        // The second session is expanded the same way into session2Times, reusing slotTime and the
        // already-defaulted duration.
        try
        {
            if ( !secondSessions.get(dayIndex).equals("Dhoni") )
            {
                StringBuilder str1 = new StringBuilder();
                StringBuilder str2 = new StringBuilder();
                String[] times = secondSessions.get(dayIndex).toString().split(" - ");
                if ( times.length > 1 )
                {
                    String time1 = str1.append(times[0]).toString();
                    String time2 = str2.append(times[1]).toString();
                    if ( appointmentDuration == 0 )
                    {
                        appointmentDuration = 30;
                    }
                    for ( int j = 0 ; j < 50 ; j++ )
                    {
                        if ( j == 0 )
                        {
                            slotTime = time1;
                            slotAvailable = isWithinRange(time1, time2, slotTime);
                            if ( slotAvailable.equals("1") )
                            {
                                slotTime = addMinutes(slotTime,0);
                                session2Times.add(slotTime);
                            }else
                            {
                                break;
                            }
                        }else
                        {
                            slotAvailable = isWithinRange(time1,time2,slotTime);
                            if ( slotAvailable.equals("1") )
                            {
                                slotTime = addMinutes(slotTime,appointmentDuration);
                                session2Times.add(slotTime);
                            }else
                            {
                                break;
                            }
                        }
                    }
                }
            }
        } catch ( Exception e ){}
    }
    /**
     * Returns date parsed with dateFormat and formatted again with the same pattern, or null when
     * it does not parse.
     */
    public static String getCalculatedDate(String date, String dateFormat, int value) {
        Calendar cal= Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, value);
        String newDate=null;
        try {
            newDate = s.format(new Date(s.parse(date).getTime()));
        } catch (ParseException e) {
            newDate = null;
        }
        return newDate;
    }
    /**
     * Sorts session1Times into the period lists in four passes with cutoffs 11:59 AM, 03:59 PM,
     * 07:59 PM and 11:59 PM. Each pass takes times before its cutoff that earlier passes did not,
     * stopping at the first one past it. For 09:00 AM to 01:00 PM at 30 minutes, morning gets
     * 09:00 to 11:30 AM and afternoon gets 12:00, 12:30 and 01:00 PM.
     */
    private void splitFirstSessionSlots()
    {
        try {
            if ( session1Times !=null ) {
                if ( session1Times.size() > 0 )
                {
                    for ( int i = 0 ; i < session1Times.size() ; i++ )
                    {
                        // 11:59 AM itself is not before the cutoff, so it stops the morning pass
                        // and falls to the afternoon pass.
                        if ( isWithinRange(session1Times.get(0),"11:59 AM",session1Times.get(i)).equals("1") )
                        {
                            morningTimes.add(session1Times.get(i).toString());
                        }else
                        {
                            break;
                        }
                    }
                }
            }
        } catch ( Exception e ){}
        // Second pass restarts from the first time and keeps times before 03:59 PM that the
        // morning pass did not take.
        try {
            if ( session1Times !=null ) {
                if ( session1Times.size() > 0 )
                {
                    for ( int i = 0 ; i < session1Times.size() ; i++ )
                    {
                        if ( isWithinRange(session1Times.get(0),"03:59 PM",session1Times.get(i)).equals("1") )
                        {
                            // The contains check is what keeps morning times out of the afternoon
                            // list, since this pass sees them again.
                            if ( !morningTimes.contains(session1Times.get(i).toString()) )
                            {
                                afternoonTimes.add(session1Times.get(i).toString());
                            }
                        }else
                        {
                            break;
                        }
                    }
                }
            }
        } catch ( Exception e ){}
        // Third pass adds times before 07:59 PM not already in the morning or afternoon list.
        try {
            if ( session1Times !=null ) {
                if ( session1Times.size() > 0 )
                {
                    for ( int i = 0 ; i < session1Times.size() ; i++ )
                    {
                        if ( isWithinRange(session1Times.get(0),"07:59 PM",session1Times.get(i)).equals("1") )
                        {
                            if ( !morningTimes.contains(session1Times.get(i).toString()) &&  !afternoonTimes.contains(session1Times.get(i).toString()) )
                            {
                                eveningTimes.add(session1Times.get(i).toString());
                            }
                        }else
                        {
                            break;
                        }
                    }
                }
            }
        } catch ( Exception e ){}
        // Last pass adds the remaining times before 11:59 PM. A time of 11:59 PM or later stops it
        // and lands in no list.
        try {
            if ( session1Times !=null ) {
                if ( session1Times.size() > 0 )
                {
                    for ( int i = 0 ; i < session1Times.size() ; i++ )
                    {
                        if ( isWithinRange(session1Times.get(0),"11:59 PM",session1Times.get(i)).equals("1") )
                        {
                            if ( !morningTimes.contains(session1Times.get(i).toString()) &&  !afternoonTimes.contains(session1Times.get(i).toString())  && !eveningTimes.contains(session1Times.get(i).toString()) )
                            {
                                nightTimes.add(session1Times.get(i).toString());
                            }
                        }else
                        {
                            break;
                        }
                    }
                }
            }
        } catch ( Exception e ){}
    }
    /**
     * Sorts session2Times with no morning pass, so its times before 03:59 PM all go to afternoon,
     * even those before noon. The evening and night passes skip times already in the afternoon or
     * evening lists, including first-session times. For 05:00 to 08:00 PM at 30 minutes, the
     * afternoon pass stops at once, evening gets 05:00 to 07:30 PM and night gets 08:00 PM.
     */
    private void splitSecondSessionSlots()
    {
        try {
            if ( session2Times !=null ) {
                if ( session2Times.size() > 0 )
                {
                    for ( int i = 0 ; i < session2Times.size() ; i++ )
                    {
                        if ( isWithinRange(session2Times.get(0),"03:59 PM",session2Times.get(i)).equals("1") )
                        {
                            // This pass has no contains check, so its times are appended after any
                            // afternoon times from the first session.
                            afternoonTimes.add(session2Times.get(i).toString());
                        }else
                        {
                            break;
                        }
                    }
                }
            }
        } catch ( Exception e ){}
        try {
            if ( session2Times !=null ) {
                if ( session2Times.size() > 0 )
                {
                    for ( int i = 0 ; i < session2Times.size() ; i++ )
                    {
                        if ( isWithinRange(session2Times.get(0),"07:59 PM",session2Times.get(i)).equals("1") )
                        {
                            if ( !afternoonTimes.contains(session2Times.get(i).toString()) )
                            {
                                eveningTimes.add(session2Times.get(i).toString());
                            }
                        }else
                        {
                            break;
                        }
                    }
                }
            }
        } catch ( Exception e ){}
        try {
            if ( session2Times !=null ) {
                if ( session2Times.size() > 0 )
                {
                    for ( int i = 0 ; i < session2Times.size() ; i++ )
                    {
                        if ( isWithinRange(session2Times.get(0),"11:59 PM",session2Times.get(i)).equals("1") )
                        {
                            if ( !afternoonTimes.contains(session2Times.get(i).toString()) && !eveningTimes.contains(session2Times.get(i).toString()) )
                            {
                                nightTimes.add(session2Times.get(i).toString());
                            }
                        }else
                        {
                            break;
                        }
                    }
                }
            }
        } catch ( Exception e ){}
    }
    /**
     * Turns morningTimes into models. For today only times strictly after currentTime plus
     * slotInterval hours are offered; other days offer every time through
     * buildMorningModelsOtherDay. A time is "b" when a bookingTimes entry for finalDate with a
     * non-empty list holds the identical string, and "g" otherwise.
     */
    private void buildMorningModels()
    {
        // Starts a new list on each run so models never carry over from another day.
        morningModels = new ArrayList<>();
        try
        {
            if ( morningTimes !=null )
            {
                if ( morningTimes.size() > 0 )
                {
                    // The last time generated for a session is its end boundary, not a bookable
                    // start. Morning drops its last time whenever afternoon is empty, whatever
                    // its own size.
                    if ( morningTimes.size() > 0 )
                    {
                        // With a first session of 09:00 to 11:00 AM and a second of 05:00 to 08:00
                        // PM, afternoon is empty, so the 11:00 AM end is dropped here. This check
                        // must come before buildAfternoonModels trims afternoonTimes.
                        if ( afternoonTimes !=null )
                        {
                            if ( afternoonTimes.size() == 0 )
                            {
                                morningTimes.remove(morningTimes.size() - 1);
                            }
                        }else
                        {
                            morningTimes.remove(morningTimes.size() - 1);
                        }
                    }
                    if ( morningTimes !=null )
                    {
                        if ( morningTimes.size() > 0 ) {
                            if (selectedDate.equals(todayDate)) {
                                // slotInterval hours become minutes: at 10:15 AM with the default
                                // 4, the cutoff is 02:15 PM, leaving no morning times today.
                                String slotExpire = addMinutes(currentTime, slotInterval * 60);
                                // Grid visibility set here is overridden by updateSessionViews,
                                // which alone decides it after every pipeline run.
                                slotGrid.setVisibility(View.VISIBLE);
                                // If the cutoff wraps past midnight, as 09:00 PM plus 4 hours
                                // giving 01:00 AM, currentTime is not before it and no time is
                                // offered today.
                                if (isBefore(currentTime, slotExpire).equals("1")) {
                                    for (int i = 0; i < morningTimes.size(); i++) {
                                        // Only times strictly after the cutoff count; a time equal
                                        // to it is not offered.
                                        if (isBefore(slotExpire, morningTimes.get(i).toString()).equals("1")) {
                                            if (bookingTimes != null) {
                                                if (bookingTimes.size() > 0) {
                                                    String dateFound = "0";
                                                    for (int k = 0; k < bookingTimes.size(); k++) {
                                                        if (bookingTimes.get(k).getTime() != null && bookingTimes.get(k).getTime().size() > 0) {
                                                            // Bookings are matched to the shown day by
                                                            // finalDate, in dd-MM-yyyy text, and to the time by
                                                            // exact string equality. Booking dates and times
                                                            // must use those same text forms.
                                                            if (bookingTimes.get(k).getDate().equals(finalDate)) {
                                                                dateFound = "1";
                                                                String bFound = "0";
                                                                for (int l = 0; l < bookingTimes.get(k).getTime().size(); l++) {
                                                                    if (bookingTimes.get(k).getTime().get(l).equals(morningTimes.get(i))) {
                                                                        bFound = "1";
                                                                    }
                                                                }
                                                                if (bFound.equals("1")) {
                                                                    currentSlot = new Time_Slot_modal(morningTimes.get(i), "b");
                                                                    morningModels.add(currentSlot);
                                                                } else {
                                                                    currentSlot = new Time_Slot_modal(morningTimes.get(i), "g");
                                                                    morningModels.add(currentSlot);
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // No booking entry for the shown date means every
                                                    // offered time is free.
                                                    if (dateFound.equals("0")) {
                                                        currentSlot = new Time_Slot_modal(morningTimes.get(i), "g");
                                                        morningModels.add(currentSlot);
                                                    }
                                                } else {
                                                    // An empty booking list marks every offered time
                                                    // free.
                                                    currentSlot = new Time_Slot_modal(morningTimes.get(i), "g");
                                                    morningModels.add(currentSlot);
                                                }
                                            } else {
                                                currentSlot = new Time_Slot_modal(morningTimes.get(i), "g");
                                                morningModels.add(currentSlot);
                                            }
                                        }
                                    }
                                }
                            } else {
                                buildMorningModelsOtherDay();
                            }
                        }
                    }
                }
            }
        }catch ( Exception e ){}
    }
    /**
     * Applies buildMorningModels' rules to afternoonTimes. Its last time is dropped when
     * eveningTimes is empty, treating it as a session end, before the today cutoff and booking
     * lookup run.
     */
    private void buildAfternoonModels()
    {
        afternoonModels = new ArrayList<>();
        try
        {
            if ( afternoonTimes !=null )
            {
                if ( afternoonTimes.size() > 0 )
                {
                    if ( eveningTimes !=null )
                    {
                        // This runs after buildMorningModels has already checked this list's size,
                        // and before buildEveningModels trims eveningTimes.
                        if ( eveningTimes.size() == 0 )
                        {
                            afternoonTimes.remove(afternoonTimes.size()-1);
                        }
                    }else
                    {
                        afternoonTimes.remove(afternoonTimes.size()-1);
                    }
                    if ( afternoonTimes !=null )
                    {
                        if ( afternoonTimes.size() > 0 ) {
                            if (selectedDate.equals(todayDate)) {
                                // Same cutoff as the morning builder: for 11:00 AM with interval
                                // 2, afternoon times after 01:00 PM are offered.
                                String slotExpire = addMinutes(currentTime, slotInterval * 60);
                                slotGrid.setVisibility(View.VISIBLE);
                                if (isBefore(currentTime, slotExpire).equals("1")) {
                                    for (int i = 0; i < afternoonTimes.size(); i++) {
                                        if (isBefore(slotExpire, afternoonTimes.get(i).toString()).equals("1")) {
                                            if (bookingTimes != null) {
                                                if (bookingTimes.size() > 0) {
                                                    String dateFound = "0";
                                                    for (int k = 0; k < bookingTimes.size(); k++) {
                                                        if (bookingTimes.get(k).getTime() != null && bookingTimes.get(k).getTime().size() > 0) {
                                                            if (bookingTimes.get(k).getDate().equals(finalDate)) {
                                                                dateFound = "1";
                                                                String bFound = "0";
                                                                for (int l = 0; l < bookingTimes.get(k).getTime().size(); l++) {
                                                                    if (bookingTimes.get(k).getTime().get(l).equals(afternoonTimes.get(i))) {
                                                                        bFound = "1";
                                                                    }
                                                                }
                                                                if (bFound.equals("1")) {
                                                                    currentSlot = new Time_Slot_modal(afternoonTimes.get(i), "b");
                                                                    afternoonModels.add(currentSlot);
                                                                } else {
                                                                    currentSlot = new Time_Slot_modal(afternoonTimes.get(i), "g");
                                                                    afternoonModels.add(currentSlot);
                                                                }
                                                            }
                                                        }
                                                    }
                                                    if (dateFound.equals("0")) {
                                                        currentSlot = new Time_Slot_modal(afternoonTimes.get(i), "g");
                                                        afternoonModels.add(currentSlot);
                                                    }
                                                } else {
                                                    currentSlot = new Time_Slot_modal(afternoonTimes.get(i), "g");
                                                    afternoonModels.add(currentSlot);
                                                }
                                            } else {
                                                currentSlot = new Time_Slot_modal(afternoonTimes.get(i), "g");
                                                afternoonModels.add(currentSlot);
                                            }
                                        }
                                    }
                                }
                            } else {
                                buildAfternoonModelsOtherDay();
                            }
                        }
                    }
                }
            }
        }catch ( Exception e ){}
    }
    /**
     * Applies the same rules to eveningTimes. Its last time is dropped when nightTimes is empty;
     * in the example above night holds 08:00 PM, so evening keeps 07:30 PM.
     */
    private void buildEveningModels()
    {
        eveningModels = new ArrayList<>();
        try
        {
            if ( eveningTimes !=null )
            {
                if ( eveningTimes.size() > 0 )
                {
                    if ( nightTimes !=null )
                    {
                        if ( nightTimes.size() == 0 )
                        {
                            eveningTimes.remove(eveningTimes.size()-1);
                        }
                    }else
                    {
                        eveningTimes.remove(eveningTimes.size()-1);
                    }
                    if ( eveningTimes !=null )
                    {
                        if ( eveningTimes.size() > 0 ) {
                            if (todayDate.equals(selectedDate)) {
                                // Same cutoff as the earlier builders; the evening times after it
                                // keep their morning-to-night order.
                                String slotExpire = addMinutes(currentTime, slotInterval * 60);
                                slotGrid.setVisibility(View.VISIBLE);
                                if (isBefore(currentTime, slotExpire).equals("1")) {
                                    for (int i = 0; i < eveningTimes.size(); i++) {
                                        if (isBefore(slotExpire, eveningTimes.get(i).toString()).equals("1")) {
                                            if (bookingTimes != null) {
                                                if (bookingTimes.size() > 0) {
                                                    String dateFound = "0";
                                                    for (int k = 0; k < bookingTimes.size(); k++) {
                                                        if (bookingTimes.get(k).getTime() != null && bookingTimes.get(k).getTime().size() > 0) {
                                                            if (bookingTimes.get(k).getDate().equals(finalDate)) {
                                                                dateFound = "1";
                                                                String bFound = "0";
                                                                for (int l = 0; l < bookingTimes.get(k).getTime().size(); l++) {
                                                                    if (bookingTimes.get(k).getTime().get(l).equals(eveningTimes.get(i))) {
                                                                        bFound = "1";
                                                                    }
                                                                }
                                                                if (bFound.equals("1")) {
                                                                    currentSlot = new Time_Slot_modal(eveningTimes.get(i), "b");
                                                                    eveningModels.add(currentSlot);
                                                                } else {
                                                                    currentSlot = new Time_Slot_modal(eveningTimes.get(i), "g");
                                                                    eveningModels.add(currentSlot);
                                                                }
                                                            }
                                                        }
                                                    }
                                                    if (dateFound.equals("0")) {
                                                        currentSlot = new Time_Slot_modal(eveningTimes.get(i), "g");
                                                        eveningModels.add(currentSlot);
                                                    }
                                                } else {
                                                    currentSlot = new Time_Slot_modal(eveningTimes.get(i), "g");
                                                    eveningModels.add(currentSlot);
                                                }
                                            } else {
                                                currentSlot = new Time_Slot_modal(eveningTimes.get(i), "g");
                                                eveningModels.add(currentSlot);
                                            }
                                        }
                                    }
                                }
                            } else {
                                buildEveningModelsOtherDay();
                            }
                        }
                    }
                }
            }
        }catch ( Exception e ){}
    }
    /**
     * Night is the last period, so its last time is always dropped when the list is non-empty. A
     * night list holding only a session end, such as 08:00 PM, gives no night models.
     */
    private void buildNightModels()
    {
        nightModels = new ArrayList<>();
        try
        {
            if ( nightTimes !=null )
            {
                if ( nightTimes.size() > 0 )
                {
                    nightTimes.remove(nightTimes.size()-1);
                    if ( nightTimes !=null )
                    {
                        if ( nightTimes.size() > 0 ) {
                            if (todayDate.equals(selectedDate)) {
                                // The cutoff is computed again here from the same currentTime and
                                // slotInterval, so all four builders agree on it.
                                String slotExpire = addMinutes(currentTime, slotInterval * 60);
                                slotGrid.setVisibility(View.VISIBLE);
                                if (isBefore(currentTime, slotExpire).equals("1")) {

                                    for (int i = 0; i < nightTimes.size(); i++) {
                                        if (isBefore(slotExpire, nightTimes.get(i).toString()).equals("1")) {
                                            if (bookingTimes != null) {
                                                if (bookingTimes.size() > 0) {
                                                    String dateFound = "0";
                                                    for (int k = 0; k < bookingTimes.size(); k++) {
                                                        if (bookingTimes.get(k).getTime() != null && bookingTimes.get(k).getTime().size() > 0) {
                                                            if (bookingTimes.get(k).getDate().equals(finalDate)) {
                                                                dateFound = "1";
                                                                String bFound = "0";
                                                                for (int l = 0; l < bookingTimes.get(k).getTime().size(); l++) {
                                                                    if (bookingTimes.get(k).getTime().get(l).equals(nightTimes.get(i))) {
                                                                        bFound = "1";
                                                                    }
                                                                }
                                                                if (bFound.equals("1")) {
                                                                    currentSlot = new Time_Slot_modal(nightTimes.get(i), "b");
                                                                    nightModels.add(currentSlot);
                                                                } else {
                                                                    currentSlot = new Time_Slot_modal(nightTimes.get(i), "g");
                                                                    nightModels.add(currentSlot);
                                                                }
                                                            }
                                                        }
                                                    }
                                                    if (dateFound.equals("0")) {
                                                        currentSlot = new Time_Slot_modal(nightTimes.get(i), "g");
                                                        nightModels.add(currentSlot);
                                                    }
                                                } else {
                                                    currentSlot = new Time_Slot_modal(nightTimes.get(i), "g");
                                                    nightModels.add(currentSlot);
                                                }
                                            } else {
                                                currentSlot = new Time_Slot_modal(nightTimes.get(i), "g");
                                                nightModels.add(currentSlot);
                                            }
                                        }
                                    }
                                }
                            } else {
                                buildNightModelsOtherDay();
                            }
                        }
                    }
                }
            }
        }catch ( Exception e ){}
    }

    /**
     * Sets each period's availability flag and shows the tab of any non-empty period, then binds
     * the first available period in morning-to-night order. Grid and empty-layout visibility set
     * in the first four blocks are overwritten by the final chain. Tabs are only ever made visible
     * here, so a tab shown for an earlier day stays visible and shows the empty layout when
     * tapped.
     */
    private void updateSessionViews()
    {
        if (morningModels != null) {
            if (morningModels.size() > 0) {
                morningAvailable = "1";
                morningLayout.setVisibility(View.VISIBLE);
                slotGrid.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                morningAvailable = "0";
                slotGrid.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            morningAvailable = "0";
            slotGrid.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        if (afternoonModels != null) {
            if (afternoonModels.size() > 0) {
                afternoonAvailable = "1";
                afternoonLayout.setVisibility(View.VISIBLE);
                slotGrid.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                afternoonAvailable = "0";
                slotGrid.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            afternoonAvailable = "0";
            slotGrid.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        if (eveningModels != null) {
            if (eveningModels.size() > 0) {
                eveningAvailable = "1";
                eveningLayout.setVisibility(View.VISIBLE);
                slotGrid.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                eveningAvailable = "0";
                slotGrid.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            eveningAvailable = "0";
            slotGrid.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        if (nightModels != null) {
            if (nightModels.size() > 0) {
                nightAvailable = "1";
                nightLayout.setVisibility(View.VISIBLE);
                slotGrid.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                nightAvailable = "0";
                slotGrid.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            nightAvailable = "0";
            slotGrid.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        // The first available period wins: its tab and underline show, its models go to a new
        // adapter, and the select-time views appear.
        if (morningAvailable.equals("1")) {
            morningLayout.setVisibility(View.VISIBLE);
            slotGrid.setVisibility(View.VISIBLE);
            slotGrid.setAdapter(new SlotAdapter(getApplicationContext(),morningModels));
            morningView.setVisibility(View.VISIBLE);
            afternoonView.setVisibility(View.GONE);
            eveningView.setVisibility(View.GONE);
            nightView.setVisibility(View.GONE);
            selectTimeText.setVisibility(View.VISIBLE);
            selectLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else if (afternoonAvailable.equals("1")) {
            afternoonLayout.setVisibility(View.VISIBLE);
            slotGrid.setVisibility(View.VISIBLE);
            slotGrid.setAdapter(new SlotAdapter(getApplicationContext(),afternoonModels));
            morningView.setVisibility(View.GONE);
            afternoonView.setVisibility(View.VISIBLE);
            eveningView.setVisibility(View.GONE);
            nightView.setVisibility(View.GONE);
            selectTimeText.setVisibility(View.VISIBLE);
            selectLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else if (eveningAvailable.equals("1")) {
            eveningLayout.setVisibility(View.VISIBLE);
            slotGrid.setVisibility(View.VISIBLE);
            slotGrid.setAdapter(new SlotAdapter(getApplicationContext(),eveningModels));
            morningView.setVisibility(View.GONE);
            afternoonView.setVisibility(View.GONE);
            eveningView.setVisibility(View.VISIBLE);
            nightView.setVisibility(View.GONE);
            selectTimeText.setVisibility(View.VISIBLE);
            selectLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else if (nightAvailable.equals("1")) {
            nightLayout.setVisibility(View.VISIBLE);
            slotGrid.setVisibility(View.VISIBLE);
            slotGrid.setAdapter(new SlotAdapter(getApplicationContext(),nightModels));
            morningView.setVisibility(View.GONE);
            afternoonView.setVisibility(View.GONE);
            eveningView.setVisibility(View.GONE);
            nightView.setVisibility(View.VISIBLE);
            selectTimeText.setVisibility(View.VISIBLE);
            selectLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            slotGrid.setVisibility(View.GONE);
            selectTimeText.setVisibility(View.GONE);
            selectLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps dayName to the session-list index, Monday 0 through Sunday 6, in the order the relation
     * loaders add entries. The English full names and the default locale's full names match; any
     * other string keeps the previous dayIndex.
     */
    private void updateDayIndex()
    {
        if (dayName.equals("Monday")) {
            dayIndex = 0;
        } else if (dayName.equals("Tuesday")) {
            dayIndex = 1;
        } else if (dayName.equals("Wednesday")) {
            dayIndex = 2;
        } else if (dayName.equals("Thursday")) {
            dayIndex = 3;
        } else if (dayName.equals("Friday")) {
            dayIndex = 4;
        } else if (dayName.equals("Saturday")) {
            dayIndex = 5;
        } else if (dayName.equals("Sunday")) {
            dayIndex = 6;
        }
        // getWeekdays() is indexed by Calendar constants, 1 for Sunday through 7 for Saturday,
        // with index 0 empty, which sets the loop bounds.
        String[] weekdays = new DateFormatSymbols().getWeekdays();
        for (int d = Calendar.SUNDAY; d <= Calendar.SATURDAY; d++) {
            if (weekdays[d] != null && weekdays[d].equals(dayName)) {
                // (d + 5) % 7 turns Calendar's Sunday-first numbering into the Monday-first index:
                // Sunday 1 gives 6, Monday 2 gives 0 and Saturday 7 gives 5.
                dayIndex = (d + 5) % 7;
            }
        }
    }

    /**
     * Fetches booked times for the doctor and the chosen clinicId, stores them, and runs the full
     * slot pipeline for the shown day (today on first load). It then reveals the main layout and
     * hides the loader. Failures and 403 replies leave the loader showing.
     */
    private void loadBookedTimings()
    {
        new App_Update();
        String  versionName = App_Update.MN_D;
        // booked_timings takes the doctor id, the clinic id a relation loader set, and the MN_D
        // value read just above.
        Call<Detail_main_model> timings = doctorApi.booked_timings(doctorId,clinicId,versionName);
        timings.enqueue(new Callback<Detail_main_model>() {
            @Override
            public void onResponse(Call<Detail_main_model> call, Response<Detail_main_model> response) {
                if (response != null) {
                    if ( response.code() != 403 ) {
                        Detail_main_model response_doc = response.body();
                        if (response_doc != null) {
                            {
                                if (response_doc.getBookingTimes() != null) {
                                    if (response_doc.getBookingTimes().size() > 0) {
                                        // An empty or missing list keeps the previous
                                        // bookingTimes, so every time is free only when none were
                                        // ever stored.
                                        bookingTimes = response_doc.getBookingTimes();
                                    }
                                }
                                // On first load the per-day lists are still empty, so this run
                                // builds the shown day from scratch in the same order the arrows
                                // use.
                                buildSessionSlots();
                                splitFirstSessionSlots();
                                splitSecondSessionSlots();
                                buildMorningModels();
                                buildAfternoonModels();
                                buildEveningModels();
                                buildNightModels();
                                updateSessionViews();
                                mainLayout.setVisibility(View.VISIBLE);
                                loader.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<Detail_main_model> call, Throwable t) {
                Toast.makeText(getApplicationContext(),"Error occur try again latter", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Marks every night time with the booking lookup and no cutoff. It appends to nightModels,
     * which buildNightModels reset just before calling it.
     */
    private void buildNightModelsOtherDay()
    {
        for (int i = 0; i < nightTimes.size(); i++) {
            if (bookingTimes != null) {
                if (bookingTimes.size() > 0) {
                    String dateFound = "0";
                    for (int k = 0; k < bookingTimes.size(); k++) {
                        if (bookingTimes.get(k).getTime() != null && bookingTimes.get(k).getTime().size() > 0) {
                            if (bookingTimes.get(k).getDate().equals(finalDate)) {
                                dateFound = "1";
                                String bFound = "0";
                                for (int l = 0; l < bookingTimes.get(k).getTime().size(); l++) {
                                    // Exact string comparison: a booked "9:00 AM" would not match
                                    // the generated "09:00 AM".
                                    if (bookingTimes.get(k).getTime().get(l).equals(nightTimes.get(i))) {
                                        bFound = "1";
                                    }
                                }
                                if (bFound.equals("1")) {
                                    currentSlot = new Time_Slot_modal(nightTimes.get(i), "b");
                                    nightModels.add(currentSlot);
                                } else {
                                    currentSlot = new Time_Slot_modal(nightTimes.get(i), "g");
                                    nightModels.add(currentSlot);
                                }
                            }
                        }
                    }
                    if (dateFound.equals("0")) {
                        currentSlot = new Time_Slot_modal(nightTimes.get(i), "g");
                        nightModels.add(currentSlot);
                    }
                } else {
                    currentSlot = new Time_Slot_modal(nightTimes.get(i), "g");
                    nightModels.add(currentSlot);
                }
            } else {
                currentSlot = new Time_Slot_modal(nightTimes.get(i), "g");
                nightModels.add(currentSlot);
            }
        }
    }
    /**
     * The same marking for eveningTimes on days other than today.
     */
    private void buildEveningModelsOtherDay()
    {
        for (int i = 0; i < eveningTimes.size(); i++) {
            if (bookingTimes != null) {
                if (bookingTimes.size() > 0) {
                    String dateFound = "0";
                    for (int k = 0; k < bookingTimes.size(); k++) {
                        if (bookingTimes.get(k).getTime() != null && bookingTimes.get(k).getTime().size() > 0) {
                            if (bookingTimes.get(k).getDate().equals(finalDate)) {
                                dateFound = "1";
                                String bFound = "0";
                                for (int l = 0; l < bookingTimes.get(k).getTime().size(); l++) {
                                    if (bookingTimes.get(k).getTime().get(l).equals(eveningTimes.get(i))) {
                                        bFound = "1";
                                    }
                                }
                                if (bFound.equals("1")) {
                                    currentSlot = new Time_Slot_modal(eveningTimes.get(i), "b");
                                    eveningModels.add(currentSlot);
                                } else {
                                    currentSlot = new Time_Slot_modal(eveningTimes.get(i), "g");
                                    eveningModels.add(currentSlot);
                                }
                            }
                        }
                    }
                    if (dateFound.equals("0")) {
                        currentSlot = new Time_Slot_modal(eveningTimes.get(i), "g");
                        eveningModels.add(currentSlot);
                    }
                } else {
                    currentSlot = new Time_Slot_modal(eveningTimes.get(i), "g");
                    eveningModels.add(currentSlot);
                }
            } else {
                currentSlot = new Time_Slot_modal(eveningTimes.get(i), "g");
                eveningModels.add(currentSlot);
            }
        }
    }
    /**
     * The same marking for afternoonTimes on days other than today.
     */
    private void buildAfternoonModelsOtherDay()
    {
        for (int i = 0; i < afternoonTimes.size(); i++) {
            if (bookingTimes != null) {
                if (bookingTimes.size() > 0) {
                    String dateFound = "0";
                    for (int k = 0; k < bookingTimes.size(); k++) {
                        if (bookingTimes.get(k).getTime() != null && bookingTimes.get(k).getTime().size() > 0) {
                            if (bookingTimes.get(k).getDate().equals(finalDate)) {
                                dateFound = "1";
                                String bFound = "0";
                                for (int l = 0; l < bookingTimes.get(k).getTime().size(); l++) {
                                    if (bookingTimes.get(k).getTime().get(l).equals(afternoonTimes.get(i))) {
                                        bFound = "1";
                                    }
                                }
                                if (bFound.equals("1")) {
                                    currentSlot = new Time_Slot_modal(afternoonTimes.get(i), "b");
                                    afternoonModels.add(currentSlot);
                                } else {
                                    currentSlot = new Time_Slot_modal(afternoonTimes.get(i), "g");
                                    afternoonModels.add(currentSlot);
                                }
                            }
                        }
                    }
                    if (dateFound.equals("0")) {
                        currentSlot = new Time_Slot_modal(afternoonTimes.get(i), "g");
                        afternoonModels.add(currentSlot);
                    }
                } else {
                    currentSlot = new Time_Slot_modal(afternoonTimes.get(i), "g");
                    afternoonModels.add(currentSlot);
                }
            } else {
                currentSlot = new Time_Slot_modal(afternoonTimes.get(i), "g");
                afternoonModels.add(currentSlot);
            }
        }
    }
    /**
     * The same marking for morningTimes on days other than today, appending to the morningModels
     * list its caller just reset.
     */
    private void buildMorningModelsOtherDay()
    {
        for (int i = 0; i < morningTimes.size(); i++) {
            if (bookingTimes != null) {
                if (bookingTimes.size() > 0) {
                    String dateFound = "0";
                    for (int k = 0; k < bookingTimes.size(); k++) {
                        if (bookingTimes.get(k).getTime() != null && bookingTimes.get(k).getTime().size() > 0) {
                            if (bookingTimes.get(k).getDate().equals(finalDate)) {
                                dateFound = "1";
                                String bFound = "0";
                                for (int l = 0; l < bookingTimes.get(k).getTime().size(); l++) {
                                    if (bookingTimes.get(k).getTime().get(l).equals(morningTimes.get(i))) {
                                        bFound = "1";
                                    }
                                }
                                if (bFound.equals("1")) {
                                    currentSlot = new Time_Slot_modal(morningTimes.get(i), "b");
                                    morningModels.add(currentSlot);
                                } else {
                                    currentSlot = new Time_Slot_modal(morningTimes.get(i), "g");
                                    morningModels.add(currentSlot);
                                }
                            }
                        }
                    }
                    if (dateFound.equals("0")) {
                        currentSlot = new Time_Slot_modal(morningTimes.get(i), "g");
                        morningModels.add(currentSlot);
                    }
                } else {
                    currentSlot = new Time_Slot_modal(morningTimes.get(i), "g");
                    morningModels.add(currentSlot);
                }
            } else {
                currentSlot = new Time_Slot_modal(morningTimes.get(i), "g");
                morningModels.add(currentSlot);
            }
        }
    }
    /**
     * Grid adapter over one period's models. Each cell is a button whose background and tap result
     * follow the model's color, and it reads the activity's fields when tapped.
     */
    private class SlotAdapter extends BaseAdapter {

        private Context context;
        private List<Time_Slot_modal> slots;
        private LayoutInflater inflater;

        public SlotAdapter(Context context, List<Time_Slot_modal> slots) {
            this.context = context;
            this.slots = slots;
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return this.slots.size();
        }

        @Override
        public Object getItem(int position) {
            return this.slots.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the list index of the first item equal to this one, which is the position
            // itself unless an equal model appears earlier.
            return this.slots.indexOf(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled cells keep their holder in the view tag, though the button is looked up
            // again on every call.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.time_slot_adapter, null);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.timeButton = (Button) convertView.findViewById(R.id.time_but);
            final Time_Slot_modal slot = (Time_Slot_modal) getItem(position);
            if (slot != null) {
                if (slot.getTime() != null) {
                    holder.timeButton.setText(slot.getTime());
                }
                if (slot.getColor() != null) {
                    // "g" gets the button_bg background; any other non-null color gets blur_back.
                    if (slot.getColor().equals("g")) {
                        holder.timeButton.setBackgroundResource(R.drawable.button_bg);
                    } else {
                        holder.timeButton.setBackgroundResource(R.drawable.blur_back);
                    }
                }
            }
            holder.timeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only "g" slots open the confirm screen. The extras carry the header text as
                    // currently shown, with fee and address already formatted, plus finalDay,
                    // finalDate and the tapped time.
                    if ( slot.getColor().equals("g")) {
                        Intent intent = new Intent(getApplicationContext(), Time_slot_confirm.class);
                        intent.putExtra("image", doctorImage);
                        intent.putExtra("name", doctorName);
                        intent.putExtra("speciality", specialistText.getText().toString());
                        intent.putExtra("time", slot.getTime());
                        intent.putExtra("final_day", finalDay);
                        intent.putExtra("final_date", finalDate);
                        intent.putExtra("clinic_id", clinicId);
                        intent.putExtra("id", doctorId);
                        intent.putExtra("address", addressText.getText().toString());
                        intent.putExtra("fees", feeText.getText().toString());
                        intent.putExtra("exp", experienceText.getText().toString());
                        intent.putExtra("doctor_degree", degreeText.getText().toString());
                        // clinicTitle is the server's spelling, not the lower-cased name this
                        // screen received.
                        intent.putExtra("clinic_name", clinicTitle);
                        startActivity(intent);
                        // Right-to-left slide for moving forward, the reverse of the slide used in
                        // onBackPressed.
                        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                        // Logs the confirmation through GAUtils.sendEvent with the doctor's name
                        // as the label.
                        GAUtils.sendEvent(getApplicationContext(),"Doctor Time slot","Booking Clinicora Doctors confirming",doctorName);
                    }else
                    {
                        // A booked slot opens nothing; a long Snackbar says it is already booked.
                        Snackbar.make(findViewById(android.R.id.content),"Already booked", Snackbar.LENGTH_LONG)
                                .setActionTextColor(Color.RED)
                                .show();
                    }
                }
            });
            return convertView;
        }

        private class ViewHolder {
            private Button timeButton;
        }
    }

    /**
     * Plays the left-to-right slide after finishing, used both for the system back button and for
     * the toolbar's navigation icon.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
    }
}
