/*
 * Verifies a login code for the phone number passed in the intent; on a match it marks the user as
 * logged in and replaces the task with CartActivity or MainActivity. The code held in expectedOtp
 * is checked in three ways: by the submit button, automatically once six characters are typed, and
 * by autoLogin against text delivered through SmsReceiver. The resend and voice buttons call
 * requestOtp, which asks the server for a new code, adopts it as expectedOtp and restarts the
 * 30-second timer that hides those buttons. When the First_Login preference is "yes",
 * syncAccountProfile also sends an email and a name taken from the device accounts.
 */
package tallatra.com.address;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import tallatra.com.R;
import tallatra.com.med_v_7_2.App_Update;
import tallatra.com.med_v_7_2.Erroor;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.util.PrefsHelper;
import tallatra.com.crash.CrashLogHandler;
import tallatra.com.model.BuyerLoginResponse;
import tallatra.com.model2.ActionResponse;
import tallatra.com.cart.GAUtils;
import tallatra.com.cart.CartActivity;
import tallatra.com.network.util.NetworkUtils;
import tallatra.com.sms.SmsListener;
import tallatra.com.sms.SmsReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpVerificationActivity extends AppCompatActivity {

    private Dialog loadingDialog, requestingDialog;
    private Button submitButton;
    private ProgressBar progressBar;
    private TextView resendButton, voiceOtpButton;
    private TextView otpContent;
    private EditText otpInput;
    private LinearLayout mainLayout;
    private RelativeLayout resendLayout;
    private TextView resendText;

    /**
     * Created in onCreate before any request is made; syncAccountProfile and requestOtp both
     * depend on it.
     */
    TallaTraApi apiService;
    /**
     * The code that every verification path compares against; it starts as the intent's "otp"
     * extra and is replaced by requestOtp when the server returns a new code.
     */
    private String expectedOtp = "";
    int permissionCount = 0;
    private String permissionGranted = "";
    private String phoneNumber = "";
    /**
     * The last code returned by the server; it is kept across requests, so a response without a
     * code leaves the previous value in place.
     */
    private String fetchedOtp = "";
    private String savedValue = "";
    private String pageComing = "";
    /**
     * Counts every requestOtp call, retries included, and is sent as text; because it is a double,
     * the first request sends "1.0".
     */
    private double otpAttempt = 0;
    /**
     * Trimmed text of the latest SMS passed on by SmsReceiver; autoLogin compares it with
     * expectedOtp.
     */
    private String storedOtp = "";
    /**
     * Set to "text" or "voice" by the two resend buttons and sent as the last request argument.
     */
    private String deliveryMode = "";
    /**
     * Each failed call is retried while its counter is below 3, which allows at most three
     * attempts; any response resets otpRetryCount.
     */
    private int profileRetryCount = 0, otpRetryCount = 0;
    private CountDownTimer resendTimer;
    String mnId = "", buyerName = "", buyerEmail = "", placeholderText = "", placeholderLabel = "";
    /**
     * Never cleared, so each profile retry appends the matching accounts again; only the first
     * entry is used.
     */
    private List<String> emailList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Installs CrashLogHandler as the default handler for uncaught exceptions on every thread
        // of the process, not just on this screen.
        Thread.setDefaultUncaughtExceptionHandler(new CrashLogHandler(OtpVerificationActivity.this));

        setContentView(R.layout.login_otp_page);

        // Initialize UI elements
        submitButton = (Button) findViewById(R.id.otp_no_submit);
        progressBar = (ProgressBar) findViewById(R.id.otp_loading);
        otpContent = (TextView) findViewById(R.id.otp_content);
        resendButton = (TextView) findViewById(R.id.resend_otp_but);
        voiceOtpButton = (TextView) findViewById(R.id.voice_otp_but);
        mainLayout = (LinearLayout) findViewById(R.id.main_lay);
        otpInput = (EditText) findViewById(R.id.otp_text);
        resendLayout = (RelativeLayout) findViewById(R.id.resend_lay);
        resendText = (TextView) findViewById(R.id.resend_text);

        // Each extra replaces its empty default only when present; with no extras, all three
        // fields stay empty.
        if (getIntent().getExtras() != null) {
            if (getIntent().getStringExtra("otp") != null)
                expectedOtp = getIntent().getStringExtra("otp");
            if (getIntent().getStringExtra("Phone_no") != null)
                phoneNumber = getIntent().getStringExtra("Phone_no");
            if (getIntent().getStringExtra("page_comming") != null)
                pageComing = getIntent().getStringExtra("page_comming");
            else
                pageComing = "";
        }

        apiService = RetrofitClients.getClient_user().create(TallaTraApi.class);

        // Sending Analytics
        GAUtils.sendScreenView(getApplicationContext(), "OTP Verification Page");

        // Built here but shown only while requestOtp is running.
        loadingDialog = new Dialog(OtpVerificationActivity.this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setContentView(R.layout.loading_white);

        // Shows the brief "requesting" dialog and schedules both its dismissal and the sent-code
        // toast.
        showRequestingDialog();

        // A code received by SMS is stored and logs in when it matches
        SmsReceiver.bindListener(new SmsListener() {
            @Override
            public void messageReceived(String messageText) {
                // The whole trimmed message body is compared, so it matches only when the SMS text
                // is exactly the code.
                storedOtp = messageText.trim();
                autoLogin();
            }
        });

        // Logging in automatically once the stored OTP matches
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs once, 2200 ms after creation, and logs in only if an SMS has already set
                // storedOtp to the expected code.
                autoLogin();
            }
        }, 2200);

        // When offline, the profile sync is skipped completely and only a snackbar is shown; it is
        // not retried later.
        if (NetworkUtils.isInternetConnected(getApplicationContext())) {
            if (PrefsHelper.readString(getApplicationContext(), PrefsHelper.First_Login, "").equals("yes")) {
                // Updating buyer profile
                syncAccountProfile();
            }
        } else
            Snackbar.make(mainLayout, "No Network Connection!", Snackbar.LENGTH_SHORT).show();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Exact string equality against expectedOtp as it stands now, which a resend may
                // already have replaced.
                if (otpInput.getText().toString().equals(expectedOtp)) {
                    PrefsHelper.writeBoolean(getApplicationContext(), PrefsHelper.KEY_LOGIN, true);
                    PrefsHelper.writeString(getApplicationContext(), PrefsHelper.Log_outOTP, "yes");
                    // Origin "MNCc_284" returns to CartActivity with page_coem set to "MNCc_205",
                    // and any other origin goes to MainActivity. CLEAR_TASK together with NEW_TASK
                    // empties the back stack, so Back cannot return to this screen.
                    if (pageComing.equals("MNCc_284")) {
                        Intent intent = new Intent(getApplicationContext(), CartActivity.class);
                        intent.putExtra("page_coem", "MNCc_205");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                        finish();
                    } else {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                        hideKeyboard();
                        finish();
                    }
                } else {
                    Snackbar.make(mainLayout, "Invalid OTP!", Snackbar.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        // Started at creation, so the resend options stay hidden for the first 30 seconds.
        startResendTimer();

        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                progressBar.setVisibility(View.GONE);

                progressBar.setVisibility(View.GONE);

                // The delivery mode must be set before requestOtp reads it.
                deliveryMode = "text";

                if (NetworkUtils.isInternetConnected(getApplicationContext())) {
                    requestOtp();
                } else
                    Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
            }
        });

        voiceOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                progressBar.setVisibility(View.GONE);

                progressBar.setVisibility(View.GONE);

                deliveryMode = "voice";

                if (NetworkUtils.isInternetConnected(getApplicationContext())) {
                    requestOtp();
                } else
                    Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
            }
        });

        // Appends the phone number from the intent to the verify_info string.
        otpContent.setText(getResources().getString(R.string.verify_info) + " " + phoneNumber);

        otpInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Checks only when the text length is exactly six; input of any other length is
                // checked only by the submit button.
                if (s.length() == 6) {
                    if (otpInput.getText().toString().equals(expectedOtp)) {
                        PrefsHelper.writeBoolean(getApplicationContext(), PrefsHelper.KEY_LOGIN, true);
                        PrefsHelper.writeString(getApplicationContext(), PrefsHelper.Log_outOTP, "yes");
                        if (pageComing.equals("MNCc_284")) {
                            Intent intent = new Intent(getApplicationContext(), CartActivity.class);
                            intent.putExtra("page_coem", "MNCc_205");
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                            finish();
                        } else {
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                            hideKeyboard();
                            finish();
                        }
                    } else {
                        Snackbar.make(mainLayout, "Invalid OTP!", Snackbar.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void syncAccountProfile() {

        // Counted before the request, so the third failure sees 3 and stops: calls 1 and 2 retry,
        // and call 3 logs the error.
        profileRetryCount++;

        Pattern EMAIL_ADDRESS = android.util.Patterns.EMAIL_ADDRESS;

        // Accounts whose name matches the email pattern are collected in emailList.
        Account[] accounts = AccountManager.get(getApplicationContext()).getAccounts();

        for (Account account : accounts) {
            if (EMAIL_ADDRESS.matcher(account.name).matches()) {
                String possibleEmail = account.name;
                emailList.add(possibleEmail);
            }
        }

        // With no email-like account, nothing is sent and no retry happens.
        if (emailList.size() != 0) {

            new App_Update();

            String currentVersion = App_Update.MN_Da;

            String accountEmail = emailList.get(0);

            PrefsHelper.writeString(getApplicationContext(), PrefsHelper.buyerEmail, accountEmail); // Storing buyer's email id

            // The part before the first "@" becomes the stored name; for example, "a.b@c" gives
            // "a.b".
            String[] emailBreak = accountEmail.split("@");

            String accountName = emailBreak[0];

            PrefsHelper.writeString(getApplicationContext(), PrefsHelper.buyerName, accountName); // Storing buyer's name

            // Read back from preferences, so buyerName and buyerEmail equal the values just
            // written; the error log below reuses them.
            mnId = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, "");

            buyerName = PrefsHelper.readString(getApplicationContext(), PrefsHelper.buyerName, "");

            buyerEmail = PrefsHelper.readString(getApplicationContext(), PrefsHelper.buyerEmail, "");

            apiService.getUpdateProfileInfo(mnId, buyerName, buyerEmail,
                    "", "", currentVersion).enqueue(new Callback<ActionResponse>() {
                @Override
                public void onResponse(Call<ActionResponse> call, Response<ActionResponse> response) {
                    if (response != null) {
                        // A 403 or an empty body ends the call with no visible effect.
                        if (response.code() != 403) {
                            ActionResponse actionResponse = response.body();

                            if (actionResponse != null) {
                                actionResponse.getStatus().equals("1");
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ActionResponse> call, Throwable t) {

                    // Retries only while online; when offline it shows a toast and stops without
                    // logging.
                    if (profileRetryCount < 3) {
                        if (NetworkUtils.isInternetConnected(getApplicationContext()))
                            syncAccountProfile();
                        else
                            Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
                    } else {
                        // Exceptions from cancel are ignored so that the error is still logged and
                        // shown.
                        try {
                            call.cancel();
                        } catch (Exception e) {

                        }
                        // Log the error that occurred
                        Erroor.Log_error(PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null),
                                "OTP", call.request() + ", " + t.getCause(),
                                "A205", buyerName, buyerEmail);
                        Toast.makeText(getApplicationContext(), "Error occur try again latter", Toast.LENGTH_SHORT).show();
                    }


                }
            });
        }
    }

    String requestOtp() {

        // Both counters rise on every call, so retries from onFailure also advance the attempt
        // number sent to the server.
        otpRetryCount++;
        otpAttempt++;

        try {
            // Any exception from showing the dialog is swallowed, so the request is still made.
            loadingDialog.show();
        } catch (Exception e) {

        }

        progressBar.setVisibility(View.VISIBLE);

        // Sends the phone number, the current expectedOtp, the attempt number as text and the
        // delivery mode.
        apiService.get_sent_otp(phoneNumber, "" + expectedOtp, "" + otpAttempt, deliveryMode).enqueue(new Callback<BuyerLoginResponse>() {
            @Override
            public void onResponse(Call<BuyerLoginResponse> call, Response<BuyerLoginResponse> response) {

                // Any response, even an error code, restores the full retry budget for the next
                // call.
                otpRetryCount = 0;

                if (response != null) {

                    if (response.code() != 403) {

                        BuyerLoginResponse buyerLoginResponse = response.body();

                        if (buyerLoginResponse == null) {
                            try {
                                loadingDialog.dismiss();
                            } catch (Exception e) {
                            }
                        } else {
                            // Only status "1" counts as success; any other status just closes the
                            // dialog.
                            boolean statusResult = buyerLoginResponse.getStatus().equals("1");

                            try {
                                if (statusResult) {
                                    // A new code restarts the resend countdown, which hides the
                                    // resend buttons for another 30 seconds.
                                    if (buyerLoginResponse.getOTP() != null) {
                                        fetchedOtp = buyerLoginResponse.getOTP();
                                        startResendTimer();
                                    }
                                    try {
                                        loadingDialog.dismiss();
                                    } catch (Exception e) {
                                    }

                                    // expectedOtp changes only when fetchedOtp is non-empty, so
                                    // later comparisons use the most recent code the server
                                    // returned.
                                    if (!fetchedOtp.equals("")) {
                                        expectedOtp = fetchedOtp;
                                    }

                                } else {
                                    loadingDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        try {
                            loadingDialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BuyerLoginResponse> call, Throwable t) {
                // Retries while otpRetryCount is below 3 and the device is online; otherwise it
                // closes the dialog, hides the progress bar and shows a toast.
                if (otpRetryCount < 3) {
                    if (NetworkUtils.isInternetConnected(getApplicationContext()))
                        requestOtp();
                    else {
                        try {
                            loadingDialog.dismiss();
                        } catch (Exception e) {
                        }
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    try {
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                    }
                    progressBar.setVisibility(View.GONE);
                    try {
                        call.cancel();
                    } catch (Exception e) {

                    }

                    // Log the error that occurred; the OTP itself is left out
                    Erroor.Log_error(PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null),
                            "OTP", call.request() + ", " + t.getCause(),
                            "A205a", phoneNumber, "");
                    Toast.makeText(getApplicationContext(), "Error occur try again latter", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The request is asynchronous, so this returns fetchedOtp as it was before the callback
        // runs, which is the code from an earlier response.
        return fetchedOtp;
    }

    @Override
    public void onBackPressed() {
        // Back always opens LoginActivity with a left-to-right slide and finishes this screen,
        // instead of popping the back stack.
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
        finish();
    }

    private void autoLogin() {

        // Needs a non-empty expected code and an exact match with the SMS text; otherwise it
        // returns without doing anything, which is what the early delayed call relies on.
        if (!expectedOtp.equals("")) {
            if (storedOtp.equals(expectedOtp)) {
                PrefsHelper.writeBoolean(getApplicationContext(), PrefsHelper.KEY_LOGIN, true);
                PrefsHelper.writeString(getApplicationContext(), PrefsHelper.Log_outOTP, "yes");
                if (pageComing.equals("MNCc_284")) {
                    Intent intent = new Intent(getApplicationContext(), CartActivity.class);
                    intent.putExtra("page_coem", "MNCc_205");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                    finish();
                } else {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                    hideKeyboard();
                    finish();
                }
            }
        }
    }

    private void showRequestingDialog() {

        requestingDialog = new Dialog(OtpVerificationActivity.this);

        final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        Display display = windowManager.getDefaultDisplay();

        Point point = new Point();
        display.getSize(point);
        // The dialog is as wide as the screen minus 50 px; for example, a 1080 px screen gives
        // 1030.
        int width = point.x, padding = 50;
        width -= padding;


        requestingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestingDialog.setContentView(R.layout.requesting);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(requestingDialog.getWindow().getAttributes());
        layoutParams.width = width;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;

        requestingDialog.getWindow().setAttributes(layoutParams);
        requestingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The Handler posts to the current thread's looper, so these runs happen after show()
        // below. The dialog closes after 1000 ms, and the toast appears 1500 ms later, 2500 ms
        // after creation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (requestingDialog != null) {
                    requestingDialog.dismiss();
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "   We have sent a verification \n" +
                                "   code to your phone number   ", Toast.LENGTH_SHORT).show();
                    }
                }, 1500);
            }
        }, 1000);

        requestingDialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Unbinding stops SmsReceiver from calling into this finished activity, and cancelling the
        // timer stops its ticks from updating views.
        SmsReceiver.bindListener(null);
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }

    private void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus() can be null when no view has focus; the resulting exception is
            // swallowed.
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    private void startResendTimer() {

        resendText.setVisibility(View.VISIBLE);
        // Hides the resend and voice options and shows the countdown text until onFinish switches
        // them back.
        resendLayout.setVisibility(View.GONE);

        try {
            // Cancelling the previous timer keeps a single countdown writing to resendText.
            if (resendTimer != null) {
                resendTimer.cancel();
            }
            resendTimer = new CountDownTimer(30000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division rounds down, so 9500 ms shows 9; single digits get a
                    // leading zero, as in "00:09", while 10 shows "00:10".
                    long timeSeconds = millisUntilFinished / 1000;

                    if (timeSeconds > 9) {
                        resendText.setText("Resend in 00:" + timeSeconds);
                    } else {
                        resendText.setText("Resend in 00:0" + timeSeconds);
                    }
                }

                @Override
                public void onFinish() {
                    // Time is up!
                    resendText.setVisibility(View.GONE);
                    resendLayout.setVisibility(View.VISIBLE);
                }
            }.start();
        } catch (Exception e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 17: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permissionCount is recorded only for request code 17.
                    permissionCount = grantResults.length;
                    permissionGranted = "yes";

                }
            }
            // Falls through: both request codes handle a granted permission
            case 30: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = "yes";
                }
            }
        }
    }
}
