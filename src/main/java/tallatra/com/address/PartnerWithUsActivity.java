/*
 * Collects a partner request of six fields, checks it on submit and posts it asynchronously. The
 * submit button calls submitForm, which reaches sendPartnerRequest only when all six trimmed
 * fields are non-empty, the email matches emailPattern and a network connection is reported;
 * otherwise it shows a Snackbar for the first bad field or a Toast for no network.
 * sendPartnerRequest shows the shared loadingDialog, enqueues the call on partnerService, and the
 * callbacks dismiss the dialog and report the server's message. onCreate has to run first, since
 * it builds the service, the dialog and every view the other methods read.
 */
package tallatra.com.address;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;

import tallatra.com.R;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.crash.CrashReportHandler;
import tallatra.com.model2.SimpleResponse;
import tallatra.com.cart.GAUtils;
import tallatra.com.network.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen that collects six details for a partner request and sends them through the TallaTraApi
 * partner call.
 */
public class PartnerWithUsActivity extends AppCompatActivity {


    /**
     * Retrofit proxy created once in onCreate; each submission reuses it for its call.
     */
    TallaTraApi partnerService;
    private EditText medNameInput, cityInput, areaInput, nameInput, phoneInput, emailInput;
    private Button submitButton;

    /**
     * Title-less dialog with a transparent background, built once in onCreate and shown while a
     * request is in flight.
     */
    private Dialog loadingDialog;

    private String emailPattern = "[a-zA-Z0-9._-]+@([a-zA-Z0-9]([a-zA-Z0-9-]*[a-zA-Z0-9])?\\.)+[a-zA-Z]+";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // Sets the process-wide default uncaught-exception handler, replacing any set earlier.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));


        setContentView(R.layout.partner_withus);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Partner with us");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        // An exception in the up-navigation setup is swallowed, so the rest of onCreate still
        // runs.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {}

        partnerService = RetrofitClients.getClient_user().create(TallaTraApi.class);

        loadingDialog = new Dialog(PartnerWithUsActivity.this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setContentView(R.layout.loading_white);



        medNameInput = (EditText) findViewById(R.id.con_name_med);
        cityInput = (EditText) findViewById(R.id.con_city);
        areaInput = (EditText) findViewById(R.id.con_area);
        nameInput = (EditText) findViewById(R.id.con_name);
        phoneInput = (EditText) findViewById(R.id.con_phone);
        emailInput = (EditText) findViewById(R.id.con_emai);

        submitButton = (Button) findViewById(R.id.send_msg);
        // Each click reads and checks the current field text from scratch.
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                submitForm();
            }

        });



        GAUtils.sendScreenView(this, "Partner with us");
    }

    private void submitForm() {

        // Trimming first means surrounding spaces do not make an otherwise valid address fail the
        // pattern.
        String email = emailInput.getText().toString().trim();

        // Each check uses trimmed text, so a field holding only spaces counts as empty.
        if (!medNameInput.getText().toString().trim().equals("")
                && !cityInput.getText().toString().trim().equals("")
                && !areaInput.getText().toString().trim().equals("")
                && !nameInput.getText().toString().trim().equals("")
                && !phoneInput.getText().toString().trim().equals("")
                && !emailInput.getText().toString().trim().equals("")
                && email.matches(emailPattern)) {

            // The network check comes only after all fields pass; with no connection nothing is
            // sent and the loading dialog is not shown.
            if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                Toast.makeText(getApplicationContext(), "No Network Connection!" ,Toast.LENGTH_SHORT).show();
            }else {
                sendPartnerRequest();
            }
        } else {

            // Report the first missing or invalid field and focus it
            if (medNameInput.getText().toString().trim().equals("") || medNameInput.getText().toString().equals(null)) {
                Snackbar.make(findViewById(android.R.id.content), "Please Enter Medical Store Name", Snackbar.LENGTH_LONG).
                        setActionTextColor(Color.RED).show();

                medNameInput.requestFocus();
                medNameInput.setCursorVisible(true);
                // Focus moves to the empty field with the cursor at its start; the same is done
                // for each empty field below.
                medNameInput.setSelection(0);

            } else if (cityInput.getText().toString().trim().equals("") || cityInput.getText().toString().equals(null)) {

                Snackbar.make(findViewById(android.R.id.content), "Please Enter your city", Snackbar.LENGTH_LONG).
                        setActionTextColor(Color.RED).show();

                cityInput.requestFocus();
                cityInput.setCursorVisible(true);
                cityInput.setSelection(0);
            } else if (areaInput.getText().toString().trim().equals("") || areaInput.getText().toString().equals(null)) {

                Snackbar.make(findViewById(android.R.id.content), "Please enter your area", Snackbar.LENGTH_LONG).
                        setActionTextColor(Color.RED).show();

                areaInput.requestFocus();
                areaInput.setCursorVisible(true);
                areaInput.setSelection(0);
            } else if (nameInput.getText().toString().trim().equals("") || nameInput.getText().toString().equals(null)) {

                Snackbar.make(findViewById(android.R.id.content), "Please enter your name", Snackbar.LENGTH_LONG).
                        setActionTextColor(Color.RED).show();

                nameInput.requestFocus();
                nameInput.setCursorVisible(true);
                nameInput.setSelection(0);
            } else if (phoneInput.getText().toString().trim().equals("") || phoneInput.getText().toString().equals(null)) {

                Snackbar.make(findViewById(android.R.id.content), "Please enter your phone no", Snackbar.LENGTH_LONG).
                        setActionTextColor(Color.RED).show();

                phoneInput.requestFocus();
                phoneInput.setCursorVisible(true);
                phoneInput.setSelection(0);
            } else if (emailInput.getText().toString().trim().equals("") || emailInput.getText().toString().equals(null)) {

                Snackbar.make(findViewById(android.R.id.content), "Please enter email", Snackbar.LENGTH_LONG).
                        setActionTextColor(Color.RED).show();

                emailInput.requestFocus();
                emailInput.setCursorVisible(true);
                emailInput.setSelection(0);
            } else if (!email.matches(emailPattern)) {
                Snackbar.make(findViewById(android.R.id.content), "Please enter correct email", Snackbar.LENGTH_LONG).
                        setActionTextColor(Color.RED).show();

                emailInput.requestFocus();
                emailInput.setCursorVisible(true);
                // The cursor goes to the end of the typed address so it can be corrected, not to
                // position 0 as in the empty-field cases.
                emailInput.setSelection(emailInput.getText().length());
            }

        }


    }

    private void sendPartnerRequest() {

        try {
            // A failure to show the dialog is swallowed so the request is still sent.
            loadingDialog.show();
        } catch (Exception ignored) {}
        // The arguments are the untrimmed text, so surrounding spaces are sent as typed. The order
        // must match the TallaTraApi.partner parameters: store name, area, name, phone, email, and
        // then city last.
        Call<SimpleResponse> call = partnerService.partner(medNameInput.getText().toString(),
                areaInput.getText().toString(), nameInput.getText().toString(),
                phoneInput.getText().toString(), emailInput.getText().toString(), cityInput.getText().toString() );

        // enqueue runs the call off the main thread, and on Android Retrofit delivers these
        // callbacks on the main thread, so the dialog and Toasts can be touched here.
        call.enqueue(new Callback<SimpleResponse>() {
            @Override
            public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {

                if (response != null) {
                    // A 403 ends the request quietly: the dialog is dismissed and no message is
                    // shown.
                    if (response.code() == 403) {
                        try {
                            loadingDialog.dismiss();
                        } catch (Exception ignored) {}
                        return;
                    }

                    // For other unsuccessful HTTP codes Retrofit leaves body() null, so those
                    // reach the branch that only dismisses the dialog.
                    SimpleResponse cc_ = response.body();
                    if (cc_!= null) {
                        // Status "1" is the success case: the server's message is shown and a
                        // "Partner with us" event is recorded through GAUtils.
                        if (cc_.getStatus().equals("1")) {

                            try {
                                loadingDialog.dismiss();
                            } catch (Exception ignored) {}
                            Toast.makeText(PartnerWithUsActivity.this, ""+ cc_.getMessage() , Toast.LENGTH_SHORT).show();


                            GAUtils.sendEvent(getApplicationContext(), "Partner with us", "Intimate", "");

                        }else {
                            try {
                                loadingDialog.dismiss();
                            } catch (Exception ignored) {}
                            // Any other status shows the server's message but records no event.
                            Toast.makeText(PartnerWithUsActivity.this, ""+ cc_.getMessage() , Toast.LENGTH_SHORT).show();
                        }

                    } else {

                        // A null body gets no message; only the dialog is closed.
                        try {
                            loadingDialog.dismiss();
                        } catch (Exception ignored) {}

                    }

                }

            }

            @Override
            public void onFailure(Call<SimpleResponse> call, Throwable t) {

                try {
                    call.cancel();
                } catch (Exception e) {
                }
                try {
                    loadingDialog.dismiss();
                } catch (Exception ignored) {}

                // onFailure covers network errors and responses that could not be converted, and
                // both get this one generic retry message.
                Toast.makeText(PartnerWithUsActivity.this, "Please Try Again!", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so the slide takes the place of the default exit
        // animation.
        overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
    }
}
