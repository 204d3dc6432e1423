/*
 * Shows the signed-in buyer's profile and lets them edit name, email, date of birth and gender.
 * onCreate binds the views, the date picker and the gender image and radio controls, then calls
 * loadProfile, which fetches the buyer record by the stored MnId and fills both the read-only text
 * views and the edit fields. The edit icon swaps in the edit layout. The save icon validates the
 * input, copies it into the u_* fields and calls updateProfile, which posts them and, on success,
 * stores the new email in preferences and calls loadProfile again. Both requests retry themselves
 * on failure by calling their own method again, limited by per-request counters, and they share
 * the loading dialog and the layout visibility state.
 */
package tallatra.com.address;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.List;

import tallatra.com.R;
import tallatra.com.med_v_7_2.App_Update;
import tallatra.com.med_v_7_2.Erroor;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.util.PrefsHelper;
import tallatra.com.crash.CrashReportHandler;
import tallatra.com.model.BuyerAccount;
import tallatra.com.model2.BuyerListResponse;
import tallatra.com.model2.ActionResponse;
import tallatra.com.cart.GAUtils;
import tallatra.com.network.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends AppCompatActivity {


    /**
     * Edit-mode inputs. dob_ed receives the date picked in the picker dialog.
     */
    private EditText fname,mobile,email,dob_ed,dobalt_ed;
    /**
     * male and female are the tappable gender choosers, and profile is the avatar shown once a
     * gender is chosen or loaded.
     */
    private ImageView male,female,profile;
    /**
     * editsym enters edit mode, save submits the form, and or is shown between the two gender
     * choosers.
     */
    ImageView editsym,save,or;
    /**
     * Shared by loadProfile and updateProfile. Each show and dismiss is wrapped in a try block
     * that swallows any exception.
     */
    private Dialog loading;

    TallaTraApi profile_api;

    private String buyerEmail="";
    /**
     * Re-read from preferences at the start of each request, so it always holds the id used by the
     * latest call.
     */
    private String mn_id="";

    /**
     * Snapshot of the form taken when save passes validation. updateProfile sends these rather
     * than reading the views itself.
     */
    private String u_name="",u_mnum="",u_email="",u_dob="",u_gen="";
    private String email_regex = "[a-zA-Z0-9._-]+@([a-zA-Z0-9]([a-zA-Z0-9-]*[a-zA-Z0-9])?\\.)+[a-zA-Z]+";

    private Toolbar toolbar;

    /**
     * Read-only values shown in the profile layout, filled from the server response.
     */
    TextView name_te,mnum_te,email_te,gen_te,dob_te;
    /**
     * editprofile and profilelayout are swapped between edit and view mode. open_profile is hidden
     * while a request is in flight.
     */
    LinearLayout editprofile,profilelayout,open_profile;
    RadioGroup radioGroup;
    RadioButton maleRadioButton;
    RadioButton femaleRadioButton;
    /**
     * Attempt counters checked against 3 in the onFailure handlers. They are incremented on every
     * call and never reset, so the limit counts all calls made during the activity's lifetime.
     */
    private int profile_rq_count=0,up_p_rq_count=0;


    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs the crash handler as the default for every thread in the process, not just this
        // screen.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));
        setContentView(R.layout.activity_profile);
        // Must exist before loadProfile runs at the end of onCreate.
        profile_api = RetrofitClients.getClient_user().create(TallaTraApi.class);

        name_te=(TextView)findViewById(R.id.fname_te);
        mnum_te=(TextView)findViewById(R.id.mnum_te);
        email_te=(TextView)findViewById(R.id.email_te);
        dob_te=(TextView)findViewById(R.id.dob_te);
        gen_te=(TextView)findViewById(R.id.gender_te);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Profile");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Declared final so the save listener can change its background.
        final RelativeLayout frame_layout=(RelativeLayout)findViewById(R.id.frame_layout);


        fname=(EditText)findViewById(R.id.fname_ed);
        mobile=(EditText)findViewById(R.id.mnum_ed);
        email=(EditText)findViewById(R.id.email_ed);
        dob_ed=(EditText)findViewById(R.id.dob_ed);
        dobalt_ed=(EditText)findViewById(R.id.dob_ed);
        radioGroup=(RadioGroup)findViewById(R.id.radio_grp);
        maleRadioButton=(RadioButton)findViewById(R.id.male_rbtn);
        femaleRadioButton=(RadioButton)findViewById(R.id.female_rbtn);




        // Untitled dialog with a transparent window, so only the loading_white layout is visible
        // over the screen.
        loading = new Dialog(this);
        loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loading.setContentView(R.layout.loading_white);

        open_profile=(LinearLayout)findViewById(R.id.open_profile);
        male=(ImageView)findViewById(R.id.profile_male);
        female=(ImageView)findViewById(R.id.profile_female);
        profile=(ImageView)findViewById(R.id.profile_image);
        editsym=(ImageView)findViewById(R.id.edit_symb);
        save=(ImageView)findViewById(R.id.save);
        or=(ImageView)findViewById(R.id.or);
        editprofile=(LinearLayout)findViewById(R.id.editprofile_layout);
        profilelayout=(LinearLayout)findViewById(R.id.profile_layout);

        // The gender images stay inert until the edit icon enables them.
        male.setEnabled(false);
        female.setEnabled(false);
        profile.setEnabled(false);

        // Prefills the email from preferences. It is overwritten when loadProfile returns a
        // non-null email.
        String savedEmail = PrefsHelper.readString(getApplicationContext(), PrefsHelper.buyerEmail,"");
        email.setText(savedEmail);


        dob_ed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date.
                final Calendar c = Calendar.getInstance();
                int cyear = c.get(Calendar.YEAR);
                int cmonth = c.get(Calendar.MONTH);
                int cday = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, hence the +1. Nothing is zero-padded:
                                // day 9 with monthOfYear 10 gives "9/11/" followed by the year.
                                String date = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                                dob_ed.setText(date);
                            }
                        }, cyear, cmonth, cday);

                datePickerDialog.show(getSupportFragmentManager(), "Select date");
            }
        });

        //google analytics screen launch

        GAUtils.sendScreenView(ProfileActivity.this,"Profile");




        // The image chooser and the matching radio button below do the same steps. Picking
        // collapses both choosers into the avatar and checks the radio button that save reads.
        male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                male.setVisibility(View.GONE);
                female.setVisibility(View.GONE);
                or.setVisibility(View.GONE);
                profile.setVisibility(View.VISIBLE);
                profile.setImageResource(R.drawable.man);
                maleRadioButton.setChecked(true);

            }
        });


        maleRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                male.setVisibility(View.GONE);
                female.setVisibility(View.GONE);
                or.setVisibility(View.GONE);
                profile.setVisibility(View.VISIBLE);
                profile.setImageResource(R.drawable.man);
                maleRadioButton.setChecked(true);
            }
        });



        female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                male.setVisibility(View.GONE);
                female.setVisibility(View.GONE);
                or.setVisibility(View.GONE);
                profile.setVisibility(View.VISIBLE);
                profile.setImageResource(R.drawable.woman);
                femaleRadioButton.setChecked(true);
            }
        });


        femaleRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                male.setVisibility(View.GONE);
                female.setVisibility(View.GONE);
                or.setVisibility(View.GONE);
                profile.setVisibility(View.VISIBLE);
                profile.setImageResource(R.drawable.woman);
                femaleRadioButton.setChecked(true);
            }
        });




        // Switches to edit mode: hides the profile layout, shows the choosers and save, and hides
        // the avatar until a gender is picked.
        editsym.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profilelayout.setVisibility(View.GONE);
                editprofile.setVisibility(View.VISIBLE);
                male.setVisibility(View.VISIBLE);
                female.setVisibility(View.VISIBLE);
                or.setVisibility(View.VISIBLE);
                male.setEnabled(true);
                female.setEnabled(true);
                save.setVisibility(View.VISIBLE);
                editsym.setVisibility(View.GONE);
                profile.setEnabled(true);
                profile.setVisibility(View.GONE);

                // buyerGender comes from the last successful load and starts as "", so this is
                // safe before any load. Any other value leaves the radio group as it is.
                if(buyerGender.equals("Male")) {
                    maleRadioButton.setChecked(true);
                }else  if(buyerGender.equals("Female")) {
                    femaleRadioButton.setChecked(true);
                }
            }
        });


        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order (name, empty email, email format, gender). The first one
                // that fails shows a toast and stops, so nothing is sent.
                String email_value = email.getText().toString().trim();

                if (fname.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please enter your Name", Toast.LENGTH_SHORT).show();
                    fname.hasFocus();
                    fname.requestFocus();
                    fname.setCursorVisible(true);
                    fname.setSelection(fname.length());
                } else if (email.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please Enter Your Email", Toast.LENGTH_SHORT).show();
                    email.requestFocus();
                    email.setCursorVisible(true);
                    email.setSelection(email.getText().toString().trim().length());
                }else if (!email_value.matches(email_regex)) {
                    Toast.makeText(getApplicationContext(), "Enter Valid Email", Toast.LENGTH_SHORT).show();
                    email.requestFocus();
                    email.setCursorVisible(true);
                    email.setSelection(email.length());
                }else if (radioGroup.getCheckedRadioButtonId()==-1) {
                    Toast.makeText(getApplicationContext(), "Please select your Gender", Toast.LENGTH_SHORT).show();
                }else {


                    // These fields carry the form into updateProfile. The raw text is stored, not
                    // the trimmed text used by the checks.
                    u_name = fname.getText().toString();
                    u_mnum = mobile.getText().toString();
                    u_email = email.getText().toString();
                    u_dob = dob_ed.getText().toString();

                    // The UI switches to view mode with the chosen avatar before the request is
                    // made, and even when there is no network.
                    editprofile.setVisibility(View.GONE);
                    open_profile.setVisibility(View.GONE);
                    save.setVisibility(View.GONE);
                    profile.setEnabled(false);
                    male.setVisibility(View.GONE);
                    female.setVisibility(View.GONE);
                    profile.setVisibility(View.VISIBLE);
                    or.setVisibility(View.GONE);

                    frame_layout.setBackgroundColor(Color.parseColor("#eeeeee"));


                    // Validation above guarantees one button is checked, so anything other than
                    // male is treated as female.
                    if (Boolean.valueOf(maleRadioButton.isChecked())) {
                        profile.setImageResource(R.drawable.man);
                        u_gen="Male";
                    } else {
                        profile.setImageResource(R.drawable.woman);
                        u_gen="Female";
                    }


                    if (!NetworkUtils.isInternetConnected(getApplicationContext()))
                        Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                    else {
                        updateProfile();
                    }
                }
            }
        });



        // Tapping the avatar brings the choosers back. Only edit mode leaves the avatar enabled.
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                male.setVisibility(View.VISIBLE);
                female.setVisibility(View.VISIBLE);
                or.setVisibility(View.VISIBLE);
                profile.setVisibility(View.GONE);
            }
        });

        // The first load is attempted only when a connection is reported; otherwise the screen
        // keeps only the prefilled email.
        if (!NetworkUtils.isInternetConnected(getApplicationContext()))
            Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
        else {
            loadProfile();
        }


    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays a slide transition after leaving the screen.
        overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
    }

    /**
     * Only the first element of the list is read.
     */
    private List<BuyerAccount> buyerData;
    /**
     * Defaults of "" for phone, date of birth and gender keep the equals checks in the listeners
     * from failing before a load.
     */
    private String buyerName,buyerPhone = "", buyerDob= "",buyerGender = "";



    /**
     * Shows the loading dialog, hides the content, requests the buyer record, and on a response
     * fills the views and restores view mode. updateProfile calls it after a successful update,
     * and it calls itself to retry failures.
     */
    private void loadProfile() {

        // Counts this attempt, including retries and reloads after an update, against the limit in
        // onFailure.
        profile_rq_count++;

        mn_id = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId,"");

        try {
            loading.show();
        } catch (Exception e) {

        }
        editprofile.setVisibility(View.GONE);
        open_profile.setVisibility(View.GONE);


        // Constructs App_Update and reads its static MN_Da, which is sent as the version argument.
        new App_Update();
        String cv=App_Update.MN_Da;
        String version=cv;

        //call get Profile
        Call<BuyerListResponse> call = profile_api.getProfile(mn_id,version);
        call.enqueue(new Callback<BuyerListResponse>() {
            @Override
            public void onResponse(Call<BuyerListResponse> call, Response<BuyerListResponse> response) {
                if (response != null && response.code()!=403) {


                    BuyerListResponse buyerResponse = response.body();

                    if(buyerResponse != null) {
                        // A status of "1" marks success. Any other status shows the server's
                        // message instead.
                        if(buyerResponse.getStatus().equals("1")) {

                            try {
                                loading.dismiss();
                            } catch (Exception e) {

                            }
                            editprofile.setVisibility(View.GONE);
                            open_profile.setVisibility(View.VISIBLE);
                            profilelayout.setVisibility(View.VISIBLE);


                            buyerData = buyerResponse.getBuyerData();
                            // Each field is copied only when non-null, so a missing value keeps
                            // whatever the views and fields held before.
                            if(buyerData != null && !buyerData.isEmpty()) {
                            if(buyerData.get(0).getBuyerName() != null) {
                                buyerName = buyerData.get(0).getBuyerName();
                                name_te.setText(buyerName);
                                fname.setText(buyerName);
                            }
                            if(buyerData.get(0).getBuyerPhone() != null) {
                                buyerPhone = buyerData.get(0).getBuyerPhone();
                                mnum_te.setText(buyerPhone);
                            }
                            if(buyerData.get(0).getBuyerEmail() != null) {
                                buyerEmail = buyerData.get(0).getBuyerEmail();
                                email_te.setText(buyerEmail);
                                email.setText(buyerEmail);

                            }
                            if(buyerData.get(0).getBuyerDob() != null) {
                                buyerDob = buyerData.get(0).getBuyerDob();
                                dob_te.setText(buyerDob);
                                dob_ed.setText(buyerDob);
                            }

                            // The gender text is shown as is. Only the exact values checked below
                            // change the avatar.
                            if(buyerData.get(0).getBuyerGender() != null) {
                                buyerGender = buyerData.get(0).getBuyerGender();

                                gen_te.setText(buyerGender);

                            }
                            }


                            // Only "Male" or "Female" switches to view mode with the matching
                            // avatar. Any other value leaves the edit icon, save and avatar as
                            // they were.
                            if(buyerGender.equals("Male")) {
                                editsym.setVisibility(View.VISIBLE);
                                save.setVisibility(View.GONE);

                                profile.setEnabled(false);
                                male.setVisibility(View.GONE);
                                female.setVisibility(View.GONE);
                                profile.setVisibility(View.VISIBLE);
                                or.setVisibility(View.GONE);

                                profile.setImageResource(R.drawable.man);


                            }else  if(buyerGender.equals("Female")) {
                                editsym.setVisibility(View.VISIBLE);
                                save.setVisibility(View.GONE);

                                profile.setEnabled(false);
                                male.setVisibility(View.GONE);
                                female.setVisibility(View.GONE);
                                profile.setVisibility(View.VISIBLE);
                                or.setVisibility(View.GONE);
                                profile.setImageResource(R.drawable.woman);
                            }

                        }else {

                            // Concatenating with "" makes a null message display as the text
                            // "null" rather than throwing.
                            Toast.makeText(ProfileActivity.this, "" + buyerResponse.getMessage(), Toast.LENGTH_SHORT).show();

                            try {
                                loading.dismiss();
                            } catch (Exception e) {

                            }
                            editprofile.setVisibility(View.GONE);
                            open_profile.setVisibility(View.VISIBLE);
                            profilelayout.setVisibility(View.VISIBLE);

                        }
                    }else {
                        Toast.makeText(ProfileActivity.this, "Please Try again!", Toast.LENGTH_SHORT).show();

                        try {
                            loading.dismiss();
                        } catch (Exception e) {

                        }
                        editprofile.setVisibility(View.GONE);
                        open_profile.setVisibility(View.VISIBLE);
                        profilelayout.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onFailure(Call<BuyerListResponse> call, Throwable t) {
                // With the count at 1 after the first call, failures retry at counts 1 and 2, and
                // the third failure (count 3) gives up, so there are at most three attempts. When
                // offline, it stops retrying and just reveals the layout.
                if (profile_rq_count < 3) {
                    if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
                        try {
                            loading.dismiss();
                            open_profile.setVisibility(View.VISIBLE);
                            profilelayout.setVisibility(View.VISIBLE);
                        } catch (Exception e) {

                        }
                    } else {
                        loadProfile();
                    }
                }else {
                    try {
                        loading.dismiss();
                        editprofile.setVisibility(View.GONE);
                        open_profile.setVisibility(View.VISIBLE);
                        profilelayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {

                    }

                    // Records the MnId, the request and the failure cause under code "A219a".
                    Erroor.Log_error(PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null), "Profile page", call.request()+", "+t.getCause(), "A219a", "", "");

                    try {
                        call.cancel();
                    }catch(Exception e){

                    }

                    Toast.makeText(getApplicationContext(), "Error occur try again latter", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Shows the loading dialog and posts the u_* snapshot taken by the save listener. On success
     * it saves the email and calls loadProfile, which dismisses the dialog when it finishes; on
     * failure it retries itself within the same three-attempt scheme as loadProfile.
     */
    private void updateProfile() {

        new App_Update();
        String cv=App_Update.MN_Da;
        String version=cv;

        // Shares the counting rule of loadProfile: the check in onFailure allows three attempts in
        // total.
        up_p_rq_count++;
        try {
            loading.show();
        } catch (Exception e) {

        }

        mn_id = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId,"");

        //call update Profile
        Call<ActionResponse> call = profile_api.getUpdateProfileInfo(mn_id,u_name,u_email,u_gen,u_dob,version);
        // The argument order is id, name, email, gender, date of birth, version. u_gen is set by
        // the save listener just before this call.
        call.enqueue(new Callback<ActionResponse>() {
            @Override
            public void onResponse(Call<ActionResponse> call, Response<ActionResponse> response) {
                if (response != null && response.code()!=403) {


                    ActionResponse updateResponse = response.body();

                    if(updateResponse != null) {
                        // The dialog is left open on success because loadProfile shows it again
                        // and dismisses it when the reload answers.
                        if(updateResponse.getStatus().equals("1")) {

                            //save the new email in shared preference
                            PrefsHelper.writeString(getApplicationContext(), PrefsHelper.buyerEmail, u_email);

                            // The reload refreshes the text views and buyerGender from the server,
                            // so the display reflects what was actually stored.
                            if (!NetworkUtils.isInternetConnected(getApplicationContext()))
                                Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                            else {
                                loadProfile();
                            }

                        }else {
                            try {
                                loading.dismiss();
                            } catch (Exception e) {

                            }
                            Toast.makeText(ProfileActivity.this, "" + updateResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        try {
                            loading.dismiss();
                        } catch (Exception e) {

                        }
                        Toast.makeText(ProfileActivity.this, "Please Try again!", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    try {
                        loading.dismiss();
                    } catch (Exception e) {

                    }
                    Toast.makeText(ProfileActivity.this, "Please Try again!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ActionResponse> call, Throwable t) {
                // When offline, it only dismisses the dialog and keeps the entered values in the
                // u_* fields.
                if (up_p_rq_count < 3) {
                    if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
                        try {
                            loading.dismiss();
                        } catch (Exception e) {

                        }
                    } else {
                        updateProfile();
                    }
                }else {
                    try {
                        loading.dismiss();
                    } catch (Exception e) {

                    }

                    // This log also includes the submitted name, email and date of birth, under
                    // code "A219b".
                    Erroor.Log_error(PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null), "Profile page", call.request()+", "+t.getCause(), "A219b", u_name+", "+u_email, u_dob);

                    try {
                        call.cancel();
                    }catch(Exception e){

                    }


                    Toast.makeText(getApplicationContext(), "Error occur try again latter", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
