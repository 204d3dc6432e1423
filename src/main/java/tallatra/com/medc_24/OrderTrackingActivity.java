/*
 * Shows one order's tracking screen. onCreate reads the order id from the launching intent and
 * wires every control. When the device is online it calls loadOrderDetails, whose Retrofit
 * callback fills the price rows, the address, the item, prescription and voice lists, the in-house
 * timeline (through the inner Track_listadapter) and the courier timeline. The label that callback
 * writes on cancelOrderText later decides whether a tap opens checkout or the additional-payment
 * screen, and the checkout path reads orderDetails, useMnCash and mnCashMessage, which only a
 * successful load fills. A cancel-reason dialog and the write-to-us link each make their own
 * request behind one shared loading dialog. A crash handler installed in onCreate is swapped back
 * out in onDestroy.
 */
package tallatra.com.medc_24;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import tallatra.com.R;
import tallatra.com.med_v_7_2.AdditionalPayActivity;
import tallatra.com.med_v_7_2.App_Update;
import tallatra.com.med_v_7_2.Erroor;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.chat.TicketChatActivity;
import tallatra.com.util.PrefsHelper;
import tallatra.com.crash.CrashReportHandler;
import tallatra.com.medc_13.WrapContentListView;
import tallatra.com.orders2.PrescriptionFile;
import tallatra.com.order.model.AudioFile;
import tallatra.com.model.MessageResponse;
import tallatra.com.model.TicketListResponse;
import tallatra.com.orders.adapters.OrderItemListAdapter;
import tallatra.com.orders.adapters.PrescriptionAdapter;
import tallatra.com.orders.adapters.VoiceListAdapter;
import tallatra.com.tracking.model.CartItem;
import tallatra.com.tracking.model.OrderDetails;
import tallatra.com.tracking.model.OrderTrackingResponse;
import tallatra.com.tracking.model.TrackingEvent;
import tallatra.com.tracking.model.ShipmentTrackActivity;
import tallatra.com.medc_24.other_track.Other_tracking_adapter;
import tallatra.com.medc_24.other_track.Other_tracking_adapter1;
import tallatra.com.medc_24.other_track.TrackingHistory;
import tallatra.com.medc_24.other_track.Trackingstatus;
import tallatra.com.address.MainActivity;
import tallatra.com.address.CheckoutActivity;
import tallatra.com.address.WriteToUsActivity;
import tallatra.com.cart.GAUtils;
import tallatra.com.network.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * State lives in fields because the anonymous click listeners and Retrofit callbacks created in
 * onCreate and loadOrderDetails all read and write it after those methods have returned.
 */
public class OrderTrackingActivity extends AppCompatActivity {

    /**
     * Built once in onCreate from the user Retrofit client, then used for the tracking request,
     * the cancel-reason upload and the ticket-history lookup.
     */
    TallaTraApi orderApi;
    private TextView shippingAreaText;
    private TextView orderIdText, scheduleText, subTotalText, mnCashLabel, discountLabel, deliveryChargesText, mnCashText,
            discountText, paymentMethodText, totalAmountText;
    /**
     * Its top offset is the scroll target onCreate uses to position the scroll view after the
     * layout is set.
     */
    private EditText focusView;
    /**
     * The first three show cart items, prescription images and voice files. trackListView holds
     * the in-house timeline and otherTrackingList holds the courier timeline from either courier
     * service branch.
     */
    private WrapContentListView cartListView, prescriptionListView, voiceListView, trackListView, otherTrackingList;
    private ScrollView scrollView;
    private Toolbar toolbar;
    private RelativeLayout progressLayout, mainDetailLayout;
    private LinearLayout mnLayout, disLayout, scheduleLayout, cancelLayout, otherTrackLayout, codChargeLayout, deliLayout, trackLayout, pickScheduleLayout, cancelOrderLayout, cancelledDetailsLayout;
    private TextView cancelOrderText, cancelReasonText, courierCompanyText, courierCompanyIdText, pickSText, pickDText, codChargeText;
    /**
     * Filled from the "order_id" extra and sent as the first argument of the tracking request. It
     * stays "" when the intent carries no extras.
     */
    private String orderId = "";
    /**
     * These four lists start empty and are replaced only when the response carries a non-null
     * list, so a null list in a later response keeps the earlier contents on screen.
     */
    private List<CartItem> cartItems = new ArrayList<>();
    private List<PrescriptionFile> prescriptionImages = new ArrayList<>();
    private List<AudioFile> voiceFiles = new ArrayList<>();
    private List<TrackingEvent> trackingDetails = new ArrayList<>();
    /**
     * Only the exact value "paytm" changes back navigation, sending the user to MainActivity
     * instead of the previous screen. A missing extra is stored as "" so the comparison in
     * onBackPressed never meets null.
     */
    private String paytmFlag = "";
    /**
     * Written by the four dialog options and cleared only by the close icon, so a reason picked
     * before the dialog was dismissed some other way is still set when a new dialog is built.
     */
    private String cancelReason = "";
    /**
     * Re-read from preferences (default "") just before the cancel and ticket-history requests, so
     * those two calls always use the currently stored value.
     */
    private String buyerId = "";
    /**
     * Holds the same "order_id" extra as orderId and is the order identifier sent with the cancel
     * reason and the ticket-history request, and passed on to the chat and write-to-us screens.
     */
    private String orderNumber = "";
    /**
     * These four are copied from the first tracking-status entry when the courier service is "1"
     * and the report succeeds; otherwise they stay "".
     */
    private String courierName = "";
    private String logoUrl = "";
    private String currentStatus = "";
    private String statusDateTime = "";
    /**
     * trackingHistory backs the courier-service "1" list and shipmentActivities backs the
     * courier-service "2" list; both end up in otherTrackingList.
     */
    private List<TrackingHistory> trackingHistory = new ArrayList<>();
    private List<ShipmentTrackActivity> shipmentActivities = new ArrayList<>();
    /**
     * Holds the status after folding, so "9" is stored as "3" and "13" or "8" as "1". orderType is
     * stored unchanged; both drive the pay-button rules.
     */
    private String orderStatus = "";
    private String orderType = "";
    /**
     * Copied from the tracking response when present and forwarded unchanged as the "useMnCash"
     * and "mnCashMsg" extras of the checkout intent.
     */
    private String useMnCash = "";
    private String mnCashMessage = "";

    private ImageView trackImage1, trackImage2, trackImage3, trackImage4;
    private TextView writeToUsText;
    TextView officeText, usernameText, houseNoText, streetText, pincodeText;
    private View divider1, divider2, divider3;
    private ImageView paidIcon, medicineImage;
    private Button otherListButton;
    /**
     * Set from the tracking response; the pay button reads every checkout and additional-pay extra
     * from it.
     */
    private OrderDetails orderDetails;
    /**
     * Built once in onCreate. The cancel submit and openTicketHistory show it, and each of their
     * callbacks is responsible for dismissing it.
     */
    private Dialog loadingDialog;
    /**
     * Counts calls to loadOrderDetails, the first attempt included; onFailure compares it against
     * 3 to decide whether to try again.
     */
    private int retryCount = 0;
    /**
     * previousCrashHandler keeps whatever default handler was in place before this screen, so
     * onDestroy can put it back.
     */
    private Thread.UncaughtExceptionHandler previousCrashHandler, crashHandler;

    /**
     * Sets up the toolbar, reads the intent extras, builds the loading dialog, looks up every
     * view, starts the first load when online and attaches all click listeners. The view lookups
     * must come after setContentView or findViewById returns null.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the process-wide default handler for all threads each time this activity is
        // created; onDestroy restores the previous one.
        previousCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        crashHandler = new CrashReportHandler(this);
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        setContentView(R.layout.track_order);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("My Order Tracking");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        // If getSupportActionBar() returns null the exception skips the rest of this block,
        // including the navigation listener, and the toolbar's up arrow then does nothing.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Exception ignore) {
        }

        // The interface instance is created once here and reused by every request on this screen.
        orderApi = RetrofitClients.getClient_user().create(TallaTraApi.class);

        // Both identifiers come from the same "order_id" key. With no extras at all they keep
        // their "" defaults and the request is sent with an empty id.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            orderId     = extras.getString("order_id");
            orderNumber = extras.getString("order_id");

            // Reads through getIntent() rather than the extras bundle, and maps a missing value to
            // "".
            if (getIntent().getStringExtra("paytm") != null) {
                paytmFlag = getIntent().getStringExtra("paytm");
            } else {
                paytmFlag = "";
            }
        }

        // Reports the screen view with the same title set on the toolbar above.
        GAUtils.sendScreenView(this, "My Order Tracking");

        // Titleless dialog with a transparent window background, so only the loading_white layout
        // is visible while it is shown.
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setContentView(R.layout.loading_white);

        shippingAreaText      = findViewById(R.id.shipping_area);
        focusView             = findViewById(R.id.focus);
        orderIdText           = findViewById(R.id.order_id);
        scheduleText          = findViewById(R.id.schedule);
        subTotalText          = findViewById(R.id.sub_total);
        mnCashLabel           = findViewById(R.id.mn_text);
        discountLabel         = findViewById(R.id.discount_text);
        deliveryChargesText   = findViewById(R.id.delivery_charges);
        mnCashText            = findViewById(R.id.mn_cash);
        discountText          = findViewById(R.id.discount);
        paymentMethodText     = findViewById(R.id.PM);
        totalAmountText       = findViewById(R.id.total_amount);
        cartListView          = findViewById(R.id.type1);
        prescriptionListView  = findViewById(R.id.type2);
        voiceListView         = findViewById(R.id.type3);
        otherTrackingList     = findViewById(R.id.otherTrackingReports_list);
        progressLayout        = findViewById(R.id.progress_lay);
        scrollView            = findViewById(R.id.scrollView);
        trackListView         = findViewById(R.id.track_list);
        mnLayout              = findViewById(R.id.mn_lay);
        disLayout             = findViewById(R.id.dis_lay);
        scheduleLayout        = findViewById(R.id.schedle_lay);
        cancelLayout          = findViewById(R.id.cancel_lay);
        cancelOrderLayout     = findViewById(R.id.order_details_listview_cancel_order);
        pickScheduleLayout    = findViewById(R.id.pick_schedule);
        cancelOrderText       = findViewById(R.id.cancel_order);
        writeToUsText         = findViewById(R.id.write_to_us);
        cancelReasonText      = findViewById(R.id.cancel_reson);
        paidIcon              = findViewById(R.id.paid_icon);
        officeText            = findViewById(R.id.office);
        usernameText          = findViewById(R.id.username);
        houseNoText           = findViewById(R.id.no);
        streetText            = findViewById(R.id.street);
        pincodeText           = findViewById(R.id.pincode);
        deliLayout            = findViewById(R.id.deli_lay);
        cancelledDetailsLayout = findViewById(R.id.details_cancelled);
        trackImage1           = findViewById(R.id.image01);
        trackImage2           = findViewById(R.id.image02);
        trackImage3           = findViewById(R.id.image03);
        trackImage4           = findViewById(R.id.image04);
        divider1              = findViewById(R.id.view1);
        divider2              = findViewById(R.id.view2);
        divider3              = findViewById(R.id.view3);
        otherTrackLayout      = findViewById(R.id.other_track_lay);
        trackLayout           = findViewById(R.id.track_lay);
        otherListButton       = findViewById(R.id.other_list_btn);
        mainDetailLayout      = findViewById(R.id.main_detail);
        courierCompanyText    = findViewById(R.id.courier_company);
        courierCompanyIdText  = findViewById(R.id.courier_company_id);
        medicineImage         = findViewById(R.id.medicine_image);
        pickSText             = findViewById(R.id.pick_s);
        pickDText             = findViewById(R.id.pick_d);
        codChargeText         = findViewById(R.id.cod_chargetxt);
        codChargeLayout       = findViewById(R.id.cod_charge_lay);

        // In onCreate the views have not been laid out yet, so getTop() still reports 0 at this
        // point and both calls place the scroll view at its top.
        scrollView.scrollTo(0, 0);
        int top = focusView.getTop();
        scrollView.scrollTo(0, top);

        // The load runs only when a connection exists at creation time. Otherwise a snackbar
        // appears and nothing retries later, so the details stay empty until the screen is
        // reopened.
        if (NetworkUtils.isInternetConnected(getApplicationContext())) {
            loadOrderDetails();
        } else {
            Snackbar.make(shippingAreaText, "No Network Connection!", Snackbar.LENGTH_SHORT).show();
        }

        // ── cancelOrderLayout click ──────────────────────────────────
        cancelOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // The dialog is made 50 pixels narrower than the display, for example 1080 wide
                // gives 1030.
                WindowManager  wm        = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                Display        display   = wm.getDefaultDisplay();
                Point          size      = new Point();
                display.getSize(size);
                int            width     = size.x;
                final int      dialogWidth = width - 50;
                // Uses the root view's context, which belongs to this activity, because a Dialog
                // needs a window-bearing context.
                final Dialog   dialog    = new Dialog(view.getRootView().getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.cancel_order_dailog);

                // Copies the window's current attributes first, so only width, height and gravity
                // change and the rest are kept.
                final WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
                wmlp.copyFrom(dialog.getWindow().getAttributes());
                wmlp.width   = dialogWidth;
                wmlp.height  = WindowManager.LayoutParams.WRAP_CONTENT;
                wmlp.gravity = Gravity.CENTER;
                dialog.getWindow().setAttributes(wmlp);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                // The four rows act as a single-choice group: each writes its own reason string
                // and swaps the icons so that only its own shows the filled dot.
                final LinearLayout        option1      = dialog.findViewById(R.id.cancel_1);
                final LinearLayout        option2      = dialog.findViewById(R.id.cancel_2);
                final LinearLayout        option3      = dialog.findViewById(R.id.cancel_3);
                final LinearLayout        option4      = dialog.findViewById(R.id.cancel_4);
                final ImageView           cancelimg1   = dialog.findViewById(R.id.cancelimg_1);
                final ImageView           cancelimg2   = dialog.findViewById(R.id.cancelimg_2);
                final ImageView           cancelimg3   = dialog.findViewById(R.id.cancelimg_3);
                final ImageView           cancelimg4   = dialog.findViewById(R.id.cancelimg_4);

                // The string set here is sent to the server as the reason and also becomes the
                // label of the analytics event on success.
                option1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelReason = "I bought the medicines from nearby store";
                        cancelimg1.setImageResource(R.drawable.dot_inside_a_circle);
                        cancelimg2.setImageResource(R.drawable.circle_outline);
                        cancelimg3.setImageResource(R.drawable.circle_outline);
                        cancelimg4.setImageResource(R.drawable.circle_outline);
                    }
                });
                option2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelReason = "Delay in order";
                        cancelimg1.setImageResource(R.drawable.circle_outline);
                        cancelimg2.setImageResource(R.drawable.dot_inside_a_circle);
                        cancelimg3.setImageResource(R.drawable.circle_outline);
                        cancelimg4.setImageResource(R.drawable.circle_outline);
                    }
                });
                option3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelReason = "I do not need the medicines anymore";
                        cancelimg1.setImageResource(R.drawable.circle_outline);
                        cancelimg2.setImageResource(R.drawable.circle_outline);
                        cancelimg3.setImageResource(R.drawable.dot_inside_a_circle);
                        cancelimg4.setImageResource(R.drawable.circle_outline);
                    }
                });
                option4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelReason = "I was trying out TallaTra";
                        cancelimg1.setImageResource(R.drawable.circle_outline);
                        cancelimg2.setImageResource(R.drawable.circle_outline);
                        cancelimg3.setImageResource(R.drawable.circle_outline);
                        cancelimg4.setImageResource(R.drawable.dot_inside_a_circle);
                    }
                });

                // Closing with the icon clears the reason so the next dialog requires a fresh
                // choice. The back key or an outside touch dismisses without clearing it.
                ImageView cancelImage = (ImageView) dialog.findViewById(R.id.cancel_close_image);
                cancelImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelReason = "";
                        dialog.dismiss();
                    }
                });

                // Validates in a fixed order, reason first and then network, so a missing reason
                // is reported even when offline.
                Button cancelOrderButton = (Button) dialog.findViewById(R.id.cancel_close_cancel_order);
                cancelOrderButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (cancelReason.equals("")) {
                            Toast.makeText(getApplicationContext(), "please select the reason", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                            Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The shared loading dialog is dismissed when a body is parsed or the
                        // request fails. A 403 or an empty body leaves it on screen.
                        loadingDialog.show();
                        // Stored into the buyerId field rather than a local, so openTicketHistory
                        // and this call share the latest value.
                        buyerId = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, "");
                        // An App_Update instance is created before its static MN_Da is read, and
                        // that value becomes the last argument of the request.
                        new App_Update();
                        String appVersion = App_Update.MN_Da;

                        // Arguments go in the order buyer, order number, reason, then the
                        // App_Update value.
                        orderApi.upload_reason(buyerId, orderNumber, cancelReason, appVersion)
                                .enqueue(new Callback<MessageResponse>() {
                                    @Override
                                    public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                                        if (response != null) {
                                            if (response.code() != 403) {
                                                MessageResponse messageResponse = response.body();
                                                if (messageResponse != null) {
                                                    // Status "1" switches the page to the cancelled
                                                    // state: the cancelled panel and the fixed reason
                                                    // text are shown, and the timeline, cancel row,
                                                    // schedule and cancel layout are hidden. Both
                                                    // dialogs are closed.
                                                    if (messageResponse.getStatus().equals("1")) {
                                                        Toast.makeText(getApplicationContext(), "" + messageResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                                        cancelledDetailsLayout.setVisibility(View.VISIBLE);
                                                        trackListView.setVisibility(View.GONE);
                                                        cancelOrderLayout.setVisibility(View.GONE);
                                                        scheduleLayout.setVisibility(View.GONE);
                                                        cancelReasonText.setVisibility(View.VISIBLE);
                                                        cancelReasonText.setText("As per Your Request");
                                                        dialog.dismiss();
                                                        loadingDialog.dismiss();
                                                        cancelLayout.setVisibility(View.GONE);
                                                        // Sent after the layout changes, with the selected
                                                        // reason as the event label.
                                                        GAUtils.sendEvent(getApplicationContext(), "Cancel Order", "cancel", cancelReason);
                                                    } else {
                                                        // On any other status the cancel dialog stays open
                                                        // so the user can pick another reason or close it;
                                                        // only the loading dialog is dismissed.
                                                        cancelledDetailsLayout.setVisibility(View.GONE);
                                                        Toast.makeText(getApplicationContext(), "" + messageResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                                        loadingDialog.dismiss();
                                                        cancelReasonText.setVisibility(View.GONE);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    @Override
                                    public void onFailure(Call<MessageResponse> call, Throwable t) {
                                        // Cancels the call, closes the loading dialog and asks
                                        // the user to try again.
                                        try { call.cancel(); } catch (Exception ignore) { }
                                        loadingDialog.dismiss();
                                        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                });
                // Shown only after all listeners are attached, so no tap can reach a row that is
                // not wired yet.
                dialog.show();
            }
        });

        // Checks the connection before calling openTicketHistory, which shows the loading dialog
        // right away.
        writeToUsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                    return;
                }
                openTicketHistory();
            }
        });

        // Toggles the in-house timeline container; loadOrderDetails hides it when a courier
        // timeline is shown, and this button brings it back.
        otherListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GAUtils.sendEvent(getApplicationContext(), "Tracking Detail Page", "Search", "Tracking Details");
                if (trackLayout.getVisibility() == View.VISIBLE) {
                    trackLayout.setVisibility(View.GONE);
                } else {
                    trackLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // ── cancelOrderText / Pay Now ────────────────────────────────
        cancelOrderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelOrderText.getText().toString().equals("Pay Now")) {
                    // Removes two stored preference keys before checkout opens; failure to remove
                    // either one is ignored.
                    try { PrefsHelper.removeValue(getApplicationContext(), PrefsHelper.MN_CASH_SELECT_MODE); } catch (Exception e) { }
                    try { PrefsHelper.removeValue(getApplicationContext(), PrefsHelper.Coupon_code); } catch (Exception e) { }

                    // Note the key mapping: "OrderId" carries getId() while "orderBuyerId" carries
                    // getOrderID(). The MN cash amount is sent twice, under "mncash" and
                    // "orderMNCashAmount", and "pay_now" is fixed to "yes".
                    Intent checkoutIntent = new Intent(getApplicationContext(), CheckoutActivity.class);
                    checkoutIntent.putExtra("orderDeliveryCost",   orderDetails.getOrderDeliveryCost());
                    checkoutIntent.putExtra("OrderId",             orderDetails.getId());
                    checkoutIntent.putExtra("orderTotalAmount",    orderDetails.getOrderTotalAmount());
                    checkoutIntent.putExtra("orderAmount",         orderDetails.getOrderAmount());
                    checkoutIntent.putExtra("orderBuyerId",        orderDetails.getOrderID());
                    checkoutIntent.putExtra("mncash",             orderDetails.getOrderMNCashAmount());
                    checkoutIntent.putExtra("orderMNCashAmount",  orderDetails.getOrderMNCashAmount());
                    checkoutIntent.putExtra("order_type",          orderDetails.getOrderType());
                    checkoutIntent.putExtra("pay_now",             "yes");
                    checkoutIntent.putExtra("orderCodCharges",     orderDetails.getOrderCodCharges());
                    checkoutIntent.putExtra("useMnCash",           useMnCash);
                    checkoutIntent.putExtra("mnCashMsg",           mnCashMessage);
                    checkoutIntent.putExtra("orderCouponCode",     orderDetails.getOrderCouponCode());
                    checkoutIntent.putExtra("OrderCouponDiscount", orderDetails.getOrderCouponDiscount());
                    checkoutIntent.putExtra("OrderCouponCashback", orderDetails.getOrderCouponCashback());
                    startActivity(checkoutIntent);
                } else {
                    // Needs only the two identifiers; amounts are not passed on this path.
                    Intent additionalPayIntent = new Intent(getApplicationContext(), AdditionalPayActivity.class);
                    additionalPayIntent.putExtra("OrderId",       orderDetails.getId());
                    additionalPayIntent.putExtra("orderBuyerId",  orderDetails.getOrderID());
                    startActivity(additionalPayIntent);
                }
            }
        });
    }

    /**
     * Sends the tracking request and fills the whole screen from its callback. onFailure calls
     * this method again, so every retry goes through the same increment and progress display.
     */
    private void loadOrderDetails() {
        // Incremented before sending, so the first request already counts as 1. The counter is
        // never reset, so only three failures can trigger retries over the life of the screen.
        retryCount++;
        try { progressLayout.setVisibility(View.VISIBLE); } catch (Exception e) { }
        new App_Update();
        String     appVersion     = App_Update.MN_Da;
        // A local that shadows the buyerId field; this request does not change the field.
        String     buyerId        = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, "");

        // Retrofit on Android runs these callbacks on the main thread, which is why they touch
        // views directly.
        orderApi.get_order_trcking(orderId, buyerId, appVersion).enqueue(new Callback<OrderTrackingResponse>() {
            @Override
            public void onResponse(Call<OrderTrackingResponse> call, Response<OrderTrackingResponse> response) {

                // A null response or a 403 returns at once, leaving the progress layout visible
                // and nothing filled.
                if (response == null || response.code() == 403) return;

                OrderTrackingResponse orderTrackingResponse = response.body();
                // Only status "1" with a body fills the screen; any other status, or a null body,
                // takes the final else, which hides the progress and cancel layouts.
                if (orderTrackingResponse != null && orderTrackingResponse.getStatus().equals("1")) {

                    // Earlier values are kept when the response omits these fields.
                    if (orderTrackingResponse.getMnCashMsg() != null) {
                        mnCashMessage = orderTrackingResponse.getMnCashMsg();
                    }
                    if (orderTrackingResponse.getUseMnCash() != null) {
                        useMnCash = orderTrackingResponse.getUseMnCash();
                    }

                    try { progressLayout.setVisibility(View.GONE); } catch (Exception e) { }
                    cancelLayout.setVisibility(View.VISIBLE);

                    // Any exception in this block, such as a null payment method meeting equals()
                    // or an amount that does not parse, skips every remaining step up to the list
                    // adapters. The courier section below has its own try and still runs.
                    try {
                        if (orderTrackingResponse.getOrdersDetails() != null) {
                            orderDetails = new OrderDetails();
                            orderDetails = orderTrackingResponse.getOrdersDetails();

                            orderTrackingResponse.getOrdersDetails().getDeliverAssignedFromDate();

                            // This test uses the raw status before folding. For example, raw "13"
                            // hides the cancel row even though it is folded to "1" just below.
                            if (orderTrackingResponse.getOrdersDetails().getOrderStatus().equals("1")
                                    || orderTrackingResponse.getOrdersDetails().getOrderStatus().equals("2")) {
                                cancelOrderLayout.setVisibility(View.VISIBLE);
                            } else {
                                cancelOrderLayout.setVisibility(View.GONE);
                            }

                            // Fold the extra status codes into the base states used below
                            orderStatus = orderTrackingResponse.getOrdersDetails().getOrderStatus();
                            // Example: raw "9" becomes "3", raw "13" and "8" become "1", and any
                            // other value such as "5" passes through unchanged.
                            if (orderStatus.equals("9")) orderStatus = "3";
                            if (orderStatus.equals("13")) orderStatus = "1";
                            if (orderStatus.equals("8"))  orderStatus = "1";

                            orderType = orderTrackingResponse.getOrdersDetails().getOrderType();

                            // First-pass rule for the pay label: status "1" or "3" hides it, and
                            // status "2" shows it only when the payment status is exactly
                            // "Pending", whether or not the method is COD. A status or type
                            // outside these pairs leaves the visibility as it was.
                            if (orderStatus.equals("1") && orderType.equals("1")) {
                                cancelOrderText.setVisibility(View.GONE);
                            } else if (orderStatus.equals("1") && orderType.equals("2")) {
                                cancelOrderText.setVisibility(View.GONE);
                            } else if (orderStatus.equals("1") && orderType.equals("3")) {
                                cancelOrderText.setVisibility(View.GONE);
                            } else if (orderStatus.equals("2") && orderType.equals("1")) {
                                // Only this COD branch null-checks the payment status. The other
                                // branches compare it null-safely, so a null status hides the
                                // button.
                                if (orderTrackingResponse.getOrdersDetails().getOrderPaymentMethod().equals("COD")) {
                                    if (orderTrackingResponse.getOrdersDetails().getOrderPaymentStaus() != null) {
                                        if (orderTrackingResponse.getOrdersDetails().getOrderPaymentStaus().equals("Pending")) {
                                            cancelOrderText.setVisibility(View.VISIBLE);
                                        } else {
                                            cancelOrderText.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    if ("Pending".equals(orderTrackingResponse.getOrdersDetails().getOrderPaymentStaus())) {
                                        cancelOrderText.setVisibility(View.VISIBLE);
                                    } else {
                                        cancelOrderText.setVisibility(View.GONE);
                                    }
                                }
                            } else if (orderStatus.equals("2") && orderType.equals("2")) {
                                if (orderTrackingResponse.getOrdersDetails().getOrderPaymentMethod().equals("COD")) {
                                    if ("Pending".equals(orderTrackingResponse.getOrdersDetails().getOrderPaymentStaus())) {
                                        cancelOrderText.setVisibility(View.VISIBLE);
                                    } else {
                                        cancelOrderText.setVisibility(View.GONE);
                                    }
                                } else {
                                    if ("Pending".equals(orderTrackingResponse.getOrdersDetails().getOrderPaymentStaus())) {
                                        cancelOrderText.setVisibility(View.VISIBLE);
                                    } else {
                                        cancelOrderText.setVisibility(View.GONE);
                                    }
                                }
                            } else if (orderStatus.equals("2") && orderType.equals("3")) {
                                if (orderTrackingResponse.getOrdersDetails().getOrderPaymentMethod().equals("COD")) {
                                    if ("Pending".equals(orderTrackingResponse.getOrdersDetails().getOrderPaymentStaus())) {
                                        cancelOrderText.setVisibility(View.VISIBLE);
                                    } else {
                                        cancelOrderText.setVisibility(View.GONE);
                                    }
                                } else {
                                    if ("Pending".equals(orderTrackingResponse.getOrdersDetails().getOrderPaymentStaus())) {
                                        cancelOrderText.setVisibility(View.VISIBLE);
                                    } else {
                                        cancelOrderText.setVisibility(View.GONE);
                                    }
                                }
                            } else if (orderStatus.equals("3") && orderType.equals("1")) {
                                cancelOrderText.setVisibility(View.GONE);
                            } else if (orderStatus.equals("3") && orderType.equals("2")) {
                                cancelOrderText.setVisibility(View.GONE);
                            } else if (orderStatus.equals("3") && orderType.equals("3")) {
                                cancelOrderText.setVisibility(View.GONE);
                            } else if (orderStatus.equals("8")) {
                                cancelOrderText.setVisibility(View.GONE);
                            }

                            // Second pass, which overwrites the first. A partial-payment status of
                            // "Pending" with a pending amount above zero labels the control "Pay
                            // Additional Amount" and always shows it. Every other case labels it
                            // "Pay Now" and reapplies the hide-on-1-or-3 rule.
                            if (orderTrackingResponse.getOrdersDetails().getOrderParPaymentStaus() != null) {
                                if (orderTrackingResponse.getOrdersDetails().getOrderPendingAmount() != null) {
                                    if (!orderTrackingResponse.getOrdersDetails().getOrderPendingAmount().isEmpty()) {
                                        // Example: "150.50" parses to 150.5 and, with a "Pending"
                                        // partial status, selects the additional-amount label; "0"
                                        // parses to 0 and falls through to "Pay Now". Text that is
                                        // not a number throws and aborts the rest of the block.
                                        double pendingTotal = Double.parseDouble(orderTrackingResponse.getOrdersDetails().getOrderPendingAmount());
                                        if (orderTrackingResponse.getOrdersDetails().getOrderParPaymentStaus().equals("Pending") && pendingTotal > 0) {
                                            cancelOrderText.setText("Pay Additional Amount");
                                            cancelOrderText.setVisibility(View.VISIBLE);
                                        } else {
                                            // Unlike the first pass, the final else here also
                                            // covers statuses other than "2", so any unlisted
                                            // status shows "Pay Now" when the payment status is
                                            // "Pending".
                                            cancelOrderText.setText("Pay Now");
                                            if (orderStatus.equals("1") && orderType.equals("1")) {
                                                cancelOrderText.setVisibility(View.GONE);
                                            } else if (orderStatus.equals("1") && orderType.equals("2")) {
                                                cancelOrderText.setVisibility(View.GONE);
                                            } else if (orderStatus.equals("1") && orderType.equals("3")) {
                                                cancelOrderText.setVisibility(View.GONE);
                                            } else if (orderStatus.equals("3") && orderType.equals("1")) {
                                                cancelOrderText.setVisibility(View.GONE);
                                            } else if (orderStatus.equals("3") && orderType.equals("2")) {
                                                cancelOrderText.setVisibility(View.GONE);
                                            } else if (orderStatus.equals("3") && orderType.equals("3")) {
                                                cancelOrderText.setVisibility(View.GONE);
                                            } else {
                                                if (orderTrackingResponse.getOrdersDetails().getOrderPaymentMethod().equals("COD")) {
                                                    if ("Pending".equals(orderTrackingResponse.getOrdersDetails().getOrderPaymentStaus())) {
                                                        cancelOrderText.setVisibility(View.VISIBLE);
                                                    } else {
                                                        cancelOrderText.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    if ("Pending".equals(orderTrackingResponse.getOrdersDetails().getOrderPaymentStaus())) {
                                                        cancelOrderText.setVisibility(View.VISIBLE);
                                                    } else {
                                                        cancelOrderText.setVisibility(View.GONE);
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // Reached when the pending amount is an empty string; same
                                        // rule as the branch above.
                                        cancelOrderText.setText("Pay Now");
                                        if (orderStatus.equals("1") && orderType.equals("1")) {
                                            cancelOrderText.setVisibility(View.GONE);
                                        } else if (orderStatus.equals("1") && orderType.equals("2")) {
                                            cancelOrderText.setVisibility(View.GONE);
                                        } else if (orderStatus.equals("1") && orderType.equals("3")) {
                                            cancelOrderText.setVisibility(View.GONE);
                                        } else if (orderStatus.equals("3") && orderType.equals("1")) {
                                            cancelOrderText.setVisibility(View.GONE);
                                        } else if (orderStatus.equals("3") && orderType.equals("2")) {
                                            cancelOrderText.setVisibility(View.GONE);
                                        } else if (orderStatus.equals("3") && orderType.equals("3")) {
                                            cancelOrderText.setVisibility(View.GONE);
                                        } else {
                                            if (orderTrackingResponse.getOrdersDetails().getOrderPaymentMethod().equals("COD")) {
                                                if ("Pending".equals(orderTrackingResponse.getOrdersDetails().getOrderPaymentStaus())) {
                                                    cancelOrderText.setVisibility(View.VISIBLE);
                                                } else {
                                                    cancelOrderText.setVisibility(View.GONE);
                                                }
                                            } else {
                                                if ("Pending".equals(orderTrackingResponse.getOrdersDetails().getOrderPaymentStaus())) {
                                                    cancelOrderText.setVisibility(View.VISIBLE);
                                                } else {
                                                    cancelOrderText.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Reached when the pending amount is null; same rule.
                                    cancelOrderText.setText("Pay Now");
                                    if (orderStatus.equals("1") && orderType.equals("1")) {
                                        cancelOrderText.setVisibility(View.GONE);
                                    } else if (orderStatus.equals("1") && orderType.equals("2")) {
                                        cancelOrderText.setVisibility(View.GONE);
                                    } else if (orderStatus.equals("1") && orderType.equals("3")) {
                                        cancelOrderText.setVisibility(View.GONE);
                                    } else if (orderStatus.equals("3") && orderType.equals("1")) {
                                        cancelOrderText.setVisibility(View.GONE);
                                    } else if (orderStatus.equals("3") && orderType.equals("2")) {
                                        cancelOrderText.setVisibility(View.GONE);
                                    } else if (orderStatus.equals("3") && orderType.equals("3")) {
                                        cancelOrderText.setVisibility(View.GONE);
                                    } else {
                                        if (orderTrackingResponse.getOrdersDetails().getOrderPaymentMethod().equals("COD")) {
                                            if ("Pending".equals(orderTrackingResponse.getOrdersDetails().getOrderPaymentStaus())) {
                                                cancelOrderText.setVisibility(View.VISIBLE);
                                            } else {
                                                cancelOrderText.setVisibility(View.GONE);
                                            }
                                        } else {
                                            if ("Pending".equals(orderTrackingResponse.getOrdersDetails().getOrderPaymentStaus())) {
                                                cancelOrderText.setVisibility(View.VISIBLE);
                                            } else {
                                                cancelOrderText.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Reached when the partial-payment status itself is null; same
                                // rule.
                                cancelOrderText.setText("Pay Now");
                                if (orderStatus.equals("1") && orderType.equals("1")) {
                                    cancelOrderText.setVisibility(View.GONE);
                                } else if (orderStatus.equals("1") && orderType.equals("2")) {
                                    cancelOrderText.setVisibility(View.GONE);
                                } else if (orderStatus.equals("1") && orderType.equals("3")) {
                                    cancelOrderText.setVisibility(View.GONE);
                                } else if (orderStatus.equals("3") && orderType.equals("1")) {
                                    cancelOrderText.setVisibility(View.GONE);
                                } else if (orderStatus.equals("3") && orderType.equals("2")) {
                                    cancelOrderText.setVisibility(View.GONE);
                                } else if (orderStatus.equals("3") && orderType.equals("3")) {
                                    cancelOrderText.setVisibility(View.GONE);
                                } else {
                                    if (orderTrackingResponse.getOrdersDetails().getOrderPaymentMethod().equals("COD")) {
                                        if ("Pending".equals(orderTrackingResponse.getOrdersDetails().getOrderPaymentStaus())) {
                                            cancelOrderText.setVisibility(View.VISIBLE);
                                        } else {
                                            cancelOrderText.setVisibility(View.GONE);
                                        }
                                    } else {
                                        if ("Pending".equals(orderTrackingResponse.getOrdersDetails().getOrderPaymentStaus())) {
                                            cancelOrderText.setVisibility(View.VISIBLE);
                                        } else {
                                            cancelOrderText.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }

                            // The paid badge appears only for method "Online" with a non-null
                            // payment status other than "Pending"; every other combination hides
                            // it.
                            if (orderTrackingResponse.getOrdersDetails().getOrderPaymentMethod().equals("Online")) {
                                if (orderTrackingResponse.getOrdersDetails().getOrderPaymentStaus() != null) {
                                    if (orderTrackingResponse.getOrdersDetails().getOrderPaymentStaus().equals("Pending")) {
                                        paidIcon.setVisibility(View.GONE);
                                    } else {
                                        paidIcon.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    paidIcon.setVisibility(View.GONE);
                                }
                            } else {
                                paidIcon.setVisibility(View.GONE);
                            }

                            // This inner try guards only the summary rows. A parse failure here
                            // skips the remaining rows but still lets the lists and timeline below
                            // be filled.
                            try {
                                // Both values must be non-null. An empty day shows the time alone;
                                // otherwise the text is a leading space, then day, a hyphen and
                                // time, for example " Today-6 PM". If either is null the text is
                                // "Processing...".
                                if (orderTrackingResponse.getOrdersDetails().getDeliveryDay() != null && orderTrackingResponse.getOrdersDetails().getDeliveryTime() != null) {
                                    if (!orderTrackingResponse.getOrdersDetails().getDeliveryDay().isEmpty()) {
                                        scheduleText.setText(" " + orderTrackingResponse.getOrdersDetails().getDeliveryDay() + "-" + orderTrackingResponse.getOrdersDetails().getDeliveryTime());
                                    } else {
                                        scheduleText.setText(orderTrackingResponse.getOrdersDetails().getDeliveryTime());
                                    }
                                } else {
                                    scheduleText.setText("Processing...");
                                }

                                // For order type "1" the row always stays and a cost of 0 or less
                                // reads "Free delivery" in the primary colour. For other types the
                                // row is hidden at 0 or less. Example: "40" shows the plus_Rs
                                // string, a space and "40.00".
                                if (orderTrackingResponse.getOrdersDetails().getOrderDeliveryCost() != null) {
                                    if (orderTrackingResponse.getOrdersDetails().getOrderType().equals("1")) {
                                        double delCost = Double.parseDouble(orderTrackingResponse.getOrdersDetails().getOrderDeliveryCost());
                                        if (delCost > 0) {
                                            // String.format uses the device's default locale, so
                                            // the decimal separator follows the device settings.
                                            deliveryChargesText.setText(getResources().getString(R.string.plus_Rs) + " " + String.format("%.2f", delCost));
                                        } else {
                                            deliveryChargesText.setTextColor(getResources().getColor(R.color.colorPrimary));
                                            deliveryChargesText.setText("Free delivery");
                                        }
                                    } else {
                                        double delCost = Double.parseDouble(orderTrackingResponse.getOrdersDetails().getOrderDeliveryCost());
                                        if (delCost > 0) {
                                            deliLayout.setVisibility(View.VISIBLE);
                                            deliveryChargesText.setText(getResources().getString(R.string.plus_Rs) + " " + String.format("%.2f", delCost));
                                        } else {
                                            deliLayout.setVisibility(View.GONE);
                                        }
                                    }
                                }

                                // A positive amount shows the row with the minus_Rs string; zero
                                // or less hides the row and both of its text views.
                                if (orderTrackingResponse.getOrdersDetails().getOrderMNCashAmount() != null) {
                                    double mNCash = Double.parseDouble(orderTrackingResponse.getOrdersDetails().getOrderMNCashAmount());
                                    if (mNCash > 0) {
                                        mnLayout.setVisibility(View.VISIBLE);
                                        mnCashText.setText(getResources().getString(R.string.minus_Rs) + " " + String.format("%.2f", mNCash));
                                    } else {
                                        mnLayout.setVisibility(View.GONE);
                                        mnCashText.setVisibility(View.GONE);
                                        mnCashLabel.setVisibility(View.GONE);
                                    }
                                }

                                // Same pattern as the MN cash row: a positive discount is shown as
                                // a deduction, and zero or less hides the row and both texts.
                                if (orderTrackingResponse.getOrdersDetails().getOrderCouponDiscount() != null) {
                                    double couponDiscount = Double.parseDouble(orderTrackingResponse.getOrdersDetails().getOrderCouponDiscount());
                                    if (couponDiscount > 0) {
                                        disLayout.setVisibility(View.VISIBLE);
                                        discountText.setText(getResources().getString(R.string.minus_Rs) + " " + String.format("%.2f", couponDiscount));
                                    } else {
                                        disLayout.setVisibility(View.GONE);
                                        discountText.setVisibility(View.GONE);
                                        discountLabel.setVisibility(View.GONE);
                                    }
                                }

                                // Has its own try, so a value that does not parse only leaves this
                                // row as it was. A null or empty value hides the row.
                                if (orderTrackingResponse.getOrdersDetails().getOrderCodCharges() != null) {
                                    try {
                                        if (!orderTrackingResponse.getOrdersDetails().getOrderCodCharges().equals("")) {
                                            double codCost = Double.parseDouble(orderTrackingResponse.getOrdersDetails().getOrderCodCharges());
                                            if (codCost > 0) {
                                                codChargeLayout.setVisibility(View.VISIBLE);
                                                codChargeText.setText(getResources().getString(R.string.plus_Rs) + " " + String.format("%.2f", codCost));
                                            } else {
                                                codChargeLayout.setVisibility(View.GONE);
                                            }
                                        } else {
                                            codChargeLayout.setVisibility(View.GONE);
                                        }
                                    } catch (Exception ignore) { }
                                } else {
                                    codChargeLayout.setVisibility(View.GONE);
                                }

                                // Subtotal and total are always shown with two decimals, for
                                // example "499" becomes "499.00" after the Rs string.
                                if (orderTrackingResponse.getOrdersDetails().getOrderAmount() != null) {
                                    double subTotal = Double.parseDouble(orderTrackingResponse.getOrdersDetails().getOrderAmount());
                                    subTotalText.setText(getResources().getString(R.string.Rs) + " " + String.format("%.2f", subTotal));
                                }

                                if (orderTrackingResponse.getOrdersDetails().getOrderTotalAmount() != null) {
                                    double total = Double.parseDouble(orderTrackingResponse.getOrdersDetails().getOrderTotalAmount());
                                    totalAmountText.setText(getResources().getString(R.string.Rs) + " " + String.format("%.2f", total));
                                }

                                // Whenever the payment status is "Pending" the label reads "COD"
                                // whatever the method is; for example method "Online" with status
                                // "Pending" shows "COD".
                                if (orderTrackingResponse.getOrdersDetails().getOrderPaymentMethod() != null
                                        && orderTrackingResponse.getOrdersDetails().getOrderPaymentStaus() != null) {
                                    if (orderTrackingResponse.getOrdersDetails().getOrderPaymentStaus().equals("Pending")) {
                                        paymentMethodText.setText("COD");
                                    } else {
                                        paymentMethodText.setText("" + orderTrackingResponse.getOrdersDetails().getOrderPaymentMethod());
                                    }
                                }
                            } catch (Exception ignore) { }

                            // Fields are replaced only by non-null lists, so the adapters below
                            // fall back to the previous contents, which start out empty.
                            if (orderTrackingResponse.getOrdersDetails().getCartItems() != null) {
                                cartItems = orderTrackingResponse.getOrdersDetails().getCartItems();
                            }
                            if (orderTrackingResponse.getOrdersDetails().getPrescriptionImages() != null) {
                                prescriptionImages = orderTrackingResponse.getOrdersDetails().getPrescriptionImages();
                            }
                            if (orderTrackingResponse.getOrdersDetails().getVoiceFiles() != null) {
                                voiceFiles = orderTrackingResponse.getOrdersDetails().getVoiceFiles();
                            }

                            if (orderTrackingResponse.getOrdersDetails().getOrderID() != null && orderTrackingResponse.getOrdersDetails().getOrderID() != null) {
                                orderIdText.setText("" + orderTrackingResponse.getOrdersDetails().getOrderID());
                            }
                            // The shipping area fills shippingAreaText here and streetText again
                            // below.
                            if (orderTrackingResponse.getOrdersDetails().getDeliveryAddress() != null) {
                                if (orderTrackingResponse.getOrdersDetails().getDeliveryAddress().getShippingArea() != null) {
                                    shippingAreaText.setText("" + orderTrackingResponse.getOrdersDetails().getDeliveryAddress().getShippingArea());
                                }
                            }
                            if (orderTrackingResponse.getOrdersDetails().getOrderID() != null) {
                                orderIdText.setText("" + orderTrackingResponse.getOrdersDetails().getOrderID());
                            }
                            if (orderTrackingResponse.getOrdersDetails().getOrderID() != null && orderTrackingResponse.getOrdersDetails().getOrderID() != null) {
                                orderIdText.setText("" + orderTrackingResponse.getOrdersDetails().getOrderID());
                            }
                            if (orderTrackingResponse.getOrdersDetails().getOrderID() != null && orderTrackingResponse.getOrdersDetails().getOrderID() != null) {
                                orderIdText.setText("" + orderTrackingResponse.getOrdersDetails().getOrderID());
                            }
                            if (orderTrackingResponse.getOrdersDetails().getDeliveryAddress() != null) {
                                if (orderTrackingResponse.getOrdersDetails().getDeliveryAddress().getShippingName() != null) {
                                    usernameText.setText("" + orderTrackingResponse.getOrdersDetails().getDeliveryAddress().getShippingName());
                                }
                                if (orderTrackingResponse.getOrdersDetails().getDeliveryAddress().getShippingAddress1() != null) {
                                    houseNoText.setText("" + orderTrackingResponse.getOrdersDetails().getDeliveryAddress().getShippingAddress1());
                                }
                                if (orderTrackingResponse.getOrdersDetails().getDeliveryAddress().getShippingArea() != null) {
                                    streetText.setText(orderTrackingResponse.getOrdersDetails().getDeliveryAddress().getShippingArea());
                                }
                                if (orderTrackingResponse.getOrdersDetails().getDeliveryAddress().getShippingType() != null) {
                                    officeText.setText("" + orderTrackingResponse.getOrdersDetails().getDeliveryAddress().getShippingType());
                                }
                                if (orderTrackingResponse.getOrdersDetails().getDeliveryAddress().getShippingPincode() != null) {
                                    // Shows city and pincode separated by a comma. Only the
                                    // pincode is null-checked, so a null city prints as "null"
                                    // through string concatenation.
                                    pincodeText.setText(orderTrackingResponse.getOrdersDetails().getDeliveryAddress().getShippingCity() + "," + orderTrackingResponse.getOrdersDetails().getDeliveryAddress().getShippingPincode());
                                }
                            }
                        }

                        // These checks sit outside the order-details test, so with no details they
                        // run on the existing lists, which are empty at first and therefore
                        // hidden.
                        if (cartItems != null) {
                            if (cartItems.size() > 0) {
                                cartListView.setVisibility(View.VISIBLE);
                                cartListView.setAdapter(new OrderItemListAdapter(getApplicationContext(), cartItems));
                            } else {
                                cartListView.setVisibility(View.GONE);
                            }
                        }
                        if (prescriptionImages != null) {
                            if (prescriptionImages.size() > 0) {
                                prescriptionListView.setVisibility(View.VISIBLE);
                                prescriptionListView.setAdapter(new PrescriptionAdapter(getApplicationContext(), prescriptionImages));
                            } else {
                                prescriptionListView.setVisibility(View.GONE);
                            }
                        }
                        if (voiceFiles != null) {
                            if (voiceFiles.size() > 0) {
                                voiceListView.setVisibility(View.VISIBLE);
                                voiceListView.setAdapter(new VoiceListAdapter(getApplicationContext(), voiceFiles));
                            } else {
                                voiceListView.setVisibility(View.GONE);
                            }
                        }
                        // The adapter is attached only for a non-empty list; the list view's
                        // visibility is not changed here.
                        if (orderTrackingResponse.getTrackingDetails() != null) {
                            trackingDetails = orderTrackingResponse.getTrackingDetails();
                        }
                        if (trackingDetails != null && trackingDetails.size() > 0) {
                            trackListView.setAdapter(new Track_listadapter(trackingDetails, getApplicationContext()));
                        }

                    } catch (Exception ignore) { }

                    // ── Other Tracking Reports ───────────────────────────────────────────
                    try {
                        if (orderTrackingResponse.getOtherTrackingReports() != null) {
                            // Runs even when getOrdersDetails() was null above; the resulting
                            // exception is caught and skips the whole courier section.
                            if (orderTrackingResponse.getOrdersDetails().getOrderShipCourierService() != null) {
                                if (orderTrackingResponse.getOrdersDetails().getOrderShipCourierService().equals("1")) {
                                    if (orderTrackingResponse.getOtherTrackingReports().getSuccess()) {
                                        courierName    = orderTrackingResponse.getOtherTrackingReports().getCourierName();
                                        logoUrl        = orderTrackingResponse.getOtherTrackingReports().getLogoUrl();
                                        // Only the first tracking-status entry is read; an empty
                                        // status list throws and abandons the rest of this
                                        // section.
                                        if (((Trackingstatus) orderTrackingResponse.getOtherTrackingReports().getTrackingStatus().get(0)).getCurrentTrackingStatus() != null) {
                                            currentStatus  = ((Trackingstatus) orderTrackingResponse.getOtherTrackingReports().getTrackingStatus().get(0)).getCurrentTrackingStatus().getStatus();
                                            statusDateTime = "" + ((Trackingstatus) orderTrackingResponse.getOtherTrackingReports().getTrackingStatus().get(0)).getCurrentTrackingStatus().getStatusDateTime();
                                        }
                                        trackingHistory = ((Trackingstatus) orderTrackingResponse.getOtherTrackingReports().getTrackingStatus().get(0)).getTrackingHistory();
                                        if (((Trackingstatus) orderTrackingResponse.getOtherTrackingReports().getTrackingStatus().get(0)).getTrackingHistory() != null) {
                                            int size = ((Trackingstatus) orderTrackingResponse.getOtherTrackingReports().getTrackingStatus().get(0)).getTrackingHistory().size();
                                            try {
                                                // A non-empty history shows the courier timeline and
                                                // hides the in-house one, which the other-list
                                                // button can show again.
                                                if (size > 0) {
                                                    otherTrackLayout.setVisibility(View.VISIBLE);
                                                    trackLayout.setVisibility(View.GONE);
                                                    otherTrackingList.setAdapter(new Other_tracking_adapter(getApplicationContext(), trackingHistory));
                                                } else {
                                                    otherTrackLayout.setVisibility(View.GONE);
                                                }
                                            } catch (Exception ignore) { }
                                        } else {
                                            try {
                                                otherTrackLayout.setVisibility(View.GONE);
                                            } catch (Exception ignore) { }
                                        }
                                        try {
                                            if (orderTrackingResponse.getOtherTrackingReports().getCourierName() != null) {
                                                courierCompanyText.setText(orderTrackingResponse.getOtherTrackingReports().getCourierName());
                                            }
                                            if (orderTrackingResponse.getOtherTrackingReports().getTrackingNumber() != null) {
                                                try {
                                                    courierCompanyIdText.setText("Tracking Number: " + orderTrackingResponse.getOtherTrackingReports().getTrackingNumber());
                                                } catch (Exception ignore) { }
                                            }
                                            if (orderTrackingResponse.getOtherTrackingReports().getLogoUrl() != null) {
                                                // Loads the courier logo at low priority, scaled
                                                // with fitCenter into the same image view.
                                                Glide.with(getApplicationContext()).load(orderTrackingResponse.getOtherTrackingReports().getLogoUrl())
                                                        .priority(Priority.LOW).fitCenter().into(medicineImage);
                                            }
                                        } catch (Exception ignore) { }
                                        try {
                                            if (((Trackingstatus) orderTrackingResponse.getOtherTrackingReports().getTrackingStatus().get(0)).getCurrentTrackingStatus().getStatus() != null) {
                                                pickSText.setText(((Trackingstatus) orderTrackingResponse.getOtherTrackingReports().getTrackingStatus().get(0)).getCurrentTrackingStatus().getStatus());
                                            }
                                        } catch (Exception ignore) { }
                                        // Outside the small try blocks, so a failure here is
                                        // caught only by the outer catch. The value is passed to
                                        // formatDate without scaling, so it is read as epoch
                                        // milliseconds, whereas the inner adapter multiplies its
                                        // seconds by 1000.
                                        String pickDate = formatDate(((Trackingstatus) orderTrackingResponse.getOtherTrackingReports().getTrackingStatus().get(0)).getCurrentTrackingStatus().getStatusDateTime());
                                        pickDText.setText(pickDate);
                                    }
                                } else if (orderTrackingResponse.getOrdersDetails().getOrderShipCourierService().equals("2")) {
                                    // The tracking number here comes from the order details rather
                                    // than from the report, and the logo and pickup texts are
                                    // hidden.
                                    if (orderTrackingResponse.getOtherTrackingReports().getTrackingData().getShipmentTrackActivities() != null) {
                                        pickScheduleLayout.setVisibility(View.GONE);
                                        otherTrackLayout.setVisibility(View.VISIBLE);
                                        trackLayout.setVisibility(View.GONE);
                                        shipmentActivities = orderTrackingResponse.getOtherTrackingReports().getTrackingData().getShipmentTrackActivities();
                                        otherTrackingList.setAdapter(new Other_tracking_adapter1(getApplicationContext(), shipmentActivities));
                                        medicineImage.setVisibility(View.GONE);
                                        if (orderTrackingResponse.getOrdersDetails().getOrderShippingTrackId() != null) {
                                            courierCompanyIdText.setText("Tracking Number: " + orderTrackingResponse.getOrdersDetails().getOrderShippingTrackId());
                                        }
                                        pickSText.setVisibility(View.GONE);
                                        pickDText.setVisibility(View.GONE);
                                    } else {
                                        otherTrackLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    otherTrackLayout.setVisibility(View.GONE);
                                }
                            } else {
                                otherTrackLayout.setVisibility(View.GONE);
                            }
                        } else {
                            mainDetailLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception ignore) { }

                } else {
                    // Reached for a body whose status is not "1" or for a null body; no details
                    // are shown and the cancel layout is hidden.
                    try { progressLayout.setVisibility(View.GONE); } catch (Exception e) { }
                    cancelLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<OrderTrackingResponse> call, Throwable t) {
                // Retry while fewer than three attempts were made, then log the error
                if (retryCount < 3) {
                    if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                        // Literal 1 is Toast.LENGTH_LONG. This path does not retry, so the
                        // progress layout stays on screen.
                        Toast.makeText(getApplicationContext(), "No Network Connection!", 1).show();
                    } else {
                        loadOrderDetails();
                    }
                } else {
                    try { progressLayout.setVisibility(View.GONE); } catch (Exception e) { }
                    // Unlike the other lookups this one defaults to null, so the log receives null
                    // when no buyer id is stored.
                    String buyerId = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null);
                    try { call.cancel(); } catch (Exception ignore) { }
                    // Logs the request line and the throwable itself.
                    Erroor.Log_error(buyerId, "Tracking page", call.request() + ", " + t, "A192", "", "");
                }
            }
        });
    }

    // ── inner adapter ───────────────────────────────────────────────────────────────────────
    private class Track_listadapter extends BaseAdapter {

        /**
         * Holds the same list object as the activity's trackingDetails, so the flags written in
         * getView change those elements too.
         */
        private List<TrackingEvent> trackList;
        /**
         * The activity passes the application context, which is used here only to get the layout
         * inflater.
         */
        private Context context;

        public Track_listadapter(List<TrackingEvent> trackList, Context context) {
            this.trackList = trackList;
            this.context   = context;
        }

        @Override public int     getCount()            { return trackList.size(); }
        @Override public Object  getItem(int position) { return trackList.get(position); }
        @Override public long    getItemId(int position){ return position; }

        /**
         * Inflates a row only when none is recycled and keeps a ViewHolder in the row's tag.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.track_listposn, null, false);
                holder = new ViewHolder();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The lookups run on every call, recycled rows included, so the holder is refreshed
            // each time instead of being reused.
            holder.date      = convertView.findViewById(R.id.date_delivery);
            holder.message   = convertView.findViewById(R.id.delivery_message);
            holder.trackView = convertView.findViewById(R.id.track_view);

            final TrackingEvent model = (TrackingEvent) getItem(position);
            if (model != null) {
                // Each call rewrites the flag on every element: the first gets "0" and the rest
                // "1". For three events that gives "0", "1", "1", so only the first row hides its
                // track view. This loop is linear in the list size for every row drawn.
                for (int i = 0; i < trackList.size(); i++) {
                    if (i == 0) {
                        trackList.get(i).setTrach_show_view("0");
                    } else {
                        trackList.get(i).setTrach_show_view("1");
                    }
                }

                if (model.getTrach_show_view().equals("0")) {
                    holder.trackView.setVisibility(View.GONE);
                } else {
                    holder.trackView.setVisibility(View.VISIBLE);
                }

                if (model.getTrackOrderDate() != null) {
                    // The stored date is in seconds and is multiplied by 1000 for milliseconds,
                    // for example 60 becomes 60000. A value that is not a number throws from
                    // getView.
                    String dates = formatDate(Long.parseLong(model.getTrackOrderDate()) * 1000L);
                    String times = formatTime(Long.parseLong(model.getTrackOrderDate()) * 1000L);
                    holder.date.setText(dates + " " + times);
                }
                if (model.getTrackOrderMessage() != null) {
                    holder.message.setText("" + model.getTrackOrderMessage());
                }
            }
            return convertView;
        }

        /**
         * Caches the row's two text views and its track view, filled on every getView call.
         */
        public class ViewHolder {
            TextView message;
            TextView date;
            View     trackView;
        }
    }

    /**
     * Formats epoch milliseconds as weekday, two-digit day, full month name and year, always in
     * the Asia/Kolkata time zone whatever the device zone; names follow the default locale. Any
     * exception yields "".
     */
    private String formatDate(long timestamp) {
        String date = "";
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE, dd MMMM yyyy");
            sdf.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
            calendar.setTimeInMillis(timestamp);
            date = sdf.format(calendar.getTime()).toString();
        } catch (Exception ignore) { }
        return date;
    }

    /**
     * Formats epoch milliseconds as a 12-hour clock time with an AM/PM marker in the Asia/Kolkata
     * zone, returning "" on any exception.
     */
    private String formatTime(long timestamp) {
        String time = "";
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
            sdf.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
            calendar.setTimeInMillis(timestamp);
            time = sdf.format(calendar.getTime()).toString();
        } catch (Exception ignore) { }
        return time;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Restores the previous handler only if ours is still installed, so a handler set by something
     * else after this screen was created is left in place.
     */
    @Override
    protected void onDestroy() {
        if (Thread.getDefaultUncaughtExceptionHandler() == crashHandler) {
            Thread.setDefaultUncaughtExceptionHandler(previousCrashHandler);
        }
        super.onDestroy();
    }

    /**
     * When the screen was opened with the "paytm" flag, the normal back handling finishes this
     * activity and MainActivity is then started. Otherwise back works as usual. Both paths use the
     * same slide-out animation.
     */
    @Override
    public void onBackPressed() {
        if (paytmFlag.equals("paytm")) {
            super.onBackPressed();
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
            finish();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
        }
    }

    /**
     * Shows the loading dialog and asks for the order's ticket history. A status of "1" with
     * ticket data opens the chat screen, and any other status opens the write-to-us screen; both
     * receive buyer id and order number.
     */
    private void openTicketHistory() {
        loadingDialog.show();
        buyerId = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, "");
        orderApi.getHistory(buyerId, orderNumber)
                .enqueue(new Callback<TicketListResponse>() {
                    @Override
                    public void onResponse(Call<TicketListResponse> call, Response<TicketListResponse> response) {
                        // A null response or a 403 returns without dismissing, so the loading
                        // dialog stays on screen.
                        if (response != null) {
                            if (response.code() != 403) {
                                TicketListResponse ticketListResponse = response.body();
                                // A null body is reported and closes the dialog before the status
                                // is read.
                                if (ticketListResponse == null) {
                                    Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_SHORT).show();
                                    loadingDialog.dismiss();
                                    return;
                                }
                                // With status "1" but no ticket data, nothing is opened and the
                                // loading dialog is not dismissed.
                                if (ticketListResponse.getStatus().equals("1")) {
                                    try {
                                        if (ticketListResponse.getTicketData() != null) {
                                            try {
                                                loadingDialog.dismiss();
                                                Intent ticketIntent = new Intent(getApplicationContext(), TicketChatActivity.class);
                                                ticketIntent.putExtra("buyer_id",  buyerId);
                                                ticketIntent.putExtra("order_id",  orderNumber);
                                                startActivity(ticketIntent);
                                            } catch (Exception ignore) { }
                                        }
                                    } catch (Exception e) {
                                        loadingDialog.dismiss();
                                    }
                                } else {
                                    // The dialog is dismissed before the new screen starts, and a
                                    // failure to start that screen is ignored.
                                    loadingDialog.dismiss();
                                    try {
                                        Intent writeToUsIntent = new Intent(getApplicationContext(), WriteToUsActivity.class);
                                        writeToUsIntent.putExtra("buyer_id",  buyerId);
                                        writeToUsIntent.putExtra("order_id",  orderNumber);
                                        startActivity(writeToUsIntent);
                                    } catch (Exception ignore) { }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<TicketListResponse> call, Throwable t) {
                        // Cancels the call, then reports the failure and dismisses the shared
                        // loading dialog so the user can tap again.
                        try { call.cancel(); } catch (Exception ignore) { }
                        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();
                    }
                });
    }
}
