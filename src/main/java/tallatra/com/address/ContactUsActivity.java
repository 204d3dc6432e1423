/*
 * Shows a contact screen with two info sections filled from intent extras keyed cus_* and mes_*, a
 * contact form sent to the server, and two email links that open a mail app aimed at fixed
 * addresses. onCreate binds the views, builds the shared loading dialog and the API service, and
 * attaches the click listeners. The send button runs submitForm, which checks the fields in a
 * fixed order and calls sendContact only when every check passes and a network is connected.
 * sendContact shows the dialog, posts the four field values asynchronously, and its callback hides
 * the dialog and shows the outcome in a toast.
 */
package tallatra.com.address;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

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

public class ContactUsActivity extends AppCompatActivity {
    private EditText nameInput, emailInput, phoneInput, messageInput;
    private Button sendButton;
    /**
     * Built once in onCreate and shared by sendContact and its callbacks, so onCreate must run
     * before any send.
     */
    private Dialog loadingDialog;
    private TextView cusTitleView, cusContentView, supportEmailView, cusPhoneView;
    private TextView mesTitleView, mesContentView, mediaEmailView, mesPhoneView;

    private String emailPattern = "[a-zA-Z0-9._-]+@([a-zA-Z0-9]([a-zA-Z0-9-]*[a-zA-Z0-9])?\\.)+[a-zA-Z]+";
    /**
     * These defaults hold when an extra is missing, so a section view is then set to empty text
     * instead of keeping its layout text.
     */
    private String cusTitle="";
    private String cusContent="";
    private String cusEmail="";
    private String cusPhone="";
    private String mesTitle="";
    private String mesContent="";
    private String mesEmail="";
    private String mesPhone="";

    /**
     * Created in onCreate and used only by sendContact.
     */
    TallaTraApi apiService;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is process-wide, so it applies to every thread without its own handler, and
        // it is replaced each time this screen is created.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));
        setContentView(R.layout.contact_us);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Contact Us?");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        // If getSupportActionBar returns null the exception is swallowed, so the screen still
        // opens, just without the up arrow.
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

        // Logs the screen view using the same label as the toolbar title.
        GAUtils.sendScreenView(getApplicationContext(), "Contact Us?");

        apiService = RetrofitClients.getClient_user().create(TallaTraApi.class);
        loadingDialog = new Dialog(this);
        // The title bar must be removed before setContentView, otherwise requestWindowFeature
        // throws.
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the loading layout visible, with no dialog
        // frame around it.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setContentView(R.layout.loading_white);

        nameInput = (EditText) findViewById(R.id.con_name);
        emailInput = (EditText) findViewById(R.id.con_email);
        phoneInput = (EditText) findViewById(R.id.con_phone);
        messageInput = (EditText) findViewById(R.id.con_message);
        sendButton = (Button) findViewById(R.id.send_msg);
        supportEmailView = (TextView) findViewById(R.id.support_email);
        mediaEmailView = (TextView) findViewById(R.id.media_email);

        cusTitleView=(TextView)findViewById(R.id.cus_title);
        cusContentView=(TextView)findViewById(R.id.cus_content);
        cusPhoneView=(TextView)findViewById(R.id.cus_ph);
        mesTitleView=(TextView)findViewById(R.id.mes_title);
        mesContentView=(TextView)findViewById(R.id.mes_content);
        mesPhoneView=(TextView)findViewById(R.id.mes_ph);


        // Logs the send event on every tap, even when validation stops the submission.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
                GAUtils.sendEvent(getApplicationContext(), "Contact", "send", "");
            }
        });

        supportEmailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both email links run this check first, so the targeted send intent is built only
                // when the mail app's package has a launch intent.
                if (isAppInstalled("com.google.android.gm")){
                    sendEmail_support();
                    GAUtils.sendEvent(getApplicationContext(), "Contact Us", "Ping", "via_email");
                }else{
                    Toast.makeText(getApplicationContext(),"Gmail App is not installed on your phone", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mediaEmailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAppInstalled("com.google.android.gm")){
                    sendEmail_media();
                    GAUtils.sendEvent(getApplicationContext(), "Contact Us", "Ping", "via_email");
                }else{
                    Toast.makeText(getApplicationContext(),"Gmail App is not installed on your phone", Toast.LENGTH_SHORT).show();
                }
            }
        });

        Bundle extras = getIntent().getExtras();

        // With no extras the views keep whatever text the layout gives them; the string fields are
        // applied only inside this block.
        if (extras != null) {
            if(extras.getString("cus_title")!= null) {
                cusTitle = extras.getString("cus_title");
            }
            cusTitleView.setText(cusTitle);

            if(extras.getString("cus_content")!= null){
                cusContent = extras.getString("cus_content");
            }
            // Content extras are rendered as HTML, so markup in them becomes formatting instead of
            // literal text.
            cusContentView.setText(Html.fromHtml(cusContent));

            if(extras.getString("cus_email")!=null) {
                cusEmail = extras.getString("cus_email");
            }
            supportEmailView.setText(cusEmail);

            if(extras.getString("cus_ph")!= null) {
                cusPhone = extras.getString("cus_ph");
            }
            cusPhoneView.setText(cusPhone);

            if(extras.getString("mes_title")!= null) {
                mesTitle = extras.getString("mes_title");
            }
            mesTitleView.setText(mesTitle);

            if(extras.getString("mes_content")!= null) {
                mesContent = extras.getString("mes_content");
            }
            mesContentView.setText(Html.fromHtml(mesContent));

            if(extras.getString("mes_email")!= null) {
                mesEmail = extras.getString("mes_email");
            }
            mediaEmailView.setText(mesEmail);


            if(extras.getString("mes_ph")!= null) {
                mesPhone = extras.getString("mes_ph");
            }
            // A leading space is added before the phone text, unlike the other phone view.
            mesPhoneView.setText(" "+ mesPhone);
        }
    }

    /**
     * Reads the form fields and either reports the first invalid one or starts the network send.
     */
    private void submitForm() {
        String emailId = emailInput.getText().toString().trim();

        // Trimmed values are checked, so whitespace-only input counts as empty; this outer test
        // only decides whether any field fails.
        if ((nameInput.getText().toString().trim().equals("")) || (emailInput.getText().toString().trim().equals(""))
                || (!emailId.matches(emailPattern)) || (phoneInput.getText().toString().trim().equals(""))
                || (messageInput.getText().toString().trim().equals(""))) {

            // The nested checks run in the order name, email empty, email format, phone, message,
            // so exactly one snackbar appears, for the first field that fails; for example, an
            // empty name with a bad email reports only the name.
            if ((nameInput.getText().toString().trim().equals("")) || nameInput.getText().toString().equals(null)) {
                Snackbar.make(findViewById(android.R.id.content), "Enter your Name", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
                nameInput.requestFocus();
                nameInput.setCursorVisible(true);
                nameInput.setSelection(0);
            } else {
                if ((emailInput.getText().toString().trim().equals("")) || emailInput.getText().toString().equals(null)) {
                    Snackbar.make(findViewById(android.R.id.content), "Enter your email", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
                    emailInput.requestFocus();
                    emailInput.setCursorVisible(true);
                    emailInput.setSelection(0);
                } else {
                    if (!emailId.matches(emailPattern)) {
                        Snackbar.make(findViewById(android.R.id.content), "Please enter correct email", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
                        emailInput.requestFocus();
                        emailInput.setCursorVisible(true);
                        // For a malformed email the cursor goes to the end of the text so it can
                        // be edited in place, while the other cases put it at the start.
                        emailInput.setSelection(emailInput.getText().length());
                    } else {
                        if ((phoneInput.getText().toString().trim().equals("")) || phoneInput.getText().toString().equals(null)) {
                            Snackbar.make(findViewById(android.R.id.content), "Please enter your phone no", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
                            phoneInput.requestFocus();
                            phoneInput.setCursorVisible(true);
                            phoneInput.setSelection(0);
                        } else {
                            if ((messageInput.getText().toString().trim().equals("")) || messageInput.getText().toString().equals(null)) {
                                Snackbar.make(findViewById(android.R.id.content), "Please enter your message", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
                                messageInput.requestFocus();
                                messageInput.setCursorVisible(true);
                                messageInput.setSelection(0);
                            }
                        }
                    }
                }
            }
        } else {
            // Submission is attempted only when a connection is detected; otherwise a toast is
            // shown and nothing is sent.
            if (NetworkUtils.isInternetConnected(getApplicationContext())) {
                sendContact();
            } else {
                Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds an ACTION_SEND intent addressed to the support recipient, pins it to a single
     * activity in the mail app's package, and opens it through a chooser.
     */
    protected void sendEmail_support() {
        String[] TO = {"support@healthway.example"};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        // The MIME type must be set before queryIntentActivities, because the query matches
        // activities against the action and this type.
        emailIntent.setType("text/html");
        String className = null;
        final PackageManager packageManager = getPackageManager();
        final List<ResolveInfo> resolveList = packageManager.queryIntentActivities(emailIntent, 0);
        // Find Gmail's send activity so the intent targets it directly
        for (ResolveInfo resolve : resolveList) {
            // Takes the first activity from that package with a non-empty class name, skipping
            // entries whose name is null or empty.
            if (resolve.activityInfo.packageName.equals("com.google.android.gm")) {
                final ActivityInfo activityInfo = resolve.activityInfo;
                className = activityInfo.name;
                if (className == null || className.isEmpty()) {
                    continue;
                }
                break;

            }

        }
        // Setting the explicit component means the chooser resolves only to that one activity.
        emailIntent.setClassName("com.google.android.gm", className);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);

        // The subject is empty and the recipient array goes in EXTRA_EMAIL, which mail apps read
        // as the To field.
        startActivity(Intent.createChooser(emailIntent, "Send Mail"));

    }

    /**
     * Works like sendEmail_support, differing only in the recipient address.
     */
    protected void sendEmail_media() {
        String[] TO = {"media@healthway.example"};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.setType("text/html");
        String className = null;
        final PackageManager packageManager = getPackageManager();
        final List<ResolveInfo> resolveList = packageManager.queryIntentActivities(emailIntent, 0);
        // Find Gmail's send activity so the intent targets it directly
        for (ResolveInfo resolve : resolveList) {
            if (resolve.activityInfo.packageName.equals("com.google.android.gm")) {
                final ActivityInfo activityInfo = resolve.activityInfo;
                className = activityInfo.name;
                if (className == null || className.isEmpty()) {
                    continue;
                }
                break;

            }

        }
        emailIntent.setClassName("com.google.android.gm", className);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);

        startActivity(Intent.createChooser(emailIntent, "Send Mail"));
    }

    /**
     * getLaunchIntentForPackage returns null when the package is not installed or has no
     * launchable activity, so either case reports false.
     */
    protected boolean isAppInstalled(String appName) {
        PackageManager pm = getPackageManager();

        Intent i = pm.getLaunchIntentForPackage(appName);
        if (i == null) {
            return false;
        }

        return true;
    }

    /**
     * Posts the form and reports the server's reply; the field values are sent as typed, without
     * the trimming used during validation.
     */
    private void sendContact(){
        try {
            // Showing the dialog can throw if the window is no longer valid, so the failure is
            // ignored and the request still goes out.
            loadingDialog.show();
        }catch (Exception e){

        }
        Call<SimpleResponse> simpleResponseCall = apiService.contact(
                nameInput.getText().toString(),
                emailInput.getText().toString(),
                phoneInput.getText().toString(),
                messageInput.getText().toString());
        // enqueue runs the call off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so they can touch views and toasts directly.
        simpleResponseCall.enqueue(new Callback<SimpleResponse>() {
            @Override
            public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                if(response!=null) {
                    // A 403 response takes no branch here, so this callback neither shows a
                    // message nor dismisses the dialog.
                    if (response.code() != 403) {
                        SimpleResponse methodBody = response.body();
                        if (methodBody != null) {
                            // Both outcomes dismiss the dialog and show the server's message;
                            // concatenating with "" turns a null message into text instead of
                            // passing null to the toast.
                            if (methodBody.getStatus().equals("1")) {
                                try {
                                    loadingDialog.dismiss();
                                }catch (Exception e){

                                }
                                Toast.makeText(ContactUsActivity.this, ""+methodBody.getMessage(), Toast.LENGTH_SHORT).show();
                            }else{
                                try {
                                    loadingDialog.dismiss();
                                }catch (Exception e){

                                }
                                Toast.makeText(ContactUsActivity.this, ""+methodBody.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A non-403 response with no parsed body, such as an error status,
                            // ends up here.
                            Toast.makeText(ContactUsActivity.this, "Error occur!", Toast.LENGTH_SHORT).show();
                            try {
                                loadingDialog.dismiss();
                            }catch (Exception e){

                            }
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<SimpleResponse> call, Throwable t) {
                try {
                    call.cancel();
                }catch (Exception e){

                }
                try {
                    loadingDialog.dismiss();
                }catch (Exception e){

                }
                Toast.makeText(ContactUsActivity.this, "Please Try Again!", Toast.LENGTH_SHORT).show();

            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the slide animation replaces the default exit transition of the
        // finishing activity.
        overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }
}
