/*
 * Lets the user pick or type a shipping address and posts it to the server through Retrofit, then
 * stores the accepted address in shared preferences and closes the screen. onCreate fills the form
 * from intent extras and the stored buyer phone, loads saved addresses into a list, and wires the
 * Done button, the list, the area and city watchers and a pincode touch handler. Done either
 * submits at once or first runs a chain of three AsyncTasks: geocode the typed address, store the
 * coordinates, then reverse geocode them to fill state or pincode. Instance fields carry data
 * between these steps, so geocodeMode and addressChanged must be set before the chain starts.
 */
package tallatra.com.address;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tallatra.com.R;
import tallatra.com.med_v_7_2.App_Update;
import tallatra.com.med_v_7_2.Erroor;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.util.PrefsHelper;
import tallatra.com.crash.CrashReportHandler;
import tallatra.com.maps.route.util.RouteJsonParser;
import tallatra.com.maps.route.util.HttpServiceHandler;
import tallatra.com.medc_13.WrapContentListView;
import tallatra.com.model2.AddressResponse;
import tallatra.com.tracking.model.ShippingAddress;
import tallatra.com.model2.ResDataResponse;
import tallatra.com.cart.GAUtils;
import tallatra.com.network.util.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All address values live in instance fields, not locals, because the Retrofit callbacks and
 * geocoding tasks run later and read or overwrite them. Whatever wrote a field last before
 * submitAddress decides what is sent.
 */
public class AddAddressActivity extends AppCompatActivity{
    /**
     * Static reference to the most recently created instance, assigned in onCreate. Nothing in
     * this class clears it, so it can outlive the screen.
     */
    public static Activity currentActivity;
    private Toolbar toolbar;
    private LinearLayout addressLayout;
    private WrapContentListView savedAddressList;
    ProgressBar loadingBar;
    LinearLayout savedAddressLayout;
    /**
     * Created empty in loadSavedAddresses and then replaced by the server list. The same list
     * object is handed to the adapter, so a clicked row position indexes the matching entry here.
     */
    private List<ShippingAddress> savedAddresses;
    private String shippingTypeExtra = "";
    private String shippingTypeCurrent = "";
    private Context context = this;
    /**
     * Loading dialog built in onCreate. It is shown by submitAddress and geocodeFullAddress and
     * dismissed by the success, error and failure branches of those flows.
     */
    private Dialog progressDialog;
    TallaTraApi apiService;
    String unusedText = "";

    private EditText nameEdit;
    private EditText streetEdit;
    private EditText areaEdit;
    private EditText cityEdit;
    private EditText pincodeEdit;
    private EditText phoneEdit;
    private RadioGroup typeGroup;
    private RadioButton selectedTypeButton;
    private ImageView mapLocationImage;

    /**
     * Values sent by submitAddress. Done fills them from the form, a saved-address tap copies them
     * from the chosen entry, and the geocoding chain overwrites latitude, longitude and state.
     * state and country start as India until extras, a saved entry or reverse geocoding replace
     * them.
     */
    String orderId = "";
    String shippingType = "";
    String shippingName = "";
    String orderType = "";
    String address1 = "";
    String area = "";
    String city = "";
    String state = "India";
    String country = "India";
    String pincode = "";
    String phone = "";
    /**
     * Kept as strings because they go straight into the request and into preferences. An empty
     * longitude means there are no coordinates yet, and it makes Done geocode first.
     */
    String latitude = "";
    String longitude = "";
    String orderValid = "";
    String street = "";
    String fullAddress = "";

    private TextInputLayout pincodeLayout;

    /**
     * Copies of the address extras as received. The edit texts may later be cleared or edited, but
     * these are not changed.
     */
    private String extraStreet             = "";
    private String extraArea               = "";
    private String extraCity               = "";
    private String extraPincode            = "";
    private String extraOrderAmount        = "";

    double currentLatitude = 0.0;
    double currentLongitude = 0.0;

    private String pincodeFlag = "no";
    /**
     * yes or no flag. The area and city watchers set it to yes and the pincode touch handler
     * clears it. While it reads yes, Done geocodes before submitting.
     */
    private String addressChanged = "no";
    /**
     * Chooses what applyGeocodeResult does with the reverse geocoding output. state submits the
     * address, pincode fills only the pincode field, and full_address fills street, area, city and
     * pincode. Set it before geocodeFullAddress starts the chain.
     */
    private String geocodeMode = "";
    /**
     * Status of the last reverse geocoding response. Components are read only when it equals OK,
     * ignoring case.
     */
    private String geocodeStatus = "";

    private String countryName = "India"; // COUNTRY
    private String subLocality = ""; // STREET
    private String postalCode = ""; // PINCODE
    private String subLocalityCity = ""; // AREA / locality
    private String district = ""; // CITY

    /**
     * Counts calls of submitAddress, and onFailure retries while it is below 3. Nothing in this
     * class resets it, so earlier submissions in the same activity also count toward the limit.
     */
    private int retryCount = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Permits every operation on the main thread, so network or disk access made there no
        // longer throws or gets flagged by StrictMode.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        super.onCreate(savedInstanceState);
        // Installed before the layout is inflated, so a crash during inflation or setup also goes
        // to CrashReportHandler. It replaces the process-wide default handler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));
        setContentView(R.layout.activity_add__address);
        currentActivity = this;


        /* Toolbar set up starts here */
        toolbar = findViewById(R.id.toolbar);
        toolbar. setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle( "Choose Address");
        setSupportActionBar(toolbar);
        // getSupportActionBar may return null. The catch lets onCreate carry on without the up
        // button in that case.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar. setNavigationOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Exception ex) {
            // No need to display error here // NOSONAR
        }
        /* Toolbar set up ends here */

        apiService  = RetrofitClients.getClient_user().create(TallaTraApi.class);
        GAUtils.sendScreenView(this, "Choose Address");

        nameEdit = findViewById(R.id.address_name);
        streetEdit = findViewById(R.id.address_no);
        areaEdit = findViewById(R.id.area_edt);
        cityEdit = findViewById(R.id.city_edt);
        pincodeEdit = findViewById(R.id.pincode_edt);
        phoneEdit = findViewById(R.id.phone_no_edit);
        typeGroup = findViewById(R.id.radioGroup);
        addressLayout = findViewById(R.id.address_lay);
        savedAddressList = findViewById(R.id.savedaddress_list);
        loadingBar = findViewById(R.id.s_addr_progress);
        savedAddressLayout = (LinearLayout)findViewById(R.id.savedaddr_lay);
        mapLocationImage = findViewById(R.id.map_location);
        pincodeLayout = findViewById(R.id.pincode_edt_lay);

        addressLayout.setVisibility(View.VISIBLE);

        // Extras are applied in order, so later keys win. shippingName replaces editText_name, and
        // the shipping* keys replace Street, Area, City and Pincode. Every key is optional, and a
        // missing key leaves the field's default.
        Bundle getData = getIntent().getExtras();
        if(getData != null) {
            if (getData.getString("orderType") != null) {
                orderType = getData.getString("orderType");
            }

            if (getData.getString("orderAmount") != null) {
                extraOrderAmount = "" + getData.getString("orderAmount");
            }

            if (getData.getString("OrderId") != null)
                orderId = getData.getString("OrderId");

            if (getData.getString("shippingType") != null)
                shippingTypeCurrent = getData.getString("shippingType");

            // Keeps the incoming shipping type. When there is no shippingType extra, both fields
            // stay empty.
            shippingTypeExtra = shippingTypeCurrent;

            if (getData.getString("Street") != null) {
                extraStreet = getData.getString("Street");
                streetEdit.setText(extraStreet);
            }

            if (getData.getString("Area") != null) {
                extraArea = getData.getString("Area");
                areaEdit.setText(extraArea);
            }

            if (getData.getString("City") != null) {
                extraCity = getData.getString("City");
                cityEdit.setText(extraCity);
            }

            if (getData.getString("Pincode") != null) {
                extraPincode = getData.getString("Pincode");
                pincodeEdit.setText(extraPincode);
            }

            if (getData.getString("shippingState") != null)
                state = getData.getString("shippingState");
            // Any Current_Country other than India clears the four address fields and asks for a
            // valid location. The shipping* block below runs afterwards, so those extras can still
            // refill the fields.
            if (getData.getString("Current_Country") != null) {
                country = getData.getString("Current_Country");
                pincodeFlag = "yes";

                if (!country.equals("India")){
                    pincodeEdit.setText("");
                    cityEdit.setText("");
                    areaEdit.setText("");
                    streetEdit.setText("");
                    pincodeFlag = "yes";
                    Toast.makeText(getApplicationContext(), "Please select valid location !", Toast.LENGTH_SHORT).show();
                }
            }

            try {
                if (getData.getString("editText_name") != null)
                    nameEdit.setText("" + getData.getString("editText_name"));
            } catch (Exception ex){
                // No need to display error here // NOSONAR
            }
            try {
                if (getData.getString("shippingName") != null)
                    nameEdit.setText("" + getData.getString("shippingName"));
                if (getData.getString("shippingAddress1") != null)
                    streetEdit.setText("" + getData.getString("shippingAddress1"));
                if (getData.getString("shippingArea") != null)
                    areaEdit.setText(getData.getString("shippingArea"));
                if (getData.getString("shippingCity_1") != null)
                    cityEdit.setText(getData.getString("shippingCity_1"));
                if (getData.getString("shippingPincode_1") != null){
                    pincodeEdit.setText("" + getData.getString("shippingPincode_1"));
                    pincodeFlag = "yes";
                }
                // Stored coordinates decide later whether Done geocodes first: if a longitude is
                // present and the area and city are left as they are, the address is sent as is.
                if (getData.getString("shippingLatitude") != null)
                    latitude = getData.getString("shippingLatitude");
                if (getData.getString("shippingLongitude") != null)
                    longitude = getData.getString("shippingLongitude");
            } catch (Exception ex) {
                // No need to display error here // NOSONAR
            }
        }

        // Pre-fills the phone field with the stored buyer number, or leaves it empty if none is
        // stored. Done falls back to this same key when the typed number is too short.
        String placedPhoneNo = PrefsHelper.readString(getApplicationContext(), PrefsHelper.BuyerPhoneNo, "");
        phoneEdit.setText(placedPhoneNo);

        // Saved addresses are requested only when a connection exists. Offline, the saved layout
        // keeps the visibility it has in the layout file.
        if (!NetworkUtils.isInternetConnected(getApplicationContext()) ) {
            Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
        } else {
            loadSavedAddresses();
        }

        // Checks a radio button by child index: Home is 0, Office 1, Others 2. Any other value,
        // including empty, falls back to 0. The order of the buttons in radioGroup must match
        // these indexes.
        if(shippingTypeCurrent == null){
            RadioButton typeButton = (RadioButton) typeGroup.getChildAt(0);
            typeButton.setChecked(true);
        }else {
            if (shippingTypeCurrent.equals("Home")) {
                RadioButton typeButton = (RadioButton) typeGroup.getChildAt(0);
                typeButton.setChecked(true);
            } else if (shippingTypeCurrent.equals("Office")) {
                RadioButton typeButton = (RadioButton) typeGroup.getChildAt(1);
                typeButton.setChecked(true);
            } else if(shippingTypeCurrent.equals("Others")) {
                RadioButton typeButton = (RadioButton) typeGroup.getChildAt(2);
                typeButton.setChecked(true);
            } else{
                RadioButton typeButton = (RadioButton) typeGroup.getChildAt(0);
                typeButton.setChecked(true);
            }
        }

        // Built before any click can happen, because submitAddress and geocodeFullAddress both
        // show it. The transparent window background leaves only the loading_white content
        // visible.
        progressDialog = new Dialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.loading_white);

        Button updateAdrrButton = findViewById(R.id.address_done);

        // Validation comes first. The first field whose trimmed text is empty, in the order name,
        // street, area, city, pincode, gets a snackbar and focus, and nothing is sent. Example: a
        // blank area with a filled name and street stops at the area check, and city and pincode
        // are never checked.
        updateAdrrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if((nameEdit.getText().toString().trim().equals("")) || (nameEdit.getText().toString().equals(null))) {
                    Snackbar.make(findViewById(android.R.id.content), "Enter your Name", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
                    nameEdit.requestFocus();
                    nameEdit.setCursorVisible(true);
                    nameEdit.setSelection(0);

                } else if((streetEdit.getText().toString().trim().equals("")) || (streetEdit.getText().toString().equals(null))) {
                    Snackbar.make(findViewById(android.R.id.content), "Enter your Door No and Street", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
                    streetEdit.requestFocus();
                    streetEdit.setCursorVisible(true);
                    streetEdit.setSelection(0);

                } else if((areaEdit.getText().toString().trim().equals("")) || (areaEdit.getText().toString().equals(null))) {
                    Snackbar.make(findViewById(android.R.id.content), "Enter your Area", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
                    areaEdit.requestFocus();
                    areaEdit.setCursorVisible(true);
                    areaEdit.setSelection(0);

                }	else if((cityEdit.getText().toString().trim().equals("")) || (cityEdit.getText().toString().equals(null))) {
                    Snackbar.make(findViewById(android.R.id.content), "Enter your City", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
                    cityEdit.requestFocus();
                    cityEdit.setCursorVisible(true);
                    cityEdit.setSelection(0);

                } else if((pincodeEdit.getText().toString().trim().equals("")) || (pincodeEdit.getText().toString().equals(null))) {
                    Snackbar.make(findViewById(android.R.id.content), "Enter your Pincode", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
                    pincodeEdit.requestFocus();
                    pincodeEdit.setCursorVisible(true);
                    pincodeEdit.setSelection(0);

                } else {
                    // The checked button's label text becomes shippingType, so the labels
                    // themselves are what the server and the saved-list adapter compare. onCreate
                    // checks one button, so an id is available here.
                    int selectedType = typeGroup.getCheckedRadioButtonId();
                    selectedTypeButton = findViewById(selectedType);
                    shippingType = selectedTypeButton.getText().toString();

                    // These copies are what submitAddress sends. The geocoding below works from
                    // fullAddress instead.
                    shippingName = nameEdit.getText().toString();
                    address1 = streetEdit.getText().toString();
                    area = areaEdit.getText().toString();
                    city = cityEdit.getText().toString();
                    pincode = pincodeEdit.getText().toString();
                    String oldPhoneNo = PrefsHelper.readString(getApplicationContext(), PrefsHelper.BuyerPhoneNo, "");

                    // With fewer than 10 typed characters, the stored buyer number is used and no
                    // is recorded under HOME_PHONE. Otherwise the typed text is used and stored.
                    // Example: 98765 has 5 characters, so the stored number is sent instead.
                    try {
                        if (phoneEdit.getText().toString().length() < 10) {
                            phone = oldPhoneNo;
                            PrefsHelper.writeString(AddAddressActivity.this, PrefsHelper.HOME_PHONE, "no");
                        } else {
                            phone = phoneEdit.getText().toString();
                            PrefsHelper.writeString(AddAddressActivity.this, PrefsHelper.HOME_PHONE, phone);
                        }
                    } catch(Exception ex){
                        // No need to display error here // NOSONAR
                    }

                    // An empty country is sent as India.
                    if(country.equals("") )
                        country = "India";

                    fullAddress = street + ", , " + state + ", , " +  country + ", " + pincode;
                    // fullAddress is the text the geocoder receives. Example: area Anna Nagar,
                    // city Chennai and pincode 600040 give Anna Nagar, , Chennai - 600040, which
                    // geocodeFullAddress then URL-encodes.
                    fullAddress = areaEdit.getText().toString() + ", , " + cityEdit.getText().toString() + " - " + pincodeEdit.getText().toString();

                    // No coordinates yet (null or empty longitude), or an area or city edited
                    // since: geocode in "state" mode first. That path fills latitude, longitude
                    // and state, then calls submitAddress itself.
                    if(longitude != null) {
                        if (longitude.isEmpty() || addressChanged.equals("yes")) {
                            geocodeMode = "state";
                            geocodeFullAddress();
                        } else {
                            // Submits with the held coordinates and state unchanged. Only the
                            // typed name, street, area, city, pincode, phone and type are new.
                            if (!NetworkUtils.isInternetConnected(getApplicationContext()) ) {
                                Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                            } else {
                                submitAddress();
                                GAUtils.sendEvent(getApplicationContext(), "Add Address", "Address Change", "");
                            }
                        }
                    } else {
                        geocodeMode = "state";
                        geocodeFullAddress();
                    }
                }
            }
        });

        // A saved-address tap submits that entry as is, with its own coordinates and state and no
        // geocoding. orderId and phone are not taken from the entry and keep their current values.
        // Only Done sets phone, so it is empty if Done has not run.
        savedAddressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                GAUtils.sendEvent(getApplicationContext(), "Save Address", "Save", "");
                shippingType = savedAddresses.get(position).getShippingType();
                shippingName = savedAddresses.get(position).getShippingName();
                address1 = savedAddresses.get(position).getShippingAddress1();
                area = savedAddresses.get(position).getShippingArea();
                city = savedAddresses.get(position).getShippingCity();
                pincode = savedAddresses.get(position).getShippingPincode();
                country = savedAddresses.get(position).getShippingCountry();
                state = savedAddresses.get(position).getShippingState();
                latitude = savedAddresses.get(position).getShippingLatitude();
                longitude = savedAddresses.get(position).getShippingLongitude();

                if (!NetworkUtils.isInternetConnected(getApplicationContext()) ) {
                    Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                } else {
                    submitAddress();
                }
            }
        });

        // Registered after the extras were written into the fields, so the initial fill does not
        // mark the address as changed. Later setText calls do, including those made by
        // applyGeocodeResult.
        areaEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                addressChanged = "yes";
            }
        });

        // Sets the same flag as the area watcher, so a city edit also forces Done to geocode
        // before submitting.
        cityEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                addressChanged = "yes";
            }
        });

        // Touching the pincode field after area or city was edited geocodes the address in pincode
        // mode, so the field can be filled with the postal code that is found.
        pincodeEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(addressChanged.equals("yes")) {
                        // The flag is cleared before the network check. A touch while offline
                        // therefore still clears it, and a later Done with a held longitude then
                        // submits without geocoding.
                        addressChanged = "no";
                        // Built from street, area and city without the pincode, because the
                        // pincode is what is being looked up. Example: 12 Main Road, Anna Nagar, ,
                        // Chennai.
                        fullAddress = streetEdit.getText().toString() + ", " + areaEdit.getText().toString() + ", , " + cityEdit.getText().toString();

                        if (!NetworkUtils.isInternetConnected(getApplicationContext()) ) {
                            Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                        } else {
                            // An empty area skips the lookup entirely.
                            if(!areaEdit.getText().toString().equals("")) {
                                geocodeMode = "pincode";
                                geocodeFullAddress();
                            }
                        }
                    }
                }
                // Returning false lets the EditText handle the touch as usual, so it still takes
                // focus and places the cursor.
                return false;
            }
        });
    }

    /**
     * Requests saved addresses for the MnId preference value and the app version from
     * App_Update.MN_Da, with the progress bar showing. When the server returns status 1 and at
     * least one entry, the list is filled through SavedAddress_Adapter. Other outcomes hide the
     * saved layout, and a 403 or a failed call also shows a toast.
     */
    private void loadSavedAddresses() {
        App_Update tempApp = new App_Update();
        String currentAppVersion = App_Update.MN_Da;
        loadingBar.setVisibility(View.VISIBLE);

        // Reset to an empty list before the request so the field is not null while the call is
        // pending. The callback then replaces it.
        savedAddresses = new ArrayList<ShippingAddress>();
        String phoneNo = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, "");
        Call<ResDataResponse> call = apiService .getAddressInfo(phoneNo, currentAppVersion);

        call.enqueue(new Callback<ResDataResponse>() {
            @Override
            public void onResponse(Call<ResDataResponse> call, Response<ResDataResponse> response) {
                if(response != null) {
                    // A 403 is reported as an error. Any other code, including error codes with a
                    // null body, goes through the body check below.
                    if(response.code() != 403){
                        ResDataResponse resData = response.body();

                        if (resData != null) {
                            String status = resData.getStatus();
                            if (status.equals("1")) {
                                savedAddresses = resData.getResData();
                                if( savedAddresses != null) {
                                    try {
                                        if (savedAddresses.size() > 0) {
                                            // The adapter gets the same list this activity reads
                                            // on clicks, so row positions and savedAddresses
                                            // indexes match.
                                            SavedAddress_Adapter addressAdapter = new SavedAddress_Adapter(AddAddressActivity.this, savedAddresses);
                                            savedAddressList.setAdapter(addressAdapter);
                                            loadingBar.setVisibility(View.GONE);
                                            savedAddressLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            savedAddressLayout.setVisibility(View.GONE);
                                        }
                                    } catch (Exception ex){
                                        savedAddressLayout.setVisibility(View.GONE);
                                    }
                                }else {
                                    savedAddressLayout.setVisibility(View.GONE);
                                }
                            } else{
                                loadingBar.setVisibility(View.GONE);
                                savedAddressLayout.setVisibility(View.GONE);
                            }
                        } else{
                            loadingBar.setVisibility(View.GONE);
                            savedAddressLayout.setVisibility(View.GONE);
                        }
                    }else {
                        loadingBar.setVisibility(View.GONE);
                        savedAddressLayout.setVisibility(View.GONE);
                        Toast.makeText(AddAddressActivity.this,"Error occur try after some times", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResDataResponse> call, Throwable t) {
                try{
                    // Cancels the finished call and ignores any exception from it, so the UI reset
                    // below still runs.
                    call.cancel();
                } catch (Exception ex){}
                loadingBar.setVisibility(View.GONE);
                savedAddressLayout.setVisibility(View.GONE);
                Toast.makeText(AddAddressActivity.this,"Error occur Please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the dialog, sends every address field to getAdd_Address and handles the callback.
     * Status 1 saves the address to preferences and leaves the screen. Another status shows the
     * server message, a 403 shows a toast, and a transport failure retries until retryCount
     * reaches the limit. The dialog stays up across retries and is dismissed when a final outcome
     * arrives.
     */
    private void submitAddress() {
        retryCount++;
        try {
            progressDialog.show();
            progressDialog.setCancelable(false);
        } catch (Exception ex) {
            // No need to display error here // NOSONAR
        }
        App_Update tempApp = new App_Update();
        String currentAppVersion = App_Update.MN_Da;
        // phoneNo here is the MnId preference value, the same one loadSavedAddresses uses.
        String phoneNo = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, "");

        // Argument order must match TallaTraApi.getAdd_Address exactly; every value is read from
        // the fields at call time, not captured earlier.
        Call<AddressResponse> call = apiService .getAdd_Address(phoneNo, orderId, shippingType, shippingName, address1, area, city, state, country, pincode, latitude, longitude, phone, currentAppVersion);

        call.enqueue(new Callback<AddressResponse>() {
            @Override
            public void onResponse(Call<AddressResponse> call, Response<AddressResponse> response) {
                if(response != null) {
                    if(response.code() != 403){
                        AddressResponse resData = response.body();

                        if (resData != null) {
                            String status = resData.getStatus();
                            // Status 1 is success. The values saved below are the ones just sent,
                            // so later reads of these keys get the accepted address. The
                            // coordinates are written twice, under HOME_LAT and HOME_LONG and
                            // under hit_LAT and hit_LONG.
                            if (status.equals("1")) {
                                try {
                                    progressDialog.dismiss();
                                } catch (Exception ex) {
                                    // No need to display error here // NOSONAR
                                }
                                try {
                                    PrefsHelper.writeString(AddAddressActivity.this, PrefsHelper.SHIPPINGTYPE, shippingType);
                                    PrefsHelper.writeString(AddAddressActivity.this, PrefsHelper.HOME_Name, shippingName);
                                    PrefsHelper.writeString(AddAddressActivity.this, PrefsHelper.HOME_ADDR, address1);
                                    PrefsHelper.writeString(AddAddressActivity.this, PrefsHelper.HOME_AREA, area);
                                    PrefsHelper.writeString(AddAddressActivity.this, PrefsHelper.HOME_CITY, city);
                                    PrefsHelper.writeString(AddAddressActivity.this, PrefsHelper.HOME_STATE, state);
                                    PrefsHelper.writeString(AddAddressActivity.this, PrefsHelper.HOME_COUNTRY, country);
                                    PrefsHelper.writeString(AddAddressActivity.this, PrefsHelper.HOME_LAT, latitude);
                                    PrefsHelper.writeString(AddAddressActivity.this, PrefsHelper.HOME_LONG, longitude);
                                    PrefsHelper.writeString(AddAddressActivity.this, PrefsHelper.HOME_PINCODE, pincode);
                                    PrefsHelper.writeString(AddAddressActivity.this, PrefsHelper.hit_LAT, "" + latitude);
                                    PrefsHelper.writeString(AddAddressActivity.this, PrefsHelper.hit_LONG, "" + longitude);
                                }catch (Exception ex) {
                                    // No need to display error here // NOSONAR
                                }
                                // Leaves through the overridden onBackPressed, so the slide
                                // animation plays.
                                onBackPressed();

                            } else {
                                try {
                                    progressDialog.dismiss();
                                } catch (Exception ex) {
                                    // No need to display error here // NOSONAR
                                }
                                // Shows the server's message. A null message appears as the text
                                // null because of the string concatenation.
                                Toast.makeText(context,""+ resData.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            try {
                                progressDialog.dismiss();
                            } catch (Exception ex) {
                                // No need to display error here // NOSONAR
                            }
                        }
                    }else{
                        try {
                            progressDialog.dismiss();
                        } catch (Exception ex) {
                            // No need to display error here // NOSONAR
                        }
                        Toast.makeText(AddAddressActivity.this,"Error occur try again latter!", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<AddressResponse> call, Throwable t) {
                // With the count below 3 and a connection present, this resubmits, which raises
                // the count again. With no connection, a toast is shown and the dialog is
                // closed.
                if(retryCount < 3) {
                    if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
                    } else {
                        submitAddress();
                    }

                } else {
                    // Example: the first submit sets the count to 1 and fails, a retry sets it to
                    // 2 and fails, and a third sets it to 3 and fails. So this branch runs after
                    // three attempts in total. It then logs the MnId, the request line and the
                    // failure cause through Erroor.Log_error.
                    try {
                        call.cancel();
                        progressDialog.dismiss();
                    } catch (Exception ex) {
                        // No need to display error here // NOSONAR
                    }
                    Erroor.Log_error(PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null), "Aboutus", call.request().toString() + ", " + String.valueOf(t.getCause()), "A195", "" , "");
                    Toast.makeText(getApplicationContext(), "Error occur try after some times", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Starts the geocoding chain for fullAddress. It shows the dialog, URL-encodes the text as
     * UTF-8 and builds a query on the endpoint from the tallatra.geocode_url system property,
     * falling back to the Google geocode JSON URL. GeocodeTask then downloads the result off the
     * main thread.
     */
    private void geocodeFullAddress() {

        String transferAddress = fullAddress;
        progressDialog.show();
        try{
            // Encoding turns spaces into + and commas into %2C, so the whole address is one query
            // value. Example: Anna Nagar, , Chennai becomes Anna+Nagar%2C+%2C+Chennai. If the
            // encoding were rejected, the unencoded text would be kept.
            transferAddress = URLEncoder.encode(transferAddress, "utf-8");
        } catch ( UnsupportedEncodingException e ) {
            e.printStackTrace();
        }

        String addressParam = "address=" + transferAddress;
        String latLngParam = addressParam + "&sensor=false";
        String reverseGeocodeUrl = System.getProperty("tallatra.geocode_url", "https://maps.googleapis.com/maps/api/geocode/json") + "?" + latLngParam;

        GeocodeTask task = new GeocodeTask();
        task.execute(reverseGeocodeUrl);
    }

    /**
     * First task of the chain. It downloads the geocode response in the background, then starts
     * GeocodeParseTask with the text on the main thread. A failed download yields an empty string
     * or null, which makes parsing fail and stops the chain in applyCoordinates.
     */
    private class GeocodeTask extends AsyncTask<String, Void, String> {

        /**
         * Holds the downloaded response body, not a URL. It is null only if downloadUrl throws.
         */
        String gDownloadUrl = null;

        @Override
        protected String doInBackground(String... urlFetched) {
            return downloadInBackground(urlFetched);
        }

        @Override
        protected void onPostExecute(String gDownloadUrl) {
            startParsing(gDownloadUrl);
        }

        protected String downloadInBackground(String... urlFetched) {
            try {
                gDownloadUrl = downloadUrl(urlFetched[0]);
            } catch (Exception ex) {
                // No need to display error here // NOSONAR
            }
            return gDownloadUrl;
        }

        /**
         * Called from onPostExecute, so the next task is started on the main thread, as AsyncTask
         * requires.
         */
        protected void startParsing(String gDownloadUrl) {
            GeocodeParseTask geocodeParseTask = new GeocodeParseTask();
            geocodeParseTask.execute(gDownloadUrl);
        }
    }

    /**
     * Second task. It parses the response with RouteJsonParser in the background, then stores the
     * coordinates and starts ReverseGeocodeTask on the main thread.
     */
    class GeocodeParseTask extends AsyncTask<String, Void, List<HashMap<String, String>>> {
        JSONObject getRouteJson;

        @Override
        protected List<HashMap<String, String>> doInBackground(String... json) {
            return parseRouteJson(json);
        }

        @Override
        protected void onPostExecute(List<HashMap<String, String>> gResults) {
            applyCoordinates(gResults);
        }

        /**
         * Returns null when the text is not valid JSON, such as the empty string downloadUrl
         * returns on failure, or when the parser throws.
         */
        protected List<HashMap<String, String>> parseRouteJson(String... json) {
            RouteJsonParser parser = new RouteJsonParser();
            List<HashMap<String, String>> gResults = null;
            try {
                this.getRouteJson = new JSONObject(json[0]);
                gResults = parser.parse(this.getRouteJson);
            } catch (Exception ex) {
                // No need to display error here // NOSONAR
            }
            return gResults;
        }

        /**
         * Each result overwrites latitude and longitude, so the last entry in the list wins. A
         * null list throws on size(), and a missing lat or lng throws in parseDouble. Both land in
         * the outer catch, which only dismisses the dialog and does not start ReverseGeocodeTask.
         * An empty list skips the loop and reverse geocodes the coordinates already held.
         */
        protected void applyCoordinates(List<HashMap<String, String>> gResults) {
            try {
                for (int i = 0; i < gResults.size(); i++) {
                    HashMap<String, String> streetResult = gResults.get(i);
                    double startLat = Double.parseDouble(streetResult.get("lat"));
                    double startLng = Double.parseDouble(streetResult.get("lng"));
                    try {
                            latitude = String.valueOf(startLat);
                            longitude = String.valueOf(startLng);
                    }catch (Exception ex) {
                        latitude = "0";
                        longitude = "0";
                    }
                }

                // Started from onPostExecute on the main thread, after latitude and longitude hold
                // the new values that fetchAddressComponents reads.
                ReverseGeocodeTask reverseGeocode = new ReverseGeocodeTask();
                reverseGeocode.execute();

            }catch(Exception ex){
                // No need to display error here // NOSONAR
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Third task. It looks up address components for the held latitude and longitude in the
     * background, then acts on them according to geocodeMode.
     */
    private class ReverseGeocodeTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... nothing) {
            return fetchAddressComponents(nothing);
        }

        @Override
        protected void onPostExecute(Void nothing) {
            applyGeocodeResult(nothing);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // In pincode mode the dialog is shown here too. geocodeFullAddress has normally
            // already shown it.
            if(geocodeMode.equals("pincode")) {
                try {
                    progressDialog.show();
                } catch (Exception ex) {
                    // No need to display error here // NOSONAR
                }
            }
        }

        /**
         * Reads address_components from the first result only, and only when the status is OK.
         * Component types map to fields: sublocality_level_2 to subLocality, sublocality_level_1
         * to subLocalityCity, administrative_area_level_2 to district, administrative_area_level_1
         * to state, postal_code to postalCode, country to countryName. A type that is absent
         * leaves its field's earlier value, and a parse error keeps whatever was written before
         * it.
         */
        protected Void fetchAddressComponents(Void... nothing) {
            JSONObject componentJson;
            // Builds the reverse geocoding query from the current latitude and longitude strings,
            // using the same endpoint property as geocodeFullAddress.
            String reverseGeocodeUrl = System.getProperty("tallatra.geocode_url", "https://maps.googleapis.com/maps/api/geocode/json") + "?key=YOUR_GOOGLE_MAPS_API_KEY&latlng=" + latitude + "," + longitude + "&sensor=true";
            HttpServiceHandler sh = new HttpServiceHandler();
            //Making a request to fetch address information
            String jsonStr = sh.makeServiceCall(reverseGeocodeUrl);
            if (jsonStr != null) {
                try {
                    componentJson = new JSONObject(jsonStr);
                    geocodeStatus = componentJson.getString("status");
                    if (geocodeStatus.equalsIgnoreCase("OK")) {
                        // Only results[0] is read. An empty results array throws here and is
                        // caught below, leaving the fields unchanged.
                        JSONArray arrayComps = componentJson.getJSONArray("results").getJSONObject(0).getJSONArray("address_components");
                        for (int i = 0; i < arrayComps.length(); i++) {
                            JSONObject arrayObj = arrayComps.getJSONObject(i);
                            String compName = arrayObj.getString("long_name");
                            JSONArray compType = arrayObj.getJSONArray("types");
                            for (int j = 0; j < compType.length(); j++) {

                                if (compType.getString(j).equals("sublocality_level_2")) {
                                    if(compName != null) {
                                        subLocality = compName;
                                    } else {
                                        subLocality = "";
                                        try {
                                            if (compType.getString(j).equals("route")) {
                                                subLocality = compName;
                                            }
                                        } catch (Exception ex){
                                            subLocality = "";
                                        }
                                    }
                                }

                                if (compType.getString(j).equals("sublocality_level_1")) {
                                    if(compName != null) {
                                        subLocalityCity = compName;
                                    } else {
                                        subLocalityCity = "";
                                        try {
                                            if (compType.getString(j).equals("locality")) {
                                                if(compName != null) {
                                                    subLocalityCity = compName;
                                                }
                                            }
                                        } catch (Exception ex){
                                            subLocalityCity = "";
                                        }
                                    }
                                }

                                if (compType.getString(j).equals("administrative_area_level_2")) {
                                    if(compName != null) {
                                        district = compName;
                                    } else {
                                        district = "";
                                    }
                                }

                                // state is written directly, so in state mode the region found
                                // here replaces any state from the extras or a saved entry before
                                // submitAddress sends it.
                                if (compType.getString(j).equals("administrative_area_level_1")) {
                                    if(compName != null) {
                                        state = compName;
                                    } else {
                                        state = "Un Known";
                                    }
                                }

                                if (compType.getString(j).equals("postal_code")) {
                                    if(compName != null) {
                                        postalCode = compName;
                                    } else {
                                        postalCode = "";
                                    }
                                }

                                if (compType.getString(j).equals("country")) {
                                    if(compName != null) {
                                        countryName = compName;
                                    } else {
                                        countryName = "";
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Runs on the main thread after the lookup. In state mode it submits with the new
         * coordinates and state and leaves the dialog up for submitAddress to dismiss; offline, it
         * dismisses the dialog instead.
         */
        protected void applyGeocodeResult(Void nothing) {
            if(geocodeMode.equals("state")) {
                if (!NetworkUtils.isInternetConnected(getApplicationContext()) ) {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                } else {
                    // Example: if no administrative_area_level_1 came back and state was empty, Un
                    // Known is sent.
                    if(state.equals(""))
                        state = "Un Known";
                    submitAddress();
                }
            } else if (geocodeMode.equals("full_address")) {
                // These setText calls fire the area and city watchers, so addressChanged becomes
                // yes again.
                streetEdit.setText(subLocality);
                areaEdit.setText(subLocalityCity);
                cityEdit.setText(district);
                pincodeEdit.setText(postalCode);
            } else if (geocodeMode.equals("pincode")) {
                // Only the pincode field changes in pincode mode. The coordinates found along the
                // way stay in latitude and longitude, and a later Done sends them if no area or
                // city edit follows.
                pincodeEdit.setText(postalCode);
                progressDialog.dismiss();
                GAUtils.sendEvent(getApplicationContext(), "Pin code Change", "Save", postalCode);
            }
        }
    }

    /**
     * Reads the whole response body line by line and joins the lines without separators, which
     * does not affect JSON parsing. Any failure while connecting or reading is swallowed and
     * returns the empty string. The stream and connection are closed in finally, and only an
     * IOException from that close reaches the caller.
     */
    private String downloadUrl(String transferredUrl) throws IOException {
        String inStream = "";
        InputStream urlStream = null;
        HttpURLConnection urlConn = null;
        try{
            URL urlSelect = new URL(transferredUrl);
            urlConn = (HttpURLConnection)urlSelect.openConnection();
            urlConn.connect();
            urlStream = urlConn.getInputStream();
            BufferedReader streamReader = new BufferedReader(new InputStreamReader(urlStream));
            StringBuffer streamBuffer = new StringBuffer();
            String readerString = "";
            while( ( readerString = streamReader.readLine()) != null){
                streamBuffer.append(readerString);
            }
            inStream = streamBuffer.toString();
            streamReader.close();

        }catch(Exception xe){
            // No need to display error here // NOSONAR
        }finally{
            if (urlStream != null) urlStream.close();
            if (urlConn != null) urlConn.disconnect();
        }
        return inStream;
    }

    /**
     * List adapter over the server's saved addresses. Each row shows the entry's type, name, first
     * address line and an area, city and pincode line, with the home or office icon chosen from
     * the type.
     */
    public class SavedAddress_Adapter extends BaseAdapter {
        String unusedStr2 = "";
        Context context ;
        private List<ShippingAddress> addresses;
        private LayoutInflater inflater;

        public SavedAddress_Adapter(Context c, List<ShippingAddress> data) {
            context = c;
            this.addresses = data;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return addresses.size();
        }

        @Override
        public Object getItem(int position) {
            return addresses.get(position);
        }

        /**
         * Returns the index of the first element equal to this one by ShippingAddress.equals, so
         * equal entries share the lower index.
         */
        @Override
        public long getItemId(int position) {
            return addresses.indexOf(getItem(position));
        }

        private class ViewHolder{
            ImageView homeImage,officeImage;
            TextView typeText,nameText,address1Text,areaCityText;
            LinearLayout addressClickLayout,wholeLayout;
        }

        /**
         * Uses the ViewHolder pattern. A new row inflates addresssearch_savedlist and keeps its
         * views in the tag, and a recycled row reuses them. The inflater is fetched again on every
         * call.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            /** Creates a new View and save its widgets */
            if (convertView == null) {
                convertView =  inflater.inflate(R.layout.addresssearch_savedlist, null);
                holder = new ViewHolder();

                holder.homeImage = (ImageView) convertView.findViewById(R.id.homeorofficeimage);
                holder.officeImage = (ImageView) convertView.findViewById(R.id.officeimage);
                holder.typeText = (TextView) convertView.findViewById(R.id.homeoroffice_text);
                holder.nameText = (TextView) convertView.findViewById(R.id.sh_name);
                holder.address1Text = (TextView) convertView.findViewById(R.id.address1);
                holder.areaCityText = (TextView) convertView.findViewById(R.id.area_city_code);
                holder.wholeLayout = (LinearLayout) convertView.findViewById(R.id.whole_lay);
                holder.addressClickLayout = (LinearLayout) convertView.findViewById(R.id.address_click);

                convertView.setTag(holder);
            }
            /** Reuse already created views */
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            ShippingAddress data = (ShippingAddress)getItem(position);

            if(data != null) {
                // An exception here, such as a null shipping type at the equals call, is
                // swallowed. The rest of the row then keeps whatever the recycled view showed.
                try {
                    holder.typeText.setText(addresses.get(position).getShippingType());
                    // Only Home shows the home icon. Office and every other type, such as Others,
                    // show the office icon.
                    if (addresses.get(position).getShippingType().equals("Home")) {
                        holder.homeImage.setVisibility(View.VISIBLE);
                        holder.officeImage.setVisibility(View.GONE);
                    } else if (addresses.get(position).getShippingType().equals("Office")) {
                        holder.homeImage.setVisibility(View.GONE);
                        holder.officeImage.setVisibility(View.VISIBLE);
                    } else {
                        holder.homeImage.setVisibility(View.GONE);
                        holder.officeImage.setVisibility(View.VISIBLE);
                    }
                    holder.nameText.setText(addresses.get(position).getShippingName());
                    holder.address1Text.setText(addresses.get(position).getShippingAddress1());
                    // Example: area Anna Nagar, city Chennai and pincode 600040 show as Anna
                    // Nagar, Chennai, 600040.
                    holder.areaCityText.setText(addresses.get(position).getShippingArea() + ", " + addresses.get(position).getShippingCity() + ", " + addresses.get(position).getShippingPincode());
                } catch (Exception ex) {
                    // No need to display error here // NOSONAR
                }
            }
            return convertView;
        }
    }

    /**
     * Used by the toolbar's up button and after a successful submit. The slide animation is set
     * after the activity starts finishing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(R.anim.slide_left_to_right_in,
                R.anim.slide_left_to_right_out);
    }
}
