/*
 * Shows either a doctor's profile or a clinic's profile, chosen by the "comming_for" extra, by
 * fetching one record through TallaTraApi and binding it into the doctor_details layout. In doctor
 * mode loadDoctorDetails fills the header, then fill_clinic_by_locality or fill_clinic_by_name
 * picks a clinic relation and fills the morning and evning lists that, with today's index x, feed
 * the visiting list. In clinic mode loadClinicDetails fills the address and Doctor_list_Adapter1,
 * whose rows read shared fields such as locality_text and doc_clinic. The book button's text
 * decides between opening Time_Slot and the cancellation dialog. Location updates start and stop
 * with onResume and onPause, behind a permission flow.
 */
package tallatra.com.med_v_7_2.doctor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.google.android.material.snackbar.Snackbar;
import com.nineoldandroids.view.ViewHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import tallatra.com.R;
import tallatra.com.med_v_7_2.App_Update;
import tallatra.com.med_v_7_2.city.Practising_Adapter;
import tallatra.com.med_v_7_2.city.Visiting_adapter;
import tallatra.com.med_v_7_2.doctor_data.CircularImageView;
import tallatra.com.med_v_7_2.doctor_detail_param.Clinic_main;
import tallatra.com.med_v_7_2.doctor_detail_param.Detail_Detail_modal;
import tallatra.com.med_v_7_2.doctor_detail_param.Doc_Visitng_mo;
import tallatra.com.med_v_7_2.doctor_detail_param.Doctor_practising_mo;
import tallatra.com.med_v_7_2.doctor_detail_param.ResData;
import tallatra.com.med_v_7_2.doctor_detail_param.ResDatum_Doctor;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.med_v_7_2.tool.ObservableScrollView;
import tallatra.com.med_v_7_2.tool.ObservableScrollViewCallbacks;
import tallatra.com.med_v_7_2.tool.ScrollState;
import tallatra.com.med_v_7_2.tool.ScrollUtils;
import tallatra.com.util.PrefsHelper;
import tallatra.com.crash.CrashReportHandler;
import tallatra.com.medc_13.AppConfig;
import tallatra.com.medc_13.WrapContentListView;
import tallatra.com.cart.GAUtils;
import tallatra.com.network.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Single activity for two screens: the "comming_for" extra picks the doctor request or the clinic
 * request in onCreate, and both callbacks write into the same view fields. It also implements
 * ObservableScrollViewCallbacks so that scrolling fades the toolbar in and moves the header image.
 */
public class Doc_Details extends AppCompatActivity implements ObservableScrollViewCallbacks {

    private static final String APP_NAME = "Doc_Details";
    /**
     * Views filled by the two response callbacks, with different meanings per mode. In doctor mode
     * doc_name holds the doctor's name, doc_degree the joined qualifications, and sp and
     * doc_special the joined specialties. In clinic mode the same doc_name gets the clinic name,
     * doc_degree the clinic address and sp the doctor count. experience holds the years and exp is
     * shown or hidden together with it.
     */
    private TextView doc_name, doc_degree, doc_special, experience, exp, fees_heading, doc_fees, doc_clinic, clinic_add, sp, service, doc_description;
    /**
     * Layout that is hidden as soon as either request returns a body with status "1".
     */
    private RelativeLayout erpty_layy;
    /**
     * Holds only the last visiting row built; each row is a new object that is appended to
     * doc_visitng_mo_s.
     */
    private Doc_Visitng_mo doc_visitng_mo;
    /**
     * Holds only the last practising row built; each row is also appended to practisingMo, and the
     * list is what the adapter reads.
     */
    private Doctor_practising_mo doctor_practising_mo;
    private Button book_buton;
    /**
     * Created once in onCreate from RetrofitClients.getClient_doctor(). The doctor, clinic and
     * cancel requests all go through this one instance, so it must exist before any of them is
     * sent.
     */
    TallaTraApi apiService;
    private CircularImageView circularImageView;
    private LinearLayout map_lay, doc_liss, spe;
    private WrapContentListView visiting, practice_list;
    private RecyclerView doctor_list;
    /**
     * Created only when a clinic response carries at least one doctor; until then doctor_list has
     * no adapter.
     */
    private Doctor_list_Adapter1 adapter1;
    private RecyclerView.LayoutManager mLayoutManager;
    private Context context;
    /**
     * Looked up from R.id.scroll, the same view as scrollViewCus. This reference is used for
     * visibility and margin changes, the other for scroll callbacks.
     */
    private ObservableScrollView scrollView;


    /**
     * Values read from the launching intent, plus coordinates filled by the responses. Each starts
     * as "" so the equals and isEmpty checks in this class do not meet a null when an extra is
     * missing. locality_text is compared with relation localities that are lower-cased and
     * stripped of spaces, so callers pass it in that form, e.g. "annanagar".
     */
    private String doctor_id = "", longitude = "", latitude_val = "", city_name_text = "", locality_text = "", cheker = "", clinic_name = "", str = "", BookStatus = "";
    /**
     * Starts as an empty ResData so the booking click can call getDoctorName before any doctor
     * response has replaced it.
     */
    private ResData resData = new ResData();
    private List<Doc_Visitng_mo> doc_visitng_mo_s = new ArrayList<>();
    /**
     * Filled by fill_clinic_by_* in week order, seven entries per processed relation: morning from
     * session 1, evning from session 2. Entry j is shown with week[j].
     */
    private List<String> morning = new ArrayList<>();
    private List<String> evning = new ArrayList<>();
    /**
     * Monday-first order, which is the order the timing lists are filled in and the order
     * setTodayIndex counts in.
     */
    private String[] week = new String[]{"MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN"};
    /**
     * Today's position in week, set by setTodayIndex: 0 for Monday up to 6 for Sunday. It is
     * passed to each visiting row and to Visiting_adapter.
     */
    private int x = 0;

    private Toolbar toolbar;
    private ImageView image, tit;
    /**
     * Same view as toolbar, looked up again by id; onScrollChanged recolors it.
     */
    private View toolbarView;
    private ObservableScrollView scrollViewCus;
    /**
     * Scroll distance in pixels over which the toolbar goes from transparent to opaque, read from
     * R.dimen.parallax_image_height.
     */
    private int parallaxImageHeight;

    /**
     * Request code checked in onActivityResult.
     */
    private static final int REQUEST_CHECK_SETTINGS = 0x1;

    // Keys for storing activity state in the Bundle.
    private static final String KEY_REQUESTING_LOCATION_UPDATES = "requesting-location-updates";
    private static final String KEY_LOCATION = "location";
    private static final String KEY_LAST_UPDATED_TIME_STRING = "last-updated-time-string";

    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult, so both places must
     * use the same value.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;

    /**
     * Represents a geographical location.
     */
    private Location location;

    // UI Widgets.
    private Button mStartUpdatesButton;
    private Button mStopUpdatesButton;
    private TextView mLatitudeTextView;
    private TextView clinic_land;
    private TextView mLongitudeTextView;
    private TextView mLastUpdateTimeTextView;

    // Labels.
    private String mLatitudeLabel;
    private String mLongitudeLabel;
    private String mLastUpdateTimeLabel;

    /**
     * Tracks the status of the location updates request.
     */
    private Boolean mRequestingLocationUpdates;

    /**
     * Set when the user denies the location permission. onResume then stops asking again. It is
     * not written to the saved-state Bundle, so a recreated activity asks again.
     */
    private boolean mPermissionDenied = false;

    /**
     * Time when the location was updated represented as a String.
     */
    private String mLastUpdateTime;

    /**
     * Hold the locality and city of the bound clinic. Intents built later read them back,
     * lower-cased and, for the locality, with spaces removed.
     */
    private TextView summa_loc, summa_city;
    /**
     * Booking id taken from the "cancel_id" extra and sent by cancelAppointment.
     */
    private String _id_cancel = "";
    /**
     * servs and lastString accumulate the bulleted services text; clin_id is the clinic id passed
     * to Time_Slot, set when a relation matches or a row's booking button is tapped.
     */
    private String servs = "", lastString = "", clin_id = "";
    /**
     * Rows for the other-clinics list; position p in practice_list reads element p here, so list
     * and adapter order must stay the same.
     */
    private List<Doctor_practising_mo> practisingMo = new ArrayList<>();
    /**
     * Doctors returned for a clinic; the adapter is built on this same list, so row clicks can
     * index it by position.
     */
    private List<ResDatum_Doctor> list2 = new ArrayList<>();

    private LinearLayout servicelay, prac_Lay, visi_lay, sum_lay, fees_lay_1;

    /**
     * Reason picked in the cancellation dialog. "" means nothing is picked, which blocks the
     * submit button.
     */
    private String cancel_re = "";

    /**
     * Loading dialog built once in onCreate and shown and dismissed by cancelAppointment.
     */
    private Dialog d;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set default uncaught exception handler
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));
        setContentView(R.layout.doctor_details);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Sets the title color to white. The second setSupportActionBar call registers the same
        // toolbar again, after the color change.
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        // Must run before loadDoctorDetails or loadClinicDetails, which both use apiService.
        apiService = RetrofitClients.getClient_doctor().create(TallaTraApi.class);
        // getSupportActionBar can return null; the resulting exception is swallowed here, and the
        // up arrow and navigation listener are then skipped.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routes the toolbar arrow through onBackPressed, so it plays the same reverse
                    // slide animation as the hardware back key.
                    Doc_Details.this.onBackPressed();
                }
            });
        } catch (Exception ex) {
            //Do Nothing
        }

        // Locate the UI widgets.
        mStartUpdatesButton = (Button) findViewById(R.id.start_updates_button);
        mStopUpdatesButton = (Button) findViewById(R.id.stop_updates_button);
        book_buton = (Button) findViewById(R.id.boo_button);

        mLatitudeTextView = (TextView) findViewById(R.id.latitude_text);
        clinic_land = findViewById(R.id.clinic_land);
        mLongitudeTextView = (TextView) findViewById(R.id.longitude_text);
        mLastUpdateTimeTextView = (TextView) findViewById(R.id.last_update_time_text);

        //Intializing the values
        doc_name = findViewById(R.id.doctor_name);
        doc_degree = findViewById(R.id.doctor_degree);
        experience = findViewById(R.id.textView3);
        exp = findViewById(R.id.textView4);
        fees_heading = findViewById(R.id.doc_fee1);
        summa_loc = findViewById(R.id.summa_loc);
        summa_city = findViewById(R.id.summa_city);
        doc_fees = findViewById(R.id.doc_fee);
        doc_clinic = findViewById(R.id.doc_clinic);
        clinic_add = findViewById(R.id.clinic_add);
        doc_special = findViewById(R.id.doc_special);
        service = findViewById(R.id.setrvice_txt);
        doc_description = findViewById(R.id.doc_description);
        sp = findViewById(R.id.doctor_specialization);


        erpty_layy = findViewById(R.id.empty_lay);
        visiting = (WrapContentListView) findViewById(R.id.visiting_list);
        practice_list = (WrapContentListView) findViewById(R.id.practice_list);
        doctor_list = (RecyclerView) findViewById(R.id.doctor_list);
        prac_Lay = findViewById(R.id.practice_lay);
        sum_lay = findViewById(R.id.summary_lay);
        visi_lay = findViewById(R.id.visiting_lay);
        servicelay = findViewById(R.id.service_lay);
        doc_liss = findViewById(R.id.doctor_list_lay);
        spe = findViewById(R.id.specialist_lay);
        fees_lay_1 = findViewById(R.id.feess_lay);
        map_lay = findViewById(R.id.maping_lay);
        //set the values.....
        circularImageView = (CircularImageView) findViewById(R.id.circularImageView);
        scrollView = (ObservableScrollView) findViewById(R.id.scroll);
        image = (ImageView) findViewById(R.id.image);
        tit = (ImageView) findViewById(R.id.anchor);
        toolbarView = findViewById(R.id.toolbar);

        // Toolbar starts at alpha 0, fully transparent. onScrollChanged raises the alpha as the
        // content scrolls.
        toolbarView.setBackgroundColor(ScrollUtils.getColorWithAlpha(0.0F, getResources().getColor(R.color.colorPrimary)));

        // Set labels.
        mLatitudeLabel = getResources().getString(R.string.latitude_label);
        mLongitudeLabel = getResources().getString(R.string.longitude_label);
        mLastUpdateTimeLabel = getResources().getString(R.string.last_update_time_label);

        // Set before restoreLocationState so a saved value overrides it, and so onResume never
        // unboxes a null Boolean.
        mRequestingLocationUpdates = false;
        mLastUpdateTime = "";

        // Each extra is copied only when present, so a missing key keeps the "" default and later
        // string comparisons stay safe.
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            if (extra.getString("_id") != null) {
                doctor_id = extra.getString("_id");
            }
            if (extra.getString("city_name_txt") != null) {
                city_name_text = extra.getString("city_name_txt");
            }
            if (extra.getString("locality_txt") != null) {
                locality_text = extra.getString("locality_txt");
            }
            if (extra.getString("comming_for") != null) {
                cheker = extra.getString("comming_for");
            }
            if (extra.getString("clinic_name") != null) {
                clinic_name = extra.getString("clinic_name");
            }
            if (extra.getString("string") != null) {
                str = extra.getString("string");
            }
            if (extra.getString("BookStatus") != null) {
                BookStatus = extra.getString("BookStatus");
            }
            if (extra.getString("cancel_id") != null) {
                _id_cancel = extra.getString("cancel_id");
            }
        }
        doctor_list.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        doctor_list.setLayoutManager(mLayoutManager);
        context = this;
        // The dialog is built here once, with no title and a transparent background, and
        // cancelAppointment reuses it for every cancellation.
        d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        d.setContentView(R.layout.loading_white);

        scrollViewCus = (ObservableScrollView) findViewById(R.id.scroll);
        // Registers this activity for onScrollChanged and the motion callbacks.
        scrollViewCus.setScrollViewCallbacks(this);

        parallaxImageHeight = getResources().getDimensionPixelSize(R.dimen.parallax_image_height);

        // Runs after the location text views were found above, because updateUi writes into them.
        restoreLocationState(savedInstanceState);
        initViews();
        initDefaults();
        initLists();
        // Button text is derived from the extras and then drives the click handler, which compares
        // the lower-cased text. No BookStatus gives "Book Appointment"; str "past" gives "Re
        // Book"; otherwise "0" or "1" gives "Cancel" and "3" gives "Re Book". Any other status
        // keeps the layout's text. Example: BookStatus "1" with str "upcoming" shows "Cancel".
        if (!BookStatus.isEmpty()) {
            if (str.equals("past")) {
                book_buton.setText("Re Book");
            } else {
                if (BookStatus.equals("0")) {
                    book_buton.setText("Cancel");
                } else if (BookStatus.equals("1")) {
                    book_buton.setText("Cancel");

                } else if (BookStatus.equals("3")) {
                    book_buton.setText("Re Book");
                }
            }
        } else {
            book_buton.setText("Book Appointment");
        }
        // Only "doctor" and "clinic" start a request; any other value leaves the screen with only
        // the layout's initial content.
        if (cheker.equals("doctor")) {
            image.setVisibility(View.VISIBLE);
            toolbar.setTitle("Doctor Details");
            Glide.with(getApplicationContext()).load(AppConfig.dr_bg).priority(Priority.HIGH).fitCenter().into(image);
            // Offline, a toast is shown and no request is made, so the empty layout stays.
            if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
            } else {
                loadDoctorDetails();
            }


        } else if (cheker.equals("clinic")) {
            toolbar.setTitle("Clinic & Hospital Details");
            image.setVisibility(View.VISIBLE);
            circularImageView.setVisibility(View.GONE);
            Glide.with(getApplicationContext()).load(AppConfig.clinic_empty).priority(Priority.HIGH).fitCenter().into(image);
            if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
            } else {
                loadClinicDetails();
            }
            // In clinic mode the scroll view's margins are set to zero. If its layout params are
            // not FrameLayout params, the cast throws and the margins stay unchanged.
            try {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
                params.setMargins(0, 0, 0, 0); //substitute parameters for left, top, right, bottom
                scrollView.setLayoutParams(params);
            } catch (Exception ex) {
                //Do Nothing
            }
        }
        // Runs after the request is enqueued but still before its response is handled: Retrofit
        // delivers Android callbacks on the main thread, which is busy with onCreate, so x is set
        // before the visiting rows are built.
        setTodayIndex();

        // Tapping another clinic opens a new Doc_Details in clinic mode, with that clinic's id as
        // "_id". Position pos indexes practisingMo, the list behind practice_list.
        practice_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The event is sent before locality_text is overwritten, so it carries the
                // locality this screen was opened with.
                GAUtils.sendEvent(getApplicationContext(),
                        "Doctor Searches",
                        "Search for Doctor Details",
                        locality_text);

                locality_text = practisingMo.get(pos).getLocal();
                Intent m = new Intent(getApplicationContext(), Doc_Details.class);
                m.putExtra("_id", practisingMo.get(pos).getId());
                m.putExtra("comming_for", "clinic");
                // Normalizes the locality the way fill_clinic_by_* expects, e.g. "Anna Nagar"
                // becomes "annanagar".
                m.putExtra("locality_txt", summa_loc.getText().toString().replace(" ", "").toLowerCase());
                startActivity(m);
                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
            }
        });

        // The click branches on the button's current text, so every place that sets the text also
        // chooses what the next tap does.
        book_buton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both booking labels lead to Time_Slot. The comparison is case-insensitive
                // through toLowerCase, so "Re Book" matches "re book".
                if (book_buton.getText().toString().toLowerCase().equals("book appointment") || book_buton.getText().toString().toLowerCase().equals("re book")) {
                    GAUtils.sendEvent(getApplicationContext(),
                            "Doctor Booking",
                            "Booking ClinicFinder Doctors",
                            resData.getDoctorName());
                    // Time_Slot gets the clinic, city and locality from the bound views, the
                    // doctor id and clin_id. clin_id stays "" when no relation matched the
                    // locality.
                    Intent intent = new Intent(getApplicationContext(), Time_Slot.class);
                    intent.putExtra("clinic_name", doc_clinic.getText().toString().toLowerCase());
                    intent.putExtra("city_name_txt", summa_city.getText().toString().toLowerCase());
                    intent.putExtra("locality_txt", summa_loc.getText().toString().replace(" ", "").toLowerCase());
                    intent.putExtra("id", doctor_id);
                    intent.putExtra("clinic_id", clin_id);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                } else if (book_buton.getText().toString().toLowerCase().equals("cancel")) {
                    // Dialog width is the screen width minus 50 pixels. Example: a 1080-pixel-wide
                    // display gives 1030.
                    WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int width = size.x - 50;
                    final Dialog dialog = new Dialog(v.getRootView().getContext());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.cancel_order_dailog);
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(dialog.getWindow().getAttributes());
                    lp.width = width;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.gravity = Gravity.CENTER;
                    dialog.getWindow().setAttributes(lp);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    final LinearLayout lin_1, lin_2, lin_3, lin_4;
                    lin_1 = dialog.findViewById(R.id.cancel_1);
                    lin_2 = dialog.findViewById(R.id.cancel_2);
                    lin_3 = dialog.findViewById(R.id.cancel_3);
                    lin_4 = dialog.findViewById(R.id.cancel_4);
                    final ImageView re_img_1 = dialog.findViewById(R.id.cancelimg_1);
                    final ImageView re_img_2 = dialog.findViewById(R.id.cancelimg_2);
                    final ImageView re_img_3 = dialog.findViewById(R.id.cancelimg_3);
                    final ImageView re_img_4 = dialog.findViewById(R.id.cancelimg_4);
                    ImageView img = dialog.findViewById(R.id.imageView3);
                    final TextView re_1, re_2, re_3, re_4, cancel;
                    re_1 = dialog.findViewById(R.id.re_01);
                    re_2 = dialog.findViewById(R.id.re_02);
                    re_3 = dialog.findViewById(R.id.re_03);
                    re_4 = dialog.findViewById(R.id.re_04);
                    cancel = dialog.findViewById(R.id.cancel_text);
                    img.setImageResource(R.drawable.empty_time_slot);
                    // Only options 1, 3 and 4 are visible; the layout's default text for option 2
                    // is kept, and its listener can only run if it is made visible again.
                    lin_2.setVisibility(View.GONE);
                    re_1.setText("Change in Plan");
                    cancel.setText("Reason for Cancellation?");
                    re_3.setText("Appointment created by mistake");
                    re_4.setText("I was trying out ClinicFinder");
                    // Each option sets cancel_re to its reason and marks only its own image, which
                    // gives single-choice behaviour across the four rows.
                    lin_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancel_re = "Change in Plan";
                            re_img_1.setImageResource(R.drawable.dot_inside_a_circle);
                            re_img_2.setImageResource(R.drawable.circle_outline);
                            re_img_3.setImageResource(R.drawable.circle_outline);
                            re_img_4.setImageResource(R.drawable.circle_outline);

                        }
                    });
                    lin_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancel_re = "Want to book a different doctor";
                            re_img_1.setImageResource(R.drawable.circle_outline);
                            re_img_2.setImageResource(R.drawable.dot_inside_a_circle);
                            re_img_3.setImageResource(R.drawable.circle_outline);
                            re_img_4.setImageResource(R.drawable.circle_outline);
                        }
                    });
                    lin_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancel_re = "Appointment created by mistake";
                            re_img_1.setImageResource(R.drawable.circle_outline);
                            re_img_2.setImageResource(R.drawable.circle_outline);
                            re_img_3.setImageResource(R.drawable.dot_inside_a_circle);
                            re_img_4.setImageResource(R.drawable.circle_outline);
                        }
                    });
                    lin_4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancel_re = "I was trying out ClinicFinder";
                            re_img_1.setImageResource(R.drawable.circle_outline);
                            re_img_2.setImageResource(R.drawable.circle_outline);
                            re_img_3.setImageResource(R.drawable.circle_outline);
                            re_img_4.setImageResource(R.drawable.dot_inside_a_circle);
                        }
                    });
                    ImageView close = dialog.findViewById(R.id.cancel_close_image);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closing clears the shared reason, so a dialog opened later, which
                            // starts with no option marked, does not carry over an earlier choice.
                            cancel_re = "";
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                    Button cancel_order = dialog.findViewById(R.id.cancel_close_cancel_order);
                    cancel_order.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Submit needs a reason. The dialog closes right after the request is
                            // sent; the result arrives later in cancelAppointment's callback.
                            if (!cancel_re.isEmpty()) {

                                cancelAppointment();
                                dialog.dismiss();
                            } else {
                                Toast.makeText(getApplicationContext(), "Please select reason", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Copies each of the three saved values only when its key is present, then refreshes the
     * location text, which updateUi only writes when a location exists.
     */
    private void restoreLocationState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Update the value of mRequestingLocationUpdates from the Bundle.
            if (savedInstanceState.keySet().contains(KEY_REQUESTING_LOCATION_UPDATES)) {
                mRequestingLocationUpdates = savedInstanceState.getBoolean(
                        KEY_REQUESTING_LOCATION_UPDATES);
            }

            // Update the stored location from the Bundle.
            if (savedInstanceState.keySet().contains(KEY_LOCATION)) {
                location = savedInstanceState.getParcelable(KEY_LOCATION);
            }

            // Update the value of mLastUpdateTime from the Bundle and update the UI.
            if (savedInstanceState.keySet().contains(KEY_LAST_UPDATED_TIME_STRING)) {
                mLastUpdateTime = savedInstanceState.getString(KEY_LAST_UPDATED_TIME_STRING);
            }
            updateUi();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_CHECK_SETTINGS is handled. A cancelled result turns off the requesting flag
        // so onResume does not start updates; RESULT_OK changes nothing.
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    break;
                case Activity.RESULT_CANCELED:
                    mRequestingLocationUpdates = false;
                    updateUi();
                    break;
            }
        }
    }


    /**
     * Handles the Start Updates button and requests start of location updates. Does nothing if
     * updates have already been requested.
     */
    public void startUpdatesButtonHandler(View view) {
        // The check means repeated taps do not register the listener twice.
        if (!mRequestingLocationUpdates) {
            mRequestingLocationUpdates = true;
            startLocationUpdates();
        }
    }

    /**
     * Handles the Stop Updates button, and requests removal of location updates.
     */
    public void stopUpdatesButtonHandler(View view) {
        // mRequestingLocationUpdates stays as it was, so if it is true the next onResume starts
        // updates again.
        stopLocationUpdates();
    }

    private void updateUi() {
        updateLocationText();
    }

    /**
     * Sets the value of the UI fields for the location latitude, longitude and last update time.
     */
    private void updateLocationText() {
        // With no location yet the three fields keep their earlier text. %f prints six decimals in
        // English format, e.g. latitude 12.9716 becomes "label: 12.971600".
        if (location != null) {
            mLatitudeTextView.setText(String.format(Locale.ENGLISH, "%s: %f", mLatitudeLabel,
                    location.getLatitude()));
            mLongitudeTextView.setText(String.format(Locale.ENGLISH, "%s: %f", mLongitudeLabel,
                    location.getLongitude()));
            mLastUpdateTimeTextView.setText(String.format(Locale.ENGLISH, "%s: %s", mLastUpdateTimeLabel,
                    mLastUpdateTime));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The permission is requested on resume while it is not granted, until the user denies
        // it. Updates restart only when both requested and permitted.
        if (mRequestingLocationUpdates && hasLocationPermission()) {
            startLocationUpdates();
        } else if (!hasLocationPermission() && !mPermissionDenied) {
            requestLocationPermission();
        }
        // Runs on every resume, so restored or newly delivered values appear even when no update
        // arrives.
        updateUi();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume: updates run only while the screen is in front and the listener is
        // not left registered in the background.
        stopLocationUpdates();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The values are written before super.onSaveInstanceState. A null location is stored as
        // null and comes back as null in restoreLocationState.
        outState.putBoolean(KEY_REQUESTING_LOCATION_UPDATES, mRequestingLocationUpdates);
        outState.putParcelable(KEY_LOCATION, location);
        outState.putString(KEY_LAST_UPDATED_TIME_STRING, mLastUpdateTime);
        super.onSaveInstanceState(outState);
    }

    private void showPermissionSnackbar(int mainTextStringId, int actionStringId, View.OnClickListener listener) {
        // LENGTH_INDEFINITE keeps the message on screen until the action is tapped or it is swiped
        // away.
        Snackbar.make(findViewById(android.R.id.content), getString(mainTextStringId), Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(actionStringId), listener).show();
    }

    /**
     * Return the current state of the permissions needed.
     */
    private boolean hasLocationPermission() {
        // Only ACCESS_FINE_LOCATION is checked, and it is also the only permission that
        // requestLocationPermission asks for.
        int permissionState = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests the location permission, showing a rationale first if needed.
     */
    private void requestLocationPermission() {
        // The platform returns true here when the user has denied the permission before without
        // blocking further prompts, so the rationale snackbar comes first and the system prompt
        // only after the user taps OK.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            showPermissionSnackbar(R.string.permission_rationale, android.R.string.ok,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Request permission
                            ActivityCompat.requestPermissions(Doc_Details.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    REQUEST_PERMISSIONS_REQUEST_CODE);
                        }
                    });

        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, starting location updates if they were requested
                if (mRequestingLocationUpdates) {
                    startLocationUpdates();
                }
            } else {
                // Permission denied: notify the user via a Snackbar that links to the app settings.
                mPermissionDenied = true;
                showPermissionSnackbar(R.string.permission_denied_explanation, R.string.settings,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Build intent that displays the App settings screen.
                                Intent intent = new Intent();
                                intent.setAction(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package",
                                        getPackageName(), null);
                                intent.setData(uri);
                                // FLAG_ACTIVITY_NEW_TASK opens the settings screen in its own
                                // task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
            }
        }
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Fade in the toolbar color and move the header image with a parallax effect
        int baseColor = getResources().getColor(R.color.colorPrimary);
        // Alpha grows linearly and stops at 1. Example: parallaxImageHeight 300 and scrollY 150
        // give 0.5; any scroll of 300 or more gives a fully opaque toolbar.
        float alpha = Math.min(1.0F, (float) scrollY / parallaxImageHeight);
        toolbarView.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
        // Integer division moves the image at half the scroll speed. Example: scrollY 151 moves
        // the image by 75 pixels.
        ViewHelper.setTranslationY(image, scrollY / 2);

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Re-apply the toolbar color and image offset for the restored scroll position
        onScrollChanged(scrollViewCus.getCurrentScrollY(), false, false);

    }

    private void initDefaults() {
    }

    private void initViews() {
    }

    private void initLists() {
    }



    private void loadDoctorDetails() {
        // The version string read from App_Update.MN_D is sent with the doctor id on each detail
        // request.
        new App_Update();
        String _versionname = App_Update.MN_D;
        Call<Detail_Detail_modal> call2 = apiService.doc_detail(doctor_id, _versionname);
        call2.enqueue(new Callback<Detail_Detail_modal>() {
            @Override
            public void onResponse(Call<Detail_Detail_modal> call, Response<Detail_Detail_modal> response) {
                // A 403 leaves the screen as it is. A body with status "1" is bound. Any other
                // status shows the server's message, if it has one.
                if(response != null){
                    if (response.code() == 403) {
                        // Forbidden responses are ignored.
                    } else {
                        Detail_Detail_modal detail_detail_params = response.body();
                        if (detail_detail_params != null) {
                            if (detail_detail_params.getStatus().equals("1")) {
                                book_buton.setVisibility(View.VISIBLE);
                                erpty_layy.setVisibility(View.GONE);
                                scrollView.setVisibility(View.VISIBLE);
                                // Replaces the empty default. The booking click and
                                // fill_clinic_by_* read this field later.
                                resData = detail_detail_params.getResData();
                                if (resData != null) {
                                    if (resData.getDoctorName() != null){
                                        doc_name.setText(resData.getDoctorName());
                                        doc_name.setVisibility(View.VISIBLE);
                                    } else {
                                        doc_name.setVisibility(View.GONE);
                                    }
                                    // A non-empty photo path that does not contain
                                    // "default-profile" is loaded from AppConfig.doctor_image plus
                                    // the path at 200x200. A null, empty or default path shows the
                                    // bundled default_profile drawable.
                                    if (resData.getProfilePhoto() != null){
                                        if(!resData.getProfilePhoto().isEmpty()){
                                            if(!resData.getProfilePhoto().contains("default-profile")){
                                                circularImageView.setVisibility(View.VISIBLE);
                                                Glide.with(getApplicationContext()).load(AppConfig.doctor_image + resData.getProfilePhoto()).override(200, 200).priority(Priority.LOW).fitCenter().into(circularImageView);
                                            } else {
                                                circularImageView.setVisibility(View.VISIBLE);
                                                circularImageView.setImageResource(R.drawable.default_profile);
                                            }
                                        } else {
                                            circularImageView.setVisibility(View.VISIBLE);
                                            circularImageView.setImageResource(R.drawable.default_profile);
                                        }
                                    }
                                    else {
                                        circularImageView.setVisibility(View.VISIBLE);
                                        circularImageView.setImageResource(R.drawable.default_profile);
                                    }
                                    if (resData.getSummary() != null) {
                                        if(!resData.getSummary().equals("")){
                                            sum_lay.setVisibility(View.VISIBLE);
                                            doc_description.setText(resData.getSummary());
                                        } else {
                                            sum_lay.setVisibility(View.GONE);
                                        }
                                    } else {
                                        sum_lay.setVisibility(View.GONE);
                                    }
                                    // Only a doctor_booking value of "0" shows the book button.
                                    // Any other value, or null, hides it and sets the scroll
                                    // view's margins to zero.
                                    if (resData.getDoctor_booking() != null){
                                        if (resData.getDoctor_booking().equals("0")) {
                                            book_buton.setVisibility(View.VISIBLE);

                                        } else {
                                            book_buton.setVisibility(View.GONE);
                                            try {
                                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
                                                params.setMargins(0, 0, 0, 0); //substitute parameters for left, top, right, bottom
                                                scrollView.setLayoutParams(params);
                                            } catch (Exception ex) {
                                                //Do Nothing
                                            }
                                        }
                                    } else {
                                        book_buton.setVisibility(View.GONE);
                                        try {
                                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
                                            params.setMargins(0, 0, 0, 0); //substitute parameters for left, top, right, bottom
                                            scrollView.setLayoutParams(params);
                                        } catch (Exception ex) {
                                            //Do Nothing
                                        }
                                    }
                                    if (resData.getQualifications() != null){
                                        if (resData.getQualifications().size() > 0){
                                            // Joins qualifications with ", " and no trailing
                                            // separator: every item but the last goes into qua
                                            // followed by ", ", and the last goes into last.
                                            // Example: ["MBBS", "MD"] gives "MBBS, MD"; a single
                                            // item gives just that item.
                                            String qua = "", last = "";
                                            for (int i = 0; i < resData.getQualifications().size(); i++) {
                                                if (i != resData.getQualifications().size() - 1) {
                                                    qua += resData.getQualifications().get(i).getQualification() + ", ";
                                                } else {
                                                    last = resData.getQualifications().get(i).getQualification();
                                                }
                                            }
                                            doc_degree.setVisibility(View.VISIBLE);
                                            doc_degree.setText(qua + last);
                                        } else {
                                            doc_degree.setVisibility(View.GONE);
                                        }
                                    } else {
                                        doc_degree.setVisibility(View.GONE);
                                    }
                                    if (resData.getSpecialties() != null){
                                        if (resData.getSpecialties().size() > 0){
                                            // Joins specialties the same way, using each entry's
                                            // sub-specialty when it is non-empty and its specialty
                                            // otherwise. Example: [{Cardiology, ""}, {Medicine,
                                            // "Diabetology"}] gives "Cardiology, Diabetology",
                                            // written to both sp and doc_special.
                                            String y = "", z = "";
                                            for (int j = 0; j < resData.getSpecialties().size(); j++) {
                                                if (j != resData.getSpecialties().size() - 1) {
                                                    if (resData.getSpecialties().get(j).getSubSpecialty() != null) {
                                                        if (!resData.getSpecialties().get(j).getSubSpecialty().isEmpty()) {
                                                            y = y + resData.getSpecialties().get(j).getSubSpecialty() + ", ";
                                                        } else {
                                                            y = y + resData.getSpecialties().get(j).getSpecialty() + ", ";
                                                        }
                                                    } else {
                                                        y = y + resData.getSpecialties().get(j).getSpecialty() + ", ";
                                                    }
                                                } else {
                                                    if (resData.getSpecialties().get(j).getSubSpecialty() != null) {
                                                        if (!resData.getSpecialties().get(j).getSubSpecialty().isEmpty()) {
                                                            z = resData.getSpecialties().get(j).getSubSpecialty();
                                                        } else {
                                                            z = resData.getSpecialties().get(j).getSpecialty();
                                                        }
                                                    } else {
                                                        z = resData.getSpecialties().get(j).getSpecialty();
                                                    }
                                                }
                                            }
                                            sp.setVisibility(View.VISIBLE);
                                            sp.setText(y + z);
                                            doc_special.setText(y + z);
                                        } else {
                                            sp.setVisibility(View.GONE);
                                        }
                                    } else {
                                        sp.setVisibility(View.GONE);
                                    }
                                    if (resData.getExperienceYears() != null) {
                                        // "0" and "" are treated as no experience and hide both
                                        // views. Example: "12" is shown as "12 Yrs".
                                        if (!resData.getExperienceYears().equals("0") && !resData.getExperienceYears().equals("")) {
                                            experience.setText(resData.getExperienceYears() + " Yrs");
                                            exp.setVisibility(View.VISIBLE);
                                            experience.setVisibility(View.VISIBLE);

                                        } else {
                                            exp.setVisibility(View.GONE);
                                            experience.setVisibility(View.GONE);
                                        }
                                    } else {
                                        exp.setVisibility(View.GONE);
                                        experience.setVisibility(View.GONE);
                                    }

                                    // Must run before the relations block below, which compares
                                    // doc_clinic's text set here and reads the morning and evning
                                    // lists filled here. With no clinic_name extra only the
                                    // locality must match; otherwise the clinic name must match as
                                    // well.
                                    if(clinic_name.isEmpty()) {
                                        fill_clinic_by_locality();
                                    } else {
                                        fill_clinic_by_name();
                                    }
                                    if (resData.getRelations() != null){
                                        if (resData.getRelations().size() > 0) {
                                            if (resData.getRelations().get(0) != null) {
                                                clinic_add.setVisibility(View.VISIBLE);
                                                try {
                                                    // The other-clinics list is built only when there is
                                                    // more than one relation. A relation is added when
                                                    // its normalized locality differs from
                                                    // locality_text, or when it shares the locality but
                                                    // has a different clinic name from doc_clinic.
                                                    // Example: locality "annanagar" and relations A and
                                                    // B in Anna Nagar plus C in T Nagar, with doc_clinic
                                                    // "A", gives B and C.
                                                    if (resData.getRelations().size() > 1) {
                                                        for (int j = 0; j < resData.getRelations().size(); j++){
                                                            if (!locality_text.equals("")) {
                                                                // Both sides are compared with spaces removed and
                                                                // lower-cased, e.g. "Anna Nagar" and "annanagar"
                                                                // match.
                                                                if (!locality_text.replace(" ", "").toLowerCase().equals(resData.getRelations().get(j).getLocality().replace(" ", "").toLowerCase())) {
                                                                    try {
                                                                        // Address line joins street, locality, city and
                                                                        // state with ", ".
                                                                        doctor_practising_mo = new Doctor_practising_mo(resData.getRelations().get(j).getClinicName(),
                                                                                resData.getRelations().get(j).getStreetAddress() + ", " + resData.getRelations().get(j).getLocality() + ", " + resData.getRelations().get(j).getCityName() + ", " + resData.getRelations().get(j).getStateName(),
                                                                                resData.getRelations().get(j).getClinicId(),
                                                                                resData.getRelations().get(j).getLocality());
                                                                        practisingMo.add(doctor_practising_mo);
                                                                    } catch (Exception ex) {
                                                                        //Do Nothing
                                                                    }
                                                                } else {
                                                                    if (!doc_clinic.getText().toString().toLowerCase().equals(resData.getRelations().get(j).getClinicName().toString().toLowerCase())) {
                                                                        doctor_practising_mo = new Doctor_practising_mo(resData.getRelations().get(j).getClinicName(),
                                                                                resData.getRelations().get(j).getStreetAddress() + ", " + resData.getRelations().get(j).getLocality() + ", " + resData.getRelations().get(j).getCityName() + ", " + resData.getRelations().get(j).getStateName(),
                                                                                resData.getRelations().get(j).getClinicId(),
                                                                                resData.getRelations().get(j).getLocality());
                                                                        practisingMo.add(doctor_practising_mo);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        // Shown whenever there is more than one relation,
                                                        // even if no relation passed the filter, e.g. when
                                                        // locality_text is "".
                                                        prac_Lay.setVisibility(View.VISIBLE);
                                                        practice_list.setAdapter(new Practising_Adapter(getApplicationContext(), practisingMo));
                                                    } else {
                                                        prac_Lay.setVisibility(View.GONE);

                                                    }
                                                } catch (Exception ex) {
                                                    //Do Nothing
                                                }
                                                // Pairs morning[j], evning[j] and week[j] into one
                                                // row and passes x so each row and the adapter know
                                                // today's index. A row that throws, for example when
                                                // evning is shorter, is skipped. If no relation
                                                // matched, morning is empty and the list has no
                                                // rows.
                                                for (int j = 0; j < morning.size(); j++) {
                                                    try {
                                                        doc_visitng_mo = new Doc_Visitng_mo(week[j], morning.get(j), evning.get(j), x);
                                                        doc_visitng_mo_s.add(doc_visitng_mo);
                                                    } catch (Exception ex) {
                                                        //Do Nothing
                                                    }
                                                }
                                                visiting.setAdapter(new Visiting_adapter(getApplicationContext(), doc_visitng_mo_s, x));
                                            } else {
                                                // With no usable relation the map, address and
                                                // clinic name views are all hidden.
                                                map_lay.setVisibility(View.GONE);
                                                clinic_add.setVisibility(View.GONE);
                                                doc_clinic.setVisibility(View.GONE);
                                            }
                                        } else {
                                            map_lay.setVisibility(View.GONE);
                                            clinic_add.setVisibility(View.GONE);
                                            doc_clinic.setVisibility(View.GONE);
                                        }
                                    } else {
                                        map_lay.setVisibility(View.GONE);
                                        clinic_add.setVisibility(View.GONE);
                                        doc_clinic.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                // A non-"1" status shows the server's message as a toast only when
                                // it is not null.
                                if (detail_detail_params != null) {
                                    if (detail_detail_params.getMessage() != null) {
                                        Toast.makeText(Doc_Details.this, detail_detail_params.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<Detail_Detail_modal> call, Throwable t) {
                // Network or parsing failure: a toast only; the empty layout stays.
                Toast.makeText(getApplicationContext(), "Error occur try again latter", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setTodayIndex() {
        Calendar now = Calendar.getInstance();
        // Calendar numbers days from SUNDAY = 1 to SATURDAY = 7, while week starts on Monday.
        int day = now.get(Calendar.DAY_OF_WEEK);
        // Index into week[], which starts on Monday
        if (day == 1/*Sunday*/)
            x = 6;
        else
            x = day - 2;
    }

    private void loadClinicDetails() {
        new App_Update();
        String _versionname = App_Update.MN_D;
        // In clinic mode doctor_id holds whatever "_id" the caller passed, such as the clinic id
        // sent by the practice list click.
        Call<Clinic_main> call1 = apiService.clinic_detail2(doctor_id, _versionname);
        call1.enqueue(new Callback<Clinic_main>() {
            @Override
            public void onResponse(Call<Clinic_main> call, Response<Clinic_main> response) {
                if(response != null){
                    if (response.code() == 403) {
                        // Forbidden responses are ignored.
                    } else {
                        Clinic_main clinic_main = response.body();
                        if (clinic_main != null) {
                            // Status "1" switches the layout to clinic mode: doctor-only sections
                            // (specialist, services, visiting, practice, summary, fees) are hidden
                            // and the doctors list is shown.
                            if (clinic_main.getStatus().equals("1")) {
                                erpty_layy.setVisibility(View.GONE);
                                scrollView.setVisibility(View.VISIBLE);
                                spe.setVisibility(View.GONE);
                                servicelay.setVisibility(View.GONE);
                                doc_liss.setVisibility(View.VISIBLE);
                                visi_lay.setVisibility(View.GONE);
                                prac_Lay.setVisibility(View.GONE);
                                sum_lay.setVisibility(View.GONE);
                                fees_lay_1.setVisibility(View.GONE);
                                list2 = clinic_main.getDoctorsList();
                                // A null doctors list hides the list and also skips the address,
                                // landmark and count binding below, which sit inside this branch.
                                if (list2 != null) {
                                    if (list2.size() > 0) {
                                        adapter1 = new Doctor_list_Adapter1(getApplicationContext(), list2);
                                        doctor_list.setAdapter(adapter1);
                                    } else {
                                        doc_liss.setVisibility(View.GONE);
                                    }
                                    latitude_val = clinic_main.getResData().getLatitude();
                                    longitude = clinic_main.getResData().getLongitude();

                                    // The address is bound only when the locality is not null. The
                                    // "street, locality, city" text goes to both clinic_add and
                                    // doc_degree, and summa_loc and summa_city are set for the
                                    // intents built later.
                                    if (clinic_main.getResData().getLocality() != null) {
                                        locality_text = clinic_main.getResData().getLocality();
                                        clinic_add.setText(clinic_main.getResData().getStreetAddress() + ", " + clinic_main.getResData().getLocality() + ", " + clinic_main.getResData().getCityName());
                                        doc_degree.setText(clinic_main.getResData().getStreetAddress() + ", " + clinic_main.getResData().getLocality() + ", " + clinic_main.getResData().getCityName());
                                        summa_loc.setText(clinic_main.getResData().getLocality());
                                        summa_city.setText(clinic_main.getResData().getCityName());
                                        // doc_clinic's text is what each doctor row compares
                                        // against its relations to find the fee for this clinic.
                                        if (clinic_main.getResData().getClinicName() != null) {
                                            doc_clinic.setText(clinic_main.getResData().getClinicName());
                                            doc_name.setText(clinic_main.getResData().getClinicName());
                                        }
                                        try {
                                            if (clinic_main.getResData().getLandmark() != null){
                                                if (!clinic_main.getResData().getLandmark().isEmpty()) {
                                                    // Shown as "Landmark : " followed by the value. An
                                                    // empty or null landmark hides the view.
                                                    clinic_land.setText("Landmark : " + clinic_main.getResData().getLandmark());
                                                    clinic_land.setVisibility(View.VISIBLE);
                                                } else {
                                                    clinic_land.setVisibility(View.GONE);
                                                }
                                            } else {
                                                clinic_land.setVisibility(View.GONE);
                                            }
                                        } catch (Exception ex) {
                                            //Do Nothing
                                        }
                                    }
                                    if (clinic_main.getResData().getLocality() != null) {
                                        // Only set when the locality is present. Doctor rows show
                                        // locality_text together with this city.
                                        city_name_text = clinic_main.getResData().getCityName();
                                    }
                                    if (clinic_main.getDoctorsList() != null){
                                        if (clinic_main.getDoctorsList().size() > 0) {
                                            // Example: three doctors give "3 - Doctor(s)"; an
                                            // empty list leaves sp unchanged.
                                            sp.setText(clinic_main.getDoctorsList().size() + " - Doctor(s)");
                                        }
                                    }
                                } else {
                                    doc_liss.setVisibility(View.GONE);
                                }
                                // Builds a bulleted list, one service per line and no newline
                                // after the last. Example: ["X", "Y"] gives "•  X\n•  Y". servs is
                                // a field, so the text is appended to whatever it already held.
                                if (clinic_main.getClinicServices() != null){
                                    if (clinic_main.getClinicServices().size() > 0) {
                                        servicelay.setVisibility(View.VISIBLE);
                                        for (int j = 0; j < clinic_main.getClinicServices().size(); j++) {
                                            if (j != clinic_main.getClinicServices().size() - 1) {
                                                servs += "•  " + clinic_main.getClinicServices().get(j) + "\n";
                                            } else {
                                                lastString = "•  " + clinic_main.getClinicServices().get(j);
                                            }
                                        }
                                        service.setVisibility(View.VISIBLE);
                                        service.setText(servs + lastString);
                                    } else {
                                        servicelay.setVisibility(View.GONE);
                                    }
                                } else {
                                    servicelay.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Clinic_main> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Error occur try again latter", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Binds each ResDatum_Doctor into a row. It reads the activity's locality_text, city_name_text
     * and doc_clinic to choose the location text and the fee. Row taps open that doctor's details,
     * and the row's button opens Time_Slot.
     */
    private class Doctor_list_Adapter1 extends RecyclerView.Adapter<Doctor_list_Adapter1.ViewHolder> {
        private Context context;
        private List<ResDatum_Doctor> dataset = new ArrayList<>();


        public Doctor_list_Adapter1(Context context, List<ResDatum_Doctor> list2) {
            this.context = context;
            // Keeps a reference to the caller's list; the activity's list2 and dataset are the
            // same object.
            this.dataset = list2;
        }

        @Override
        public Doctor_list_Adapter1.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemLayout = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.doctor_list_adapter, viewGroup, false);
            return new ViewHolder(itemLayout);
        }

        @Override
        public void onBindViewHolder(final Doctor_list_Adapter1.ViewHolder holder, final int position) {
            final ResDatum_Doctor datum_doctor = dataset.get(position);
            // A null entry leaves the row's views as they were, but the click listeners below are
            // still attached.
            if (datum_doctor != null) {
                if (datum_doctor.getDoctor_booking() != null){
                    // Booking is offered only when doctor_booking is "0"; any other value or null
                    // hides the row's button.
                    if (datum_doctor.getDoctor_booking().equals("0")) {
                        holder.book_boo.setVisibility(View.VISIBLE);
                    } else {
                        holder.book_boo.setVisibility(View.GONE);
                    }
                } else {
                    holder.book_boo.setVisibility(View.GONE);
                }
                // The divider is hidden on the last row only.
                if (position == dataset.size() - 1) {
                    holder.view_line.setVisibility(View.GONE);
                } else {
                    holder.view_line.setVisibility(View.VISIBLE);
                }
                if (datum_doctor.getDoctorName() != null){
                    if (!datum_doctor.getDoctorName().equals("")) {
                        holder.doctor_name.setVisibility(View.VISIBLE);
                        holder.doctor_name.setText(datum_doctor.getDoctorName());
                    } else {
                        holder.doctor_name.setVisibility(View.GONE);
                    }
                } else {
                    holder.doctor_name.setVisibility(View.GONE);
                }
                // Shows the first specialty entry's sub-specialty when it is non-empty. Any
                // exception thrown here, for example by a null sub-specialty, is caught and hides
                // the label.
                try {
                    if (datum_doctor.getSpecialties() != null){
                        if (datum_doctor.getSpecialties().size() > 0) {
                            if (datum_doctor.getSpecialties().get(0) != null) {
                                if (datum_doctor.getSpecialties().get(0).getSpecialty() != null) {
                                    if (!datum_doctor.getSpecialties().get(0).getSubSpecialty().equals("")) {
                                        holder.specialist.setVisibility(View.VISIBLE);
                                        holder.specialist.setText(datum_doctor.getSpecialties().get(0).getSubSpecialty());
                                    } else {
                                        holder.specialist.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                holder.specialist.setVisibility(View.GONE);
                            }
                        }
                        else {
                            holder.specialist.setVisibility(View.GONE);
                        }
                    } else {
                        holder.specialist.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    holder.specialist.setVisibility(View.GONE);
                }

                // Fees are hidden first and shown only when a relation for this clinic and
                // locality has a non-zero fee, so a recycled row does not keep an earlier fee.
                holder.fees_lay.setVisibility(View.GONE);
                if (datum_doctor.getLocality() != null) {

                    if(datum_doctor.getLocality().size() > 0) {
                        // When the clinic response set locality_text, the row shows "locality,
                        // city". Each relation is then checked: the text before the first ", " is
                        // the locality, and a relation matching it after normalization and whose
                        // clinic name equals doc_clinic supplies the fee. Example: "Anna Nagar,
                        // Chennai" gives "Anna Nagar", which matches a relation locality
                        // "AnnaNagar".
                        if (!locality_text.equals("")) {
                            holder.location.setText(locality_text + ", " + city_name_text);
                            try {
                                if (datum_doctor.getRelations() != null) {
                                    for (int j = 0; j < datum_doctor.getRelations().size(); j++){
                                        String _k = "";
                                        try {
                                            StringBuilder oneString = new StringBuilder();
                                            StringBuilder twoString = new StringBuilder();
                                            String string = holder.location.getText().toString();
                                            String[] parts = string.split(", ");
                                            if (parts.length > 1) {
                                                oneString.append(parts[0]);
                                                twoString.append(parts[1]);
                                                _k = oneString.toString();
                                            }
                                            else if (parts.length == 1){
                                                oneString.append(parts[0]);
                                                city_name_text = oneString.toString();
                                            }

                                        } catch (Exception ex) {
                                            //Do Nothing
                                        }
                                        if (datum_doctor.getRelations().get(j).getLocality().replace(" ", "").toLowerCase().
                                                equals(_k.replace(" ", "").toLowerCase())) {
                                            if (doc_clinic.getText().toString().toLowerCase().equals(datum_doctor.getRelations().get(j).getClinicName().toLowerCase())) {

                                                if (datum_doctor.getRelations().get(j).getConsultationFees() != null) {
                                                    // "0", "0.00" and "" count as no fee. Other values
                                                    // are shown as given, without the currency prefix
                                                    // used in the header.
                                                    if(!datum_doctor.getRelations().get(j).getConsultationFees().equals("0") &&
                                                            !datum_doctor.getRelations().get(j).getConsultationFees().equals("0.00") &&
                                                            !datum_doctor.getRelations().get(j).getConsultationFees().isEmpty()) {
                                                        holder.fees_lay.setVisibility(View.VISIBLE);
                                                        holder.fees.setText(datum_doctor.getRelations().get(j).getConsultationFees());
                                                    } else {
                                                        holder.fees_lay.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    holder.fees_lay.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                //Do Nothing
                            }
                        } else {
                            // Without a locality_text, the row walks the doctor's city list and,
                            // for each entry equal to city_name_text (ignoring case), shows the
                            // locality at the same index with that city, so the two lists are read
                            // as parallel. The fee lookup then runs on that text as above.
                            if (datum_doctor.getLocality().get(0) != null) {
                                if (!datum_doctor.getLocality().get(0).equals("")) {
                                    try {
                                        for (int j = 0; j < datum_doctor.getCityName().size(); j++) {

                                            if (datum_doctor.getCityName().get(j).toLowerCase().equals(city_name_text.toLowerCase()) ||
                                                    datum_doctor.getCityName().get(j).equals(city_name_text)) {

                                                holder.location.setVisibility(View.VISIBLE);
                                                if (datum_doctor.getCityName().get(j) != null) {
                                                    holder.location.setText(datum_doctor.getLocality().get(j) + ", " + datum_doctor.getCityName().get(j));
                                                    try {
                                                        if (datum_doctor.getRelations() != null) {
                                                            for (int k = 0; k < datum_doctor.getRelations().size(); k++) {
                                                                String _k = "";
                                                                try {
                                                                    StringBuilder oneString = new StringBuilder();
                                                                    StringBuilder twoString = new StringBuilder();
                                                                    String string = holder.location.getText().toString();
                                                                    String[] parts = string.split(", ");
                                                                    if (parts.length > 1) {
                                                                        oneString.append(parts[0]);
                                                                        twoString.append(parts[1]);
                                                                        _k = oneString.toString();
                                                                    }
                                                                    else if (parts.length == 1){
                                                                        oneString.append(parts[0]);
                                                                        city_name_text = oneString.toString();
                                                                    }
                                                                } catch (Exception ex) {
                                                                    //Do Nothing
                                                                }
                                                                if (datum_doctor.getRelations().get(k).getLocality().replace(" ", "").toLowerCase()
                                                                        .equals(_k.replace(" ", "").toLowerCase()) &&
                                                                        doc_clinic.getText().toString().toLowerCase().
                                                                                equals(datum_doctor.getRelations().get(k).getClinicName().toLowerCase())) {
                                                                    if (datum_doctor.getRelations().get(k).getConsultationFees() != null) {

                                                                        if (!datum_doctor.getRelations().get(k).getConsultationFees().equals("0") &&
                                                                                !datum_doctor.getRelations().get(k).getConsultationFees().equals("0.00") &&
                                                                                !datum_doctor.getRelations().get(k).getConsultationFees().isEmpty()) {
                                                                            holder.fees_lay.setVisibility(View.VISIBLE);
                                                                            holder.fees.setText(datum_doctor.getRelations().get(k).getConsultationFees());
                                                                        } else {
                                                                            holder.fees_lay.setVisibility(View.GONE);
                                                                        }

                                                                    } else {
                                                                        holder.fees_lay.setVisibility(View.GONE);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    } catch (Exception ex) {
                                                        //Do Nothing
                                                    }
                                                }
                                            }
                                        }

                                    } catch (Exception ex) {
                                        // Any exception from the city search, such as an index
                                        // past the end of the locality list, hides the location.
                                        holder.location.setVisibility(View.GONE);
                                    }
                                } else {
                                    holder.location.setVisibility(View.GONE);
                                }
                            } else {
                                holder.location.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // An empty locality list shows only city_name_text.
                        holder.location.setVisibility(View.VISIBLE);
                        holder.location.setText(city_name_text);
                    }
                } else {
                    holder.location.setVisibility(View.GONE);
                }

                if (datum_doctor.getExperienceYears() != null) {
                    // "" and "0" hide the experience; "8" is shown as "8 yrs exp".
                    if (!datum_doctor.getExperienceYears().equals("") && !datum_doctor.getExperienceYears().equals("0")) {
                        holder.experience.setVisibility(View.VISIBLE);
                        holder.experience.setText(datum_doctor.getExperienceYears() + " yrs exp");
                    } else {
                        holder.experience.setVisibility(View.GONE);
                    }
                } else {
                    holder.experience.setVisibility(View.GONE);
                }

                if (datum_doctor.getProfilePhoto() != null) {
                    if (!datum_doctor.getProfilePhoto().equals("")) {
                        // The photo path is appended to AppConfig.doctor_image and loaded at
                        // 200x200 with low priority.
                        Glide.with(getApplicationContext()).load(AppConfig.doctor_image + datum_doctor.getProfilePhoto()).override(200, 200).priority(Priority.LOW).fitCenter().into(holder.clinic_img);
                    } else {
                        holder.clinic_img.setVisibility(View.VISIBLE);
                        holder.clinic_img.setImageResource(R.drawable.default_profile);
                    }
                } else {
                    holder.clinic_img.setImageResource(R.drawable.default_profile);
                }
            }
            // Booking reads the row's "locality, city" text back. The relation whose normalized
            // locality equals that locality gives clin_id; if several match, the last wins. Text
            // without ", " leaves local and city_name as "", so clin_id is only set if a
            // relation's locality normalizes to "".
            holder.book_boo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String city_name = "";
                    String local = "";
                    try {
                        if (holder.location.getText().toString() != null && !holder.location.getText().toString().equals("")) {

                            StringBuilder oneString = new StringBuilder();
                            StringBuilder twoString = new StringBuilder();

                            String string = holder.location.getText().toString();

                            // The location text is "locality, city"
                            String[] parts = string.split(", ");
                            if (parts.length > 1) {
                                oneString.append(parts[0]);
                                // parts[1] is the city; anything after a second ", " is dropped.
                                city_name = twoString.append(parts[1]).toString();
                                local = oneString.toString();
                            }
                        }
                    } catch (Exception ex) {

                    }
                    if (dataset.get(position) != null) {
                        if (dataset.get(position).getRelations() != null) {
                                for (int j = 0; j < dataset.get(position).getRelations().size(); j++) {
                                if (dataset.get(position).getRelations().get(j).getLocality().replace(" ", "").toLowerCase().equals(local.replace(" ", "").toLowerCase())) {
                                    // clin_id is the activity field, so this also changes what the
                                    // main book button sends later.
                                    clin_id = dataset.get(position).getRelations().get(j).getClinicId();
                                }
                            }
                        }
                    }
                    GAUtils.sendEvent(getApplicationContext(),
                            "Doctor Booking",
                            "Booking ClinicFinder Doctors",
                            resData.getDoctorName());

                    Intent intent = new Intent(getApplicationContext(), Time_Slot.class);
                    intent.putExtra("image", datum_doctor.getProfilePhoto());
                    intent.putExtra("name", datum_doctor.getDoctorName());
                    // Locality is sent lower-cased without spaces and the city lower-cased, the
                    // same form the main book button uses.
                    intent.putExtra("locality_txt", local.replace(" ", "").toLowerCase());
                    intent.putExtra("city_name_txt", city_name.toLowerCase());
                    intent.putExtra("clinic_name", doc_clinic.getText().toString().toLowerCase());
                    intent.putExtra("clinic_id", clin_id);
                    intent.putExtra("id", datum_doctor.getId());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                }
            });
            // Tapping a row opens that doctor in doctor mode and passes this clinic's name, so the
            // new screen calls fill_clinic_by_name.
            holder.doc_lis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GAUtils.sendEvent(getApplicationContext(),
                            "Doctor Searches",
                            "Search for Doctor Details",
                            locality_text);
                    Intent m = new Intent(getApplicationContext(), Doc_Details.class);
                    // list2 is the same list as dataset, so position indexes the doctor shown in
                    // this row.
                    m.putExtra("_id", list2.get(position).getId());
                    m.putExtra("city_name_txt", summa_city.getText().toString().toLowerCase());
                    m.putExtra("locality_txt", summa_loc.getText().toString().replace(" ", "").toLowerCase());
                    m.putExtra("clinic_name", doc_clinic.getText().toString().toLowerCase());
                    m.putExtra("comming_for", "doctor");
                    startActivity(m);
                    overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                }
            });
        }

        /**
         * Looks up each row's views once at inflation, so binding does not repeat findViewById
         * calls.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private View itemlayout;
            TextView doctor_name, experience, specialist, fees, location;
            private CircularImageView clinic_img;
            private View view_line;
            private Button book_boo;
            private LinearLayout fees_lay;
            private RelativeLayout doc_lis;

            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                itemlayout = itemLayoutView;
                doctor_name = itemlayout.findViewById(R.id.doctor_name);
                specialist = itemlayout.findViewById(R.id.specialist);
                location = itemlayout.findViewById(R.id.location);
                experience = itemlayout.findViewById(R.id.experience);
                fees = itemlayout.findViewById(R.id.fees);
                fees_lay = itemlayout.findViewById(R.id.fee_lay);

                clinic_img = itemlayout.findViewById(R.id.clinic_img);
                view_line = itemlayout.findViewById(R.id.view_v);
                book_boo = itemlayout.findViewById(R.id.boo_button);
                doc_lis = itemlayout.findViewById(R.id.doc_lis);
            }

        }

        @Override
        public int getItemCount() {
            // Row count is the size of the list passed in; the adapter does not copy it.
            return dataset.size();
        }
    }

    /**
     * Binds every relation whose normalized locality equals locality_text and whose clinic name
     * equals clinic_name, ignoring case. Only the relation side is normalized (lower-cased, then
     * spaces removed), so locality_text must already be in that form. The loop has no break,
     * unlike fill_clinic_by_locality, so each matching relation adds its seven timing entries
     * again.
     */
    private void fill_clinic_by_name() {
        for (int j = 0; j < resData.getRelations().size(); j++) {
            if (!locality_text.equals("")) {
                // Example: locality_text "annanagar" matches a relation locality "Anna Nagar".
                if (locality_text.equals(resData.getRelations().get(j).getLocality().toLowerCase().replace(" ", ""))) {
                    if (clinic_name.toString().toLowerCase().equals(resData.getRelations().get(j).getClinicName().toString().toLowerCase())) {
                        try{
                            clinic_add.setText(resData.getRelations().get(j).getStreetAddress() + ", " + resData.getRelations().get(j).getLocality() + ", " + resData.getRelations().get(j).getCityName());
                            summa_city.setText(resData.getRelations().get(j).getCityName());
                            summa_loc.setText(resData.getRelations().get(j).getLocality());
                        }catch (Exception ex) {
                            //Do Nothing
                        }
                        try {
                            doc_clinic.setText(resData.getRelations().get(j).getClinicName());
                        } catch (Exception ex) {
                            //Do Nothing
                        }
                        // Stored for the booking intents; it stays "" when no relation matches.
                        clin_id = resData.getRelations().get(j).getClinicId();
                        try {
                            if (resData.getRelations().get(j).getLandmark() != null){
                                if (!resData.getRelations().get(j).getLandmark().isEmpty()) {
                                    clinic_land.setText("Landmark : " + resData.getRelations().get(j).getLandmark());
                                    clinic_land.setVisibility(View.VISIBLE);
                                } else {
                                    clinic_land.setVisibility(View.GONE);
                                }
                            } else {
                                clinic_land.setVisibility(View.GONE);
                            }
                        } catch (Exception ex) {
                            //Do Nothing
                        }
                        // Builds the bulleted services text in servs and lastString, the same way
                        // as the clinic response.
                        if (resData.getRelations().get(j).getServices() != null){
                            if (resData.getRelations().get(j).getServices().size() > 0) {
                                servicelay.setVisibility(View.VISIBLE);
                                for (int k = 0; k < resData.getRelations().get(j).getServices().size(); k++) {
                                    if (k != resData.getRelations().get(j).getServices().size() - 1) {
                                        servs += "•  " + resData.getRelations().get(j).getServices().get(k) + "\n";
                                    } else {
                                        lastString = "•  " + resData.getRelations().get(j).getServices().get(k);
                                    }
                                }
                                service.setVisibility(View.VISIBLE);
                                service.setText(servs + lastString);
                            } else {
                                servicelay.setVisibility(View.GONE);
                            }
                        } else {
                            servicelay.setVisibility(View.GONE);
                        }
                        // A real fee is shown with the R.string.Rs prefix, e.g. "500" gives that
                        // prefix, a space and 500. "0", "0.00" and "" hide both the fee and its
                        // heading; a null fee leaves both unchanged.
                        if (resData.getRelations().get(j).getConsultationFees() != null){
                            if(!resData.getRelations().get(j).getConsultationFees().equals("0") &&
                                    !resData.getRelations().get(j).getConsultationFees().equals("0.00") &&
                                    !resData.getRelations().get(j).getConsultationFees().isEmpty()) {
                                doc_fees.setText(getResources().getString(R.string.Rs) + " " + resData.getRelations().get(j).getConsultationFees());
                            } else {
                                doc_fees.setVisibility(View.GONE);
                                fees_heading.setVisibility(View.GONE);
                            }
                        }
                        // The services text is rewritten on every pass, so the last pass wins:
                        // popular services, a newline, then every non-popular one. Example:
                        // services ["X"] and non-popular ["P", "Q"] end as "•  X\n•  P\n•  Q".
                        if (resData.getRelations().get(j).getNonPopularServices() != null){
                            if (resData.getRelations().get(j).getNonPopularServices().size() > 0) {
                                servicelay.setVisibility(View.VISIBLE);
                                String npServs = "", npLast = "";
                                for (int k = 0; k < resData.getRelations().get(j).getNonPopularServices().size(); k++) {
                                    if (k != resData.getRelations().get(j).getNonPopularServices().size() - 1) {
                                        npServs += "•  " + resData.getRelations().get(j).getNonPopularServices().get(k) + "\n";
                                    } else {
                                        npLast = "•  " + resData.getRelations().get(j).getNonPopularServices().get(k);
                                    }
                                    if (resData.getRelations().get(j).getServices() != null){
                                        if (resData.getRelations().get(j).getServices().size() > 0) {
                                            service.setVisibility(View.VISIBLE);
                                            service.setText(servs + lastString + "\n" +
                                                    npServs + npLast);
                                        } else {
                                            service.setVisibility(View.VISIBLE);
                                            service.setText(npServs + npLast);
                                        }
                                    } else {
                                        service.setVisibility(View.VISIBLE);
                                        service.setText(npServs + npLast);
                                        if ((resData.getRelations().get(j).getServices() == null || resData.getRelations().get(j).getServices().size() == 0) &&
                                                resData.getRelations().get(j).getNonPopularServices().size() == 0   ) {
                                            servicelay.setVisibility(View.GONE);
                                        } else {
                                            servicelay.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        }
                        // Stored coordinates for the relation that was bound.
                        latitude_val = resData.getRelations().get(j).getLatitude();
                        longitude = resData.getRelations().get(j).getLongitude();

                        // Fills morning with session 1 of Monday through Sunday, then evning with
                        // session 2 in the same order, one entry per day. A null or empty start
                        // time, or a ParseException, adds the fixed literal instead, so each list
                        // still grows by exactly seven and indexes stay aligned with week.
                        if (resData.getRelations().get(j).getVisitTimings() != null){
                            if (resData.getRelations().get(j).getVisitTimings().getMonday().getSession1StartTime() != null) {
                                if (!resData.getRelations().get(j).getVisitTimings().getMonday().getSession1StartTime().equals("")) {
                                    try {
                                        // "H:mm" is read and "hh:mm a" written, e.g. "9:00"
                                        // becomes "09:00 AM" and "17:30" becomes "05:30 PM". No
                                        // locale is given, so the device's default locale decides
                                        // the AM/PM text.
                                        SimpleDateFormat displayFormat = new SimpleDateFormat("H:mm");
                                        Date date_x = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getMonday().getSession1StartTime());
                                        Date date_y = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getMonday().getSession1EndTime());
                                        morning.add(new SimpleDateFormat("hh:mm a").format(date_x) + " - " + new SimpleDateFormat("hh:mm a").format(date_y));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                        morning.add("Dhoni");
                                    }
                                } else {
                                    morning.add("Dhoni");
                                }
                            } else {
                                morning.add("Dhoni");
                            }
                            if (resData.getRelations().get(j).getVisitTimings().getTuesday().getSession1StartTime() != null) {
                                if (!resData.getRelations().get(j).getVisitTimings().getTuesday().getSession1StartTime().equals("")) {
                                    try {
                                        SimpleDateFormat displayFormat = new SimpleDateFormat("H:mm");
                                        Date date_x = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getTuesday().getSession1StartTime());
                                        Date date_y = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getTuesday().getSession1EndTime());
                                        morning.add(new SimpleDateFormat("hh:mm a").format(date_x) + " - " + new SimpleDateFormat("hh:mm a").format(date_y));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                        morning.add("Dhoni");
                                    }
                                } else {
                                    morning.add("Dhoni");
                                }
                            } else {
                                morning.add("Dhoni");
                            }
                            if (resData.getRelations().get(j).getVisitTimings().getWednesday().getSession1StartTime() != null) {
                                if (!resData.getRelations().get(j).getVisitTimings().getWednesday().getSession1StartTime().equals("")) {
                                    try {
                                        SimpleDateFormat displayFormat = new SimpleDateFormat("H:mm");
                                        Date date_x = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getWednesday().getSession1StartTime());
                                        Date date_y = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getWednesday().getSession1EndTime());
                                        morning.add(new SimpleDateFormat("hh:mm a").format(date_x) + " - " + new SimpleDateFormat("hh:mm a").format(date_y));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                        morning.add("Dhoni");
                                    }
                                } else {
                                    morning.add("Dhoni");
                                }
                            } else {
                                morning.add("Dhoni");
                            }
                            if (resData.getRelations().get(j).getVisitTimings().getThursday().getSession1StartTime() != null) {
                                if (!resData.getRelations().get(j).getVisitTimings().getThursday().getSession1StartTime().equals("")) {
                                    try {
                                        SimpleDateFormat displayFormat = new SimpleDateFormat("H:mm");
                                        Date date_x = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getThursday().getSession1StartTime());
                                        Date date_y = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getThursday().getSession1EndTime());
                                        morning.add(new SimpleDateFormat("hh:mm a").format(date_x) + " - " + new SimpleDateFormat("hh:mm a").format(date_y));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                        morning.add("Dhoni");
                                    }
                                } else {
                                    morning.add("Dhoni");
                                }
                            } else {
                                morning.add("Dhoni");
                            }
                            if (resData.getRelations().get(j).getVisitTimings().getFriday().getSession1StartTime() != null) {
                                if (!resData.getRelations().get(j).getVisitTimings().getFriday().getSession1StartTime().equals("")) {
                                    try {
                                        SimpleDateFormat displayFormat = new SimpleDateFormat("H:mm");
                                        Date date_x = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getFriday().getSession1StartTime());
                                        Date date_y = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getFriday().getSession1EndTime());
                                        morning.add(new SimpleDateFormat("hh:mm a").format(date_x) + " - " + new SimpleDateFormat("hh:mm a").format(date_y));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                        morning.add("Dhoni");
                                    }
                                } else {
                                    morning.add("Dhoni");
                                }
                            } else {
                                morning.add("Dhoni");
                            }
                            if (resData.getRelations().get(j).getVisitTimings().getSaturday().getSession1StartTime() != null) {
                                if (!resData.getRelations().get(j).getVisitTimings().getSaturday().getSession1StartTime().equals("")) {
                                    try {
                                        SimpleDateFormat displayFormat = new SimpleDateFormat("H:mm");
                                        Date date_x = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getSaturday().getSession1StartTime());
                                        Date date_y = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getSaturday().getSession1EndTime());
                                        morning.add(new SimpleDateFormat("hh:mm a").format(date_x) + " - " + new SimpleDateFormat("hh:mm a").format(date_y));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                        morning.add("Dhoni");
                                    }
                                } else {
                                    morning.add("Dhoni");
                                }
                            } else {
                                morning.add("Dhoni");
                            }
                            if (resData.getRelations().get(j).getVisitTimings().getSunday().getSession1StartTime() != null) {
                                if (!resData.getRelations().get(j).getVisitTimings().getSunday().getSession1StartTime().equals("")) {
                                    try {
                                        SimpleDateFormat displayFormat = new SimpleDateFormat("H:mm");
                                        Date date_x = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getSunday().getSession1StartTime());
                                        Date date_y = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getSunday().getSession1EndTime());
                                        morning.add(new SimpleDateFormat("hh:mm a").format(date_x) + " - " + new SimpleDateFormat("hh:mm a").format(date_y));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                        morning.add("Dhoni");
                                    }
                                } else {
                                    morning.add("Dhoni");
                                }
                            } else {
                                morning.add("Dhoni");
                            }
                            // Session 2 follows, into evning, in the same Monday-to-Sunday order.
                            if (resData.getRelations().get(j).getVisitTimings().getMonday().getSession2StartTime() != null) {
                                if (!resData.getRelations().get(j).getVisitTimings().getMonday().getSession2StartTime().equals("")) {
                                    try {
                                        SimpleDateFormat displayFormat = new SimpleDateFormat("H:mm");
                                        Date date_x = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getMonday().getSession2StartTime());
                                        Date date_y = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getMonday().getSession2EndTime());
                                        evning.add(new SimpleDateFormat("hh:mm a").format(date_x) + " - " + new SimpleDateFormat("hh:mm a").format(date_y));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                        evning.add("Dhoni");
                                    }
                                } else {
                                    evning.add("Dhoni");
                                }
                            } else {
                                evning.add("Dhoni");
                            }
                            if (resData.getRelations().get(j).getVisitTimings().getTuesday().getSession2StartTime() != null) {
                                if (!resData.getRelations().get(j).getVisitTimings().getTuesday().getSession2StartTime().equals("")) {
                                    try {
                                        SimpleDateFormat displayFormat = new SimpleDateFormat("H:mm");
                                        Date date_x = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getTuesday().getSession2StartTime());
                                        Date date_y = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getTuesday().getSession2EndTime());
                                        evning.add(new SimpleDateFormat("hh:mm a").format(date_x) + " - " + new SimpleDateFormat("hh:mm a").format(date_y));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                        evning.add("Dhoni");
                                    }
                                } else {
                                    evning.add("Dhoni");
                                }
                            } else {
                                evning.add("Dhoni");
                            }
                            if (resData.getRelations().get(j).getVisitTimings().getWednesday().getSession2StartTime() != null) {
                                if (!resData.getRelations().get(j).getVisitTimings().getWednesday().getSession2StartTime().equals("")) {
                                    try {
                                        SimpleDateFormat displayFormat = new SimpleDateFormat("H:mm");
                                        Date date_x = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getWednesday().getSession2StartTime());
                                        Date date_y = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getWednesday().getSession2EndTime());
                                        evning.add(new SimpleDateFormat("hh:mm a").format(date_x) + " - " + new SimpleDateFormat("hh:mm a").format(date_y));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                        evning.add("Dhoni");
                                    }
                                } else {
                                    evning.add("Dhoni");
                                }
                            } else {
                                evning.add("Dhoni");
                            }
                            if (resData.getRelations().get(j).getVisitTimings().getThursday().getSession2StartTime() != null) {
                                if (!resData.getRelations().get(j).getVisitTimings().getThursday().getSession2StartTime().equals("")) {
                                    try {
                                        SimpleDateFormat displayFormat = new SimpleDateFormat("H:mm");
                                        Date date_x = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getThursday().getSession2StartTime());
                                        Date date_y = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getThursday().getSession2EndTime());
                                        evning.add(new SimpleDateFormat("hh:mm a").format(date_x) + " - " + new SimpleDateFormat("hh:mm a").format(date_y));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                        evning.add("Dhoni");
                                    }
                                } else {
                                    evning.add("Dhoni");
                                }
                            } else {
                                evning.add("Dhoni");
                            }
                            if (resData.getRelations().get(j).getVisitTimings().getFriday().getSession2StartTime() != null) {
                                if (!resData.getRelations().get(j).getVisitTimings().getFriday().getSession2StartTime().equals("")) {
                                    try {
                                        SimpleDateFormat displayFormat = new SimpleDateFormat("H:mm");
                                        Date date_x = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getFriday().getSession2StartTime());
                                        Date date_y = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getFriday().getSession2EndTime());
                                        evning.add(new SimpleDateFormat("hh:mm a").format(date_x) + " - " + new SimpleDateFormat("hh:mm a").format(date_y));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                        evning.add("Dhoni");
                                    }
                                } else {
                                    evning.add("Dhoni");
                                }
                            } else {
                                evning.add("Dhoni");
                            }
                            if (resData.getRelations().get(j).getVisitTimings().getSaturday().getSession2StartTime() != null) {
                                if (!resData.getRelations().get(j).getVisitTimings().getSaturday().getSession2StartTime().equals("")) {
                                    try {
                                        SimpleDateFormat displayFormat = new SimpleDateFormat("H:mm");
                                        Date date_x = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getSaturday().getSession2StartTime());
                                        Date date_y = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getSaturday().getSession2EndTime());
                                        evning.add(new SimpleDateFormat("hh:mm a").format(date_x) + " - " + new SimpleDateFormat("hh:mm a").format(date_y));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                        evning.add("Dhoni");
                                    }
                                } else {
                                    evning.add("Dhoni");
                                }
                            } else {
                                evning.add("Dhoni");
                            }
                            if (resData.getRelations().get(j).getVisitTimings().getSunday().getSession2StartTime() != null) {
                                if (!resData.getRelations().get(j).getVisitTimings().getSunday().getSession2StartTime().equals("")) {
                                    try {
                                        SimpleDateFormat displayFormat = new SimpleDateFormat("H:mm");
                                        Date date_x = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getSunday().getSession2StartTime());
                                        Date date_y = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getSunday().getSession2EndTime());
                                        evning.add(new SimpleDateFormat("hh:mm a").format(date_x) + " - " + new SimpleDateFormat("hh:mm a").format(date_y));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                        evning.add("Dhoni");
                                    }
                                } else {
                                    evning.add("Dhoni");
                                }
                            } else {
                                evning.add("Dhoni");
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Same binding as fill_clinic_by_name, but only the locality has to match. The break after the
     * first match means exactly one relation is bound and morning and evning grow by seven entries
     * at most.
     */
    private void fill_clinic_by_locality() {
        for (int j = 0; j < resData.getRelations().size(); j++) {
            if(!locality_text.equals("")) {
                // locality_text must already be lower-cased without spaces; only the relation side
                // is normalized here.
                if (locality_text.equals(resData.getRelations().get(j).getLocality().toLowerCase().replace(" ", ""))) {
                    try {
                        doc_clinic.setText(resData.getRelations().get(j).getClinicName());
                    } catch (Exception ex) {
                        //Do Nothing
                    }
                    // clin_id comes from the first relation in this locality.
                    clin_id = resData.getRelations().get(j).getClinicId();
                    try {
                        clinic_add.setText(resData.getRelations().get(j).getStreetAddress() + ", " + resData.getRelations().get(j).getLocality() + ", " + resData.getRelations().get(j).getCityName());
                        summa_city.setText(resData.getRelations().get(j).getCityName());
                        summa_loc.setText(resData.getRelations().get(j).getLocality());
                    } catch (Exception ex) {
                        //Do Nothing

                    }
                    try {
                        if (resData.getRelations().get(j).getLandmark() != null){
                            if (!resData.getRelations().get(j).getLandmark().isEmpty()) {
                                clinic_land.setText("Landmark : " + resData.getRelations().get(j).getLandmark());
                                clinic_land.setVisibility(View.VISIBLE);
                            } else {
                                clinic_land.setVisibility(View.GONE);
                            }
                        } else {
                            clinic_land.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        //Do Nothing
                    }
                    // Same bulleted services text as the clinic response, added to the servs
                    // field.
                    if (resData.getRelations().get(j).getServices() != null){
                        if (resData.getRelations().get(j).getServices().size() > 0) {
                            servicelay.setVisibility(View.VISIBLE);
                            for (int k = 0; k < resData.getRelations().get(j).getServices().size(); k++) {
                                if (k != resData.getRelations().get(j).getServices().size() - 1) {
                                    servs += "•  " + resData.getRelations().get(j).getServices().get(k) + "\n";
                                } else {
                                    lastString = "•  " + resData.getRelations().get(j).getServices().get(k);
                                }
                            }
                            service.setVisibility(View.VISIBLE);
                            service.setText(servs + lastString);
                        } else {
                            servicelay.setVisibility(View.GONE);
                        }
                    } else {
                        servicelay.setVisibility(View.GONE);
                    }
                    // Fee display follows the same rules as fill_clinic_by_name: a real fee with
                    // the R.string.Rs prefix, while "0", "0.00" or "" hide the fee and its
                    // heading.
                    if (resData.getRelations().get(j).getConsultationFees() != null){
                        if(!resData.getRelations().get(j).getConsultationFees().equals("0") &&
                                !resData.getRelations().get(j).getConsultationFees().equals("0.00") &&
                                !resData.getRelations().get(j).getConsultationFees().isEmpty()) {
                            doc_fees.setText(getResources().getString(R.string.Rs) + " " + resData.getRelations().get(j).getConsultationFees());
                        } else {
                            doc_fees.setVisibility(View.GONE);
                            fees_heading.setVisibility(View.GONE);
                        }
                    }
                    // Non-popular services are appended after the popular ones; the text is
                    // rewritten each pass and the last pass holds them all.
                    if (resData.getRelations().get(j).getNonPopularServices() != null){
                        if (resData.getRelations().get(j).getNonPopularServices().size() > 0) {
                            servicelay.setVisibility(View.VISIBLE);
                            String npServs = "", npLast = "";
                            for (int k = 0; k < resData.getRelations().get(j).getNonPopularServices().size(); k++) {
                                if (k != resData.getRelations().get(j).getNonPopularServices().size() - 1) {
                                    npServs += "•  " + resData.getRelations().get(j).getNonPopularServices().get(k) + "\n";
                                } else {
                                    npLast = "•  " + resData.getRelations().get(j).getNonPopularServices().get(k);
                                }
                                if (resData.getRelations().get(j).getServices() != null){
                                    if (resData.getRelations().get(j).getServices().size() > 0) {
                                        service.setVisibility(View.VISIBLE);
                                        service.setText(servs + lastString + "\n" +
                                                npServs + npLast);
                                    } else {
                                        service.setVisibility(View.VISIBLE);
                                        service.setText(npServs + npLast);
                                    }
                                } else {
                                    service.setVisibility(View.VISIBLE);
                                    service.setText(npServs + npLast);
                                    if ((resData.getRelations().get(j).getServices() == null || resData.getRelations().get(j).getServices().size() == 0) &&
                                            resData.getRelations().get(j).getNonPopularServices().size() == 0   ) {
                                        servicelay.setVisibility(View.GONE);
                                    } else {
                                        servicelay.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }
                    latitude_val = resData.getRelations().get(j).getLatitude();
                    longitude = resData.getRelations().get(j).getLongitude();

                    // Same timing conversion as fill_clinic_by_name: seven session-1 entries into
                    // morning, then seven session-2 entries into evning, with the fixed literal
                    // for any day that is missing or does not parse.
                    if (resData.getRelations().get(j).getVisitTimings() != null){
                        if (resData.getRelations().get(j).getVisitTimings().getMonday().getSession1StartTime() != null) {
                            if (!resData.getRelations().get(j).getVisitTimings().getMonday().getSession1StartTime().equals("")) {
                                try {
                                    SimpleDateFormat displayFormat = new SimpleDateFormat("H:mm");
                                    Date date_x = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getMonday().getSession1StartTime());
                                    Date date_y = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getMonday().getSession1EndTime());
                                    morning.add(new SimpleDateFormat("hh:mm a").format(date_x) + " - " + new SimpleDateFormat("hh:mm a").format(date_y));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    morning.add("Dhoni");
                                }
                            } else {
                                morning.add("Dhoni");
                            }
                        } else {
                            morning.add("Dhoni");
                        }
                        if (resData.getRelations().get(j).getVisitTimings().getTuesday().getSession1StartTime() != null) {
                            if (!resData.getRelations().get(j).getVisitTimings().getTuesday().getSession1StartTime().equals("")) {
                                try {
                                    SimpleDateFormat displayFormat = new SimpleDateFormat("H:mm");
                                    Date date_x = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getTuesday().getSession1StartTime());
                                    Date date_y = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getTuesday().getSession1EndTime());
                                    morning.add(new SimpleDateFormat("hh:mm a").format(date_x) + " - " + new SimpleDateFormat("hh:mm a").format(date_y));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    morning.add("Dhoni");
                                }
                            } else {
                                morning.add("Dhoni");
                            }
                        } else {
                            morning.add("Dhoni");
                        }
                        if (resData.getRelations().get(j).getVisitTimings().getWednesday().getSession1StartTime() != null) {
                            if (!resData.getRelations().get(j).getVisitTimings().getWednesday().getSession1StartTime().equals("")) {
                                try {
                                    SimpleDateFormat displayFormat = new SimpleDateFormat("H:mm");
                                    Date date_x = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getWednesday().getSession1StartTime());
                                    Date date_y = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getWednesday().getSession1EndTime());
                                    morning.add(new SimpleDateFormat("hh:mm a").format(date_x) + " - " + new SimpleDateFormat("hh:mm a").format(date_y));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    morning.add("Dhoni");
                                }
                            } else {
                                morning.add("Dhoni");
                            }
                        } else {
                            morning.add("Dhoni");
                        }
                        if (resData.getRelations().get(j).getVisitTimings().getThursday().getSession1StartTime() != null) {
                            if (!resData.getRelations().get(j).getVisitTimings().getThursday().getSession1StartTime().equals("")) {
                                try {
                                    SimpleDateFormat displayFormat = new SimpleDateFormat("H:mm");
                                    Date date_x = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getThursday().getSession1StartTime());
                                    Date date_y = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getThursday().getSession1EndTime());
                                    morning.add(new SimpleDateFormat("hh:mm a").format(date_x) + " - " + new SimpleDateFormat("hh:mm a").format(date_y));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    morning.add("Dhoni");
                                }
                            } else {
                                morning.add("Dhoni");
                            }
                        } else {
                            morning.add("Dhoni");
                        }
                        if (resData.getRelations().get(j).getVisitTimings().getFriday().getSession1StartTime() != null) {
                            if (!resData.getRelations().get(j).getVisitTimings().getFriday().getSession1StartTime().equals("")) {
                                try {
                                    SimpleDateFormat displayFormat = new SimpleDateFormat("H:mm");
                                    Date date_x = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getFriday().getSession1StartTime());
                                    Date date_y = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getFriday().getSession1EndTime());
                                    morning.add(new SimpleDateFormat("hh:mm a").format(date_x) + " - " + new SimpleDateFormat("hh:mm a").format(date_y));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    morning.add("Dhoni");
                                }
                            } else {
                                morning.add("Dhoni");
                            }
                        } else {
                            morning.add("Dhoni");
                        }
                        if (resData.getRelations().get(j).getVisitTimings().getSaturday().getSession1StartTime() != null) {
                            if (!resData.getRelations().get(j).getVisitTimings().getSaturday().getSession1StartTime().equals("")) {
                                try {
                                    SimpleDateFormat displayFormat = new SimpleDateFormat("H:mm");
                                    Date date_x = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getSaturday().getSession1StartTime());
                                    Date date_y = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getSaturday().getSession1EndTime());
                                    morning.add(new SimpleDateFormat("hh:mm a").format(date_x) + " - " + new SimpleDateFormat("hh:mm a").format(date_y));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    morning.add("Dhoni");
                                }
                            } else {
                                morning.add("Dhoni");
                            }
                        } else {
                            morning.add("Dhoni");
                        }
                        if (resData.getRelations().get(j).getVisitTimings().getSunday().getSession1StartTime() != null) {
                            if (!resData.getRelations().get(j).getVisitTimings().getSunday().getSession1StartTime().equals("")) {
                                try {
                                    SimpleDateFormat displayFormat = new SimpleDateFormat("H:mm");
                                    Date date_x = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getSunday().getSession1StartTime());
                                    Date date_y = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getSunday().getSession1EndTime());
                                    morning.add(new SimpleDateFormat("hh:mm a").format(date_x) + " - " + new SimpleDateFormat("hh:mm a").format(date_y));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    morning.add("Dhoni");
                                }
                            } else {
                                morning.add("Dhoni");
                            }
                        } else {
                            morning.add("Dhoni");
                        }
                        // Session 2 entries start here and go into evning.
                        if (resData.getRelations().get(j).getVisitTimings().getMonday().getSession2StartTime() != null) {
                            if (!resData.getRelations().get(j).getVisitTimings().getMonday().getSession2StartTime().equals("")) {
                                try {
                                    SimpleDateFormat displayFormat = new SimpleDateFormat("H:mm");
                                    Date date_x = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getMonday().getSession2StartTime());
                                    Date date_y = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getMonday().getSession2EndTime());
                                    evning.add(new SimpleDateFormat("hh:mm a").format(date_x) + " - " + new SimpleDateFormat("hh:mm a").format(date_y));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    evning.add("Dhoni");
                                }
                            } else {
                                evning.add("Dhoni");
                            }
                        } else {
                            evning.add("Dhoni");
                        }
                        if (resData.getRelations().get(j).getVisitTimings().getTuesday().getSession2StartTime() != null) {
                            if (!resData.getRelations().get(j).getVisitTimings().getTuesday().getSession2StartTime().equals("")) {
                                try {
                                    SimpleDateFormat displayFormat = new SimpleDateFormat("H:mm");
                                    Date date_x = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getTuesday().getSession2StartTime());
                                    Date date_y = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getTuesday().getSession2EndTime());
                                    evning.add(new SimpleDateFormat("hh:mm a").format(date_x) + " - " + new SimpleDateFormat("hh:mm a").format(date_y));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    evning.add("Dhoni");
                                }
                            } else {
                                evning.add("Dhoni");
                            }
                        } else {
                            evning.add("Dhoni");
                        }
                        if (resData.getRelations().get(j).getVisitTimings().getWednesday().getSession2StartTime() != null) {
                            if (!resData.getRelations().get(j).getVisitTimings().getWednesday().getSession2StartTime().equals("")) {
                                try {
                                    SimpleDateFormat displayFormat = new SimpleDateFormat("H:mm");
                                    Date date_x = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getWednesday().getSession2StartTime());
                                    Date date_y = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getWednesday().getSession2EndTime());
                                    evning.add(new SimpleDateFormat("hh:mm a").format(date_x) + " - " + new SimpleDateFormat("hh:mm a").format(date_y));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    evning.add("Dhoni");
                                }
                            } else {
                                evning.add("Dhoni");
                            }
                        } else {
                            evning.add("Dhoni");
                        }
                        if (resData.getRelations().get(j).getVisitTimings().getThursday().getSession2StartTime() != null) {
                            if (!resData.getRelations().get(j).getVisitTimings().getThursday().getSession2StartTime().equals("")) {
                                try {
                                    SimpleDateFormat displayFormat = new SimpleDateFormat("H:mm");
                                    Date date_x = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getThursday().getSession2StartTime());
                                    Date date_y = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getThursday().getSession2EndTime());
                                    evning.add(new SimpleDateFormat("hh:mm a").format(date_x) + " - " + new SimpleDateFormat("hh:mm a").format(date_y));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    evning.add("Dhoni");
                                }
                            } else {
                                evning.add("Dhoni");
                            }
                        } else {
                            evning.add("Dhoni");
                        }
                        if (resData.getRelations().get(j).getVisitTimings().getFriday().getSession2StartTime() != null) {
                            if (!resData.getRelations().get(j).getVisitTimings().getFriday().getSession2StartTime().equals("")) {
                                try {
                                    SimpleDateFormat displayFormat = new SimpleDateFormat("H:mm");
                                    Date date_x = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getFriday().getSession2StartTime());
                                    Date date_y = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getFriday().getSession2EndTime());
                                    evning.add(new SimpleDateFormat("hh:mm a").format(date_x) + " - " + new SimpleDateFormat("hh:mm a").format(date_y));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    evning.add("Dhoni");
                                }
                            } else {
                                evning.add("Dhoni");
                            }
                        } else {
                            evning.add("Dhoni");
                        }
                        if (resData.getRelations().get(j).getVisitTimings().getSaturday().getSession2StartTime() != null) {
                            if (!resData.getRelations().get(j).getVisitTimings().getSaturday().getSession2StartTime().equals("")) {
                                try {
                                    SimpleDateFormat displayFormat = new SimpleDateFormat("H:mm");
                                    Date date_x = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getSaturday().getSession2StartTime());
                                    Date date_y = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getSaturday().getSession2EndTime());
                                    evning.add(new SimpleDateFormat("hh:mm a").format(date_x) + " - " + new SimpleDateFormat("hh:mm a").format(date_y));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    evning.add("Dhoni");
                                }
                            } else {
                                evning.add("Dhoni");
                            }
                        } else {
                            evning.add("Dhoni");
                        }
                        if (resData.getRelations().get(j).getVisitTimings().getSunday().getSession2StartTime() != null) {
                            if (!resData.getRelations().get(j).getVisitTimings().getSunday().getSession2StartTime().equals("")) {
                                try {
                                    SimpleDateFormat displayFormat = new SimpleDateFormat("H:mm");
                                    Date date_x = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getSunday().getSession2StartTime());
                                    Date date_y = displayFormat.parse(resData.getRelations().get(j).getVisitTimings().getSunday().getSession2EndTime());
                                    evning.add(new SimpleDateFormat("hh:mm a").format(date_x) + " - " + new SimpleDateFormat("hh:mm a").format(date_y));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    evning.add("Dhoni");
                                }
                            } else {
                                evning.add("Dhoni");
                            }
                        } else {
                            evning.add("Dhoni");
                        }

                    }
                    // Ends the loop after the first locality match, so later relations in the same
                    // locality are not bound.
                    break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reverse slide, matching the right-to-left slide used when the screens here are opened.
        this.overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
    }

    /**
     * Receives fixes from the platform's LocationManager and shows each one.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            location = fix;
            // The update time is formatted with the default locale's time style at the moment the
            // fix is received, not the fix's own timestamp.
            mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
            updateUi();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * Registers the listener with every enabled provider, at most one update per 10 seconds and no
     * minimum distance. It also pushes the newest last-known fix at once. Example: a gps fix
     * stamped 1000 and a network fix stamped 2000 give the network fix.
     */
    private void startLocationUpdates() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Without a LocationManager the method returns and nothing is registered.
        if (locationManager == null) {
            return;
        }
        try {
            Location lastKnown = null;
            for (String provider : locationManager.getProviders(true)) {
                // This overload delivers updates on the calling thread's looper; callers here run
                // on the main thread.
                locationManager.requestLocationUpdates(provider, 10000, 0, locationListener);
                Location fix = locationManager.getLastKnownLocation(provider);
                if (fix != null && (lastKnown == null || fix.getTime() > lastKnown.getTime())) {
                    lastKnown = fix;
                }
            }
            if (lastKnown != null) {
                locationListener.onLocationChanged(lastKnown);
            }
        } catch (SecurityException e) {
            requestLocationPermission();
        }
    }

    private void stopLocationUpdates() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            // Removes the single listener from every provider it was registered with.
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * Shows the shared loading dialog, then sends the stored user id, the booking id from
     * "cancel_id" and the chosen reason. The dialog is dismissed when a response body arrives
     * or the request fails.
     */
    private void cancelAppointment() {
        d.show();
        // User id saved under PrefsHelper.MnId, or "" when nothing is stored.
        String userId = PrefsHelper.readString(getApplicationContext(),PrefsHelper.MnId, "");
        new App_Update();
        String _versionname = App_Update.MN_D;
        Call<Clinic_main> call1 = apiService.cancel_aapt(userId, _id_cancel, cancel_re, _versionname);
        call1.enqueue(new Callback<Clinic_main>() {
            @Override
            public void onResponse(Call<Clinic_main> call, Response<Clinic_main> response) {
                if(response != null){
                    // A 403 returns without dismissing the loading dialog or showing a message.
                    if (response.code() == 403) {
                        // Forbidden responses are ignored.
                    } else {
                        Clinic_main clinic_main = response.body();
                        if (clinic_main != null) {
                            d.dismiss();
                            // Status "1" switches the button to "Re Book", so the next tap takes
                            // the booking branch instead of opening the dialog again.
                            if (clinic_main.getStatus().equals("1")) {
                                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Appointment cancelled successfully!", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED);
                                snackbar.show();
                                book_buton.setText("Re Book");
                            } else {
                                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Error Occur", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED);
                                snackbar.show();
                            }
                        } else {
                            d.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Clinic_main> call, Throwable t) {
                // Failure dismisses the loading dialog first, then shows a toast; the button text
                // is unchanged.
                d.dismiss();
                Toast.makeText(getApplicationContext(), "Error occur try again latter", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
