/*
 * Runs a full-screen doctor filter sheet with four tabs (gender, locality, speciality and fees)
 * that edits a selection and hands it to a static callback when Apply is pressed. At start it
 * restores earlier choices from the static fields of Doctor_sp or, when no saved lists exist,
 * fetches specialities and the saved city's localities through Retrofit, and then clears those
 * shared fields. Two inner adapters show either the full lists or search-filtered copies, and they
 * write row toggles back to the full lists by name. The dialog's confirm action resets everything,
 * and its discard action asks before closing. setPriceRange and the range-bar listener keep minFee
 * and maxFee in step with the price label.
 */
package tallatra.com.med_v_7_2.full_screen;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tallatra.com.R;
import tallatra.com.med_v_7_2.App_Update;
import tallatra.com.med_v_7_2.city.City_status;
import tallatra.com.med_v_7_2.city.Doc_filterinter;
import tallatra.com.med_v_7_2.city.Doctor_sp;
import tallatra.com.med_v_7_2.doctor_detail_param.Doc_Main_mod;
import tallatra.com.med_v_7_2.full_screen.ratebar.RangeBar;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.util.PrefsHelper;
import tallatra.com.network.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements FullScreenDialogContent, so the hosting dialog calls onDialogCreated, onConfirmClick,
 * onDiscardClick and onExtraActionClick on it. The whole selection lives in this fragment's fields
 * until Apply passes it on.
 */
public class Full_d_Fragment extends Fragment implements FullScreenDialogContent
    {

        public static final String EXTRA_NAME = "EXTRA_NAME";
        public static final String RESULT_FULL_NAME = "RESULT_FULL_NAME";

        /**
         * Static, so it is shared by every instance of the fragment. doctro_fill must set it
         * before Apply is pressed, because the Apply listener calls it directly.
         */
        private static Doc_filterinter filterCallback;
        private RecyclerView specialityRecycler;
        private RecyclerView.Adapter specialityAdapter;
        private RecyclerView.LayoutManager specialityLayoutManager;

        private RecyclerView localityRecycler;
        private RecyclerView.Adapter localityAdapter;
        private RecyclerView.LayoutManager localityLayoutManager;
        /**
         * City taken from the saved area by loadSavedArea. loadLocalities keeps only the
         * localities of the city whose name equals this exactly, so an empty value gives an empty
         * locality list.
         */
        private String cityName = "";
        private String localityName = "";
        /**
         * Full speciality list, in which each entry's select flag is "0" or "1". This list, not
         * the filtered copy, is what Apply sends.
         */
        private List<Speciality_filter> specialityFilters = new ArrayList<>();
        private List<Location_filter> localityFilters = new ArrayList<>();
        /**
         * Copies of the entries in specialityFilters that match the search text. It is rebuilt on
         * every edit of the search box and on reset.
         */
        private List<Speciality_filter> filteredSpecialities = new ArrayList<>();
        private List<Location_filter> filteredLocalities = new ArrayList<>();
        /**
         * References to the shared Doctor_sp lists read at start. If either one is non-empty, the
         * remote loads are skipped and both lists are rebuilt from these.
         */
        private List<Speciality_filter> savedSpecialityFilters = new ArrayList<>();
        private List<Location_filter> savedLocalityFilters = new ArrayList<>();
        private String priceFilterFlag = "0";
        private RadioGroup genderGroup;
        private Button applyButton;
        private RadioButton selectedGenderButton;
        private String selectedGender = "";
        /**
         * Current fee bounds as decimal strings. setPriceRange and the range-bar listener set
         * them, and Apply sends them.
         */
        private String minFee = "";
        private String maxFee = "";
        private TextView titleText;
        private ImageView tabIcon1, tabIcon2, tabIcon3, tabIcon4;
        private EditText specialitySearch;
        private EditText localitySearch;
        private RelativeLayout filterLayout;
        private LinearLayout oneLayout;
        private LinearLayout twoLayout;
        private LinearLayout threeLayout;
        private LinearLayout fourLayout;
        private LinearLayout specialityLayout;
        private LinearLayout areaLayout;
        private LinearLayout genderLayout;
        private LinearLayout feesLayout;
        private View indicatorOne;
        private View indicatorTwo;
        private View indicatorThree;
        private View indicatorFour;
        TallaTraApi apiService;
        private TextView priceText;
        private RelativeLayout footerLayout, mainLayout, emptyLayout;
        private FullScreenDialogController dialogController;
        private RangeBar priceRangeBar;
        /**
         * Used only to write the static Doctor_sp fields, which are the same fields read through
         * the class name in onActivityCreated.
         */
        private Doctor_sp doctorSpState = new Doctor_sp();
        /**
         * "1" means specialities and localities must be fetched from the server. It becomes "0"
         * when either saved list is non-empty.
         */
        private String needsRemoteLoad = "1";
        private String activeTab = "";
        private String savedGender = "";
        private String savedMinPrice = "";
        private String savedMaxPrice = "";


        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Inflates without attaching, because the fragment system adds the returned view to
            // the container itself. The child views are looked up later, in onActivityCreated.
            return inflater.inflate(R.layout.surname_fragment, container, false);
        }

        /**
         * Keeps the controller that the Apply button and the discard prompt use to close the
         * dialog, so this must run before either of them is pressed.
         */
        @Override
        public void onDialogCreated(FullScreenDialogController dialogController) {
            this.dialogController=dialogController;


        }

        /**
         * Does all setup once the view exists. It looks up views, reads the saved area, shows the
         * Gender tab, restores price and gender, wires the listeners, fills both lists from saved
         * state or the server, and finally clears the shared Doctor_sp fields. The shared fields
         * must be read before that clearing, and loadSavedArea must run before loadLocalities so
         * that cityName is set.
         */
        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState)
        {
            super.onActivityCreated(savedInstanceState);
            // getView is available here because onCreateView has already returned the inflated
            // layout.
            oneLayout = (LinearLayout) getView().findViewById(R.id.one_lay);
            twoLayout = (LinearLayout) getView().findViewById(R.id.two_lay);
            threeLayout =  (LinearLayout) getView().findViewById(R.id.three_lay);
            fourLayout = (LinearLayout) getView().findViewById(R.id.four_lay);

            priceRangeBar = (RangeBar) getView().findViewById(R.id.rangebar1);
            priceText = (TextView) getView().findViewById(R.id.rupees_filter);
            applyButton =  (Button) getView().findViewById(R.id.apply_filter);

            indicatorOne = (View) getView().findViewById(R.id.view1);
            indicatorTwo = (View) getView().findViewById(R.id.view2);
            indicatorThree = (View) getView().findViewById(R.id.view3);
            indicatorFour = (View) getView().findViewById(R.id.view4);

            specialityLayout = (LinearLayout) getView().findViewById(R.id.speciality_lay);
            areaLayout = (LinearLayout) getView().findViewById(R.id.area_lay);
            genderLayout = (LinearLayout) getView().findViewById(R.id.gender_lay);
            feesLayout = (LinearLayout) getView().findViewById(R.id.fees_lay);

            footerLayout = (RelativeLayout) getView().findViewById(R.id.footer17);
            mainLayout = (RelativeLayout) getView().findViewById(R.id.main_lay17);
            emptyLayout = (RelativeLayout) getView().findViewById(R.id.empty_lay17);
            titleText = (TextView) getView().findViewById(R.id.title);
            tabIcon1 = (ImageView) getView().findViewById(R.id.img_1);
            tabIcon2 = (ImageView) getView().findViewById(R.id.img_2);
            tabIcon3 = (ImageView) getView().findViewById(R.id.img_3);
            tabIcon4 = (ImageView) getView().findViewById(R.id.img_4);
            genderGroup = (RadioGroup) getView().findViewById(R.id.radioGroup);


            specialitySearch = (EditText) getView().findViewById(R.id.filter_text);
            localitySearch = (EditText) getView().findViewById(R.id.filter_text1);



            //recycler load
            specialityRecycler = (RecyclerView) getView().findViewById(R.id.speciality_cycler);
            localityRecycler =  (RecyclerView) getView().findViewById(R.id.location_cycler);
            filterLayout = (RelativeLayout) getView().findViewById(R.id.filter_lay);
            // setHasFixedSize tells RecyclerView that changes to the items do not resize the list
            // view itself.
            specialityRecycler.setHasFixedSize(true);
            specialityLayoutManager = new LinearLayoutManager(getActivity());
            specialityRecycler.setLayoutManager(specialityLayoutManager);
            localityRecycler.setHasFixedSize(true);
            localityLayoutManager = new LinearLayoutManager(getActivity());
            localityRecycler.setLayoutManager(localityLayoutManager);

            // Must come before the locality fetch below, which matches on the cityName this sets.
            loadSavedArea();

            // Starts on the Gender tab: its indicator and icon are highlighted and only the gender
            // panel shows. This is the same state the first tab's click listener sets.
            indicatorOne.setVisibility(View.VISIBLE);
            indicatorTwo.setVisibility(View.INVISIBLE);
            indicatorThree.setVisibility(View.INVISIBLE);
            indicatorFour.setVisibility(View.INVISIBLE);
            titleText.setText("Gender");

            // Builds the Retrofit service used by loadSpecialities and loadLocalities.
            apiService = RetrofitClients.getClient_doctor().create(TallaTraApi.class);
            // Defaults set before any restore. setPriceRange below overwrites both; they keep
            // these values only if parsing the saved prices throws.
            minFee ="0";
            maxFee = "1000";
            tabIcon1.setColorFilter(getContext().getResources().getColor(R.color.colorPrimary));
            tabIcon2.setColorFilter(getContext().getResources().getColor(R.color.text_selected));
            tabIcon3.setColorFilter(getContext().getResources().getColor(R.color.text_selected));
            tabIcon4.setColorFilter(getContext().getResources().getColor(R.color.text_selected));
            genderLayout.setVisibility(View.VISIBLE);
            areaLayout.setVisibility(View.GONE);
            specialityLayout.setVisibility(View.GONE);
            feesLayout.setVisibility(View.GONE);
            // The search strip is hidden while the Gender tab is showing.
            filterLayout.setVisibility(View.GONE);
            // These are the static Doctor_sp fields. The lists are held by reference, so
            // reassigning the fields at the end of this method leaves these references pointing at
            // the old lists.
            savedSpecialityFilters = Doctor_sp.speciality_filter_pass;
            savedLocalityFilters = Doctor_sp.speciality_location_pass;
            savedGender = Doctor_sp.gender_pass;
            savedMinPrice = Doctor_sp.pricemin_pass;
            savedMaxPrice = Doctor_sp.pricemax_pass;

            // A non-empty saved list of either kind switches both loads to restoring from saved
            // state, even when the other saved list is empty.
            if (savedSpecialityFilters !=null && savedSpecialityFilters.size()>0){
                needsRemoteLoad ="0";

            }
            if (savedLocalityFilters !=null && savedLocalityFilters.size()>0){
                needsRemoteLoad ="0";

            }

            // Reads the label of the checked gender button. If it cannot be read, the exception is
            // swallowed and selectedGender stays empty; Apply reads the button again anyway.
            try{
                int selectedGenderBtn = genderGroup.getCheckedRadioButtonId();
                selectedGenderButton = (RadioButton) getView().findViewById(selectedGenderBtn);
                selectedGender = selectedGenderButton.getText().toString();
            }catch (Exception e){

            }


            // Saved prices are whole rupees, while the range bar works in pin indices worth ten
            // each. Integer division maps them: "250" and "800" become indices 25 and 80, and
            // "255" also becomes 25, which then shows as 250. Null or empty values fall back to
            // indices 0 and 100, which is free through 1000.
            try {
                if (savedMinPrice != null && savedMaxPrice != null) {
                    if (!savedMinPrice.isEmpty() && !savedMaxPrice.isEmpty()) {
                        setPriceRange(Integer.parseInt(savedMinPrice) / 10, Integer.parseInt(savedMaxPrice) / 10);
                    } else {
                        setPriceRange(0, 100);
                    }
                } else {
                    setPriceRange(0, 100);
                }
            } catch (Exception e) {
                // Ignore malformed stored prices.
            }

            // Restores the saved gender by matching the trimmed label to the first, second or
            // third child of the group. An unmatched label keeps the layout's current choice, and
            // a child that is not a RadioButton throws and is caught.
            if (savedGender != null && !savedGender.isEmpty()) {
                try {
                    if (savedGender.trim().equals("Any gender")) {
                        ((RadioButton) genderGroup.getChildAt(0)).setChecked(true);
                    } else if (savedGender.trim().equals("Male")) {
                        ((RadioButton) genderGroup.getChildAt(1)).setChecked(true);
                    } else if (savedGender.trim().equals("Female")) {
                        ((RadioButton) genderGroup.getChildAt(2)).setChecked(true);
                    }
                } catch (Exception e) {
                    // Keep the default selected gender.
                }
            }


            // Each tab listener highlights its own indicator and icon, dims the other three, sets
            // the title and shows only its own panel. The locality and speciality tabs also show
            // the search strip along with their own search box.
            oneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    indicatorOne.setVisibility(View.VISIBLE);
                    indicatorTwo.setVisibility(View.INVISIBLE);
                    indicatorThree.setVisibility(View.INVISIBLE);
                    indicatorFour.setVisibility(View.INVISIBLE);
                    filterLayout.setVisibility(View.GONE);
                    titleText.setText("Gender");
                    tabIcon1.setColorFilter(getContext().getResources().getColor(R.color.colorPrimary));
                    tabIcon2.setColorFilter(getContext().getResources().getColor(R.color.text_selected));
                    tabIcon3.setColorFilter(getContext().getResources().getColor(R.color.text_selected));
                    tabIcon4.setColorFilter(getContext().getResources().getColor(R.color.text_selected));
                    genderLayout.setVisibility(View.VISIBLE);
                    areaLayout.setVisibility(View.GONE);
                    specialityLayout.setVisibility(View.GONE);
                    feesLayout.setVisibility(View.GONE);

                }
            });



            twoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    indicatorOne.setVisibility(View.INVISIBLE);
                    indicatorTwo.setVisibility(View.VISIBLE);
                    indicatorThree.setVisibility(View.INVISIBLE);
                    indicatorFour.setVisibility(View.INVISIBLE);
                    filterLayout.setVisibility(View.VISIBLE);
                    titleText.setText("Locality");
                    // Only the locality tab sets activeTab.
                    activeTab = "local";
                    tabIcon1.setColorFilter(getContext().getResources().getColor(R.color.text_selected));
                    tabIcon2.setColorFilter(getContext().getResources().getColor(R.color.colorPrimary));
                    tabIcon3.setColorFilter(getContext().getResources().getColor(R.color.text_selected));
                    tabIcon4.setColorFilter(getContext().getResources().getColor(R.color.text_selected));
                    genderLayout.setVisibility(View.GONE);
                    areaLayout.setVisibility(View.VISIBLE);
                    specialityLayout.setVisibility(View.GONE);
                    feesLayout.setVisibility(View.GONE);
                    specialitySearch.setVisibility(View.GONE);
                    localitySearch.setVisibility(View.VISIBLE);


                }
            });




            threeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    indicatorOne.setVisibility(View.INVISIBLE);
                    indicatorTwo.setVisibility(View.INVISIBLE);
                    indicatorThree.setVisibility(View.VISIBLE);
                    indicatorFour.setVisibility(View.INVISIBLE);
                    // Shows the search strip with the speciality box and hides the locality box,
                    // which is the mirror of the locality tab.
                    filterLayout.setVisibility(View.VISIBLE);
                    titleText.setText("Speciality");
                    tabIcon1.setColorFilter(getContext().getResources().getColor(R.color.text_selected));
                    tabIcon2.setColorFilter(getContext().getResources().getColor(R.color.text_selected));
                    tabIcon3.setColorFilter(getContext().getResources().getColor(R.color.colorPrimary));
                    tabIcon4.setColorFilter(getContext().getResources().getColor(R.color.text_selected));
                    genderLayout.setVisibility(View.GONE);
                    areaLayout.setVisibility(View.GONE);
                    specialityLayout.setVisibility(View.VISIBLE);
                    feesLayout.setVisibility(View.GONE);
                    specialitySearch.setVisibility(View.VISIBLE);
                    localitySearch.setVisibility(View.GONE);


                }
            });



            fourLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    indicatorOne.setVisibility(View.INVISIBLE);
                    indicatorTwo.setVisibility(View.INVISIBLE);
                    indicatorThree.setVisibility(View.INVISIBLE);
                    indicatorFour.setVisibility(View.VISIBLE);
                    // Like the gender tab, the fees tab hides the search strip. The range bar in
                    // the fees panel drives the fee values.
                    filterLayout.setVisibility(View.GONE);
                    titleText.setText("Fees");
                    tabIcon1.setColorFilter(getContext().getResources().getColor(R.color.text_selected));
                    tabIcon2.setColorFilter(getContext().getResources().getColor(R.color.text_selected));
                    tabIcon3.setColorFilter(getContext().getResources().getColor(R.color.text_selected));
                    tabIcon4.setColorFilter(getContext().getResources().getColor(R.color.colorPrimary));
                    genderLayout.setVisibility(View.GONE);
                    areaLayout.setVisibility(View.GONE);
                    specialityLayout.setVisibility(View.GONE);
                    feesLayout.setVisibility(View.VISIBLE);

                }
            });


            // Filters specialities by a case-insensitive substring match after trimming both
            // sides. For example, " Card " matches "Cardiology". An empty query matches every
            // entry.
            specialitySearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The filtered list is cleared and refilled in place rather than replaced by a
                    // new list.
                    try {
                        filteredSpecialities.clear();
                    } catch (Exception e) {

                    }
                    try {
                        for (int i = 0; i < specialityFilters.size(); i++) {
                            if (specialityFilters.get(i).getSpe_name().toLowerCase().trim().contains(s.toString().toLowerCase().trim())) {
                                // New objects are added, not the originals, so toggling a row
                                // changes the copy. The adapter in mode "1" then writes the flag
                                // back to specialityFilters by name.
                                Speciality_filter user = new Speciality_filter(specialityFilters.get(i).getSpe_name(), specialityFilters.get(i).getSpe_select());
                                filteredSpecialities.add(user);
                            }
                        }
                        // A new adapter is set on every edit. Any failure, such as a null name, is
                        // swallowed before this line and leaves the previous adapter in place.
                        specialityAdapter = new MyAdapter_Specialist(filteredSpecialities,"1");
                        specialityRecycler.setAdapter(specialityAdapter);
                        specialityRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                    } catch (Exception e) {

                    }
                }
            });

            // Same filtering as the speciality box, applied to localityFilters and the locality
            // recycler.
            localitySearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        filteredLocalities.clear();
                    } catch (Exception e) {

                    }
                    try {
                        for (int i = 0; i < localityFilters.size(); i++) {
                            if (localityFilters.get(i).getSpe_name().toLowerCase().toString().trim().contains(s.toString().toLowerCase().trim())) {
                                Location_filter user = new Location_filter(localityFilters.get(i).getSpe_name(), localityFilters.get(i).getSpe_select());
                                filteredLocalities.add(user);
                            }
                        }
                        localityAdapter = new MyAdapter_Locality(filteredLocalities,"1");
                        localityRecycler.setAdapter(localityAdapter);
                        localityRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                    } catch (Exception e) {

                    }
                }
            });




            // Turns pin positions into the label and the fee strings. Index 0 means free, and the
            // pins may cross, so the lower value always becomes the minimum. With the left pin at
            // 60 and the right pin at 20, the label reads the Rs string with 20, a dash, then 60,
            // and minFee and maxFee become "20" and "60".
            priceRangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener()
            {

                @Override
                public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue)
                {


                    // Both pins at zero mean free doctors only, so both bounds are "0".
                    if (leftPinIndex == 0 && rightPinIndex == 0) {
                        priceText.setText("Free");
                        minFee ="0";
                        maxFee = "0";
                    } else if (leftPinIndex < rightPinIndex) {
                        if (leftPinIndex != 0) {
                            priceText.setText(getContext().getResources().getString(R.string.Rs) + leftPinValue + " - " + getContext().getResources().getString(R.string.Rs)+ rightPinValue);
                            minFee = leftPinValue;
                            maxFee = rightPinValue;
                        } else {
                            priceText.setText("Free - " + getContext().getResources().getString(R.string.Rs)+ rightPinValue);
                            minFee ="0";
                            maxFee = rightPinValue;
                        }
                    } else if (leftPinIndex > rightPinIndex) {
                        if (rightPinIndex != 0) {
                            priceText.setText(getContext().getResources().getString(R.string.Rs) + rightPinValue + " - " + getContext().getResources().getString(R.string.Rs) + leftPinValue);
                            minFee = rightPinValue;
                            maxFee = leftPinValue;
                        } else {
                            priceText.setText("Free - " + getContext().getResources().getString(R.string.Rs) + leftPinValue);
                            minFee ="0";
                            maxFee = leftPinValue;
                        }
                    } else if (leftPinIndex != 0 && rightPinIndex != 0 && leftPinIndex == rightPinIndex) {
                        priceText.setText(getContext().getResources().getString(R.string.Rs) + rightPinValue);
                        minFee = rightPinValue;
                        maxFee = rightPinValue;
                    }

                }
            });

            // load the data
            if (needsRemoteLoad.equals("1") && !NetworkUtils.isInternetConnected(getActivity())) {

                Toast.makeText(getActivity(),"No Network Connection!",Toast.LENGTH_LONG).show();
            }
            else {

                if (needsRemoteLoad.equals("1")){
                    loadLocalities();
                }
                else {

                    // Entries with a null select flag are dropped. The rest are copied into new
                    // objects, so toggles here do not change the saved list's entries.
                    if (savedLocalityFilters !=null) {
                        // get saved state
                        for (int i = 0; i < savedLocalityFilters.size(); i++) {
                            if (savedLocalityFilters.get(i).getSpe_select() != null) {
                                Location_filter filter = new Location_filter(savedLocalityFilters.get(i).getSpe_name(), savedLocalityFilters.get(i).getSpe_select());
                                localityFilters.add(filter);
                            }
                        }
                        // Mode "0" is used because localityFilters is the full list, so toggles
                        // change it directly.
                        localityAdapter = new MyAdapter_Locality(localityFilters,"0");
                        localityRecycler.setAdapter(localityAdapter);
                        localityRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                    }

                    // On the restore path the footer and main area are shown at once. On the fetch
                    // path, loadLocalities shows them only after a successful response.
                    footerLayout.setVisibility(View.VISIBLE);
                    mainLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);

                }
            }

            // Chooses where specialities come from, using the same flag and network test as the
            // localities above. The speciality fetch itself never changes the footer, main or
            // empty layouts.
            if (needsRemoteLoad.equals("1") && !NetworkUtils.isInternetConnected(getActivity())) {

                Toast.makeText(getActivity(),"No Network Connection!",Toast.LENGTH_LONG).show();
            }
            else {
                if (needsRemoteLoad.equals("1")){
                    loadSpecialities();

                }
                else {

                    if (savedSpecialityFilters !=null) {
                        // get saved state
                        for (int i = 0; i < savedSpecialityFilters.size(); i++) {
                            if (savedSpecialityFilters.get(i).getSpe_select() != null) {
                                Speciality_filter filter = new Speciality_filter(savedSpecialityFilters.get(i).getSpe_name(), savedSpecialityFilters.get(i).getSpe_select());
                                specialityFilters.add(filter);
                            }
                        }
                        specialityAdapter = new MyAdapter_Specialist(specialityFilters,"0");
                        specialityRecycler.setAdapter(specialityAdapter);
                        specialityRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                    }
                    footerLayout.setVisibility(View.VISIBLE);
                    mainLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);

                }
            }



            // Apply reads the checked gender label and passes the full lists with their select
            // flags, the gender and the fee strings to the static callback. It then confirms the
            // dialog with an empty Bundle. It requires a checked radio button, a filterCallback
            // set through doctro_fill and a controller stored by onDialogCreated.
            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int selectedId = genderGroup.getCheckedRadioButtonId();
                    selectedGenderButton = (RadioButton) getView().findViewById(selectedId);
                    selectedGender = selectedGenderButton.getText().toString();
                    Bundle result = new Bundle();
                    // The fragment's own list objects are passed, not copies.
                    filterCallback.doctor_filter(specialityFilters,localityFilters,selectedGender,minFee,maxFee);
                    dialogController.confirm(result);
                }
            });


            // Clears the shared Doctor_sp fields after their values were read above. The next
            // opening of the sheet therefore fetches from the server unless these fields are set
            // again before then.
            doctorSpState.speciality_filter_pass = new ArrayList<>();
            doctorSpState.speciality_location_pass = new ArrayList<>();
            doctorSpState.gender_pass = "";
            doctorSpState.pricemin_pass = "";
            doctorSpState.pricemax_pass = "";
            // Setting the text runs the speciality search watcher, which rebuilds
            // filteredSpecialities from whatever specialityFilters holds now and sets a mode "1"
            // adapter. On the fetch path that list is still empty here, because loadSpecialities
            // answers asynchronously and later sets its own adapter.
            specialitySearch.setText("");

        }


        /**
         * Acts as a reset. After the user confirms, every speciality and locality is unselected,
         * gender returns to the first button, the Gender tab shows, the shared Doctor_sp fields
         * are cleared and the price range goes back to free through 1000. Cancel does nothing.
         * True is returned at once, before the user has answered.
         */
        @Override
        public boolean onConfirmClick(final FullScreenDialogController dialogController)
        {
                Bundle result = new Bundle();
                new AlertDialog.Builder(getContext()).setTitle(R.string.discard_confirmation_title)
                        .setMessage(R.string.discard_confirmation_message1)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {

                                try {
                                    filteredSpecialities.clear();
                                } catch (Exception e) {

                                }
                                // Each entry is replaced by a new one with flag "0". The same new
                                // object goes into both the filtered list and the full list, so
                                // the two lists share their entries afterwards.
                                try {
                                    for (int i = 0; i < specialityFilters.size(); i++)
                                    {
                                        Speciality_filter user = new Speciality_filter(specialityFilters.get(i).getSpe_name(), "0");
                                        filteredSpecialities.add(user);
                                        specialityFilters.set(i,user);
                                    }
                                    // A mode "1" adapter over the refilled list is shown, listing
                                    // every entry whatever the search text is. Later toggles still
                                    // reach the full list by name.
                                    specialityAdapter = new MyAdapter_Specialist(filteredSpecialities,"1");
                                    specialityRecycler.setAdapter(specialityAdapter);
                                    specialityRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                } catch (Exception e) {

                                }

                                try {
                                    filteredLocalities.clear();
                                } catch (Exception e) {

                                }
                                try {
                                    for (int i = 0; i < localityFilters.size(); i++)
                                    {
                                        Location_filter user = new Location_filter(localityFilters.get(i).getSpe_name(), "0");
                                        filteredLocalities.add(user);
                                        localityFilters.set(i,user);
                                    }
                                    localityAdapter = new MyAdapter_Locality(filteredLocalities,"1");
                                    localityRecycler.setAdapter(localityAdapter);
                                    localityRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                } catch (Exception e) {

                                }


                                ((RadioButton)genderGroup.getChildAt(0)).setChecked(true);
                                // callOnClick runs the first tab's listener, which switches the
                                // indicators, icons, title and panels to the Gender tab. The lines
                                // after it repeat part of that and also hide the speciality search
                                // box.
                                oneLayout.callOnClick();
                                genderLayout.setVisibility(View.VISIBLE);
                                areaLayout.setVisibility(View.GONE);
                                specialityLayout.setVisibility(View.GONE);
                                feesLayout.setVisibility(View.GONE);
                                specialitySearch.setVisibility(View.GONE);
                                doctorSpState.speciality_filter_pass = new ArrayList<>();
                                doctorSpState.speciality_location_pass = new ArrayList<>();
                                doctorSpState.gender_pass = "";
                                doctorSpState.pricemin_pass = "";
                                doctorSpState.pricemax_pass = "";
                                // Also sets minFee to "0" and maxFee to "1000", and sets the label
                                // to free through the Rs string and 1000.
                                setPriceRange(0, 100);

                                Toast.makeText(getActivity(),"Reset Successfully...",Toast.LENGTH_SHORT).show();
                            }

                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Nothing to do
                            }

                        }).show();

                return true;
        }

        /**
         * Asks before discarding, and only OK calls discard on the stored controller. True is
         * returned at once, while the question is still showing.
         */
        @Override
        public boolean onDiscardClick(final FullScreenDialogController dialogController)
        {
            new AlertDialog.Builder(getContext()).setTitle(R.string.discard_confirmation_title)
                    .setMessage(R.string.discard_confirmation_message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Uses the controller stored by onDialogCreated, not the method's
                            // parameter.
                            Full_d_Fragment.this.dialogController.discard();
                        }

                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Nothing to do
                        }

                    }).show();

            return true;
        }

        @Override
        public boolean onExtraActionClick(MenuItem item, FullScreenDialogController dialogController)
        {
            // Only shows the item's title as a toast.
            Toast.makeText(getContext(), item.getTitle(), Toast.LENGTH_SHORT).show();

            // We do not handle this, let the dialog take care of it
            return false;
        }


        /**
         * Posts notifyDataSetChanged for the current speciality adapter to the UI thread, so row
         * icons and colours redraw after a toggle. If the fragment has no activity, getActivity
         * returns null and the resulting exception is swallowed.
         */
        private void notifySpecialityChanged() {
            try {
                getActivity().runOnUiThread(new java.lang.Runnable() {
                    @Override
                    public void run() {
                        try
                        {
                            if (specialityAdapter != null) {
                                specialityAdapter.notifyDataSetChanged();
                            }
                        }
                        catch (Exception e){

                        }
                    }
                });
            }
            catch (Exception e){

            }
        }
        /**
         * Locality counterpart of notifySpecialityChanged, refreshing localityAdapter instead.
         */
        private void notifyLocalityChanged() {
            try {
                getActivity().runOnUiThread(new java.lang.Runnable() {
                    @Override
                    public void run() {
                        try
                        {
                            if (localityAdapter != null) {
                                localityAdapter.notifyDataSetChanged();
                            }
                        }
                        catch (Exception e){

                        }

                    }
                });
            }
            catch (Exception e){

            }
        }

        /**
         * Shows speciality rows from the list it is given. In mode "0" that list is
         * specialityFilters itself. In mode "1" it holds copies, and each toggle is written back
         * to the first full-list entry with the same name.
         */
        private class MyAdapter_Specialist extends RecyclerView.Adapter<Full_d_Fragment.MyAdapter_Specialist.ViewHolder>
        {

            private List<Speciality_filter> items;
            private String selectMode = "";

            public MyAdapter_Specialist(List<Speciality_filter> data,String mode)
            {
                this.items = data;
                selectMode = mode;
            }

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.speciality_filter, parent, false);
                return new Full_d_Fragment.MyAdapter_Specialist.ViewHolder(v);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, final int position)
            {
                // A row with flag "0" gets the normal add icon and black text. Any other non-null
                // flag counts as selected and gets the active icon and the primary colour. A null
                // flag leaves the recycled view's icon and colour unchanged.
                if (items != null) {

                    if (items.get(position).getSpe_name() != null) {
                        holder.nameText.setText(items.get(position).getSpe_name());
                    }

                    if (items.get(position).getSpe_select() != null) {
                        if (items.get(position).getSpe_select().equals("0")) {
                            holder.iconView.setImageResource(R.drawable.icon_add_normal_88);
                            holder.nameText.setTextColor(getContext().getResources().getColor(R.color.black));
                        } else {
                            holder.iconView.setImageResource(R.drawable.icon_add_active_88);
                            holder.nameText.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                        }
                    }

                    holder.selectRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {

                                // Flips the flag: "0" becomes "1" and anything else becomes "0". A
                                // null flag throws here, and the click is ignored.
                                if (items.get(position).getSpe_select().equals("0")) {
                                    items.get(position).setSpe_select("1");

                                } else {
                                    items.get(position).setSpe_select("0");
                                }

                                // Matching is by exact name and stops at the first hit, so entries
                                // with the same name share one write-back target.
                                if (selectMode.equals("1")){
                                    // copy the selection of the filtered item back to the full list
                                    for (int i=0;i<specialityFilters.size();i++){
                                        if (items.get(position).getSpe_name().equals(specialityFilters.get(i).getSpe_name())){
                                            specialityFilters.get(i).setSpe_select(items.get(position).getSpe_select());
                                            break;
                                        }
                                    }
                                }


                                // Refreshes the adapter currently held in specialityAdapter.
                                notifySpecialityChanged();

                            } catch (Exception e) {

                            }

                        }
                    });

                }
            }

            @Override
            public int getItemCount() {
                // Needs a non-null list; the null check in onBindViewHolder does not cover this
                // method.
                return items.size();
            }

            /**
             * Holds the icon, name and clickable row of one speciality_filter item view. Both
             * adapters look up the same ids.
             */
            public class ViewHolder extends RecyclerView.ViewHolder
            {
                private View itemView;

                private ImageView iconView;
                private TextView nameText;
                private LinearLayout selectRow;

                public ViewHolder(View v)
                {
                    super(v);
                    itemView = v;

                    iconView  = (ImageView) itemView.findViewById(R.id.img_online);
                    nameText = (TextView) itemView.findViewById(R.id.minus_txt11);
                    selectRow = (LinearLayout) itemView.findViewById(R.id.minus_lay);

                }

            }

        }

        /**
         * Behaves like MyAdapter_Specialist for Location_filter entries. In mode "1" it writes
         * toggles back to localityFilters, and it refreshes through notifyLocalityChanged.
         */
        private class MyAdapter_Locality extends RecyclerView.Adapter<Full_d_Fragment.MyAdapter_Locality.ViewHolder>
        {

            private List<Location_filter> items;
            private String selectMode ="";

            public MyAdapter_Locality(List<Location_filter> data,String mode)
            {
                this.items = data;
                selectMode = mode;
            }

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Reuses the speciality_filter row layout for localities.
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.speciality_filter, parent, false);
                return new Full_d_Fragment.MyAdapter_Locality.ViewHolder(v);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, final int position)
            {
                if (items != null) {

                    if (items.get(position).getSpe_name() != null) {
                        holder.nameText.setText(items.get(position).getSpe_name());
                    }

                    if (items.get(position).getSpe_select() != null) {
                        if (items.get(position).getSpe_select().equals("0")) {
                            holder.iconView.setImageResource(R.drawable.icon_add_normal_88);
                            holder.nameText.setTextColor(getContext().getResources().getColor(R.color.black));
                        } else {
                            holder.iconView.setImageResource(R.drawable.icon_add_active_88);
                            holder.nameText.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                        }
                    }

                    holder.selectRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {

                                if (items.get(position).getSpe_select().equals("0")) {
                                    items.get(position).setSpe_select("1");

                                } else {
                                    items.get(position).setSpe_select("0");
                                }

                                // As with specialities, the first locality with an equal name
                                // receives the new flag.
                                if (selectMode.equals("1")){
                                    // copy the selection of the filtered item back to the full list
                                    for (int i=0;i<localityFilters.size();i++){
                                        if (items.get(position).getSpe_name().equals(localityFilters.get(i).getSpe_name())){
                                            localityFilters.get(i).setSpe_select(items.get(position).getSpe_select());
                                            break;
                                        }
                                    }
                                }

                                notifyLocalityChanged();

                            } catch (Exception e) {

                            }

                        }
                    });



                }
            }

            @Override
            public int getItemCount() {
                return items.size();
            }

            /**
             * Same view lookups as the speciality holder.
             */
            public class ViewHolder extends RecyclerView.ViewHolder
            {
                private View itemView;

                private ImageView iconView;
                private TextView nameText;
                private LinearLayout selectRow;

                public ViewHolder(View v)
                {
                    super(v);
                    itemView = v;

                    iconView  = (ImageView) itemView.findViewById(R.id.img_online);
                    nameText = (TextView) itemView.findViewById(R.id.minus_txt11);
                    selectRow = (LinearLayout) itemView.findViewById(R.id.minus_lay);

                }

            }

        }


        /**
         * Fetches specialities asynchronously and appends them, unselected, to specialityFilters
         * without clearing the list first. Only a response other than 403, with a body whose
         * status is "1", is used, and entries without a specialty image are skipped. Failures are
         * ignored, which leaves the list empty.
         */
        private void loadSpecialities(){
            apiService.special_main().enqueue(new Callback<Doc_Main_mod>() {
                @Override
                public void onResponse(Call<Doc_Main_mod> call, Response<Doc_Main_mod> response)
                {
                    if (response != null && response.code() != 403){

                        Doc_Main_mod responseModel = response.body();
                        if (responseModel != null){
                            if (responseModel.getStatus().equals("1")){
                                if (responseModel.getSpecialitiesList() != null){
                                    for (int i=0;i< responseModel.getSpecialitiesList().size();i++){
                                        if (responseModel.getSpecialitiesList().get(i).getSpecialtyImage() !=null){
                                            Speciality_filter user = new Speciality_filter(responseModel.getSpecialitiesList().get(i).getSpecialtyName(), "0");
                                            specialityFilters.add(user);
                                        }
                                    }
                                    // The adapter is set from the callback, which Retrofit
                                    // delivers on the Android main thread by default.
                                    specialityAdapter = new MyAdapter_Specialist(specialityFilters,"0");
                                    specialityRecycler.setAdapter(specialityAdapter);
                                    specialityRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<Doc_Main_mod> call, Throwable t)
                {

                }
            });
        }

        /**
         * Fetches cities asynchronously, passing two empty strings and the version read from
         * App_Update.MN_D. It then fills localityFilters with the localities of the city named
         * cityName. A null response or a 403 ends early without changing the view.
         */
        private void loadLocalities(){

            new App_Update();
            String version = App_Update.MN_D;

            apiService.city_main1("","",version).enqueue(new Callback<City_status>() {
                @Override
                public void onResponse(Call<City_status> call, Response<City_status> response) {

                    if (response==null ||response.code() == 403){
                        return;
                    }

                    City_status responseModel = response.body();
                    if(responseModel != null) {
                        // Only status "1" shows the footer and main area and hides the empty
                        // layout. Any other status keeps whatever was already showing.
                        if (responseModel.getStatus().equals("1")) {
                            footerLayout.setVisibility(View.VISIBLE);
                            mainLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);

                            if (responseModel.getCityesList() != null) {
                                try {
                                    for (int i = 0; i < responseModel.getCityesList().size(); i++) {
                                        // Exact, case-sensitive match against the saved city. Only
                                        // the first matching city's localities are added, each by
                                        // its toString value and unselected. If no city matches,
                                        // an empty list is still set on the recycler.
                                        if (cityName.equals(responseModel.getCityesList().get(i).getCityName())) {
                                            for (int j = 0; j < responseModel.getCityesList().get(i).getLocality().size(); j++) {
                                                Location_filter user = new Location_filter(responseModel.getCityesList().get(i).getLocality().get(j).toString(), "0");
                                                localityFilters.add(user);
                                            }
                                            break;
                                        }
                                    }
                                    localityAdapter = new MyAdapter_Locality(localityFilters, "0");
                                    localityRecycler.setAdapter(localityAdapter);
                                    localityRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

                                } catch (Exception e) {

                                }
                            }
                        }
                    }

                }

                @Override
                public void onFailure(Call<City_status> call, Throwable t) {

                }
            });
        }

        /**
         * Reads the saved area preference and splits it on a comma followed by a space. For
         * example, "North Park, Springfield" gives localityName "North Park" and cityName
         * "Springfield". A value with no separator is taken as the city alone, and parts after the
         * second are ignored. An empty preference leaves both names empty.
         */
        private void loadSavedArea()
        {
            String savedMea = PrefsHelper.readString(getActivity(), PrefsHelper.Doctor_area,"");
            if (savedMea !=null && !savedMea.equals("")){
                try{
                    StringBuilder builder = new StringBuilder();
                    StringBuilder builder1 = new StringBuilder();
                    // stored as "locality, city"
                    String arr [] =savedMea.split(", ");
                    if (arr.length >1) {
                        String locality = builder.append(arr[0]).toString();
                        String city = builder1.append(arr[1]).toString();
                        this.localityName = locality;
                        this.cityName = city;
                    }else {
                        if (arr.length ==1){
                            String singleCity = builder.append(arr[0]).toString();
                            this.cityName = singleCity;
                        }
                    }
                }catch (Exception e){

                }
            }
        }

        /**
         * Stores the callback that Apply reports to. It is static, so one callback serves every
         * instance and must be set before Apply is used.
         */
        public static void doctro_fill(Doc_filterinter doc_filterinter) {
            filterCallback = doc_filterinter;
        }


        /**
         * Moves both pins to the given indices and updates the label and fees by the same rules as
         * the range-bar listener, taking each value as the index times ten. For example, (5, 3)
         * gives minFee "30" and maxFee "50", and (0, 100) shows free through 1000 with minFee "0"
         * and maxFee "1000".
         */
        private void setPriceRange(int leftPinIndex, int rightPinIndex) {
            priceRangeBar.setRangePinsByIndices(leftPinIndex, rightPinIndex);

            String leftPinValue = leftPinIndex * 10 + "";
            String rightPinValue = rightPinIndex * 10 + "";

            if (leftPinIndex == 0 && rightPinIndex == 0) {
                priceText.setText("Free");
                minFee = "0";
                maxFee = "0";
            } else if (leftPinIndex < rightPinIndex) {
                if (leftPinIndex != 0) {
                    priceText.setText(getContext().getResources().getString(R.string.Rs) + leftPinValue + " - " + getContext().getResources().getString(R.string.Rs) + rightPinValue);
                    minFee = leftPinValue;
                    maxFee = rightPinValue;
                } else {
                    priceText.setText("Free - " + getContext().getResources().getString(R.string.Rs) + rightPinValue);
                    minFee = "0";
                    maxFee = rightPinValue;
                }
            } else if (leftPinIndex > rightPinIndex) {
                if (rightPinIndex != 0) {
                    priceText.setText(getContext().getResources().getString(R.string.Rs) + rightPinValue + " - " + getContext().getResources().getString(R.string.Rs) + leftPinValue);
                    minFee = rightPinValue;
                    maxFee = leftPinValue;
                } else {
                    priceText.setText("Free - " + getContext().getResources().getString(R.string.Rs) + leftPinValue);
                    minFee = "0";
                    maxFee = leftPinValue;
                }
            } else if (leftPinIndex != 0 && rightPinIndex != 0 && leftPinIndex == rightPinIndex) {
                priceText.setText(getContext().getResources().getString(R.string.Rs) + rightPinValue);
                minFee = rightPinValue;
                maxFee = rightPinValue;
            }
        }

    }
