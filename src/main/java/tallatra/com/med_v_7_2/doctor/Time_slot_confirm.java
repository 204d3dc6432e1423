/*
 * Shows the chosen doctor, clinic and time slot with a name, email and phone form, and books that
 * slot with the doctor service. onCreate fills the screen from the launching Intent's extras and
 * the buyer details saved in PrefsHelper; the confirm button then checks the form. A logged-in
 * user goes straight to bookAppointment. Otherwise fetchTokenAndLogin gets a Firebase token,
 * fetchUserInfo asks the user service for an OTP and buyer data, and showOtpDialog checks the
 * typed code before booking, going through verifyPhone first when the first-login flag is "1".
 * These asynchronous callbacks share the OTP code, the buyer fields and the single loadingDialog
 * through activity fields, so the calls must keep this order.
 */
package tallatra.com.med_v_7_2.doctor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import tallatra.com.R;
import tallatra.com.med_v_7_2.App_Update;
import tallatra.com.med_v_7_2.doctor_data.CircularImageView;
import tallatra.com.med_v_7_2.doctor_detail_param.Detail_Detail_modal;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.util.PrefsHelper;
import tallatra.com.crash.CrashReportHandler;
import tallatra.com.medc_13.AppConfig;
import tallatra.com.model.BuyerAccount;
import tallatra.com.model.LoginResponse;
import tallatra.com.model.BuyerLoginResponse;
import tallatra.com.address.WebViewActivity;
import tallatra.com.model2.AmountResponse;
import tallatra.com.cart.GAUtils;
import tallatra.com.network.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity state is kept in fields because each step runs in a separate Retrofit callback: values
 * set in onCreate and in the login response are read later by bookAppointment and the OTP dialog.
 */
public class Time_slot_confirm extends AppCompatActivity {
    private CircularImageView doctorImage;
    private TextView doctorNameView, degreeView, specialityView, addressView, timeSlotView, experienceView, experienceLabel, feeView, feeLabelView, clinicNameView, termsView;
    private EditText nameInput, emailInput, phoneInput;
    private Button confirmButton;
    private Toolbar toolbar;
    /**
     * doctorApi is used only for booking_time; userApi carries the login, OTP resend and
     * phone-verification calls.
     */
    private TallaTraApi doctorApi, userApi;
    private Context context;
    /**
     * loadingDialog is shared by every network call here and is closed in their callbacks;
     * otpDialog is rebuilt each time showOtpDialog runs.
     */
    private Dialog loadingDialog, otpDialog;
    /**
     * Strings start as "" rather than null, so later checks such as finalDay.equals("Today") and
     * fees.trim() don't throw when an Intent extra was absent.
     */
    private String mnId = "", buyerName = "", buyerEmail = "", buyerPhone = "", doctorImageUrl = "", doctorName = "", speciality = "", time = "", finalDay = "", finalDate = "", pendingText = "", doctorId = "", clinicId = "", doctorDegree = "", address = "", fcmToken = "";
    /**
     * otpCode holds the code the server returned and is matched locally against the typed OTP;
     * firstLogin "1" sends a correct OTP through verifyPhone; otpType is "voice" or "text" and is
     * passed to resendOtp.
     */
    private String otpCode = "", firstLogin = "", otpType = "", otpReceived = "";
    private String emailPattern = "[a-zA-Z0-9._-]+@([a-zA-Z0-9]([a-zA-Z0-9-]*[a-zA-Z0-9])?\\.)+[a-zA-Z]+";
    private Boolean loggedIn = false;
    private List<BuyerAccount> buyerDataList = new ArrayList<>();
    /**
     * Incremented before every resend request and never reset, so the first resend sends "1", the
     * second "2" and so on.
     */
    private int otpAttempts = 0;
    private EditText otpInput;
    /**
     * Buyer values from the login response are held here and written to prefs only after a guest's
     * booking succeeds; BookingId is passed on to the confirmation screen.
     */
    private String LoginMnId_Value = "", BookingId = "", buyerId = "", buyerMncash = "", buyerReferralId = "", buyerEmail_Value = "", buyerPhone_Value = "", fees = "", experience = "", clinicName = "";
    private String versionName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The crash handler becomes the process-wide default before any view or network work
        // starts.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));
        setContentView(R.layout.boo_conform);
          /*
            Find view id's
         */
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Booking Confirmation");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        // getSupportActionBar() may return null; the exception is swallowed, so the screen still
        // opens with no back arrow.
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
        // Two clients from RetrofitClients: one for the doctor service and one for the user
        // service, each created once per activity.
        doctorApi = RetrofitClients.getClient_doctor().create(TallaTraApi.class);
        userApi = RetrofitClients.getClient_user().create(TallaTraApi.class);
        context = this;
        // custom loading dialog
        loadingDialog = new Dialog(context);
        // The loader cannot be dismissed by the user, so while a request runs only a callback
        // closes it.
        loadingDialog.setCancelable(false);// not cancelable
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //transparent
        loadingDialog.setContentView(R.layout.loading_white);  //custom loading layout

        // The login flag is read once here; it decides both whether the phone field is locked and
        // whether confirm skips the OTP login.
        loggedIn = PrefsHelper.readBoolean(getApplicationContext(), PrefsHelper.KEY_LOGIN, false);
        doctorNameView = (TextView) findViewById(R.id.doctor_name);
        degreeView = (TextView) findViewById(R.id.doctor_degree);
        specialityView = (TextView) findViewById(R.id.specialist);
        addressView = (TextView) findViewById(R.id.address);
        timeSlotView = (TextView) findViewById(R.id.time_slot);
        termsView = (TextView) findViewById(R.id.t_c);
        nameInput = (EditText) findViewById(R.id.firstname);
        emailInput = (EditText) findViewById(R.id.email);
        phoneInput = (EditText) findViewById(R.id.phone);
        doctorImage = (CircularImageView) findViewById(R.id.circularImageView);
        confirmButton = (Button) findViewById(R.id.conform);
        experienceView = (TextView) findViewById(R.id.textView3);
        experienceLabel = (TextView) findViewById(R.id.textView4);
        feeView = (TextView) findViewById(R.id.doc_fee);
        feeLabelView = (TextView) findViewById(R.id.doc_fee1);
        clinicNameView = (TextView) findViewById(R.id.clinic_name);

        mnId = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, "");
        // The defaults are "", so the null checks below only matter if a null was stored under
        // these keys.
        buyerName = PrefsHelper.readString(getApplicationContext(), PrefsHelper.buyerName, "");
        buyerEmail = PrefsHelper.readString(getApplicationContext(), PrefsHelper.buyerEmail, "");
        buyerPhone = PrefsHelper.readString(getApplicationContext(), PrefsHelper.BuyerPhoneNo, "");

        // prefill the form with the saved buyer details
        if (buyerName != null) {
            nameInput.setText(buyerName);
        }

        // The email is skipped when it is the literal text "null", so that word never shows in the
        // field.
        if ((buyerEmail != null) && (!buyerEmail.toString().trim().equals("null"))) {
            emailInput.setText(buyerEmail);
        }
        if (buyerPhone != null) {
            phoneInput.setText(buyerPhone);
        }

        // Extras are read only when a Bundle exists; without one, the image and text views keep
        // their layout defaults and all slot fields stay "".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            // Three cases show the bundled default_profile drawable: no "image" extra, an empty
            // one, or a path containing "default-profile"; any other path is loaded by Glide from
            // AppConfig.doctor_image followed by the path, scaled to 200x200 at low priority.
            if (getIntent().getStringExtra("image") != null) {// check doctor image is present or not
                doctorImageUrl = getIntent().getStringExtra("image");
                // if noprofile image set default image
                if (!doctorImageUrl.isEmpty()) {
                    if (!doctorImageUrl.contains("default-profile")) {// not set default image
                        Glide.with(getApplicationContext())
                                .load(AppConfig.doctor_image + doctorImageUrl)
                                .override(200, 200)
                                .priority(Priority.LOW)
                                .fitCenter()
                                .into(doctorImage);
                    } else {
                        doctorImage.setVisibility(View.VISIBLE);
                        doctorImage.setImageResource(R.drawable.default_profile);
                    }
                } else {
                    doctorImage.setVisibility(View.VISIBLE);
                    doctorImage.setImageResource(R.drawable.default_profile);
                }
            } else {
                // if noprofile image set default image
                doctorImage.setVisibility(View.VISIBLE);
                doctorImage.setImageResource(R.drawable.default_profile);
            }
            if (getIntent().getStringExtra("name") != null) {
                doctorName = getIntent().getStringExtra("name");
                doctorNameView.setText(doctorName);
            }
            if (getIntent().getStringExtra("speciality") != null) {
                speciality = getIntent().getStringExtra("speciality");
                specialityView.setText(speciality);
            }
            // time is only stored here; it is shown once final_day arrives and is later sent with
            // the booking and to the confirmation screen.
            if (getIntent().getStringExtra("time") != null) {
                time = getIntent().getStringExtra("time");
            }
            // The slot label is first set as "day, time"; the final_date branch below may
            // overwrite it, so final_day must be read before final_date.
            if (getIntent().getStringExtra("final_day") != null) {
                finalDay = getIntent().getStringExtra("final_day");
                timeSlotView.setText(finalDay + ", " + time);
            }
            if (getIntent().getStringExtra("address") != null) {
                address = getIntent().getStringExtra("address");
                addressView.setText(address);
            }

            // clinic_id and id are sent to booking_time; a missing extra leaves them as "" and the
            // request is sent with the empty value.
            if (getIntent().getStringExtra("clinic_id") != null) {
                clinicId = getIntent().getStringExtra("clinic_id");
            }

            if (getIntent().getStringExtra("id") != null) {
                doctorId = getIntent().getStringExtra("id");
            }
            if (getIntent().getStringExtra("fees") != null) {
                fees = getIntent().getStringExtra("fees");
            }
            if (getIntent().getStringExtra("exp") != null) {
                experience = getIntent().getStringExtra("exp");
            }

            if (getIntent().getStringExtra("doctor_degree") != null) {
                doctorDegree = getIntent().getStringExtra("doctor_degree");
                degreeView.setText(doctorDegree);
            }
            // "Today" and "Tomorrow" keep the short form, e.g. "Today, 10:30 AM"; any other day
            // puts the time first and the day and date in brackets, e.g. time "10:30 AM" and day
            // "Mon" give "10:30 AM (Mon, " followed by the date and ")".
            if (getIntent().getStringExtra("final_date") != null) {
                finalDate = getIntent().getStringExtra("final_date");
                if (finalDay.equals("Today") || finalDay.equals("Tomorrow")) {// check final day is today or tomorrow
                    timeSlotView.setText(finalDay + ", " + time);
                } else {
                    timeSlotView.setText(time + " (" + finalDay + ", " + finalDate + ")");
                }
            }
            // A missing clinic_name hides the view with GONE, so it takes no space in the layout.
            String check = bundle.getString("clinic_name");
            if (check != null) {
                clinicName = bundle.getString("clinic_name");
                clinicNameView.setText(clinicName);
                clinicNameView.setVisibility(View.VISIBLE);
            } else {
                clinicNameView.setVisibility(View.GONE);
            }
        }
        // t&c span problem
        String pendingText = "*By Confirming the appointment, you are accepting our ";
        // This local pendingText hides the field of the same name; Html.fromHtml colours only
        // "T&C", but the click listener is on the whole TextView, not on that word.
        pendingText += "<font" + " color" + "=" + "'#189ea3'" + ">T&C</font>";
        termsView.setText(Html.fromHtml(pendingText));
        // The terms open in WebViewActivity with "url" and "title" extras only when a connection
        // exists; offline, a toast styled with toast_design is shown.
        termsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG);
                    View view = toast.getView();
                    view.setBackgroundResource(R.drawable.toast_design);
                    toast.setView(view);
                    toast.show();
                } else {
                    Intent terms = new Intent(getApplicationContext(), WebViewActivity.class);
                    terms.putExtra("url", AppConfig.doc_terms_url);
                    terms.putExtra("title", "Terms & Conditions");
                    startActivity(terms);
                    overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                }

            }
        });
        // experience is never null here, because it starts as "" and is only given non-null
        // extras; an empty value hides both the label and the value.
        if (experience != null) {
            if (!experience.equals("")) {
                experienceView.setText(experience);
                experienceLabel.setVisibility(View.VISIBLE);
                experienceView.setVisibility(View.VISIBLE);
            } else {
                experienceLabel.setVisibility(View.GONE);
                experienceView.setVisibility(View.GONE);
            }
        }

        // The fee is shown only when, after trimming, it is not "0", "₹ 0.00" or a lone "₹", and
        // it is not empty; "₹ 500" shows both fee views, while "₹ 0.00" hides them.
        if (fees != null) {
            if ((!fees.trim().equals("0")) && (!fees.equals(""))) {
                if ((!fees.trim().equals("₹ 0.00")) && (!fees.trim().equals("₹"))) {
                    feeView.setText(fees);
                    feeView.setVisibility(View.VISIBLE);
                    feeLabelView.setVisibility(View.VISIBLE);

                } else {
                    feeView.setVisibility(View.GONE);
                    feeLabelView.setVisibility(View.GONE);
                }
            } else {
                feeView.setVisibility(View.GONE);
                feeLabelView.setVisibility(View.GONE);
            }
        }

        // A logged-in user keeps the stored phone number, locked against taps, focus and editing;
        // a guest types the number used for the OTP login.
        if (loggedIn) {
            // if already login check phone number disable editing and editable
            phoneInput.setClickable(false);
            phoneInput.setFocusable(false);
            phoneInput.setEnabled(false);
            phoneInput.setFocusableInTouchMode(false);
        } else {
            phoneInput.setClickable(true);
            phoneInput.setFocusable(true);
            phoneInput.setEnabled(true);
            phoneInput.setFocusableInTouchMode(true);
        }
        // The checks run in order and stop at the first failure: name, email present, email
        // pattern, phone present, phone length. Each failure shows a Snackbar and moves the cursor
        // to that field.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is trimmed before matching, so leading or trailing spaces don't fail
                // the pattern.
                String email = emailInput.getText().toString().trim();

                if (nameInput.getText().toString().trim().isEmpty()) {
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Please Enter Your Name", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED);
                    snackbar.show();
                    nameInput.requestFocus();
                    nameInput.setCursorVisible(true);
                    nameInput.setSelection(nameInput.getText().toString().trim().length());
                } else if (emailInput.getText().toString().trim().isEmpty()) {
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Please Enter Your Email", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED);
                    snackbar.show();
                    emailInput.requestFocus();
                    emailInput.setCursorVisible(true);
                    emailInput.setSelection(emailInput.getText().toString().trim().length());
                } else if (!email.matches(emailPattern)) {
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Enter Valid Email", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED);
                    snackbar.show();
                    emailInput.requestFocus();
                    emailInput.setCursorVisible(true);
                    emailInput.setSelection(emailInput.length());
                } else if (phoneInput.getText().toString().trim().isEmpty()) {
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Please Enter Your Number", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED);
                    snackbar.show();
                    phoneInput.requestFocus();
                    phoneInput.setCursorVisible(true);
                    phoneInput.setSelection(0);
                } else if (phoneInput.getText().toString().trim().length() != 10) {
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Please Enter Correct Number", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED);
                    snackbar.show();
                    phoneInput.requestFocus();
                    phoneInput.setCursorVisible(true);
                    phoneInput.setSelection(phoneInput.getText().toString().trim().length());
                } else {

                    // A logged-in user sends an analytics event with the typed name and books at
                    // once. A guest needs a connection to start the token, login and OTP chain.
                    if (loggedIn) {
                        GAUtils.sendEvent(getApplicationContext(), "Time slot confirmation", "Click", nameInput.getText().toString());
                        bookAppointment();
                    } else {
                        if (NetworkUtils.isInternetConnected(getApplicationContext())) {
                            fetchTokenAndLogin();
                        } else {
                            Snackbar.make(nameInput, " No Network Connection! ", Snackbar.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    // verify user phone number
    private void verifyPhone() {

        // Runs only after a correct OTP when the first-login flag is "1". It sends the MnId that
        // fetchUserInfo has just saved, and books only on status "1"; every other reply just
        // closes the loader without a message.
        loadingDialog.show();
        String savedMnId = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, "");
        userApi.Phone_verified(savedMnId).enqueue(new Callback<AmountResponse>() {
            @Override
            public void onResponse(Call<AmountResponse> call, Response<AmountResponse> response) {

                // A 403 closes the loader silently. For other error codes body() is null, so the
                // else branch below closes it.
                if (response == null || response.code() == 403) {
                    loadingDialog.dismiss();
                } else {
                    final AmountResponse data = response.body();

                    if (data != null) {
                        if (data.getStatus().equals("1")) {

                            loadingDialog.dismiss();
                            PrefsHelper.writeString(getApplicationContext(), PrefsHelper.First_Login, "no");
                            // user phone number verify
                            try {
                                // PhoneVerification is set to "yes" only when the reply carries an
                                // amount. Any exception here is swallowed, so booking still goes
                                // ahead.
                                if (data.getAmount() != null) {

                                    PrefsHelper.writeString(getApplicationContext(), PrefsHelper.PhoneVerification, "yes");
                                }
                            } catch (Exception e) {
                            }

                            // The keyboard is hidden before bookAppointment opens the confirmation
                            // screen.
                            hideKeyboard();
                            bookAppointment();
                        } else {
                            loadingDialog.dismiss();
                        }
                    } else {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<AmountResponse> call, Throwable t) {
                // On a network failure the call is cancelled, the loader closed and a toast shown;
                // the user can tap confirm again.
                try {
                    call.cancel();
                } catch (Exception e) {
                }
                loadingDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Error occur try again latter", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the typed phone, FCM token, device id, app version and App_Update's MN_Da to
     * getUserInfo. On status "1" it opens the OTP dialog and stores the OTP, the first-login flag
     * and the first buyer record in fields. It also writes the buyer id as MnId for verifyPhone.
     * Any other status clears the login flag and shows the server's message.
     */
    private void fetchUserInfo() {

        App_Update AN = new App_Update();
        String MN_D = AN.MN_Da;
        String device_id = "";
        // Any exception here, such as a SecurityException when phone-state permission is missing,
        // leaves device_id as "".
        try {
            TelephonyManager telephonyManager = ((TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE));
            device_id = telephonyManager.getDeviceId();
        } catch (Exception e) {
        }
        // If the package lookup fails, versionName stays null and is sent that way.
        PackageManager packageManager = getApplicationContext().getPackageManager();
        try {
            versionName = packageManager.getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // fcmToken must already be set by fetchTokenAndLogin, which is the only caller of this
        // method.
        userApi.getUserInfo(phoneInput.getText().toString().trim(),
                fcmToken, device_id, versionName, MN_D).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {

                if (response == null || response.code() == 403) {
                    loadingDialog.dismiss();
                } else {
                    LoginResponse resource = response.body();
                    if (resource != null) {
                        if (resource.getStatus().equals("1")) {

                            try {
                                loadingDialog.dismiss();
                            } catch (Exception e) {
                            }

                            // The dialog opens before otpCode is assigned below. This works
                            // because the submit handler reads otpCode only when it is clicked.
                            if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                                Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                            } else {
                                showOtpDialog();
                            }
                            buyerDataList = resource.getBuyerData();

                            firstLogin = resource.getFirstLogin();
                            // Concatenation turns whatever getOTP returns into text; a null
                            // becomes "null".
                            otpCode = resource.getOTP() + "";

                            // Only the first buyer record in the list is read.
                            String bId = buyerDataList.get(0).getId();
                            String bMNcash = buyerDataList.get(0).getBuyerMNcash();
                            // MNcash is parsed as a double and stored back as text, so "150"
                            // becomes "150.0"; non-numeric text makes parseDouble throw.
                            double bal = Double.parseDouble(bMNcash);

                            String bReferalId = buyerDataList.get(0).getBuyerReferralID();
                            String buyerPhone = buyerDataList.get(0).getBuyerPhone();
                            String buyerEmail = buyerDataList.get(0).getBuyerEmail();
                            buyerId = bId;
                            buyerMncash = bal + "";
                            buyerReferralId = bReferalId;
                            buyerPhone_Value = buyerPhone;
                            buyerEmail_Value = buyerEmail;

                            // MnId is written now, before the OTP is checked, because verifyPhone
                            // and bookAppointment read it from prefs.
                            PrefsHelper.writeString(getApplicationContext(), PrefsHelper.MnId, buyerId);

                        } else {
                            try {
                                loadingDialog.dismiss();
                            } catch (Exception e) {
                            }
                            // A rejected login clears the login flag so the next attempt runs the
                            // guest flow again; concatenating "" shows "null" if the message is
                            // missing.
                            PrefsHelper.writeBoolean(getApplicationContext(), PrefsHelper.KEY_LOGIN, false);
                            Snackbar snackbar = Snackbar.make(nameInput, resource.getMessage() + "", Snackbar.LENGTH_SHORT).setActionTextColor(Color.WHITE);
                            snackbar.show();
                        }
                    } else {
                        try {
                            loadingDialog.dismiss();
                        } catch (Exception e) {
                        }
                        // With no body there is no server message, so a generic error is shown
                        // instead.
                        PrefsHelper.writeBoolean(getApplicationContext(), PrefsHelper.KEY_LOGIN, false);
                        // no body to read a message from
                        Snackbar snackbar = Snackbar.make(nameInput, "Error occur try again latter", Snackbar.LENGTH_SHORT).setActionTextColor(Color.WHITE);
                        snackbar.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                try {
                    call.cancel();
                } catch (Exception e) {
                }
                loadingDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Error occur try again latter", Toast.LENGTH_SHORT).show();
            }
        });

    }

    // fetch firebase notification token
    private void fetchTokenAndLogin() {

        // Shows the loader, then needs a non-null token and a connection before it calls
        // fetchUserInfo. A null token or an exception closes the loader and shows an error.
        try {
            loadingDialog.show();
        } catch (Exception ex) {
        }
        try {
            if (FirebaseInstanceId.getInstance().getToken() != null) {
                fcmToken = FirebaseInstanceId.getInstance().getToken();

                if (NetworkUtils.isInternetConnected(getApplicationContext())) {
                    // An empty token makes this method call itself again at once, with no delay or
                    // limit.
                    if (!fcmToken.isEmpty()) {
                        fetchUserInfo();
                    } else {
                        fetchTokenAndLogin();
                    }
                } else {
                    Snackbar.make(nameInput, " No Network Connection! ", Snackbar.LENGTH_SHORT).show();
                }
            } else {
                loadingDialog.dismiss();
                Snackbar.make(nameInput, "Error occur try again latter", Snackbar.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            loadingDialog.dismiss();
            Snackbar.make(nameInput, "Error occur try again latter", Snackbar.LENGTH_SHORT).show();
        }


    }


    /**
     * Builds a new, centred OTP dialog with a transparent background, 50 px narrower than the
     * screen: a 1080 px wide display gives a 1030 px dialog.
     */
    private void showOtpDialog() {

        otpDialog = new Dialog(context);

        final WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        final Display display = manager.getDefaultDisplay();
        final android.graphics.Point pointSize = new Point();
        display.getSize(pointSize);
        final int Windowwidth = pointSize.x - 50;// 50 px narrower than the screen

        otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        otpDialog.setContentView(R.layout.login_otp_page);  //custom otp layout

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(otpDialog.getWindow().getAttributes());
        layoutParams.width = Windowwidth;//set window width
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        otpDialog.getWindow().setAttributes(layoutParams);
        otpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //transparent

        Button submitOtp = (Button) otpDialog.findViewById(R.id.otp_no_submit);
        TextView otpContent = (TextView) otpDialog.findViewById(R.id.otp_content);
        TextView resenOtpBut = (TextView) otpDialog.findViewById(R.id.resend_otp_but);
        TextView voiceOtpBut = (TextView) otpDialog.findViewById(R.id.voice_otp_but);
        otpInput = (EditText) otpDialog.findViewById(R.id.otp_text);
        // The prompt joins the verify_info string and the trimmed phone number, so the user sees
        // where the code went.
        otpContent.setText(getResources().getString(R.string.verify_info) + " " + phoneInput.getText().toString().trim());

        submitOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The typed code is trimmed and compared with otpCode as text: if otpCode is
                // "4821", typing "4821 " passes.
                if (!otpInput.getText().toString().trim().equals(otpCode)) {
                    Toast.makeText(getApplicationContext(), "Please Enter Valid OTP", Toast.LENGTH_SHORT).show();
                } else {

                    // First-time users go through verifyPhone, which books on success; others book
                    // directly. The dialog is dismissed in both branches right after the request
                    // starts.
                    if (firstLogin.equals("1")) { // check phone number confirm or not
                        verifyPhone();
                        try {
                            otpDialog.dismiss();
                        } catch (Exception e) {
                        }
                    } else {
                        bookAppointment();
                        // dispose the dialog
                        try {
                            otpDialog.dismiss();

                        } catch (Exception e) {
                        }
                    }
                }
            }
        });

        // The voice and text buttons differ only in the otpType they set before calling resendOtp.
        voiceOtpBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otpType = "voice";
                if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                } else {
                    resendOtp();
                }
            }
        });
        resenOtpBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otpType = "text";
                if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                } else {
                    resendOtp();
                }
            }
        });
        // show the dialog
        try {
            otpDialog.show();
        } catch (Exception e) {
        }
    }

    public void disconnectCall() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    String serviceManagerName = "android.os.ServiceManager";
                    String serviceManagerNativeName = "android.os.ServiceManagerNative";
                    String telephonyName = "com.android.internal.telephony.ITelephony";
                    Class<?> telephonyClass;
                    Class<?> telephonyStubClass;
                    Class<?> serviceManagerClass;
                    Class<?> serviceManagerNativeClass;
                    Method telephonyEndCall;
                    Object telephonyObject;
                    Object serviceManagerObject;
                    telephonyClass = Class.forName(telephonyName);
                    telephonyStubClass = telephonyClass.getClasses()[0];
                    serviceManagerClass = Class.forName(serviceManagerName);
                    serviceManagerNativeClass = Class.forName(serviceManagerNativeName);

                    Method getService =
                            serviceManagerClass.getMethod("getService", String.class);

                    Method tempInterfaceMethod = serviceManagerNativeClass.getMethod(
                            "asInterface", IBinder.class);

                    Binder tmpBinder = new Binder();
                    tmpBinder.attachInterface(null, "fake");

                    serviceManagerObject = tempInterfaceMethod.invoke(null, tmpBinder);
                    IBinder retbinder = (IBinder) getService.invoke(serviceManagerObject, "phone");
                    Method serviceMethod = telephonyStubClass.getMethod("asInterface", IBinder.class);

                    telephonyObject = serviceMethod.invoke(null, retbinder);
                    telephonyEndCall = telephonyClass.getMethod("endCall");

                    telephonyEndCall.invoke(telephonyObject);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 2000L);
    }

    // hide key board
    private void hideKeyboard() {

        // getCurrentFocus() can be null; the resulting exception is swallowed and the keyboard
        // simply stays open.
        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    private String resendOtp() {
        // Asks the server to resend with the phone, the current otpCode, the attempt count and
        // otpType. A status "1" reply with a non-empty OTP replaces otpCode, so the submit button
        // then accepts only the new code.
        otpAttempts += 1; // increment of otp attampts
        loadingDialog.show();
        // resend otp
        userApi.get_sent_otp(phoneInput.getText().toString().trim(),
                otpCode + "",
                otpAttempts + "",
                otpType).enqueue(new Callback<BuyerLoginResponse>() {
            @Override
            public void onResponse(Call<BuyerLoginResponse> call, Response<BuyerLoginResponse> response) {

                if (response == null || response.code() == 403) {
                    loadingDialog.dismiss();
                } else {
                    final BuyerLoginResponse data = response.body();

                    if (data != null) {
                        if (data.getStatus().equals("1")) {

                            try {

                                if (data.getOTP() != null) {
                                    otpReceived = data.getOTP();
                                    loadingDialog.dismiss();// stop showing loading

                                    // An empty OTP in the reply keeps the previous code valid.
                                    if (!otpReceived.equals("")) {
                                        otpCode = otpReceived;
                                    }
                                }
                            } catch (Exception e) {
                            }


                        } else {
                            loadingDialog.dismiss();// stop showing loading
                        }
                    } else {
                        loadingDialog.dismiss();// stop showing loading
                    }
                }
            }

            @Override
            public void onFailure(Call<BuyerLoginResponse> call, Throwable t) {
                try {
                    call.cancel();
                } catch (Exception e) {
                }
                loadingDialog.dismiss();// stop showing loading
            }
        });
        // The request is asynchronous, so this returns whatever an earlier reply stored in
        // otpReceived, not the result of this call.
        return otpReceived;
    }


    /**
     * Sends the doctor id, clinic id, date, time, the trimmed form fields, the saved MnId and
     * App_Update's MN_D to booking_time. On status "1" it saves the login and opens the
     * confirmation screen; otherwise it shows the server message if one is present.
     */
    private void bookAppointment() {

        App_Update AN = new App_Update();
        String MN_D = AN.MN_D;
        try {
            loadingDialog.show();
        } catch (Exception e) {
        }
        loadingDialog.setCancelable(false);
        // MnId is read at call time so a guest's id, written by fetchUserInfo moments earlier, is
        // the one sent.
        LoginMnId_Value = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, "");
        doctorApi.booking_time(doctorId, clinicId, finalDate, time,
                nameInput.getText().toString().trim(), emailInput.getText().toString().trim(),
                phoneInput.getText().toString().trim(), LoginMnId_Value, MN_D).enqueue(new Callback<Detail_Detail_modal>() {
            @Override
            public void onResponse(Call<Detail_Detail_modal> call, Response<Detail_Detail_modal> response) {

                if (response == null || response.code() == 403) {
                    loadingDialog.dismiss();
                } else {
                    final Detail_Detail_modal data = response.body();

                    if (data != null) {
                        if (data.getStatus().equals("1")) {

                            BookingId = data.getBookID();
                            loadingDialog.dismiss();
                            hideKeyboard();
                            // A guest's buyer details from the login response are saved only now
                            // that the booking has succeeded.
                            if (!loggedIn) {

                                PrefsHelper.writeString(getApplicationContext(), PrefsHelper.MnId, buyerId);
                                PrefsHelper.writeString(getApplicationContext(), PrefsHelper.BuyerPhoneNo, buyerPhone_Value);
                                PrefsHelper.writeString(getApplicationContext(), PrefsHelper.BuyerReferralID, buyerReferralId);
                                PrefsHelper.writeString(getApplicationContext(), PrefsHelper.BuyerMNcash, buyerMncash + "");
                                PrefsHelper.writeString(getApplicationContext(), PrefsHelper.buyerEmail, buyerEmail_Value + "");
                            }

                            // save login status
                            PrefsHelper.writeBoolean(getApplicationContext(), PrefsHelper.KEY_LOGIN, true);
                            // Both paths mark the user logged in, so the next confirm on this
                            // screen skips the OTP flow.
                            PrefsHelper.writeString(getApplicationContext(), PrefsHelper.Log_outOTP, "yes");
                            // The confirmation screen gets the image, name, speciality, time and
                            // booking id. This activity is not finished, so back returns to it.
                            Intent intent = new Intent(getApplicationContext(), Booking_conformation.class);
                            intent.putExtra("image", doctorImageUrl);
                            intent.putExtra("name", doctorName);
                            intent.putExtra("speciality", speciality);
                            intent.putExtra("time", time);
                            intent.putExtra("booking_id", BookingId);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                        } else {
                            // A rejected booking shows a toast only when the server sent a
                            // message; the loader closes either way.
                            if (data.getMessage() != null) {
                                Toast.makeText(getApplicationContext(), data.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            loadingDialog.dismiss();
                        }
                    } else {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<Detail_Detail_modal> call, Throwable t) {
                try {
                    call.cancel();
                } catch (Exception e) {
                }
                loadingDialog.dismiss();// stop showing loading
            }
        });


    }

    /**
     * The toolbar arrow also calls this method, so both ways back use the left-to-right slide
     * animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
    }
}
