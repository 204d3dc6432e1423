/*
 * Shows one order's details, built almost entirely from values passed in the launching Intent.
 * onCreate reads the extras, remaps orderStatus, then picks one of many status-and-type branches
 * that set layout visibility, progress animations and date labels, before it fills in amounts, the
 * address and the item lists. After that setup, three requests run: loadCmsPages fills contactUrl,
 * loadTracking fills the courier section, and loadOrderHistory labels statusButton and sets
 * payNowButton. statusButton's click handler acts on its current label text, so it depends on that
 * history response. One loadingDialog is shared by the CMS, history and cancel flows.
 */
package tallatra.com.address;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import tallatra.com.R;
import tallatra.com.med_v_7_2.App_Update;
import tallatra.com.med_v_7_2.Erroor;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.adapter.OrderDetailsAdapter;
import tallatra.com.adapter.VoiceRecordingAdapter;
import tallatra.com.adapter.PrescriptionAdapter2;
import tallatra.com.util.PrefsHelper;
import tallatra.com.crash.CrashReportHandler;
import tallatra.com.medc_12.CartDatabase;
import tallatra.com.medc_13.AppConfig;
import tallatra.com.medc_13.WrapContentListView;
import tallatra.com.orders2.ShippingAddress;
import tallatra.com.orders2.CartItem;
import tallatra.com.orders2.PrescriptionFile;
import tallatra.com.orders2.RefundCartItem;
import tallatra.com.order.model.AudioFile;
import tallatra.com.model.StaticPageInfo;
import tallatra.com.model.StaticPageResponse;
import tallatra.com.model.MessageResponse;
import tallatra.com.model.TicketListResponse;
import tallatra.com.tracking.model.OrderTrackingResponse;
import tallatra.com.tracking.model.ShipmentTrackActivity;
import tallatra.com.medc_24.other_track.Other_tracking_adapter;
import tallatra.com.medc_24.other_track.TrackingHistory;
import tallatra.com.cart.GAUtils;
import tallatra.com.cart.CartActivity;
import tallatra.com.network.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity whose state is a large set of String fields copied from Intent extras in onCreate.
 * After onCreate returns, only network callbacks and click handlers change the view again.
 */
public class OrderDetailsActivity2 extends AppCompatActivity {
    /**
     * Public static handle assigned to the current instance in onCreate. Nothing in this class
     * clears it, so it keeps referring to the most recently created instance.
     */
    public static Activity order_details;
    private TextView dateText;
    private TextView shippingAreaText;
    private TextView orderIdText;
    private TextView pastOrderIdText;
    private TextView totalText;
    private TextView subTotalText;
    private TextView deliveryCostText;
    private TextView scheduledLabel;
    private WrapContentListView orderItemsList;
    private WrapContentListView prescriptionImageList;
    private WrapContentListView voiceList;
    ScrollView scrollView;
    private LinearLayout pastCancelledLay;
    private LinearLayout statusLay;
    private View statusView;
    private LinearLayout deliveryLay;
    private LinearLayout mnCashLay;
    private LinearLayout discountLay;
    private LinearLayout cashbackLay;
    private LinearLayout refundLay;
    private Resources resources;
    private Drawable progressDrawable;
    private ProgressBar progressBar;
    private TextView confirmedText;
    private TextView dispatchedText;
    private TextView cancelledOnText;
    private TextView cancelText;
    private ImageView confirmedImage;
    private ImageView dispatchedImage;
    private ImageView openImage;
    private TextView refundNextText;
    private LinearLayout cancelOrderLay;
    private LinearLayout ongoingLay;
    private LinearLayout pastLay;
    private LinearLayout codChargeLay;
    private LinearLayout ongoingOrderLay;
    private LinearLayout pickScheduleLay;
    private TextView officeText;
    private TextView usernameText;
    private TextView numberText;
    private TextView streetText;
    private TextView pincodeText;
    private TextView mnCashText;
    private TextView discountText;
    private TextView paymentModeText;
    private TextView cashbackCodeText;
    private TextView cashbackAmountText;
    private TextView refundDateText;
    private TextView refundAmountText;
    private LinearLayout cardPrescriptionLay;
    private LinearLayout cardVoiceLay;
    private LinearLayout verifiedLay;
    private LinearLayout pastSuccessLay;
    private ImageView medicineImage;
    /**
     * Retrofit service created in onCreate before any request is made. The cancel flow,
     * loadTracking, loadOrderHistory and loadCmsPages all enqueue calls on it, so it must be
     * assigned before any of them runs.
     */
    private TallaTraApi userApi;
    private List<StaticPageInfo> cmsPages;
    private String aboutText;
    /**
     * Filled from the first CMS entry in loadCmsPages and read by statusButton's ticket labels.
     * While it is null or empty, those handlers substitute a fixed default before opening the web
     * view.
     */
    private String contactUrl;
    private String partnerUrl;
    private String privacyUrl;
    private String termsUrl;
    private TextView cancelReasonText;
    private ImageView refundImage;
    private ImageView paidIcon;
    /**
     * Single loading dialog shared by loadCmsPages, loadOrderHistory and the cancel confirmation.
     * Whichever callback dismisses it first hides it for all of them.
     */
    private Dialog loadingDialog;
    /**
     * Its label text doubles as state. loadOrderHistory writes one of three labels, and the click
     * handler compares the text against exactly those strings to choose an action.
     */
    private Button statusButton;
    private Button payNowButton;
    private TextView deliveredText;
    private TextView pickStartText;
    private TextView pickDestText;
    private TextView codChargeText;
    /**
     * Set to this activity in onCreate and used as the context of loadingDialog.
     */
    private Context context;
    private LinearLayout otherTrackLay;
    private LinearLayout trackLay;
    private WrapContentListView otherTrackingList;
    private Button otherListBtn;
    private RelativeLayout mainDetailLay;
    private TextView courierText;
    private TextView courierIdText;
    private MediaPlayer player;
    private Runnable runnable;
    private LinearLayout cod_linear;
    private LinearLayout paytm_linear;
    /**
     * Read from PrefsHelper under MnId in onCreate, and kept as "" if that read throws. The cancel
     * and history requests send it; loadTracking reads its own local copy instead.
     */
    private String userId = "";
    /**
     * Taken from the TicketOrder_order_id extra. It identifies the order in the cancel, tracking
     * and history requests and is passed to checkout as OrderId.
     */
    private String orderId = "";
    private String reorderId = "";
    private String reorder_id = "";
    /**
     * The empty string means no reason is chosen. The confirm button refuses to send while it is
     * empty. Closing the dialog and a successful cancel both reset it.
     */
    private String cancelReason = "";
    private final Handler handler = new Handler();
    /**
     * Local cart store, used only by the Re Order path to check for, add and update items and to
     * add prescription files.
     */
    private CartDatabase cartHelper = new CartDatabase(this);
    /**
     * Amount fields start at "0" and are replaced only by non-null extras. An absent extra
     * therefore parses to 0 and either shows 0.00 or hides its optional row, instead of failing to
     * parse.
     */
    private String subTotal = "0";
    private String total = "0";
    private String buyerId = "";
    private String deliveryCost = "0";
    private String username = "";
    private String number = "";
    private String street = "";
    private String location = "";
    private String date = "";
    /**
     * Status code compared as a string throughout. After the remap in onCreate, the branches
     * handle 1 to 8 and 12; any other value matches no branch and leaves the XML layout untouched.
     */
    private String orderStatus = "";
    /**
     * Second key of the status branches. Values 1, 2 and 3 are told apart, while statuses 7, 8 and
     * 12 ignore the type entirely.
     */
    private String orderType = "";
    private String paymentType = "";
    private String mnCashAmount = "0";
    private String discountAmount = "0";
    private String orderMnPayment = "";
    private String cashback = "0";
    private String cashbackPromoCode = "";
    private String officeName = "";
    private String orderCouponCode = "";
    private String cancelledReason = "";
    private String shippingArea = "";
    private String statusUpdatedOn = "";
    private String paymentMode = "";
    private String couponDiscount = "";
    private String couponCashback = "";
    private String codCharges = "";
    private String pendingAmount = "";
    private String orderRefundAmount = "";
    /**
     * Second payment status. The paid icon requires this to be non-null, non-empty and not
     * "Pending", in addition to paymentStatus not being "Pending".
     */
    private String parPaymentStatus = "";
    /**
     * Replaced in onCreate by the deserialised "data" extra. A missing extra leaves the field
     * null, and the view code treats null as nothing to list.
     */
    private List<CartItem> itemsList = new ArrayList<>();
    private List<ShippingAddress> addressList = new ArrayList<>();
    private List<PrescriptionFile> prescriptionList = new ArrayList<>();
    private List<AudioFile> voiceFileList = new ArrayList<>();
    private String refundNote = "";
    private String refundAmount = "0";
    private String refundPaidOn = "";
    private String refundInitiatedOn = "";
    private String refundRequestOn = "";
    /**
     * Payment status from the orderPaymentStaus extra. "Pending" hides the paid icon, labels the
     * payment mode "COD", and for status 2 decides whether Pay Now appears.
     */
    private String paymentStatus = "";
    /**
     * Refund line items passed on unchanged to RefundDetailsActivity when the refund link is
     * tapped.
     */
    private List<RefundCartItem> refundCartItems = new ArrayList<>();
    private String courierName = "";
    private String useMnCash = "";
    private String mnCashMsg = "";
    private String orderMnCashAmount = "0";
    private String logo_url = "";
    private String currentStatus = "";
    private String statusDateTime = "";
    /**
     * History of the first tracking status entry for courier service "1". It is handed to
     * Other_tracking_adapter when it has entries.
     */
    private List<TrackingHistory> trackingHistory = new ArrayList<>();
    /**
     * Shipment activities for courier service "2". The inner adapter keeps this same list and
     * rewrites each item's show flag while binding rows.
     */
    private List<ShipmentTrackActivity> shipmentActivities = new ArrayList<>();
    /**
     * Counts loadTracking attempts over the activity's lifetime. It is incremented before each
     * request and never reset, so onFailure allows three attempts in total.
     */
    private int trackRetryCount = 0;
    /**
     * Same attempt counter for loadCmsPages: it is incremented per call, never reset, and its
     * failure path stops retrying once it reaches 3.
     */
    private int cmsRetryCount = 0;

    /**
     * Does all setup in one synchronous pass: view lookup, extras parsing, status branching,
     * amount formatting, adapters and listeners, then the CMS, tracking and history requests.
     * Later steps read fields set by earlier ones. The extras must be parsed before the branches,
     * and loadingDialog must exist before loadCmsPages runs.
     */
    @TargetApi(21)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs the crash handler as the process-wide default for uncaught exceptions on every
        // thread, replacing any earlier default. Each new instance of this screen installs a fresh
        // one bound to itself.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));
        setContentView(R.layout.activity_order__details_page);
        try {
            // Wrapped in try so that a failed preference read leaves userId as "" rather than
            // aborting onCreate.
            userId = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, "");
        } catch (Exception e) {
        }

        order_details = this;
        context = this;

        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle("Order details");
        setSupportActionBar(toolbar);
        // getSupportActionBar may return null. The resulting exception is caught, and in that case
        // the navigation listener below is not attached either.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // Routes the toolbar arrow through onBackPressed, so the custom slide-out transition
            // applies to it as well as to the hardware back key.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
        }

        // Creates the API proxy before any network method runs; every request below goes through
        // it.
        userApi = RetrofitClients.getClient_user().create(TallaTraApi.class);

        // Google Analytics
        GAUtils.sendScreenView(OrderDetailsActivity2.this,"Order details");

        // All view lookups must finish before the extras block, because the COD-charge parsing
        // inside that block already toggles codChargeLay.
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        cod_linear = (LinearLayout) findViewById(R.id.order_details_cash_on_linear);
        paytm_linear = (LinearLayout) findViewById(R.id.order_details_paytm_on_linear);
        statusView = findViewById(R.id.order_details_status_view);
        statusLay = (LinearLayout) findViewById(R.id.order_details_status);
        officeText = (TextView) findViewById(R.id.order_details_address_listview_office);
        usernameText = (TextView) findViewById(R.id.order_details_address_listview_username);
        numberText = (TextView) findViewById(R.id.order_details_address_listview_no);
        streetText = (TextView) findViewById(R.id.order_details_address_listview_street);
        pincodeText = (TextView) findViewById(R.id.order_details_address_listview_pincode);
        mnCashText = (TextView) findViewById(R.id.order_details_tallatra_cash);
        discountText = (TextView) findViewById(R.id.order_details_Discount);
        paymentModeText = (TextView) findViewById(R.id.order_details_Payment_Mode);
        cancelReasonText = (TextView) findViewById(R.id.cancel_reson_text);
        shippingAreaText = (TextView) findViewById(R.id.order_details_listview_name);
        orderIdText = (TextView) findViewById(R.id.order_details_listview_order_id);
        pastOrderIdText= (TextView) findViewById(R.id.past_order_details_listview_order_id);
        dateText = (TextView) findViewById(R.id.order_details_listview_date);
        scheduledLabel = (TextView) findViewById(R.id.scheduled);
        orderItemsList = (WrapContentListView) findViewById(R.id.order_details_listview);
        prescriptionImageList = (WrapContentListView) findViewById(R.id.order_details_listview_prescription_image);
        voiceList = (WrapContentListView) findViewById(R.id.order_details_listview_voice);
        cancelOrderLay = (LinearLayout) findViewById(R.id.order_details_listview_cancel_order);
        ongoingLay = (LinearLayout) findViewById(R.id.ongoing_order_details_view);
        pastLay = (LinearLayout) findViewById(R.id.past_order_details_view);
        pickScheduleLay = (LinearLayout) findViewById(R.id.pick_schedule);
        cashbackCodeText = (TextView) findViewById(R.id.cashback_code);
        cashbackAmountText = (TextView) findViewById(R.id.cashback_amount);
        refundDateText = (TextView) findViewById(R.id.refund_date);
        refundAmountText = (TextView) findViewById(R.id.refund_amound);
        deliveryLay = (LinearLayout) findViewById(R.id.deli_lay);
        mnCashLay = (LinearLayout) findViewById(R.id.mn_lay);
        discountLay = (LinearLayout) findViewById(R.id.dis_lay);
        cashbackLay = (LinearLayout) findViewById(R.id.cashback_lay);
        refundLay = (LinearLayout) findViewById(R.id.refund_lay);
        totalText = (TextView) findViewById(R.id.order_details_total);
        deliveryCostText = (TextView) findViewById(R.id.order_details_delivery_cost);
        subTotalText = (TextView) findViewById(R.id.order_details_sub_total);
        cancelledOnText = (TextView) findViewById(R.id.cancelled_on);
        cancelText = (TextView) findViewById(R.id.cancel_txt);
        cardPrescriptionLay = (LinearLayout) findViewById(R.id.card_prescription);
        cardVoiceLay = (LinearLayout) findViewById(R.id.card_voice_audio);
        pastSuccessLay = (LinearLayout) findViewById(R.id.past_order_details_success);
        pastCancelledLay = (LinearLayout) findViewById(R.id.past_order_details_cancelled);
        verifiedLay = (LinearLayout) findViewById(R.id.verified_lay);
        ongoingOrderLay = (LinearLayout) findViewById(R.id.ongoing_order);
        progressBar = (ProgressBar) findViewById(R.id.progressbar1);
        confirmedText = (TextView) findViewById(R.id.text_confirmed);
        dispatchedText = (TextView) findViewById(R.id.text_dispatched);
        confirmedImage = (ImageView) findViewById(R.id.image_confirmed);
        dispatchedImage = (ImageView) findViewById(R.id.image_dispatched);
        openImage = (ImageView) findViewById(R.id.open_image01);

        refundDateText = (TextView) findViewById(R.id.refund_date);
        refundAmountText = (TextView) findViewById(R.id.refund_amound);
        refundNextText = (TextView) findViewById(R.id.refund_next_page);
        refundImage = (ImageView) findViewById(R.id.refund_image);
        paidIcon = (ImageView) findViewById(R.id.paid_icon);

        statusButton = (Button) findViewById(R.id.status_button);
        payNowButton = (Button) findViewById(R.id.pay_now);

        deliveredText = (TextView) findViewById(R.id.deliverd_txt);


        otherTrackingList=(WrapContentListView)findViewById(R.id.otherTrackingReports_list);
        otherTrackLay=(LinearLayout)findViewById(R.id.other_track_lay);
        trackLay=(LinearLayout)findViewById(R.id.track_lay);
        otherListBtn=(Button) findViewById(R.id.other_list_btn);
        mainDetailLay=(RelativeLayout)findViewById(R.id.main_detail);
        courierText=(TextView)findViewById(R.id.courier_company);
        courierIdText=(TextView)findViewById(R.id.courier_company_id);
        medicineImage=(ImageView)findViewById(R.id.medicine_image);
        pickStartText=(TextView)findViewById(R.id.pick_s);
        pickDestText=(TextView)findViewById(R.id.pick_d);
        codChargeLay=(LinearLayout)findViewById(R.id.cod_charge_lay);
        codChargeText=(TextView)findViewById(R.id.order_details_cod_charge);


        // Extras are read with getString, which returns null for absent keys. Keys guarded by a
        // null check keep the field's default. Unguarded ones such as date, buyerId, username and
        // street may become null, and later code checks several of them before use.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            date = extras.getString("date");
            // Example: with no subtotal extra, subTotal stays "0" and is later displayed as 0.00.
            if (extras.getString("subtotal") != null) {
                subTotal = extras.getString("subtotal");
            }
            if (extras.getString("total") != null) {
                total = extras.getString("total");
            }
            buyerId = extras.getString("orderBuyerId");
            if (extras.getString("delivery_cost") != null) {
                deliveryCost = extras.getString("delivery_cost");
            }
            username = extras.getString("username");
            number = extras.getString("number");
            street = extras.getString("street");
            location = extras.getString("location");

            orderStatus = extras.getString("order_status");
            // Statuses 9 and 13 are shown as statuses 3 and 1
            try {
                // The remap runs before every later comparison, so the rest of the screen only
                // sees the mapped codes. If order_status is absent, equals throws here and the
                // catch leaves orderStatus null.
                if (orderStatus.equals("9")){
                    orderStatus = "3";
                }
                if (orderStatus.equals("13")){
                    orderStatus = "1";
                }
            } catch (Exception e) {
            }

            orderType = extras.getString("order_type");
            paymentType = extras.getString("order_payment");
            orderId = extras.getString("TicketOrder_order_id");
            if (extras.getString("order_mn_cash") != null) {
                mnCashAmount = extras.getString("order_mn_cash");
            }
            discountAmount = extras.getString("order_mn_discount");
            orderMnPayment = extras.getString("order_mn_payment");
            cashback = extras.getString("cashback");
            officeName = extras.getString("office");
            paymentStatus = extras.getString("orderPaymentStaus");


            // Kept as "" when absent, so later paymentMode.equals calls never run on null.
            if (extras.getString("orderPaymentMode") != null) {
                paymentMode = extras.getString("orderPaymentMode");
            }
            try {
                // Kept as the raw server string. Every date label parses it as seconds and
                // multiplies by 1000 to get milliseconds: "1700000000" becomes 1700000000000.
                if (extras.getString("orderStatusUpdatedOn") != null) {
                    statusUpdatedOn = extras.getString("orderStatusUpdatedOn");
                }
            } catch (Exception e) {
            }

            if (extras.getString("refundAmount") != null) {
                refundAmount = extras.getString("refundAmount");
            }
            if (extras.getString("useMnCash") != null) {
                useMnCash = extras.getString("useMnCash");
            }

            if (extras.getString("orderMNCashAmount") != null) {
                orderMnCashAmount = extras.getString("orderMNCashAmount");
            }

            if (extras.getString("mnCashMsg") != null) {
                mnCashMsg = extras.getString("mnCashMsg");
            }


            if (extras.getString("orderCouponCode") != null) {
                orderCouponCode = extras.getString("orderCouponCode");
            }

            if (extras.getString("orderPendingAmount") != null) {
                pendingAmount = extras.getString("orderPendingAmount");
            }

            if (extras.getString("OrderCouponDiscount") != null) {
                couponDiscount = extras.getString("OrderCouponDiscount");
            }

            if (extras.getString("OrderCouponCashback") != null) {
                couponCashback = extras.getString("OrderCouponCashback");
            }

            if (extras.getString("orderRefundAmount") != null) {
                orderRefundAmount = extras.getString("orderRefundAmount");
            }

            if (extras.getString("orderParPaymentStaus") != null) {
                parPaymentStatus = extras.getString("orderParPaymentStaus");
            }

            // Left null when the extra is absent, which is the case that hides the refund section
            // further down.
            refundPaidOn = extras.getString("refundAmountpaid");

            refundInitiatedOn = extras.getString("refundIntiatedOn");
            refundRequestOn = extras.getString("refundRequestOn");
            cancelledReason = extras.getString("orderCancelledReason");
            shippingArea = extras.getString("getShippingArea");
            cashbackPromoCode = extras.getString("CouponCode");

            // Parses the COD charge to decide its row. "15" shows 15.00. "0", a negative value, an
            // absent extra, or text that Double.parseDouble rejects all hide codChargeLay, the
            // last one through the catch.
            try {
                if (extras.getString("orderCodCharges") != null) {
                    codCharges = extras.getString("orderCodCharges");

                    double cod_cost = Double.parseDouble(codCharges);

                    if (cod_cost > 0) {
                        codChargeLay.setVisibility(View.VISIBLE);
                        codChargeText.setText(String.format("%.2f", cod_cost));
                    } else {
                        codChargeLay.setVisibility(View.GONE);
                    }

                }else {
                    codChargeLay.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                codChargeLay.setVisibility(View.GONE);
            }

            reorderId = extras.getString("Reorder_id");

            // Serializable extras are cast straight to ArrayList. A missing key yields null, which
            // the visibility checks below treat as an empty section.
            addressList = (ArrayList<ShippingAddress>) extras.getSerializable("address");
            itemsList = (ArrayList<CartItem>) getIntent().getSerializableExtra("data");
            prescriptionList = (ArrayList<PrescriptionFile>) getIntent().getSerializableExtra("prescriptionimage");
            voiceFileList = (ArrayList<AudioFile>) getIntent().getSerializableExtra("voicefile");
            refundCartItems = (ArrayList<RefundCartItem>) getIntent().getSerializableExtra("refundCartItems");

        }

        // Built before loadCmsPages, loadOrderHistory or the cancel flow can show it. The title
        // bar is removed and the window background made transparent, so only the loading_white
        // layout is visible.
        loadingDialog = new Dialog(context);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setContentView(R.layout.loading_white);

        // Shows the refund row only when refundAmount is non-empty and refundPaidOn is present.
        // refundPaidOn is read as seconds, so "1700000000" becomes 1700000000000 ms before
        // formatting. A non-numeric refundPaidOn throws, and the outer catch hides the row.
        try {
            if (refundAmount.equals("")) {
                refundLay.setVisibility(View.GONE);
            } else if (refundPaidOn == null) {
                refundLay.setVisibility(View.GONE);
            } else {

                refundLay.setVisibility(View.VISIBLE);
                String str_day = formatDay(Long.parseLong(refundPaidOn) * 1000);
                String str_time = formatTime(Long.parseLong(refundPaidOn) * 1000);

                refundDateText.setText("Amount Refunded on  " + str_day + ", " + str_time);


                // A refundAmount that does not parse only skips the amount text. The refund date
                // already written stays visible.
                if (refundAmount != null) {
                    try {
                        double rfund_amount1 = Double.parseDouble(refundAmount);
                        refundAmountText.setText(getResources().getString(R.string.Rs) + " " + String.format("%.2f", rfund_amount1));
                    } catch (Exception e) {
                    }

                }

            }
        } catch (Exception e) {
            refundLay.setVisibility(View.GONE);
        }


        // Opens refund details. The items and amount are attached only when refundCartItems is
        // non-null; otherwise the next screen receives no extras from here.
        refundNextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent data = new Intent(getApplicationContext(), RefundDetailsActivity.class);
                    if (refundCartItems != null) {
                        data.putExtra("refundCartItems", (ArrayList<RefundCartItem>) refundCartItems);
                        data.putExtra("refundAmount", refundAmount);
                    }

                    startActivity(data);
                } catch (Exception e) {
                }
            }
        });


        // Chooses the payment-method layout from orderMnPayment. "Online" or "MNCash" hides
        // cod_linear and shows paytm_linear only when paymentMode matches the checked mode string.
        // Any other method shows cod_linear and leaves paytm_linear as the layout sets it. A null
        // orderMnPayment changes neither; a thrown exception hides both.
        try {
            if (orderMnPayment != null) {
                if (orderMnPayment.equals("Online") || orderMnPayment.equals("MNCash")) {
                    if (paymentMode.equals("PAYTM")) {
                        cod_linear.setVisibility(View.GONE);
                        paytm_linear.setVisibility(View.VISIBLE);
                    } else {
                        cod_linear.setVisibility(View.GONE);
                        paytm_linear.setVisibility(View.GONE);
                    }


                } else {
                    cod_linear.setVisibility(View.VISIBLE);


                }
            }
        } catch (Exception e) {
            cod_linear.setVisibility(View.GONE);
            paytm_linear.setVisibility(View.GONE);
        }

        if (orderStatus != null) {
            if (orderStatus.equals("1")) {
                if (orderStatus.equals("2")) {
                    if (orderStatus.equals("3")) {
                        cashbackLay.setVisibility(View.GONE);
                        cashbackLay.setVisibility(View.GONE);


                    }
                }
            }
        }


        // Status branches start here. Each orderStatus and orderType pair sets which layouts show.
        // Status 1 keeps the order ongoing and cancellable, with openImage blinking. A pair
        // matched by no branch, such as status 1 with type 4, leaves every layout as the XML
        // defines it.
        if (orderStatus.equals("1") && orderType.equals("1")) {

            ongoingLay.setVisibility(View.VISIBLE);
            pastLay.setVisibility(View.GONE);
            cancelOrderLay.setVisibility(View.VISIBLE);
            ongoingOrderLay.setVisibility(View.VISIBLE);
            // Alpha goes from 1.0 to 0.0 over 1000 ms and repeats forever in REVERSE mode, so the
            // icon fades out and back in every 2000 ms.
            Animation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(1000);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            openImage.startAnimation(animation);

            // Here a card is shown for any non-null list. The cleanup after the branches hides it
            // again when the list turns out to be empty.
            if (prescriptionList == null){
                cardPrescriptionLay.setVisibility(View.GONE);
            }else {
                cardPrescriptionLay.setVisibility(View.VISIBLE);
            }
            if (voiceFileList != null) {
                cardVoiceLay.setVisibility(View.VISIBLE);
            } else {
                cardVoiceLay.setVisibility(View.GONE);
            }

            if (itemsList != null) {
                orderItemsList.setVisibility(View.VISIBLE);
            } else {
                orderItemsList.setVisibility(View.GONE);
            }


        } else if (orderStatus.equals("1") && orderType.equals("2")) {

            // Status 1 with type 2 gets exactly the same layout and blinking icon as type 1.
            ongoingLay.setVisibility(View.VISIBLE);
            pastLay.setVisibility(View.GONE);
            cancelOrderLay.setVisibility(View.VISIBLE);
            ongoingOrderLay.setVisibility(View.VISIBLE);
            Animation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(1000);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            openImage.startAnimation(animation);

            if (prescriptionList == null){
                cardPrescriptionLay.setVisibility(View.GONE);
            }else {
                cardPrescriptionLay.setVisibility(View.VISIBLE);
            }
            if (voiceFileList != null) {
                cardVoiceLay.setVisibility(View.VISIBLE);
            } else {
                cardVoiceLay.setVisibility(View.GONE);
            }

            if (itemsList != null) {
                orderItemsList.setVisibility(View.VISIBLE);
            } else {
                orderItemsList.setVisibility(View.GONE);
            }

        } else if (orderStatus.equals("1") && orderType.equals("3")) {

            // Status 1 with type 3 differs from types 1 and 2 only in leaving ongoingOrderLay's
            // visibility as the layout sets it.
            ongoingLay.setVisibility(View.VISIBLE);
            pastLay.setVisibility(View.GONE);
            cancelOrderLay.setVisibility(View.VISIBLE);


            Animation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(1000);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            openImage.startAnimation(animation);

            if (prescriptionList == null){
                cardPrescriptionLay.setVisibility(View.GONE);
            }else {
                cardPrescriptionLay.setVisibility(View.VISIBLE);
            }

            if (voiceFileList != null) {
                cardVoiceLay.setVisibility(View.VISIBLE);
            } else {
                cardVoiceLay.setVisibility(View.GONE);
            }

            if (itemsList != null) {
                orderItemsList.setVisibility(View.VISIBLE);
            } else {
                orderItemsList.setVisibility(View.GONE);
            }

        } else if (orderStatus.equals("2") && orderType.equals("1")) {

            // Confirmed stage. The bar animates from 0 to 50 over 2000 ms, and a runnable posted
            // for the same 2000 ms marks the Confirmed step as the bar arrives, then blinks its
            // icon. From this status on, the cancel option is hidden.
            resources = getResources();
            progressDrawable = resources.getDrawable(R.drawable.custom_style_progressivebar);
            progressBar.setProgress(1);
            progressBar.setSecondaryProgress(1);
            progressBar.setMax(100);
            // The custom drawable is applied before the animator starts, so the animated progress
            // is drawn with it.
            progressBar.setProgressDrawable(progressDrawable);

            // ObjectAnimator drives setProgress through the "progress" property name. Stopping at
            // 50 fills half of the 100 set as max.
            ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", 0, 50);
            animation.setDuration(2000); //in milliseconds
            animation.setInterpolator(new DecelerateInterpolator());
            animation.start();

            // Posted on a fresh Handler on the main looper, since onCreate runs there. The
            // Confirmed step therefore updates 2000 ms after this point, matching the animator's
            // duration.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    confirmedText.setText("Confirmed");
                    confirmedText.setTextColor(getResources().getColor(R.color.black));
                    confirmedImage.setMaxHeight(35);
                    confirmedImage.setMaxWidth(35);
                    confirmedImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_process_active_resized));
                    Animation animation2 = new AlphaAnimation(1.0f, 0.0f);
                    animation2.setDuration(1000);
                    animation2.setInterpolator(new LinearInterpolator());
                    animation2.setRepeatCount(Animation.INFINITE);
                    animation2.setRepeatMode(Animation.REVERSE);
                    confirmedImage.startAnimation(animation2);
                }
            }, 2000);

            ongoingLay.setVisibility(View.VISIBLE);
            pastLay.setVisibility(View.GONE);
            cancelOrderLay.setVisibility(View.GONE);
            ongoingOrderLay.setVisibility(View.VISIBLE);
            if (prescriptionList == null){
                cardPrescriptionLay.setVisibility(View.GONE);
            }else {
                cardPrescriptionLay.setVisibility(View.VISIBLE);
            }
            if (voiceFileList != null) {
                cardVoiceLay.setVisibility(View.VISIBLE);
            } else {
                cardVoiceLay.setVisibility(View.GONE);
            }

            if (itemsList != null) {
                orderItemsList.setVisibility(View.VISIBLE);
            } else {
                orderItemsList.setVisibility(View.GONE);
            }

        } else if (orderStatus.equals("2") && orderType.equals("2")) {

            // Status 2 with type 2 repeats the type 1 confirmed-stage animation and layout
            // unchanged.
            resources = getResources();
            progressDrawable = resources.getDrawable(R.drawable.custom_style_progressivebar);
            progressBar.setProgress(1);
            progressBar.setSecondaryProgress(1);
            progressBar.setMax(100);
            progressBar.setProgressDrawable(progressDrawable);

            ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", 0, 50);
            animation.setDuration(2000); //in milliseconds
            animation.setInterpolator(new DecelerateInterpolator());
            animation.start();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    confirmedText.setText("Confirmed");
                    confirmedText.setTextColor(getResources().getColor(R.color.black));
                    confirmedImage.setMaxHeight(35);
                    confirmedImage.setMaxWidth(35);
                    confirmedImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_process_active_resized));
                    Animation animation2 = new AlphaAnimation(1.0f, 0.0f);
                    animation2.setDuration(1000);
                    animation2.setInterpolator(new LinearInterpolator());
                    animation2.setRepeatCount(Animation.INFINITE);
                    animation2.setRepeatMode(Animation.REVERSE);
                    confirmedImage.startAnimation(animation2);
                }
            }, 2000);
            ongoingLay.setVisibility(View.VISIBLE);
            pastLay.setVisibility(View.GONE);
            cancelOrderLay.setVisibility(View.GONE);
            ongoingOrderLay.setVisibility(View.VISIBLE);
            if (prescriptionList == null){
                cardPrescriptionLay.setVisibility(View.GONE);
            }else {
                cardPrescriptionLay.setVisibility(View.VISIBLE);
            }

            if (voiceFileList != null) {
                cardVoiceLay.setVisibility(View.VISIBLE);
            } else {
                cardVoiceLay.setVisibility(View.GONE);
            }

            if (itemsList != null) {
                orderItemsList.setVisibility(View.VISIBLE);
            } else {
                orderItemsList.setVisibility(View.GONE);
            }
        } else if (orderStatus.equals("8")) {

            // Status 8 is handled for every orderType. It adds verifiedLay and keeps the order
            // ongoing and cancellable with openImage blinking, without any progress animation.
            verifiedLay.setVisibility(View.VISIBLE);
            ongoingLay.setVisibility(View.VISIBLE);
            pastLay.setVisibility(View.GONE);
            cancelOrderLay.setVisibility(View.VISIBLE);
            ongoingOrderLay.setVisibility(View.VISIBLE);


            Animation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(1000);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            openImage.startAnimation(animation);

            if (prescriptionList == null){
                cardPrescriptionLay.setVisibility(View.GONE);
            }else {
                cardPrescriptionLay.setVisibility(View.VISIBLE);
            }
            if (voiceFileList != null) {
                cardVoiceLay.setVisibility(View.VISIBLE);
            } else {
                cardVoiceLay.setVisibility(View.GONE);
            }

            if (itemsList != null) {
                orderItemsList.setVisibility(View.VISIBLE);
            } else {
                orderItemsList.setVisibility(View.GONE);
            }
        } else if (orderStatus.equals("2") && orderType.equals("3")) {

            // Status 2 with type 3 repeats the confirmed-stage animation. Its place after the
            // status 8 test has no effect, because the two conditions never overlap.
            resources = getResources();
            progressDrawable = resources.getDrawable(R.drawable.custom_style_progressivebar);
            progressBar.setProgress(1);
            progressBar.setSecondaryProgress(1);
            progressBar.setMax(100);
            progressBar.setProgressDrawable(progressDrawable);

            ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", 0, 50);
            animation.setDuration(2000); //in milliseconds
            animation.setInterpolator(new DecelerateInterpolator());
            animation.start();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    confirmedText.setText("Confirmed");
                    confirmedText.setTextColor(getResources().getColor(R.color.black));
                    confirmedImage.setMaxHeight(35);
                    confirmedImage.setMaxWidth(35);

                    confirmedImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_process_active_resized));


                    Animation animation2 = new AlphaAnimation(1.0f, 0.0f);
                    animation2.setDuration(1000);
                    animation2.setInterpolator(new LinearInterpolator());
                    animation2.setRepeatCount(Animation.INFINITE);
                    animation2.setRepeatMode(Animation.REVERSE);
                    confirmedImage.startAnimation(animation2);
                }
            }, 2000);

            ongoingLay.setVisibility(View.VISIBLE);
            pastLay.setVisibility(View.GONE);
            cancelOrderLay.setVisibility(View.GONE);
            ongoingOrderLay.setVisibility(View.VISIBLE);
            if (prescriptionList == null){
                cardPrescriptionLay.setVisibility(View.GONE);
            }else {
                cardPrescriptionLay.setVisibility(View.VISIBLE);
            }
            if (voiceFileList != null) {
                cardVoiceLay.setVisibility(View.VISIBLE);
            } else {
                cardVoiceLay.setVisibility(View.GONE);
            }

            if (itemsList != null) {
                orderItemsList.setVisibility(View.VISIBLE);
            } else {
                orderItemsList.setVisibility(View.GONE);
            }
        } else if (orderStatus.equals("3") && orderType.equals("1")) {

            // Dispatched stage, in two chained steps. The bar runs 0 to 50 over 2000 ms. At 2000
            // ms the Confirmed step is marked and a second animator runs 50 to 100 for 2000 ms. A
            // nested runnable posted 2000 ms later marks Dispatched and blinks its icon, about
            // 4000 ms after onCreate.
            ongoingLay.setVisibility(View.VISIBLE);
            pastLay.setVisibility(View.GONE);
            cancelOrderLay.setVisibility(View.GONE);
            ongoingOrderLay.setVisibility(View.VISIBLE);
            if (prescriptionList == null){
                cardPrescriptionLay.setVisibility(View.GONE);
            }else {
                cardPrescriptionLay.setVisibility(View.VISIBLE);
            }
            if (voiceFileList != null) {
                cardVoiceLay.setVisibility(View.VISIBLE);
            } else {
                cardVoiceLay.setVisibility(View.GONE);
            }

            if (itemsList != null) {
                orderItemsList.setVisibility(View.VISIBLE);
            } else {
                orderItemsList.setVisibility(View.GONE);
            }
            resources = getResources();
            progressDrawable = resources.getDrawable(R.drawable.custom_style_progressivebar);
            progressBar.setProgress(1);
            progressBar.setSecondaryProgress(1);
            progressBar.setMax(100);
            progressBar.setProgressDrawable(progressDrawable);

            ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", 0, 50);
            animation.setDuration(2000); //in milliseconds
            animation.setInterpolator(new DecelerateInterpolator());
            animation.start();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    confirmedText.setText("Confirmed");
                    confirmedText.setTextColor(getResources().getColor(R.color.black));
                    confirmedImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_process_active_resized));

                    // Starts from 50, so the bar continues from where the first animator ended
                    // instead of jumping back to 0.
                    ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", 50, 100);
                    animation.setDuration(2000); //in milliseconds
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.start();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dispatchedText.setText("Dispatched");
                            dispatchedText.setTextColor(getResources().getColor(R.color.black));
                            dispatchedImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_process_active_resized));
                            // Only the Dispatched icon gets a white background; the Confirmed step
                            // leaves its background as it is.
                            dispatchedImage.setBackgroundColor(getResources().getColor(R.color.white));

                            Animation animation2 = new AlphaAnimation(1.0f, 0.0f);
                            animation2.setDuration(1000);
                            animation2.setInterpolator(new LinearInterpolator());
                            animation2.setRepeatCount(Animation.INFINITE);
                            animation2.setRepeatMode(Animation.REVERSE);
                            dispatchedImage.startAnimation(animation2);

                        }
                    }, 2000);

                }
            }, 2000);

        } else if (orderStatus.equals("3") && orderType.equals("2")) {

            // Status 3 with type 2 shares the type 1 layout and the two-step animation.
            ongoingLay.setVisibility(View.VISIBLE);
            pastLay.setVisibility(View.GONE);
            cancelOrderLay.setVisibility(View.GONE);
            ongoingOrderLay.setVisibility(View.VISIBLE);
            if (prescriptionList == null){
                cardPrescriptionLay.setVisibility(View.GONE);
            }else {
                cardPrescriptionLay.setVisibility(View.VISIBLE);
            }
            if (voiceFileList != null) {
                cardVoiceLay.setVisibility(View.VISIBLE);
            } else {
                cardVoiceLay.setVisibility(View.GONE);
            }

            if (itemsList != null) {
                orderItemsList.setVisibility(View.VISIBLE);
            } else {
                orderItemsList.setVisibility(View.GONE);
            }
            resources = getResources();
            progressDrawable = resources.getDrawable(R.drawable.custom_style_progressivebar);
            progressBar.setProgress(1);
            progressBar.setSecondaryProgress(1);
            progressBar.setMax(100);
            progressBar.setProgressDrawable(progressDrawable);

            ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", 0, 50);
            animation.setDuration(2000); //in milliseconds
            animation.setInterpolator(new DecelerateInterpolator());
            animation.start();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    confirmedText.setText("Confirmed");
                    confirmedText.setTextColor(getResources().getColor(R.color.black));
                    confirmedImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_process_active_resized));
                    ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", 50, 100);
                    animation.setDuration(2000); //in milliseconds
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dispatchedText.setText("Dispatched");
                            dispatchedText.setTextColor(getResources().getColor(R.color.black));
                            dispatchedImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_process_active_resized));
                            dispatchedImage.setBackgroundColor(getResources().getColor(R.color.white));

                            Animation animation2 = new AlphaAnimation(1.0f, 0.0f);
                            animation2.setDuration(1000);
                            animation2.setInterpolator(new LinearInterpolator());
                            animation2.setRepeatCount(Animation.INFINITE);
                            animation2.setRepeatMode(Animation.REVERSE);
                            dispatchedImage.startAnimation(animation2);
                        }
                    }, 2000);
                }
            }, 2000);


        } else if (orderStatus.equals("3") && orderType.equals("3")) {

            // Status 3 with type 3 is laid out and animated the same way as types 1 and 2.
            ongoingLay.setVisibility(View.VISIBLE);
            pastLay.setVisibility(View.GONE);
            cancelOrderLay.setVisibility(View.GONE);
            ongoingOrderLay.setVisibility(View.VISIBLE);

            if (prescriptionList == null){
                cardPrescriptionLay.setVisibility(View.GONE);
            }else {
                cardPrescriptionLay.setVisibility(View.VISIBLE);
            }

            if (voiceFileList != null) {
                cardVoiceLay.setVisibility(View.VISIBLE);
            } else {
                cardVoiceLay.setVisibility(View.GONE);
            }

            if (itemsList != null) {
                orderItemsList.setVisibility(View.VISIBLE);
            } else {
                orderItemsList.setVisibility(View.GONE);
            }

            resources = getResources();
            progressDrawable = resources.getDrawable(R.drawable.custom_style_progressivebar);
            progressBar.setProgress(1);
            progressBar.setSecondaryProgress(1);
            progressBar.setMax(100);
            progressBar.setProgressDrawable(progressDrawable);

            ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", 0, 50);
            animation.setDuration(2000); //in milliseconds
            animation.setInterpolator(new DecelerateInterpolator());
            animation.start();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    confirmedText.setText("Confirmed");
                    confirmedText.setTextColor(getResources().getColor(R.color.black));
                    confirmedImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_process_active_resized));
                    ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", 50, 100);
                    animation.setDuration(2000); //in milliseconds
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dispatchedText.setText("Dispatched");
                            dispatchedText.setTextColor(getResources().getColor(R.color.black));
                            dispatchedImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_process_active_resized));
                            dispatchedImage.setBackgroundColor(getResources().getColor(R.color.white));

                            Animation animation2 = new AlphaAnimation(1.0f, 0.0f);
                            animation2.setDuration(1000);
                            animation2.setInterpolator(new LinearInterpolator());
                            animation2.setRepeatCount(Animation.INFINITE);
                            animation2.setRepeatMode(Animation.REVERSE);
                            dispatchedImage.startAnimation(animation2);
                        }
                    }, 2000);
                }
            }, 2000);

        } else if (orderStatus.equals("4") && orderType.equals("1")) {

            // Delivered. Switches to the past layout with the success panel, hides the status
            // tracker, and labels the delivery time from statusUpdatedOn in seconds. A missing or
            // non-numeric value throws inside the try and leaves the label text as it was.
            pastSuccessLay.setVisibility(View.VISIBLE);

            try {
                // The same label is computed again after the list checks below. Both passes give
                // identical text, because neither reads anything that changes in between.
                String str_day = formatDay(Long.parseLong(statusUpdatedOn) * 1000);


                String str_time = formatTime(Long.parseLong(statusUpdatedOn) * 1000);
                cancelledOnText.setText("Delivered on : " + str_day + ", " + str_time);
            } catch (Exception e) {
            }

            pastCancelledLay.setVisibility(View.GONE);
            ongoingLay.setVisibility(View.GONE);
            pastLay.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.GONE);
            statusLay.setVisibility(View.GONE);

            if (prescriptionList == null){
                cardPrescriptionLay.setVisibility(View.GONE);
            }else {
                cardPrescriptionLay.setVisibility(View.VISIBLE);
            }

            if (voiceFileList != null) {
                cardVoiceLay.setVisibility(View.VISIBLE);
            } else {
                cardVoiceLay.setVisibility(View.GONE);
            }

            if (itemsList != null) {
                orderItemsList.setVisibility(View.VISIBLE);
            } else {
                orderItemsList.setVisibility(View.GONE);
            }

            try {
                String str_day = formatDay(Long.parseLong(statusUpdatedOn) * 1000);


                String str_time = formatTime(Long.parseLong(statusUpdatedOn) * 1000);
                cancelledOnText.setText("Delivered on : " + str_day + ", " + str_time);
            } catch (Exception e) {
            }
            // Paid icon rule. It is hidden when paymentStatus is "Pending"; otherwise it shows
            // only if parPaymentStatus is non-null, non-empty and not "Pending". A null
            // paymentStatus throws, and the catch hides it. The pass after all the branches
            // evaluates this rule again and has the final say.
            try {
                if (paymentStatus.equals("Pending")) {
                    paidIcon.setVisibility(View.GONE);
                } else {
                    if (parPaymentStatus != null) {
                        if (parPaymentStatus.isEmpty()) {
                            paidIcon.setVisibility(View.GONE);
                        } else {
                            if (parPaymentStatus.equals("Pending")) {
                                paidIcon.setVisibility(View.GONE);
                            } else {
                                paidIcon.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        paidIcon.setVisibility(View.GONE);
                    }

                }
            } catch (Exception e) {
                paidIcon.setVisibility(View.GONE);
            }


        } else if (orderStatus.equals("4") && orderType.equals("2")) {

            // Status 4 with type 2 repeats the type 1 delivered layout, date label and paid-icon
            // rule.
            pastSuccessLay.setVisibility(View.VISIBLE);

            try {
                String str_day = formatDay(Long.parseLong(statusUpdatedOn) * 1000);


                String str_time = formatTime(Long.parseLong(statusUpdatedOn) * 1000);
                cancelledOnText.setText("Delivered on : " + str_day + ", " + str_time);
            } catch (Exception e) {
            }

            pastCancelledLay.setVisibility(View.GONE);
            ongoingLay.setVisibility(View.GONE);
            pastLay.setVisibility(View.VISIBLE);

            statusView.setVisibility(View.GONE);
            statusLay.setVisibility(View.GONE);
            if (prescriptionList == null){
                cardPrescriptionLay.setVisibility(View.GONE);
            }else {
                cardPrescriptionLay.setVisibility(View.VISIBLE);
            }
            if (voiceFileList != null) {
                cardVoiceLay.setVisibility(View.VISIBLE);
            } else {
                cardVoiceLay.setVisibility(View.GONE);
            }

            if (itemsList != null) {
                orderItemsList.setVisibility(View.VISIBLE);
            } else {
                orderItemsList.setVisibility(View.GONE);
            }
            try {
                String str_day = formatDay(Long.parseLong(statusUpdatedOn) * 1000);


                String str_time = formatTime(Long.parseLong(statusUpdatedOn) * 1000);
                cancelledOnText.setText("Delivered on : " + str_day + ", " + str_time);
            } catch (Exception e) {
            }
            try {
                if (paymentStatus.equals("Pending")) {
                    paidIcon.setVisibility(View.GONE);
                } else {
                    if (parPaymentStatus != null) {
                        if (parPaymentStatus.isEmpty()) {
                            paidIcon.setVisibility(View.GONE);
                        } else {
                            if (parPaymentStatus.equals("Pending")) {
                                paidIcon.setVisibility(View.GONE);
                            } else {
                                paidIcon.setVisibility(View.VISIBLE);
                            }
                        }

                    } else {
                        paidIcon.setVisibility(View.GONE);
                    }

                }
            } catch (Exception e) {
                paidIcon.setVisibility(View.GONE);
            }
        } else if (orderStatus.equals("4") && orderType.equals("3")) {

            // Status 4 with type 3 repeats the same delivered layout, label and paid-icon rule.
            pastSuccessLay.setVisibility(View.VISIBLE);
            try {
                String str_day = formatDay(Long.parseLong(statusUpdatedOn) * 1000);


                String str_time = formatTime(Long.parseLong(statusUpdatedOn) * 1000);
                cancelledOnText.setText("Delivered on : " + str_day + ", " + str_time);
            } catch (Exception e) {
            }

            pastCancelledLay.setVisibility(View.GONE);
            ongoingLay.setVisibility(View.GONE);
            pastLay.setVisibility(View.VISIBLE);

            statusView.setVisibility(View.GONE);
            statusLay.setVisibility(View.GONE);
            if (prescriptionList == null){
                cardPrescriptionLay.setVisibility(View.GONE);
            }else {
                cardPrescriptionLay.setVisibility(View.VISIBLE);
            }

            if (voiceFileList != null) {
                cardVoiceLay.setVisibility(View.VISIBLE);
            } else {
                cardVoiceLay.setVisibility(View.GONE);
            }

            if (itemsList != null) {
                orderItemsList.setVisibility(View.VISIBLE);
            } else {
                orderItemsList.setVisibility(View.GONE);
            }
            try {
                String str_day = formatDay(Long.parseLong(statusUpdatedOn) * 1000);


                String str_time = formatTime(Long.parseLong(statusUpdatedOn) * 1000);
                cancelledOnText.setText("Delivered on : " + str_day + ", " + str_time);
            } catch (Exception e) {
            }
            try {
                if (paymentStatus.equals("Pending")) {
                    paidIcon.setVisibility(View.GONE);
                } else {
                    if (parPaymentStatus != null) {
                        if (parPaymentStatus.isEmpty()) {
                            paidIcon.setVisibility(View.GONE);
                        } else {
                            if (parPaymentStatus.equals("Pending")) {
                                paidIcon.setVisibility(View.GONE);
                            } else {
                                paidIcon.setVisibility(View.VISIBLE);
                            }
                        }

                    } else {
                        paidIcon.setVisibility(View.GONE);
                    }

                }
            } catch (Exception e) {
                paidIcon.setVisibility(View.GONE);
            }

        } else if (orderStatus.equals("5") && orderType.equals("1")) {

            // Status 5 shows the past layout with the cancelled panel, but sets scheduledLabel to
            // "Completed On :". The time label uses the "Cancelled on" prefix with the
            // statusUpdatedOn timestamp.
            pastSuccessLay.setVisibility(View.GONE);
            pastCancelledLay.setVisibility(View.VISIBLE);
            try {
                String str_day = formatDay(Long.parseLong(statusUpdatedOn) * 1000);


                String str_time = formatTime(Long.parseLong(statusUpdatedOn) * 1000);
                cancelledOnText.setText("Cancelled on : " + str_day + ", " + str_time);
            } catch (Exception e) {
            }
            ongoingLay.setVisibility(View.GONE);
            pastLay.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.GONE);
            statusLay.setVisibility(View.GONE);
            if (prescriptionList == null){
                cardPrescriptionLay.setVisibility(View.GONE);
            }else {
                cardPrescriptionLay.setVisibility(View.VISIBLE);
            }

            if (voiceFileList != null) {
                cardVoiceLay.setVisibility(View.VISIBLE);
            } else {
                cardVoiceLay.setVisibility(View.GONE);
            }

            if (itemsList != null) {
                orderItemsList.setVisibility(View.VISIBLE);
            } else {
                orderItemsList.setVisibility(View.GONE);
            }

            scheduledLabel.setText("Completed On :");

            try {
                if (paymentStatus.equals("Pending")) {
                    paidIcon.setVisibility(View.GONE);
                } else {
                    if (parPaymentStatus != null) {
                        if (parPaymentStatus.isEmpty()) {
                            paidIcon.setVisibility(View.GONE);
                        } else {
                            if (parPaymentStatus.equals("Pending")) {
                                paidIcon.setVisibility(View.GONE);
                            } else {
                                paidIcon.setVisibility(View.VISIBLE);
                            }
                        }

                    } else {
                        paidIcon.setVisibility(View.GONE);
                    }

                }
            } catch (Exception e) {
                paidIcon.setVisibility(View.GONE);
            }
        } else if (orderStatus.equals("5") && orderType.equals("2")) {
            // Unlike types 1 and 3, this branch writes a fixed "Cancelled on" text with no
            // timestamp.
            pastSuccessLay.setVisibility(View.GONE);
            pastCancelledLay.setVisibility(View.VISIBLE);
            cancelledOnText.setText("Cancelled on");
            ongoingLay.setVisibility(View.GONE);
            pastLay.setVisibility(View.VISIBLE);

            statusView.setVisibility(View.GONE);
            statusLay.setVisibility(View.GONE);
            if (prescriptionList == null){
                cardPrescriptionLay.setVisibility(View.GONE);
            }else {
                cardPrescriptionLay.setVisibility(View.VISIBLE);
            }

            if (voiceFileList != null) {
                cardVoiceLay.setVisibility(View.VISIBLE);
            } else {
                cardVoiceLay.setVisibility(View.GONE);
            }

            if (itemsList != null) {
                orderItemsList.setVisibility(View.VISIBLE);
            } else {
                orderItemsList.setVisibility(View.GONE);
            }

            scheduledLabel.setText("Completed On :");


            try {
                if (paymentStatus.equals("Pending")) {
                    paidIcon.setVisibility(View.GONE);
                } else {
                    if (parPaymentStatus != null) {
                        if (parPaymentStatus.isEmpty()) {
                            paidIcon.setVisibility(View.GONE);
                        } else {
                            if (parPaymentStatus.equals("Pending")) {
                                paidIcon.setVisibility(View.GONE);
                            } else {
                                paidIcon.setVisibility(View.VISIBLE);
                            }
                        }

                    } else {
                        paidIcon.setVisibility(View.GONE);
                    }

                }
            } catch (Exception e) {
                paidIcon.setVisibility(View.GONE);
            }
        } else if (orderStatus.equals("5") && orderType.equals("3")) {
            // Status 5 with type 3 matches type 1, including the formatted cancellation time.
            pastSuccessLay.setVisibility(View.GONE);
            pastCancelledLay.setVisibility(View.VISIBLE);
            try {
                String str_day = formatDay(Long.parseLong(statusUpdatedOn) * 1000);


                String str_time = formatTime(Long.parseLong(statusUpdatedOn) * 1000);
                cancelledOnText.setText("Cancelled on : " + str_day + ", " + str_time);
            } catch (Exception e) {
            }
            ongoingLay.setVisibility(View.GONE);
            pastLay.setVisibility(View.VISIBLE);

            statusView.setVisibility(View.GONE);
            statusLay.setVisibility(View.GONE);
            if (prescriptionList == null){
                cardPrescriptionLay.setVisibility(View.GONE);
            }else {
                cardPrescriptionLay.setVisibility(View.VISIBLE);
            }

            if (voiceFileList != null) {
                cardVoiceLay.setVisibility(View.VISIBLE);
            } else {
                cardVoiceLay.setVisibility(View.GONE);
            }

            if (itemsList != null) {
                orderItemsList.setVisibility(View.VISIBLE);
            } else {
                orderItemsList.setVisibility(View.GONE);
            }

            scheduledLabel.setText("Completed On :");


            try {
                if (paymentStatus.equals("Pending")) {
                    paidIcon.setVisibility(View.GONE);
                } else {
                    if (parPaymentStatus != null) {
                        if (parPaymentStatus.isEmpty()) {
                            paidIcon.setVisibility(View.GONE);
                        } else {
                            if (parPaymentStatus.equals("Pending")) {
                                paidIcon.setVisibility(View.GONE);
                            } else {
                                paidIcon.setVisibility(View.VISIBLE);
                            }
                        }

                    } else {
                        paidIcon.setVisibility(View.GONE);
                    }

                }
            } catch (Exception e) {
                paidIcon.setVisibility(View.GONE);
            }

        } else if (orderStatus.equals("6") && orderType.equals("1")) {
            // Cancelled order: past layout with the cancelled panel and the reason from
            // orderCancelledReason. The paid icon is always hidden. The "" + prefix turns a null
            // reason into the visible text "null".
            cancelText.setText("Cancelled");
            ongoingLay.setVisibility(View.GONE);
            pastLay.setVisibility(View.VISIBLE);
            pastSuccessLay.setVisibility(View.GONE);
            pastCancelledLay.setVisibility(View.VISIBLE);
            try {
                String str_day = formatDay(Long.parseLong(statusUpdatedOn) * 1000);


                String str_time = formatTime(Long.parseLong(statusUpdatedOn) * 1000);
                cancelledOnText.setText("Cancelled on : " + str_day + ", " + str_time);
            } catch (Exception e) {
            }
            statusView.setVisibility(View.GONE);
            statusLay.setVisibility(View.GONE);
            if (prescriptionList == null){
                cardPrescriptionLay.setVisibility(View.GONE);
            }else {
                cardPrescriptionLay.setVisibility(View.VISIBLE);
            }

            if (voiceFileList != null) {
                cardVoiceLay.setVisibility(View.VISIBLE);
            } else {
                cardVoiceLay.setVisibility(View.GONE);
            }
            scheduledLabel.setText("Cancelled On :");


            // Applies the same cod_linear and paytm_linear choice made before the branches, based
            // on orderMnPayment and paymentMode.
            if (orderMnPayment.equals("Online") || orderMnPayment.equals("MNCash")) {
                if (paymentMode.equals("PAYTM")) {
                    cod_linear.setVisibility(View.GONE);
                    paytm_linear.setVisibility(View.VISIBLE);
                } else {
                    cod_linear.setVisibility(View.GONE);
                    paytm_linear.setVisibility(View.GONE);
                }


            } else {
                cod_linear.setVisibility(View.VISIBLE);


            }
            if (itemsList != null) {
                orderItemsList.setVisibility(View.VISIBLE);
            } else {
                orderItemsList.setVisibility(View.GONE);
            }
            cancelReasonText.setVisibility(View.VISIBLE);
            cancelReasonText.setText("" + cancelledReason);
            paidIcon.setVisibility(View.GONE);
        } else if (orderStatus.equals("6") && orderType.equals("2")) {
            // Types 2 and 3 of status 6 hide cod_linear outright and show the item list only when
            // it has entries. A null itemsList throws inside the try and leaves the list's
            // visibility unchanged.
            cancelText.setText("Cancelled");
            ongoingLay.setVisibility(View.GONE);
            pastLay.setVisibility(View.VISIBLE);
            pastSuccessLay.setVisibility(View.GONE);
            pastCancelledLay.setVisibility(View.VISIBLE);
            try {
                String str_day = formatDay(Long.parseLong(statusUpdatedOn) * 1000);


                String str_time = formatTime(Long.parseLong(statusUpdatedOn) * 1000);
                cancelledOnText.setText("Cancelled on : " + str_day + ", " + str_time);
            } catch (Exception e) {
            }
            statusView.setVisibility(View.GONE);
            statusLay.setVisibility(View.GONE);
            if (prescriptionList == null){
                cardPrescriptionLay.setVisibility(View.GONE);
            }else {
                cardPrescriptionLay.setVisibility(View.VISIBLE);
            }

            if (voiceFileList != null) {
                cardVoiceLay.setVisibility(View.VISIBLE);
            } else {
                cardVoiceLay.setVisibility(View.GONE);
            }
            scheduledLabel.setText("Cancelled On :");


            cod_linear.setVisibility(View.GONE);

            try {
                if (itemsList.size() > 0) {
                    orderItemsList.setVisibility(View.VISIBLE);
                } else {
                    orderItemsList.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }

            cancelReasonText.setVisibility(View.VISIBLE);
            cancelReasonText.setText("" + cancelledReason);
            paidIcon.setVisibility(View.GONE);
        } else if (orderStatus.equals("6") && orderType.equals("3")) {
            // Status 6 with type 3 matches type 2: cod_linear hidden, the reason shown, and the
            // item list shown only when it has entries.
            cancelText.setText("Cancelled");
            ongoingLay.setVisibility(View.GONE);
            pastLay.setVisibility(View.VISIBLE);
            pastSuccessLay.setVisibility(View.GONE);
            pastCancelledLay.setVisibility(View.VISIBLE);
            try {
                String str_day = formatDay(Long.parseLong(statusUpdatedOn) * 1000);


                String str_time = formatTime(Long.parseLong(statusUpdatedOn) * 1000);
                cancelledOnText.setText("Cancelled on : " + str_day + ", " + str_time);
            } catch (Exception e) {
            }
            statusView.setVisibility(View.GONE);
            statusLay.setVisibility(View.GONE);
            scheduledLabel.setText("Cancelled On :");

            cod_linear.setVisibility(View.GONE);
            if (prescriptionList == null){
                cardPrescriptionLay.setVisibility(View.GONE);
            }else {
                cardPrescriptionLay.setVisibility(View.VISIBLE);
            }

            if (voiceFileList != null) {
                cardVoiceLay.setVisibility(View.VISIBLE);
            } else {
                cardVoiceLay.setVisibility(View.GONE);
            }

            try {
                if (itemsList.size() > 0) {
                    orderItemsList.setVisibility(View.VISIBLE);
                } else {
                    orderItemsList.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
            cancelReasonText.setVisibility(View.VISIBLE);
            cancelReasonText.setText("" + cancelledReason);
            paidIcon.setVisibility(View.GONE);
        } else if (orderStatus.equals("7")) {
            // Refunded. Reuses the success panel with its text changed to "Refunded" and the time
            // label prefixed to match. orderType is not checked, and tracking is not requested for
            // this status.
            pastSuccessLay.setVisibility(View.VISIBLE);
            deliveredText.setText("Refunded");

            try {
                String str_day = formatDay(Long.parseLong(statusUpdatedOn) * 1000);


                String str_time = formatTime(Long.parseLong(statusUpdatedOn) * 1000);
                cancelledOnText.setText("Refunded on : " + str_day + ", " + str_time);
            } catch (Exception e) {
            }


            pastCancelledLay.setVisibility(View.GONE);
            ongoingLay.setVisibility(View.GONE);
            pastLay.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.GONE);
            statusLay.setVisibility(View.GONE);
            if (prescriptionList == null){
                cardPrescriptionLay.setVisibility(View.GONE);
            }else {
                cardPrescriptionLay.setVisibility(View.VISIBLE);
            }

            if (voiceFileList != null) {
                cardVoiceLay.setVisibility(View.VISIBLE);
            } else {
                cardVoiceLay.setVisibility(View.GONE);
            }

            if (itemsList != null) {
                orderItemsList.setVisibility(View.VISIBLE);
            } else {
                orderItemsList.setVisibility(View.GONE);
            }
            try {
                String str_day = formatDay(Long.parseLong(statusUpdatedOn) * 1000);


                String str_time = formatTime(Long.parseLong(statusUpdatedOn) * 1000);
                cancelledOnText.setText("Refunded on : " + str_day + ", " + str_time);
            } catch (Exception e) {
            }
            try {
                if (paymentStatus.equals("Pending")) {
                    paidIcon.setVisibility(View.GONE);
                } else {
                    if (parPaymentStatus != null) {
                        if (parPaymentStatus.isEmpty()) {
                            paidIcon.setVisibility(View.GONE);
                        } else {
                            if (parPaymentStatus.equals("Pending")) {
                                paidIcon.setVisibility(View.GONE);
                            } else {
                                paidIcon.setVisibility(View.VISIBLE);
                            }
                        }

                    } else {
                        paidIcon.setVisibility(View.GONE);
                    }

                }
            } catch (Exception e) {
                paidIcon.setVisibility(View.GONE);
            }
        } else if (orderStatus.equals("12")) {
            // Returned. The cancelled panel is relabelled "Returned", cod_linear is hidden, and no
            // reason text is shown. orderType is not checked for this status.
            ongoingLay.setVisibility(View.GONE);
            pastLay.setVisibility(View.VISIBLE);
            pastSuccessLay.setVisibility(View.GONE);
            pastCancelledLay.setVisibility(View.VISIBLE);
            try {
                String str_day = formatDay(Long.parseLong(statusUpdatedOn) * 1000);


                String str_time = formatTime(Long.parseLong(statusUpdatedOn) * 1000);
                cancelledOnText.setText("Returned on : " + str_day + ", " + str_time);
            } catch (Exception e) {
            }
            statusView.setVisibility(View.GONE);
            statusLay.setVisibility(View.GONE);
            scheduledLabel.setText("Returned On :");
            cancelText.setText("Returned");

            cod_linear.setVisibility(View.GONE);
            if (prescriptionList == null){
                cardPrescriptionLay.setVisibility(View.GONE);
            }else {
                cardPrescriptionLay.setVisibility(View.VISIBLE);
            }

            if (voiceFileList != null) {
                cardVoiceLay.setVisibility(View.VISIBLE);
            } else {
                cardVoiceLay.setVisibility(View.GONE);
            }
            try {
                if (itemsList.size() > 0) {
                    orderItemsList.setVisibility(View.VISIBLE);
                } else {
                    orderItemsList.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
            cancelReasonText.setVisibility(View.GONE);
            paidIcon.setVisibility(View.GONE);
        }

        // Final paid-icon pass that overrides every branch. The rule runs only for Online or
        // MNCash payments or status 4 or 5; otherwise the icon is hidden, and status 6 always
        // hides it. Example: status 7 with paymentType "COD" ends hidden even when its branch
        // showed the icon.
        try {
            if (paymentType.equals("Online") || paymentType.equals("MNCash") || orderStatus.equals("4") || orderStatus.equals("5")) {
                try {
                    if (paymentStatus.equals("Pending")) {
                        paidIcon.setVisibility(View.GONE);
                    } else {
                        if (parPaymentStatus != null) {
                            if (parPaymentStatus.isEmpty()) {
                                paidIcon.setVisibility(View.GONE);
                            } else {
                                if (parPaymentStatus.equals("Pending")) {
                                    paidIcon.setVisibility(View.GONE);
                                } else {
                                    paidIcon.setVisibility(View.VISIBLE);
                                }
                            }

                        } else {
                            paidIcon.setVisibility(View.GONE);
                        }

                    }
                } catch (Exception e) {
                    paidIcon.setVisibility(View.GONE);
                }
            } else {
                paidIcon.setVisibility(View.GONE);
            }

            if (orderStatus.equals("6")) {
                paidIcon.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            paidIcon.setVisibility(View.GONE);
        }

        // A null date, or the literal text "null, null", shows "Processing..." instead of a date.
        if (date != null) {
            if (date.equals("null, null")) {
                dateText.setText("Processing...");
            } else {
                dateText.setText(date);
            }
        } else {
            dateText.setText("Processing...");
        }
        try {
            shippingAreaText.setText(shippingArea);
        } catch (Exception e) {
        }
        // Both the ongoing and the past header show the same buyer-facing id from the orderBuyerId
        // extra, so whichever layout the branches left visible has it.
        orderIdText.setText(buyerId);
        pastOrderIdText.setText(buyerId);


        // Amounts are shown with two decimals: total "249.5" becomes "249.50". A value that fails
        // to parse leaves the layout's own text in place.
        if (total != null) {
            try {
                double total_payment = Double.parseDouble(total);
                totalText.setText(String.format("%.2f", total_payment));
            } catch (Exception e) {
            }
        }

        // Optional amount rows (delivery, MN cash, discount) appear only when the parsed value is
        // above zero. Zero, negative, null or unparsable values hide the row.
        if (deliveryCost != null) {
            try {
                double dcost = Double.parseDouble(deliveryCost);
                if (dcost > 0) {
                    deliveryLay.setVisibility(View.VISIBLE);
                    deliveryCostText.setText(String.format("%.2f", dcost));
                } else {
                    deliveryLay.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                deliveryLay.setVisibility(View.GONE);
            }
        } else {
            deliveryLay.setVisibility(View.GONE);
        }

        if (subTotal != null) {
            try {
                double subtotal_payment = Double.parseDouble(subTotal);
                subTotalText.setText(String.format("%.2f", subtotal_payment));
            } catch (Exception e) {
            }
        }
        if (mnCashAmount != null) {
            try {
                double mncash_amount = Double.parseDouble(mnCashAmount);
                if (mncash_amount > 0) {
                    mnCashLay.setVisibility(View.VISIBLE);
                    mnCashText.setText(String.format("%.2f", mncash_amount));
                } else {
                    mnCashLay.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                mnCashLay.setVisibility(View.GONE);
            }
        } else {
            mnCashLay.setVisibility(View.GONE);
        }
        if (discountAmount != null) {
            try {
                double dis_amount = Double.parseDouble(discountAmount);
                if (dis_amount > 0) {
                    discountLay.setVisibility(View.VISIBLE);
                    discountText.setText(String.format("%.2f", dis_amount));
                } else {
                    discountLay.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                discountLay.setVisibility(View.GONE);
            }
        } else {
            discountLay.setVisibility(View.GONE);
        }
        // Cashback appears only when it is above zero and the order is not status 6. For example,
        // "25" shows the currency string, a space and 25.00, and the label carries the promo code
        // from the CouponCode extra.
        if (cashback != null) {
            try {
                double cas_amount = Double.parseDouble(cashback);
                if (cas_amount > 0) {
                    if (!orderStatus.equals("6")) {
                        cashbackLay.setVisibility(View.VISIBLE);
                        cashbackAmountText.setText(getResources().getString(R.string.Rs) + " " + String.format("%.2f", cas_amount));
                        cashbackCodeText.setText("Cashback(Promo code:" + cashbackPromoCode + ")");

                    } else {
                        cashbackLay.setVisibility(View.GONE);
                    }

                } else {
                    cashbackLay.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                cashbackLay.setVisibility(View.GONE);
            }
        } else {
            cashbackLay.setVisibility(View.GONE);
        }

        // Needs both orderMnPayment and paymentStatus to be non-null. A pending payment is
        // labelled "COD" whatever orderMnPayment says; otherwise orderMnPayment is shown as given.
        if (orderMnPayment != null) {
            if (paymentStatus != null) {
                if (paymentStatus.equals("Pending")) {
                    paymentModeText.setText("COD");
                } else {
                    paymentModeText.setText(orderMnPayment);
                }
            }
        }

        // The address is filled only when all four parts arrived. The office line is blank when
        // officeName is null or the literal text "null".
        if (username != null && number != null && street != null && location != null) {
            try {
                if (officeName != null) {
                    if (!officeName.equals("null")) {
                        officeText.setText(officeName);
                    } else {
                        officeText.setText("");
                    }
                } else {
                    officeText.setText("");
                }

                usernameText.setText(username);
                numberText.setText(number);
                streetText.setText(street);
                pincodeText.setText(location);
            } catch (Exception e) {
            }
        }

        // Cleanup after the branches. Those only tested the lists for null, so empty lists are
        // hidden here as well.
        if (prescriptionList == null || prescriptionList.isEmpty()) {
            cardPrescriptionLay.setVisibility(View.GONE);
        }
        if (voiceFileList == null || voiceFileList.isEmpty()) {
            cardVoiceLay.setVisibility(View.GONE);
        }

        // Adapters are attached only to non-empty lists. An empty itemsList also hides its list
        // view, while empty prescription and voice lists are already hidden through their cards
        // just above.
        if (itemsList != null) {
            if (itemsList.size() > 0) {
                orderItemsList.setAdapter(new OrderDetailsAdapter(getApplicationContext(), itemsList));
            } else {
                orderItemsList.setVisibility(View.GONE);
            }

        }

        if (prescriptionList != null) {
            if (prescriptionList.size() != 0) {
                prescriptionImageList.setAdapter(new PrescriptionAdapter2(getApplicationContext(), prescriptionList));
            }

        }

        if (voiceFileList != null) {
            if (voiceFileList.size() != 0) {
                voiceList.setAdapter(new VoiceRecordingAdapter(getApplicationContext(), voiceFileList));
            }
        }


        // Builds a new cancel dialog on every tap. Each of the four rows writes its fixed text
        // into cancelReason and marks only its own radio image, so the last row tapped is the
        // reason that gets sent.
        cancelOrderLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Dialog width is the display width minus 50 px (1080 becomes 1030), centred, with
                // wrapped height and a transparent window background.
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int deviceWidth = size.x;

                // Uses the tapped view's root context, so the dialog is created on this activity's
                // window.
                final Dialog dialog = new Dialog(view.getRootView().getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


                dialog.setContentView(R.layout.cancel_order_dailog);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.copyFrom(dialog.getWindow().getAttributes());
                params.width = deviceWidth - 50;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.CENTER;
                dialog.getWindow().setAttributes(params);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                LinearLayout linear1 = (LinearLayout) dialog.findViewById(R.id.cancel_1);
                LinearLayout linear2 = (LinearLayout) dialog.findViewById(R.id.cancel_2);
                LinearLayout linear3 = (LinearLayout) dialog.findViewById(R.id.cancel_3);
                LinearLayout linear4 = (LinearLayout) dialog.findViewById(R.id.cancel_4);

                final ImageView cancelImage1 = (ImageView) dialog.findViewById(R.id.cancelimg_1);
                final ImageView cancelImage2 = (ImageView) dialog.findViewById(R.id.cancelimg_2);
                final ImageView cancelImage3 = (ImageView) dialog.findViewById(R.id.cancelimg_3);
                final ImageView cancelImage4 = (ImageView) dialog.findViewById(R.id.cancelimg_4);


                linear1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelReason = "I bought the medicines from nearby store";
                        cancelImage1.setImageResource(R.drawable.dot_inside_a_circle);
                        cancelImage2.setImageResource(R.drawable.circle_outline);
                        cancelImage3.setImageResource(R.drawable.circle_outline);
                        cancelImage4.setImageResource(R.drawable.circle_outline);


                    }
                });

                linear2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        cancelReason = "Delay in order";
                        cancelImage1.setImageResource(R.drawable.circle_outline);
                        cancelImage2.setImageResource(R.drawable.dot_inside_a_circle);
                        cancelImage3.setImageResource(R.drawable.circle_outline);
                        cancelImage4.setImageResource(R.drawable.circle_outline);


                    }
                });
                linear3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelReason = "I do not need the medicines anymore";
                        cancelImage1.setImageResource(R.drawable.circle_outline);
                        cancelImage2.setImageResource(R.drawable.circle_outline);
                        cancelImage3.setImageResource(R.drawable.dot_inside_a_circle);
                        cancelImage4.setImageResource(R.drawable.circle_outline);


                    }
                });

                linear4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelReason = "I was trying out PillBox";
                        cancelImage1.setImageResource(R.drawable.circle_outline);
                        cancelImage2.setImageResource(R.drawable.circle_outline);
                        cancelImage3.setImageResource(R.drawable.circle_outline);
                        cancelImage4.setImageResource(R.drawable.dot_inside_a_circle);


                    }
                });

                // Closing discards the selection, so the next dialog opened starts with no reason
                // chosen.
                ImageView close_image = (ImageView) dialog.findViewById(R.id.cancel_close_image);
                close_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelReason = "";
                        dialog.dismiss();
                    }
                });

                Button close_cancel_order = (Button) dialog.findViewById(R.id.cancel_close_cancel_order);
                close_cancel_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks run in order: a reason must be chosen, then NetworkUtils must
                        // report a connection. Only then does loadingDialog show and upload_reason
                        // go out with userId, orderId, the reason and App_Update.MN_Da.
                        if (cancelReason.equals("")) {
                            Toast.makeText(getApplicationContext(), "Please select the reason", Toast.LENGTH_SHORT).show();
                        } else if (!NetworkUtils.isInternetConnected(OrderDetailsActivity2.this.getApplicationContext())) {
                            Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                loadingDialog.show();
                            } catch (Exception e) {}
                            // An App_Update instance is created before its static MN_Da field is
                            // read; loadTracking does the same before its request.
                            new App_Update();
                            String version = App_Update.MN_Da;
                            userApi.upload_reason(userId, orderId, cancelReason, version).enqueue(new Callback<MessageResponse>() {
                                @Override
                                public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                                    if (response != null) {
                                        if (response.code() != 403) {
                                            MessageResponse cancelledResponse = response.body();
                                            if (cancelledResponse != null) {
                                                // On status "1", the screen switches in place to the
                                                // past, cancelled layout, hides both action buttons
                                                // and cod_linear, and clears cancelReason, without
                                                // reloading anything. The time label uses the
                                                // statusUpdatedOn value that came with the intent.
                                                if (cancelledResponse.getStatus().equals("1")) {
                                                    try {
                                                        dialog.dismiss();
                                                        loadingDialog.dismiss();
                                                    } catch (Exception e) {
                                                    }
                                                    ongoingLay.setVisibility(View.GONE);
                                                    pastLay.setVisibility(View.VISIBLE);
                                                    pastSuccessLay.setVisibility(View.GONE);
                                                    pastCancelledLay.setVisibility(View.VISIBLE);
                                                    try {
                                                        String str_day = formatDay(Long.parseLong(statusUpdatedOn) * 1000);
                                                        String str_time = formatTime(Long.parseLong(statusUpdatedOn) * 1000);
                                                        cancelledOnText.setText("Cancelled on : " + str_day + ", " + str_time);
                                                    } catch (Exception e) {
                                                    }
                                                    statusButton.setVisibility(View.GONE);
                                                    payNowButton.setVisibility(View.GONE);
                                                    cod_linear.setVisibility(View.GONE);

                                                    cancelReason = "";
                                                    Toast.makeText(getApplicationContext(), cancelledResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                                } else {
                                                    // Any other status closes both dialogs and shows the
                                                    // server's message. The order layout is left exactly
                                                    // as it was.
                                                    try {
                                                        dialog.dismiss();
                                                        loadingDialog.dismiss();
                                                    } catch (Exception e) {
                                                    }
                                                    Toast.makeText(getApplicationContext(), "" + cancelledResponse.getMessage(), Toast.LENGTH_SHORT).show();

                                                }
                                            } else {
                                                // A null body, or a 403 response, closes both
                                                // dialogs without showing any message.
                                                try {
                                                    dialog.dismiss();
                                                    loadingDialog.dismiss();
                                                } catch (Exception e) {
                                                }
                                            }
                                        } else {
                                            try {
                                                dialog.dismiss();
                                                loadingDialog.dismiss();
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                }

                                // A transport failure closes both dialogs, cancels the call and
                                // asks the user to try again. Nothing is retried automatically.
                                @Override
                                public void onFailure(Call<MessageResponse> call, Throwable t) {
                                    try {
                                        dialog.dismiss();
                                        loadingDialog.dismiss();
                                    } catch (Exception e) {
                                    }
                                    try {
                                        call.cancel();
                                    } catch (Exception e) {
                                    }
                                    Toast.makeText(getApplicationContext(), "order cannot be cancel please try again", Toast.LENGTH_SHORT).show();

                                }
                            });
                        }
                    }
                });


                dialog.show();

            }
        });


        // Clears the stored coupon code before checkout. It then hands checkout the order's
        // amounts, MN cash settings and coupon values, with pay_now set to "yes". The amounts are
        // the raw strings from the launching intent.
        payNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PrefsHelper.removeValue(getApplicationContext(),PrefsHelper.Coupon_code);
                } catch (Exception e) {}

                Intent intent=new Intent(getApplicationContext(),CheckoutActivity.class);
                intent.putExtra("orderDeliveryCost",deliveryCost);
                intent.putExtra("OrderId",orderId);
                intent.putExtra("orderTotalAmount",total);
                intent.putExtra("orderAmount",subTotal);
                intent.putExtra("orderBuyerId",buyerId);
                intent.putExtra("mncash",mnCashAmount);
                intent.putExtra("orderMNCashAmount",orderMnCashAmount);
                intent.putExtra("order_type",orderType);
                intent.putExtra("pay_now","yes");
                intent.putExtra("orderCodCharges", codCharges);
                intent.putExtra("useMnCash", useMnCash);
                intent.putExtra("mnCashMsg", mnCashMsg);
                intent.putExtra("orderCouponCode", orderCouponCode);
                intent.putExtra("OrderCouponDiscount", couponDiscount);
                intent.putExtra("OrderCouponCashback", couponCashback);

                startActivity(intent);

            }
        });


        //Load CMS Pages
        loadCmsPages();


        // Dispatches on the exact label text written by loadOrderHistory. Any label other than the
        // three tested here makes a tap do nothing.
        statusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both ticket labels open the same contact page in WebViewActivity. contactUrl
                // falls back to a fixed default when loadCmsPages has not filled it yet.
                if (statusButton.getText().toString().equals("WRITE TO US")) {
                    // contact us
                    if (contactUrl == null || contactUrl.isEmpty()){
                        contactUrl = "https://pharmacy.example/contact-us";
                    }

                    Intent webViewActivity = new Intent(getApplicationContext(), WebViewActivity.class);
                    webViewActivity.putExtra("url",contactUrl);
                    webViewActivity.putExtra("title","Contact us");
                    startActivity(webViewActivity);
                    overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                }

                // Same target as "WRITE TO US". The separate if lets either label reach it.
                if (statusButton.getText().toString().equals("CHECK TICKET DETAILS")) {
                    if (contactUrl == null || contactUrl.isEmpty()){
                        contactUrl = "https://pharmacy.example/contact-us";
                    }

                    Intent webViewActivity = new Intent(getApplicationContext(), WebViewActivity.class);
                    webViewActivity.putExtra("url",contactUrl);
                    webViewActivity.putExtra("title","Contact us");
                    startActivity(webViewActivity);
                    overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);

                }
                // Re Order copies each item not already in the local cart, matched by item id,
                // into the cart and then opens CartActivity. Items with an empty image string are
                // stored with "1" in the image slot. An exception anywhere stops the copying
                // silently, but the cart page still opens with whatever was added.
                if (statusButton.getText().toString().equals("Re Order")) {


                    try {
                        if (itemsList != null) {
                            for (int i = 0; i < itemsList.size(); i++) {
                                if (!cartHelper.ifExists(itemsList.get(i).getItemID())) {

                                    if (itemsList.get(i).getItemImage().equals("")) {
                                        cartHelper.add_mn_cart(getApplicationContext(), Integer.parseInt(itemsList.get(i).getItemMedId()), itemsList.get(i).getItemID(), itemsList.get(i).getItemName(), itemsList.get(i).getItemMnf(), "" + itemsList.get(i).getItemQty(), String.valueOf(itemsList.get(i).getItemAmount()), "2", itemsList.get(i).getItemPackSizeLabel(), "1", String.valueOf(itemsList.get(i).getItemAmount()), String.valueOf(itemsList.get(i).getItemPrescriptionRequired()), itemsList.get(i).getItemPackForm(), String.valueOf(itemsList.get(i).getItemAmount()), itemsList.get(i).getCartMaxQty());
                                        // The line total is quantity times unit amount with two
                                        // decimals: qty "2" and amount "45.5" give "91.00". It is
                                        // written against the med id only when the cart list is
                                        // non-empty.
                                        String finalValue2 = String.format("%.2f", (Double.parseDouble(itemsList.get(i).getItemQty()) * Double.parseDouble(itemsList.get(i).getItemAmount())));
                                        if (cartHelper.getmn_cartList() != null && !cartHelper.getmn_cartList().isEmpty()) {
                                            cartHelper.update_bymrp(Integer.parseInt(itemsList.get(i).getItemMedId()), finalValue2);
                                        }
                                    } else {

                                        cartHelper.add_mn_cart(getApplicationContext(), Integer.parseInt(itemsList.get(i).getItemMedId()), itemsList.get(i).getItemID(), itemsList.get(i).getItemName(), itemsList.get(i).getItemMnf(), "" + itemsList.get(i).getItemQty(), String.valueOf(itemsList.get(i).getItemAmount()), "2", itemsList.get(i).getItemPackSizeLabel(), itemsList.get(i).getItemImage(), String.valueOf(itemsList.get(i).getItemAmount()), String.valueOf(itemsList.get(i).getItemPrescriptionRequired()), itemsList.get(i).getItemPackForm(), String.valueOf(itemsList.get(i).getItemAmount()), itemsList.get(i).getCartMaxQty());
                                        String finalValue2 = String.format("%.2f", (Double.parseDouble(itemsList.get(i).getItemQty()) * Double.parseDouble(itemsList.get(i).getItemAmount())));
                                        if (cartHelper.getmn_cartList() != null && !cartHelper.getmn_cartList().isEmpty()) {
                                            cartHelper.update_bymrp(Integer.parseInt(itemsList.get(i).getItemMedId()), finalValue2);
                                        }
                                    }

                                }
                            }
                        }


                        // Prescription files are copied only when getCount3() is below 4. Each one
                        // gets an id from the current time cast to int and a path built from
                        // AppConfig.IM_Orders plus the file name.
                        if (cartHelper.getCount3() < 4) {
                            if (prescriptionList != null) {
                                for (int j = 0; j < prescriptionList.size(); j++) {
                                    cartHelper.add_pres3(getApplicationContext(), (int) System.currentTimeMillis(), AppConfig.IM_Orders + prescriptionList.get(j).getFileName(), "saved", "2", "URL", "1", "1");
                                }
                            }
                        }
                    } catch (Exception e) {
                    }


                    Intent cartpage = new Intent(getApplicationContext(), CartActivity.class);
                    startActivity(cartpage);
                    overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);


                }
            }

        });


        // Tracking is requested for every status except 6 and 7. When NetworkUtils reports no
        // connection, a Snackbar anchored on mnCashLay says so and no request is sent.
        if (!orderStatus.equals("6") && !orderStatus.equals("7")) {

            try {
                if (NetworkUtils.isInternetConnected(getApplicationContext())) {
                    loadTracking();
                } else {
                    Snackbar.make(mnCashLay, "No Network Connection!", Snackbar.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            }

        }



        // Each tap toggles the built-in tracking layout and logs an analytics event.
        otherListBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GAUtils.sendEvent(getApplicationContext(), "My Order Detail Page", "Search", "Tracking Details");

                if (trackLay.getVisibility()==View.VISIBLE){
                    trackLay.setVisibility(View.GONE);
                }else {
                    trackLay.setVisibility(View.VISIBLE);
                }

            }
        });

        // Runs after 100 ms so that layout has happened first. ScrollView treats any direction
        // other than FOCUS_DOWN, FOCUS_RIGHT included, as a scroll to the top.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_RIGHT);
            }
        }, 100);




        // History is requested last. Its response sets statusButton's label and payNowButton's
        // visibility, so both keep the layout's state until it answers.
        if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
        } else {
            loadOrderHistory();
        }



    }

    /**
     * Requests courier tracking for orderId and fills the tracking section. mainDetailLay is shown
     * while the request runs and hidden by every response path. Transport failures retry until
     * trackRetryCount reaches 3. Courier service "1" reads the first tracking status entry and its
     * history; service "2" reads shipment activities and uses the inner adapter.
     */
    private void loadTracking(){
        trackRetryCount = trackRetryCount + 1;
        new App_Update();
        String version = App_Update.MN_Da;
        mainDetailLay.setVisibility(View.VISIBLE);
        // Reads the user id afresh from PrefsHelper into a local variable that shadows the userId
        // field.
        String userId =  PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, "");
        userApi.get_order_trcking(orderId,userId,version).enqueue(new Callback<OrderTrackingResponse>() {
            @Override
            public void onResponse(Call<OrderTrackingResponse> call, Response<OrderTrackingResponse> response) {
                if (response != null) {
                    if (response.code() != 403){
                        OrderTrackingResponse trackingResponse = response.body();
                        if (trackingResponse != null){
                            if (trackingResponse.getStatus().equals("1")){
                                // Hidden as soon as a status "1" response arrives, before the
                                // courier branches run.
                                mainDetailLay.setVisibility(View.GONE);
                                try {
                                    // Branch order matters. Without other tracking reports,
                                    // nothing more is shown. Without a courier service value, only
                                    // otherTrackLay is hidden. Services "1" and "2" then each fill
                                    // their own views. Any exception, such as get(0) on an empty
                                    // tracking status list, is caught and hides mainDetailLay.
                                    if (trackingResponse.getOtherTrackingReports() == null) {
                                        mainDetailLay.setVisibility(View.GONE);
                                    } else if (trackingResponse.getOrdersDetails().getOrderShipCourierService() == null) {
                                        otherTrackLay.setVisibility(View.GONE);
                                    } else if (trackingResponse.getOrdersDetails().getOrderShipCourierService().equals("1")) {

                                        // Only a report whose success flag is set is used. Its
                                        // first tracking status entry supplies the current status,
                                        // the status time and the history list.
                                        if (trackingResponse.getOtherTrackingReports().getSuccess()) {
                                            courierName = trackingResponse.getOtherTrackingReports().getCourierName();
                                            logo_url = trackingResponse.getOtherTrackingReports().getLogoUrl();

                                            if (trackingResponse.getOtherTrackingReports().getTrackingStatus().get(0).getCurrentTrackingStatus() != null) {
                                                currentStatus = trackingResponse.getOtherTrackingReports().getTrackingStatus().get(0).getCurrentTrackingStatus().getStatus();
                                                statusDateTime = "" + trackingResponse.getOtherTrackingReports().getTrackingStatus().get(0).getCurrentTrackingStatus().getStatusDateTime();
                                            }
                                            trackingHistory = trackingResponse.getOtherTrackingReports().getTrackingStatus().get(0).getTrackingHistory();
                                            if (trackingResponse.getOtherTrackingReports().getTrackingStatus().get(0).getTrackingHistory() != null) {
                                                if (trackingResponse.getOtherTrackingReports().getTrackingStatus().get(0).getTrackingHistory().size() > 0) {
                                                    // A non-empty history replaces the built-in track
                                                    // layout with the other-tracking list.
                                                    otherTrackLay.setVisibility(View.VISIBLE);
                                                    trackLay.setVisibility(View.GONE);
                                                    otherTrackingList.setAdapter(new Other_tracking_adapter(getApplicationContext(), trackingHistory));
                                                } else {
                                                    otherTrackLay.setVisibility(View.GONE);
                                                }

                                            } else {
                                                otherTrackLay.setVisibility(View.GONE);
                                            }

                                            try {
                                                if (trackingResponse.getOtherTrackingReports().getCourierName() != null) {
                                                    courierText.setText(trackingResponse.getOtherTrackingReports().getCourierName());
                                                }
                                                if (trackingResponse.getOtherTrackingReports().getTrackingNumber() != null) {
                                                    courierIdText.setText("Tracking Number: "+trackingResponse.getOtherTrackingReports().getTrackingNumber());
                                                }
                                                if (trackingResponse.getOtherTrackingReports().getLogoUrl() != null) {
                                                    // Glide loads the courier logo into medicineImage at
                                                    // low priority, scaled with fitCenter.
                                                    Glide.with(getApplicationContext())
                                                            .load(trackingResponse.getOtherTrackingReports().getLogoUrl())
                                                            .priority(Priority.LOW)
                                                            .fitCenter()
                                                            .into(medicineImage);
                                                }
                                            } catch (Exception e) {
                                            }

                                            if (trackingResponse.getOtherTrackingReports().getTrackingStatus().get(0).getCurrentTrackingStatus().getStatus() != null) {
                                                pickStartText.setText(trackingResponse.getOtherTrackingReports().getTrackingStatus().get(0).getCurrentTrackingStatus().getStatus());
                                            }
                                            try {
                                                // getStatusDateTime is passed to formatDate as it
                                                // is, so it is read as milliseconds, unlike the
                                                // intent timestamps, which are multiplied from
                                                // seconds.
                                                String statusDate = formatDate(trackingResponse.getOtherTrackingReports().getTrackingStatus().get(0).getCurrentTrackingStatus().getStatusDateTime());
                                                pickDestText.setText(statusDate);
                                            } catch (Exception e) {
                                            }

                                        }

                                    } else if (trackingResponse.getOrdersDetails().getOrderShipCourierService().equals("2")) {

                                        // Service "2" hides the pickup schedule, the logo and both
                                        // pick texts, and lists the shipment activities with the
                                        // inner adapter. The tracking number comes from the order
                                        // details rather than from the report.
                                        if (trackingResponse.getOtherTrackingReports().getTrackingData().getShipmentTrackActivities() != null) {
                                            pickScheduleLay.setVisibility(View.GONE);
                                            otherTrackLay.setVisibility(View.VISIBLE);
                                            trackLay.setVisibility(View.GONE);
                                            shipmentActivities = trackingResponse.getOtherTrackingReports().getTrackingData().getShipmentTrackActivities();
                                            otherTrackingList.setAdapter(new Other_tracking_adapter17(getApplicationContext(), shipmentActivities));
                                            medicineImage.setVisibility(View.GONE);
                                            if (trackingResponse.getOrdersDetails().getOrderShippingTrackId() != null) {
                                                courierIdText.setText("Tracking Number: " + trackingResponse.getOrdersDetails().getOrderShippingTrackId());
                                            }
                                            pickStartText.setVisibility(View.GONE);
                                            pickDestText.setVisibility(View.GONE);
                                        } else {
                                            otherTrackLay.setVisibility(View.GONE);
                                        }

                                    } else {
                                        otherTrackLay.setVisibility(View.GONE);
                                    }

                                } catch (Exception e) {
                                    mainDetailLay.setVisibility(View.GONE);
                                }

                            }else {
                                mainDetailLay.setVisibility(View.GONE);
                            }
                        }else {
                            mainDetailLay.setVisibility(View.GONE);
                        }
                    }else {
                        mainDetailLay.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderTrackingResponse> call, Throwable t) {
                // Retries while fewer than three attempts have been made: counts 1 and 2 retry,
                // and count 3 logs the error and shows a toast. If no connection is reported at
                // retry time, only a toast shows and no further attempt is made.
                if (trackRetryCount < 3){
                    if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                    }else {
                        loadTracking();
                    }
                }else {
                    Log.e("OrderDetailsActivity2", t.getMessage()+", "+t.getCause());
                    try {
                        call.cancel();
                    } catch (Exception e) {
                    }
                    Toast.makeText(OrderDetailsActivity2.this, "Error occur", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Formats a millisecond timestamp as day, full English month name and year.
     * Calendar.getInstance(Locale) uses the device's default time zone, unlike formatDay and
     * formatTime, which use a fixed zone.
     */
    private String formatDate(long timestamp) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(timestamp);
        String date = DateFormat.format("dd MMMM, yyyy", calendar).toString();
        return date;
    }

    /**
     * Fetches the order's ticket history and uses the response status to label statusButton.
     * Status "1" gives "CHECK TICKET DETAILS" for ongoing orders, any other status gives "WRITE TO
     * US", and finished orders get "Re Order" either way. It also decides payNowButton. Statuses 7
     * and 8 are not handled, so both buttons stay as they were.
     */
    private void loadOrderHistory(){
        try {
            loadingDialog.show();
        } catch (Exception e) {
        }
        loadingDialog.show();

        userApi.getHistory(userId, orderId).enqueue(new Callback<TicketListResponse>() {
            @Override
            public void onResponse(Call<TicketListResponse> call, Response<TicketListResponse> response) {
                if (response != null && response.code() != 403){
                    TicketListResponse ticketResponse = response.body();
                    // A null body only closes the dialog and leaves both buttons untouched.
                    if (ticketResponse == null) {
                        try {
                            loadingDialog.dismiss();
                        } catch (Exception e) {
                        }
                        return;
                    }

                    if (ticketResponse.getStatus().equals("1")){
                        try {
                            loadingDialog.dismiss();
                            if (orderStatus.equals("1")) {
                                statusButton.setVisibility(View.VISIBLE);
                                payNowButton.setVisibility(View.GONE);
                                statusButton.setText("CHECK TICKET DETAILS");
                            } else if (orderStatus.equals("2")) {
                                // For status 2, when the payment is Online or MNCash or the total
                                // is "0", Pay Now shows only if paymentStatus is "Pending". For
                                // every other payment type it always shows.
                                if (paymentType.equals("Online") || paymentType.equals("MNCash") || total.equals("0")) {
                                    statusButton.setVisibility(View.VISIBLE);
                                    if (paymentStatus != null) {
                                        if (paymentStatus.equals("Pending")) {
                                            payNowButton.setVisibility(View.VISIBLE);
                                        } else {
                                            payNowButton.setVisibility(View.GONE);
                                        }
                                    } else {
                                        payNowButton.setVisibility(View.GONE);
                                    }
                                    statusButton.setText("CHECK TICKET DETAILS");
                                } else {
                                    statusButton.setVisibility(View.VISIBLE);
                                    payNowButton.setVisibility(View.VISIBLE);
                                    statusButton.setText("CHECK TICKET DETAILS");

                                }
                            } else if (orderStatus.equals("3")) {
                                statusButton.setVisibility(View.VISIBLE);
                                payNowButton.setVisibility(View.GONE);
                                statusButton.setText("CHECK TICKET DETAILS");
                            } else if (orderStatus.equals("4")) {
                                statusButton.setVisibility(View.VISIBLE);
                                payNowButton.setVisibility(View.GONE);
                                statusButton.setText("Re Order");
                            } else if (orderStatus.equals("5")) {
                                statusButton.setVisibility(View.VISIBLE);
                                payNowButton.setVisibility(View.GONE);
                                statusButton.setText("Re Order");
                            } else if (orderStatus.equals("6")) {
                                statusButton.setVisibility(View.VISIBLE);
                                payNowButton.setVisibility(View.GONE);
                                cod_linear.setVisibility(View.GONE);
                                statusButton.setText("Re Order");
                            } else if (orderStatus.equals("12")) {
                                statusButton.setVisibility(View.VISIBLE);
                                payNowButton.setVisibility(View.GONE);
                                cod_linear.setVisibility(View.GONE);
                                statusButton.setText("Re Order");
                            }

                            // A positive pending amount hides Pay Now after the status rules have
                            // run. "120.50" hides it, while "0" or an empty string keeps the
                            // earlier choice. A value that fails to parse throws, and the catch
                            // hides both buttons.
                            if (pendingAmount != null && !pendingAmount.isEmpty()) {
                                if (Double.parseDouble(pendingAmount) > 0) {
                                    payNowButton.setVisibility(View.GONE);
                                }
                            }

                        } catch (Exception e) {
                            statusButton.setVisibility(View.GONE);
                            payNowButton.setVisibility(View.GONE);
                            try {
                                loadingDialog.dismiss();
                            } catch (Exception f) {
                            }
                        }
                    }else {
                        try {
                            loadingDialog.dismiss();
                        } catch (Exception e) {
                        }
                        // Same status table as above, but ongoing orders get "WRITE TO US". Here
                        // status 6 offers Re Order only when itemsList has entries; a null list
                        // throws and hides both buttons.
                        try {
                            if (orderStatus.equals("1")) {
                                statusButton.setVisibility(View.VISIBLE);
                                payNowButton.setVisibility(View.GONE);
                                statusButton.setText("WRITE TO US");
                            } else if (orderStatus.equals("2")) {
                                if (paymentType.equals("Online") || paymentType.equals("MNCash") || total.equals("0")) {
                                    statusButton.setVisibility(View.VISIBLE);
                                    if (paymentStatus != null) {
                                        if (paymentStatus.equals("Pending")) {
                                            payNowButton.setVisibility(View.VISIBLE);
                                        } else {
                                            payNowButton.setVisibility(View.GONE);
                                        }
                                    } else {
                                        payNowButton.setVisibility(View.GONE);
                                    }
                                    statusButton.setText("WRITE TO US");
                                } else {
                                    statusButton.setVisibility(View.VISIBLE);
                                    payNowButton.setVisibility(View.VISIBLE);
                                    statusButton.setText("WRITE TO US");

                                }
                            } else if (orderStatus.equals("3")) {
                                statusButton.setVisibility(View.VISIBLE);
                                payNowButton.setVisibility(View.GONE);
                                statusButton.setText("WRITE TO US");
                            } else if (orderStatus.equals("4")) {
                                statusButton.setVisibility(View.VISIBLE);
                                payNowButton.setVisibility(View.GONE);
                                statusButton.setText("Re Order");
                            } else if (orderStatus.equals("5")) {
                                statusButton.setVisibility(View.VISIBLE);
                                payNowButton.setVisibility(View.GONE);
                                statusButton.setText("Re Order");
                            } else if (orderStatus.equals("6")) {
                                cod_linear.setVisibility(View.GONE);
                                try {
                                    if (itemsList.size() > 0) {
                                        statusButton.setVisibility(View.VISIBLE);
                                        payNowButton.setVisibility(View.GONE);
                                        statusButton.setText("Re Order");
                                    } else {
                                        statusButton.setVisibility(View.GONE);
                                        payNowButton.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    statusButton.setVisibility(View.GONE);
                                    payNowButton.setVisibility(View.GONE);
                                }
                            } else if (orderStatus.equals("12")) {
                                statusButton.setVisibility(View.VISIBLE);
                                payNowButton.setVisibility(View.GONE);
                                statusButton.setText("Re Order");
                            }

                            if (pendingAmount != null && !pendingAmount.isEmpty()) {
                                if (Double.parseDouble(pendingAmount) > 0) {
                                    payNowButton.setVisibility(View.GONE);
                                }
                            }

                        } catch (Exception e) {
                            statusButton.setVisibility(View.GONE);
                            payNowButton.setVisibility(View.GONE);

                            loadingDialog.dismiss();
                        }
                    }

                }
            }

            // A failure closes the dialog and cancels the call without retrying, leaving both
            // buttons as the layout defines them.
            @Override
            public void onFailure(Call<TicketListResponse> call, Throwable t) {
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {}
                try {
                    call.cancel();
                } catch (Exception e) {
                }
            }
        });
    }


    /**
     * List adapter for the shipment activities of courier service "2". It keeps the caller's list
     * rather than a copy. Each row shows the date and time split from the activity's date, the
     * activity text, and its location.
     */
    private class Other_tracking_adapter17 extends BaseAdapter {
        Context cc;
        private List<ShipmentTrackActivity> sList = new ArrayList<>();

        public Other_tracking_adapter17(Context c, List<ShipmentTrackActivity> ll) {
            sList = ll;
            cc = c;
        }

        @Override
        public int getCount() {
            // Row count follows the list handed to the constructor, which is the
            // shipmentActivities field.
            return sList.size();
        }

        @Override
        public Object getItem(int pos) {
            return sList.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates other_tracking with a null parent only when no recycled view is supplied.
            // The holder's views are looked up again on every call, recycled or not.
            Other_tracking_adapter17.ViewHolder holder = null;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) cc.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.other_tracking, null, false);
                holder = new Other_tracking_adapter17.ViewHolder();
                convertView.setTag(holder);
            } else {
                holder = (Other_tracking_adapter17.ViewHolder) convertView.getTag();
            }
            holder.texdate = (TextView) convertView.findViewById(R.id.othertracking_date);
            holder.textime = (TextView) convertView.findViewById(R.id.othertracking_time);
            holder.textstatus = (TextView) convertView.findViewById(R.id.othertracking_status);
            holder.textmsg = (TextView) convertView.findViewById(R.id.othertracking_msg);
            holder.textlocation = (TextView) convertView.findViewById(R.id.othertracking_location);
            holder.trackview = (TextView)convertView.findViewById(R.id.track_view);
            ShipmentTrackActivity item = (ShipmentTrackActivity) getItem(position);
            if (item != null) {

                // Only the last entry hides its connector line
                for(int i=0;i<sList.size();i++){
                    // These flags are recomputed over the whole list on every getView call and
                    // written into the shared item objects, so binding one row costs a full pass
                    // over sList.
                    if(i==sList.size()-1){
                        sList.get(i).setTrach_show_view("0");
                    }else{
                        sList.get(i).setTrach_show_view("1");
                    }
                }


                if(item.getTrach_show_view().equals("0")){
                    holder.trackview.setVisibility(View.GONE);
                }else{
                    holder.trackview.setVisibility(View.VISIBLE);
                }


                try {
                    String datee = "";
                    String timee = "";
                    // Splits the date's text on spaces: "<date> <time>" puts the first token in
                    // the date view and the second in the time view, and text with no space leaves
                    // both empty. A null getDate() throws in the outer try and leaves both views
                    // unchanged.
                    if (item.getDate().toString() != null && !item.getDate().toString().equals("")) {
                        try {
                            StringBuilder date = new StringBuilder();
                            StringBuilder time = new StringBuilder();
                            String[] dateTimeSlit = item.getDate().toString().split(" ");
                            if(dateTimeSlit.length>1) {
                                datee = date.append(dateTimeSlit[0]).toString();
                                timee = time.append(dateTimeSlit[1]).toString();
                            }
                        } catch (Exception e) {}
                        holder.texdate.setText(datee);
                        holder.textime.setText(timee);

                    }
                }catch (Exception e){}
                // Status and location are each written only when non-null, with the "" prefix
                // turning the value into a String.
                if (item.getActivity()!= null) {
                    holder.textstatus.setText("" + item.getActivity());
                }
                if (item.getLocation() != null) {

                    holder.textlocation.setText("" + item.getLocation());
                }

            }

            return convertView;
        }

        /**
         * Caches the row's views on the recycled convertView through setTag.
         */
        public class ViewHolder {
            TextView texdate;
            TextView textime;
            TextView textstatus;
            TextView textmsg;
            TextView textlocation;
            TextView trackview;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(player != null) {
            try {
                handler.removeCallbacks(runnable);
                player.stop();
                player.reset();
                player.release();
                player = null;
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(player != null) {
            try {
                handler.removeCallbacks(runnable);
                player.stop();
                player.reset();
                player.release();
                player = null;
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Calls super first so the activity finishes, then replaces the exit animation with a
     * left-to-right slide. The toolbar arrow goes through this same method.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
    }



    /**
     * Formats a millisecond timestamp as weekday, day, month name and year in the fixed
     * Asia/Kolkata zone, whatever the device's zone is. Day and month names follow the device's
     * default locale, because the SimpleDateFormat is built without one. Any failure returns "".
     */
    private String formatDay(long timestamp) {
        String date = "";
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE, dd MMMM yyyy");
            TimeZone tz = TimeZone.getTimeZone("Asia/Kolkata");
            sdf.setTimeZone(tz);
            calendar.setTimeInMillis(timestamp);
            date = sdf.format(calendar.getTime()).toString();
        } catch (Exception e) {
        }
        return date;
    }

    /**
     * Uses the same fixed zone as formatDay and gives a 12-hour clock with an AM/PM marker.
     * Callers join the two results with a comma.
     */
    private String formatTime(long timestamp) {
        String date = "";
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
            TimeZone tz = TimeZone.getTimeZone("Asia/Kolkata");
            sdf.setTimeZone(tz);
            calendar.setTimeInMillis(timestamp);
            date = sdf.format(calendar.getTime()).toString();
        } catch (Exception e) {
        }
        return date;
    }



    /**
     * Loads static page info and copies the terms, privacy, contact, partner and about values from
     * the first entry of resData. Each attempt shows loadingDialog. Transport failures retry until
     * cmsRetryCount reaches 3; then the error is logged through Erroor.Log_error with code "A101"
     * and the call is cancelled.
     */
    private void loadCmsPages() {
        cmsRetryCount = cmsRetryCount + 1;
        try {
            loadingDialog.show();
        } catch (Exception e) {}

        userApi.cms_page().enqueue(new Callback<StaticPageResponse>() {
            @Override
            public void onResponse(Call<StaticPageResponse> call, Response<StaticPageResponse> response) {
                if (response != null) {
                    if (response.code() != 403) {
                        StaticPageResponse cmsResponse = response.body();
                        if (cmsResponse != null){

                            // Only status "1" with non-null data fills the fields. Every other
                            // response just closes the dialog, and the page fields stay null.
                            if (cmsResponse.getStatus().equals("1")) {
                                try {
                                    loadingDialog.dismiss();
                                } catch (Exception e) {
                                }
                                if (cmsResponse.getResData() != null) {

                                    try {

                                        // An empty list throws at get(0), and the catch closes the
                                        // dialog, leaving every page field unset.
                                        cmsPages = cmsResponse.getResData();
                                        if (cmsPages != null) {

                                            termsUrl = cmsPages.get(0).getTermsConditions();
                                            privacyUrl = cmsPages.get(0).getPrivacy();
                                            contactUrl = cmsPages.get(0).getContactUs();
                                            partnerUrl = cmsPages.get(0).getPartner();
                                            aboutText = cmsPages.get(0).getAboutTallatra();
                                            contactUrl = cmsPages.get(0).getContactUs();

                                        }

                                    } catch (Exception e) {
                                        try {
                                            loadingDialog.dismiss();
                                        } catch (Exception f) {
                                        }
                                    }
                                } else {
                                    try {
                                        loadingDialog.dismiss();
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
                    } else {
                        try {
                            loadingDialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<StaticPageResponse> call, Throwable t) {
                // Counts 1 and 2 retry and count 3 gives up. Each retry calls loadCmsPages again,
                // which shows loadingDialog before sending.
                if (cmsRetryCount < 3){
                    loadCmsPages();
                }else {
                    try {
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                    }

                    // The user id is read again here with a null default, so a missing preference
                    // is passed on as null in the error report.
                    Erroor.Log_error(PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null), "Aboutus", call.request().toString() + ", " + String.valueOf(t.getCause()), "A101", "", "");
                    try {
                        call.cancel();
                    } catch (Exception e) {
                    }
                }
            }
        });



    }

}
