/*
 * Builds the contact screen: five rows that each log an analytics event on tap and open either
 * WebViewActivity with a URL from the server or a native screen. When the device is online at
 * creation, two independent Retrofit calls start together. One fills the page URLs from the CMS
 * response; the other fills the customer and media contact fields from the app config. Retrofit
 * delivers both callbacks on the main thread, and they write the fields the click listeners read
 * later, so a tap before a response sends whatever the fields hold at that moment. Both loaders
 * share one loading dialog and retry failures with separate counters.
 */
package tallatra.com.address;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import tallatra.com.R;
import tallatra.com.med_v_7_2.App_Update;
import tallatra.com.med_v_7_2.Erroor;
import tallatra.com.med_v_7_2.doctor_detail_param.Confir;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.util.PrefsHelper;
import tallatra.com.crash.CrashReportHandler;
import tallatra.com.model.StaticPageInfo;
import tallatra.com.model.StaticPageResponse;
import tallatra.com.cart.GAUtils;
import tallatra.com.network.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Contact-us screen with rows that open server-supplied pages (about, terms, privacy) in
 * WebViewActivity, plus native partner and contact screens. The contact screen gets the customer
 * and media contact details pulled from the app config.
 */
public class AboutUsActivity extends AppCompatActivity {

    /**
     * Row containers wired to click listeners in onCreate; each opens a different destination.
     */
    private LinearLayout  aboutLayout, contactLayout, partnerLayout, termsLayout, privacyLayout;
    private TextView aboutText, contactText, partnerText, termsText, privacyText;
    private Dialog loadingDialog;
    /**
     * Pages list from the CMS response; only its first element is ever read.
     */
    private List<StaticPageInfo> cmsPages;
    /**
     * All five stay null until a successful CMS response. contactUrl is only used as the analytics
     * label; the contact screen itself gets no URL.
     */
    private String aboutUrl, contactUrl, partnerUrl, termsUrl, privacyUrl;
    /**
     * Contact fields start empty and are only overwritten by non-null config values, so a partial
     * config keeps the defaults for the missing parts.
     */
    private String customerTitle = "";
    private String customerContent = "";
    private String customerEmail = "";
    private List<String> customerPhones = new ArrayList<>();
    /**
     * Comma-joined form of customerPhones, sent to ContactUsActivity. It stays null unless the
     * config returns at least one phone.
     */
    private String customerPhoneText;

    private String mediaTitle = "";
    private String mediaContent = "";
    private String mediaEmail = "";
    private List<String> mediaPhones = new ArrayList<>();
    /**
     * Same as customerPhoneText, built from mediaPhones.
     */
    private String mediaPhoneText;

    public static Activity activity_about_us;

    TallaTraApi apiService;
    /**
     * Each counter counts attempts started, not failures, because each load method increments it
     * before enqueuing.
     */
    private int cmsRetryCount = 0;
    private int appConfigRetryCount = 0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This replaces the process-wide handler, so every creation of this screen installs a new
        // CrashReportHandler bound to this activity.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));
        setContentView(R.layout.about_us);
        // Holds whichever instance was created most recently, until it is destroyed, so other
        // classes can reach this screen statically.
        activity_about_us = this;

        // One API service per activity instance, shared by both loaders.
        apiService = RetrofitClients.getClient_user().create(TallaTraApi.class);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Contact Us");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);

        // getSupportActionBar can return null, and the resulting exception is swallowed, leaving
        // the screen without an up arrow rather than crashing.
        try{
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }catch (Exception ignored){}

        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the loading_white layout show around the
        // spinner.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setContentView(R.layout.loading_white);

        aboutLayout = (LinearLayout) findViewById(R.id.linear_about);
        contactLayout = (LinearLayout) findViewById(R.id.linear_contact);
        partnerLayout = (LinearLayout) findViewById(R.id.linear_partner);
        termsLayout = (LinearLayout) findViewById(R.id.linear_terms);
        privacyLayout = (LinearLayout) findViewById(R.id.linear_privacy);

        aboutText = (TextView) findViewById(R.id.text_about);
        contactText = (TextView) findViewById(R.id.text_contact);
        partnerText = (TextView) findViewById(R.id.text_partner);
        termsText = (TextView) findViewById(R.id.text_terms);
        privacyText = (TextView) findViewById(R.id.text_privacy);

        aboutText.setText("About TallaTra");
        contactText.setText("Contact us?");
        partnerText.setText("Partner with us");
        termsText.setText("Terms & Conditions");
        privacyText.setText("Privacy Policy");
        // When offline, neither load runs, so the URLs stay null and the contact fields stay empty
        // for this instance unless it is recreated.
        if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
            Toast toast = Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG);
            // Toast.getView returns null for text toasts on newer Android versions, so the custom
            // background is applied only when a view exists.
            View view = toast.getView();
            if (view != null) {
                view.setBackgroundResource(R.drawable.toast_design);
                toast.setView(view);
            }
            toast.show();
        }
        else {
            GAUtils.sendScreenView(this, "Contact Us");
            loadCmsPages();
            loadAppConfig();
        }


        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GAUtils.sendEvent(getApplicationContext(), "About Us", "Click", aboutUrl);

                Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                intent.putExtra("url", aboutUrl);
                intent.putExtra("title", "About TallaTra");
                startActivity(intent);
                // Called right after startActivity so the slide-in animation replaces the default
                // transition.
                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);

            }
        });

        contactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GAUtils.sendEvent(getApplicationContext(), "Contact us", "Click", contactUrl);

                // the contact screen shows the customer and media details app_config.json sent
                Intent intent = new Intent(getApplicationContext(), ContactUsActivity.class);
                intent.putExtra("cus_title", customerTitle);
                intent.putExtra("cus_content", customerContent);
                intent.putExtra("cus_email", customerEmail);
                intent.putExtra("cus_ph", customerPhoneText);
                intent.putExtra("mes_title", mediaTitle);
                intent.putExtra("mes_content", mediaContent);
                intent.putExtra("mes_email", mediaEmail);
                intent.putExtra("mes_ph", mediaPhoneText);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
            }
        });

        partnerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Partner screen is native, so the event label is empty instead of a URL.
                GAUtils.sendEvent(getApplicationContext(), "Partner with us", "Click", "");

                Intent intent = new Intent(getApplicationContext(), PartnerWithUsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
            }
        });

        termsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GAUtils.sendEvent(getApplicationContext(), "Terms & Conditions", "Click", termsUrl);

                Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                intent.putExtra("url", termsUrl);
                intent.putExtra("title", "Terms & Conditions");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
            }
        });

        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GAUtils.sendEvent(getApplicationContext(), "Privacy Policy", "Click", privacyUrl);

                Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                intent.putExtra("url", privacyUrl);
                intent.putExtra("title", "Privacy Policy");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
            }
        });


    }

    /**
     * Shows the shared loading dialog and requests the CMS pages. Any response, successful or not,
     * dismisses the dialog without retrying; only onFailure retries.
     */
    private void loadCmsPages() {
        cmsRetryCount++;
        try{
            // show can throw if the activity window is already gone; that case is ignored.
            loadingDialog.show();
        }catch (Exception ignored){}
        apiService.cms_page().enqueue(new Callback<StaticPageResponse>() {
            @Override
            public void onResponse(Call<StaticPageResponse> call, Response<StaticPageResponse> response) {
                if (response != null) {
                    // A 403 is treated as a final answer: the dialog is closed and no retry or
                    // logging happens.
                    if(response.code()!=403) {
                        StaticPageResponse pageResponse = response.body();
                        if (pageResponse != null) {
                            // Only status "1" fills the URLs; any other status just closes the
                            // dialog.
                            if (pageResponse.getStatus().equals("1")) {
                                try {
                                    loadingDialog.dismiss();
                                } catch (Exception ignored) {
                                }   if (pageResponse.getResData() != null) {
                                    try {
                                        cmsPages = pageResponse.getResData();
                                        if (cmsPages != null) {
                                            // An empty list makes get(0) throw; the catch below
                                            // closes the dialog and the URLs stay null.
                                            termsUrl = cmsPages.get(0).getTermsConditions();
                                            privacyUrl = cmsPages.get(0).getPrivacy();
                                            contactUrl = cmsPages.get(0).getContactUs();
                                            partnerUrl = cmsPages.get(0).getPartner();
                                            aboutUrl = cmsPages.get(0).getAboutTallatra();
                                        }
                                    } catch (Exception ignored) {
                                        try {
                                            loadingDialog.dismiss();
                                        } catch (Exception ignored1) {
                                        }
                                    }
                                } else {
                                    try {
                                        loadingDialog.dismiss();
                                    } catch (Exception ignored) {
                                    }
                                }
                            } else {
                                try {
                                    loadingDialog.dismiss();
                                } catch (Exception ignored) {
                                }
                            }
                        } else {
                            try {
                                loadingDialog.dismiss();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    else{
                        try {
                            loadingDialog.dismiss();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<StaticPageResponse> call, Throwable t) {
                // retry up to three attempts before logging the error
                if(cmsRetryCount <3) {
                    loadCmsPages();
                }
                else {
                    try {
                        loadingDialog.dismiss();
                    } catch (Exception ignored) {
                    }
                    // A101 marks CMS failures; the config loader uses A102. String.valueOf turns a
                    // null cause into the text "null".
                    Erroor.Log_error(PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null), "Aboutus", call.request().toString() + ", " + String.valueOf(t.getCause()), "A101", "", "");
                    try {
                        call.cancel();
                    } catch (Exception ignored) {
                    }
                }
            }
        });
    }
    /**
     * Plays the reverse slide so leaving mirrors the entry animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onDestroy() {
        // Dismissing here keeps a still-showing dialog from outliving its window when a callback
        // never closed it.
        try {
            loadingDialog.dismiss();
        } catch (Exception ignored) {
        }
        // Cleared only when it still points to this instance, so destroying an older copy does not
        // wipe a newer one.
        if (activity_about_us == this) {
            activity_about_us = null;
        }
        super.onDestroy();
    }
    /**
     * Requests the app config with the version from App_Update. It fills the contact fields passed
     * to ContactUsActivity. This request does not show the loading dialog itself, but its response
     * can dismiss the one the CMS request opened.
     */
    private void loadAppConfig() {

        appConfigRetryCount++;
        // An App_Update is constructed before its static MN_Da is read.
        new App_Update();
        String version = App_Update.MN_Da;

        apiService.app_confic(version).enqueue(new Callback<Confir>() {
            @Override
            public void onResponse(Call<Confir> call, Response<Confir> response) {
                if (response != null) {
                    if (response.code() != 403) {
                        Confir config = response.body();
                        if (config != null) {
                            // The dialog is dismissed whenever a status is present, even if it is
                            // not "1". A null status leaves the dialog up for the CMS callback or
                            // onDestroy to close.
                            if (config.getStatus() != null) {
                                try {
                                    loadingDialog.dismiss();
                                } catch (Exception ignored) {
                                }
                                if (config.getStatus().equals("1")) {
                                    if (config.getResData() != null) {

                                        if (config.getResData().getCustomerService() != null) {
                                            if (config.getResData().getCustomerService().getTitle() != null)
                                                customerTitle = config.getResData().getCustomerService().getTitle();
                                            if (config.getResData().getCustomerService().getContent() != null)
                                                customerContent = config.getResData().getCustomerService().getContent();
                                            if (config.getResData().getCustomerService().getEmail() != null)
                                                customerEmail = config.getResData().getCustomerService().getEmail();
                                            // The list from the config is assigned directly,
                                            // replacing the initial empty list.
                                            if (config.getResData().getCustomerService().getPhone() != null)
                                                customerPhones = config.getResData().getCustomerService().getPhone();
                                            if (customerPhones != null && customerPhones.size() > 0) {
                                                String customerPhone = "";
                                                // Joins with ", " between items only. For example,
                                                // ["111","222","333"] becomes "111, 222, 333", and a
                                                // single item is used as is.
                                                for (int i = 0; i < customerPhones.size(); i++) {
                                                    if (i != customerPhones.size() - 1) {
                                                        customerPhone = customerPhone + customerPhones.get(i) + ", ";
                                                    } else
                                                        customerPhone = customerPhone + customerPhones.get(i);
                                                }
                                                customerPhoneText = customerPhone;
                                            }
                                        }

                                        // Same field-by-field update as the customer block: each
                                        // null value keeps the previous one.
                                        if (config.getResData().getMediaService() != null) {

                                            if (config.getResData().getMediaService().getTitle() != null)
                                                mediaTitle = config.getResData().getMediaService().getTitle();
                                            if (config.getResData().getMediaService().getContent() != null)
                                                mediaContent = config.getResData().getMediaService().getContent();
                                            if (config.getResData().getMediaService().getEmail() != null)
                                                mediaEmail = config.getResData().getMediaService().getEmail();
                                            if (config.getResData().getMediaService().getPhone() != null)
                                                mediaPhones = config.getResData().getMediaService().getPhone();

                                            if (mediaPhones != null && mediaPhones.size() > 0) {
                                                String mediaPhone = "";
                                                for (int i = 0; i < mediaPhones.size(); i++) {
                                                    if (i != mediaPhones.size() - 1) {
                                                        mediaPhone = mediaPhone + mediaPhones.get(i) + ", ";
                                                    } else
                                                        mediaPhone = mediaPhone + mediaPhones.get(i);
                                                }
                                                mediaPhoneText = mediaPhone;
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                    else{
                        try {
                            loadingDialog.dismiss();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Confir> call, Throwable t) {
                // retry up to three attempts before logging the error
                if(appConfigRetryCount <3) {
                    // When the device is offline at retry time, only a toast is shown. The retry
                    // chain stops here without logging, and the dialog is not dismissed by this
                    // branch.
                    if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
                    }
                    else {
                        loadAppConfig();
                    }
                }
                else {
                    try {
                        loadingDialog.dismiss();
                    } catch (Exception ignored) {
                    }
                    // A102 distinguishes config failures from the CMS loader's A101 in the error
                    // log.
                    Erroor.Log_error(PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null), "Aboutus", call.request().toString() + ", " + String.valueOf(t.getCause()), "A102", "", "");
                    try {
                        call.cancel();
                    } catch (Exception ignored) {
                    }
                }
            }
        });
    }
}
