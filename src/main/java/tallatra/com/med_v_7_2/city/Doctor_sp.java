/*
 * Shows a searchable, paged list of either doctors or clinics for one city and locality, and the
 * "comming_for" launch extra picks which one. onCreate reads the launch extras and wires up the
 * debounced search box, voice search, filter callback and area picker. onResume reads the saved
 * area and starts the first load while needsReload is "1". Each trigger sets pageNumber, loadMode
 * and hasMore before it calls loadDoctors or loadClinics, whose callbacks either build a new
 * adapter or append a page to the shared list. Adapters fetch later pages through loadNextPage
 * when their last row binds, and requestSeq and pageLoading hold back stale or repeated responses.
 */
package tallatra.com.med_v_7_2.city;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import tallatra.com.R;
import tallatra.com.med_v_7_2.App_Update;
import tallatra.com.med_v_7_2.cache.HidingScrollListener;
import tallatra.com.med_v_7_2.doctor.Doc_Details;
import tallatra.com.med_v_7_2.doctor.Time_Slot;
import tallatra.com.med_v_7_2.doctor_data.CircularImageView;
import tallatra.com.med_v_7_2.doctor_detail_param.Clinic_main;
import tallatra.com.med_v_7_2.doctor_detail_param.Detail_main_model;
import tallatra.com.med_v_7_2.doctor_detail_param.Relation;
import tallatra.com.med_v_7_2.doctor_detail_param.ResDatum_Doctor;
import tallatra.com.med_v_7_2.doctor_detail_param.Specialty;
import tallatra.com.med_v_7_2.full_screen.FullScreenDialogFragment;
import tallatra.com.med_v_7_2.full_screen.Full_d_Fragment;
import tallatra.com.med_v_7_2.full_screen.Location_filter;
import tallatra.com.med_v_7_2.full_screen.Speciality_filter;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.util.PrefsHelper;
import tallatra.com.crash.CrashReportHandler;
import tallatra.com.medc_13.AppConfig;
import tallatra.com.cart.GAUtils;
import tallatra.com.network.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is registered as the filter dialog's confirm and discard listener, but those three
 * callbacks have no body. Filter choices reach the list through the callback registered with
 * Full_d_Fragment.doctro_fill in onCreate.
 */
public class Doctor_sp extends AppCompatActivity implements FullScreenDialogFragment.OnConfirmListener, FullScreenDialogFragment.OnDiscardFromExtraActionListener,
        FullScreenDialogFragment.OnDiscardListener {
    private Activity activity;
    private AutoCompleteTextView searchView;
    private ProgressBar progressBar;
    private ImageView speakButton;
    private RecyclerView.LayoutManager layoutManager ;
    private Doctor_list_Adapter doctorAdapter;
    private Practising_Adapter clinicAdapter;
    private RelativeLayout placeLayout,loadingLayout;
    private LinearLayout footerLayout,emptyLayout;
    /**
     * Assigned the current instance in onCreate. Because the field is static, all instances share
     * it and it holds whichever instance was created last.
     */
    public static Activity fa;
    private ImageView emptyImage;
    /**
     * cityName, locality, specialty and searchKey are sent as query parameters. savedLocality
     * holds the locality part of the area saved in preferences. commingFor is "doctor" or
     * "clinic", and any other value makes every load trigger send no request.
     */
    private String cityName="",locality="",savedLocality="",specialty="",searchKey="",commingFor="";
    /**
     * A new Timer is created on each edit and the previous one is cancelled, so only the last edit
     * in a burst runs a search.
     */
    private Timer searchTimer;
    /**
     * Request code passed to startActivityForResult for voice input and matched in
     * onActivityResult.
     */
    private final int speechRequestCode = 100;
    private Boolean isSearchActive = false;
    private String selectedClinicId="";
    /**
     * Locality names lower-cased with spaces removed. bindDoctor compares them with each doctor's
     * clinic relations to pick which clinic's locality and fee the row shows.
     */
    private List<String> localityFilters = new ArrayList<>();
    /**
     * Copied from the "new_search" extra. The value "clear_all" resets the static filter fields in
     * onCreate.
     */
    private String newSearchFlag="";
    /**
     * These static fields keep the last filter selections for as long as the process lives, so a
     * new instance of this screen starts with them unless it is launched with new_search set to
     * "clear_all". loadDoctors sends pricemin_pass and pricemax_pass directly.
     */
    public static List<Speciality_filter> speciality_filter_pass=new ArrayList<Speciality_filter>();
    public static List<Location_filter> speciality_location_pass=new ArrayList<Location_filter>();
    public static String gender_pass="";
    public static String pricemin_pass="";
    public static String pricemax_pass="";
    /**
     * Gender sent to doc_list: "m", "f", or empty for any gender. It is derived from gender_pass
     * in the filter callback.
     */
    private String genderCode = "";
    private TextView maleText,femaleText,titleText,anyGenderText;
    private RecyclerView doctorList;
    private FloatingActionButton fabFilter;
    private FullScreenDialogFragment filterDialog;

    private LinearLayout doctorListLayout;
    private TextView placeText;
    private TextView noResultText;

    /**
     * "1" until a load has been started from onResume or from the filter callback. After that it
     * is "0", so onResume stops reloading and returning from a detail screen keeps the list
     * already shown.
     */
    private String needsReload="1";

    private String minPrice="0",maxPrice="0";
    /**
     * Rows for the doctor adapter. A fresh load replaces the list with the response list, and a
     * page load appends to it. Because the adapter holds this same list object, addAll followed by
     * notifyDataSetChanged is enough to show the new rows.
     */
    private List<ResDatum_Doctor> doctors=new ArrayList<>();
    /**
     * maxPage caps pageNumber in loadNextPage. It stays at 500 unless totalCount is nonzero, in
     * which case it is recomputed from the count.
     */
    private int totalCount=0,maxPage=500;
    /**
     * hasMore is the string "true" or "false", and "false" stops further page requests. loadMode
     * "0" means a fresh first page that replaces the list, and "1" means a further page appended
     * to it.
     */
    private String hasMore="true",loadMode="0";
    /**
     * Zero-based page index, sent to the server as a string. Each fresh search resets it to 0, and
     * loadNextPage raises it by one before it requests a page.
     */
    private int pageNumber=0;
    /**
     * True only while a next-page request is running. Both bind methods check it, so rebinding the
     * last row during that time does not fire a second request for the same page.
     */
    private boolean pageLoading=false;
    /**
     * Incremented for every doctor or clinic request. Each callback keeps the value it was sent
     * with and ignores its response once a newer request has started.
     */
    private int requestSeq=0;
    private List<Relation> clinics=new ArrayList<>();
    private List<Relation> relations=new ArrayList<>();
    TallaTraApi apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs CrashReportHandler as the process-wide default handler for uncaught exceptions
        // on every thread, replacing any default handler set before.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(Doctor_sp.this));

        setContentView(R.layout.test2);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitle("Doctor Specilization");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);

        // Any exception here, such as a null support action bar, is swallowed, and the screen then
        // runs without the up arrow.
        try
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        catch (Exception e){
        }

        // Retrofit service used by both loadDoctors and loadClinics. It has to exist before
        // onResume starts the first load.
        apiService = RetrofitClients.getClient_doctor().create(TallaTraApi.class);
        fa = Doctor_sp.this;

        activity = Doctor_sp.this;

        placeLayout=(RelativeLayout)findViewById(R.id.place_lay);
        loadingLayout = (RelativeLayout) findViewById(R.id.center_loadingss);
        placeText=(TextView) findViewById(R.id.place_txt);
        titleText=(TextView) findViewById(R.id.too_text);
        footerLayout=(LinearLayout) findViewById(R.id.footer_lay);
        emptyLayout = (LinearLayout) findViewById(R.id.doc_empty_lay);
        doctorListLayout=(LinearLayout) findViewById(R.id.doctor_list_lay);
        maleText=(TextView) findViewById(R.id.male);
        femaleText=(TextView) findViewById(R.id.female);
        anyGenderText=(TextView) findViewById(R.id.any_gender);
        noResultText=(TextView) findViewById(R.id.no_doctor);
        doctorList=(RecyclerView) findViewById(R.id.doctor_list);
        fabFilter=(FloatingActionButton) findViewById(R.id.fab);
        searchView = (AutoCompleteTextView) findViewById(R.id.search);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        speakButton = (ImageView) findViewById(R.id.btnSpeak);
        emptyImage=(ImageView) findViewById(R.id.empty_image);

        // Must run after the findViewById calls above because it writes into placeText, titleText,
        // searchView and emptyImage. It also runs before the TextWatcher is added below, so a
        // searchKey extra fills the box without scheduling a search.
        readIntentExtras();

        // After recreation the fragment manager brings back the filter dialog under the "dialog"
        // tag used when showing it. This instance is registered again as its listener.
        if (savedInstanceState != null) {
            filterDialog = (FullScreenDialogFragment) getSupportFragmentManager().findFragmentByTag("dialog");
            if (filterDialog != null) {
                filterDialog.setOnConfirmListener(this);
                filterDialog.setOnDiscardListener(this);
                filterDialog.setOnDiscardFromExtraActionListener(this);
            }
        }

        doctorList.setHasFixedSize(true);

        // This layout manager is replaced by a new LinearLayoutManager each time a fresh doctor
        // list arrives in loadDoctors.
        layoutManager = new LinearLayoutManager(getApplicationContext(),
                RecyclerView.VERTICAL, false);
        doctorList.setLayoutManager(layoutManager);
        // A "clear_all" launch empties the static filter selections, so filters chosen on an
        // earlier instance are not carried into this search.
        if(newSearchFlag.equals("clear_all")){

            speciality_filter_pass=new ArrayList<Speciality_filter>();
            speciality_location_pass=new ArrayList<Location_filter>();
            gender_pass="";
            pricemin_pass="";
            pricemax_pass="";

        }

        // Hides the filter button when the list scrolls one way and brings it back the other way;
        // hideFab and showFab do the animation.
        doctorList.setOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                hideFab();
            }

            @Override
            public void onShow() {
                showFab();
            }
        });

        speakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVoiceSearch();
            }
        });

        // onTextChanged cancels any pending search and afterTextChanged schedules a new one. For
        // example, typing three letters quickly cancels the first two timers, and only the timer
        // set after the third letter fires, 600 ms later, with the full text.
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (searchTimer != null) searchTimer.cancel();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {

                // Debounce: the search runs 600 ms after the last edit
                searchTimer = new Timer();
                // The TimerTask runs on the timer's own background thread. The work is posted to
                // the UI thread because it reads the editable and changes views and the fields the
                // adapters read.
                searchTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Read when the timer fires rather than when it was scheduled, so
                                // it holds the final text. An emptied box sends an empty
                                // searchKey, which reloads the unfiltered list.
                                searchKey = editable.toString();
                                if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                                    Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
                                } else {

                                    GAUtils.sendEvent(getApplicationContext(), "Doctor Searches", "Search for Doctor Details", editable.toString());

                                    // The load methods read these fields, so they must be reset
                                    // before the call. A new query then always starts at page 0
                                    // and replaces the list instead of appending to it.
                                    pageNumber=0;
                                    loadMode="0";
                                    hasMore="true";

                                    if(commingFor.equals("doctor")){

                                        if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                                            Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
                                        } else {

                                            loadDoctors();
                                        }
                                    }else if(commingFor.equals("clinic")){

                                        if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                                            Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
                                        } else {

                                            loadClinics();
                                        }
                                    }



                                }
                            }
                        });

                    }
                }, 600);
            }
        });


        // Each tap builds and shows a new full-screen dialog hosting Full_d_Fragment under the tag
        // "dialog", the same tag onCreate uses to find it after recreation.
        fabFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();

                filterDialog = new FullScreenDialogFragment.Builder(Doctor_sp.this)
                        .setTitle(R.string.insert_surname)
                        .setConfirmButton(R.string.dialog_positive_button)
                        .setOnConfirmListener(Doctor_sp.this)
                        .setOnDiscardListener(Doctor_sp.this)
                        .setContent(Full_d_Fragment.class, args)
                        .setOnDiscardFromActionListener(Doctor_sp.this)
                        .build();


                filterDialog.show(getSupportFragmentManager(), "dialog");
            }
        });

        // Runs when the filter screen reports its selections. It rebuilds specialty, locality,
        // localityFilters and genderCode, stores the raw selections in the static fields, and in
        // doctor mode reloads from page 0. In clinic mode the new state is kept and no request is
        // sent.
        Full_d_Fragment.doctro_fill(new Doc_filterinter() {
            @Override
            public void doctor_filter(List<Speciality_filter> speciality_filter,
                                      List<Location_filter> speciality_location, String gender, String pricemin, String pricemax) {

             // Starts from the saved locality alone, lower-cased with spaces removed. A saved
             // locality of "North Side" gives ["northside"].
             localityFilters = new ArrayList<>();
                if(!savedLocality.isEmpty()){
                    localityFilters.add(savedLocality.toString().trim().toLowerCase().replace(" ",""));

                }
                // Joins the names of items whose getSpe_select() is "1" with commas. For
                // A(selected), B, C(selected): A adds "A," and sets check to "2", then C is last
                // and adds "C" and sets check to "1", giving "A,C". For A(selected), B(selected),
                // C: the result is "A,B," with check "2", trimmed below to "A,B". If nothing is
                // selected, check stays "0" and specialty becomes empty.
                if(speciality_filter!=null){
                    if(speciality_filter.size()>0){

                        String select_name="";
                        String check="0";


                        for (int i=0;i<speciality_filter.size();i++){

                            if(i!=speciality_filter.size()-1){
                                if(speciality_filter.get(i).getSpe_select().equals("1")){
                                    select_name=select_name+speciality_filter.get(i).getSpe_name()+",";
                                    check="2";
                                }
                            }else{
                                if(speciality_filter.get(i).getSpe_select().equals("1")){
                                    check="1";
                                    select_name=select_name+speciality_filter.get(i).getSpe_name();
                                }
                            }

                        }
                        // Only a "2" result ends in a comma, because the last item, when selected,
                        // adds no comma and sets check to "1".
                        if(check.equals("2")){
                            try{
                                select_name=select_name.substring(0,select_name.length()-1);
                            }catch (Exception ee){
                            }

                            specialty=select_name;

                        }else if(check.equals("1")){
                            specialty=select_name;

                        }else{
                            specialty="";
                        }
                    }
                }else{
                    specialty="";
                }

                // Builds locality from the selected locations the same way as specialties, then
                // puts the saved locality first. A saved "North" with "East" and "West" selected
                // gives "North, East,West".
                if(speciality_location!=null){
                    if(speciality_location.size()>0){

                        String select_name_loc="";
                        String check="0";


                        for (int i=0;i<speciality_location.size();i++){

                            if(i!=speciality_location.size()-1){
                                if(speciality_location.get(i).getSpe_select().equals("1")){
                                    select_name_loc=select_name_loc+speciality_location.get(i).getSpe_name()+",";
                                    check="2";
                                }
                            }else{
                                if(speciality_location.get(i).getSpe_select().equals("1")){
                                    check="1";
                                    select_name_loc=select_name_loc+speciality_location.get(i).getSpe_name();
                                }

                            }

                        }
                        if(check.equals("2")){
                            try{
                                select_name_loc=select_name_loc.substring(0,select_name_loc.length()-1);
                            }catch (Exception ee){

                            }

                            if(!savedLocality.isEmpty()){
                                locality=savedLocality+", "+select_name_loc;
                            }else{
                                locality=select_name_loc;
                            }

                        }else if(check.equals("1")){

                            if(!savedLocality.isEmpty()){
                                locality=savedLocality+", "+select_name_loc;
                            }else{
                                locality=select_name_loc;
                            }

                        }else{
                            // With no location selected, the filter falls back to the saved
                            // locality alone.
                            locality=savedLocality;
                        }

                        // Splits the combined locality on commas and adds each part, lower-cased
                        // with spaces removed. "North, East,West" adds "north", "east" and "west"
                        // after the saved entry that is already in the list. A single part adds
                        // nothing here.
                        try{
                            StringBuilder sb = new StringBuilder();
                            String[] splited = locality.split(",");

                                if (splited.length > 1) {

                                    for (int i = 0; i < splited.length; i++) {
                                        localityFilters.add(sb.append(splited[i]).toString()
                                                .trim()
                                                .toLowerCase()
                                                .replace(" ", ""));

                                        sb = new StringBuilder();
                                    }


                                }

                        }catch (Exception e){}



                    }
                }else{
                    // Only a null list resets locality to the saved one. A non-null empty list
                    // leaves locality as it was before this callback.
                    locality=savedLocality;
                }


                // Stored as given, including nulls. loadDoctors reads pricemin_pass and
                // pricemax_pass as the price range of later requests.
                speciality_filter_pass=speciality_filter;
                speciality_location_pass=speciality_location;
                gender_pass=gender;
                pricemin_pass=pricemin;
                pricemax_pass=pricemax;


                // Maps the dialog labels to codes. A null, empty or unrecognised label leaves
                // genderCode at its previous value.
                if(gender_pass!=null){
                    if(!gender_pass.isEmpty()){
                        try{
                            if(gender_pass.trim().equals("Any gender")){
                                genderCode = "";
                            }else if(gender_pass.trim().equals("Male")){
                                genderCode = "m";
                            }else if(gender_pass.trim().equals("Female")){
                                genderCode = "f";
                            }
                        }catch (Exception e){}
                    }
                }



                // Only doctor mode sends a request. needsReload is set to "0" afterwards so the
                // onResume that follows the dialog does not replace the filtered list with an
                // unfiltered one.
                if(commingFor.equals("doctor")){

                    if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
                    } else {


                        pageNumber=0;
                        loadMode="0";
                        hasMore="true";

                        loadDoctors();

                        needsReload="0";

                        titleText.setText("Find Doctors");
                    }

                }
            }
        });

        // Opens the area picker. When this screen resumes, loadSavedArea re-reads the stored area,
        // but a reload happens only while needsReload is "1".
        placeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent areaList = new Intent(getApplicationContext(), Area_list.class);

                areaList.putExtra("come_on","summa");
                areaList.putExtra("comming_for",commingFor);

                startActivity(areaList);
                overridePendingTransition(R.anim.slide_bottom_to_top_in, R.anim.slide_bottom_to_top_out);
            }
        });

        // Hides the soft keyboard on any touch of the list. Returning false leaves the event to
        // the RecyclerView, so scrolling still works.
        doctorList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyboard();
                return false;
            }
        });

    }

    /**
     * Binds doctor rows from the list object passed in, which is the activity's doctors list. Row
     * taps and the book button launch detail and booking screens, using the location text shown on
     * the row.
     */
    private class Doctor_list_Adapter extends RecyclerView.Adapter {

        private Context context;
        private List<ResDatum_Doctor> doctorItems = new ArrayList<>();

        public Doctor_list_Adapter(Context context,List<ResDatum_Doctor> doctorItems) {
            this.context = context;
            this.doctorItems = doctorItems;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindDoctor((ViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return doctorItems.size();
        }

        public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.doctor_list_adapter, parent, false);
            return new ViewHolder(v);
        }

        /**
         * Fills one doctor row: a name with the search text highlighted, a photo, a location and
         * fee chosen from the doctor's clinic relations, the booking button, experience and
         * specialty. It also sets the row and button click handlers.
         */
        public void bindDoctor(final ViewHolder holder, final int position) {

            // Reaching the last row of a full page asks for the next page
            if(position ==  doctorItems.size()-1 && (doctorItems.size())%10==0 && !pageLoading){
                // Example: with 20 rows, binding position 19 asks for page pageNumber+1. With 23
                // rows, 23 % 10 is 3, so the last row never triggers a request.
                loadNextPage();
            }

            // Only the last row hides its divider line.
            if(position==doctorItems.size()-1){
                holder.divider.setVisibility(View.GONE);
            }else{
                holder.divider.setVisibility(View.VISIBLE);
            }

            if (doctorItems.get(position).getDoctorName() != null) {
                holder.nameText.setText(doctorItems.get(position).getDoctorName());
                holder.nameText.setVisibility(View.VISIBLE);

                // Highlights the first case-insensitive match of the search text in the name. For
                // "Dr Abcde" and search text "bcd", indexOf gives 4 and the end is 7, so
                // characters 4 to 6 are bold in colorPrimary. Any exception keeps the plain text
                // set just above.
                try{
                    String clinicNameStr= doctorItems.get(position).getDoctorName();

                    if(searchView.getText().toString()!=null&&!searchView.getText().toString().isEmpty()) {

                        // Both strings are lower-cased with Locale.US, so the match does not
                        // depend on the device language, and the span indexes line up with the
                        // original name.
                        int startIndex = clinicNameStr.toLowerCase(Locale.US).indexOf(searchView.getText().toString().toLowerCase(Locale.US));
                        int endIndex =searchView.getText().toString().length() + startIndex;
                        if (startIndex != -1)
                        {
                            Spannable spannable = new SpannableString(clinicNameStr);
                            ColorStateList blueColor = new ColorStateList(new int[][]{new int[]{}}, new int[]{context.getResources().getColor(R.color.colorPrimary)});
                            TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, blueColor, null);
                            spannable.setSpan(highlightSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            holder.nameText.setText(spannable);
                        } else {
                            holder.nameText.setText(clinicNameStr);
                        }

                    }else{
                        holder.nameText.setText(clinicNameStr);
                    }
                }catch (Exception e){}
            }

            // A non-empty photo name without "default-profile" is loaded with Glide from
            // AppConfig.doctor_image plus the name, sized at 200 by 200 and fit-centred at low
            // priority. A null, empty or default photo uses the bundled default_profile drawable.
            if (doctorItems.get(position).getProfilePhoto() != null) {
                if(!doctorItems.get(position).getProfilePhoto().equals("")){

                    if(!doctorItems.get(position).getProfilePhoto().contains("default-profile")){

                        Glide.with(getApplicationContext()).load(AppConfig.doctor_image +doctorItems.get(position).getProfilePhoto())
                                .priority(Priority.LOW)
                                .fitCenter()
                                .override(200,200)
                                .into(holder.photoView);

                    }else{
                        holder.photoView.setImageResource(R.drawable.default_profile);
                    }

                }else{
                    holder.photoView.setImageResource(R.drawable.default_profile);
                }
            } else {
                holder.photoView.setImageResource(R.drawable.default_profile);
            }

            // Chooses which clinic relation fills the location and fee. With a locality set and
            // filters present, each filter is tried in turn, and the inner break only ends the
            // search for that filter, so a later matching filter overwrites the row. With filters
            // empty or null, the relation's locality is compared with locality itself. With no
            // locality, and only when the doctor has a locality, filters are tried or else the
            // relation's city is compared with cityName.
            if(!locality.isEmpty()){
                if(localityFilters!=null){
                    if(localityFilters.size()>0){
                        try {
                            // The outer loop runs over the filters and the inner loop over the
                            // doctor's relations. Both sides are lower-cased and trimmed with
                            // spaces removed, so "North Side" matches "northside".
                            for(int lo=0;lo<localityFilters.size();lo++){

                                if(doctorItems.get(position).getRelations()!=null){
                                    try{
                                        for(int k=0;k<doctorItems.get(position).getRelations().size();k++){
                                            if(doctorItems.get(position).getRelations().get(k).getLocality().toLowerCase()
                                                    .trim()
                                                    .replace(" ","")
                                                    .equals(localityFilters.get(lo).toString()
                                                            .toLowerCase()
                                                            .trim()
                                                            .replace(" ",""))){

                                                if(doctorItems.get(position).getRelations().get(k).getLocality()!=null){
                                                    holder.locationText.setText(doctorItems.get(position).getRelations().get(k).getLocality()+", "+cityName);
                                                }

                                                if(doctorItems.get(position).getRelations().get(k).getConsultationFees()!=null){
                                                    // The fee is shown only when it is non-null and is
                                                    // neither "0" nor "0.00". Any other text, such as
                                                    // "500", is shown as given.
                                                    if(!doctorItems.get(position).getRelations().get(k).getConsultationFees().equals("0")&&!doctorItems.get(position).getRelations().get(k).getConsultationFees().equals("0.00")){
                                                        holder.feeLayout.setVisibility(View.VISIBLE);
                                                        holder.feesText.setText(doctorItems.get(position).getRelations().get(k).getConsultationFees());

                                                    }else{
                                                        holder.feeLayout.setVisibility(View.GONE);
                                                    }

                                                }else{
                                                    holder.feeLayout.setVisibility(View.GONE);
                                                }

                                                break;
                                            }
                                        }

                                    }catch (Exception e){
                                    }
                                }

                            }
                        }catch (Exception e){

                        }
                    }else{

                        // An empty filter list falls back to comparing each relation's locality
                        // with the whole locality string, after the same normalising.
                        if(doctorItems.get(position).getRelations()!=null) {
                            try {

                                for(int k=0;k<doctorItems.get(position).getRelations().size();k++){

                                    if(doctorItems.get(position).getRelations().get(k).getLocality().toLowerCase()
                                            .trim()
                                            .replace(" ","")
                                            .equals(locality.toString()
                                                    .toLowerCase()
                                                    .trim()
                                                    .replace(" ",""))){

                                        if(doctorItems.get(position).getRelations().get(k).getLocality()!=null){
                                            holder.locationText.setText(doctorItems.get(position).getRelations().get(k).getLocality()+", "+cityName);
                                        }

                                        if(doctorItems.get(position).getRelations().get(k).getConsultationFees()!=null){
                                            if(!doctorItems.get(position).getRelations().get(k).getConsultationFees().equals("0")&&!doctorItems.get(position).getRelations().get(k).getConsultationFees().equals("0.00")){
                                                holder.feeLayout.setVisibility(View.VISIBLE);
                                                holder.feesText.setText(doctorItems.get(position).getRelations().get(k).getConsultationFees());

                                            }else{
                                                holder.feeLayout.setVisibility(View.GONE);
                                            }

                                        }else{
                                            holder.feeLayout.setVisibility(View.GONE);
                                        }

                                        break;
                                    }
                                }

                            }catch (Exception e){}
                        }
                    }
                }else{
                    // Reached only when localityFilters is null, and does the same comparison with
                    // the whole locality string.
                    if(doctorItems.get(position).getRelations()!=null) {
                        try {

                            for(int k=0;k<doctorItems.get(position).getRelations().size();k++){

                                if(doctorItems.get(position).getRelations().get(k).getLocality().toLowerCase()
                                        .trim()
                                        .replace(" ","")
                                        .equals(locality.toString()
                                                .toLowerCase()
                                                .trim()
                                                .replace(" ",""))){

                                    if(doctorItems.get(position).getRelations().get(k).getLocality()!=null){
                                        holder.locationText.setText(doctorItems.get(position).getRelations().get(k).getLocality()+", "+cityName);
                                    }

                                    if(doctorItems.get(position).getRelations().get(k).getConsultationFees()!=null){
                                        if(!doctorItems.get(position).getRelations().get(k).getConsultationFees().equals("0")&&!doctorItems.get(position).getRelations().get(k).getConsultationFees().equals("0.00")){
                                            holder.feeLayout.setVisibility(View.VISIBLE);
                                            holder.feesText.setText(doctorItems.get(position).getRelations().get(k).getConsultationFees());

                                        }else{
                                            holder.feeLayout.setVisibility(View.GONE);
                                        }

                                    }else{
                                        holder.feeLayout.setVisibility(View.GONE);
                                    }

                                    break;
                                }
                            }
                        }catch (Exception e){}
                    }
                }
            }else{
                // With no locality chosen, the doctor's own locality only gates this branch. The
                // match itself uses the filters or else the city.
                if(doctorItems.get(position).getLocality()!=null){
                    if(localityFilters!=null){
                        if(localityFilters.size()>0){
                            try {

                                for(int lo=0;lo<localityFilters.size();lo++){

                                    if(doctorItems.get(position).getRelations()!=null) {
                                        try {
                                            for(int k=0;k<doctorItems.get(position).getRelations().size();k++){
                                                if(doctorItems.get(position).getRelations().get(k).getLocality().toLowerCase()
                                                        .trim()
                                                        .replace(" ","")
                                                        .equals(localityFilters.get(lo).toString()
                                                                .toLowerCase()
                                                                .trim()
                                                                .replace(" ",""))){

                                                    if(doctorItems.get(position).getRelations().get(k).getLocality()!=null){
                                                        holder.locationText.setText(doctorItems.get(position).getRelations().get(k).getLocality()+", "+cityName);
                                                    }
                                                    if(doctorItems.get(position).getRelations().get(k).getConsultationFees()!=null){
                                                        if(!doctorItems.get(position).getRelations().get(k).getConsultationFees().equals("0")&&!doctorItems.get(position).getRelations().get(k).getConsultationFees().equals("0.00")){
                                                            holder.feeLayout.setVisibility(View.VISIBLE);
                                                            holder.feesText.setText(doctorItems.get(position).getRelations().get(k).getConsultationFees());

                                                        }else{
                                                            holder.feeLayout.setVisibility(View.GONE);
                                                        }

                                                    }else{
                                                        holder.feeLayout.setVisibility(View.GONE);
                                                    }

                                                    break;
                                                }
                                            }

                                        }catch (Exception e){
                                        }
                                    }

                                }
                            }catch (Exception e){

                            }

                        }else{

                            // Without filters, the first relation in the selected city supplies
                            // the text, shown as "locality, city", and the fee.
                            if(doctorItems.get(position).getRelations()!=null) {
                                try {


                                    for(int k=0;k<doctorItems.get(position).getRelations().size();k++){

                                        if(doctorItems.get(position).getRelations().get(k).getCityName().toLowerCase()
                                                .trim()
                                                .replace(" ","")
                                                .equals(cityName.toString()
                                                        .toLowerCase()
                                                        .trim()
                                                        .replace(" ",""))){

                                            holder.locationText.setText(doctorItems.get(position).getRelations().get(k).getLocality()+", "+cityName);

                                            if(doctorItems.get(position).getRelations().get(k).getConsultationFees()!=null){
                                                if(!doctorItems.get(position).getRelations().get(k).getConsultationFees().equals("0")&&!doctorItems.get(position).getRelations().get(k).getConsultationFees().equals("0.00")){
                                                    holder.feeLayout.setVisibility(View.VISIBLE);
                                                    holder.feesText.setText(doctorItems.get(position).getRelations().get(k).getConsultationFees());

                                                }else{
                                                    holder.feeLayout.setVisibility(View.GONE);
                                                }

                                            }else{
                                                holder.feeLayout.setVisibility(View.GONE);
                                            }

                                            break;
                                        }
                                    }

                                }catch (Exception e){}
                            }
                        }

                    }else{

                        // Same city match as above, used when localityFilters is null.
                        if(doctorItems.get(position).getRelations()!=null) {
                            try {

                                for(int k=0;k<doctorItems.get(position).getRelations().size();k++){

                                    if(doctorItems.get(position).getRelations().get(k).getCityName().toLowerCase()
                                            .trim()
                                            .replace(" ","")
                                            .equals(cityName.toString()
                                                    .toLowerCase()
                                                    .trim()
                                                    .replace(" ",""))){

                                        holder.locationText.setText(doctorItems.get(position).getRelations().get(k).getLocality()+", "+cityName);

                                        if(doctorItems.get(position).getRelations().get(k).getConsultationFees()!=null){
                                            if(!doctorItems.get(position).getRelations().get(k).getConsultationFees().equals("0")&&!doctorItems.get(position).getRelations().get(k).getConsultationFees().equals("0.00")){
                                                holder.feeLayout.setVisibility(View.VISIBLE);
                                                holder.feesText.setText(doctorItems.get(position).getRelations().get(k).getConsultationFees());

                                            }else{
                                                holder.feeLayout.setVisibility(View.GONE);
                                            }

                                        }else{
                                            holder.feeLayout.setVisibility(View.GONE);
                                        }

                                        break;
                                    }
                                }
                            }catch (Exception e){}
                        }
                    }

                }
            }

            // Recovers the locality and city by splitting the row's location text on ", ", so
            // "North, Metro" gives "North" and "Metro". Text without that separator leaves both
            // empty. The first relation whose locality matches, compared with spaces removed and
            // case ignored, supplies the clinic id. Time_Slot receives the locality and city
            // lower-cased with spaces removed.
            holder.bookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String city="",local="";
                    selectedClinicId="";
                    try{
                        if(holder.locationText.getText().toString()!=null&&!holder.locationText.getText().toString().equals("")){
                            StringBuilder sb = new StringBuilder();
                            StringBuilder sb1 = new StringBuilder();
                            // The split depends on the exact ", " separator that the location
                            // branches above write between locality and city.
                            String[] splited = holder.locationText.getText().toString().split(", ");


                            if (splited.length > 1) {
                                local=sb.append(splited[0]).toString();
                                city=sb1.append(splited[1]).toString();

                            }
                        }
                    }catch (Exception e){}

                    if (doctorItems.get(position) != null) {
                        if(doctorItems.get(position).getRelations()!=null){

                            for(int k=0;k<doctorItems.get(position).getRelations().size();k++){

                                // selectedClinicId is an activity field cleared at the start of
                                // this click. If no relation matches, it stays empty and an empty
                                // clinic_id is sent.
                                if(doctorItems.get(position).getRelations().get(k).getLocality().replace(" ","").toLowerCase().equals(local.replace(" ","").toLowerCase())){

                                    selectedClinicId=doctorItems.get(position).getRelations().get(k).getClinicId();
                                    break;

                                }

                            }

                        }
                    }

                    GAUtils.sendEvent(getApplicationContext(), "Doctor Booking","Booking Tallatra Doctors", doctorItems.get(position).getDoctorName());

                    Intent intent = new Intent(getApplicationContext(), Time_Slot.class);
                    intent.putExtra("image", doctorItems.get(position).getProfilePhoto());
                    intent.putExtra("name", doctorItems.get(position).getDoctorName());
                    intent.putExtra("locality_txt", local.replace(" ",""). toLowerCase().trim());
                    intent.putExtra("city_name_txt", city.replace(" ",""). toLowerCase().trim());
                    intent.putExtra("clinic_id", selectedClinicId);
                    intent.putExtra("id", doctorItems.get(position).getId());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                }
            });

            // Booking is offered only when getDoctor_booking() is exactly "0". A null or any other
            // value hides the button.
            if(doctorItems.get(position).getDoctor_booking()!=null){
                if(doctorItems.get(position).getDoctor_booking().equals("0")){
                    holder.bookButton.setVisibility(View.VISIBLE);
                }else{
                    holder.bookButton.setVisibility(View.GONE);
                }
            }else{
                holder.bookButton.setVisibility(View.GONE);
            }




           // A value such as "5" shows "5 yrs exp". Empty or "0" hides the line.
           if(doctorItems.get(position).getExperienceYears()!=null){

               if(!doctorItems.get(position).getExperienceYears().equals("") && !doctorItems.get(position).getExperienceYears().equals("0")){
                   holder.experienceText.setVisibility(View.VISIBLE);
                   holder.experienceText.setText(doctorItems.get(position).getExperienceYears()+" yrs exp");
               }else{
                   holder.experienceText.setVisibility(View.GONE);
               }
           }


            // Only the first specialty entry is used. Its sub-specialty wins when non-empty, then
            // its specialty, and otherwise the line is hidden.
            if (doctorItems.get(position).getSpecialties() != null) {
                if (doctorItems.get(position).getSpecialties().size() > 0) {
                    if (doctorItems.get(position).getSpecialties().get(0) != null) {
                        if (doctorItems.get(position).getSpecialties().get(0).getSubSpecialty() != null) {
                            if (!doctorItems.get(position).getSpecialties().get(0).getSubSpecialty().isEmpty()) {
                                holder.specialtyText.setVisibility(View.VISIBLE);
                                holder.specialtyText.setText(doctorItems.get(position).getSpecialties().get(0).getSubSpecialty());
                            }else{
                                if(doctorItems.get(position).getSpecialties().get(0).getSpecialty()!=null){
                                    holder.specialtyText.setVisibility(View.VISIBLE);
                                    holder.specialtyText.setText(doctorItems.get(position).getSpecialties().get(0).getSpecialty());
                                }else {
                                    holder.specialtyText.setVisibility(View.GONE);
                                }
                            }
                        } else if (doctorItems.get(position).getSpecialties().get(0).getSpecialty() != null) {
                            holder.specialtyText.setVisibility(View.VISIBLE);
                            holder.specialtyText.setText(doctorItems.get(position).getSpecialties().get(0).getSpecialty());
                        } else {
                            holder.specialtyText.setVisibility(View.GONE);
                        }

                    } else {
                        holder.specialtyText.setVisibility(View.GONE);
                    }
                } else {
                    holder.specialtyText.setVisibility(View.GONE);
                }
            }

            // A row tap parses the location text the same way as the book button. In doctor mode
            // it opens Doc_Details with the doctor id, the city and locality lower-cased with
            // spaces removed, and comming_for "doctor".
            holder.doctorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String city="",local="";
                    try{
                        if(holder.locationText.getText().toString()!=null&&!holder.locationText.getText().toString().equals("")){
                            StringBuilder sb = new StringBuilder();
                            StringBuilder sb1 = new StringBuilder();
                            String[] splited = holder.locationText.getText().toString().split(", ");


                            if (splited.length > 1) {
                                local=sb.append(splited[0]).toString();
                                city=sb1.append(splited[1]).toString();

                            }
                        }
                    }catch (Exception e){}

                    if (doctorItems.get(position) != null) {
                        if(doctorItems.get(position).getRelations()!=null){

                            for(int k=0;k<doctorItems.get(position).getRelations().size();k++){

                                if(doctorItems.get(position).getRelations().get(k).getLocality().replace(" ","").toLowerCase().equals(local.replace(" ","").toLowerCase())){

                                    selectedClinicId=doctorItems.get(position).getRelations().get(k).getClinicId();
                                    break;

                                }

                            }

                        }
                    }


                    // The mode check uses the activity's commingFor, so the same adapter would
                    // open details as a doctor or as a clinic depending on how the screen was
                    // launched.
                    if (commingFor.equals("doctor")) {
                        GAUtils.sendEvent(getApplicationContext(), "Doctor Searches", "Search for Doctor Details", cityName + ", " + locality);

                        Intent intent = new Intent(getApplicationContext(), Doc_Details.class);
                        intent.putExtra("_id", doctorItems.get(position).getId());
                        intent.putExtra("city_name_txt", city.toLowerCase().replace(" ",""));
                        intent.putExtra("locality_txt", local.toLowerCase().replace(" ",""));
                        intent.putExtra("comming_for", "doctor");
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);

                    } else if (commingFor.equals("clinic")) {
                        GAUtils.sendEvent(getApplicationContext(), "Clinic Searches", "Search for Clinic Details", "Clinic Search");

                        Intent intent = new Intent(getApplicationContext(), Doc_Details.class);
                        intent.putExtra("_id", clinics.get(position).getClinicId());
                        intent.putExtra("city_name_txt", city.toLowerCase().replace(" ",""));
                        intent.putExtra("locality_txt", local.toLowerCase().replace(" ",""));
                        intent.putExtra("comming_for", "clinic");
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                    }

                }
            });


        }

        /**
         * Looks up the row's views once per inflated row so binding does no repeated findViewById
         * calls.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private View itemView;
            private CircularImageView photoView;
            private TextView nameText, specialtyText, locationText, experienceText, feesText;
            private LinearLayout feeLayout;
            private View divider;
            private RelativeLayout doctorLayout ;
            private Button bookButton;

            public ViewHolder(View itemView) {
                super(itemView);

                this.itemView = itemView;

                nameText = (TextView) itemView.findViewById(R.id.doctor_name);
                specialtyText = (TextView) itemView.findViewById(R.id.specialist);
                locationText = (TextView) itemView.findViewById(R.id.location);
                experienceText =  (TextView) itemView.findViewById(R.id.experience);
                feesText = (TextView) itemView.findViewById(R.id.fees);
                feeLayout = (LinearLayout) itemView.findViewById(R.id.fee_lay);
                photoView = (CircularImageView) itemView.findViewById(R.id.clinic_img);
                bookButton=(Button) itemView.findViewById(R.id.boo_button);
                doctorLayout=(RelativeLayout) itemView.findViewById(R.id.doc_lis);
                divider=(View) itemView.findViewById(R.id.view_v);

            }

        }
    }

    /**
     * Starts a doctor list request built from the current city, locality, specialty, gender,
     * search text, page and the static price range. Callers must set pageNumber, loadMode and
     * hasMore first. The callback either swaps in a new adapter for page 0 or appends rows for
     * later pages.
     */
    private void loadDoctors() {
        emptyLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // A page load keeps the list on screen and shows only the footer spinner. A fresh load
        // hides the list, empties doctors and shows the full-screen loading layout.
        if (loadMode.equals("1")) {
            footerLayout.setVisibility(View.VISIBLE);
        } else {

            doctorListLayout.setVisibility(View.GONE);
            footerLayout.setVisibility(View.GONE);
            doctorList.setVisibility(View.GONE);
            doctors=new ArrayList<>();
            loadingLayout.setVisibility(View.VISIBLE);
        }

        new App_Update();
        String minimum_version = App_Update.MN_D;


        // Example: a search sends request 5, then another edit sends request 6. If response 5
        // arrives last, 5 no longer equals requestSeq, so it is dropped and cannot overwrite the
        // newer list. pageLoading is set only for page loads.
        final int seq = ++requestSeq;
        pageLoading = loadMode.equals("1");
        // The arguments go in the service's order: city, locality, specialty, an empty field,
        // gender code, search text, page as a string, minimum price, maximum price and the minimum
        // version read from App_Update.MN_D.
        apiService.doc_list(cityName,
                locality,
                specialty, "",
                genderCode,
                searchKey,
                pageNumber + "",
                pricemin_pass,
                pricemax_pass,
                minimum_version).enqueue(new Callback<Detail_main_model>() {
            @Override
            public void onResponse(Call<Detail_main_model> call, Response<Detail_main_model> response) {
                // A response to a request that a newer load has replaced is ignored.
                if (seq != requestSeq) return;
                // Cleared only for the latest request, because stale responses returned above, so
                // the adapters may request the next page again.
                pageLoading = false;

                if (response != null) {

                    // A 403 response changes nothing on screen, so whatever the start of this load
                    // showed stays visible.
                    if(response.code() != 403) {

                        Detail_main_model responseBody = response.body();

                        if(responseBody != null) {
                            // Status "1" means rows came back. It shows the list and hides the
                            // loading and footer views before the rows are applied.
                            if(responseBody.getStatus().equals("1")){

                                doctorListLayout.setVisibility(View.VISIBLE);
                                loadingLayout.setVisibility(View.GONE);
                                doctorList.setVisibility(View.VISIBLE);
                                footerLayout.setVisibility(View.GONE);

                                if (responseBody.getResData() != null) {

                                    // On page 0 the response list replaces doctors, and a new
                                    // adapter and layout manager are attached only when it has
                                    // rows. An empty first page leaves the current adapter in
                                    // place.
                                    if (loadMode.equals("0")) {

                                        doctors = responseBody.getResData();

                                        if (doctors != null) {
                                            if (doctors.size() > 0) {

                                                doctorAdapter = new Doctor_list_Adapter(getApplicationContext(), doctors);
                                                doctorList.setItemAnimator(new DefaultItemAnimator());
                                                doctorList.setAdapter(doctorAdapter);
                                                doctorList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
                                            }
                                        }

                                    } else {

                                        // A later page is appended only when earlier rows exist.
                                        // The adapter shares this list, so notifying it shows the
                                        // appended rows.
                                        if (doctors.size() > 0) {

                                            doctors.addAll(responseBody.getResData());
                                            refreshDoctorList();
                                        }
                                    }

                                }


                                progressBar.setVisibility(View.GONE);
                                fabFilter.setVisibility(View.VISIBLE);


                            }else {


                                // Any status other than "1" ends paging by setting hasMore to
                                // "false". An empty list shows the no-results view. Existing rows
                                // stay visible.
                                progressBar.setVisibility(View.GONE);
                                hasMore = "false";
                                footerLayout.setVisibility(View.GONE);

                                if (doctors != null) {

                                    if (doctors.size() == 0) {
                                        loadingLayout.setVisibility(View.VISIBLE);
                                        emptyLayout.setVisibility(View.VISIBLE);
                                        doctorList.setVisibility(View.GONE);
                                        noResultText.setText("No Doctors Found");
                                    } else {

                                        loadingLayout.setVisibility(View.GONE);
                                        emptyLayout.setVisibility(View.GONE);
                                        doctorList.setVisibility(View.VISIBLE);

                                    }
                                } else {

                                    loadingLayout.setVisibility(View.VISIBLE);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    doctorList.setVisibility(View.GONE);
                                    noResultText.setText("No Doctors Found");

                                }
                            }
                        }else{
                            // A null body also ends paging and shows the empty layout.
                            loadingLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            hasMore = "false";
                            footerLayout.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Detail_main_model> call, Throwable t) {
                // Only the latest request clears pageLoading. The list and pageNumber are left as
                // they were, with a toast.
                if (seq == requestSeq) pageLoading = false;
                try {
                    call.cancel();
                } catch (Exception e) {
                }
                Toast.makeText(getApplicationContext(), "Error occur try again latter", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Reads the launch extras. city_name is handled before locality, so the combined label
     * "locality, city" uses the new city. Both are written to the Doctor_area preference in the
     * format loadSavedArea later splits.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            if (bundle.getString("city_name") != null) {
                cityName = bundle.getString("city_name");
                placeText.setText(cityName);
                // onResume re-reads this preference through loadSavedArea, so a city from the
                // launch intent wins over any older saved area.
                PrefsHelper.writeString(Doctor_sp.this, PrefsHelper.Doctor_area, cityName);
            }

            if (bundle.getString("locality") != null) {
                locality = bundle.getString("locality");

                placeText.setText(locality + ", " + cityName);
                PrefsHelper.writeString(Doctor_sp.this, PrefsHelper.Doctor_area, locality + ", " + cityName);
            }

            if (bundle.getString("searchKey") != null) {
                searchKey = bundle.getString("searchKey");
                // The cursor is moved to the end of the text. The TextWatcher is not attached yet,
                // so this fills the box without starting a search.
                searchView.setText(searchKey);
                searchView.setSelection(searchView.getText().length());
            }
            if (bundle.getString("comming_for") != null) {
                commingFor = bundle.getString("comming_for");


                // Clinic mode changes the title, hint and empty-state text. Both modes load the
                // same empty-state image.
                if (commingFor.equals("clinic")) {
                    titleText.setText("Find Clinics & Hospitals");
                    searchView.setHint("Search Clinics & Hospitals");
                    Glide.with(getApplicationContext()).load(AppConfig.empty_dr_search)
                            .priority(Priority.HIGH)
                            .fitCenter()
                            .into(emptyImage);

                    noResultText.setText("No Clinics & Hospital Found");
                } else {
                    titleText.setText("Find Doctors");
                    searchView.setHint("Search Doctors");

                    Glide.with(getApplicationContext()).load(AppConfig.empty_dr_search)
                            .priority(Priority.HIGH)
                            .fitCenter()
                            .into(emptyImage);

                    noResultText.setText("No Doctors Found");
                }
            }
            // The specialty extra becomes the first search filter and the title. The filter
            // callback later replaces specialty with its own selection.
            if (bundle.getString("special") != null) {

                specialty = bundle.getString("special");


                    titleText.setText(specialty);


            }


            // Only "clear_all" has an effect, in onCreate.
            if (bundle.getString("new_search") != null) {
                newSearchFlag = bundle.getString("new_search");
            }

        }

    }

    /**
     * Restores cityName, locality and savedLocality from the Doctor_area preference and shows it
     * as the place label. An empty preference changes nothing.
     */
    private void loadSavedArea() {

        // The saved area is stored as "locality, city" or just "city"
        String readDrArea = PrefsHelper.readString(Doctor_sp.this, PrefsHelper.Doctor_area, "");

        if (readDrArea != null) {
            if (!readDrArea.equals("")) {

                try{
                    StringBuilder sb = new StringBuilder();
                    StringBuilder sb1 = new StringBuilder();
                    String[] splited = readDrArea.split(", ");

                    // "North, Metro" sets locality and savedLocality to "North" and cityName to
                    // "Metro". Any parts after the second are ignored.
                    if (splited.length > 1) {

                        sb.append(splited[0]);
                        cityName = sb1.append(splited[1]).toString();
                        locality = sb.toString();
                        savedLocality=sb.toString();

                    }else if (splited.length==1){

                        // A single part is taken as the city, and locality and savedLocality keep
                        // their earlier values.
                        cityName = sb.append(splited[0]).toString();

                    }
                }catch (Exception e){
                }

                // The label shows the stored text as it is, including any parts the split ignored.
                placeText.setText(readDrArea);
            }
        }

    }

    /**
     * Runs on every return to the screen. It re-reads the saved area first so a newly picked area
     * is in the fields before any reload.
     */
    @Override
    protected void onResume() {
        super.onResume();

        loadSavedArea();


        // Reloads only until one load has been started. The locality filters are rebuilt from the
        // saved locality alone, so earlier filter-dialog locations are dropped on this reload.
        if(needsReload.equals("1")){
                if(!savedLocality.isEmpty()){


                    localityFilters = new ArrayList<>();
                    localityFilters.add(savedLocality.toString().trim().toLowerCase().replace(" ",""));


                }else{
                    localityFilters = new ArrayList<>();
                }


                if(commingFor.equals("doctor")) {
                    if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
                    } else {

                        // Resets paging so the load below fetches page 0 and replaces the list.
                        totalCount = 0;
                        pageNumber = 0;
                        loadMode = "0";
                        hasMore = "true";

                        loadDoctors();
                        needsReload="0";

                    }
                }else if(commingFor.equals("clinic")){

                    if (!NetworkUtils.isInternetConnected(getApplicationContext())) {

                        Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();

                    } else {
                        totalCount = 0;
                        pageNumber = 0;
                        loadMode = "0";
                        hasMore = "true";

                        loadClinics();

                        needsReload="0";
                        // Clinic mode hides the filter button, because the filter callback sends
                        // no request in that mode.
                        fabFilter.setVisibility(View.GONE);
                    }
                }
            }


    }

    /**
     * getCurrentFocus() can return null when no view has focus. The resulting exception is
     * swallowed and the keyboard is left as it is.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // The exit animation is set right after the activity finishes so it applies to this
        // transition.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
        hideKeyboard();
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending debounced search so its task cannot run after the activity is
        // destroyed.
        if (searchTimer != null) searchTimer.cancel();
        super.onDestroy();
    }

    /**
     * Asks a speech recognizer for free-form text in the device's default language. If no app can
     * handle the intent, ActivityNotFoundException is caught and a toast is shown.
     */
    private void startVoiceSearch() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));

        try {
            startActivityForResult(intent, speechRequestCode);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getApplicationContext(), getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case speechRequestCode: {
                // The recognizer lists its candidates best first, so only the first one is used.
                // setText also fires the TextWatcher; its scheduled search is cancelled and the
                // search runs here instead.
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    searchView.setText("" + result.get(0));
                    searchView.setSelection(result.get(0).length());
                    if (searchTimer != null) searchTimer.cancel();
                    searchKey = result.get(0);
                    pageNumber=0;
                    loadMode="0";
                    hasMore="true";
                    // The connection is checked here and again inside each mode branch. Without a
                    // network, only a toast is shown and the search box keeps the recognised text.
                    if (NetworkUtils.isInternetConnected(getApplicationContext())) {

                        if(commingFor.equals("doctor")){

                            if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                                Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
                            } else {

                                loadDoctors();
                            }

                        }else if(commingFor.equals("clinic")){

                            if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                                Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
                            } else {

                                loadClinics();
                            }

                        }
                        // The recognised text is logged as an analytics event only when a network
                        // connection was found.
                        GAUtils.sendEvent(getApplicationContext(), "Choose Your Medicine", "Click", result.get(0) + "");

                    } else {
                        Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        }
    }

    /**
     * The dialog discard and confirm callbacks do nothing. Filter results arrive through the
     * doctro_fill callback instead.
     */
    @Override
    public void onDiscard() {
    }

    @Override
    public void onConfirm(@Nullable Bundle resultData) {

    }

    @Override
    public void onDiscardFromExtraAction(int id, @Nullable Bundle resultData) {
    }

    /**
     * Notifies the doctor adapter that the shared list changed. If it is already on the UI thread,
     * runOnUiThread runs the task straight away.
     */
    private void refreshDoctorList() {

        try {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (doctorAdapter != null) {
                        try {
                            doctorAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Advances to the next page and starts a page-mode load in the current mode. Both adapters
     * call it when their last row binds.
     */
    private void loadNextPage() {

        if (totalCount != 0) {

            // Example: a totalCount of 35 gives 35 / 10 = 3 plus 1, so maxPage is 4.
            maxPage = (totalCount / 10) + 1;
        }


        int dataSize=doctors.size();

        if((doctors.size())>=(dataSize-1)){
            // pageNumber and loadMode change before the hasMore check, so the load methods see
            // page mode and the new page.
            if(pageNumber < maxPage){
                pageNumber = pageNumber + 1;
                loadMode = "1";

                // Once a response sets hasMore to "false", no further page request is sent until a
                // fresh search resets it to "true".
                if (hasMore.equals("true")) {

                    if(commingFor.equals("doctor")){

                        if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                            Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
                        } else {

                            loadDoctors();
                        }
                    }else if(commingFor.equals("clinic")){

                        if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                            Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
                        } else {

                            loadClinics();
                        }

                    }

                }

            }

        }


    }

    /**
     * Starts a clinic search built only from city, locality, search text, page and minimum
     * version. Specialty, gender and price are not sent. The callback mirrors loadDoctors, using
     * clinics and the clinic adapter.
     */
    private void loadClinics() {

        new App_Update();
        String minimum_version = App_Update.MN_D;


        emptyLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // As with doctors, page mode shows the footer, while a fresh load hides the list, empties
        // clinics and shows the loading layout.
        if (loadMode.equals("1")) {
            footerLayout.setVisibility(View.VISIBLE);
        } else {
            doctorListLayout.setVisibility(View.GONE);
            footerLayout.setVisibility(View.GONE);
            doctorList.setVisibility(View.GONE);
            clinics = new ArrayList<>();
            loadingLayout.setVisibility(View.VISIBLE);

        }

        // The same staleness guard as loadDoctors: only the response to the latest request changes
        // the screen.
        final int seq = ++requestSeq;
        pageLoading = loadMode.equals("1");
        apiService.clinic_search(cityName,
                locality,
                searchKey,
                pageNumber + "", minimum_version).enqueue(new Callback<Clinic_main>() {
            @Override
            public void onResponse(Call<Clinic_main> call, Response<Clinic_main> response) {
                if (seq != requestSeq) return;
                pageLoading = false;

                if (response != null) {

                    if(response.code() != 403) {

                        Clinic_main responseBody = response.body();

                        if(responseBody != null) {

                            // Status "1" shows the list. Page 0 attaches a new Practising_Adapter
                            // when rows exist, and later pages are appended to clinics and the
                            // adapter is notified.
                            if(responseBody.getStatus().equals("1")){

                                doctorListLayout.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                                doctorList.setVisibility(View.VISIBLE);

                                if (responseBody.getClinicList() != null) {

                                    if (loadMode.equals("0")) {

                                        clinics = responseBody.getClinicList();

                                        try {
                                            if (clinics != null) {
                                                if (clinics.size() > 0) {

                                                    clinicAdapter = new Practising_Adapter(getApplicationContext(), clinics);
                                                    doctorList.setAdapter(clinicAdapter);


                                                }
                                            }
                                        } catch (Exception e) {

                                        }

                                    } else {

                                        // Appending to clinics shows up in the adapter because it
                                        // was built with this same list object.
                                        if (clinics.size() > 0) {
                                            try {
                                                clinics.addAll(responseBody.getClinicList());
                                                refreshClinicList();
                                                footerLayout.setVisibility(View.GONE);
                                            } catch (Exception e) {
                                            }
                                        }
                                    }

                                }


                                // The loading layout is hidden on every successful status,
                                // including an empty first page.
                                loadingLayout.setVisibility(View.GONE);

                            }else{

                                // Any other status ends paging. The no-results text appears only
                                // when no clinics are loaded.
                                progressBar.setVisibility(View.GONE);
                                hasMore = "false";
                                footerLayout.setVisibility(View.GONE);


                                if (clinics != null) {

                                    if (clinics.size() == 0) {
                                        loadingLayout.setVisibility(View.VISIBLE);
                                        emptyLayout.setVisibility(View.VISIBLE);
                                        doctorList.setVisibility(View.GONE);
                                        noResultText.setText("No Clinics & Hospital Found");
                                        progressBar.setVisibility(View.GONE);
                                    } else {

                                        loadingLayout.setVisibility(View.GONE);
                                        doctorList.setVisibility(View.VISIBLE);
                                        emptyLayout.setVisibility(View.GONE);
                                        progressBar.setVisibility(View.GONE);

                                    }
                                }
                            }


                        }else{
                            // A null body ends paging and shows both the empty and loading
                            // layouts.
                            emptyLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            hasMore = "false";
                            footerLayout.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Clinic_main> call, Throwable t) {
                // A stale failure is ignored. Otherwise paging is released and the spinners are
                // hidden.
                if (seq != requestSeq) return;
                pageLoading = false;
                progressBar.setVisibility(View.GONE);
                footerLayout.setVisibility(View.GONE);
                // Example: if page 3 fails, pageNumber drops back to 2, so the next last-row bind
                // requests page 3 again.
                if (loadMode.equals("1")) pageNumber = pageNumber - 1;
                Toast.makeText(getApplicationContext(), "Error occur try again latter", Toast.LENGTH_SHORT).show();
                try {
                    call.cancel();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Notifies the clinic adapter that the shared list changed, on the UI thread like
     * refreshDoctorList.
     */
    private void refreshClinicList() {

        try {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (clinicAdapter != null) {
                        try {
                            clinicAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Binds clinic rows from the clinics list. Each row shows the name with the search text
     * highlighted and a "city, locality" address, and a tap opens the detail screen.
     */
    private class Practising_Adapter extends RecyclerView.Adapter {

        private Context context;
        private List<Relation> clinicList = new ArrayList<>();

        /**
         * clinicList is the activity's clinics list, so the pages appended in loadClinics become
         * new rows once the adapter is notified.
         */
        public Practising_Adapter(Context context, List<Relation> clinicList) {
            this.context = context;
            this.clinicList = clinicList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindClinic((ViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return clinicList.size();
        }

        public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.practising_adapter, parent, false);
            return new ViewHolder(v);
        }

        public void bindClinic(final ViewHolder holder, final int position) {

            // Unlike doctor rows there is no multiple-of-10 test, so binding the last row of any
            // length asks for a page. loadNextPage then stops once hasMore is "false".
            if (position == clinics.size() - 1 && !pageLoading) {
                loadNextPage();
            }

            if (position == clinics.size() - 1) {
                holder.divider.setVisibility(View.GONE);

            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            if (clinicList != null) {
                if (clinicList.get(position).getClinicName() != null) {

                    try{


                        String clinicNameStr= clinicList.get(position).getClinicName();
                        holder.clinicNameText.setText(clinicNameStr);

                        String careTypeStr= clinicList.get(position).getClinicName();
                        if(searchView.getText().toString()!=null&&!searchView.getText().toString().isEmpty()) {

                            // The same case-insensitive highlight as doctor names. A clinic name
                            // "Abc Care" with search text "care" gets a bold span from 4 to 8.
                            int typeStartIndex = careTypeStr.toLowerCase(Locale.US).indexOf(searchView.getText().toString().toLowerCase(Locale.US));
                            int typeEndIndex =searchView.getText().toString().length() + typeStartIndex;
                            if (typeStartIndex != -1)
                            {
                                Spannable spannable = new SpannableString(careTypeStr);
                                ColorStateList blueColor= new ColorStateList(new int[][]{new int[]{}}, new int[]{context.getResources().getColor(R.color.colorPrimary)});
                                TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, blueColor, null);
                                spannable.setSpan(highlightSpan, typeStartIndex, typeEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                holder.clinicNameText.setText(spannable);
                            } else {
                                holder.clinicNameText.setText(careTypeStr);
                            }

                        }else{
                            holder.clinicNameText.setText(careTypeStr);
                        }
                    }catch (Exception e){

                    }

                }

                if (clinicList.get(position).getClinicName() != null) {

                    // The address puts the city first, "city, locality", the reverse of the doctor
                    // rows' location text.
                    holder.addressText.setText(clinicList.get(position).getCityName()+", "+clinicList.get(position).getLocality());

                }

            }

            holder.clinicDetailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // This handler first rewrites the shared locality field without spaces, so
                    // later doc_list and clinic_search requests send the spaceless form.
                    if (commingFor.equals("doctor")) {
                        locality=locality.replace(" ","");
                        GAUtils.sendEvent(getApplicationContext(), "Doctor Searches", "Search for Doctor Details", cityName + ", " + locality);

                        Intent intent = new Intent(getApplicationContext(), Doc_Details.class);
                        intent.putExtra("_id", doctors.get(position).getId());
                        intent.putExtra("city_name_txt", cityName.toLowerCase());
                        intent.putExtra("locality_txt", clinicList.get(position).getLocality());
                        intent.putExtra("comming_for", "doctor");
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);

                    } else if (commingFor.equals("clinic")) {
                        // In clinic mode the clinic id and the city as stored are sent. The
                        // clinic's locality is lower-cased with spaces removed.
                        locality=locality.replace(" ","");
                        GAUtils.sendEvent(getApplicationContext(), "Clinic Searches", "Search for Clinic Details", "Clinic Search");

                        Intent intent = new Intent(getApplicationContext(), Doc_Details.class);
                        intent.putExtra("_id", clinics.get(position).getClinicId());
                        intent.putExtra("city_name_txt", cityName);
                        intent.putExtra("locality_txt", clinicList.get(position).getLocality().toLowerCase().replace(" ",""));
                        intent.putExtra("comming_for", "clinic");
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                    }

                }
            });



        }


        /**
         * Caches the clinic row's name, address, divider and tappable container.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private View itemView;
            private TextView clinicNameText, addressText;
            private LinearLayout clinicDetailLayout;
            private View divider;
            public ViewHolder(View itemView) {
                super(itemView);

                this.itemView = itemView;
                clinicNameText = (TextView) itemView.findViewById(R.id.name);
                addressText = (TextView) itemView.findViewById(R.id.address);
                divider = (View) itemView.findViewById(R.id.vvvv);
                clinicDetailLayout = (LinearLayout) itemView.findViewById(R.id.clinic_detail);

            }

        }
    }
    /**
     * Slides the button down by its height plus its bottom margin so it ends fully below its
     * resting place. Its layout params must be RelativeLayout params, or the cast throws.
     */
    private void hideFab() {
        // Example: a 56-pixel-high button with a 16-pixel bottom margin moves down 72 pixels.
        int margin = ((RelativeLayout.LayoutParams) fabFilter.getLayoutParams()).bottomMargin;
        fabFilter.animate()
                .translationY(fabFilter.getHeight() + margin)
                .setInterpolator(new AccelerateInterpolator(2))
                .start();
    }

    /**
     * Brings the button back to its resting place. The decelerating curve mirrors the accelerating
     * one used for hiding.
     */
    private void showFab() {
        fabFilter.animate()
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator(2))
                .start();
    }

}
