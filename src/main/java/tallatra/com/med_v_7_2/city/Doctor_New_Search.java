/*
 * Runs a doctor search screen that asks a server for specialities, doctors and clinics matching a
 * chosen area and a typed key, and shows each group in its own section. The area comes from intent
 * extras or from a saved preference of the form "locality, city". loadSavedArea and initSavedArea
 * split that preference into cityName and locality, and fetchFlag together with lastLocality
 * decides whether onResume reloads. Typed text is debounced by a Timer before loadDoctorMain runs,
 * and voice input feeds the same path. loadDoctorMain cancels the previous call and fills three
 * adapters, whose rows highlight the typed key and open detail or listing screens.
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
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import tallatra.com.R;
import tallatra.com.med_v_7_2.App_Update;
import tallatra.com.med_v_7_2.Doctor_More;
import tallatra.com.med_v_7_2.doctor.Doc_Details;
import tallatra.com.med_v_7_2.doctor_detail_param.Clinic_model;
import tallatra.com.med_v_7_2.doctor_detail_param.Doc_Main_mod;
import tallatra.com.med_v_7_2.doctor_detail_param.ResDatum_Doctor;
import tallatra.com.med_v_7_2.doctor_detail_param.SpecialitiesList_mod;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.medical.new_intercept.RetrofitClients;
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
 * Keeps the search state in fields that the listeners, the three inner adapters and the network
 * callback all share. Each of them runs on the main thread: Retrofit's enqueue callbacks are
 * delivered there on Android, and the timer task posts its work back with runOnUiThread.
 */
public class Doctor_New_Search extends AppCompatActivity {
    /**
     * Row lists for specialities, doctors and clinics; each gets a new adapter after every
     * successful load, built over the list just taken from the response.
     */
    private WrapContentListView specialityList;
    private WrapContentListView doctorList;
    private WrapContentListView hospitalList;
    /**
     * Section containers; loadDoctorMain shows each one only when its list came back non-null and
     * non-empty.
     */
    private LinearLayout hospitalLay;
    private LinearLayout docLay;
    private LinearLayout specialistLay;
    /**
     * Tappable "see all" rows under each section, each opening a fuller listing screen.
     */
    private LinearLayout spSeeAllLay;
    private LinearLayout docSeeAllLay;
    private LinearLayout hospitalSeeAllLay;
    private LinearLayout sssLay;
    /**
     * Shown together with emptyLay when the server reports no results, returns an empty body or
     * the call fails.
     */
    private LinearLayout emptyLayList;
    /**
     * Scroll container for the three sections; visible only after a response with status "1".
     */
    private ScrollView listMainLay;
    /**
     * Shown with the progress bar while a request is in flight, and again with emptyLayList when
     * there is nothing to list.
     */
    private RelativeLayout emptyLay;
    private RelativeLayout placeLay;
    private TextView placeTxt;
    private AutoCompleteTextView search;

    /**
     * Replaced by the server's lists on each response. The speciality click listener indexes
     * specialities by row position, so this field must hold the same list that was given to
     * SpecialityAdapter.
     */
    private List<SpecialitiesList_mod> specialities = new ArrayList<>();
    private List<Clinic_model> clinics = new ArrayList<>();
    private List<ResDatum_Doctor> doctors = new ArrayList<>();

    /**
     * Area filter sent with every request; set from extras, from the saved preference and, when a
     * clinic row is tapped, from that row's location text.
     */
    private String cityName = "";
    private String locality = "";
    /**
     * Key sent to the server: untrimmed when set by the debounce timer, trimmed when set by
     * onResume or initSavedArea.
     */
    private String searchKey = "";

    private ProgressBar progressBar;
    /**
     * Static handle to the current instance, assigned in onCreate.
     */
    public static Activity fa;
    /**
     * Debounce timer; a new one is created after each text change and the previous one is
     * cancelled first, so only the last edit within 600 ms triggers a load.
     */
    private Timer searchTimer;
    private Toolbar toolbar;

    //// voice search
    private final int speechRequestCode = 100;
    private ImageView btnSpeak;
    TallaTraApi apiService;
    /**
     * The request in flight, kept so that the next loadDoctorMain can cancel it before starting
     * another.
     */
    private Call<Doc_Main_mod> mainCall;
    private ImageView emptyImage;

    private Doctor_sp doctorSp = new Doctor_sp();

    /**
     * "1" means the next check in onResume or initSavedArea loads data and "0" means it skips. "5"
     * is set by initSavedArea for a city-only area, so the load from onCreate is skipped and
     * onResume does it instead.
     */
    private String fetchFlag = "1";
    /**
     * Assigned in initSavedArea and after each reload in onResume, so onResume compares against
     * the locality that was last loaded.
     */
    private String lastLocality = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs a process-wide handler, so uncaught exceptions on every thread, not only this
        // screen's, go to CrashReportHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));
        setContentView(R.layout.doctor_new_search);


        toolbar =  findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);

        // Built before any load, since loadDoctorMain uses apiService for every request.
        apiService = RetrofitClients.getClient_doctor().create(TallaTraApi.class);
        // If getSupportActionBar returns null, the NullPointerException is swallowed and the
        // navigation listener below is never set.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

        } catch (Exception e) {
        }
        fa = this;
        listMainLay = findViewById(R.id.listmain_lay);
        specialistLay = findViewById(R.id.specilist_lay);
        docLay = findViewById(R.id.doc_lay);
        hospitalLay = findViewById(R.id.hospital_lay);
        sssLay = findViewById(R.id.sss);
        emptyLayList = findViewById(R.id.empty_lay_list);
        spSeeAllLay = findViewById(R.id.sp_seeall_lay);
        docSeeAllLay = findViewById(R.id.doc_seeall_lay);
        hospitalSeeAllLay = findViewById(R.id.hospital_seeall_lay);
        emptyLay = findViewById(R.id.empty_lay);
        placeLay = findViewById(R.id.place_lay);
        search = findViewById(R.id.search);
        specialityList = findViewById(R.id.speciality_list);
        doctorList = findViewById(R.id.doctors_list);
        hospitalList = findViewById(R.id.hospitals_list);
        placeTxt = findViewById(R.id.place_txt);
        btnSpeak = findViewById(R.id.btnSpeak);
        emptyImage = findViewById(R.id.empty_image);
        progressBar = findViewById(R.id.otp_loading);

        // Extras take priority: they overwrite the saved area preference, which loadSavedArea then
        // splits back into cityName and locality.
        Bundle mainData = getIntent().getExtras();
        if (mainData != null) {
            if (mainData.getString("city_name") != null) {
                cityName = mainData.getString("city_name");
                placeTxt.setText(cityName);
                PrefsHelper.writeString(this, PrefsHelper.Doctor_area, cityName);
            }
            // A locality extra replaces the city-only text and stores "locality, city", e.g. "Old
            // Town" and "Metro City" are stored as "Old Town, Metro City", the two-part form the
            // parsers expect.
            if (mainData.getString("locality") != null) {
                locality = mainData.getString("locality");
                placeTxt.setText(locality + ", " + cityName);
                PrefsHelper.writeString(this, PrefsHelper.Doctor_area, locality + ", " + cityName);
            }
        }
        // Placeholder image for the empty state, loaded at low priority.
        Glide.with(getApplicationContext()).load(AppConfig.empty_dr_search).priority(Priority.LOW).fitCenter().into(emptyImage);
        /////////////get prefs
        loadSavedArea();

        // Opens the area picker. On return, onResume rereads the preference and reloads only if
        // the locality differs from lastLocality.
        placeLay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent cityIntent = new Intent(getApplicationContext(), Area_list.class);
                cityIntent.putExtra("come_on", "come_on");
                startActivity(cityIntent);
                overridePendingTransition(R.anim.slide_bottom_to_top_in, R.anim.slide_bottom_to_top_out);
            }
        });
        // Sends the tapped speciality's name to the listing screen; "clear_all" is passed under
        // new_search, as in the doctor see-all handler.
        specialityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Relies on specialities being the same list shown by the adapter, so position i
                // names the tapped row.
                GAUtils.sendEvent(getApplicationContext(), "Doctor Specialist Searches", "Search for Doctor Specialist", specialities.get(i).getSpecialtyName());

                Intent mainPage = new Intent(getApplicationContext(), Doctor_sp.class);
                mainPage.putExtra("special", specialities.get(i).getSpecialtyName());
                mainPage.putExtra("comming_for", "doctor");
                mainPage.putExtra("new_search", "clear_all");
                startActivity(mainPage);
                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);

            }
        });
        // Opens the full speciality list without passing the search text.
        spSeeAllLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GAUtils.sendEvent(getApplicationContext(), "Doctor Specialist Searches", "Search for Doctor Specialist", "More Specialist");
                Intent mainPage = new Intent(getApplicationContext(), Doctor_More.class);
                startActivity(mainPage);
                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
            }
        });
        // Carries the current search text into the doctor listing so it can continue the same
        // query.
        docSeeAllLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GAUtils.sendEvent(getApplicationContext(), "Doctor Searches", "Search for Doctor Details", search.getText().toString());
                Intent mainPage = new Intent(getApplicationContext(), Doctor_sp.class);
                mainPage.putExtra("comming_for", "doctor");
                mainPage.putExtra("new_search", "clear_all");
                mainPage.putExtra("searchKey", search.getText().toString());
                startActivity(mainPage);
                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
            }
        });

        btnSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVoiceSearch();
            }
        });
        // Unlike the doctor see-all handler, this sends no new_search extra, only the mode
        // "clinic" and the search text.
        hospitalSeeAllLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GAUtils.sendEvent(getApplicationContext(), "Hospital Searches", "Search for Hospital Details", search.getText().toString());
                Intent mainPage = new Intent(getApplicationContext(), Doctor_sp.class);
                mainPage.putExtra("comming_for", "clinic");
                mainPage.putExtra("searchKey", search.getText().toString());
                startActivity(mainPage);
                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
            }
        });
        ///////////////////search
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Cancelling here stops the task scheduled by the previous keystroke, so fast
                // typing produces a single load.
                if (searchTimer != null) {
                    searchTimer.cancel();
                }
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Each edit creates a new Timer, whose background thread runs the task after 600
                // ms unless the next onTextChanged cancels it first.
                searchTimer = new Timer();
                searchTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The timer thread cannot touch views or start UI work, so the search runs
                        // on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //////////////////////update data
                                searchKey = editable.toString();
                                // Logs every debounced query, including an empty one after the
                                // field is cleared.
                                GAUtils.sendEvent(getApplicationContext(), "Doctor Searches", "Search for Doctor Details", "" + editable.toString());
                                // Offline, only a toast is shown and the lists keep their previous
                                // content.
                                if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                                    Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
                                } else {
                                    loadDoctorMain();
                                }
                            }
                        });
                    }
                }, 600);
            }
        });
        // Hides the soft keyboard as soon as a finger lands on a list, so the results are not
        // covered while scrolling.
        hospitalList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Masking strips the pointer-index bits, so this matches the first touch-down
                // event.
                if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                    hideKeyboard();
                }
                // Returning false leaves the event unconsumed, so the list still scrolls and
                // handles item clicks.
                return false;
            }
        });
        doctorList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                    hideKeyboard();
                }
                return false;
            }
        });
        specialityList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                    hideKeyboard();
                }
                return false;
            }
        });

        ////////////set new search area_name
        initSavedArea();
    }

    /**
     * Starts one search request with the current cityName, locality and searchKey, and redraws all
     * three sections from the answer.
     */
    private void loadDoctorMain() {
        App_Update au = new App_Update();
        String min_version = au.MN_D;

        // Hides the results and shows the loading state before the request starts. The lists are
        // replaced with empty ones so stale data is not kept while waiting.
        listMainLay.setVisibility(View.GONE);
        emptyLay.setVisibility(View.VISIBLE);
        specialities = new ArrayList<>();
        clinics = new ArrayList<>();
        doctors = new ArrayList<>();
        emptyLayList.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // The server filters by city, locality and the typed key. The doctor auth key (MN_D) is
        // sent with every call.
        if (mainCall != null) {
            // Cancelling makes the old call report through onFailure with isCanceled true, where
            // it returns early instead of showing the empty state.
            mainCall.cancel();
        }
        mainCall = apiService.doc_main(cityName, locality, searchKey, min_version);
        mainCall.enqueue(new Callback<Doc_Main_mod>() {
            @Override
            public void onResponse(Call<Doc_Main_mod> call, Response<Doc_Main_mod> response) {
                // A 403 response, or a null one, falls through without any view change.
                if (response != null && response.code() != 403) {
                    Doc_Main_mod homeResponse = response.body();
                    if (homeResponse != null) {
                        // Only status "1" shows the results container; each section below is then
                        // shown or hidden on its own.
                        if (homeResponse.getStatus().equals("1")) {
                            listMainLay.setVisibility(View.VISIBLE);
                            emptyLay.setVisibility(View.GONE);


                            // Each section follows the same rule: a null or empty list hides it,
                            // otherwise its adapter is replaced with one over the new list.
                            if (homeResponse.getSpecialitiesList() != null) {
                                specialities = homeResponse.getSpecialitiesList();
                                if (specialities != null) {
                                    if (specialities.size() > 0) {
                                        specialistLay.setVisibility(View.VISIBLE);
                                        // The adapter gets the same list object as the field,
                                        // which keeps click positions and adapter rows aligned.
                                        specialityList.setAdapter(new SpecialityAdapter(getApplicationContext(), specialities));

                                    } else {
                                        specialistLay.setVisibility(View.GONE);
                                    }
                                } else {
                                    specialistLay.setVisibility(View.GONE);
                                }
                            } else {
                                specialistLay.setVisibility(View.GONE);
                            }

                            if (homeResponse.getDoctorsList() != null) {
                                doctors = homeResponse.getDoctorsList();
                                if (doctors != null) {
                                    if (doctors.size() > 0) {
                                        docLay.setVisibility(View.VISIBLE);
                                        doctorList.setAdapter(new DoctorAdapter(getApplicationContext(), doctors));

                                    } else {
                                        docLay.setVisibility(View.GONE);
                                    }
                                } else {
                                    docLay.setVisibility(View.GONE);
                                }
                            } else {
                                docLay.setVisibility(View.GONE);
                            }

                            if (homeResponse.getClinicList() != null) {
                                clinics = homeResponse.getClinicList();
                                if (clinics != null) {
                                    if (clinics.size() > 0) {
                                        hospitalLay.setVisibility(View.VISIBLE);

                                        hospitalList.setAdapter(new ClinicAdapter(getApplicationContext(), clinics));
                                    } else {
                                        hospitalLay.setVisibility(View.GONE);
                                    }
                                } else {
                                    hospitalLay.setVisibility(View.GONE);
                                }

                            } else {
                                hospitalLay.setVisibility(View.GONE);
                            }


                        } else {
                            // Any status other than "1" is treated as no results: the empty layout
                            // with its message is shown and the spinner is stopped.
                            emptyLay.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            emptyLayList.setVisibility(View.VISIBLE);
                            listMainLay.setVisibility(View.GONE);
                        }
                    } else {

                        // A response without a body is handled the same way as a status other than
                        // "1".
                        emptyLay.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        emptyLayList.setVisibility(View.VISIBLE);
                        listMainLay.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<Doc_Main_mod> call, Throwable t) {
                // Skips calls cancelled by a newer loadDoctorMain so they do not overwrite the
                // newer request's loading state.
                if (call.isCanceled()) {
                    return;
                }

                // Network or parsing failures show the empty-results view.
                emptyLay.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                emptyLayList.setVisibility(View.VISIBLE);
                listMainLay.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Shows clinics in the doctor row layout, with the specialist line hidden; tapping a row opens
     * the clinic's details.
     */
    private class ClinicAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;

        /**
         * Shadows the activity's clinics field inside this class; loadDoctorMain passes in the
         * same list object it stores there.
         */
        private List<Clinic_model> clinics = new ArrayList<>();

        private class ClinicViewHolder {
            private TextView nameText;
            private TextView specialistText;
            private TextView locationText;
            private View divider;
            private RelativeLayout container;
        }

        private ClinicAdapter(Context context, List<Clinic_model> items) {
            this.context = context;
            clinics = items;
        }

        @Override
        public int getCount() {
            // An empty list gives zero rows, so getView is never asked for a position.
            return clinics.size();
        }

        @Override
        public Object getItem(int i) {
            return clinics.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Returns the index of the first equal element, which equals i unless an earlier
            // clinic is equal by equals().
            return clinics.indexOf(getItem(i));
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Created on first use from the context passed in and reused for every row after that.
            if (inflater == null) {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            ClinicViewHolder holder;
            // A recycled row keeps its holder in the view tag, so the view lookups run only once
            // per inflated row.
            if (view == null) {
                view = inflater.inflate(R.layout.doc_list_main, viewGroup, false);
                holder = new ClinicViewHolder();
                holder.nameText = view.findViewById(R.id.doctor_name);
                holder.specialistText = view.findViewById(R.id.specialist);
                holder.locationText = view.findViewById(R.id.location);
                holder.divider = view.findViewById(R.id.view_v);
                holder.container = view.findViewById(R.id.doc_lis);
                view.setTag(holder);
            } else {
                holder = (ClinicViewHolder) view.getTag();
            }
            // Always hidden because the shared row layout's specialist line has no clinic content.
            holder.specialistText.setVisibility(View.GONE);
            Clinic_model item = (Clinic_model) getItem(i);

            // Hides the separator under the last row only.
            if (i == clinics.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            if (item != null) {
                if (item.getClinicName() != null) {
                    holder.nameText.setVisibility(View.VISIBLE);
                    // The plain name is set first, so if the highlighting below throws, the
                    // swallowed exception still leaves the name shown.
                    try {
                        holder.nameText.setText(((Clinic_model) getItem(i)).getClinicName());
                        String itemName = ((Clinic_model) getItem(i)).getClinicName();
                        // The match is case-insensitive, but only the first occurrence of the key
                        // is styled.
                        if (search.getText().toString() != null && !search.getText().toString().isEmpty()) {
                            String editString = itemName.toLowerCase(Locale.US);
                            // For the name "City Care Clinic" and key "care", n is 5 and the end
                            // is 9, so "Care" is shown bold in colorPrimary; -1 means no match and
                            // the name is shown plain.
                            int n = editString.indexOf(search.getText().toString().toLowerCase(Locale.US));
                            int eLenth = n + search.getText().toString().length();

                            if (n != -1) {
                                Spannable WordtoSpan = new SpannableString(itemName);
                                // A single empty state set matches every view state, so the
                                // highlight colour never changes on press.
                                ColorStateList blueColor = new ColorStateList(new int[][]{new int[]{}}, new int[]{context.getResources().getColor(R.color.colorPrimary)});
                                WordtoSpan.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, -1, blueColor, null), n, eLenth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                holder.nameText.setText(WordtoSpan);
                            } else {
                                holder.nameText.setText(itemName);
                            }
                        } else {
                            holder.nameText.setText(itemName);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    holder.nameText.setVisibility(View.GONE);
                }

                // Prefers "locality, city". With no locality the city alone is shown, and with no
                // city the line is hidden even if a locality exists.
                if (item.getLocality() != null && item.getCityName() != null) {
                    holder.locationText.setVisibility(View.VISIBLE);
                    holder.locationText.setText(item.getLocality() + ", " + item.getCityName());
                } else if (item.getCityName() != null) {
                    holder.locationText.setVisibility(View.VISIBLE);
                    holder.locationText.setText(item.getCityName());
                } else {
                    holder.locationText.setVisibility(View.GONE);
                }

                // The listener is set again on every bind, so a recycled row always opens the
                // clinic at its current position.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Splits the shown location back into its parts. Text with no ", "
                            // (city only) leaves cityName and locality unchanged.
                            if (holder.locationText.getText().toString() != null && !holder.locationText.getText().toString().equals("")) {
                                StringBuilder City = new StringBuilder();
                                StringBuilder Place = new StringBuilder();
                                String[] mainAdds = holder.locationText.getText().toString().split(", ");
                                if (mainAdds.length > 1) {
                                    Place.append(mainAdds[0]);
                                    City.append(mainAdds[1]);
                                    // These write the activity fields, not locals, so later
                                    // loadDoctorMain calls use the tapped clinic's area.
                                    cityName = City.toString();
                                    locality = Place.toString();
                                }
                            }
                        } catch (Exception e) {
                        }
                        // Removes every space from the stored locality, e.g. "Old Town" becomes
                        // "OldTown", which later loads and comparisons then use.
                        locality = locality.replace(" ", "");
                        GAUtils.sendEvent(getApplicationContext(), "Clinic Searches", "Search for Clinic Details", "" + "Clinic Search");
                        Intent mainPage = new Intent(getApplicationContext(), Doc_Details.class);
                        // The details screen gets the clinic's own locality in lower case, not the
                        // parsed one, with an empty string when it is null.
                        mainPage.putExtra("_id", clinics.get(i).getClinicId());
                        mainPage.putExtra("city_name_txt", cityName);
                        mainPage.putExtra("locality_txt", clinics.get(i).getLocality() != null ? clinics.get(i).getLocality().toLowerCase() : "");
                        mainPage.putExtra("comming_for", "clinic");
                        startActivity(mainPage);
                        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                    }
                });
            }

            return view;
        }

    }

    /**
     * Shows doctors with name, first specialty, a location matched to the current area and a
     * profile photo; tapping a row opens that doctor's details.
     */
    private class DoctorAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;

        private List<ResDatum_Doctor> doctors = new ArrayList<>();


        private DoctorAdapter(Context context, List<ResDatum_Doctor> items) {
            this.context = context;
            doctors = items;
        }

        @Override
        public int getCount() {
            return doctors.size();
        }

        @Override
        public Object getItem(int i) {
            return doctors.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Same rule as the clinic adapter: the first index of an equal element, which is i
            // unless duplicates come earlier.
            return doctors.indexOf(getItem(i));
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (inflater == null) {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            DoctorViewHolder holder;
            // Same recycling pattern as the clinic rows, with the photo view added to the holder.
            if (view == null) {
                view = inflater.inflate(R.layout.doc_list_main, viewGroup, false);
                holder = new DoctorViewHolder();
                holder.nameText = view.findViewById(R.id.doctor_name);
                holder.specialistText = view.findViewById(R.id.specialist);
                holder.locationText = view.findViewById(R.id.location);
                holder.imageView = view.findViewById(R.id.doc_image);
                holder.divider = view.findViewById(R.id.view_v);
                holder.container = view.findViewById(R.id.doc_lis);
                view.setTag(holder);
            } else {
                holder = (DoctorViewHolder) view.getTag();
            }

            ResDatum_Doctor item = (ResDatum_Doctor) getItem(i);
            // The separator is dropped under the last doctor only.
            if (i == doctors.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            if (item != null) {
                if (item.getDoctorName() != null) {
                    holder.nameText.setText(item.getDoctorName());
                    holder.nameText.setVisibility(View.VISIBLE);
                    try {
                        ((ResDatum_Doctor) getItem(i)).getDoctorName();


                        // The name was already set plain above, so a failure here keeps the
                        // unhighlighted name.
                        String itemName = ((ResDatum_Doctor) getItem(i)).getDoctorName();
                        if (search.getText().toString() != null && !search.getText().toString().isEmpty()) {
                            String editString = itemName.toLowerCase(Locale.US);
                            // Same first-match highlighting as the clinic rows, e.g. key "logy" in
                            // "Cardiology" styles positions 6 to 10.
                            int n = editString.indexOf(search.getText().toString().toLowerCase(Locale.US));
                            int eLenth = n + search.getText().toString().length();

                            if (n != -1) {
                                Spannable WordtoSpan = new SpannableString(itemName);
                                ColorStateList blueColor = new ColorStateList(new int[][]{new int[]{}}, new int[]{context.getResources().getColor(R.color.colorPrimary)});
                                WordtoSpan.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, -1, blueColor, null), n, eLenth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                holder.nameText.setText(WordtoSpan);
                            } else {
                                holder.nameText.setText(itemName);
                            }
                        } else {
                            holder.nameText.setText(itemName);
                        }
                    } catch (Exception ignored) {

                    }
                } else {
                    holder.nameText.setVisibility(View.GONE);
                }

                // Only the first specialty entry is used. A non-empty sub-specialty wins over the
                // specialty, and the line is hidden when neither is available.
                if (item.getSpecialties() != null) {
                    if (item.getSpecialties().size() > 0) {
                        if (item.getSpecialties().get(0) != null) {
                            if (item.getSpecialties().get(0).getSubSpecialty() != null) {
                                if (!item.getSpecialties().get(0).getSubSpecialty().isEmpty()) {
                                    holder.specialistText.setVisibility(View.VISIBLE);
                                    holder.specialistText.setText(item.getSpecialties().get(0).getSubSpecialty());
                                } else if (item.getSpecialties().get(0).getSpecialty() != null) {
                                    holder.specialistText.setVisibility(View.VISIBLE);
                                    holder.specialistText.setText(item.getSpecialties().get(0).getSpecialty());
                                } else {
                                    holder.specialistText.setVisibility(View.GONE);
                                }

                            } else if (item.getSpecialties().get(0).getSpecialty() != null) {
                                holder.specialistText.setVisibility(View.VISIBLE);
                                holder.specialistText.setText(item.getSpecialties().get(0).getSpecialty());
                            } else {
                                holder.specialistText.setVisibility(View.GONE);
                            }
                        } else {
                            holder.specialistText.setVisibility(View.GONE);
                        }
                    } else {
                        holder.specialistText.setVisibility(View.GONE);
                    }
                } else {
                    holder.specialistText.setVisibility(View.GONE);
                }

                // Chooses how to match the doctor's relations: by locality when one is set,
                // otherwise by city.
                boolean localityCheck = locality.isEmpty();
                // Cleared first so a recycled row does not keep the previous doctor's location
                // when nothing matches.
                holder.locationText.setText("");
                try {
                    if (!localityCheck) {
                        if (doctors.get(i).getRelations() != null) {
                            for (int j = 0; j < doctors.get(i).getRelations().size(); j++) {
                                // Both sides are lower-cased with all spaces removed, so "Old
                                // Town" and "OldTown" match. The first matching relation wins.
                                String localitArrayValue = doctors.get(i).getRelations().get(j).getLocality().toLowerCase().trim().replace(" ", "");
                                String localityValue = locality.toString().toLowerCase().trim().replace(" ", "");
                                if (localitArrayValue.equals(localityValue)) {
                                    if (doctors.get(i).getRelations().get(j).getLocality() != null) {
                                        // The shown city is the activity's cityName, not the
                                        // relation's own city.
                                        holder.locationText.setText(doctors.get(i).getRelations().get(j).getLocality() + ", " + cityName);

                                    }
                                    break;
                                }
                            }
                        }
                    } else {
                        // With no locality set, the first relation whose city matches cityName
                        // supplies the locality shown.
                        if (doctors.get(i).getRelations() != null) {
                            for (int j = 0; j < doctors.get(i).getRelations().size(); j++) {
                                String localitArrayValue = doctors.get(i).getRelations().get(j).getCityName().toLowerCase().trim().replace(" ", "");
                                String localityValue = (cityName).toString().toLowerCase().trim().replace(" ", "");
                                if (localitArrayValue.equals(localityValue)) {
                                    if (doctors.get(i).getRelations().get(j).getLocality() != null) {
                                        holder.locationText.setText(doctors.get(i).getRelations().get(j).getLocality() + ", " + cityName);

                                    }
                                    break;
                                }
                            }
                        }
                    }

                } catch (Exception ignored) {

                }
                // A null, empty or "default-profile" photo path shows the bundled placeholder. Any
                // other path is appended to the image base URL and loaded at 200x200.
                if (doctors.get(i).getProfilePhoto() != null) {
                    if (!doctors.get(i).getProfilePhoto().equals("")) {
                        if (!doctors.get(i).getProfilePhoto().contains("default-profile")) {
                            Glide.with(getApplicationContext()).load(AppConfig.doctor_image + doctors.get(i).getProfilePhoto()).priority(Priority.LOW).fitCenter().override(200, 200).into(holder.imageView);
                        } else {
                            holder.imageView.setImageResource(R.drawable.default_profile);
                        }

                    } else {
                        holder.imageView.setImageResource(R.drawable.default_profile);
                    }
                } else {
                    holder.imageView.setImageResource(R.drawable.default_profile);
                }

                // Reparses the shown location into local variables only, so unlike the clinic
                // click, the activity's area fields are not changed.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String city_name_txt = "";
                        String locality_txt = "";
                        try {
                            if (holder.locationText.getText().toString() != null && !holder.locationText.getText().toString().equals("")) {
                                StringBuilder City = new StringBuilder();
                                StringBuilder Place = new StringBuilder();
                                String[] mainAdds = holder.locationText.getText().toString().split(", ");
                                if (mainAdds.length > 1) {
                                    Place.append(mainAdds[0]);
                                    City.append(mainAdds[1]);
                                    city_name_txt = City.toString();
                                    locality_txt = Place.toString();
                                }
                            }
                        } catch (Exception e) {
                        }
                        // The event records the activity's current area, not the location of the
                        // tapped row.
                        GAUtils.sendEvent(getApplicationContext(), "Doctor Searches", "Search for Doctor Details", "" + cityName + ", " + locality);
                        Intent mainPage = new Intent(getApplicationContext(), Doc_Details.class);
                        mainPage.putExtra("_id", doctors.get(i).getId());
                        // Both extras are lower-cased with spaces removed: "Old Town, Metro City"
                        // yields "oldtown" and "metrocity". A row with no location sends empty
                        // strings.
                        mainPage.putExtra("city_name_txt", city_name_txt.toLowerCase().trim().replace(" ", ""));
                        mainPage.putExtra("locality_txt", locality_txt.toLowerCase().trim().replace(" ", ""));
                        mainPage.putExtra("comming_for", "doctor");
                        startActivity(mainPage);
                        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                    }
                });
            }

            return view;
        }

        //////////view holder
        private class DoctorViewHolder {
            private TextView nameText;
            private TextView specialistText;
            private TextView locationText;
            private ImageView imageView;
            private View divider;
            private RelativeLayout container;
        }
    }

    /**
     * Lists speciality names with the typed key highlighted; taps are handled by the listener set
     * on specialityList in onCreate.
     */
    private class SpecialityAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;

        private List<SpecialitiesList_mod> items = new ArrayList<>();

        private class SpecialityViewHolder {
            private TextView firstText;
            private TextView secondText;
            private View divider;
        }

        private SpecialityAdapter(Context context, List<SpecialitiesList_mod> items) {
            this.context = context;
            // Holds the list passed in by loadDoctorMain, which is also the activity's
            // specialities field.
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return items.indexOf(getItem(i));
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (inflater == null) {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            SpecialityViewHolder holder;
            if (view == null) {
                // Uses its own row layout; only the first text view and the separator are filled
                // in.
                view = inflater.inflate(R.layout.specialist_main_lay, viewGroup, false);
                holder = new SpecialityViewHolder();
                holder.firstText = view.findViewById(R.id.speciality_first);
                holder.secondText = view.findViewById(R.id.speciality_second);
                holder.divider = view.findViewById(R.id.view_v);
                view.setTag(holder);
            } else {
                holder = (SpecialityViewHolder) view.getTag();
            }

            SpecialitiesList_mod item = (SpecialitiesList_mod) getItem(i);
            // Hides the separator under the final speciality.
            if (i == items.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            if (item != null) {
                if (item.getSpecialtyName() != null) {
                    holder.firstText.setVisibility(View.VISIBLE);
                    try {
                        // The plain name is set before highlighting for the same reason as in the
                        // other adapters: a swallowed exception still leaves text.
                        holder.firstText.setText(((SpecialitiesList_mod) getItem(i)).getSpecialtyName());
                        String itemName = ((SpecialitiesList_mod) getItem(i)).getSpecialtyName();
                        if (search.getText().toString() != null && !search.getText().toString().isEmpty()) {
                            String editString = itemName.toLowerCase(Locale.US);
                            // Case-insensitive first-match highlight, built the same way as in the
                            // clinic and doctor rows.
                            int n = editString.indexOf(search.getText().toString().toLowerCase(Locale.US));
                            int eLenth = n + search.getText().toString().length();

                            if (n != -1) {
                                Spannable WordtoSpan = new SpannableString(itemName);
                                ColorStateList blueColor = new ColorStateList(new int[][]{new int[]{}}, new int[]{context.getResources().getColor(R.color.colorPrimary)});
                                WordtoSpan.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, -1, blueColor, null), n, eLenth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                holder.firstText.setText(WordtoSpan);
                            } else {
                                holder.firstText.setText(itemName);
                            }
                        } else {
                            holder.firstText.setText(itemName);
                        }
                    } catch (Exception ignored) {
                    }
                } else {
                    holder.firstText.setVisibility(View.GONE);
                }
            }

            return view;
        }

    }

    /**
     * getCurrentFocus can be null when no view has focus; the resulting exception is swallowed and
     * nothing happens.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
        hideKeyboard();
    }

    @Override
    protected void onDestroy() {
        if (searchTimer != null) {
            searchTimer.cancel();
        }
        super.onDestroy();
    }


    /**
     * Rereads the saved area into cityName and locality and sets fetchFlag for onResume. A missing
     * or empty preference changes nothing, and fetchFlag keeps its value.
     */
    private void loadSavedArea() {
        String areaName = PrefsHelper.readString(this, PrefsHelper.Doctor_area, "");
        if (areaName != null && !areaName.equals("")) {
            try {
                StringBuilder localit_builder = new StringBuilder();
                StringBuilder city_builder = new StringBuilder();
                String[] mainAdds = areaName.split(", ");
                // Only the first two parts are used, so "a, b, c" gives locality "a" and city "b".
                if (mainAdds.length > 1) {
                    localit_builder.append(mainAdds[0]);
                    city_builder.append(mainAdds[1]);
                    cityName = city_builder.toString();
                    locality = localit_builder.toString();

                    // Compares the saved locality with the last loaded one, ignoring case and
                    // spaces: "Old Town" against "OldTown" counts as unchanged and skips the
                    // reload.
                    String check1 = lastLocality.toLowerCase().trim().replace(" ", "");
                    String check2 = locality.toLowerCase().trim().replace(" ", "");
                    if (check1.equals(check2)) {
                        fetchFlag = "0";
                    } else {
                        fetchFlag = "1";
                    }
                } else if (mainAdds.length == 1) {
                    localit_builder.append(mainAdds[0]);
                    cityName = localit_builder.toString();
                    fetchFlag = "1";
                }
            } catch (Exception ignored) {

            }
            // Shows the stored text exactly as saved, whatever the parsing did.
            placeTxt.setText(areaName);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        loadSavedArea();
        if (fetchFlag.equals("1")) {
            try {
                // Reuses whatever is typed, trimmed, so returning from the area picker repeats the
                // current query in the new area.
                searchKey = search.getText().toString().trim();
            } catch (Exception ignored) {

            }
            if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
            } else {
                loadDoctorMain();
                // Remembers what was loaded, so later resumes with the same locality skip the
                // request. Offline, the flag stays "1" and the next resume tries again.
                fetchFlag = "0";
                lastLocality = locality;

            }
        }
    }

    /**
     * Runs once from onCreate after the listeners are set. It parses the saved area, records
     * lastLocality and starts the first load when fetchFlag is "1".
     */
    private void initSavedArea() {
        String areaName = PrefsHelper.readString(this, PrefsHelper.Doctor_area, "");
        if (areaName != null && !areaName.equals("")) {
            try {
                StringBuilder localit_builder = new StringBuilder();
                StringBuilder city_builder = new StringBuilder();
                String[] mainAdds = areaName.split(", ");
                if (mainAdds.length > 1) {
                    localit_builder.append(mainAdds[0]);
                    city_builder.append(mainAdds[1]);
                    cityName = city_builder.toString();
                    locality = localit_builder.toString();
                    // Setting lastLocality here makes the following onResume find the locality
                    // unchanged, so that load is skipped.
                    lastLocality = locality;

                } else if (mainAdds.length == 1) {
                    localit_builder.append(mainAdds[0]);
                    cityName = localit_builder.toString();
                    // "5" skips the load below; on resume, loadSavedArea sets "1" for the same
                    // city-only area, so the first load happens there.
                    fetchFlag = "5";
                }
            } catch (Exception ignored) {

            }
            placeTxt.setText(areaName);
        }
        // Here fetchFlag is "1" either from its initial value or because loadSavedArea in onCreate
        // saw a locality different from the still-empty lastLocality.
        if (fetchFlag.equals("1")) {
            try {
                searchKey = search.getText().toString().trim();
            } catch (Exception ignored) {

            }
            if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
            } else {
                loadDoctorMain();
            }
        }
    }

    //////////////////search by voice recognisition
    private void startVoiceSearch() {
        // Asks the platform recogniser for free-form speech in the device's default language, with
        // this screen's prompt.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            // Devices with no recogniser throw ActivityNotFoundException, which becomes a short
            // toast instead of a crash.
            startActivityForResult(intent, speechRequestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }

    //////////////////search by voice recognisition
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the speech request code; other request codes fall through the switch
        // untouched.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case speechRequestCode: {
                if (resultCode == RESULT_OK && null != data) {
                    // The first entry is taken as the recognised text.
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // setText also fires the TextWatcher, so a debounced load follows 600 ms later
                    // and replaces this call through mainCall.cancel().
                    search.setText("" + result.get(0));
                    // Puts the cursor at the end of the recognised text so further typing appends
                    // to it.
                    search.setSelection(result.get(0).length());
                    searchKey = search.getText().toString();
                    if (NetworkUtils.isInternetConnected(getApplicationContext())) {
                        // Starts the search right away instead of waiting for the debounce; the
                        // recognised text is already in searchKey.
                        loadDoctorMain();
                        GAUtils.sendEvent(getApplicationContext(), "Choose Your Medicine", "Click", "" + result.get(0));
                    } else {
                        Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                    }


                }
                break;
            }

        }
    }

}
