/*
 * Runs the launch handshake: records the installed version name, builds two request keys, fetches
 * remote configuration and then opens the first real screen. onCreate stores the version in
 * ApiUrls. Each onResume, when online, rebuilds the keys into static fields of App_Update, resets
 * the retry counter and calls fetchConfig. A response with status "1" fills static URL fields in
 * ApiUrls and AppConfig before openNextScreen runs, so later screens read the configured paths.
 * Failed requests are retried within a limit, and a failure the code does not retry ends in a
 * toast instead of navigation.
 */
package tallatra.com.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import tallatra.com.R;
import tallatra.com.med_v_7_2.App_Update;
import tallatra.com.med_v_7_2.Erroor;
import tallatra.com.med_v_7_2.cache.MyCache;
import tallatra.com.medical.new_intercept.Base_;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.util.PrefsHelper;
import tallatra.com.medc_13.ApiUrls;
import tallatra.com.medc_13.AppConfig;
import tallatra.com.network.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    final Context context = this;
    private Activity activity = this;

    String firstTimeFlag = "no";
    private String apiKey = "";
    private String appId = "";
    private String measurementKey = "";
    private String measurementValue = "";
    private String versionName = "";
    private TallaTraApi apiService;
    /**
     * Counts failed config requests since the last onResume, which resets it so each resume gets
     * its own retry budget.
     */
    private int attempts = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // On NameNotFoundException versionName stays "" and ApiUrls.Version_code keeps its earlier
        // value.
        PackageManager manager = getApplicationContext().getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(
                    getApplicationContext().getPackageName(), 0);
            versionName = info.versionName;
            ApiUrls.Version_code = versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Offline, the screen only shows a toast and sends no request, so nothing navigates until
        // a later onResume finds a connection.
        if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
            Toast.makeText(getApplicationContext(),"No Network Connection!",
                    Toast.LENGTH_SHORT).show();
        } else {
            apiService = RetrofitClients.getBase().create(TallaTraApi.class);
            MyCache myCache = new MyCache();
            // Request keys are assembled from cached parts and manifest metadata
            appId = getMetadata(getApplicationContext(), "tallatra.com");
            apiKey = myCache.getmyString() + appId + "Mb07";
            new App_Update();
            // The keys live in static fields of App_Update, and fetchConfig reads MN_Da back from
            // there rather than from apiKey.
            App_Update.MN_Da = apiKey;
            measurementValue = getMetadata(getApplicationContext(), "AppMeasurementReceiver");
            measurementKey = myCache.getmyString2() + measurementValue + "268435456m47n";
            App_Update.MN_D = measurementKey;
            // Reset before the first request, so a resume after earlier failures starts again with
            // the full number of attempts.
            attempts = 0;
            fetchConfig();

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void openNextScreen(){
        // A missing preference gives "" and a read error gives "no", and either one leads to
        // MainSliderActivity.
        try {
            firstTimeFlag = PrefsHelper.readString(getApplicationContext(), PrefsHelper.First_time, "");
        }catch (Exception ignored){
            firstTimeFlag = "no";
        }

        // Only the exact value "yes" skips the slider. Both branches finish this activity, so back
        // does not return to the splash screen.
        if (firstTimeFlag.equals("yes")) {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            activity.finish();
        } else {
            startActivity(new Intent(SplashActivity.this, MainSliderActivity.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            activity.finish();
        }
    }

    /**
     * Returns the string value of the named application meta-data entry, or null when the package
     * is not found, the metadata bundle is null or the key is absent.
     */
    public static String getMetadata(Context context, String name) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null) return ai.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) { }
        return null;
    }


    private void fetchConfig() {
        new App_Update();
        String json_ =App_Update.MN_Da;
        // Sends the key stored in App_Update.MN_Da to the config endpoint asynchronously, and the
        // callbacks below run once the request completes or fails.
        Call<Base_> call = apiService.api_confic(json_);
        call.enqueue(new Callback<Base_>() {
            @Override
            public void onResponse(Call<Base_> call, Response<Base_> response) {
                String status;
                // A 403 is only logged through Erroor.Log_error with the stored MnId and a
                // description of the request, with no toast and no navigation. Any other code with
                // a null body or a status other than "1" shows the retry toast.
                if (response != null) {
                    if (response.code() != 403) {
                        Base_  serverResponse = response.body();
                        status = serverResponse != null ? serverResponse.getStatus() : null;
                        if ("1".equals(status)) {
                            // Most values are the base path joined to a server-given suffix. For
                            // example, a base path "p/" and a getBaseUser value "u/" give SubUrl
                            // "p/u/".
                            ApiUrls.BaseUrl=serverResponse.getBasePath();
                            ApiUrls.Base_doc=serverResponse.getBasePath()+serverResponse.getBaseDoctor();
                            ApiUrls.IMG_BaseUrl=serverResponse.getBasePath();
                            ApiUrls.SubUrl=serverResponse.getBasePath()+serverResponse.getBaseUser();

                            AppConfig.IM_PRoduct=serverResponse.getBasePath()+serverResponse.getImProduct();
                            AppConfig.IM_Orders=serverResponse.getBasePath()+serverResponse.getImOrders();
                            AppConfig.IM_Icons=serverResponse.getBasePath()+serverResponse.getImIcons();
                            AppConfig. IM_Coupons=serverResponse.getBasePath()+serverResponse.getImCoupons();
                            AppConfig. IM_ORGIN=serverResponse.getBasePath()+serverResponse.getImCategory();
                            AppConfig.doc_terms_url=serverResponse.getDocTermsUrl();
                            AppConfig.terms_url=serverResponse.getTermsUrl();
                            AppConfig.paytm_checksum=serverResponse.getPaytmChecksum();
                            AppConfig.paytm_verifychecksum=serverResponse.getPaytmVerifychecksum();
                            AppConfig.logo_app_payment=serverResponse.getLogoAppPayment();
                            AppConfig.empty_dr_search=serverResponse.getEmptyDrSearch();
                            AppConfig.clinic_empty=serverResponse.getClinicEmpty();
                            AppConfig.dr_bg=serverResponse.getDrBg();
                            AppConfig.doctor_image=serverResponse.getDoctorImage();
                            AppConfig.specialities_url=serverResponse.getSpecialitiesUrl();
                            AppConfig.blog_url=serverResponse.getBlog_url();
                            // Called only after every static is assigned, so the next screen never
                            // sees half-applied configuration.
                            openNextScreen();
                        } else {
                            Toast.makeText(getApplicationContext(),"Unable to load, please try again.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Erroor. Log_error(PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null),
                                "Splash_screen", call.request() + ", Server Error 403",
                                "A224", " Search Main API", "");

                    }
                }

                // Checked after every response whatever its outcome, so a dropped connection can
                // add this toast to one already shown above.
                if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(),"No Network Connection!",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Base_> call, Throwable t) {
                try {
                    call.cancel();
                } catch (Exception e) {

                }
                // Up to three requests per resume while online; then the user is told.
                attempts = attempts + 1;
                // The isFinishing check stops retries once the activity is leaving, and the
                // connectivity check stops them when offline.
                if (attempts < 3 && !isFinishing() && NetworkUtils.isInternetConnected(getApplicationContext())) {
                    fetchConfig();
                    return;
                }
                Toast.makeText(getApplicationContext(),"Unable to load, please try again.",
                        Toast.LENGTH_SHORT).show();
            }
        });

    }



}
