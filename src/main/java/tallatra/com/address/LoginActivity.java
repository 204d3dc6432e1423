/*
 * Collects a ten-digit phone number, gets a Firebase push token, and sends both, with the app
 * version name and a version code, to a Retrofit login endpoint. The submit button is enabled only
 * while the field holds exactly ten characters. A click re-checks the length and connectivity,
 * resets retryCount, and calls fetchTokenThenLogin, which fills gcmToken and then calls
 * performLogin. On success the buyer's details go into PrefsHelper and OtpVerificationActivity
 * opens with the phone, OTP and source page. Server rejections show a message and clear the login
 * flag, and transport failures retry up to three requests per click.
 */
package tallatra.com.address;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import tallatra.com.R;
import tallatra.com.med_v_7_2.App_Update;
import tallatra.com.med_v_7_2.Erroor;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.util.PrefsHelper;
import tallatra.com.crash.CrashLogHandler;
import tallatra.com.model.BuyerAccount;
import tallatra.com.model.LoginResponse;
import tallatra.com.cart.GAUtils;
import tallatra.com.network.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    /**
     * gcmToken starts empty and is overwritten by fetchTokenThenLogin before every request; the
     * same value is sent to the server and saved on success.
     */
    String phoneNo, otp, gcmToken = "";
    ProgressBar progressBar;
    EditText phoneEdit;
    LinearLayout mainLayout;
    Dialog loadingDialog;
    private List<BuyerAccount> buyerData;
    Button submitButton;
    /**
     * The defaults here stay only when the intent carries no extras; getStringExtra returns null
     * for a missing key, so a present bundle without a given key sets that field to null.
     */
    private String className = "Main_Activity", brand = "", device = "", model = "", sdk = "", release = "", log = "",
            invalidChars = "~#^|$%&*!.+@?/()':-;,=_ \"";
    private String buyerId = "";
    private String pageComing = "";
    private String appVersion = "";
    /**
     * Counts requests made for the current click: it is reset to 0 on click and incremented at the
     * start of each performLogin call.
     */
    private int retryCount = 0;
    // For Retrofit Api call
    TallaTraApi userApi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs the process-wide default handler, so uncaught exceptions on any thread without
        // its own handler go to CrashLogHandler from here on.
        Thread.setDefaultUncaughtExceptionHandler(new CrashLogHandler(this));
        setContentView(R.layout.login_new_page);
        // Getting status for Null or not
        if (getIntent().getExtras() != null) {
            className = getIntent().getStringExtra("class_name");
            brand = getIntent().getStringExtra("brand");
            device = getIntent().getStringExtra("device");
            model = getIntent().getStringExtra("model");
            sdk = getIntent().getStringExtra("sdk");
            release = getIntent().getStringExtra("release");
            log = getIntent().getStringExtra("log");


            // The source page is forwarded to the OTP screen; mapping null to "" keeps that extra
            // non-null.
            if (getIntent().getStringExtra("page_comming") != null) {
                pageComing = getIntent().getStringExtra("page_comming");
            } else {
                pageComing = "";
            }
        }

        GAUtils.sendScreenView(this, "Login Page");

        // Initialize retrofit api interface
        try {
            // Views are bound only after this succeeds, so if the client can't be built the
            // activity closes without a usable screen.
            userApi = RetrofitClients.getClient_user().create(TallaTraApi.class);
        } catch (Exception e) {
            finish();
            return;
        }

        // For submit button and linearlayout & Edittext
        submitButton = findViewById(R.id.phone_no_submit);
        mainLayout = findViewById(R.id.main_layout);
        phoneEdit = findViewById(R.id.Phone_no_edit);
        //for loading
        progressBar = findViewById(R.id.loading);

        // Filters run in order: invalidCharFilter first, then the ten-character cap, which matches
        // the length the watcher and click handler require.
        phoneEdit.setFilters(new InputFilter[]{invalidCharFilter, new InputFilter.LengthFilter(10)});

        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                getIntent().getExtras().get(key);
            }
        }

        // Starts disabled; only the text watcher below turns it on.
        submitButton.setEnabled(false);
        submitButton.setBackgroundColor(getResources().getColor(R.color.multiple_image_select_divider));

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                //hiding keyboard
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    // getCurrentFocus() can be null when nothing has focus; the resulting
                    // exception is caught and ignored, so the login still proceeds.
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {

                }

                //getting phone number from edit text
                phoneNo = phoneEdit.getText().toString();


                //checking if phone number is not valid then show snack bar, otherwise log in
                if (phoneNo.length() != 10) {
                    Snackbar.make(mainLayout, "Phone number invalid!", Snackbar.LENGTH_SHORT).show();
                } else {

                    // Hidden here; fetchTokenThenLogin makes it visible again as its first step.
                    progressBar.setVisibility(View.GONE);
                    if (NetworkUtils.isInternetConnected(getApplicationContext())) {
                        // Resetting gives each click a fresh budget of three requests, even after
                        // an earlier click exhausted it.
                        retryCount = 0;
                        fetchTokenThenLogin();
                    } else {
                        Snackbar.make(mainLayout, " No Network Connection! ", Snackbar.LENGTH_SHORT).show();
                    }

                }

                // Sent on every click, whether the number was valid, offline or submitted.
                GAUtils.sendEvent(getApplicationContext(), "Login", "Login", "");

            }
        });

        // creating new dialog for loading options
        loadingDialog = new Dialog(this);
        // The no-title feature has to be requested before setContentView below, or the window
        // rejects it.
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setContentView(R.layout.loading_white);

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Ten is the LengthFilter maximum, so the button is enabled only at full length
                // and disabled again after any deletion.
                if (s.length() == 10) {
                    submitButton.setEnabled(true);
                    submitButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                } else {
                    submitButton.setEnabled(false);
                    submitButton.setBackgroundColor(getResources().getColor(R.color.multiple_image_select_divider));

                }
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();

    }


    private InputFilter invalidCharFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The whole inserted text is tested as one substring: typing "-" gives "-", found in
            // invalidChars, so "" is returned and the input dropped; pasting "98-76" is not a run
            // inside invalidChars, so null keeps it unchanged.
            if (source != null && invalidChars.contains("" + source))
                return "";
            return null;
        }
    };

    private void performLogin() {
        // Incremented before the request is enqueued, so the first attempt sees 1 and onFailure
        // compares the count of requests already sent.
        retryCount++;

        buyerData = new ArrayList<>();

        new App_Update();
        String version_code = App_Update.MN_Da;

        PackageManager manager = getApplicationContext().getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(
                    getApplicationContext().getPackageName(), 0);
            // If the lookup fails, appVersion keeps its previous value, initially "", and the
            // request is still sent.
            appVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        /* Buyer */
        Call<LoginResponse> call = userApi.getUserInfo(phoneNo, gcmToken, "",appVersion,version_code);
        // Retrofit runs the request off the main thread and delivers these callbacks on the main
        // thread on Android, which lets them update views directly.
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {

                LoginResponse model;

                if (response != null) {

                    model = response.body();
                    // 403 is tested before the body, because error responses leave body() null;
                    // the snackbar then shows an empty message.
                    if(response.code() == 403){
                        PrefsHelper.writeBoolean(getApplicationContext(), PrefsHelper.KEY_LOGIN, false);
                        // an error response carries no parsed body
                        String message = model != null ? model.getMessage() : "";
                        Snackbar.make(mainLayout, message, Snackbar.LENGTH_SHORT)
                                .setActionTextColor(Color.WHITE).show();
                        progressBar.setVisibility(View.GONE);
                    }else if (model != null) {
                        // Status "1" is the only success value; any other status shows the
                        // server's message and clears the login flag.
                        if (model.getStatus().equals("1")) {
                            buyerData = model.getBuyerData();
                            String FirtsLogin = model.getFirstLogin();
                            otp = model.getOTP() + "";

                            progressBar.setVisibility(View.GONE);

                            // Only the first buyer record is read; all saved fields come from it.
                            String Id = buyerData.get(0).getId();
                            // The cash string is parsed and written back through string
                            // concatenation, so "150" is stored as "150.0".
                            double BuyerCash = Double.parseDouble(buyerData.get(0).getBuyerMNcash());
                            String ReferCode = buyerData.get(0).getBuyerReferralID();

                            String BuyerPhone = buyerData.get(0).getBuyerPhone();

                            String BuyerEmail = buyerData.get(0).getBuyerEmail();
                            PrefsHelper.writeString(getApplicationContext(), PrefsHelper.MnId, Id);
                            PrefsHelper.writeString(getApplicationContext(), PrefsHelper.BuyerPhoneNo, BuyerPhone);
                            PrefsHelper.writeString(getApplicationContext(), PrefsHelper.BuyerReferralID, ReferCode);
                            PrefsHelper.writeString(getApplicationContext(), PrefsHelper.BuyerMNcash, "" + BuyerCash);
                            PrefsHelper.writeString(getApplicationContext(), PrefsHelper.buyerEmail, "" + BuyerEmail);
                            PrefsHelper.writeString(getApplicationContext(), PrefsHelper.buyer_GCM, "" + gcmToken);


                                // Both branches open the OTP screen with the same three extras and
                                // finish. The first-login branch also records buyerId, shows the
                                // progress bar, hides the button, and stores First_Login "yes".
                                // The other stores "no" after starting the activity.
                                if (FirtsLogin.equals("1")) {

                                    buyerId = buyerData.get(0).getId();
                                    progressBar.setVisibility(View.VISIBLE);
                                    submitButton.setVisibility(View.GONE);
                                    PrefsHelper.writeString(getApplicationContext(), PrefsHelper.First_Login, "yes");


                                    Intent intent = new Intent(getApplicationContext(), OtpVerificationActivity.class);
                                    intent.putExtra("Phone_no", phoneNo);
                                    intent.putExtra("page_comming", pageComing);
                                    intent.putExtra("otp", otp + "");
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                                    // Finishing removes the login screen, so back from the OTP
                                    // screen does not return here.
                                    finish();
                                } else {

                                    Intent intent = new Intent(getApplicationContext(), OtpVerificationActivity.class);
                                    intent.putExtra("Phone_no", phoneNo);
                                    intent.putExtra("otp", otp + "");
                                    intent.putExtra("page_comming", pageComing);
                                    startActivity(intent);
                                    PrefsHelper.writeString(getApplicationContext(), PrefsHelper.First_Login, "no");
                                    overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                                    finish();

                                }


                        } else {
                            // invalid code
                            progressBar.setVisibility(View.GONE);
                            // Clearing KEY_LOGIN keeps the app logged out after a rejected number.
                            PrefsHelper.writeBoolean(getApplicationContext(), PrefsHelper.KEY_LOGIN, false);
                            Snackbar.make(mainLayout, model.getMessage() + "", Snackbar.LENGTH_SHORT).setActionTextColor(Color.WHITE).show();
                        }
                    } else {
                        // A non-403 response without a parsed body ends the attempt with no retry;
                        // only onFailure retries.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "Error occur try again latter", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // Trace for one click: the first request fails at retryCount 1 and is retried, the
                // second fails at 2 and is retried, and the third fails at 3, so 3 < 3 is false
                // and the attempt is abandoned. Going offline between attempts stops early with a
                // toast and no error log.
                if (retryCount < 3) {
                    if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
                    } else {
                        // The new request reuses the phoneNo and gcmToken already set for this
                        // click.
                        performLogin();
                    }
                } else {
                    PrefsHelper.writeBoolean(getApplicationContext(), PrefsHelper.KEY_LOGIN, false);
                    progressBar.setVisibility(View.GONE);
                    // The log entry carries the saved MnId (null when none was stored), the
                    // request and failure cause, the phone number and the token.
                    Erroor.Log_error(PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null), "Login", call.request() + ", " + t.getCause(), "A204", phoneNo, gcmToken + " Token");
                    try {
                        call.cancel();
                    } catch (Exception e) {

                    }
                    Toast.makeText(getApplicationContext(), "Error occur try again latter", Toast.LENGTH_SHORT).show();

                }
            }
        });

    }

    /**
     * A request is sent only when a non-null, non-empty token is available. A null or empty token,
     * or any exception from Firebase, ends the attempt with "Please try again".
     */
    private void fetchTokenThenLogin() {
        // Every path that does not reach performLogin hides this again, so the bar stays up only
        // while a request is in flight.
        progressBar.setVisibility(View.VISIBLE);

        try {
            if (FirebaseInstanceId.getInstance().getToken() != null) {
                gcmToken = FirebaseInstanceId.getInstance().getToken();

                if (!gcmToken.equals("")) {
                    performLogin();
                } else {
                    progressBar.setVisibility(View.GONE);
                    Snackbar.make(mainLayout, "Please try again", Snackbar.LENGTH_SHORT).show();
                }

            } else {
                progressBar.setVisibility(View.GONE);
                Snackbar.make(mainLayout, "Please try again", Snackbar.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            Snackbar.make(mainLayout, "Please try again", Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the activity starts finishing and uses the left-to-right slide, the reverse
        // of the transition used when opening the OTP screen.
        overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);

    }
}
