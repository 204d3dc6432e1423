/*
 * Runs the home screen: product categories, doctor specialities, two banner sliders, a row of top
 * products, a navigation drawer and a full-screen product search dialog. onCreate first checks
 * ApiUrls.BaseUrl. When it is empty, the only work is fetchBaseConfig, which stores the server's
 * URLs in static fields and restarts this activity. Otherwise onCreate builds the Retrofit
 * service, binds views and starts CAPICall, loadOffers and loadTopProducts, plus cart sync, cash
 * and phone checks for a logged-in user. Every callback writes into views and lists held as
 * fields, and several requests retry themselves through per-method counters that stop at three
 * attempts. onResume refreshes login state, cash, the cart badge and order status, and the search
 * dialog waits 600 ms after the last keystroke before calling searchProducts.
 */
package tallatra.com.address;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.multidex.MultiDex;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import tallatra.com.Doc_cat_Adapter;
import tallatra.com.R;
import tallatra.com.med_v_7_2.App_Update;
import tallatra.com.med_v_7_2.Appointment;
import tallatra.com.med_v_7_2.Doc_Category;
import tallatra.com.med_v_7_2.Doctor_More;
import tallatra.com.med_v_7_2.Erroor;
import tallatra.com.med_v_7_2.cache.MyCache;
import tallatra.com.med_v_7_2.cache.SharedPreference;
import tallatra.com.med_v_7_2.cache.Utils;
import tallatra.com.med_v_7_2.city.Area_list;
import tallatra.com.med_v_7_2.city.Doctor_New_Search;
import tallatra.com.med_v_7_2.city.Doctor_sp;
import tallatra.com.med_v_7_2.doctor_detail_param.SpecialitiesList_mod;
import tallatra.com.med_v_7_2.infinite_indicator.IndicatorConfiguration;
import tallatra.com.med_v_7_2.infinite_indicator.InfiniteIndicator;
import tallatra.com.med_v_7_2.infinite_indicator.OnPageClickListener;
import tallatra.com.med_v_7_2.infinite_indicator.Page;
import tallatra.com.med_v_7_2.infinite_indicator.slider.UILoader;
import tallatra.com.medical.new_intercept.Base_;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.adapter.CategoryGridAdapter;
import tallatra.com.util.PermissionHelper;
import tallatra.com.util.PrefsHelper;
import tallatra.com.medc_12.CartDatabase;
import tallatra.com.medc_12.prescription.Product;
import tallatra.com.medc_13.ApiUrls;
import tallatra.com.medc_13.AppConfig;
import tallatra.com.medc_13.WrapContentGridView;
import tallatra.com.catalog.CategoryItem;
import tallatra.com.model.BuyerResponse;
import tallatra.com.model.CatList;
import tallatra.com.model.OffersResponse;
import tallatra.com.model.OrderDetails;
import tallatra.com.model.OrderDetails2;
import tallatra.com.model.Offer_image;
import tallatra.com.model.OffersImage;
import tallatra.com.medc_24.OrderTrackingActivity;
import tallatra.com.model2.CartItem;
import tallatra.com.model2.ErrorLogResponse;
import tallatra.com.model2.DataResponse;
import tallatra.com.model2.AmountResponse;
import tallatra.com.model2.ProductListResponse;
import tallatra.com.model2.BasicResponse;
import tallatra.com.med_v_7_2.RelatedProduct;
import tallatra.com.model2.OrderResponse2;
import tallatra.com.cart.GAUtils;
import tallatra.com.cart.AddCartResponse;
import tallatra.com.cart.CartActivity;
import tallatra.com.network.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, NavigationView.OnNavigationItemSelectedListener, OnPageClickListener {
/**
 * Text form of the cart item count shown on notifCountView; updateCartBadge and syncCartFromServer
 * rewrite it each time they read the local cart.
 */
private String cartCountText="";
    private LinearLayout searchProgressLayout;
    private RelativeLayout searchCloseLayout;
    private EditText referralCodeEdit;
    private LinearLayout chooseImageLayout;
    private LinearLayout voiceLayout;
    /**
     * Public; besides its layout role, it is the anchor view for the "No Network Connection!"
     * Snackbars raised by the retry click and by the offline branch before loadOffers.
     */
    public LinearLayout not_serving_loc;
    private RelativeLayout booLayout;
    private RelativeLayout mainLoadLayout;
    private RelativeLayout retryLayout;
    private LinearLayout mainLayout;
    /**
     * Local cart store, built at field initialisation with this activity as its context.
     * updateCartBadge, logout, syncCartFromServer and the logout dialog read or clear its tables
     * through it.
     */
    private CartDatabase cartDb = new CartDatabase(this);
    /**
     * Last list read from cartDb by logout or syncCartFromServer; updateCartBadge uses its own
     * local list instead.
     */
    private List<Product> cartItems= new ArrayList<>();
    /**
     * Order info from current_cart_info; only its first entry's cart items are copied into the
     * local cart.
     */
    private List<OrderDetails2> orderInfoList = new ArrayList<>();
    private List<CartItem> orderCartItems = new ArrayList<>();
    private TextView orderAmountText;
    private TextView orderMsgText;
    private TextView orderTrackText;
    private TextView appointmentIdText;
    private TextView appointmentMsgText;
    private TextView nextAppointmentText;
    private TextView waitText;
    private CardView orderCard;
    private CardView appointmentCard;
    /**
     * Set to this instance in onCreate's main branch, so other classes can reach the home activity
     * through a static handle; it stays unset while the activity is only fetching config.
     */
    public static Activity main;
    private Dialog referralDialog;
    private Toolbar toolbar;
    private TextView mnCashView;
    /**
     * Permissions the helper reports as already refused. permision or permisionVoice sets it, and
     * onRequestPermissionsResult appends to it, so one of those methods must run before a
     * permission result arrives.
     */
    private ArrayList<String> rejectedPermissions;
    private TextView notifCountView;
    private TextView requestCountView;
    private TextView trendingText;
    private Dialog loadingDialog;
    private ProgressBar mnCashProgress;
    private FrameLayout cartLayout;
    private LinearLayout trendingLayout;
    private ProgressBar otpProgress;
    private EditText searchEdit;
    /**
     * Permissions not yet asked, from the last permision or permisionVoice call;
     * onRequestPermissionsResult walks this list to see which ones were granted.
     */
    private ArrayList<String> pendingPermissions;
    /**
     * Request code for the speech recogniser; onActivityResult matches it through the literal case
     * 100, so the two must stay equal.
     */
    private final int speechRequestCode=100;
    /**
     * Timer used to delay search after typing. onTextChanged cancels the current timer and
     * afterTextChanged schedules a new one, so only the task from the last keystroke can fire.
     */
    private Timer timer;
    private LinearLayout chooseMedicineLayout;
    private WrapContentGridView categoryGrid;
    private WrapContentGridView drugGrid;
    private WrapContentGridView doctorGrid;
    private ListView searchResultList;
    private ListView recentSearchList;
    private ProgressBar searchProgress;
    private ImageView micButton;
    private TextView emptyText;
    private InfiniteIndicator topIndicator;
    private InfiniteIndicator bottomIndicator;
    private DrawerLayout drawerLayout;
    private ImageView navMenuImage;
    private Sponsored_Recycler_adapter sponsoredAdapter;
    private Voice_adapter searchAdapter;
    private RecyclerView sponsoredRecycler;
    /**
     * Category list from the last successful CAPICall; drugGrid clicks look up the category name
     * by list position in it.
     */
    public List<CatList> DString=new ArrayList<>();
    /**
     * Retrofit service, created in onCreate only once ApiUrls.BaseUrl is set; every request method
     * below except fetchBaseConfig goes through it.
     */
    private TallaTraApi apiService;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Tiles behind categoryGrid. CAPICall appends one per category and swaps index 11 for a More
     * tile when there are more than eleven.
     */
    private ArrayList<CategoryItem> categoryItems = new ArrayList<>();
    /**
     * Defaults for the crash-report fields; when the activity starts with extras they are replaced
     * from the intent, where a missing extra gives null, and reportError sends them.
     */
    private String className = "Main_Activity";
    private String brand="";
    private String device="";
    private String model="";
    private String sdk="";
    private String release="";
    private String logText="";
    private CategoryGridAdapter categoryAdapter;
    /**
     * Referral reward from verifyPhone, shown in the referral dialog text after the R.string.Rs
     * prefix.
     */
    private String referralAmount="";
    /**
     * Read from PrefsHelper.First_Login; the value "yes" makes a logged-in start call verifyPhone.
     */
    private String firstLoginFlag="";
    /**
     * Results of the last product search. The result list's click handler indexes into this list
     * by position, so it must match the adapter's contents.
     */
    private List<RelatedProduct> searchMedicines=new ArrayList<>();
    private int unusedCount=0;
    /**
     * Text being searched. The delayed search task or a voice result sets it, and searchProducts,
     * the highlight in Voice_adapter and the error logs read it.
     */
    private String searchKey="";
    /**
     * Text from loadMnCash's response, passed to CashActivity when the cash drawer item is tapped;
     * empty until that call succeeds.
     */
    private String MN_content="";
    private List<SpecialitiesList_mod> specialityList=new ArrayList<>();
    /**
     * Holds the number of category tiles, set in CAPICall and passed to CategoryGridAdapter with
     * the list.
     */
    int cartCount=0;
    /**
     * appKey and appKey2 are assembled in onCreate from MyCache strings, manifest metadata values
     * and literals, and handed to App_Update as MN_Da and MN_D.
     */
    private String appKey="";
    private String manifestKey="";
    private String appKey2="";
    private String manifestKey2="";
    /**
     * Doctor tiles: three specialities and a fourth More tile when the server sends more than two
     * specialities, otherwise empty.
     */
    private List<Doc_Category> doctorCategories=new ArrayList<>();
    /**
     * Cached from PrefsHelper.KEY_LOGIN. onCreate and onResume re-read it, and it decides drawer
     * styling, permission follow-up and which screens need login.
     */
    private Boolean isLoggedIn=false;
    private String permisionCamera="Main Page Permissions ";
    /**
     * Request code shared by permision and permisionVoice; onRequestPermissionsResult handles both
     * through this single value.
     */
    private  final int PERMISSION_REQUEST_CODE=107;
    /**
     * Order id and buyer id from loadOrderStatus, passed as extras when the track-order text is
     * tapped; both stay empty until that call succeeds.
     */
    private String lastOrderId="";
    private String buyerId="";
    /**
     * Offer data from loadOffers. topBannerOffers and bottomBannerOffers are filled in the same
     * order as their Page lists, so a page position also indexes the matching offer, and
     * currentOffers points at whichever list the clicked page came from.
     */
    private List<OffersImage> offersImages=new ArrayList<>();
    private List<Offer_image> topBannerOffers=new ArrayList<>();
    private List<Offer_image> currentOffers=new ArrayList<>();
    private List<Offer_image> bottomBannerOffers=new ArrayList<>();

    /**
     * Tag of the last offer clicked with type 0, 1 or 2. openOfferPage's fallback branch reuses it
     * for any other type, so its value carries over between clicks.
     */
    private String offerTag="";
    /**
     * Attempt counter for loadOffers; onFailure retries while it is below 3.
     */
    int offerRetryCount=0;
    /**
     * Page lists for the top and bottom sliders, rebuilt on each loadOffers attempt and handed to
     * the indicators by setupIndicators.
     */
    private ArrayList<Page> topBannerPages;
    private ArrayList<Page> bottomBannerPages;
    /**
     * Installed versionName, compared with the server's MNVersion in CAPICall to decide whether to
     * show the update dialog.
     */
    private String appVersionName="";
    List<OffersImage> offersTopBanner = new ArrayList<>();
    private List<RelatedProduct> topProducts=new ArrayList<>();
    /**
     * Attempt counters for logout, syncCartFromServer, loadMnCash, searchProducts,
     * submitReferralCode, verifyPhone and CAPICall. Each method increments its own before
     * enqueueing, and its onFailure stops once the count reaches 3. Nothing resets them within an
     * activity instance, so the limit covers every call of that method, not a single user action.
     */
    private int logoutRetries = 0;
    private int cartRetries = 0;
    private int countRetries = 0;
    private int searchRetries = 0;
    private int referralRetries = 0;
    private int verifyRetries = 0;
    private int categoryRetries = 0;
    private int unusedRetries = 0;
    /**
     * Starts at 0, so the first press always takes the toast path, because 0 plus 2000 ms is far
     * below the current epoch time in milliseconds.
     */
    private long lastBackPressTime = 0;  // This will hold the last back button press time

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_lay);
        // appKey joins MyCache's getmyString value, the manifest metadata under "tallatra.com" and
        // a literal, then goes to App_Update as MN_Da. appToken is read back from MN_Da and sent
        // with most requests. When the metadata value is missing, getMetadata returns null and
        // Java joins it as the text null.
        MyCache myCache1 = new MyCache();    manifestKey = MainActivity.getMetadata(getApplicationContext(), "tallatra.com");
        appKey = myCache1.getmyString() + manifestKey + "<KEY_PART_1>";
        App_Update aa = new App_Update();
        aa.MN_Da = appKey;
        // Second key, built the same way from getmyString2, the "AppMeasurementReceiver" metadata
        // and another literal, and handed over as MN_D.
        manifestKey2 = MainActivity.getMetadata(getApplicationContext(), "AppMeasurementReceiver");
        appKey2 = myCache1.getmyString2() + manifestKey2 + "<KEY_PART_2>";
        aa.MN_D = appKey2;
        // No Retrofit client can be built without a base URL, so this pass does nothing but fetch
        // config. Once the URLs are stored, fetchBaseConfig starts a new MainActivity whose
        // onCreate takes the else branch. No views are bound here; offline, the user only sees a
        // Snackbar.
        if (ApiUrls.BaseUrl.isEmpty()) {
            if (NetworkUtils.isInternetConnected(getApplicationContext())) {
                fetchBaseConfig();

            } else {
                Snackbar.make(findViewById(android.R.id.content), "No Network Connection!", Snackbar.LENGTH_SHORT).show();
            }
        } else {
            try {
                // If the client cannot be built, the activity finishes and returns before any view
                // is bound, so no callback can touch a view that is still null.
                apiService = RetrofitClients.getClient_user().create(TallaTraApi.class);
            } catch (Exception e) {
                finish();
                return;
            }
            // Extras arrive when another screen starts this one with crash details. getStringExtra
            // gives null for a missing key. A report goes out only when a "log" extra exists and
            // the device is online; otherwise a toast is shown and the fields keep the extras as
            // read.
            if (getIntent().getExtras()!=null){
                className = getIntent().getStringExtra("class_name");
                brand = getIntent().getStringExtra("brand");
                device = getIntent().getStringExtra("device");
                model = getIntent().getStringExtra("model");
                sdk = getIntent().getStringExtra("sdk");
                release = getIntent().getStringExtra("release");
                logText = getIntent().getStringExtra("log");
                if(getIntent().getStringExtra("log")!=null) {
                    if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                    } else {
                        reportError();
                    }
                }
            }
            // Initial timer so the first keystroke in the search dialog has something to cancel;
            // onDestroy cancels whichever timer is current.
            timer = new Timer();
            App_Update aapp = new App_Update();
            // appToken comes from App_Update.MN_Da, which was set a few lines above, so this read
            // must stay after that assignment.
            appToken = aapp.MN_Da;
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            main = this;
            // Title-less loading dialog with a transparent background, created once and shown or
            // dismissed by logout and submitReferralCode.
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.setContentView(R.layout.loading);
            notifCountView = findViewById(R.id.notifCount);
            appointmentIdText = findViewById(R.id.id_appt);
            appointmentMsgText = findViewById(R.id.placed_aptmsg);
            nextAppointmentText = findViewById(R.id.apt_next);
            waitText = findViewById(R.id.plz_wait);
            trendingText = findViewById(R.id.trending_txt);
            searchCloseLayout = findViewById(R.id.search_close_lay);
            otpProgress = findViewById(R.id.otp_loading);
            searchProgressLayout = findViewById(R.id.search_pro);
            trendingLayout = findViewById(R.id.trending_lay);
            categoryGrid = findViewById(R.id.gridView2);
            drugGrid = findViewById(R.id.drug_gridview);
            doctorGrid = findViewById(R.id.doctor_gridview);
            chooseMedicineLayout = findViewById(R.id.choose_medicine);
            chooseImageLayout = findViewById(R.id.choose_image);
            mainLayout = findViewById(R.id.main_lay);
            not_serving_loc = findViewById(R.id.not_serving_loc);
            voiceLayout = findViewById(R.id.voice);
            orderAmountText = findViewById(R.id.order_placed_amount);
            orderMsgText = findViewById(R.id.order_placed_msg1);
            orderTrackText = findViewById(R.id.order_placed_track_order);
            orderCard = findViewById(R.id.order_card_view);
            appointmentCard = findViewById(R.id.apt_card_view);
            booLayout = findViewById(R.id.boo_lay);
            mainLoadLayout = findViewById(R.id.main_load);
            retryLayout = findViewById(R.id.retry_lay);
            topIndicator = findViewById(R.id.infinite_anim_line);
            bottomIndicator = findViewById(R.id.infinite_anim_line1);
            sponsoredRecycler = findViewById(R.id.horizontal_recycler_view);
            // Login state is read from preferences now because the drawer styling below and
            // several listeners branch on it.
            isLoggedIn = PrefsHelper.readBoolean(getApplicationContext(), PrefsHelper.KEY_LOGIN, false);
            drawerLayout = findViewById(R.id.drawer_layout);
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawerLayout.addDrawerListener(drawerToggle);
            drawerToggle.syncState();
            // Closes the right-hand drawer if the restored state left it open; onBackPressed and
            // onNavigationItemSelected work on the START drawer instead.
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
            this.cartLayout = (FrameLayout) findViewById(R.id.cart_lay);
            // Offline: the cart button is hidden and the retry layout replaces the progress text.
            // Online: the progress and wait text stay up until CAPICall succeeds and swaps
            // mainLoadLayout for mainLayout.
            if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                this.cartLayout.setVisibility(View.GONE);
                otpProgress.setVisibility(View.GONE);
                waitText.setVisibility(View.GONE);
                retryLayout.setVisibility(View.VISIBLE);
            } else {
                retryLayout.setVisibility(View.GONE);
                otpProgress.setVisibility(View.VISIBLE);
                waitText.setVisibility(View.VISIBLE);
            }
            // One-row horizontal grid for top products. The decoration gets spanCount 20, spacing
            // 20 and vertical spacing 2, and the adapter is set later by loadTopProducts.
            sponsoredRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false));
            sponsoredRecycler.addItemDecoration(new GridSpacingItemDecoration(20, 20, 2));
            sponsoredRecycler.setItemAnimator(new DefaultItemAnimator());
            sponsoredRecycler.setHasFixedSize(true);
            isLoggedIn = PrefsHelper.readBoolean(getApplicationContext(), PrefsHelper.KEY_LOGIN, false);
            if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
            } else {
                // Top products load once here when online; loadTopProducts has no retry counter,
                // and a failure leaves the trending row as laid out.
                loadTopProducts();
            }

            NavigationView navitateurVisionner = (NavigationView) findViewById(R.id.nav_view);
            // Hides the drawer list's scrollbar before the listener and action views are attached.
            hideMenuScrollbar(navitateurVisionner);
            navitateurVisionner.setNavigationItemSelectedListener(this);
            // Each setActionView replaces the one before, so drawer item 3 ends up with the
            // request_count layout. Its req_count view becomes requestCountView, the badge that
            // loadMnCash fills with the notification count.
            navitateurVisionner.getMenu().getItem(3).setActionView(R.layout.menu_dot);
            navitateurVisionner.getMenu().getItem(3).setActionView(R.layout.request_count);
            requestCountView = (TextView) navitateurVisionner.getMenu().getItem(3)
                    .setActionView(R.layout.request_count)
                    .getActionView().findViewById(R.id.req_count);

            // Logged in: every drawer title is wrapped in a SpannableString with TextAppearance46
            // over its full length. The logout item reads "Log out" with the logout icon, and the
            // request badge is visible.
            if (isLoggedIn) {
                navitateurVisionner.getMenu().findItem(R.id.nav_logout).setTitle("Log out");
                navitateurVisionner.getMenu().findItem(R.id.nav_logout).setChecked(false);
                MenuItem appoitmentMenu = navitateurVisionner.getMenu().findItem(R.id.nav_order);
                MenuItem offerMenu = navitateurVisionner.getMenu().findItem(R.id.nav_offer);
                MenuItem mnCashItem = navitateurVisionner.getMenu().findItem(R.id.nav_mncash);
                MenuItem prifileitem = navitateurVisionner.getMenu().findItem(R.id.nav_profile);
                MenuItem eitteur = navitateurVisionner.getMenu().findItem(R.id.nav_invite);
                MenuItem consulter = navitateurVisionner.getMenu().findItem(R.id.nav_rate_us);
                MenuItem propos = navitateurVisionner.getMenu().findItem(R.id.nav_about);
                MenuItem deconnexion = navitateurVisionner.getMenu().findItem(R.id.nav_logout);
                MenuItem notifItem = navitateurVisionner.getMenu().findItem(R.id.nav_notification);
                MenuItem faqItem = navitateurVisionner.getMenu().findItem(R.id.nav_faq);
                MenuItem reminder = navitateurVisionner.getMenu().findItem(R.id.nav_reminder);
                // A span can only be applied to a Spannable, so each title is copied into a
                // SpannableString, styled from index 0 to its length and set back on the item.
                SpannableString s = new SpannableString(appoitmentMenu.getTitle());
                s.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance46), 0, s.length(), 0);
                appoitmentMenu.setTitle(s);
                SpannableString reminderText = new SpannableString(reminder.getTitle());
                reminderText.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance46), 0, reminderText.length(), 0);
                reminder.setTitle(reminderText);
                SpannableString offerText = new SpannableString(offerMenu.getTitle());
                offerText.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance46), 0, offerText.length(), 0);
                offerMenu.setTitle(offerText);
                SpannableString cashText = new SpannableString(mnCashItem.getTitle());
                cashText.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance46), 0, cashText.length(), 0);
                mnCashItem.setTitle(cashText);
                SpannableString mnProfile = new SpannableString(prifileitem.getTitle());
                mnProfile.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance46), 0, mnProfile.length(), 0);
                prifileitem.setTitle(mnProfile);
                SpannableString reviewText = new SpannableString(eitteur.getTitle());
                reviewText.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance46), 0, reviewText.length(), 0);
                eitteur.setTitle(reviewText);
                SpannableString rateText = new SpannableString(consulter.getTitle());
                rateText.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance46), 0, rateText.length(), 0);
                consulter.setTitle(rateText);
                SpannableString aboutText = new SpannableString(propos.getTitle());
                aboutText.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance46), 0, aboutText.length(), 0);
                propos.setTitle(aboutText);
                SpannableString logoutText = new SpannableString(deconnexion.getTitle());
                logoutText.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance46), 0, logoutText.length(), 0);
                deconnexion.setTitle(logoutText);
                deconnexion.setIcon(R.drawable.icon_logout);
                SpannableString faqText = new SpannableString(faqItem.getTitle());
                faqText.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance46), 0, faqText.length(), 0);
                faqItem.setTitle(faqText);
                SpannableString notificationText = new SpannableString(notifItem.getTitle());
                notificationText.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance46), 0, notificationText.length(), 0);
                notifItem.setTitle(notificationText);
                requestCountView.setVisibility(View.VISIBLE);
            } else {
                // Logged out: most titles use TextAppearance44, reminders keep TextAppearance46,
                // and the logout item becomes an unchecked-to-checked "Log in" entry with the
                // login icon and TextAppearance45. The request badge is hidden.
                MenuItem prescriptionItem = navitateurVisionner.getMenu().findItem(R.id.nav_order);
                navitateurVisionner.getMenu().findItem(R.id.nav_offer);
                MenuItem cashtem = navitateurVisionner.getMenu().findItem(R.id.nav_mncash);
                MenuItem profileMenu = navitateurVisionner.getMenu().findItem(R.id.nav_profile);
                MenuItem footMenu = navitateurVisionner.getMenu().findItem(R.id.nav_invite);
                navitateurVisionner.getMenu().findItem(R.id.nav_rate_us);
                navitateurVisionner.getMenu().findItem(R.id.nav_about);
                MenuItem logoutItem = navitateurVisionner.getMenu().findItem(R.id.nav_logout);
                MenuItem notificatio = navitateurVisionner.getMenu().findItem(R.id.nav_notification);
                MenuItem reminders = navitateurVisionner.getMenu().findItem(R.id.nav_reminder);
                SpannableString prescription = new SpannableString(prescriptionItem.getTitle());
                prescription.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance44), 0, prescription.length(), 0);
                prescriptionItem.setTitle(prescription);
                SpannableString s = new SpannableString(reminders.getTitle());
                s.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance46), 0, s.length(), 0);
                reminders.setTitle(s);
                SpannableString mnCash = new SpannableString(cashtem.getTitle());
                mnCash.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance44), 0, mnCash.length(), 0);
                cashtem.setTitle(mnCash);

                SpannableString rmnProfile = new SpannableString(profileMenu.getTitle());
                rmnProfile.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance44), 0, rmnProfile.length(), 0);
                profileMenu.setTitle(rmnProfile);
                SpannableString note = new SpannableString(notificatio.getTitle());
                note.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance44), 0, note.length(), 0);
                notificatio.setTitle(note);
                navitateurVisionner.getMenu().findItem(R.id.nav_logout).setIcon(R.drawable.icon_login);
                navitateurVisionner.getMenu().findItem(R.id.nav_logout).setTitle("Log in");
                navitateurVisionner.getMenu().findItem(R.id.nav_logout).setChecked(true);

                // logoutItem is the same nav_logout item, so this span wraps the "Log in" title
                // set just above. Moving it before that setTitle would style the old title, which
                // would then be replaced by plain text.
                SpannableString text1 = new SpannableString(logoutItem.getTitle());
                text1.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance45), 0, text1.length(), 0);
                logoutItem.setTitle(text1);

                SpannableString footText = new SpannableString(footMenu.getTitle());
                footText.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance44), 0, footText.length(), 0);
                footMenu.setTitle(footText);
                requestCountView.setVisibility(View.GONE);
            }
            // Drawer item 2 gets the menu_dot layout; its mn_cash text, progress bar and
            // mncash_lay container are what loadMnCash updates.
            MenuItem nm = navitateurVisionner.getMenu().getItem(2).setActionView(R.layout.menu_dot);
            mnCashView = new TextView(getApplicationContext());
            mnCashView = (TextView) nm.getActionView().findViewById(R.id.mn_cash);

            RelativeLayout mncashLayoutCount = (RelativeLayout) nm.getActionView().findViewById(R.id.mncash_lay);
            mnCashProgress = (ProgressBar) nm.getActionView().findViewById(R.id.progress_bar);
            View headerView = navitateurVisionner.getHeaderView(0);
            TextView partialText = (TextView) headerView.findViewById(R.id.loginBut);
            String phoneNO = PrefsHelper.readString(getApplicationContext(), PrefsHelper.BuyerPhoneNo, "");
            navMenuImage = (ImageView) findViewById(R.id.nav_menu);
            // The cash counter and the user's phone with a "+91 " prefix appear only when logged
            // in; a guest sees the cash layout hidden and a fixed title in the header.
            if (isLoggedIn) {
                mncashLayoutCount.setVisibility(View.VISIBLE);
                partialText.setText("+91 " + phoneNO);
            } else {
                mncashLayoutCount.setVisibility(View.GONE);
                partialText.setText("CareHub");
            }
            // The cart button records an event through GAUtils and opens CartActivity with the
            // right-to-left slide used by most screens here.
            this.cartLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    GAUtils.sendEvent(getApplicationContext(), "Go to cart", "Click", "Cart Page");
                    Intent intent = new Intent(getApplicationContext(), CartActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                }
            });
            // Tapping the search bar builds and shows the full-screen search dialog; every tap
            // builds a fresh dialog and rebinds the search view fields.
            searchProgressLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    loadToolBarSearch();
                }
            });
            // Opens the Appointment screen with from=menu from the appointment card's next text.
            nextAppointmentText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), Appointment.class);
                    intent.putExtra("from","menu");
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                }
            });
            // Tracks the last slide offset so the listener can tell opening from closing.
            drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
                private float lastOffset = 0f;

                @Override
                public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                    boolean isOpening = slideOffset > lastOffset;  // Determine if opening or closing

                    // Only a rising offset counts as opening. For example, 0.2 after 0.1 shows
                    // searchCloseLayout and hides the keyboard, while 0.1 after 0.2 does neither.
                    if (isOpening) {
                        searchCloseLayout.setVisibility(View.VISIBLE);
                        hideKeyboard();

                    }

                    // Stored after the comparison so the next call compares against this frame's
                    // offset.
                    lastOffset = slideOffset;
                }

                @Override
                public void onDrawerOpened(@NonNull View drawerView) {
                }

                @Override
                public void onDrawerClosed(@NonNull View drawerView) {
                }

                @Override
                public void onDrawerStateChanged(int newState) {
                }
            });


            // Read once here. The retry listener captures this value, so a later change to
            // Log_outOTP in this instance is not seen by that listener.
            String logoutOk = PrefsHelper.readString(getApplicationContext(), PrefsHelper.Log_outOTP, "");
            // Retry repeats the startup requests: categories and offers for everyone, and for a
            // logged-in user cart sync when Log_outOTP is "yes", cash, order status and phone
            // verification on first login. Offline it only shows a Snackbar.
            retryLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (NetworkUtils.isInternetConnected(getApplicationContext())) {
                        retryLayout.setVisibility(View.GONE);
                        otpProgress.setVisibility(View.VISIBLE);
                        waitText.setVisibility(View.VISIBLE);
                        CAPICall();
                        loadOffers();

                        try {
                            firstLoginFlag = PrefsHelper.readString(getApplicationContext(), PrefsHelper.First_Login, "");
                            if (isLoggedIn) {
                                if (logoutOk.equals("yes")) {
                                    syncCartFromServer();
                                }
                                loadMnCash();
                                loadOrderStatus();
                                if (firstLoginFlag.equals("yes")) {
                                    verifyPhone();
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    } else {
                        Snackbar.make(not_serving_loc, "No Network Connection!", Snackbar.LENGTH_SHORT).show();
                    }
                }
            });
            // A logged-in start with Log_outOTP set to "yes" pulls the server cart into the local
            // cart; syncCartFromServer then writes "no" so later starts skip it.
            if (isLoggedIn && logoutOk.equals("yes")) {
                if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                } else {
                    syncCartFromServer();
                }
            }
            // First_Login "yes" triggers verifyPhone, which writes "no" on success, so the
            // referral offer appears only once per first login.
            try {
                firstLoginFlag = PrefsHelper.readString(getApplicationContext(), PrefsHelper.First_Login, "");
                if (isLoggedIn && firstLoginFlag.equals("yes")) {
                    verifyPhone();
                }
            } catch (Exception ignored) {
            }
            try {
                GAUtils.sendScreenView(this, "Main Page");
            } catch (Exception ignored) {
            }
            // Category request; when it succeeds, its callback hides the loading layout and shows
            // the main content.
            if (NetworkUtils.isInternetConnected(getApplicationContext())) {
                CAPICall();
            } else {
                Snackbar.make(mainLayout, "No Network Connection!", Snackbar.LENGTH_SHORT).show();
            }

            // drugGrid positions index DString, so a tap opens ChooseMedicineActivity for that
            // category with an empty search_key.
            drugGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String drugValues = "" + DString.get(position).getCatName();
                    Intent intent = new Intent(getApplicationContext(), ChooseMedicineActivity.class);
                    intent.putExtra("categoryName", drugValues);
                    intent.putExtra("search_key", "");
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                    GAUtils.sendEvent(getApplicationContext(), drugValues, "Click", "");
                }
            });
            // Position 11 is the More tile that CAPICall puts there when there are more than
            // eleven categories, so it opens ChooseMedicineActivity2. Other positions use the
            // category name at that index.
            categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View Vi, int position, long id) {
                    if (position == 11) {
                        GAUtils.sendEvent(getApplicationContext(), "More Products", "Click", "Medicines");
                        Intent intent2 = new Intent(getApplicationContext(), ChooseMedicineActivity2.class);
                        startActivity(intent2);
                        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);

                    } else {
                        String categories = "" + categoryItems.get(position).getCategory_name();
                        GAUtils.sendEvent(getApplicationContext(), categories, "Click", "");
                        Intent intent = new Intent(getApplicationContext(), ChooseMedicineActivity.class);
                        intent.putExtra("categoryName", categories);
                        intent.putExtra("search_key", "");
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                    }
                }
            });
            chooseMedicineLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GAUtils.sendEvent(getApplicationContext(), "Choose Medicine", "Click", "Medicine");
                    Intent intent = new Intent(getApplicationContext(), ChooseMedicineActivity2.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                }
            });
            // On API 22 and below, permissions are granted at install, so the runtime request is
            // skipped. A logged-in user goes to login(), which opens CartHostActivity; a guest
            // goes to LoginActivity.
            chooseImageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        if (isLoggedIn) {
                            login(view);
                            GAUtils.sendEvent(getApplicationContext(),"Login","Click","Medicine");
                        } else {
                            GAUtils.sendEvent(getApplicationContext(), "Choose Medicine", "Click", "Medicine");
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                        }
                    } else {
                        permision(view);
                    }
                }
            });
            // Voice tile: on API 22 and below, a logged-in user only produces an event and a guest
            // is sent to LoginActivity; newer versions go through permisionVoice.
            voiceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        if (isLoggedIn) {
                            GAUtils.sendEvent(getApplicationContext(),"Login","Click","Medicine");
                        } else {
                            GAUtils.sendEvent(getApplicationContext(), "Choose Voice", "Click", "Medicine");
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                        }
                    } else {
                        permisionVoice(view);
                    }
                }
            });
            // Passes buyerId and lastOrderId from loadOrderStatus; both are empty strings until
            // that call has succeeded.
            orderTrackText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GAUtils.sendEvent(getApplicationContext(), "Order Tracking", "Click", "Medicine");
                    Intent intent = new Intent(getApplicationContext(), OrderTrackingActivity.class);
                    intent.putExtra("buyer_id", buyerId);
                    intent.putExtra("order_id", lastOrderId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                }
            });
            // Offers
            if (NetworkUtils.isInternetConnected(getApplicationContext())) {
                loadOffers();
            } else {
                Snackbar.make(not_serving_loc, "No Network Connection!", Snackbar.LENGTH_SHORT).show();
            }

            // appVersionName is read after CAPICall was enqueued. Retrofit delivers callbacks on
            // the main thread after onCreate returns, so the version check there sees this value.
            PackageManager pa1 = getPackageManager();
            try {
                appVersionName = pa1.getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Doctor booking depends on the stored Doctor_area: a non-empty area opens
            // Doctor_New_Search, while a null or empty area first opens Area_list with a bottom-up
            // slide.
            booLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String doctorcat = PrefsHelper.readString(getApplicationContext(), PrefsHelper.Doctor_area, "");
                    if (doctorcat != null) {
                        if (!doctorcat.equals("")) {
                            Intent intent = new Intent(getApplicationContext(), Doctor_New_Search.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                        } else {
                            Intent intent = new Intent(getApplicationContext(), Area_list.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_bottom_to_top_in, R.anim.slide_bottom_to_top_out);
                        }
                    } else {
                        Intent intent = new Intent(getApplicationContext(), Area_list.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_bottom_to_top_in, R.anim.slide_bottom_to_top_out);
                    }
                }
            });
            // Position 3 is the More tile CAPICall adds after three specialities and opens
            // Doctor_More. Other positions open Doctor_sp with that speciality, once an area is
            // stored.
            doctorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 3) {
                        Intent in = new Intent(getApplicationContext(), Doctor_More.class);
                        startActivity(in);
                        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                    } else {
                        String doctorcat = PrefsHelper.readString(getApplicationContext(), PrefsHelper.Doctor_area, "");
                        if (doctorcat != null) {
                            if (!doctorcat.equals("")) {
                                Intent intent = new Intent(getApplicationContext(), Doctor_sp.class);
                                intent.putExtra("special", doctorCategories.get(position).getCat_name());
                                intent.putExtra("comming_for", "doctor");
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                            } else {
                                Intent intent = new Intent(getApplicationContext(), Area_list.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_bottom_to_top_in, R.anim.slide_bottom_to_top_out);
                            }
                        } else {
                            Intent intent = new Intent(getApplicationContext(), Area_list.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_bottom_to_top_in, R.anim.slide_bottom_to_top_out);
                        }
                    }
                }
            });
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void permisionVoice(View v) {
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Two fresh PermissionHelper lookups over the same list: pendingPermissions holds those
        // never asked, rejectedPermissions those asked and still refused;
        // onRequestPermissionsResult relies on both fields.
        pendingPermissions = new PermissionHelper(getApplicationContext()).findUnAskedPermissions(permissions);
        rejectedPermissions = new PermissionHelper(getApplicationContext()).findRejectedPermissions(permissions);
        if (pendingPermissions.size() > 0) {
            //we need to request the permissions...
            ArrayList<String> persmisionArray = pendingPermissions;
            requestPermissions(persmisionArray.toArray(new String[persmisionArray.size()]), PERMISSION_REQUEST_CODE);
            // Marking each as asked moves it, if refused, into the rejected branch on the next
            // call instead of being requested again.
            for (String perm : pendingPermissions) {
                new PermissionHelper(getApplicationContext()).markAsAsked(perm);
            }
        } else if (rejectedPermissions.size() > 0) {
            //we have none request, but some previously rejected..tell the user.
            Snackbar.make(v, String.valueOf(rejectedPermissions.size()) + " permission(s) were previously rejected", Snackbar.LENGTH_LONG).setAction("Allow to Ask Again", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the asked marks makes the next tap treat these permissions as
                    // unasked, so they are requested again.
                    for (String persmisionArray : rejectedPermissions) {
                        new PermissionHelper(getApplicationContext()).clearMarkAsAsked(persmisionArray);
                    }
                }
            }).show();
        } else {
            // all permissions are granted
            if (!isLoggedIn) {
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
            }
        }
    }

    /**
     * Opens CartHostActivity; used when a logged-in user has the permissions needed for the image
     * flow.
     */
    public void login(View view) {
        Intent intent = new Intent(getApplicationContext(), CartHostActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void permision(View v) {
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        pendingPermissions = new PermissionHelper(getApplicationContext()).findUnAskedPermissions(permissions);
        rejectedPermissions = new PermissionHelper(getApplicationContext()).findRejectedPermissions(permissions);

        if (pendingPermissions.size() > 0) {
            //we need to request the permissions...
            ArrayList<String> persmisionArray = pendingPermissions;
            requestPermissions(persmisionArray.toArray(new String[persmisionArray.size()]), PERMISSION_REQUEST_CODE);
            for (String perm : pendingPermissions) {
                new PermissionHelper(getApplicationContext()).markAsAsked(perm);
            }
        } else if (rejectedPermissions.size() > 0) {
            //we have none request, but some previously rejected..tell the user.
            Snackbar.make(v, String.valueOf(rejectedPermissions.size()) + " permission(s) were previously rejected", Snackbar.LENGTH_LONG).setAction("Allow to Ask Again", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (String persmisionArray : rejectedPermissions) {
                        new PermissionHelper(getApplicationContext()).clearMarkAsAsked(persmisionArray);
                    }
                }
            }).show();
        } else {
            // all permissions are granted
            if (isLoggedIn) {
                login(v);
            } else {
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean allAllowed = true;
            // Checks the current grant state through PermissionHelper rather than grantResults, so
            // the outcome reflects the permission state when the result arrives.
            for (String perm : pendingPermissions) {
                if (!new PermissionHelper(getApplicationContext()).hasPermission(perm)) {
                    allAllowed = false;
                    rejectedPermissions.add(perm);
                }
            }
            // rejectedPermissions may also hold permissions refused before this request, so any
            // such entry blocks the login step even when everything just requested was granted.
            if (rejectedPermissions.size() > 0) {
                allAllowed = false;
            }else{
                if (isLoggedIn)
                {
                    login(mainLayout);
                } else {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                }
            }
            if (!allAllowed) {
                //we did not get all the permissions...
                new PermissionHelper(getApplicationContext()).makePostRequestSnack(mainLayout, rejectedPermissions);
            }
        }
    }

    /**
     * Loads home-screen categories, doctor specialities and the server's app version. On status
     * "1" it shows the main layout, builds categoryItems (with a More tile at index 11), sets the
     * grid adapter and may show the update dialog, then fills the doctor grid. Failures retry
     * while categoryRetries is below 3 and the device is online, and are reported through
     * Erroor.Log_error after that.
     */
    public void CAPICall() {
        categoryRetries++;
        apiService.getcategory("1", appToken).enqueue(new Callback<BuyerResponse>() {
            @Override
            public void onResponse(Call<BuyerResponse> call, Response<BuyerResponse> response) {
                // Only a non-null body with status "1" fills the screen. A 403 gives its own
                // "Contact Admin" toast, and any other failure shows a generic error toast.
                if (response != null) {
                    if (response.code()!=403) {
                        BuyerResponse response1 = response.body();
                        if (response1 != null) {
                            if (response1.getStatus().equals("1")) {
                                // Swapping the loading layout for the main one here means the home
                                // content appears only after categories have arrived.
                                mainLoadLayout.setVisibility(View.GONE);
                                mainLayout.setVisibility(View.VISIBLE);
                                // Category
                                try {
                                    // DString is replaced by the server's list, which may be null;
                                    // the null check below skips the category loop in that case.
                                    DString = new ArrayList<CatList>();
                                    DString = response1.getResData().getCatList();
                                    if (DString!= null) {
                                        // Each category becomes a CategoryItem with image, name,
                                        // index and discount; a null discount is stored as "0".
                                        for (int i = 0; i < DString.size(); i++) {
                                            if (DString.get(i).getCatDiscount() != null) {
                                                categoryItems.add(new CategoryItem(DString.get(i).getCatImage(), DString.get(i).getCatName(), i,DString.get(i).getCatDiscount()));
                                            }else{
                                                categoryItems.add(new CategoryItem(DString.get(i).getCatImage(), DString.get(i).getCatName(), i,"0"));
                                            }
                                        }
                                        // Replace the twelfth category with a 'More' entry
                                        if (categoryItems.size() > 11) {
                                            int moreIconDefault = R.drawable.home_menu_icon_25; // Default drawable resource

                                            // Example: with 15 categories, index 11 (the twelfth)
                                            // becomes More, with the fixed icon URL and
                                            // R.drawable.home_menu_icon_25, while indexes 12 to 14
                                            // stay. With 11 or fewer, nothing is replaced and no
                                            // More tile exists.
                                            categoryItems.set(11, new CategoryItem(
                                                    "http://cdn.example/mnb/beta/uploads/icons/home_menu_icon_25.png",
                                                    "More", moreIconDefault, "0"));
                                        }
                                    }
                                    // Calculate cartCount based on the size of categoryItems
                                     cartCount = categoryItems.size();
                                    // The adapter is set only when there is at least one tile;
                                    // errors building it are swallowed so the rest of the callback
                                    // still runs.
                                    if (cartCount!=0) {
                                        try {
                                            categoryAdapter = new CategoryGridAdapter(getApplicationContext(), categoryItems, cartCount);
                                            categoryGrid.setAdapter(categoryAdapter);
                                        }catch (Exception ee){

                                        }
                                    }
                                    // Any difference between the installed versionName and
                                    // MNVersion shows the update dialog. App_Update1 is set to "1"
                                    // the first time it is seen as "0"; both branches show the
                                    // dialog.
                                    if (response1.getResData().getMNVersion() != null) {
                                        if (!appVersionName.equals(response1.getResData().getMNVersion())) {
                                            App_Update aps = new App_Update();
                                            if (aps.App_Update1.equals("0")) {
                                                showUpdateDialog();
                                                aps.App_Update1 = "1";
                                            } else {
                                                showUpdateDialog();
                                            }
                                        }
                                    }
                                } catch (Exception e) {

                                }
                                // Doctor
                                if (response1.getResData().getDocSpecialList()!=null)
                                {
                                    specialityList=response1.getResData().getDocSpecialList();
                                    // Requires more than two specialities. Example: with 5, the
                                    // first 3 become tiles and a More tile is appended as item 4;
                                    // with 2, no tiles are added and the grid adapter gets an
                                    // empty list.
                                    if (specialityList.size() > 0 && specialityList.size() > 2) {
                                        for (int i = 0; i < 3; i++) {
                                            Doc_Category doc_category = new Doc_Category(specialityList.get(i).getSpecialtyImage(), specialityList.get(i).getSpecialtyName(), 0);
                                            doctorCategories.add(doc_category);
                                        }
                                        Doc_Category doc_category = new Doc_Category("fourth", "More", 0);
                                        doctorCategories.add(doc_category);
                                    }
                                    // The adapter is set whenever the speciality list is non-null,
                                    // so an empty doctorCategories gives an empty grid rather than
                                    // the XML's default.
                                    Doc_cat_Adapter d_category = new Doc_cat_Adapter(getApplicationContext(), doctorCategories);
                                    doctorGrid.setAdapter(d_category);
                                }
                            } else {
                                Toast.makeText(MainActivity.this, "Error Occur", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(MainActivity.this, "Error Occur", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(MainActivity.this, "Error Occur Contact Admin", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void onFailure(Call<BuyerResponse> call, Throwable t) {
                // Below three attempts the request repeats only when online; offline it stops
                // after a toast. The third failure is reported with code A207i and the call is
                // cancelled.
                if (categoryRetries < 3) {
                    if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
                    } else {
                        CAPICall();
                    }
                } else {
                    Erroor.Log_error(PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null), "Main_Page", call.request().toString() + ", " + t.toString(), "A207i", "", "");

                    try {
                        call.cancel();
                    } catch (Exception in) {

                    }
                }
            }
        });
    }

    /**
     * Token sent with most requests, copied from App_Update.MN_Da in onCreate's main branch; empty
     * until then.
     */
    private String appToken="";
    /**
     * Reads a string from the application's manifest metadata. It returns null when the package
     * has no metadata bundle, when the key is absent or not a string, or when the package lookup
     * fails.
     */
    public static String getMetadata(Context context, String name) {
        String value = null;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                value = ai.metaData.getString(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return value;

    }
    /**
     * Listener methods for ViewPager page changes; all three do nothing, and banner taps arrive
     * through onPageClick instead.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * View holder for a recent-search row, kept as the row's tag so getView skips findViewById on
     * recycled rows.
     */
    class ListItemHolder {
        TextView countryText;
    }

    /**
     * Adapter for recent search strings in the search dialog. Each row shows the text with a
     * restore icon on its left; getItem returns the string, and getItemId returns 0 for every row.
     */
    private class SearchAdapter extends BaseAdapter {

        private ArrayList<String> items;
        private LayoutInflater inflater;
        private Context context;
        private boolean selectable;

        public SearchAdapter(Context context, ArrayList<String> items, boolean selectable) {
            super();
            this.context = context;
            this.items = items;
            this.selectable = selectable;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemText(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public String getItemText(int position) {
            return items.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ListItemHolder holder;
            // A null convertView means a new row: it is inflated and its holder is stored as the
            // tag. Otherwise the holder comes back from the tag.
            if (convertView == null) {
                holder = new ListItemHolder();
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.list_item_search, parent, false);
                holder.countryText = (TextView) convertView.findViewById(R.id.txt_country);
                convertView.setTag(holder);
            } else {
                holder = (ListItemHolder) convertView.getTag();
            }

            holder.countryText.setText(items.get(position));
            Drawable icon;
            // From API 21 the drawable is loaded through the two-argument getDrawable with no
            // theme; older versions use the one-argument form.
            if (Build.VERSION.SDK_INT >= 21) {
                icon = context.getResources().getDrawable(R.drawable.ic_backup_restore_grey600_24dp, null);
            } else {
                icon = context.getResources().getDrawable(R.drawable.ic_backup_restore_grey600_24dp);
            }
            holder.countryText.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            return convertView;
        }
    }
    /**
     * ArrayAdapter for search results. It draws each product with the matching part of its name
     * highlighted, its pack size and its offer price, and filters by name through nameFilter.
     */
    public class Voice_adapter extends ArrayAdapter<RelatedProduct> {

        Context context;
        int textViewResourceId;
        List<RelatedProduct> items, tempItems, suggestions;
        int companyId;
        int resource;

        public Voice_adapter(Context context, int resource, int textViewResourceId, int companyId, List<RelatedProduct> items) {
            super(context, resource, textViewResourceId, items);
            this.context = context;
            this.resource = resource;
            this.textViewResourceId = textViewResourceId;
            this.companyId = companyId;
            this.items = items;
            // tempItems is a separate copy, so filtering still sees every original product after
            // publishResults clears and refills the adapter's own list.
            tempItems = new ArrayList<RelatedProduct>(items);
            suggestions = new ArrayList<RelatedProduct>();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.voice_adapter, parent, false);
            }
            // Rows are drawn from items, the list passed to the constructor; getItem(position)
            // reads the adapter's own list, which starts out as that same list.
            RelatedProduct pos = items.get(position);
            if (pos != null) {
                TextView lblName = (TextView) v.findViewById(R.id.medicine_name);
                TextView company = (TextView) v.findViewById(R.id.medicine_company);
                TextView MRP = (TextView) v.findViewById(R.id.medicine_price);
                if (pos.getName() != null) {
                    try {
                        lblName.setText(getItem(position).getName());
                        String temp = getItem(position).getName();
                        // Highlights the first case-insensitive match of searchKey. Example: key
                        // "para" in "Paracetamol" matches at index 0, so characters 0 to 4
                        // ("Para") turn bold in colorPrimary; a name without a match is set as
                        // plain text.
                        if (searchKey.toString().trim() != null && !searchKey.toString().trim().isEmpty()) {
                            // Now highlight the matched text
                            String searchQuery = searchKey.toString().toLowerCase(Locale.US); // Normalize search query
                            int startIndex = temp.toLowerCase(Locale.US).indexOf(searchQuery); // Find first matching index
                            // The end index uses the raw key length. That equals the lower-cased
                            // key length for ordinary text, so the span covers exactly the matched
                            // characters.
                            int endIndex = startIndex + searchKey.toString().length(); // Calculate end index

                            if (startIndex != -1) { // If there's a match
                                Spannable spannable = new SpannableString(temp);

                                // Set the text color for the matched portion
                                ColorStateList colorState = new ColorStateList(
                                        new int[][]{new int[]{}},
                                        new int[]{context.getResources().getColor(R.color.colorPrimary)}
                                );

                                spannable.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, -1, colorState, null), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                lblName.setText(spannable); // Set the text with color applied
                            } else {
                                lblName.setText(temp); // No match, set normal text
                            }
                        } else {
                            lblName.setText(temp); // Search query is empty, set normal text
                        }

                    } catch (Exception ignored) {
                    }
                }
                // The pack size label goes in the company text view; a null label leaves whatever
                // a recycled row showed before.
                if (pos.getPackSizeLabel() != null) {
                    company.setText("" + pos.getPackSizeLabel());
                }
                // The price is shown only when the MRP is non-empty, but the value displayed is
                // the offer price. An offer price that cannot be parsed shows no price.
                if (!pos.getMrp().equals("")) {
                    try {
                        // Example: an offer price of "45.5" shows as "45.50" after the R.string.Rs
                        // prefix. String.format here uses the default locale, so the decimal
                        // separator follows the device settings.
                        double value = Double.parseDouble(pos.getOPrice());
                        String formattedYield = String.format("%.2f", value);
                        MRP.setText(getResources().getString(R.string.Rs) + " " + formattedYield);
                    } catch (Exception e) {
                        MRP.setText("");
                    }
                }
            }
            return v;
        }

        @Override
        public Filter getFilter() {
            return nameFilter;
        }

        /**
         * Name filter: null constraints give empty results, and matches are collected into the
         * shared suggestions list.
         */
        Filter nameFilter = new Filter() {
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                String str = ((RelatedProduct) resultValue).getName();
                return str;
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                if (constraint != null) {
                    suggestions.clear();
                    for (RelatedProduct people : tempItems) {
                        // Case-insensitive substring test. For example "cet" matches
                        // "Paracetamol", and an empty constraint matches every product.
                        if (people.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            suggestions.add(people);
                        }
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = suggestions;
                    filterResults.count = suggestions.size();
                    return filterResults;
                } else {
                    return new FilterResults();
                }
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                List<RelatedProduct> filterList = (ArrayList<RelatedProduct>) results.values;
                if (results != null && results.count > 0) {
                    clear();
                    for (RelatedProduct people : filterList) {
                        add(people);
                        notifyDataSetChanged();
                    }
                } else {
                    try {
                        searchResultList.setVisibility(View.GONE);
                    } catch (Exception ex) {

                    }
                }
            }
        };
    }


    /**
     * Horizontal card list for top products. Each card shows the name, struck-through MRP, offer
     * price and a rounded discount percent, loads an image through Glide, and opens
     * ProductDetailActivity on tap.
     */
    public class Sponsored_Recycler_adapter extends RecyclerView.Adapter<Sponsored_Recycler_adapter.MyviewHolder> {

        private List<RelatedProduct> items;
        private Context context;

        public Sponsored_Recycler_adapter(Context context, List<RelatedProduct> catList) {
            this.context = context;
            this.items = catList;
        }

        @Override
        public Sponsored_Recycler_adapter.MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_listview_item, parent, false);
            return new Sponsored_Recycler_adapter.MyviewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyviewHolder holder, int position) {
            // The click listener captures this bind's position and passes id, position as text and
            // type, with empty search_key and categoryName, to ProductDetailActivity.
            holder.rootCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), ProductDetailActivity.class);
                    intent.putExtra("id", items.get(position).getId());
                    intent.putExtra("position", "" + position);
                    intent.putExtra("type", items.get(position).getType());
                    intent.putExtra("search_key", "");
                    intent.putExtra("categoryName", "");
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                }
            });
            if (items.get(position).getName() != null) {
                holder.productName.setText(items.get(position).getName());
            }
            try {
                // The strike-through flag is added to the existing paint flags so the MRP reads as
                // the crossed-out price.
                holder.mrpText.setPaintFlags(holder.mrpText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                if (!items.get(position).getMrp().equals("")) {
                    // When MRP equals offer price, the crossed-out MRP and the discount labels are
                    // hidden; INVISIBLE keeps the MRP's space in the layout, GONE collapses the
                    // others.
                    if (items.get(position).getMrp().equals(items.get(position).getOPrice())) {
                        holder.mrpText.setVisibility(View.INVISIBLE);
                        holder.offerText.setVisibility(View.GONE);
                        holder.oneText.setVisibility(View.GONE);
                        holder.twoText.setVisibility(View.GONE);
                    } else {
                        holder.mrpText.setVisibility(View.VISIBLE);
                        holder.offerText.setVisibility(View.VISIBLE);
                        holder.oneText.setVisibility(View.VISIBLE);
                        holder.twoText.setVisibility(View.VISIBLE);
                    }
                    double value = Double.parseDouble(items.get(position).getMrp());
                    String formattedYield = String.format("%.2f", value);
                    holder.mrpText.setText(getResources().getString(R.string.Rs) + " " + formattedYield);
                }
            } catch (Exception e) {

            }
            // Discount = 100 − offer/MRP × 100, formatted with Locale.US so it parses back.
            // Example: offer 90, MRP 100 gives "10.00", which is whole and shows "10"; offer 87.5
            // gives "12.50", which rounds to "13".
            if (!items.get(position).getOPrice().equals("") && !items.get(position).getMrp().equals("")) {
                double value1 = Double.parseDouble(items.get(position).getOPrice());
                double value2 = Double.parseDouble(items.get(position).getMrp());
                double value = 100 - (value1 / value2 * 100);
                String formattedYield = String.format(Locale.US, "%.2f", value);
                try {
                    double aa = Double.parseDouble(formattedYield);
                    double bb = Math.floor(aa);
                    int nn = (int) bb;
                    if (aa - nn == 0) {
                        holder.offerText.setText("" + nn);
                    } else {
                        double v = new Double(Double.parseDouble(formattedYield));
                        int roundedValue = (int) Math.round(v);
                        holder.offerText.setText("" + roundedValue);
                    }
                    // The colour uses the floored value, not the displayed one. Example: 4.6 shows
                    // "5" but floors to 4, so it gets colorPrimary; 5.0 and above turn orange1.
                    if (nn > 4) {
                        holder.offerText.setTextColor(getResources().getColor(R.color.orange1));
                        holder.oneText.setTextColor(getResources().getColor(R.color.orange1));
                        holder.twoText.setTextColor(getResources().getColor(R.color.orange1));
                    } else {
                        holder.offerText.setTextColor(getResources().getColor(R.color.colorPrimary));
                        holder.oneText.setTextColor(getResources().getColor(R.color.colorPrimary));
                        holder.twoText.setTextColor(getResources().getColor(R.color.colorPrimary));
                    }

                } catch (Exception ignored) {

                }
            }
            try {
                // Offer price is formatted to two decimals after the R.string.Rs prefix; a value
                // that does not parse leaves the text unchanged.
                if (!items.get(position).getOPrice().equals("")) {
                    double value = Double.parseDouble(items.get(position).getOPrice());
                    String formattedYield = String.format("%.2f", value);
                    holder.offerPriceText.setText(getResources().getString(R.string.Rs) + " " + formattedYield);
                }
            } catch (Exception e) {

            }
            try {
                // OTC items load their product image from AppConfig.IM_PRoduct when one is set and
                // fall back to the pack-form icon. Other types always use the pack-form icon at
                // AppConfig.IM_Icons plus ".png", when a pack form exists.
                if (items.get(position).getType().equals("OTC")) {
                    if (items.get(position).getImgUrl() != null && !items.get(position).getImgUrl().equals("")) {
                        Glide.with(getApplicationContext())
                                .load(AppConfig.IM_PRoduct + items.get(position).getImgUrl())
                                .override(200, 200)
                                .priority(Priority.LOW)
                                .fitCenter()
                                .into(holder.productImage);
                    } else {
                        String qq = AppConfig.IM_Icons + items.get(position).getPackForm() + ".png";
                        Glide.with(getApplicationContext())
                                .load(qq)
                                .override(200, 200)
                                .priority(Priority.LOW)
                                .fitCenter()
                                .into(holder.productImage);
                    }
                } else {
                    if (items.get(position).getPackForm() != null) {
                        String qq = AppConfig.IM_Icons + items.get(position).getPackForm() + ".png";
                        Glide.with(getApplicationContext())
                                .load(qq)
                                .override(200, 200)
                                .priority(Priority.LOW)
                                .fitCenter()
                                .into(holder.productImage);
                    }
                }
            } catch (Exception e) {

            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Holds the card's views, looked up once per created holder.
         */
        public class MyviewHolder extends RecyclerView.ViewHolder {
            TextView productName, mrpText, offerPriceText, offerText, oneText, twoText;
            ImageView productImage;
            CardView rootCard;

            public MyviewHolder(View itemView) {
                super(itemView);

                productImage = (ImageView) itemView.findViewById(R.id.list_image);
                rootCard = (CardView) itemView.findViewById(R.id.horizontal_root_lay);
                productName = (TextView) itemView.findViewById(R.id.product_name);
                mrpText = (TextView) itemView.findViewById(R.id.mrp);
                offerPriceText = (TextView) itemView.findViewById(R.id.offer_price);
                offerText = (TextView) itemView.findViewById(R.id.offer);
                oneText = (TextView) itemView.findViewById(R.id.one);
                twoText = (TextView) itemView.findViewById(R.id.two);
            }
        }
    }


    /**
     * Adds offsets around grid items: each column gets a share of the horizontal spacing, and the
     * rows get vertical spacing.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private final int spanCount;
        private final int spacing;
        private final boolean includeEdge;
        private final int verticalSpacing;

        public GridSpacingItemDecoration(int spanCount, int spacing, int verticalSpacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            // includeEdge is fixed to true, so getItemOffsets always takes the edge-inclusive
            // branch.
            this.includeEdge = true;
            this.verticalSpacing = verticalSpacing; // Set the vertical spacing
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Example with spanCount 20 and spacing 20: position 0 gets left 20, right 1 and top
            // 2; position 5 gets left 15, right 6; position 19 gets left 1, right 20; position 20
            // wraps to column 0 and gets no top offset. Every item gets bottom 2.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = verticalSpacing;
                }
                outRect.bottom = verticalSpacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = verticalSpacing; // item top
                }
            }
        }
    }

    /**
     * Shows a dialog offering the store page for an update.
     */
    private void showUpdateDialog() {
        // This dialog is held in a local variable, so the referral callbacks never show or
        // dismiss it.
        Dialog referralDialog = new Dialog(this);
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Width is the screen width minus 50 px; for example, 1080 gives a 1030 px dialog,
        // centred, with height wrapping its content.
        int width = size.x - 50;

        referralDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        referralDialog.setContentView(R.layout.app_update);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(referralDialog.getWindow().getAttributes());
        layoutParams.width = width;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        referralDialog.getWindow().setAttributes(layoutParams);
        referralDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so back presses and outside taps are ignored; only the store button or
        // the cancel image closes it.
        referralDialog.setCancelable(false);

        Button playStoreButton = referralDialog.findViewById(R.id.play_store);
        ImageView cancel = referralDialog.findViewById(R.id.cancel);

         playStoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                referralDialog.dismiss();
                if (NetworkUtils.isInternetConnected(getApplicationContext())) {
                    // Tries the market: URI first; if no activity can handle it, the store's web
                    // page for this package opens instead. Offline, the dialog still closes and a
                    // Snackbar appears.
                    Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                    }
                } else {
                    Snackbar.make(mainLayout, "No Network Connection!", Snackbar.LENGTH_SHORT).show();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                referralDialog.dismiss();
            }
        });
        referralDialog.show();
    }

    /**
     * Page-change listener whose three methods do nothing.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        }


    /**
     * Configures both sliders the same way: UILoader for images, the indicator at bottom centre,
     * and this activity as click listener. Each gets its page list and starts at page 0. It needs
     * topBannerPages and bottomBannerPages built first, which loadOffers does before calling it.
     */
    private void setupIndicators() {
        // Top Banner Indicator
        IndicatorConfiguration configuration1 = new IndicatorConfiguration.Builder()
                .imageLoader(new UILoader())
                .position(IndicatorConfiguration.IndicatorPosition.Center_Bottom)
                .onPageClickListener(this)
                .build();
        topIndicator.init(configuration1);
        topIndicator.notifyDataChange(topBannerPages);
        topIndicator.setCurrentItem(0);

        // Bottom Banner Indicator
        IndicatorConfiguration configuration2 = new IndicatorConfiguration.Builder()
                .imageLoader(new UILoader())
                .position(IndicatorConfiguration.IndicatorPosition.Center_Bottom)
                .onPageClickListener(this)
                .build();
        bottomIndicator.init(configuration2);
        bottomIndicator.notifyDataChange(bottomBannerPages);
        bottomIndicator.setCurrentItem(0);
    }

    @Override
    public void onPageClick(int position, Page page) {
        String data = page.data;

        if (data.equals("MN_Top")) {
            currentOffers = topBannerOffers;
        } else {
            currentOffers = bottomBannerOffers;
        }
        openOfferPage(position);
    }

    /**
     * Routes a banner tap by the offer's type. Type "0" picks a screen from the tag, compared
     * case-insensitively. Type "1" opens that medicine category. Type "2" opens that doctor
     * speciality once an area is stored. Any other type reuses offerTag from the previous tap,
     * compared case-sensitively.
     */
    private void openOfferPage(int position) {
        if (currentOffers.get(position).getType().equals("0")) {  // navigate by tag

            offerTag = currentOffers.get(position).getTag();

            try {
                if (offerTag != null) {
                    // Tags are lower-cased first, so "Common", "COMMON" and "common" all open
                    // ChooseMedicineActivity2; "invite" and "prescription" need login and send
                    // guests to LoginActivity.
                    if (offerTag.toLowerCase().equals("common")) {

                        Intent cat_intent = new Intent(getApplicationContext(), ChooseMedicineActivity2.class);
                        startActivity(cat_intent);
                        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                    } else if (offerTag.toLowerCase().equals("ayurvedic")) {

                        Intent cat_intent = new Intent(getApplicationContext(), ChooseMedicineActivity.class);
                        cat_intent.putExtra("categoryName", "Ayurvedic");
                        cat_intent.putExtra("search_key", "");
                        startActivity(cat_intent);
                        overridePendingTransition (R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                    } else if (offerTag.toLowerCase().equals("invite")) {

                        if (isLoggedIn) {
                            Intent cat_intent = new Intent(getApplicationContext(), ReferralActivity.class);
                            startActivity(cat_intent);
                            overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                        } else {
                            Intent cat_intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(cat_intent);
                            overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                        }
                    } else if (offerTag.toLowerCase().equals("prescription")) {

                        if (isLoggedIn) {
                            Intent cat_intent = new Intent(getApplicationContext(), CartHostActivity.class);
                            startActivity(cat_intent);
                            overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                        } else {
                            Intent cat_intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(cat_intent);
                            overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                        }
                    } else if (offerTag.toLowerCase().equals("doctors")) {

                        String doctorcat = PrefsHelper.readString(getApplicationContext(), PrefsHelper.Doctor_area, "");
                        if (doctorcat != null) {
                            if (!doctorcat.equals("")) {
                                Intent cat_intent = new Intent(getApplicationContext(), Doctor_New_Search.class);
                                startActivity(cat_intent);
                                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                            } else {
                                Intent intent = new Intent(getApplicationContext(), Area_list.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_bottom_to_top_in, R.anim.slide_bottom_to_top_out);
                            }
                        } else {
                            Intent intent = new Intent(getApplicationContext(), Area_list.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_bottom_to_top_in, R.anim.slide_bottom_to_top_out);
                        }
                    } else if (offerTag.contains("https")) {

                        Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                        intent.putExtra("url", offerTag);
                        intent.putExtra("title", "Terms & Conditions");
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                    } else {
                        Intent cat_intent = new Intent(getApplicationContext(), ChooseMedicineActivity2.class);
                        startActivity(cat_intent);
                        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                    }

                }
            } catch (Exception ignored) {

            }
        } else if (currentOffers.get(position).getType().equals("1")) { // medicine category

            // The tag is stored in offerTag as well, so a later tap of another type reuses it,
            // then it is passed as categoryName.
            offerTag = currentOffers.get(position).getTag();
            Intent intent = new Intent(getApplicationContext(), ChooseMedicineActivity.class);
            intent.putExtra("categoryName", offerTag);
            intent.putExtra("search_key", "");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
        } else if (currentOffers.get(position).getType().equals("2")) { // doctor speciality

            // offerTag is updated only when an area is stored; without one the user picks an area
            // first and the previous tag stays.
            try {
                String doctorcat = PrefsHelper.readString(getApplicationContext(), PrefsHelper.Doctor_area, "");
                if (doctorcat != null) {
                    if (!doctorcat.equals("")) {
                        offerTag = currentOffers.get(position).getTag();

                        Intent intent = new Intent(getApplicationContext(), Doctor_sp.class);
                        intent.putExtra("special", offerTag);
                        intent.putExtra("comming_for", "doctor");
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), Area_list.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_bottom_to_top_in, R.anim.slide_bottom_to_top_out);
                    }
                } else {
                    Intent intent = new Intent(getApplicationContext(), Area_list.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_bottom_to_top_in, R.anim.slide_bottom_to_top_out);
                }
            } catch (Exception ignored) {

            }
        } else { // any other type uses the previously stored tag
            try {
                // Case-sensitive here: "Ayurvedic" matches but "ayurvedic" does not. Example: with
                // no earlier tap, offerTag is "", which matches nothing and has no "https", so
                // ChooseMedicineActivity2 opens.
                if (offerTag.equals("common")) {

                    Intent cat_intent = new Intent(getApplicationContext(), ChooseMedicineActivity2.class);
                    startActivity(cat_intent);
                    overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                } else if (offerTag.equals("Ayurvedic")) {

                    Intent cat_intent = new Intent(getApplicationContext(), ChooseMedicineActivity.class);
                    cat_intent.putExtra("categoryName", "Ayurvedic");
                    cat_intent.putExtra("search_key", "");
                    startActivity(cat_intent);
                    overridePendingTransition (R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                } else if (offerTag.equals("invite")) {

                    if (isLoggedIn) {
                        Intent cat_intent = new Intent(getApplicationContext(), ReferralActivity.class);
                        startActivity(cat_intent);
                        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                    } else {
                        Intent cat_intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(cat_intent);
                        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                    }
                } else if (offerTag.equals("prescription")) {

                    if (isLoggedIn) {
                        Intent cat_intent = new Intent(getApplicationContext(), CartHostActivity.class);
                        startActivity(cat_intent);
                        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                    } else {
                        Intent cat_intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(cat_intent);
                        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                    }
                } else if (offerTag.contains("https")) {

                    Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                    intent.putExtra("url", offerTag);
                    intent.putExtra("title", "Terms & Conditions");
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                } else {
                    Intent cat_intent = new Intent(getApplicationContext(), ChooseMedicineActivity2.class);
                    startActivity(cat_intent);
                    overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                }
            } catch (Exception ignored) {

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ApiUrls.BaseUrl.isEmpty()) {
            if (NetworkUtils.isInternetConnected(getApplicationContext())) {
                fetchBaseConfig();
            } else {
                Snackbar.make(findViewById(android.R.id.content), "No Network Connection!", Snackbar.LENGTH_SHORT).show();
            }
        } else {
            // Login state is re-read because login or logout in another screen changes the
            // preference while this activity is paused.
            isLoggedIn = PrefsHelper.readBoolean(getApplicationContext(), PrefsHelper.KEY_LOGIN, false);
            if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
            }else {
                if (isLoggedIn) {
                    loadMnCash();
                }
                updateCartBadge();
                isLoggedIn = PrefsHelper.readBoolean(getApplicationContext(), PrefsHelper.KEY_LOGIN, false);
                if (isLoggedIn) {

                    if (NetworkUtils.isInternetConnected(getApplicationContext())) {
                        loadOrderStatus();
                    } else {
                        Snackbar.make(mainLayout, "No Network Connection!", Snackbar.LENGTH_SHORT).show();
                    }
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Close the drawer if it's open
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Closing the drawer does not consume the press; the double-press check below still runs.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        // Check if the time since last back press is less than 2 seconds
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
            finish();
        } else {
            Toast.makeText(getBaseContext(), getResources().getString(R.string.press_again_exit) + " !", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    /**
     * Counts rows in the local cart and shows the number on the badge, or hides the badge when the
     * cart is empty or null. The cart button is made visible in every branch, undoing the offline
     * hiding in onCreate. Errors are swallowed, leaving the views as they were.
     */
    private void updateCartBadge() {
        List<Product> cartItems= new ArrayList<>();
        try {
            SQLiteDatabase db = cartDb.getReadableDatabase();
            if (cartDb.getmn_cartList() != null && !cartDb.getmn_cartList().isEmpty()) {
                cartItems=cartDb.getmn_cartList();
                cartCountText="" +cartItems.size();
                // Example: three products give the badge text "3".
                if (cartItems.size()>0) {
                    notifCountView.setVisibility(View.VISIBLE);
                    notifCountView.setText(cartCountText);
                    cartLayout.setVisibility(View.VISIBLE);
                } else {
                    notifCountView.setVisibility(View.GONE);
                    cartLayout.setVisibility(View.VISIBLE);
                }
            } else {
                cartLayout.setVisibility(View.VISIBLE);
                notifCountView.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {}
    }

    /**
     * Uploads the local cart to the server before signing out, then clears local data and restarts
     * this activity. It shows the loading dialog and builds the cart JSON. Any non-403 response is
     * taken as success and empties the cart table. Failures retry while online and logoutRetries
     * is below 3, and are reported with code A207a after that.
     */
    private void logout() {
        logoutRetries++;
        try {
            loadingDialog.show();
        }catch (Exception ignored){}
        String mnCart = "";
        if (cartDb.getmn_cartList() != null && !cartDb.getmn_cartList().isEmpty()) {
            cartItems = cartDb.getmn_cartList();
            List<String> newlist = new ArrayList<String>();
            JSONObject object = new JSONObject();
            // Each product id maps to its quantity as a string, for example {"P1":"2","P7":"1"};
            // an empty or null cart sends an empty string.
            for (int i = 0; i < cartItems.size(); i++) {

                newlist.add(cartItems.get(i).getTallatra_product_id());
                newlist.add(cartItems.get(i).getTallatra_product_itemmrp());
                try {
                    object.put(cartItems.get(i).getTallatra_product_id(), "" + cartItems.get(i).getTallatra_product_qty());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            mnCart = object.toString();
        }
        String userID = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, "");
        // Sent with the literal "DONOTCHECK" as the third argument and without appToken; userID is
        // read before the dialog's preference removals take effect.
        apiService.add_Cart(userID, mnCart, "DONOTCHECK").enqueue(new Callback<AddCartResponse>() {
            @Override
            public void onResponse(Call<AddCartResponse> call, Response<AddCartResponse> response) {
                if (response != null) {
                    if (response.code()!=403) {
                        // Writing "no" stops the next start from pulling this cart back from the
                        // server through syncCartFromServer.
                        PrefsHelper.writeString(getApplicationContext(), PrefsHelper.Log_outOTP, "no");
                        try {
                            if (cartDb.getmn_cartList() != null && !cartDb.getmn_cartList().isEmpty()) {
                                SQLiteDatabase db = cartDb.getWritableDatabase();
                                db.delete("tallatra_cart_items", null, null);
                            }
                        } catch (Exception ignored) {
                        }
                        GAUtils.sendEvent(getApplicationContext(), "Main Page", "Log Out", "carehub");
                        Toast.makeText(getApplicationContext(), "You are successfully logged out", Toast.LENGTH_SHORT).show();
                        // NEW_TASK with CLEAR_TASK removes every activity in the task and starts a
                        // fresh home screen, which reads the cleared login state in its own
                        // onCreate.
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        MainActivity.this.finish();
                        loadingDialog.dismiss();
                        try {
                            loadingDialog.dismiss();
                        } catch (Exception ex) {

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AddCartResponse> call, Throwable t) {
                if (logoutRetries < 3) {
                    if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
                    } else {
                        logout();
                    }
                } else {
                    try {
                        loadingDialog.dismiss();
                    } catch (Exception ex) {

                    }
                    Erroor.Log_error(PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null), "Maipage", call.request() + ", " + t.getCause(), "A207a", "DONOTCHECK", "");
                    try {
                        call.cancel();
                    }catch (Exception ex){

                    }
                }
            }
        });
    }

    /**
     * Copies the server's current cart into the local cart database. It reads the first order info
     * entry's items and stores each with its line total, then refreshes the badge. Failures retry
     * while online and cartRetries is below 3; the third failure hides the badge and is reported
     * with code A207b.
     */
    private void syncCartFromServer() {
        cartRetries++;
        String userID = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, "");
        apiService.current_cart_info(userID, "1", appToken).enqueue(new Callback<OrderResponse2>() {
            @Override
            public void onResponse(Call<OrderResponse2> call, Response<OrderResponse2> response) {
                if (response != null) {
                    if (response.code()!=403) {
                        OrderResponse2 orderResponse = response.body();
                        if (orderResponse != null) {
                            if (orderResponse.getStatus().equals("1") ) {
                                // "no" is written as soon as the status is "1", before the items
                                // are copied, so a parse error below still prevents a repeat sync
                                // on the next start.
                                PrefsHelper.writeString(getApplicationContext(), PrefsHelper.Log_outOTP, "no");
                                try {
                                    orderInfoList = orderResponse.getOrderInfo();
                                    // Only the first order info entry is read; an empty list
                                    // throws and the catch leaves the local cart as it was.
                                    orderCartItems = orderInfoList.get(0).getCartItems();
                                    if (orderCartItems != null) {
                                        for (int i = 0; i < orderCartItems.size(); i++) {
                                            // Line total is amount × quantity, written with
                                            // String.valueOf. Example: amount "45.50" and quantity
                                            // "2" store "91.0". A value that does not parse stops
                                            // the loop for the remaining items.
                                            double itemAmount = Double.parseDouble(orderCartItems.get(i).getItemAmount());
                                            double qty = Double.parseDouble(orderCartItems.get(i).getItemQty());
                                            // An empty image field is stored as "1" in the image
                                            // column; otherwise the server's image value is
                                            // stored. The other columns are the same in both
                                            // calls.
                                            if (orderCartItems.get(i).getItemImage().equals("")) {
                                                cartDb.add_mn_cart(getApplicationContext(), orderCartItems.get(i).getItemMedId(),
                                                        orderCartItems.get(i).getItemID(), orderCartItems.get(i).getItemName(), orderCartItems.get(i).getItemMnf(),
                                                        String.valueOf(orderCartItems.get(i).getItemQty()), orderCartItems.get(i).getItemAmount(), "2",
                                                        orderCartItems.get(i).getItemPackSizeLabel(), "1", String.valueOf(itemAmount * qty),
                                                        String.valueOf(orderCartItems.get(i).getItemPrescriptionRequired()), orderCartItems.get(i).getItemPackForm(),
                                                        orderCartItems.get(i).getItemMRP(), orderCartItems.get(i).getCartMaxQty());
                                            } else {
                                                cartDb.add_mn_cart(getApplicationContext(), orderCartItems.get(i).getItemMedId(),
                                                        orderCartItems.get(i).getItemID(), orderCartItems.get(i).getItemName(), orderCartItems.get(i).getItemMnf(),
                                                        String.valueOf(orderCartItems.get(i).getItemQty()), String.valueOf(orderCartItems.get(i).getItemAmount()), "2",
                                                        orderCartItems.get(i).getItemPackSizeLabel(), orderCartItems.get(i).getItemImage(), String.valueOf(itemAmount * qty),
                                                        String.valueOf(orderCartItems.get(i).getItemPrescriptionRequired()), orderCartItems.get(i).getItemPackForm(),
                                                        orderCartItems.get(i).getItemMRP(), orderCartItems.get(i).getCartMaxQty());
                                            }
                                            // The badge is refreshed after every added item, so it
                                            // ends up showing the local row count once the loop
                                            // finishes.
                                            if (cartDb.getmn_cartList() != null && !cartDb.getmn_cartList().isEmpty()) {
                                                cartItems=cartDb.getmn_cartList();
                                                cartCountText="" +cartItems.size();
                                                if (cartItems.size()>0) {
                                                    notifCountView.setVisibility(View.VISIBLE);
                                                    notifCountView.setText(cartCountText);
                                                } else {
                                                    notifCountView.setVisibility(View.GONE);
                                                }
                                            } else {
                                                notifCountView.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                } catch (Exception ignored) {

                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderResponse2> call, Throwable t) {
                if (cartRetries < 3) {
                    if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
                    } else {
                        syncCartFromServer();
                    }
                } else {
                    try {
                        notifCountView.setVisibility(View.GONE);
                    }catch (Exception ex){}
                    Erroor.Log_error(PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null), "Main_Page", call.request() + ", " + t.getCause(), "A207b", "", "");
                    try {
                        call.cancel();
                    }catch (Exception ex){}
                }

            }
        });
    }

    /**
     * Fetches the user's cash balance, notification count and the content text for the cash
     * screen, showing the drawer progress while it waits. A null cash value shows "0.00". The cash
     * value is also stored in PrefsHelper.BuyerMNcash.
     */
    private void loadMnCash() {
        countRetries++;
        try {
            mnCashProgress.setVisibility(View.VISIBLE);
        }catch (Exception ignored){}
        String userID = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, "");
        apiService.get_count(userID,"1",appToken).enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if (response != null) {
                    if (response.code() != 403) {
                        DataResponse dataResponse = response.body();
                        if (dataResponse != null) {
                            if (dataResponse.getStatus().equals("1") ) {
                                try {
                                    mnCashProgress.setVisibility(View.GONE);
                                } catch (Exception ignored) {
                                }
                                try {
                                    if (dataResponse.getResData().getContent() != null) {
                                        MN_content = dataResponse.getResData().getContent();
                                    }
                                    if (dataResponse.getResData().getMnCash() != null) {
                                        mnCashView.setText("" + dataResponse.getResData().getMnCash());
                                        PrefsHelper.writeString(getApplicationContext(),PrefsHelper.BuyerMNcash,""+dataResponse.getResData().getMnCash());
                                    } else {
                                        mnCashView.setText("0.00");
                                    }
                                    // The request badge is shown only for a non-null, non-empty
                                    // count; otherwise it is hidden.
                                    if (dataResponse.getResData().getNotifyCount() != null && !dataResponse.getResData().getNotifyCount().equals("")) {
                                        requestCountView.setVisibility(View.VISIBLE);
                                        requestCountView.setText("" + dataResponse.getResData().getNotifyCount());
                                    } else {
                                        requestCountView.setVisibility(View.GONE);
                                    }
                                } catch (Exception ignored) {
                                }
                            }else {
                                try {
                                    mnCashProgress.setVisibility(View.GONE);
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                // Below three attempts this only shows a toast when offline and makes no new
                // request; the third failure hides the progress and is reported with code
                // A207Mncash.
                if (countRetries < 3) {
                    if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    try {
                        mnCashProgress.setVisibility(View.GONE);
                    } catch (Exception ignored) {
                    }
                    Erroor.Log_error(PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null), "Aboutus", call.request() + ", " + t.toString(), "A207Mncash", "", "");
                    try {
                        call.cancel();
                    } catch (Exception ignored) {

                    }
                }
            }
        });
    }

    /**
     * Sends the crash details taken from intent extras in onCreate with the user's MnId. The
     * response is ignored, and a failure only cancels the call.
     */
    private void reportError() {
            String userID = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, "");
                    apiService.get_Error(userID,className,brand,device,model,sdk,release,logText).enqueue(new Callback<ErrorLogResponse>() {
                        @Override
                        public void onFailure(Call<ErrorLogResponse> call, Throwable t) {
                            try {
                                call.cancel();
                            }catch (Exception ex){}
                        }

                        @Override
                        public void onResponse(Call<ErrorLogResponse> call, Response<ErrorLogResponse> response) {
                        }
                    });
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_mncash) {
            if (!isLoggedIn) {
               openLoginScreen();
            } else {
                try {
                    drawerLayout.closeDrawers();
                } catch (Exception ignored) {
                }
                GAUtils.sendEvent(getApplicationContext(), "MN Cash", "Click", "Care Hub Cash");
                // Posting with 200 ms lets the drawer begin closing on screen before the next
                // activity starts.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent cashIntent = new Intent(getApplicationContext(), CashActivity.class);
                        cashIntent.putExtra("MN_content", MN_content);
                        startActivity(cashIntent);
                        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                    }
                }, 200);
            }

        } else if (id == R.id.nav_notification) {
            if (!isLoggedIn) {
               openLoginScreen();
            } else {
                try {
                    drawerLayout.closeDrawers();
                } catch (Exception ignored) {
                }
                GAUtils.sendEvent(getApplicationContext(), "MN Noticication", "Click", "Care Hub Notification");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getApplicationContext(), NotificationActivity.class);
                        startActivity(intent);
                        overridePendingTransition (R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                    }
                }, 200);
            }
        } else if (id == R.id.nav_profile) {
            if (!isLoggedIn) {
                openLoginScreen();
            } else {
                try {
                    drawerLayout.closeDrawers();
                } catch (Exception ignored) {
                }
                GAUtils.sendEvent(getApplicationContext(), "MN Profile", "Click", "Care Hub Profile");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getApplicationContext(), ProfileActivity.class);
                        startActivity(intent);
                        overridePendingTransition (R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                    }
                }, 200);
            }
        }else if (id == R.id.nav_reminder) {
            try {
                drawerLayout.closeDrawers();
            } catch (Exception ignored) {
            }
            GAUtils.sendEvent(getApplicationContext(), "MN Blog", "Click", "Care Hub Blog");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                    intent.putExtra("url", AppConfig.blog_url);
                    intent.putExtra("title", "Blogs");
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                }
            }, 200);
        } else if (id == R.id.nav_invite) {
           if (!isLoggedIn) {
               openLoginScreen();
                } else {
                try {
                    drawerLayout.closeDrawers();
                } catch (Exception ignored) {
                }
                GAUtils.sendEvent(getApplicationContext(), "MN Invite", "Click", "Care Hub Invite");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getApplicationContext(), ReferralActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                    }
                }, 200);
            }
        } else if (id == R.id.nav_about) {
            try {
                drawerLayout.closeDrawers();
            } catch (Exception ignored) {
            }
            GAUtils.sendEvent(getApplicationContext(), "MN About Us", "Click", "Care Hub About Us");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getApplicationContext(), AboutUsActivity.class);
                    startActivity(intent);
                    overridePendingTransition (R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                }
            }, 200);
        } else if (id == R.id.nav_faq) {
            try {
                drawerLayout.closeDrawers();
            } catch (Exception ignored) {
            }
            GAUtils.sendEvent(getApplicationContext(), "MN FAQ", "Click", "Care Hub FAQ");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getApplicationContext(), FaqActivity.class);
                    startActivity(intent);
                    overridePendingTransition (R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                }
            }, 200);
        } else if (id == R.id.nav_logout) {
            // Logout and login both need the network check first; offline, only a toast is shown
            // and the drawer stays as it is.
            if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
            } else {
                if (!isLoggedIn) {
                    openLoginScreen();
                } else {
                    GAUtils.sendEvent(getApplicationContext(), "MN Log Out", "Click", "Care Hub Log Out");
                    // Confirming clears the three local prescription tables when they hold rows,
                    // then starts logout(). The preference removals run right after logout()
                    // enqueues its request, before the server answers.
                    new AlertDialog.Builder(this).setIcon(R.drawable.logout).setTitle("Logout CareHub").setMessage("  Are you sure you want to log out ?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                if (cartDb.getpres4list() != null && !cartDb.getpres4list().isEmpty()) {
                                    SQLiteDatabase db = cartDb.getWritableDatabase();
                                    db.delete("tallatra_pres4_items", null, null);
                                }

                                if (cartDb.getpres3list() != null && !cartDb.getpres3list().isEmpty()) {
                                    SQLiteDatabase db = cartDb.getWritableDatabase();
                                    db.delete("tallatra_pres3_items", null, null);
                                }


                                if (cartDb.getpres1list() != null && !cartDb.getpres1list().isEmpty()) {
                                    SQLiteDatabase db = cartDb.getWritableDatabase();
                                    db.delete("tallatra_pres1_items", null, null);
                                }
                            } catch (Exception ex) {


                            }
                            // logout() reads the user id and cart before returning, so removing
                            // the phone, referral, cash, login and address keys afterwards does
                            // not change what it sends.
                            logout();
                            PrefsHelper.removeValue(getApplicationContext(), PrefsHelper.BuyerPhoneNo);
                            PrefsHelper.removeValue(getApplicationContext(), PrefsHelper.BuyerReferralID);
                            PrefsHelper.removeValue(getApplicationContext(), PrefsHelper.BuyerMNcash);
                            PrefsHelper.removeValue(getApplicationContext(), PrefsHelper.KEY_LOGIN);
                            PrefsHelper.removeValue(getApplicationContext(), PrefsHelper.KEY_Dely_Loc);
                            PrefsHelper.removeValue(getApplicationContext(), PrefsHelper.MN_CASH_SELECT_MODE);
                            try {
                                PrefsHelper.removeValue(getApplicationContext(), PrefsHelper.SHIPPINGTYPE);
                                PrefsHelper.removeValue(getApplicationContext(), PrefsHelper.HOME_Name);
                                PrefsHelper.removeValue(getApplicationContext(), PrefsHelper.HOME_ADDR);
                                PrefsHelper.removeValue(getApplicationContext(), PrefsHelper.HOME_AREA);
                                PrefsHelper.removeValue(getApplicationContext(), PrefsHelper.HOME_CITY);
                                PrefsHelper.removeValue(getApplicationContext(), PrefsHelper.HOME_STATE);
                                PrefsHelper.removeValue(getApplicationContext(), PrefsHelper.HOME_COUNTRY);
                                PrefsHelper.removeValue(getApplicationContext(), PrefsHelper.HOME_LAT);
                                PrefsHelper.removeValue(getApplicationContext(), PrefsHelper.HOME_LONG);
                                PrefsHelper.removeValue(getApplicationContext(), PrefsHelper.HOME_PINCODE);
                                PrefsHelper.removeValue(getApplicationContext(), PrefsHelper.Coupon_code);
                            } catch (Exception ignored) {
                            }
                        }


                    }).setNegativeButton("No", null).show();
                }
            }
        }else if (id == R.id.nav_rate_us) {
            // Rate-us opens the store page for this package after the drawer starts closing,
            // falling back to the web page URL when no store app handles market: links.
            GAUtils.sendEvent(getApplicationContext(), "Main Page", "Click", "http://play.google.com/store/apps/details?id=com.carehub.app");
            try {
                drawerLayout.closeDrawers();
            } catch (Exception ignored) {
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                    }
                }
            }, 200);
        } else if (id == R.id.nav_offer) {
            try {
                drawerLayout.closeDrawers();
            } catch (Exception ignored) {
            }
            GAUtils.sendEvent(getApplicationContext(), "MN Offer", "Click", "Offer");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getApplicationContext(), OffersListActivity.class);
                    startActivity(intent);
                    overridePendingTransition (R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                }
            }, 200);
        } else if (id == R.id.nav_order) {
            if (!isLoggedIn) {
                openLoginScreen();
            } else {
                try {
                    drawerLayout.closeDrawers();
                } catch (Exception ignored) {
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getApplicationContext(), MyOrdersActivity.class);
                        startActivity(intent);
                        overridePendingTransition (R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                    }
                }, 200);
            }
        }
        // Runs for every item, including ones that started the login screen without closing the
        // drawer first.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Opens LoginActivity with a fixed page_comming extra, used by every drawer item that needs a
     * logged-in user.
     */
    private void openLoginScreen() {
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        intent.putExtra("page_comming","MNCc_207");
        startActivity(intent);
        overridePendingTransition (R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
    }

    /**
     * Searches products by searchKey and shows them in the dialog's result list through a
     * Voice_adapter. It hides the recent list and shows progress while waiting. Without status
     * "1", a body or a non-403 code, the results are hidden and "No Result Found" is shown for a
     * non-empty key. Below three attempts, a failure only shows a toast when offline; the third
     * failure is reported with code A207d and the search key.
     */
    private void searchProducts() {
        searchRetries++;
        recentSearchList.setVisibility(View.GONE);
        try {
            searchProgress.setVisibility(View.VISIBLE);
        }catch (Exception ignored){}
        // A new empty list is set before the request, so a result click during the wait finds no
        // entries.
        searchMedicines = new ArrayList<>();
        GAUtils.sendEvent(getApplicationContext(), "All", "Search", searchKey);
        apiService.ProductsList("", searchKey,appToken).enqueue(new Callback<ProductListResponse>() {
            @Override
            public void onResponse(Call<ProductListResponse> call, Response<ProductListResponse> response) {
                if (response != null) {
                    if (response.code()!=403) {
                        ProductListResponse productListResponse = response.body();
                        if (productListResponse != null) {
                            // The mic button returns whenever a body arrives, after
                            // afterTextChanged hid it for keys of three or more characters.
                            micButton.setVisibility(View.VISIBLE);
                            boolean status = productListResponse.getStatus().equals("1");
                            try {
                                if (status) {
                                    searchMedicines = productListResponse.getResData();
                                    // The adapter is built over searchMedicines itself, so
                                    // positions in the list view line up with searchMedicines for
                                    // the result click handler.
                                    searchAdapter = new Voice_adapter(getApplicationContext(), R.layout.chooseyour_medicine, R.id.cart_count, R.id.medicine_company, searchMedicines);
                                    searchResultList.setVisibility(View.VISIBLE);
                                    searchAdapter = new Voice_adapter(getApplicationContext(), R.layout.chooseyour_medicine, R.id.cart_count, R.id.medicine_company, searchMedicines);
                                    searchResultList.setAdapter(searchAdapter);
                                    searchProgress.setVisibility(View.GONE);
                                    emptyText.setVisibility(View.GONE);
                                } else {
                                    searchResultList.setVisibility(View.GONE);
                                    searchProgress.setVisibility(View.GONE);
                                    // The "No Result Found" text becomes visible only for a
                                    // non-empty key, although its text is set in every case.
                                    if (!searchKey.isEmpty()) {
                                        emptyText.setVisibility(View.VISIBLE);
                                    }
                                    emptyText.setText("No Result Found");
                                }
                            } catch (Exception ignored) {
                            }
                        } else {
                            try {
                                searchResultList.setVisibility(View.GONE);
                                searchProgress.setVisibility(View.GONE);
                                if (!searchKey.isEmpty()) {
                                    emptyText.setVisibility(View.VISIBLE);
                                }
                                emptyText.setText("No Result Found");
                            } catch (Exception ignored) {
                            }
                        }
                    }else {
                        try {
                            searchResultList.setVisibility(View.GONE);
                            searchProgress.setVisibility(View.GONE);
                            if (!searchKey.isEmpty()) {
                                emptyText.setVisibility(View.VISIBLE);
                            }
                            emptyText.setText("No Result Found");
                        } catch (Exception ignored) {
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ProductListResponse> call, Throwable t) {
                if (searchRetries < 3) {
                    if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    try {
                        searchProgress.setVisibility(View.GONE);
                        if (!searchKey.isEmpty()) {
                            emptyText.setVisibility(View.VISIBLE);
                        }
                        emptyText.setText("No Result Found");
                    } catch (Exception ignored) {
                    }
                    // The keyboard is hidden on final failure so the user can see the empty-result
                    // message.
                    hideKeyboard();
                    Erroor.Log_error(PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null), "Main_Page", call.request() + ", " + t.getCause(), "A207d", searchKey + " Search key", "");
                    try {
                        call.cancel();
                    } catch (Exception ignored) {

                    }
                }
            }
        });
    }

    /**
     * Posts to the UI thread, so it can be called from any thread, and hides the keyboard for
     * whichever view has focus; with no focused view it does nothing.
     */
    private void hideKeyboard() {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    View view = getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Takes the NavigationView's first child as its NavigationMenuView and turns off its vertical
     * scrollbar; a null view at either step is skipped.
     */
    private void hideMenuScrollbar(NavigationView nav) {
        if (nav != null) {
            NavigationMenuView menuView = (NavigationMenuView) nav.getChildAt(0);
            if (menuView != null) {
                menuView.setVerticalScrollBarEnabled(false);
            }
        }
    }

    /**
     * Builds the referral dialog into the referralDialog field, so submitReferralCode's callbacks
     * can dismiss or re-show it. It is cancelable, sized to the screen width minus 50 px, and
     * shows the reward from verifyPhone. Submit sends the typed code, and skip hides the dialog.
     */
    private void showReferralDialog() {

        referralDialog = new Dialog(this);
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x - 50;

        referralDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        referralDialog.setContentView(R.layout.refferal);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(referralDialog.getWindow().getAttributes());
        layoutParams.width = width;
        layoutParams .height = WindowManager.LayoutParams.WRAP_CONTENT ;
        layoutParams.gravity = Gravity.CENTER;
         referralDialog.getWindow().setAttributes(layoutParams);
        referralDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        referralDialog.setCancelable(true);

        Button submitButtton = referralDialog.findViewById(R.id.sumit_referral);
        Button skipButton= referralDialog.findViewById(R.id.skip_referral);
        TextView amountRef = referralDialog.findViewById(R.id.referal_amount);
        // The code field is kept as a field because submitReferralCode, which is called again on
        // retries, reads its text.
        referralCodeEdit= referralDialog.findViewById(R.id.referral_code);
        submitButtton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays shown while submitReferralCode shows the loading dialog on top
                // of it.
                referralDialog.show();
                submitReferralCode();
            }
        });

        String asd=""+referralAmount;
        // Example: a referralAmount of "50" gives "Enter Referral code & earn " followed by the
        // R.string.Rs text, a space and 50.
        amountRef.setText("Enter Referral code & earn "+getResources().getString(R.string.Rs)+" "+asd);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide keeps the dialog object, so submitReferralCode's failure paths can show the
                // same dialog again.
                referralDialog.hide();
            }
        });
        referralDialog.show();

    }

    /**
     * Sends the typed referral code for the user with the loading dialog shown. On status "1" both
     * dialogs close, the server message is shown and cash is reloaded. Otherwise the referral
     * dialog stays or returns for another try. Failures retry while online and referralRetries is
     * below 3; the third failure is reported with code A207e.
     */
    private void submitReferralCode() {
        referralRetries++;
        loadingDialog.show();
        String userID = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, "");
        apiService.referral_code(userID,referralCodeEdit.getText().toString()).enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                if (response != null) {
                    if (response.code()!=403) {
                        BasicResponse basicResponse = response.body();
                        if (basicResponse != null) {
                            if (basicResponse.getStatus().equals("1")) {
                                try {
                                    referralDialog.dismiss();
                                    loadingDialog.dismiss();
                                } catch (Exception ignored) {
                                }
                                String refmsg=basicResponse.getMessage();
                                if (refmsg.contains("RS."))
                                {
                                    String n=basicResponse.getMessage().replace("RS.","\u20B9 ");
                                    Toast.makeText(getApplicationContext(), "" + n, Toast.LENGTH_LONG).show();

                                }else{
                                    Toast.makeText(getApplicationContext(), "" + refmsg, Toast.LENGTH_LONG).show();

                                }

                                if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                                    Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                                } else {
                                    // The cash balance is reloaded so the drawer shows the
                                    // credited amount.
                                    loadMnCash();
                                }
                            } else {
                                try {
                                    referralDialog.show();
                                    loadingDialog.dismiss();
                                } catch (Exception ignored) {
                                }
                                Toast.makeText(getApplicationContext(), "" + basicResponse.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            try {
                                referralDialog.show();
                                loadingDialog.dismiss();
                            } catch (Exception ignored) {
                            }
                        }
                    }else {
                        try {
                            referralDialog.show();
                            loadingDialog.dismiss();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                // Offline, the loading dialog is dismissed so the user is not left waiting;
                // online, the same code is sent again.
                if (referralRetries < 3) {
                    if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
                        try {
                            loadingDialog.dismiss();
                        } catch (Exception ignored) {
                        }
                    } else {
                        submitReferralCode();
                    }
                } else {
                    try {
                        loadingDialog.dismiss();
                        referralDialog.show();
                    } catch (Exception ignored) {
                    }
                    Erroor.Log_error(PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null), "Main_Page", call.request() + ", " + t.getCause(), "A207e", searchKey + " Search key", "");
                    try {
                        call.cancel();
                    } catch (Exception ignored) {
                    }
                }
            }
        });
    }

    /**
     * Checks the phone verification for a first login. On status "1" it writes First_Login "no".
     * When an amount is present it also stores the reward, writes PhoneVerification "yes" and
     * shows the referral dialog. Failures retry while online and verifyRetries is below 3; the
     * third failure is reported with code A207h.
     */
    private void verifyPhone() {
        verifyRetries++;
        String userID = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, "");
        apiService.Phone_verified(userID).enqueue(new Callback<AmountResponse>() {
            @Override
            public void onResponse(Call<AmountResponse> call, Response<AmountResponse> response) {
                if (response != null) {
                    if (response.code()!=403) {
                        AmountResponse amountResponse = response.body();
                        if (amountResponse != null) {
                            if (amountResponse.getStatus().equals("1")) {
                                // Written before the amount check, so even a response without an
                                // amount stops verifyPhone from running on later starts.
                                PrefsHelper.writeString(getApplicationContext(), PrefsHelper.First_Login, "no");
                                try {
                                    if (amountResponse.getAmount() != null) {
                                        referralAmount = "" + amountResponse.getAmount();
                                        PrefsHelper.writeString(getApplicationContext(), PrefsHelper.PhoneVerification, "yes");
                                        showReferralDialog();

                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AmountResponse> call, Throwable t) {
                if (verifyRetries < 3) {
                    if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
                    } else {
                        verifyPhone();
                    }
                } else {
                    Erroor.Log_error(PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null), "Main_Page", call.request() + ", " + t.getCause(), "A207h", searchKey + " Search key", "");
                    try {
                        call.cancel();
                    } catch (Exception ignored) {
                    }
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        MultiDex.install(getBaseContext());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Loads banner offers and fills both sliders. The top banner list feeds topBannerOffers and
     * "MN_Top" pages, and the image list feeds bottomBannerOffers and "MN_Bottom" pages.
     * setupIndicators runs after a status "1" response. Failures retry without a network check
     * until offerRetryCount reaches 3, then the call is cancelled.
     */
    private void loadOffers() {
        offerRetryCount++;
        try {
            // Page lists are rebuilt on every attempt, while the offer lists are appended to.
            topBannerPages = new ArrayList<>();
            bottomBannerPages = new ArrayList<>();
            apiService.getOfferimage().enqueue(new Callback<OffersResponse>() {
                @Override
                public void onResponse(Call<OffersResponse> call, Response<OffersResponse> response) {
                    if (response != null) {
                        if (response.code()!=403) {
                            OffersResponse basicResponse = response.body();
                            if (basicResponse != null) {
                                if (basicResponse.getStatus().equals("1")) {
                                    try {
                                        offersImages = basicResponse.getOffersImage();
                                        offersTopBanner = basicResponse.getOffersTopBanner();
                                        try {
                                            if (offersTopBanner != null) {
                                                for (int i = 0; i < offersTopBanner.size(); i++) {
                                                    // The offer keeps day, url, tag and the type as a
                                                    // string, because openOfferPage compares types with
                                                    // "0", "1" and "2".
                                                    Offer_image offer_image = new Offer_image(offersTopBanner.get(i).getDay(), offersTopBanner.get(i).getUrl(), offersTopBanner.get(i).getTag(), "" + offersTopBanner.get(i).getType());
                                                    topBannerOffers.add(offer_image);
                                                    // The "MN_Top" data is what onPageClick checks to
                                                    // choose topBannerOffers.
                                                    Page topPage = new Page("MN_Top", offersTopBanner.get(i).getUrl(), MainActivity.this);
                                                    topBannerPages.add(topPage);
                                                }
                                            }
                                        } catch (Exception ex) {
                                        }
                                        if (offersImages != null) {
                                            for (int i = 0; i < offersImages.size(); i++) {
                                                Offer_image offer_image = new Offer_image(offersImages.get(i).getDay(), offersImages.get(i).getUrl(), offersImages.get(i).getTag(), "" + offersImages.get(i).getType());
                                                bottomBannerOffers.add(offer_image);
                                                Page bottompage = new Page("MN_Bottom", offersImages.get(i).getUrl(), MainActivity.this);
                                                bottomBannerPages.add(bottompage);
                                            }
                                        }
                                    } catch (Exception ex) {
                                    }

                                    // Runs for any status "1" response, so an empty or failed list
                                    // still initialises both indicators, with empty page lists.
                                    setupIndicators();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<OffersResponse> call, Throwable t) {
                    if (offerRetryCount < 3) {
                        loadOffers();
                    } else {
                        try {
                            call.cancel();
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Fetches the buyer's latest order and appointment and fills the two home cards. It stores
     * buyerId for the track-order click and lastOrderId when present. When the status is not "1",
     * there is no body or the code is 403, both cards and the track text are hidden; a failure
     * only cancels the call.
     */
    private void loadOrderStatus() {
        buyerId=PrefsHelper.readString(getApplicationContext(),PrefsHelper.MnId,"");
        apiService.getOrder_Status(buyerId,appToken).enqueue(new Callback<OrderDetails>() {
            @Override
            public void onResponse(Call<OrderDetails> call, Response<OrderDetails> response) {
                if (response != null) {
                    if (response.code()!=403) {
                        OrderDetails orderDetails = response.body();
                        if (orderDetails != null) {
                            if (orderDetails.getStatus().equals("1")) {
                                try {
                                    // A non-null getOrderID shows the order card and track text
                                    // and fills the amount text view with that value; a null hides
                                    // the card.
                                    if (orderDetails.getOrderID() != null) {
                                        orderCard.setVisibility(View.VISIBLE);
                                        orderTrackText.setVisibility(View.VISIBLE);
                                        orderAmountText.setText("" + orderDetails.getOrderID());
                                    } else {
                                        orderCard.setVisibility(View.GONE);
                                    }
                                    if (orderDetails.getOrderMesage() != null) {
                                        orderMsgText.setText("" + orderDetails.getOrderMesage());
                                    } else {
                                        orderMsgText.setText("");
                                    }
                                    if (orderDetails.getOrderId() != null) {
                                        lastOrderId = "" + orderDetails.getOrderId();
                                    }

                                } catch (Exception ignored) {
                                    orderTrackText.setVisibility(View.GONE);
                                    orderCard.setVisibility(View.GONE);
                                }
                                // A non-null booking id shows the appointment card; its message is
                                // updated only when non-null.
                                if (orderDetails.getBookID() != null) {
                                    appointmentCard.setVisibility(View.VISIBLE);
                                    appointmentIdText.setText(orderDetails.getBookID());
                                    if (orderDetails.getBookMessage() != null) {
                                        appointmentMsgText.setText(orderDetails.getBookMessage());
                                    }
                                } else {
                                    appointmentCard.setVisibility(View.GONE);
                                }
                            } else {
                                orderTrackText.setVisibility(View.GONE);
                                orderCard.setVisibility(View.GONE);
                                appointmentCard.setVisibility(View.GONE);
                            }
                        } else {
                            orderTrackText.setVisibility(View.GONE);
                            orderCard.setVisibility(View.GONE);
                            appointmentCard.setVisibility(View.GONE);
                        }
                    }else{
                        orderTrackText.setVisibility(View.GONE);
                        orderCard.setVisibility(View.GONE);
                        appointmentCard.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderDetails> call, Throwable t) {
                try {
                    call.cancel();
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Fetches the server config that holds every base URL, stores them in the ApiUrls and
     * AppConfig static fields, and restarts this activity so the next onCreate finds BaseUrl set.
     * apiService_base doubles as an in-flight marker: it stays non-null after any response and is
     * cleared only in onFailure.
     */
    private void fetchBaseConfig() {
        // onCreate and onResume both come here: one call at a time
        if (apiService_base != null) return;
        try {
            // Building the base client can throw; the activity then finishes, since nothing works
            // without the config.
            apiService_base = RetrofitClients.getBase().create(TallaTraApi.class);

        } catch (Exception e) {
            finish();
            return;
        }
        App_Update app = new App_Update();
        // Sends App_Update.MN_Da as the token, which onCreate sets before it calls this method.
        String token = app.MN_Da;
        apiService_base.api_confic(token).enqueue(new Callback<Base_>() {
            @Override
            public void onResponse(Call<Base_> call, Response<Base_> response) {
                if (response != null) {
                    if (response.code()!=403) {
                        Base_ respons = response.body();
                        // Writing "1".equals avoids a NullPointerException when the status is
                        // null; only a non-null body with status "1" stores URLs and restarts.
                        if (respons != null && "1".equals(respons.getStatus())) {
                            // Every URL is built from getBasePath plus a suffix, for example
                            // SubUrl = base path + getBaseUser. Screens that read these fields get
                            // the updated values from here on.
                            ApiUrls.BaseUrl = respons.getBasePath();
                            ApiUrls.Base_doc = respons.getBasePath() + respons.getBaseDoctor();
                            ApiUrls.IMG_BaseUrl = respons.getBasePath();
                            ApiUrls.SubUrl = respons.getBasePath() + respons.getBaseUser();
                            AppConfig.IM_PRoduct = respons.getBasePath() + respons.getImProduct();
                            AppConfig.IM_Orders = respons.getBasePath() + respons.getImOrders();
                            AppConfig.IM_Icons = respons.getBasePath() + respons.getImIcons();
                            AppConfig.IM_Coupons = respons.getBasePath() + respons.getImCoupons();
                            AppConfig.IM_ORGIN = respons.getBasePath() + respons.getImCategory();
                            AppConfig.doc_terms_url = respons.getDocTermsUrl();
                            AppConfig.terms_url = respons.getTermsUrl();
                            AppConfig.paytm_checksum = respons.getPaytmChecksum();
                            AppConfig.paytm_verifychecksum = respons.getPaytmVerifychecksum();
                            AppConfig.logo_app_payment = respons.getLogoAppPayment();
                            AppConfig.empty_dr_search = respons.getEmptyDrSearch();
                            AppConfig.clinic_empty = respons.getClinicEmpty();
                            AppConfig.dr_bg = respons.getDrBg();
                            AppConfig.doctor_image = respons.getDoctorImage();
                            AppConfig.specialities_url = respons.getSpecialitiesUrl();
                            AppConfig.blog_url=respons.getBlog_url();
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            // Extras are copied to the new instance, so crash-report data given to
                            // the first launch still reaches reportError after the restart.
                            if (getIntent().getExtras() != null) intent.putExtras(getIntent().getExtras());
                            startActivity(intent);
                            MainActivity.this.finish();
                        }
                    }else {
                        // A 403 is reported under the "Splash_screen" name with code A224; the
                        // activity stays on the loading state.
                        Erroor.Log_error(PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null), "Splash_screen", call.request() + ", Server Error 403", "A224", " Search Main API", "");
                    }

                }
                // Runs after every response, whatever its outcome, and adds an offline toast when
                // the connection has dropped meanwhile.
                if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Base_> call, Throwable t) {
                // Clearing the field lets the next onResume start a new config request.
                apiService_base = null;
                try {
                    call.cancel();
                } catch (Exception ignored) {
                }
            }
        });
    }

    private TallaTraApi apiService_base;

    /**
     * Fetches trending products for the horizontal list. On status "1" it shows the trending row,
     * sets the adapter when data exists and sets the title when one is sent. Any other result
     * hides the row, and a failure only cancels the call.
     */
    private void loadTopProducts() {
        topProducts=new ArrayList<>();
        apiService.Top_ProductsList("1",appToken).enqueue(new Callback<ProductListResponse>() {
            @Override
            public void onResponse(Call<ProductListResponse> call, Response<ProductListResponse> response) {
                if (response != null) {
                    if (response.code()!=403) {
                        ProductListResponse productListResponse = response.body();
                        if (productListResponse != null) {
                            if (productListResponse.getStatus().equals("1")) {
                                if (productListResponse.getResData()!=null)
                                {
                                    trendingLayout.setVisibility(View.VISIBLE);
                                    topProducts = productListResponse.getResData();
                                    sponsoredAdapter = new Sponsored_Recycler_adapter(getApplicationContext(), topProducts);
                                    sponsoredRecycler.setAdapter(sponsoredAdapter);
                                }
                                if (productListResponse.getTop_pro_title()!=null)
                                {
                                    trendingText.setText(productListResponse.getTop_pro_title());
                                }
                            }else{
                                trendingLayout.setVisibility(View.GONE);

                            }
                        }else{
                            trendingLayout.setVisibility(View.GONE);
                        }
                    }else{
                        trendingLayout.setVisibility(View.GONE);
                    }
                }

            }


            @Override
            public void onFailure(Call<ProductListResponse> call, Throwable t) {
                try {
                    call.cancel();
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Builds a full-screen search dialog each time it is called and rebinds the search view fields
     * to it. The recent-search list comes from SharedPreference under the keys "TAKEOFFANDROID"
     * and "Countries". Typing three or more characters runs searchProducts 600 ms after the last
     * keystroke, and a result tap saves the product name to the recent list. The keyboard's search
     * action opens the full list screen instead.
     */
    public void loadToolBarSearch() {

        ArrayList<String> dummyList = new ArrayList<>();
        ArrayList<String> searchLists = SharedPreference.loadList(this, "TAKEOFFANDROID", "Countries");
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.view_toolbar_search, null);
        LinearLayout searchParent = (LinearLayout) dialoglayout.findViewById(R.id.parent_toolbar_search);
        ImageView imgback = (ImageView) dialoglayout.findViewById(R.id.img_tool_back);
        searchEdit = (EditText) dialoglayout.findViewById(R.id.edt_tool_search);
        micButton = dialoglayout.findViewById(R.id.img_tool_mic);
        searchProgress = dialoglayout.findViewById(R.id.progress_main);
        searchResultList = dialoglayout.findViewById(R.id.list_search);
        recentSearchList = dialoglayout.findViewById(R.id.list_preparences);
        emptyText = dialoglayout.findViewById(R.id.txt_empty);
        // Sets the result list's height from its children, before any adapter is attached.
        Utils.setListViewHeightBasedOnChildren(searchResultList);
        searchEdit.setHint("Search your medicines");
        recentSearchList.setVisibility(View.VISIBLE);
        Dialog dialogsearch = new Dialog(this, R.style.MaterialSearch);
        dialogsearch.setContentView(dialoglayout);
        dialogsearch.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogsearch.getWindow().setGravity(Gravity.BOTTOM);
        dialogsearch.show();
        // Keeps the soft keyboard open while the dialog is up; the scroll listener and back button
        // below switch it to hidden.
        dialogsearch.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // A missing or empty saved list is replaced by an empty list, so the adapter always gets a
        // non-null list.
        if (searchLists == null || searchLists.size() <= 0) {
            searchLists = dummyList;
        }
        SearchAdapter arrayAdapter = new SearchAdapter(this, searchLists, false);
        searchResultList.setVisibility(View.GONE);
        recentSearchList.setAdapter(arrayAdapter);
        // Tapping a recent search opens ChooseMedicineActivity with that text as search_key; the
        // event logs the current box text, not the tapped one.
        recentSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String text = String.valueOf(parent.getItemAtPosition(position));
                GAUtils.sendEvent(getApplicationContext(), "Main page List", "Search", searchEdit.getText().toString());
                Intent intent = new Intent(getApplicationContext(), ChooseMedicineActivity.class);
                intent.putExtra("search_key", text.toString());
                intent.putExtra("categoryName", "");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                searchResultList.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchResultList.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
                // Under three characters the recent list comes back, since no search runs for that
                // length.
                if (s.length() < 3) {
                    recentSearchList.setVisibility(View.VISIBLE);
                }
                // Cancelling here, before afterTextChanged schedules its task, means only the
                // newest keystroke's task can run.
                if (timer != null) {
                    timer.cancel();
                }
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Example: "pa" shows the recent list and the mic; "par" hides the mic, and if no
                // keystroke follows within 600 ms a search for "par" runs.
                if (editable.length() < 3) {
                    recentSearchList.setVisibility(View.VISIBLE);
                    micButton.setVisibility(View.VISIBLE);
                } else {
                    micButton.setVisibility(View.GONE);
                }
                // debounce: search 600 ms after the last keystroke
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The text is read when the task fires, not when it was scheduled,
                                // so searchKey holds the final typed value.
                                searchKey = searchEdit.getText().toString();
                                // Searches only for three or more characters and only when online;
                                // shorter text hides results and the empty message.
                                if (editable.length() > 2) {
                                    searchProgress.setVisibility(View.VISIBLE);
                                    searchResultList.setVisibility(View.GONE);
                                    if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                                        Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                                    } else {
                                        searchProducts();
                                        GAUtils.sendEvent(getApplicationContext(), "Main Search", "Search", editable.toString());
                                    }
                                } else {
                                    searchResultList.setVisibility(View.GONE);
                                    emptyText.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }, 600);

            }
        });
        searchResultList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll of the results hides the keyboard, and both the activity and dialog
                // windows are set to keep it hidden.
                hideKeyboard();
                try {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                } catch (Exception exe) {
                }
                try {
                    dialogsearch.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                } catch (Exception ex) {
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // The tapped name goes into the recent list before the detail screen opens, and
                // position indexes searchMedicines, which backs the result adapter.
                SharedPreference.addList(MainActivity.this, "TAKEOFFANDROID", "Countries", "" + searchMedicines.get(position).getName());
                GAUtils.sendEvent(getApplicationContext(), "Main Search", "Click", searchMedicines.get(position).getName());
                Intent intent = new Intent(MainActivity.this, ProductDetailActivity.class);
                intent.putExtra("id", searchMedicines.get(position).getId());
                intent.putExtra("position", "" + position);
                intent.putExtra("type",""+searchMedicines.get(position).getType());
                intent.putExtra("search_key", searchEdit.getText().toString());
                intent.putExtra("categoryName", "");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action opens ChooseMedicineActivity with the full box text
                // and returns true to consume the action; other actions return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        GAUtils.sendEvent(getApplicationContext(), "Main page List", "Search", searchEdit.getText().toString());
                        Intent intent = new Intent(getApplicationContext(), ChooseMedicineActivity.class);
                        intent.putExtra("search_key", searchEdit.getText().toString());
                        intent.putExtra("categoryName", "");
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                        return true;

                    } catch (Exception ignored) {
                    }
                }
                return false;
            }
        });
        // Back hides the keyboard setting, then dismisses the dialog; the search view fields still
        // point at its views.
        imgback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                } catch (Exception exe) {
                }
                dialogsearch.dismiss();
            }
        });
        micButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clearing the box fires the text watcher, which shows the recent list; it is
                // hidden again right after, while the recogniser starts.
                searchEdit.setText("");
                searchResultList.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
                recentSearchList.setVisibility(View.GONE);
                startVoiceSearch();
            }
        });
    }
    /**
     * Starts the speech recogniser with the free-form model, the device's default language tag and
     * the R.string.speech_prompt text. The result comes back through onActivityResult under code
     * 100, and a device with no recogniser gets a toast.
     */
    private void startVoiceSearch() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);


        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());


        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));


        try {
            startActivityForResult(intent, speechRequestCode);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 100: {
                if (resultCode == RESULT_OK && data != null) {

                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // setText also fires the text watcher, so for three or more characters a
                    // second delayed search is scheduled 600 ms later besides the direct call
                    // below.
                    searchEdit.setText("" + result.get(0));
                    searchKey = "" + result.get(0);
                    if (NetworkUtils.isInternetConnected(getApplicationContext())) {
                        searchProducts();
                        GAUtils.sendEvent(getApplicationContext(), "Choose Your Medicine", "Click", "" + result.get(0));
                    }else{
                        Toast.makeText(getApplicationContext(),"No Network Connection!",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }

        }
    }
}
