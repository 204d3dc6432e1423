/*
 * Drives checkout for an existing order. It reads amounts from the launching Intent and lets the
 * buyer pick Razorpay, Paytm, Instamojo or cash on delivery, apply a coupon and toggle MN cash.
 * Coupon and MN cash responses end in refreshPaymentSummary, which recomputes the payable total
 * from string fields shared across the class. The proceed button calls submitPayment, whose
 * response sets payAmount and branches on paymentMode into a gateway chain. That chain reports
 * back to the backend before opening PaymentPageActivity or a success dialog. Several Retrofit
 * calls retry through counters that allow three attempts, all around one shared loadingDialog.
 */
package tallatra.com.address;

import static tallatra.com.network.util.NetworkUtils.isInternetConnected;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.instamojo.android.Instamojo;
import com.instamojo.android.activities.PaymentDetailsActivity;
import com.instamojo.android.callbacks.OrderRequestCallBack;
import com.instamojo.android.models.Order;
import com.instamojo.android.network.Request;
import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import tallatra.com.R;
import tallatra.com.med_v_7_2.App_Update;
import tallatra.com.med_v_7_2.Erroor;
import tallatra.com.med_v_7_2.doctor_detail_param.Confir;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.util.PrefsHelper;
import tallatra.com.crash.CrashReportHandler;
import tallatra.com.medc_12.CartDatabase;
import tallatra.com.medc_13.AppConfig;
import tallatra.com.medc_13.WrapContentListView;
import tallatra.com.medc_13.Coupon;
import tallatra.com.payment.paytm_model;
import tallatra.com.model.Example;
import tallatra.com.model.DiscountResponse;
import tallatra.com.model.DataListResponse;
import tallatra.com.model.ShippingCharges;
import tallatra.com.model.OrderPaymentResponse;
import tallatra.com.model.MnCashUsageResponse;
import tallatra.com.medc_24.OrderTrackingActivity;
import tallatra.com.model2.DataResponse;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Razorpay's Checkout reports back through the PaymentResultListener methods onPaymentSuccess and
 * onPaymentError. Paytm reports through its transaction callback, and Instamojo through
 * onActivityResult.
 */
public class CheckoutActivity extends AppCompatActivity implements PaymentResultListener {
    private CheckBox mnCashCheckBox;
    private LinearLayout razorpayLayout, codLayout, paytmLayout, couponLayout, enterCouponLayout, couponCancelLayout, instamojoLayout, discountLayout, extraDiscountLayout, couponFinalLayout, cashHandlingLayout;
    private RelativeLayout arrowLayout, arrowLayout1;
    private WrapContentListView couponListView;
    private Button proceedButton;
    private TextView applyCodeButton;
    private TextView totalText, paytmText, razorpayText, onlineTitle, deliveryText, mnCashAppliedText, couponStatusText, couponStatusText1, cashbackText, balanceText, extraDiscountView, appliedCouponText, couponResponseText, listViewText, deliveryDiscountText, extraDiscountAmountText, applyMnCashText, cashHandlingText, codChargesText, noUseText;
    private TextView instamojoTitleText, instamojoContentText;
    private ImageView razorpayImage, codImage, paytmImage, instamojoImage, arrowImage;
    private Dialog loadingDialog, paySuccessDialog;
    private EditText couponEdit;
    private CartDatabase cartDbHelper;
    private TallaTraApi paymentApi, instamojoApi;
    /**
     * Amounts are kept as strings and parsed with Double.parseDouble at each use, so each one must
     * hold a number when refreshPaymentSummary or submitPayment reads it. onCreate writes "0.00"
     * into orderAmount and deliveryCost when the extras bundle exists but the key is absent.
     */
    private String deliveryCost = "", orderId = "", unusedAmount = "", orderTotalAmount = "", orderAmount = "", buyerId = "", displayTotal = "0",
            mnCashWallet = "0", codLimit = "0", cashChoice = "", cashChoiceLabel = "", mnCashExtra = "0", mnCashStored = "0", orderType = "", applyMnCash = "0", couponDiscountParam = "", useMnCash = "",
            mnCashMessage = "", couponCodeParam = "", cashSelectMode = "", couponDiscount = "0", cashback = "0", pendingCouponText = "", appliedCoupon = "", couponEditText = "", paymentMode = "", customerId = "", codChargesFlag = "0", cashbackUsage = "0";
    /**
     * payNowFlag holds the raw "pay_now" extra, which the class compares with "yes". payNowValue
     * is the "1" or "0" sent to the server. couponsLoadFlag turns "no" after the first successful
     * offer fetch, so reopening the coupon panel only scrolls instead of fetching again.
     */
    private String gateway = "", razorpayKey = "", instamojoApiKey = "", couponsLoadFlag = "yes", couponCode = "", payNowFlag = "no",
            buyerEmail = "", buyerName = "", buyerPhone = "", payAmount = "", payNowValue = "0";
    /**
     * paytmOrderId is rebuilt from orderId and the current time before each Paytm attempt.
     * codCharges starts from the Intent and is replaced by the VerifyServiceLocation response.
     */
    private String paytmResponseJson = "", paytmOrderId = "", shippingPincode = "", codCharges = "0";
    private ScrollView scrollView;
    private LinearLayout cashbackLayout;
    /**
     * onlineDiscountBase keeps the percentage from fetchAppConfig, so the gateway taps can restore
     * onlineDiscount after a COD tap set it to "0". extraDiscountAmount is the rupee value of that
     * percentage, as computed by refreshPaymentSummary.
     */
    private String instamojoApiSecret, paymentAmountStr = "", accessToken = "", onlineDiscount = "0", onlineDiscountBase = "0",
            extraDiscountAmount = "0", mntrId = "", transactionResponse = "";
    private List<Coupon> coupons = new ArrayList<>();
    /**
     * Used by showBuyerDetailsDialog with String.matches, so the whole text must fit. The local
     * part is letters, digits, dots, underscores or hyphens, followed by an @. After that come
     * dot-separated labels that start and end with a letter or digit, and the text ends in a
     * letters-only label.
     */
    private String emailPattern = "[a-zA-Z0-9._-]+@([a-zA-Z0-9]([a-zA-Z0-9-]*[a-zA-Z0-9])?\\.)+[a-zA-Z]+";
    /**
     * Each counter is incremented at the start of its request and never reset, so it counts
     * attempts over the life of the Activity. Trace: attempts 1 and 2 fail the "< 3" check and
     * retry, and a failure on attempt 3 stops. Any later user-triggered call of the same kind gets
     * no retry.
     */
    private int offerRetryCount = 0, couponRetryCount = 0, countRetryCount = 0, paytmRetryCount = 0, paymentRetryCount = 0, instamojoRetryCount = 0, mnCashRetryCount = 0;
    /**
     * Sent with check_coupon: "1" when a code is supplied, "0" when the check runs with an empty
     * code only to refresh eligibility.
     */
    private String couponFlag = "0";
    /**
     * Sent to apply_mncash. The checkbox handler sets "0" when the box is checked and "1" when it
     * is unchecked. The first call from loadMnCashCount sends the default "0".
     */
    private String mnCashApplyFlag = "0";
    /**
     * Rupee amount of MN cash this order uses. applyMnCash fills it and checkCoupon or the
     * retry-exhausted path reset it. refreshPaymentSummary subtracts it only while the box is
     * checked and useMnCash is "1".
     */
    private String mnCashUsed = "0";
    private String mnCashBalance = "0";
    /**
     * The Backup copies hold the last positive used amount and balance from applyMnCash.
     * checkCoupon restores them when MN cash is allowed again after a coupon response had zeroed
     * usage.
     */
    private String mnCashUsedBackup = "0";
    private String mnCashBalanceBackup = "0";
    /**
     * Becomes "1" after the first successful apply_mncash response. From then on, checkbox toggles
     * recompute locally through refreshPaymentSummary instead of calling the server.
     */
    private String mnCashApplied = "0";
    /**
     * Counts submitPayment attempts under the same never-reset, three-attempt rule as the counters
     * above.
     */
    private int proceedRetryCount = 0;

    /**
     * Reads the Intent, binds views and wires each click handler, then starts the network chain.
     * The handlers share paymentMode and couponCode with the coupon and payment methods below.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs CrashReportHandler as the process-wide default uncaught-exception handler each
        // time this screen is created.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(CheckoutActivity.this));
        setContentView(R.layout.paytm);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        mToolbar.setTitle("Payment Details");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        cartDbHelper = new CartDatabase(CheckoutActivity.this);

        // Every extra is optional. When the whole bundle is missing, orderAmount and deliveryCost
        // keep their empty-string defaults.
        if (getIntent().getExtras() != null) {
            if (getIntent().getStringExtra("orderDeliveryCost") != null) {
                deliveryCost = getIntent().getStringExtra("orderDeliveryCost");
            } else {
                deliveryCost = "0.00";
            }
            if (getIntent().getStringExtra("OrderId") != null) {
                orderId = getIntent().getStringExtra("OrderId");
            }
            // displayTotal mirrors the incoming total. The on-screen payable figure is built from
            // orderAmount plus deliveryCost in refreshPaymentSummary, not from this value.
            if (getIntent().getStringExtra("orderTotalAmount") != null) {
                orderTotalAmount = getIntent().getStringExtra("orderTotalAmount");
                displayTotal = orderTotalAmount;
            } else {
                displayTotal = "0.00";
            }
            if (getIntent().getStringExtra("orderAmount") != null) {
                orderAmount = getIntent().getStringExtra("orderAmount");
            } else {
                orderAmount = "0.00";
            }
            if (getIntent().getStringExtra("orderBuyerId") != null) {
                buyerId = getIntent().getStringExtra("orderBuyerId");
            }
            if (getIntent().getStringExtra("order_type") != null) {
                orderType = getIntent().getStringExtra("order_type");
            }
            if (getIntent().getStringExtra("shippingPincode") != null) {
                shippingPincode = getIntent().getStringExtra("shippingPincode");
            }
            if (getIntent().getStringExtra("useMnCash") != null) {
                useMnCash = getIntent().getStringExtra("useMnCash");
            }
            if (getIntent().getStringExtra("mnCashMsg") != null) {
                mnCashMessage = getIntent().getStringExtra("mnCashMsg");
            }
            if (getIntent().getStringExtra("orderMNCashAmount") != null) {
                applyMnCash = getIntent().getStringExtra("orderMNCashAmount");
            }
            if (getIntent().getStringExtra("mncash") != null) {
                mnCashExtra = getIntent().getStringExtra("mncash");
            }
            if (getIntent().getStringExtra("orderCouponCode") != null) {
                couponCodeParam = getIntent().getStringExtra("orderCouponCode");
            }
            if (getIntent().getStringExtra("OrderCouponDiscount") != null) {
                couponDiscountParam = getIntent().getStringExtra("OrderCouponDiscount");
                couponDiscountParam = couponDiscount;
            } else {
                couponDiscount = "0";
            }
            // Only the presence of the extra matters for payNowValue: any "pay_now" value, even
            // "no", sends "1" to the server. payNowFlag keeps the raw text, which the rest of the
            // class compares with "yes".
            if (getIntent().getStringExtra("pay_now") != null) {
                payNowFlag = getIntent().getStringExtra("pay_now");
                payNowValue = "1";
            } else {
                payNowFlag = "no";
                payNowValue = "0";
            }
            // For a pay-now order the COD charge is shown as a deduction. A non-numeric charge
            // throws inside the try and is swallowed, which leaves the label unchanged.
            if (getIntent().getStringExtra("orderCodCharges") != null) {
                codCharges = getIntent().getStringExtra("orderCodCharges");
                if (payNowFlag.equals("yes")) {
                    try {
                        if (!codCharges.isEmpty()) {
                            codChargesText = (TextView) findViewById(R.id.cash_text);
                            double codAmount = Double.parseDouble(codCharges);
                            codChargesText.setText(getResources().getString(R.string.minus_Rs) + " " + String.format("%.2f", codAmount));
                        }
                    } catch (Exception e) {
                    }
                }
            }
            getIntent().getStringExtra("OrderCouponCashback");
        }

        // One dialog instance is the spinner for every request in this class. It is
        // non-cancelable, so each response path has to dismiss it.
        loadingDialog = new Dialog(CheckoutActivity.this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setContentView(R.layout.loading_white);
        loadingDialog.setCancelable(false);
        // paymentApi serves the checkout backend. instamojoApi is used only by
        // fetchInstamojoToken, to obtain the access token.
        paymentApi = RetrofitClients.getClient_user().create(TallaTraApi.class);
        instamojoApi = RetrofitClients.getClient_doctor_ins().create(TallaTraApi.class);

        totalText = (TextView) findViewById(R.id.total_new_cash);
        paytmText = (TextView) findViewById(R.id.paytm_text);
        razorpayText = (TextView) findViewById(R.id.online_text);
        onlineTitle = (TextView) findViewById(R.id.online_title);
        instamojoTitleText = (TextView) findViewById(R.id.ins_title);
        instamojoContentText = (TextView) findViewById(R.id.ins_content);
        deliveryText = (TextView) findViewById(R.id.delivery_new_cash);
        mnCashAppliedText = (TextView) findViewById(R.id.applied_mn);
        couponStatusText = (TextView) findViewById(R.id.applied_text);
        couponStatusText1 = (TextView) findViewById(R.id.applied_text1);
        balanceText = (TextView) findViewById(R.id.you_have);
        extraDiscountView = (TextView) findViewById(R.id.extra_dis);
        appliedCouponText = (TextView) findViewById(R.id.applied_coupon_code);
        couponResponseText = (TextView) findViewById(R.id.display_response);
        applyCodeButton = (TextView) findViewById(R.id.apply_code);
        listViewText = (TextView) findViewById(R.id.listview_text);
        deliveryDiscountText = (TextView) findViewById(R.id.delivery_discount);
        extraDiscountAmountText = (TextView) findViewById(R.id.extra_discount);
        mnCashCheckBox = (CheckBox) findViewById(R.id.check_box);

        razorpayLayout = (LinearLayout) findViewById(R.id.img_online_lay);
        codLayout = (LinearLayout) findViewById(R.id.img_cash_lay);
        paytmLayout = (LinearLayout) findViewById(R.id.img_paytm_lay);

        couponCancelLayout = (LinearLayout) findViewById(R.id.coupon_cancel);
        instamojoLayout = (LinearLayout) findViewById(R.id.ins_online_lay);
        discountLayout = (LinearLayout) findViewById(R.id.discount_lay);
        extraDiscountLayout = (LinearLayout) findViewById(R.id.exta_discount_lay);
        couponLayout = (LinearLayout) findViewById(R.id.coupon_lay);
        couponFinalLayout = (LinearLayout) findViewById(R.id.coupon_final_lay);
        cashHandlingLayout = (LinearLayout) findViewById(R.id.cash_handling_lay);
        enterCouponLayout = (LinearLayout) findViewById(R.id.enter_coupon_lay);
        arrowLayout = (RelativeLayout) findViewById(R.id.arrow_lay);
        arrowLayout1 = (RelativeLayout) findViewById(R.id.arrow_lay1);
        couponListView = (WrapContentListView) findViewById(R.id.listview);
        proceedButton = (Button) findViewById(R.id.proceed_done);
        couponEdit = (EditText) findViewById(R.id.coupon_edit_code);

        razorpayImage = (ImageView) findViewById(R.id.img_online);
        codImage = (ImageView) findViewById(R.id.img_cash);
        paytmImage = (ImageView) findViewById(R.id.img_paytm);
        instamojoImage = (ImageView) findViewById(R.id.ins_img);
        arrowImage = (ImageView) findViewById(R.id.arrow_);

        applyMnCashText = (TextView) findViewById(R.id.apply_mn_text);
        scrollView = (ScrollView) findViewById(R.id.scroll);
        cashHandlingText = (TextView) findViewById(R.id.cash_handling);
        codChargesText = (TextView) findViewById(R.id.cash_text);
        cashbackText = findViewById(R.id.delivery_cash_back);
        noUseText = findViewById(R.id.no_use);
        cashbackLayout = findViewById(R.id.cashback_lay);

        // loadMnCashCount starts the startup chain: the count, then app config and MN cash
        // application. Without a connection none of that runs, and the screen keeps the Intent
        // values.
        if (!isInternetConnected(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
        } else {
            loadMnCashCount();
        }

        // Shows the order amount alone. Delivery has its own row, and the combined payable figure
        // appears on the proceed button after refreshPaymentSummary.
        if (orderAmount != null) {
            double orderTotal = Double.parseDouble(orderAmount);
            totalText.setText(getResources().getString(R.string.Rs) + " " + String.format("%.2f", orderTotal));
        }
        // loadMnCashCount only enqueues its request, so mnCashWallet still holds its "0" default
        // here. The label reads "0.0" until refreshPaymentSummary overwrites it.
        if (mnCashWallet != null) {
            double mnCashBalance = Double.parseDouble(mnCashWallet);
            balanceText.setText(getResources().getString(R.string.Rs) + " " + mnCashBalance);
        }

        // A cost of zero or less shows "Free delivery" in the primary colour. For example, the
        // "0.00" written for a missing extra parses to 0.
        if (deliveryCost != null) {
            double dCost = Double.parseDouble(deliveryCost);
            if (dCost > 0) {
                deliveryText.setText(getResources().getString(R.string.plus_Rs) + " " + String.format("%.2f", dCost));
            } else {
                deliveryText.setTextColor(getResources().getColor(R.color.colorPrimary));
                deliveryText.setText("Free delivery");
            }
        }

        // Seeds the MN cash preference with "yes" on first use. refreshPaymentSummary rewrites it
        // to "yes" or "no" on every recompute.
        cashSelectMode = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MN_CASH_SELECT_MODE, "");
        if (cashSelectMode.equals("")) {
            PrefsHelper.writeString(getApplicationContext(), PrefsHelper.MN_CASH_SELECT_MODE, "yes");
        }

        // Both branches differ only in the flag. Before any successful apply_mncash they ask the
        // server: "0" to use MN cash, "1" to release it. Afterwards they only recompute from the
        // stored amounts.
        mnCashCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cashChoiceLabel remembers the buyer's own choice, which checkCoupon consults
                // when the server allows MN cash again. cashChoice is rewritten from the checkbox
                // state by refreshPaymentSummary.
                if (mnCashCheckBox.isChecked()) {
                    cashChoice = "Yes";
                    cashChoiceLabel = "Yes";
                    mnCashApplyFlag = "0";
                    if (mnCashApplied.equals("0")) {
                        applyMnCash();
                    } else {
                        refreshPaymentSummary();
                    }
                } else {
                    cashChoice = "No";
                    cashChoiceLabel = "No";
                    mnCashApplyFlag = "1";
                    if (mnCashApplied.equals("0")) {
                        applyMnCash();
                    } else {
                        refreshPaymentSummary();
                    }
                }
            }
        });

        // Selecting a gateway restores the online percentage discount and hides the COD-only
        // views. It then re-runs checkCoupon with the current code, so the coupon is validated for
        // this payment mode. While the button reads "Pay now", the icons are cleared and the mode
        // is fixed to this gateway without a coupon check.
        razorpayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlineDiscount = onlineDiscountBase;
                extraDiscountView.setVisibility(View.GONE);
                cashHandlingLayout.setVisibility(View.GONE);
                if (!proceedButton.getText().toString().equals("Pay now")) {
                    razorpayImage.setImageResource(R.drawable.icon_add_active_88);
                    codImage.setImageResource(R.drawable.icon_add_normal_88);
                    paytmImage.setImageResource(R.drawable.icon_add_normal_88);
                    instamojoImage.setImageResource(R.drawable.icon_add_normal_88);
                    gateway = "Razorpay";
                    paymentMode = "Online";
                    // With an empty couponCode the check still runs. Its response refreshes MN
                    // cash eligibility and the summary for the new mode.
                    if (!paymentMode.equals("")) {
                        checkCoupon(couponCode);
                    }
                } else {
                    razorpayImage.setImageResource(R.drawable.icon_add_normal_88);
                    codImage.setImageResource(R.drawable.icon_add_normal_88);
                    paytmImage.setImageResource(R.drawable.icon_add_normal_88);
                    instamojoImage.setImageResource(R.drawable.icon_add_normal_88);
                    if (proceedButton.getText().toString().equals("Pay now")) {
                        paymentMode = "Online";
                        gateway = "Razorpay";
                    } else {
                        paymentMode = "";
                    }
                }
            }
        });

        // Same pattern as the Razorpay option, with "Instamojo" as both gateway and payment mode.
        instamojoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlineDiscount = onlineDiscountBase;
                extraDiscountView.setVisibility(View.GONE);
                cashHandlingLayout.setVisibility(View.GONE);
                if (!proceedButton.getText().toString().equals("Pay now")) {
                    razorpayImage.setImageResource(R.drawable.icon_add_normal_88);
                    codImage.setImageResource(R.drawable.icon_add_normal_88);
                    paytmImage.setImageResource(R.drawable.icon_add_normal_88);
                    instamojoImage.setImageResource(R.drawable.icon_add_active_88);
                    gateway = "Instamojo";
                    paymentMode = "Instamojo";
                    if (!paymentMode.equals("")) {
                        checkCoupon(couponCode);
                    }
                } else {
                    razorpayImage.setImageResource(R.drawable.icon_add_normal_88);
                    codImage.setImageResource(R.drawable.icon_add_normal_88);
                    paytmImage.setImageResource(R.drawable.icon_add_normal_88);
                    instamojoImage.setImageResource(R.drawable.icon_add_normal_88);
                    if (proceedButton.getText().toString().equals("Pay now")) {
                        paymentMode = "Instamojo";
                        gateway = "Instamojo";
                    } else {
                        paymentMode = "";
                    }
                }
            }
        });

        // Toggles the coupon entry panel. Closing it keeps the result box only when a coupon
        // message is showing. Opening it loads offers the first time (couponsLoadFlag "yes") and
        // afterwards only scrolls to the bottom.
        arrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enterCouponLayout.getVisibility() == View.VISIBLE) {
                    enterCouponLayout.setVisibility(View.GONE);
                    arrowImage.setImageResource(R.drawable.icon_down_arrow_64);
                    if (couponResponseText.getText().toString().equals("")) {
                        couponFinalLayout.setVisibility(View.GONE);
                    } else {
                        couponFinalLayout.setVisibility(View.VISIBLE);
                    }
                    arrowLayout1.setVisibility(View.VISIBLE);
                    couponLayout.setVisibility(View.GONE);
                } else {
                    if (isInternetConnected(getApplicationContext())) {
                        if (couponsLoadFlag.equals("yes")) {
                            fetchOffers();
                        } else {
                            // post defers the scroll until this click handler returns, so the
                            // panel made visible below is laid out before scrolling.
                            scrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                }
                            });
                        }
                    } else {
                        Snackbar.make(totalText, "No Network Connection!", Snackbar.LENGTH_SHORT).show();
                    }

                    arrowImage.setImageResource(R.drawable.icon_up_arrow_64);
                    enterCouponLayout.setVisibility(View.VISIBLE);
                    couponFinalLayout.setVisibility(View.GONE);
                    couponLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Second toggle for the same panel. Unlike arrowLayout, it always makes couponLayout
        // visible and never hides itself.
        arrowLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponLayout.setVisibility(View.VISIBLE);
                if (enterCouponLayout.getVisibility() == View.VISIBLE) {
                    enterCouponLayout.setVisibility(View.GONE);
                    arrowImage.setImageResource(R.drawable.icon_down_arrow_64);
                    if (couponResponseText.getText().toString().equals("")) {
                        couponFinalLayout.setVisibility(View.GONE);
                    } else {
                        couponFinalLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (isInternetConnected(getApplicationContext())) {
                        if (couponsLoadFlag.equals("yes")) {
                            fetchOffers();
                        } else {
                            scrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                }
                            });
                        }
                    } else {
                        Snackbar.make(totalText, "No Network Connection!", Snackbar.LENGTH_SHORT).show();
                    }

                    arrowImage.setImageResource(R.drawable.icon_up_arrow_64);
                    enterCouponLayout.setVisibility(View.VISIBLE);
                    couponFinalLayout.setVisibility(View.GONE);
                }
            }
        });

        // COD sets the online percentage to "0". It shows the handling-charge row only when
        // VerifyServiceLocation found a non-zero charge (codChargesFlag "1"). Unlike the online
        // options, it does not change gateway.
        codLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cashHandlingText.setVisibility(View.VISIBLE);
                if (codChargesFlag.equals("1")) {
                    cashHandlingLayout.setVisibility(View.VISIBLE);
                } else {
                    cashHandlingLayout.setVisibility(View.GONE);
                }
                extraDiscountView.setVisibility(View.VISIBLE);
                onlineDiscount = "0";
                if (!proceedButton.getText().toString().equals("Pay now")) {
                    razorpayImage.setImageResource(R.drawable.icon_add_normal_88);
                    codImage.setImageResource(R.drawable.icon_add_active_88);
                    paytmImage.setImageResource(R.drawable.icon_add_normal_88);
                    instamojoImage.setImageResource(R.drawable.icon_add_normal_88);
                    paymentMode = "COD";
                    if (!paymentMode.equals("")) {
                        checkCoupon(couponCode);
                    }
                } else {
                    razorpayImage.setImageResource(R.drawable.icon_add_normal_88);
                    codImage.setImageResource(R.drawable.icon_add_normal_88);
                    paytmImage.setImageResource(R.drawable.icon_add_normal_88);
                    instamojoImage.setImageResource(R.drawable.icon_add_normal_88);
                    if (proceedButton.getText().toString().equals("Pay now")) {
                        paymentMode = "Instamojo";
                    } else {
                        paymentMode = "";
                    }
                }
            }
        });

        paytmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                extraDiscountView.setVisibility(View.GONE);
                onlineDiscount = onlineDiscountBase;
                cashHandlingLayout.setVisibility(View.GONE);
                if (!proceedButton.getText().toString().equals("Pay now")) {
                    razorpayImage.setImageResource(R.drawable.icon_add_normal_88);
                    codImage.setImageResource(R.drawable.icon_add_normal_88);
                    paytmImage.setImageResource(R.drawable.icon_add_active_88);
                    instamojoImage.setImageResource(R.drawable.icon_add_normal_88);
                    gateway = "Paytm";
                    paymentMode = "Paytm";
                    if (!paymentMode.equals("")) {
                        checkCoupon(couponCode);
                    }
                } else {
                    razorpayImage.setImageResource(R.drawable.icon_add_normal_88);
                    codImage.setImageResource(R.drawable.icon_add_normal_88);
                    paytmImage.setImageResource(R.drawable.icon_add_normal_88);
                    instamojoImage.setImageResource(R.drawable.icon_add_normal_88);
                    if (proceedButton.getText().toString().equals("Pay now")) {
                        paymentMode = "Paytm";
                        gateway = "Paytm";
                    } else {
                        paymentMode = "";
                    }
                }
            }
        });

        // A typed code needs a selected mode first, because check_coupon is evaluated per payment
        // mode. Every list row is reset to unselected, so no listed offer stays marked while the
        // typed code is checked.
        applyCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!paymentMode.equals("")) {
                    if (!couponEdit.getText().toString().equals("")) {
                        for (int i = 0; i < coupons.size(); i++) {
                            coupons.get(i).setCouponVisible("1");
                        }
                        BrandAdapter adapter = new BrandAdapter(getApplicationContext(), coupons);
                        couponListView.setAdapter(adapter);
                        couponCode = couponEdit.getText().toString();
                        checkCoupon(couponCode);
                    } else {
                        Snackbar.make(totalText, "Please Enter Coupon Code...", Snackbar.LENGTH_SHORT).show();
                        couponFinalLayout.setVisibility(View.GONE);
                    }
                } else {
                    Snackbar.make(totalText, "Please Select your payment mode...", Snackbar.LENGTH_SHORT).show();
                }
            }
        });

        // Pay-now orders skip the mode check, because the gateway taps and refreshPaymentSummary
        // assign paymentMode while the button reads "Pay now". Other orders must have picked a
        // mode.
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInternetConnected(getApplicationContext())) {
                    if (!proceedButton.getText().toString().equals("Pay now")) {
                        if (!paymentMode.isEmpty()) {
                            if (!paymentMode.equals("MNCc_216")) {
                                submitPayment();
                            }
                        } else {
                            Snackbar.make(totalText, "Please Select your payment mode...", Snackbar.LENGTH_SHORT).show();
                        }
                    } else {
                        if (isInternetConnected(getApplicationContext())) {
                            submitPayment();
                        } else {
                            Snackbar.make(totalText, "No Network Connection!", Snackbar.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Snackbar.make(totalText, "No Network Connection!", Snackbar.LENGTH_SHORT).show();
                }

            }
        });

        // Marks only the tapped row as selected ("2") and every other row as "1", then checks that
        // coupon for the current mode. With no mode chosen, the marks are wiped again and any
        // applied coupon is dropped.
        couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < coupons.size(); i++) {
                    if (i == position) {
                        coupons.get(i).setCouponVisible("2");
                    } else {
                        coupons.get(i).setCouponVisible("1");
                    }
                }
                if (!paymentMode.equals("")) {
                    refreshCouponList();
                    couponCode = coupons.get(position).getCouponCode();
                    checkCoupon(couponCode);
                } else {
                    for (int i = 0; i < coupons.size(); i++) {
                        coupons.get(i).setCouponVisible("1");
                    }
                    couponEdit.setText("");
                    BrandAdapter adapter = new BrandAdapter(getApplicationContext(), coupons);
                    couponListView.setAdapter(adapter);
                    couponFinalLayout.setVisibility(View.GONE);
                    couponStatusText.setTextColor(getResources().getColor(R.color.colorPrimary));
                    couponStatusText.setText("Apply Coupon");
                    couponStatusText1.setTextColor(getResources().getColor(R.color.colorPrimary));
                    couponStatusText1.setText("Apply Coupon");
                    couponDiscount = "0";
                    appliedCoupon = "";
                    Snackbar.make(totalText, "Please Select your payment mode...", Snackbar.LENGTH_SHORT).show();
                }
                couponEdit.setText("");
            }
        });

        // Coupon removal is offered only outside pay-now orders. Confirming clears every coupon
        // field and view and recomputes locally, without calling check_coupon. The now-empty
        // appliedCoupon is what submitPayment sends later.
        couponCancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!payNowFlag.equals("yes")) {
                    new AlertDialog.Builder(CheckoutActivity.this)
                            .setTitle("Are you sure?")
                            .setMessage("Cancel this coupon(" + couponCode + ")")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    for (int i = 0; i < coupons.size(); i++) {
                                        coupons.get(i).setCouponVisible("1");
                                    }
                                    Toast.makeText(CheckoutActivity.this, "Coupon " + couponCode + " canceled successfully...", Toast.LENGTH_SHORT).show();
                                    couponEdit.setText("");
                                    BrandAdapter adapter = new BrandAdapter(getApplicationContext(), coupons);
                                    couponListView.setAdapter(adapter);
                                    couponResponseText.setText("");
                                    couponStatusText.setTextColor(getResources().getColor(R.color.colorPrimary));
                                    couponStatusText.setText("Apply Coupon");
                                    couponStatusText1.setTextColor(getResources().getColor(R.color.colorPrimary));
                                    couponStatusText1.setText("Apply Coupon");
                                    couponDiscount = "0";
                                    appliedCoupon = "";
                                    couponCode = "";

                                    couponFinalLayout.setVisibility(View.GONE);
                                    cashbackLayout.setVisibility(View.GONE);
                                    discountLayout.setVisibility(View.GONE);
                                    couponFinalLayout.setVisibility(View.GONE);
                                    mnCashCheckBox.setEnabled(true);
                                    refreshPaymentSummary();
                                }
                            })
                            .setNegativeButton("No", null)
                            .show();
                }
            }
        });


        // A code saved under the Coupon_code preference is re-applied with Instamojo preselected.
        // Successful payment paths remove that preference.
        try {
            couponCode = PrefsHelper.readString(getApplicationContext(), PrefsHelper.Coupon_code, "");
        } catch (Exception e) {
        }
        if (!couponCode.equals("")) {
            if (!isInternetConnected(getApplicationContext())) {
                Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
            } else {
                gateway = "Instamojo";
                paymentMode = "Instamojo";
                checkCoupon(couponCode);
                razorpayImage.setImageResource(R.drawable.icon_add_normal_88);
                codImage.setImageResource(R.drawable.icon_add_normal_88);
                paytmImage.setImageResource(R.drawable.icon_add_normal_88);
                instamojoImage.setImageResource(R.drawable.icon_add_active_88);
            }
        }

        // An Intent coupon overrides the saved one. When both exist, checkCoupon runs twice, and
        // whichever response arrives last decides the screen.
        try {
            if (couponCodeParam != null && !couponCodeParam.isEmpty()) {
                if (!isInternetConnected(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                } else {
                    gateway = "Instamojo";
                    couponCode = couponCodeParam;
                    paymentMode = "Instamojo";
                    checkCoupon(couponCode);
                    razorpayImage.setImageResource(R.drawable.icon_add_normal_88);
                    codImage.setImageResource(R.drawable.icon_add_normal_88);
                    paytmImage.setImageResource(R.drawable.icon_add_normal_88);
                    instamojoImage.setImageResource(R.drawable.icon_add_active_88);
                }
            }
        } catch (Exception e) {
        }

        // Looks up the service area and COD charge only for orders that have a pincode and are not
        // pay-now. A status other than "1" from that lookup closes this screen.
        if (!isInternetConnected(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
        } else {
            if (!shippingPincode.equals("") && !payNowFlag.equals("yes")) {
                VerifyServiceLocation();
            }
        }
    }

    /**
     * Hides the heading and list when there are no offers. It then binds a new adapter so changed
     * selection marks are redrawn.
     */
    void refreshCouponList() {
        if (coupons.size() == 0) {
            listViewText.setVisibility(View.GONE);
            couponListView.setVisibility(View.GONE);
        } else {
            listViewText.setVisibility(View.VISIBLE);
            couponListView.setVisibility(View.VISIBLE);
        }
        BrandAdapter adapter = new BrandAdapter(getApplicationContext(), coupons);
        couponListView.setAdapter(adapter);
    }

    /**
     * Loads the buyer's offers into coupons and marks the currently applied code as selected. The
     * list is cleared before the request, so a failed fetch leaves it empty.
     */
    private void fetchOffers() {
        try {
            loadingDialog.show();
        } catch (Exception e) {
        }
        coupons.clear();
        offerRetryCount += 1;
        // The buyer id comes from the MnId preference, not from the orderBuyerId extra.
        final String buyerId = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, "");
        Call<DataListResponse> call = paymentApi.getOfferInfo(buyerId);
        call.enqueue(new Callback<DataListResponse>() {
            @Override
            public void onResponse(Call<DataListResponse> call, Response<DataListResponse> response) {
                if (response != null) {
                    if (response.code() != 403) {
                        DataListResponse res = response.body();
                        if (res != null) {
                            if (res.getStatus().equals("1")) {
                                couponsLoadFlag = "no";
                                // The server list replaces the field object. refreshCouponList
                                // rebinds straight away, so the list view stops showing the
                                // cleared list.
                                coupons = res.getResData();
                                refreshCouponList();
                                if (coupons.size() > 0) {
                                    couponLayout.setVisibility(View.VISIBLE);
                                    listViewText.setVisibility(View.VISIBLE);

                                    // Re-marks couponCode if it appears among the offers, for
                                    // example a code restored from preferences in onCreate.
                                    for (int i = 0; i < coupons.size(); i++) {
                                        if (couponCode.equals(coupons.get(i).getCouponCode())) {
                                            coupons.get(i).setCouponVisible("2");
                                        }
                                    }
                                    BrandAdapter adapter = new BrandAdapter(getApplicationContext(), coupons);
                                    couponListView.setAdapter(adapter);

                                    scrollView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                        }
                                    });
                                } else {
                                    listViewText.setVisibility(View.GONE);
                                }
                                try {
                                    loadingDialog.dismiss();
                                } catch (Exception e) {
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

            @Override
            public void onFailure(Call<DataListResponse> call, Throwable t) {
                // Retries only while online and fewer than three attempts have been made. Offline,
                // it shows a toast and does not retry. After the last attempt the failure is
                // logged through Erroor.Log_error.
                if (offerRetryCount < 3) {
                    if (!isInternetConnected(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), "No Network Connection!", 1).show();

                    } else {
                        fetchOffers();
                    }
                } else {
                    try {
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                    }
                    String buyerId = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null);
                    try {
                        call.cancel();
                    } catch (Exception e) {
                    }
                    Erroor.Log_error(buyerId, "Payment_Page", call.request() + ", " + t.getCause(), "A216a", "", "");
                }
            }
        });
    }

    /**
     * Validates coupon, which may be empty, for the current paymentMode and order via
     * check_coupon. It updates the coupon views, couponDiscount, cashback and MN cash eligibility,
     * then recomputes the summary. The mode is captured when the request is sent, and each
     * response path writes that value back into paymentMode.
     */
    private void checkCoupon(String coupon) {
        couponRetryCount += 1;
        try {
            loadingDialog.show();
        } catch (Exception e) {
        }
        final String mode = paymentMode;
        final String buyerId = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, "");
        if (coupon.isEmpty()) {
            couponFlag = "0";
        } else {
            couponFlag = "1";
        }
        Call<DiscountResponse> call = paymentApi.check_coupon(buyerId, orderId, coupon, paymentMode, payNowValue, couponFlag);
        call.enqueue(new Callback<DiscountResponse>() {
            @Override
            public void onResponse(Call<DiscountResponse> call, Response<DiscountResponse> response) {
                if (response != null) {
                    if (response.code() != 403) {
                        DiscountResponse res = response.body();
                        if (res != null) {
                            if (res.getStatus().equals("1")) {
                                paymentMode = mode;
                                appliedCouponText.setVisibility(View.VISIBLE);
                                couponResponseText.setTextColor(getResources().getColor(R.color.ColorPrimary));
                                // The success text gets "RS." replaced by a line break and a rupee
                                // sign. For example, "Saved RS.50" shows "Saved " and then "₹ 50"
                                // on the next line. The failure path below replaces it without the
                                // line break.
                                if (res.getMessage().contains("RS.")) {
                                    String msg = res.getMessage().replace("RS.", "\n₹ ");
                                    couponResponseText.setText("" + msg);
                                } else {
                                    couponResponseText.setText("" + res.getMessage());
                                }

                                appliedCouponText.setText(coupon);
                                appliedCouponText.setTextColor(getResources().getColor(R.color.ColorPrimary));

                                // An empty discount keeps the previous couponDiscount. A null
                                // discount throws on equals and resets it to "0".
                                try {
                                    if (!res.getDiscount().equals("")) {
                                        couponDiscount = res.getDiscount();
                                    }
                                } catch (Exception e) {
                                    couponDiscount = "0";
                                }

                                // An empty code is a plain eligibility check, so the "Coupon
                                // Applied" labels and appliedCoupon change only when an actual
                                // code was sent.
                                if (coupon != null && !coupon.isEmpty()) {
                                    enterCouponLayout.setVisibility(View.GONE);
                                    arrowImage.setImageResource(R.drawable.icon_down_arrow_64);
                                    couponStatusText.setText("Coupon Applied: " + coupon);
                                    couponStatusText.setTextColor(getResources().getColor(R.color.colorPrimary));
                                    couponStatusText1.setText("Coupon Applied: " + coupon);
                                    couponStatusText1.setTextColor(getResources().getColor(R.color.colorPrimary));
                                    appliedCoupon = coupon;
                                }
                                try {
                                    loadingDialog.dismiss();
                                } catch (Exception e) {
                                }
                                // Syncs the list marks with the code the server just accepted, so
                                // a typed code that matches an offer shows that row as selected.
                                for (int i = 0; i < coupons.size(); i++) {
                                    if (coupons.get(i).getCouponCode().equals(coupon)) {
                                        coupons.get(i).setCouponVisible("2");
                                    } else {
                                        coupons.get(i).setCouponVisible("1");
                                    }
                                }
                                couponFinalLayout.setVisibility(View.VISIBLE);
                                // The cashback row appears only for a non-empty value other than
                                // "0". The cashback field still keeps "0", because the pay-now
                                // reports send it.
                                try {
                                    if (res.getCashback() != null) {
                                        if (!res.getCashback().equals("")) {
                                            cashbackLayout.setVisibility(View.VISIBLE);
                                            cashbackText.setText(getResources().getString(R.string.Rs) + " " + res.getCashback());
                                            cashback = res.getCashback();
                                            if (res.getCashback().equals("0")) {
                                                cashbackLayout.setVisibility(View.GONE);
                                            }
                                        } else {
                                            cashbackLayout.setVisibility(View.GONE);
                                        }
                                    } else {
                                        cashbackLayout.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    cashbackLayout.setVisibility(View.GONE);
                                }
                            } else {
                                // Rejected coupon: the discount and appliedCoupon are cleared, so
                                // submitPayment sends no code. The status label is chosen from
                                // keywords in the server message.
                                couponFinalLayout.setVisibility(View.VISIBLE);
                                paymentMode = mode;
                                couponDiscount = "0";
                                appliedCouponText.setVisibility(View.VISIBLE);
                                couponResponseText.setTextColor(getResources().getColor(R.color.orange));
                                String msg = res.getMessage();
                                if (msg.contains("RS.")) {
                                    String msg1 = res.getMessage().replace("RS.", "₹ ");
                                    couponResponseText.setText("" + msg1);
                                } else {
                                    couponResponseText.setText("" + msg);
                                }
                                // A message containing "missing" shows "Coupon Code missing", and
                                // one containing "exists" shows "Coupon Code Invalid". Anything
                                // else shows "Not Applicable:" followed by the code.
                                if (res.getMessage().contains("missing")) {
                                    appliedCouponText.setText("Coupon Code missing");
                                    couponStatusText.setTextColor(getResources().getColor(R.color.orange));
                                    couponStatusText.setText("Coupon Code missing");

                                    couponStatusText1.setTextColor(getResources().getColor(R.color.orange));
                                    couponStatusText1.setText("Coupon Code missing");
                                } else if (res.getMessage().contains("exists")) {
                                    couponStatusText.setTextColor(getResources().getColor(R.color.orange));
                                    couponStatusText.setText("Coupon Code Invalid");
                                    couponStatusText1.setTextColor(getResources().getColor(R.color.orange));
                                    couponStatusText1.setText("Coupon Code Invalid");
                                } else {
                                    couponStatusText.setTextColor(getResources().getColor(R.color.orange));
                                    couponStatusText.setText("Not Applicable: " + coupon);
                                    couponStatusText1.setTextColor(getResources().getColor(R.color.orange));
                                    couponStatusText1.setText("Not Applicable: " + coupon);
                                    appliedCouponText.setText(coupon);
                                }
                                appliedCouponText.setTextColor(getResources().getColor(R.color.orange));
                                couponStatusText.setTextColor(getResources().getColor(R.color.orange));
                                couponStatusText1.setTextColor(getResources().getColor(R.color.orange));
                                enterCouponLayout.setVisibility(View.GONE);
                                arrowImage.setImageResource(R.drawable.icon_down_arrow_64);
                                try {
                                    loadingDialog.dismiss();
                                } catch (Exception e) {
                                }
                                appliedCoupon = "";
                                cashbackLayout.setVisibility(View.GONE);
                            }

                            // Outside pay-now, useMncash in the response decides whether MN cash
                            // is allowed with this coupon and mode. If allowed and the buyer last
                            // chose Yes, the backed-up amounts from applyMnCash are restored. If
                            // refused, the box is unchecked and locked, usage drops to "0.0", and
                            // the balance shows the full wallet.
                            if (!payNowFlag.equals("yes")) {
                                if (res.getUseMncash() != null && res.getUseMncash().equals("1")) {
                                    if (cashChoiceLabel.equals("Yes")) {
                                        mnCashCheckBox.setEnabled(true);
                                        mnCashCheckBox.setChecked(true);
                                        mnCashBalance = mnCashBalanceBackup;
                                        mnCashUsed = mnCashUsedBackup;
                                    } else {
                                        mnCashCheckBox.setEnabled(true);
                                    }
                                } else {
                                    mnCashCheckBox.setEnabled(false);
                                    mnCashCheckBox.setChecked(false);
                                    cashChoice = "No";
                                    mnCashUsed = "0.0";
                                    mnCashBalance = mnCashWallet;
                                }
                            }

                            refreshPaymentSummary();
                        } else {
                            paymentMode = mode;
                            couponDiscount = "0";
                            couponFinalLayout.setVisibility(View.GONE);
                            appliedCouponText.setVisibility(View.VISIBLE);
                            couponResponseText.setTextColor(getResources().getColor(R.color.orange));
                            couponResponseText.setText("");
                            appliedCouponText.setText(coupon);
                            appliedCouponText.setTextColor(getResources().getColor(R.color.orange));
                            enterCouponLayout.setVisibility(View.GONE);
                            arrowImage.setImageResource(R.drawable.icon_down_arrow_64);
                            try {
                                loadingDialog.dismiss();
                            } catch (Exception e) {
                            }
                            appliedCoupon = "";
                            cashbackLayout.setVisibility(View.GONE);
                            refreshPaymentSummary();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DiscountResponse> call, Throwable t) {
                // After three attempts the coupon is shown as invalid instead of staying pending.
                // The failure is logged with the order id and mode.
                if (couponRetryCount < 3) {
                    if (!isInternetConnected(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), "No Network Connection!", 1).show();
                    } else {
                        checkCoupon(coupon);
                    }
                } else {
                    try {
                        cashbackLayout.setVisibility(View.GONE);
                        couponFinalLayout.setVisibility(View.GONE);
                        paymentMode = mode;
                        couponDiscount = "0";
                        appliedCouponText.setVisibility(View.VISIBLE);
                        couponResponseText.setTextColor(getResources().getColor(R.color.orange));
                        couponStatusText.setTextColor(getResources().getColor(R.color.orange));
                        couponStatusText1.setTextColor(getResources().getColor(R.color.orange));
                        couponResponseText.setText("* Invalid Coupon code");
                        couponStatusText.setText("* Invalid Coupon code");
                        couponStatusText1.setText("* Invalid Coupon code");
                        appliedCouponText.setText(coupon);
                        appliedCouponText.setTextColor(getResources().getColor(R.color.orange));

                        final String amount = displayTotal;

                        enterCouponLayout.setVisibility(View.GONE);
                        arrowImage.setImageResource(R.drawable.icon_down_arrow_64);
                        try {
                            loadingDialog.dismiss();
                        } catch (Exception e) {
                        }
                        appliedCoupon = "";
                    } catch (Exception e) {
                    }
                    final String buyerId = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null);
                    try {
                        call.cancel();
                    } catch (Exception e) {
                    }
                    Erroor.Log_error(buyerId, "Payment_Page", call.request().toString() + ", " + t.getCause(), "A216b", orderId + " Order id", paymentMode);
                }
            }
        });
    }

    /**
     * On Razorpay success, s is the payment id and is forwarded to ProceedPayment. Offline, an
     * indefinite snackbar offers Retry, which calls this method again with the same id so the
     * report can be sent once the connection returns.
     */
    @Override
    public void onPaymentSuccess(String s) {
        try {
            if (isInternetConnected(getApplicationContext())) {
                ProceedPayment(s);
            } else {
                Snackbar.make(totalText, "No Network Connection!", Snackbar.LENGTH_INDEFINITE).setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPaymentSuccess(s);
                    }
                }).show();
            }
        } catch (Exception e) {
        }
        try {
            loadingDialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Shows the gateway's error text. paymentMode and payAmount keep their values, so pressing
     * proceed again repeats submitPayment.
     */
    @Override
    public void onPaymentError(int i, String s) {
        try {
            Snackbar.make(totalText, s, Snackbar.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
        try {
            loadingDialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Recomputes the payable amount from orderAmount, deliveryCost, couponDiscount, codCharges,
     * mnCashUsed and onlineDiscount. It then updates the discount, MN cash and extra-discount rows
     * and the proceed button text. It reads only fields, so any response can call it. Each numeric
     * field must parse, or parseDouble throws.
     */
    private void refreshPaymentSummary() {
        if (!payNowFlag.equals("yes")) {
            // useMnCash "0" from the Intent disables MN cash outright for orders that are not
            // pay-now.
            if (useMnCash != null && useMnCash.equals("0")) {
                mnCashCheckBox.setEnabled(false);
                mnCashCheckBox.setChecked(false);
            }
        }
        // The Intent's MN cash message is shown with an asterisk, but never for pay-now orders.
        if (mnCashMessage != null && !mnCashMessage.isEmpty()) {
            if (!payNowFlag.equals("yes")) {
                noUseText.setVisibility(View.VISIBLE);
                noUseText.setText(mnCashMessage + "*");
            } else {
                noUseText.setVisibility(View.GONE);
                noUseText.setText(mnCashMessage + "*");
            }
        } else {
            noUseText.setVisibility(View.GONE);
            noUseText.setText(mnCashMessage + "*");
        }

        // Pay-now orders with MN cash from the Intent lock the box as checked and take the used
        // amount from the Intent instead of from apply_mncash.
        if (payNowFlag.equals("yes")) {
            if (Double.parseDouble(applyMnCash) > 0) {
                mnCashCheckBox.setEnabled(false);
                mnCashCheckBox.setChecked(true);
                cashChoice = "No";
                mnCashUsed = applyMnCash;
                mnCashBalance = mnCashWallet;
            }
        }

        // An empty discount would make parseDouble throw in the total below.
        if (couponDiscount.equals("")) {
            couponDiscount = "0";
        }

        // onlineDiscount is a percentage. A non-numeric value leaves it at 0.
        double extraDis = 0;
        try {
            extraDis = Double.parseDouble(onlineDiscount);
        } catch (Exception e) {
        }


        double offerAmount;
        double discountAmount;
        // Worked case: orderAmount 500, deliveryCost 40 and couponDiscount 50 give 490 for online
        // modes. COD with codCharges 30 gives 520. COD with an empty codCharges gives zero for
        // both the amount and the discount.
        if (paymentMode.equals("COD")) {
            if (!codCharges.equals("")) {
                offerAmount = Double.parseDouble(codCharges) + (Double.parseDouble(orderAmount) + Double.parseDouble(deliveryCost) - Double.parseDouble(couponDiscount));
                discountAmount = Double.parseDouble(couponDiscount);
            } else {
                offerAmount = 00.00;
                discountAmount = 00.00;
            }
        } else {
            offerAmount = Double.parseDouble(orderAmount) + Double.parseDouble(deliveryCost) - Double.parseDouble(couponDiscount);
            discountAmount = Double.parseDouble(couponDiscount);
        }


        // This row shows couponDiscount alone. The cash handling and MN cash amounts have their
        // own rows.
        try {
            if (discountAmount > 0) {
                discountLayout.setVisibility(View.VISIBLE);
            } else {
                discountLayout.setVisibility(View.GONE);
            }
            deliveryDiscountText.setText(getResources().getString(R.string.minus_Rs) + " " + discountAmount);
        } catch (Exception e) {
        }

        // Continuing the example: with the box checked, useMnCash "1" and mnCashUsed 20, 490
        // becomes 470. A 5 percent onlineDiscount gives discAmount 23.5, and the button reads "pay
        // ₹ 446.50". MN cash is subtracted only when the Intent's useMnCash is "1".
        if (mnCashCheckBox.isChecked()) {
            cashChoice = "Yes";
            if (useMnCash.equals("1")) {
                offerAmount = offerAmount - Double.parseDouble(mnCashUsed);
            }
            double discAmount = (((extraDis / 100) * offerAmount));
            extraDiscountAmount = "" + discAmount;
            updateExtraDiscount();
            try {
                if (Double.parseDouble(mnCashUsed) > 0) {
                    mnCashAppliedText.setVisibility(View.VISIBLE);
                } else {
                    mnCashAppliedText.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
            proceedButton.setText("pay " + getResources().getString(R.string.Rs) + " " + String.format("%.2f", (offerAmount - discAmount)));
            balanceText.setText("Current balance " + getResources().getString(R.string.Rs) + " " + String.format("%.2f", Double.parseDouble(mnCashBalance)));
            mnCashAppliedText.setText("- " + getResources().getString(R.string.Rs) + " " + String.format("%.2f", Double.parseDouble(mnCashUsed)));
            mnCashAppliedText.setVisibility(View.VISIBLE);
            // The preference records the last checkbox state as "yes" or "no".
            PrefsHelper.writeString(getApplicationContext(), PrefsHelper.MN_CASH_SELECT_MODE, "yes");
        } else {
            // Unchecked: no MN cash is subtracted and the label shows the whole wallet. The
            // percentage still applies, so 490 at 5 percent gives 24.5 off and "pay ₹ 465.50".
            cashChoice = "No";
            double totalBalance = Double.parseDouble(mnCashWallet);
            double discAmount = (((extraDis / 100) * offerAmount));
            extraDiscountAmount = "" + discAmount;
            updateExtraDiscount();
            balanceText.setText("Current balance " + getResources().getString(R.string.Rs) + " " + String.format("%.2f", totalBalance));
            proceedButton.setText("pay " + getResources().getString(R.string.Rs) + " " + String.format("%.2f", (offerAmount - discAmount)));
            PrefsHelper.writeString(getApplicationContext(), PrefsHelper.MN_CASH_SELECT_MODE, "no");
            mnCashAppliedText.setVisibility(View.GONE);
        }

        // While the button reads "Pay now", the order is fixed to Instamojo, and coupon entry is
        // disabled and reset.
        if (proceedButton.getText().toString().equals("Pay now")) {
            paymentMode = "Instamojo";
            razorpayImage.setImageResource(R.drawable.icon_add_normal_88);
            codImage.setImageResource(R.drawable.icon_add_normal_88);
            paytmImage.setImageResource(R.drawable.icon_add_normal_88);
            instamojoImage.setImageResource(R.drawable.icon_add_active_88);
            arrowLayout.setEnabled(false);
            arrowLayout.setClickable(false);
            arrowLayout1.setEnabled(false);
            arrowLayout1.setClickable(false);

            arrowImage.setImageResource(R.drawable.icon_down_arrow_64);
            enterCouponLayout.setVisibility(View.GONE);
            for (int i = 0; i < coupons.size(); i++) {
                coupons.get(i).setCouponVisible("1");
            }
            couponEdit.setText("");
            BrandAdapter adapter = new BrandAdapter(getApplicationContext(), coupons);
            couponListView.setAdapter(adapter);
            couponFinalLayout.setVisibility(View.GONE);
            couponStatusText.setTextColor(getResources().getColor(R.color.colorPrimary));
            couponStatusText.setText("Apply Coupon");
            appliedCoupon = "";
            couponCode = "";
        } else {
            arrowLayout.setEnabled(true);
            arrowLayout.setClickable(true);
            arrowLayout1.setEnabled(true);
            arrowLayout1.setClickable(true);
        }
        // Order type "2" locks MN cash and always reopens coupon entry, overriding the pay-now
        // lock above.
        if (orderType.equals("2")) {
            mnCashCheckBox.setEnabled(false);
            mnCashCheckBox.setClickable(false);
            arrowLayout.setEnabled(true);
            arrowLayout.setClickable(true);
            arrowLayout1.setEnabled(true);
            arrowLayout1.setClickable(true);
        }
    }

    /**
     * Fetches the buyer's MN cash wallet, COD limit and cash usage via get_count, sending the
     * version from App_Update.MN_Da. On status "1" it enqueues fetchAppConfig and then
     * applyMnCash. Those two run in parallel, so their responses may arrive in either order.
     */
    private void loadMnCashCount() {
        countRetryCount += 1;
        new App_Update();
        String versionName = App_Update.MN_Da;
        try {
            loadingDialog.show();
        } catch (Exception e) {
        }
        final String buyerId = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, "");
        Call<DataResponse> call = paymentApi.get_count(buyerId, "0", versionName);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if (response != null) {
                    if (response.code() != 403) {
                        DataResponse res = response.body();
                        if (res != null) {
                            if (res.getStatus().equals("1")) {
                                fetchAppConfig();
                                try {
                                    if (res.getResData().getMnCash() != null) {
                                        mnCashWallet = "" + res.getResData().getMnCash();
                                        if (res.getResData().getMnCash() != null && !res.getResData().getMnCash().isEmpty()) {
                                            mnCashStored = "" + res.getResData().getMnCash();
                                        }
                                        if (res.getResData().getCod_limit() != null) {
                                            codLimit = res.getResData().getCod_limit();
                                        }
                                        try {
                                            // The COD limit notice is checked only when codCharges
                                            // is non-empty. Example: orderAmount 1800 plus
                                            // deliveryCost 50 is 1850, above a limit of "1500", so
                                            // the notice shows. The limit goes through
                                            // Integer.parseInt, so a decimal limit throws and the
                                            // notice is skipped.
                                            if (codLimit != null && !codLimit.isEmpty()) {
                                                if (!codCharges.equals("")) {
                                                    if (Double.parseDouble(orderAmount) + Double.parseDouble(deliveryCost) > Integer.parseInt(codLimit)) {
                                                        noUseText.setVisibility(View.VISIBLE);
                                                        noUseText.setText("COD available up to ₹ " + codLimit + " Only*");
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                        }

                                        cashbackUsage = "" + res.getResData().getMncash_cash_usage();

                                        // An empty wallet disables the checkbox. Otherwise the box
                                        // is checked, but an Intent "mncash" value of "0" unchecks
                                        // it again.
                                        if (Double.parseDouble(mnCashWallet) == 00.00) {
                                            mnCashCheckBox.setEnabled(false);
                                            mnCashCheckBox.setChecked(false);
                                            applyMnCashText.setTextColor(getResources().getColor(R.color.grey));
                                        } else {
                                            mnCashCheckBox.setChecked(true);
                                            mnCashCheckBox.setEnabled(true);
                                            applyMnCashText.setTextColor(getResources().getColor(R.color.black));
                                        }
                                        if (mnCashExtra.equals("0")) {
                                            mnCashCheckBox.setChecked(false);
                                            mnCashAppliedText.setVisibility(View.GONE);
                                        } else {
                                            mnCashCheckBox.setChecked(true);
                                        }
                                    }
                                    try {
                                        loadingDialog.dismiss();
                                    } catch (Exception e) {
                                    }
                                } catch (Exception e) {
                                    try {
                                        loadingDialog.dismiss();
                                    } catch (Exception e1) {
                                    }
                                }

                                // applyMnCash is requested even when the parsing above threw, so
                                // the summary still gets recomputed from its response.
                                applyMnCash();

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
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                // On the last failure the error is logged, and the MN cash fields keep their
                // defaults.
                if (countRetryCount < 3) {
                    if (!isInternetConnected(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), "No Network Connection!", 1).show();
                    } else {
                        loadMnCashCount();
                    }
                } else {
                    try {
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                    }
                    final String buyerId = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null);
                    Erroor.Log_error(buyerId, "Payment_Page", call.request() + ", " + t.getCause(), "A216c", "", "");
                    try {
                        call.cancel();
                    } catch (Exception e) {
                    }
                    Toast.makeText(getApplicationContext(), "Error occur try again latter", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends the chosen mode, coupon and MN cash choice to proceed_payment, and the response's
     * payAmount decides the next step. A positive amount starts the matching gateway. Zero, or a
     * mode with no gateway such as COD, goes straight to PaymentPageActivity after clearing the
     * saved MN cash mode and coupon.
     */
    private void submitPayment() {
        proceedRetryCount += 1;
        try {
            loadingDialog.show();
        } catch (Exception e) {
        }
        try {
            loadingDialog.setCancelable(false);
        } catch (Exception e) {
        }
        final String buyerId = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, "");
        new App_Update();
        String versionName = App_Update.MN_Da;
        // Pay-now orders with Intent MN cash send "No", even though refreshPaymentSummary set
        // cashChoice to "Yes" from the locked, checked box.
        if (payNowFlag.equals("yes")) {
            if (Double.parseDouble(applyMnCash) > 0) {
                cashChoice = "No";
            }
        }
        Call<OrderPaymentResponse> call = paymentApi.proceed_payment(buyerId, orderId, cashChoice + "", appliedCoupon, paymentMode, payNowValue, versionName);
        call.enqueue(new Callback<OrderPaymentResponse>() {
            @Override
            public void onResponse(Call<OrderPaymentResponse> call, Response<OrderPaymentResponse> response) {
                if (response != null) {
                    if (response.code() != 403) {
                        OrderPaymentResponse orderCalculationResponse = response.body();
                        if (orderCalculationResponse != null) {
                            if (orderCalculationResponse.getStatus().equals("1")) {

                                payAmount = orderCalculationResponse.getPayAmount() + "";
                                try {
                                    loadingDialog.dismiss();
                                } catch (Exception e) {
                                }
                                if (paymentMode.equals("Online")) {

                                    if (isInternetConnected(getApplicationContext())) {

                                        // Multiplying by 100 does not change the sign, so any
                                        // amount above zero opens the gateway. "0.00" or a
                                        // negative amount skips it.
                                        if ((Double.parseDouble(payAmount) * 100) > 0) {
                                            // The Razorpay key is saved under Key_razo so
                                            // PaymentCall can fall back to it. PaymentCall runs
                                            // only when a non-null key arrived.
                                            if (orderCalculationResponse.getPaymentAPIKeys() != null) {
                                                if (orderCalculationResponse.getPaymentAPIKeys().getRazorpay() != null) {
                                                    if (orderCalculationResponse.getPaymentAPIKeys().getRazorpay().getApiKey() != null) {
                                                        razorpayKey = orderCalculationResponse.getPaymentAPIKeys().getRazorpay().getApiKey();
                                                        PrefsHelper.writeString(getApplicationContext(), PrefsHelper.Key_razo, razorpayKey);
                                                        PaymentCall();
                                                    }
                                                }
                                                if (orderCalculationResponse.getPaymentAPIKeys().getInstamojo() != null) {
                                                    instamojoApiKey = orderCalculationResponse.getPaymentAPIKeys().getInstamojo().getApiKey();
                                                    instamojoApiSecret = orderCalculationResponse.getPaymentAPIKeys().getInstamojo().getApiSecret();
                                                }
                                            }
                                        } else {
                                            // Clearing these preferences stops the next checkout
                                            // from re-applying this coupon in onCreate.
                                            PrefsHelper.removeValue(getApplicationContext(), PrefsHelper.MN_CASH_SELECT_MODE);
                                            PrefsHelper.removeValue(getApplicationContext(), PrefsHelper.Coupon_code);
                                            Intent intent = new Intent(getApplicationContext(), PaymentPageActivity.class);
                                            intent.putExtra("order_id", orderId);
                                            intent.putExtra("coming", "product");
                                            intent.putExtra("OrderType", "1");
                                            intent.putExtra("orderBuyerId", CheckoutActivity.this.buyerId);
                                            intent.putExtra("orderTotalAmount", payAmount);
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                                            finish();
                                        }
                                    } else {
                                        Snackbar.make(totalText, "No Network Connection!", Snackbar.LENGTH_SHORT).show();
                                    }
                                } else if (paymentMode.equals("Paytm")) {
                                    if (isInternetConnected(getApplicationContext())) {
                                        if ((Double.parseDouble(payAmount) * 100) > 0) {
                                            try {
                                                // Appending the current time gives every Paytm
                                                // attempt a distinct ORDER_ID for the same order.
                                                paytmOrderId = orderId + "_" + System.currentTimeMillis();
                                                onStartTransaction();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            PrefsHelper.removeValue(getApplicationContext(), PrefsHelper.MN_CASH_SELECT_MODE);
                                            PrefsHelper.removeValue(getApplicationContext(), PrefsHelper.Coupon_code);
                                            Intent intent = new Intent(getApplicationContext(), PaymentPageActivity.class);
                                            intent.putExtra("order_id", orderId);
                                            intent.putExtra("coming", "product");
                                            intent.putExtra("OrderType", "1");
                                            intent.putExtra("orderBuyerId", CheckoutActivity.this.buyerId);
                                            intent.putExtra("orderTotalAmount", payAmount);
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                                            finish();
                                        }
                                    } else {
                                        Snackbar.make(totalText, "No Network Connection!", Snackbar.LENGTH_SHORT).show();
                                    }
                                } else if (paymentMode.equals("Instamojo")) {

                                    if (isInternetConnected(getApplicationContext())) {
                                        if ((Double.parseDouble(payAmount) * 100) > 0) {
                                            if (orderCalculationResponse.getPaymentAPIKeys() != null) {
                                                if (orderCalculationResponse.getPaymentAPIKeys().getRazorpay() != null) {
                                                    if (orderCalculationResponse.getPaymentAPIKeys().getRazorpay().getApiKey() != null) {
                                                        razorpayKey = orderCalculationResponse.getPaymentAPIKeys().getRazorpay().getApiKey().trim();
                                                    }
                                                }
                                                if (orderCalculationResponse.getPaymentAPIKeys().getInstamojo() != null) {
                                                    instamojoApiKey = orderCalculationResponse.getPaymentAPIKeys().getInstamojo().getApiKey();
                                                    instamojoApiSecret = orderCalculationResponse.getPaymentAPIKeys().getInstamojo().getApiSecret();
                                                }
                                            }
                                            // prepareInstamojoPayment refreshes the buyer email
                                            // before fetchInstamojoToken starts the token, order
                                            // and payment chain.
                                            prepareInstamojoPayment();
                                            if (isInternetConnected(getApplicationContext())) {
                                                fetchInstamojoToken();
                                            } else {
                                                Snackbar.make(totalText, "No Network Connection!", Snackbar.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            PrefsHelper.removeValue(getApplicationContext(), PrefsHelper.MN_CASH_SELECT_MODE);
                                            PrefsHelper.removeValue(getApplicationContext(), PrefsHelper.Coupon_code);
                                            Intent intent = new Intent(getApplicationContext(), PaymentPageActivity.class);
                                            intent.putExtra("order_id", orderId);
                                            intent.putExtra("coming", "product");
                                            intent.putExtra("OrderType", "1");
                                            intent.putExtra("orderBuyerId", CheckoutActivity.this.buyerId);
                                            intent.putExtra("orderTotalAmount", payAmount);
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                                            finish();
                                        }
                                    } else {
                                        Snackbar.make(totalText, "No Network Connection!", Snackbar.LENGTH_SHORT).show();
                                    }
                                } else {
                                    PrefsHelper.removeValue(getApplicationContext(), PrefsHelper.MN_CASH_SELECT_MODE);
                                    PrefsHelper.removeValue(getApplicationContext(), PrefsHelper.Coupon_code);
                                    Intent intent = new Intent(getApplicationContext(), PaymentPageActivity.class);
                                    intent.putExtra("order_id", orderId);
                                    intent.putExtra("coming", "product");
                                    intent.putExtra("OrderType", "1");
                                    intent.putExtra("orderBuyerId", CheckoutActivity.this.buyerId);
                                    intent.putExtra("orderTotalAmount", payAmount);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                                    finish();
                                }

                            } else {
                                // On a status other than "1", the server's message is shown and
                                // the buyer stays here to change the mode or coupon.
                                if (orderCalculationResponse.getMessage() != null) {
                                    Toast.makeText(CheckoutActivity.this, orderCalculationResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                                try {
                                    loadingDialog.dismiss();
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderPaymentResponse> call, Throwable t) {

                // Retries only while online and fewer than three attempts have been made.
                // Otherwise it shows an error snackbar.
                if (proceedRetryCount < 3) {
                    if (isInternetConnected(getApplicationContext())) {
                        submitPayment();
                    } else {
                        Snackbar.make(totalText, "No Network Connection!", Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    try {
                        call.cancel();
                    } catch (Exception e) {
                    }
                    Snackbar.make(totalText, "Error occur please try again!", Snackbar.LENGTH_SHORT).show();
                }
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Opens Razorpay Checkout for payAmount in the smallest currency unit. For example, "499.5"
     * becomes 49950.0, which is rounded by roundTwoDecimals and sent as "49950.0". That text is
     * also stored in paymentAmountStr for ProceedPayment to report.
     */
    public void PaymentCall() {
        try {
            loadingDialog.show();
        } catch (Exception e) {
        }
        String rupes = String.valueOf(Double.parseDouble(payAmount));
        String amount = String.valueOf(Double.parseDouble(rupes) * 100);

        double amount1 = Double.parseDouble(amount);

        double roundedAmount = roundTwoDecimals(amount1);

        final Checkout checkout = new Checkout();
        try {
            buyerEmail = PrefsHelper.readString(getApplicationContext(), PrefsHelper.buyerEmail, "");

            // A stored email that is the literal text "null" is sent as empty.
            if (buyerEmail != null && !buyerEmail.isEmpty() && buyerEmail.equals("null")) {
                buyerEmail = "";
            }
            String phone = PrefsHelper.readString(getApplicationContext(), PrefsHelper.BuyerPhoneNo, "");

            final JSONObject options = new JSONObject();
            options.put("name", "Example Store");
            options.put("description", "Order " + buyerId);
            options.put("image", AppConfig.logo_app_payment);
            options.put("currency", "INR");
            options.put("amount", roundedAmount + "");
            options.put("theme", new JSONObject("{color: '#189ea3'}"));

            final JSONObject prefill = new JSONObject();
            prefill.put("email", buyerEmail + "");
            prefill.put("contact", phone + "");
            paymentAmountStr = roundedAmount + "";
            options.put("prefill", prefill);

            // Prefers the key just received from proceed_payment and falls back to the one saved
            // under Key_razo.
            if (!razorpayKey.isEmpty()) {
                checkout.setKeyID(razorpayKey);
            } else {
                try {
                    checkout.setKeyID(PrefsHelper.readString(getApplicationContext(), PrefsHelper.Key_razo, ""));
                } catch (Exception e) {
                }
            }
            checkout.open(CheckoutActivity.this, options);

        } catch (Exception e) {
            Toast.makeText(CheckoutActivity.this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Rounds to at most two decimals with US symbols, so the dot survives Double.valueOf in any
     * locale. For example, 1234.567 gives "1234.57" and 10.0 gives "10". DecimalFormat rounds
     * half-even, so 0.125 gives 0.12.
     */
    double roundTwoDecimals(double d) {
        DecimalFormat twoDForm = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(twoDForm.format(d));
    }

    /**
     * Reports an authorized Razorpay payment with paymentAmountStr. Normal orders use
     * payment_response. Pay-now orders use payment_response1, which also carries the coupon,
     * cashback, discount and MN cash used. On status "1", pay-now orders get the success dialog
     * and others go to PaymentPageActivity.
     */
    public void ProceedPayment(final String paymentId) {
        paymentRetryCount += 1;
        try {
            loadingDialog.show();
        } catch (Exception e) {
        }
        try {
            loadingDialog.setCancelable(false);
        } catch (Exception e) {
        }
        final String buyerId = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, "");
        Call<OrderPaymentResponse> call;
        // Pay-now orders with Intent MN cash report an empty used amount and cashChoice "No".
        if (payNowFlag.equals("yes")) {
            if (Double.parseDouble(applyMnCash) > 0) {
                cashChoice = "No";
                mnCashUsed = "";
            }
        }
        if (!payNowFlag.equals("yes")) {

            call = paymentApi.payment_response(buyerId, orderId, "authorized", paymentId, paymentAmountStr, payNowValue);

        } else {
            call = paymentApi.payment_response1(buyerId, orderId, "authorized", paymentId, paymentAmountStr, payNowValue, appliedCoupon, cashback, couponDiscount, mnCashUsed);
        }
        call.enqueue(new Callback<OrderPaymentResponse>() {
            @Override
            public void onResponse(Call<OrderPaymentResponse> call, Response<OrderPaymentResponse> response) {
                if (response != null) {
                    if (response.code() != 403) {
                        OrderPaymentResponse orderCalculationResponse = response.body();
                        if (orderCalculationResponse != null && orderCalculationResponse.getStatus().equals("1")) {
                            try {
                                loadingDialog.dismiss();
                            } catch (Exception e) {
                            }

                            // payNowValue "1" stays on this screen with the success dialog. Other
                            // orders continue to PaymentPageActivity with the final payAmount.
                            if (payNowValue.equals("1")) {
                                showPaymentSuccessDialog();
                                try {
                                    Toast.makeText(CheckoutActivity.this, "" + orderCalculationResponse.getMessage(), Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                }
                            } else {
                                PrefsHelper.removeValue(getApplicationContext(), PrefsHelper.MN_CASH_SELECT_MODE);
                                PrefsHelper.removeValue(getApplicationContext(), PrefsHelper.Coupon_code);
                                Intent intent = new Intent(getApplicationContext(), PaymentPageActivity.class);
                                intent.putExtra("order_id", orderId);
                                intent.putExtra("coming", "product");
                                intent.putExtra("OrderType", "1");
                                intent.putExtra("orderBuyerId", CheckoutActivity.this.buyerId);
                                intent.putExtra("orderTotalAmount", payAmount);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                                finish();
                                try {
                                    Toast.makeText(CheckoutActivity.this, "" + orderCalculationResponse.getMessage(), Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                }
                            }
                        } else {
                            try {
                                Toast.makeText(CheckoutActivity.this, "" + orderCalculationResponse.getMessage(), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                            }
                            try {
                                loadingDialog.dismiss();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderPaymentResponse> call, Throwable t) {
                // Offline, the retry goes through onPaymentSuccess so the buyer gets the Retry
                // snackbar. Each ProceedPayment call still counts toward the three attempts.
                if (paymentRetryCount < 3) {
                    if (!isInternetConnected(getApplicationContext())) {
                        onPaymentSuccess(paymentId);
                    } else {
                        ProceedPayment(paymentId);
                    }
                } else {
                    try {
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                    }
                    Erroor.Log_error(PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null), "Payment_Page", call.request() + ", " + t.getCause(), "A216d", paymentId, orderId + " Order Id");
                    Toast.makeText(getApplicationContext(), "Error occur try again latter", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Plays the reverse slide animation after the default back handling finishes the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
    }

    /**
     * Shown once a pay-now payment is confirmed. The dialog is sized to the screen width minus 50
     * pixels and empties the local cart table. It offers order tracking or a return to
     * ChooseMedicineActivity2, and both buttons clear the saved coupon.
     */
    private void showPaymentSuccessDialog() {
        final String buyerId = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, "");

        paySuccessDialog = new Dialog(CheckoutActivity.this);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        final int width = size.x - 50;

        paySuccessDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        paySuccessDialog.setContentView(R.layout.pay_now_success);

        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(paySuccessDialog.getWindow().getAttributes());

        wmlp.width = width;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.gravity = Gravity.CENTER;

        paySuccessDialog.getWindow().setAttributes(wmlp);
        paySuccessDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        paySuccessDialog.setCancelable(false);

        Button paymentDone = (Button) paySuccessDialog.findViewById(R.id.payment_done);
        Button trackOrder = (Button) paySuccessDialog.findViewById(R.id.track_order);

        try {
            // The cart table is cleared only when the cart list is non-empty. A database error is
            // swallowed, so the dialog still appears.
            if (cartDbHelper.getmn_cartList() != null && !cartDbHelper.getmn_cartList().isEmpty()) {
                cartDbHelper.getWritableDatabase().delete("tallatra_cart_items", null, null);

            }
        } catch (Exception e) {
        }

        trackOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsHelper.removeValue(getApplicationContext(), PrefsHelper.Coupon_code);
                Intent intent = new Intent(getApplicationContext(), OrderTrackingActivity.class);
                intent.putExtra("buyer_id", buyerId);
                intent.putExtra("order_id", orderId);
                intent.putExtra("paytm", "paytm");
                // NEW_TASK with CLEAR_TASK removes this screen and everything below it, so back
                // cannot return to the paid order.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                finish();
            }
        });

        paymentDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsHelper.removeValue(getApplicationContext(), PrefsHelper.Coupon_code);

                Intent intent = new Intent(getApplicationContext(), ChooseMedicineActivity2.class);
                intent.putExtra("paytm", "paytm");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                finish();
            }
        });

        try {
            paySuccessDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * String concatenation keeps the two numbers as separate pieces. With nextInt(2) = 1 and
     * nextInt(10000) = 42, the id is "CUST" + 20000 + 42 = "CUST2000042".
     */
    private void generateCustomerId() {
        final Random r = new Random(System.currentTimeMillis());
        customerId = "CUST" + (1 + r.nextInt(2)) * 10000 + r.nextInt(10000);
    }

    /**
     * Starts a Paytm production transaction for payAmount under paytmOrderId. The customer id
     * comes from MnId and the checksum endpoints from AppConfig, and paymentAmountStr is set to
     * payAmount. Success turns the response Bundle into JSON for verifyPaytmPayment. Each failure
     * or cancellation callback except someUIErrorOccurred draws a fresh paytmOrderId for the next
     * attempt.
     */
    public void onStartTransaction() {
        String customer_id = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, "");
        PaytmPGService Service = PaytmPGService.getProductionService();
        Map<String, String> paramMap = new HashMap<String, String>();
        try {
            buyerEmail = PrefsHelper.readString(getApplicationContext(), PrefsHelper.buyerEmail, "");
        } catch (Exception e) {
        }
        String phone = PrefsHelper.readString(getApplicationContext(), PrefsHelper.BuyerPhoneNo, "");

        // A stored email that is the literal text "null" is sent as empty.
        if (buyerEmail != null && !buyerEmail.isEmpty() && buyerEmail.equals("null")) {
            buyerEmail = "";
        }

        paramMap.put("MID", "YOUR_PAYTM_MID");
        paramMap.put("ORDER_ID", paytmOrderId);
        paramMap.put("CUST_ID", customer_id);
        paramMap.put("INDUSTRY_TYPE_ID", "Retail109");
        paramMap.put("WEBSITE", "YOUR_PAYTM_WEBSITE");
        paramMap.put("CHANNEL_ID", "WAP");
        paramMap.put("TXN_AMOUNT", payAmount);
        paramMap.put("THEME", "merchant");
        paramMap.put("EMAIL", buyerEmail);
        paramMap.put("MOBILE_NO", phone);
        paramMap.put("CALLBACK_URL", AppConfig.paytm_verifychecksum);

        PaytmOrder Order = new PaytmOrder(paramMap);

        paymentAmountStr = payAmount;

        Service.initialize(Order, new PaytmMerchant(AppConfig.paytm_checksum, AppConfig.paytm_verifychecksum), null);
        Service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onTransactionSuccess(Bundle inResponse) {
                // Each Bundle value is wrapped with JSONObject.wrap. paytmResponseJson is
                // rewritten after every key, so after the loop it holds the complete object. A key
                // whose put fails is left out.
                JSONObject json = new JSONObject();
                Set<String> keys = inResponse.keySet();
                for (String key : keys) {
                    try {
                        json.put(key, JSONObject.wrap(inResponse.get(key)));
                    } catch (JSONException e) {
                    }
                    paytmResponseJson = json.toString();
                }
                if (isInternetConnected(getApplicationContext())) {
                    verifyPaytmPayment();
                } else {
                    Snackbar.make(totalText, "No Network Connection!", Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onTransactionFailure(String inErrorMessage, Bundle inResponse) {
                Toast.makeText(CheckoutActivity.this, "onTransactionFailure" + inErrorMessage, Toast.LENGTH_SHORT).show();
                generateCustomerId();
                paytmOrderId = orderId + "_" + System.currentTimeMillis();
            }

            @Override
            public void networkNotAvailable() {
                generateCustomerId();
                paytmOrderId = orderId + "_" + System.currentTimeMillis();
            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {
                Toast.makeText(CheckoutActivity.this, "onTransactionFailure" + inErrorMessage, Toast.LENGTH_SHORT).show();
                generateCustomerId();
                paytmOrderId = orderId + "_" + System.currentTimeMillis();
            }

            @Override
            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                generateCustomerId();
                paytmOrderId = orderId + "_" + System.currentTimeMillis();
                Toast.makeText(CheckoutActivity.this, "onTransactionFailure" + inErrorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onBackPressedCancelTransaction() {
                generateCustomerId();
                paytmOrderId = orderId + "_" + System.currentTimeMillis();
                Snackbar.make(totalText, "Payment Cancelled", Snackbar.LENGTH_SHORT).show();
            }

            @Override
            public void someUIErrorOccurred(String inErrorMessage) {

            }
        });
    }

    /**
     * Draws a fresh customerId each time the screen becomes visible. The soft keyboard stays
     * hidden until a field is tapped.
     */
    @Override
    protected void onStart() {
        super.onStart();
        generateCustomerId();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Forwards the Paytm response JSON for server verification. Like ProceedPayment, pay-now
     * orders use paytm_responde1 with the coupon, cashback, discount and MN cash fields. Status
     * "1" opens the success dialog or PaymentPageActivity. Any other status shows the server
     * message.
     */
    private void verifyPaytmPayment() {
        paytmRetryCount += 1;
        try {
            loadingDialog.show();
        } catch (Exception e) {
        }
        try {
            loadingDialog.setCancelable(false);
        } catch (Exception e) {
        }
        String customer_id = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, "");
        Call<paytm_model> call;
        if (payNowFlag.equals("yes")) {
            if (Double.parseDouble(applyMnCash) > 0) {
                cashChoice = "No";
                mnCashUsed = "";
            }
        }

        if (!payNowFlag.equals("yes")) {
            call = paymentApi.paytm_responde(paytmResponseJson, customer_id);
        } else {
            call = paymentApi.paytm_responde1(paytmResponseJson, customer_id, appliedCoupon, cashback, couponDiscount, mnCashUsed);
        }
        call.enqueue(new Callback<paytm_model>() {
            @Override
            public void onResponse(Call<paytm_model> call, Response<paytm_model> response) {
                if (response != null) {
                    if (response.code() != 403) {
                        paytm_model res2 = response.body();
                        if (res2.getStatus().equals("1")) {
                            if (payNowValue.equals("1")) {
                                try {
                                    loadingDialog.dismiss();
                                } catch (Exception e) {
                                }
                                showPaymentSuccessDialog();
                                Toast.makeText(CheckoutActivity.this, "" + res2.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                double finalTotal = Double.parseDouble(payAmount);
                                double newAmount = Double.parseDouble(deliveryCost);
                                Toast.makeText(CheckoutActivity.this, "" + res2.getMessage(), Toast.LENGTH_SHORT).show();
                                try {
                                    loadingDialog.dismiss();
                                } catch (Exception e) {
                                }
                                PrefsHelper.removeValue(getApplicationContext(), PrefsHelper.MN_CASH_SELECT_MODE);
                                PrefsHelper.removeValue(getApplicationContext(), PrefsHelper.Coupon_code);
                                Intent intent = new Intent(getApplicationContext(), PaymentPageActivity.class);
                                intent.putExtra("order_id", orderId);
                                intent.putExtra("coming", "product");
                                intent.putExtra("OrderType", "1");
                                // buyerId here is the field from the Intent's orderBuyerId,
                                // because no local of that name is in scope in this method.
                                intent.putExtra("orderBuyerId", buyerId);
                                intent.putExtra("orderTotalAmount", payAmount);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                                finish();
                            }
                        } else {
                            Toast.makeText(CheckoutActivity.this, "" + res2.getMessage(), Toast.LENGTH_SHORT).show();
                            try {
                                loadingDialog.dismiss();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<paytm_model> call, Throwable t) {
                // Retries only while online and fewer than three attempts have been made. After
                // that it logs the failure together with the Paytm response JSON.
                if (paytmRetryCount < 3) {
                    if (!isInternetConnected(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), "No Network Connection!", 1).show();
                    } else {
                        verifyPaytmPayment();
                    }
                } else {
                    try {
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                    }
                    Erroor.Log_error(PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null), "Payment_page", call.request() + ", " + t.getCause(), "A216f", paytmResponseJson + " Response", "");
                    Toast.makeText(getApplicationContext(), "Error occur try again latter", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Asks Check_service_loc whether the pincode is served and what COD charge applies for
     * orderAmount. getOutSide "0" keeps the COD option visible. A charge of "0" shows "Free" with
     * its row hidden. A positive charge is shown and sets codChargesFlag "1" for the COD tap
     * handler.
     */
    public void VerifyServiceLocation() {
        try {
            loadingDialog.show();
        } catch (Exception e) {
        }
        final String buyerId = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null);
        Call<ShippingCharges> call = paymentApi.Check_service_loc(buyerId, shippingPincode, orderAmount);
        call.enqueue(new Callback<ShippingCharges>() {
            @Override
            public void onResponse(Call<ShippingCharges> call, Response<ShippingCharges> response) {
                if (response != null) {
                    if (response.code() != 403) {
                        ShippingCharges res = response.body();
                        if (res.getStatus().equals("1")) {
                            if (res.getOutSide().equals("0")) {
                                codLayout.setVisibility(View.VISIBLE);
                            } else {
                                codLayout.setVisibility(View.GONE);
                            }

                            if (res.getOrderCodCharges() != null) {
                                if (!res.getOrderCodCharges().equals("")) {
                                    if (res.getOrderCodCharges().equals("0")) {
                                        cashHandlingText.setText("COD Handling Charges* Free");
                                        cashHandlingLayout.setVisibility(View.GONE);
                                        codChargesFlag = "0";
                                    } else {
                                        cashHandlingText.setText("COD Handling Charges* " + getResources().getString(R.string.Rs) + " " + res.getOrderCodCharges());

                                        try {
                                            double codAmount = Double.parseDouble(res.getOrderCodCharges());
                                            codChargesText.setText(getResources().getString(R.string.plus_Rs) + " " + String.format("%.2f", codAmount));
                                            codChargesFlag = "1";
                                        } catch (Exception e) {
                                        }
                                    }
                                } else {
                                    cashHandlingText.setVisibility(View.GONE);
                                    cashHandlingLayout.setVisibility(View.GONE);
                                    codChargesFlag = "0";
                                }
                                // codCharges is replaced for refreshPaymentSummary. An empty
                                // charge is stored as empty, and in COD mode that makes the
                                // summary show zero.
                                codCharges = res.getOrderCodCharges();
                            }
                            try {
                                loadingDialog.dismiss();
                            } catch (Exception e) {
                            }
                        } else {
                            try {
                                loadingDialog.dismiss();
                            } catch (Exception e) {
                            }
                            codLayout.setVisibility(View.GONE);
                            Toast.makeText(CheckoutActivity.this, "" + res.getMessage(), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                }
            }

            // A failure only dismisses the spinner. The Intent's codCharges and the COD option
            // stay as they were.
            @Override
            public void onFailure(Call<ShippingCharges> call, Throwable t) {
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Loads per-version gateway settings: the online discount percentage and, for each of Paytm,
     * Razorpay and Instamojo, whether its option shows (active "0") and its texts. The Instamojo
     * setting also preselects a payment mode without a coupon check. Failures are ignored, leaving
     * the layout defaults.
     */
    private void fetchAppConfig() {
        new App_Update();
        String versionName = App_Update.MN_Da;
        Call<Confir> call = paymentApi.app_confic(versionName);
        call.enqueue(new Callback<Confir>() {
            @Override
            public void onResponse(Call<Confir> call, Response<Confir> response) {
                if (response != null) {
                    if (response.code() != 403) {
                        Confir res = response.body();

                        if (res != null && res.getStatus() != null) {
                            if (res.getStatus().equals("1") && res.getResData().getOnline_discount() != null) {
                                if (!res.getResData().getOnline_discount().isEmpty()) {
                                    onlineDiscountBase = "" + res.getResData().getOnline_discount();
                                    onlineDiscount = "" + res.getResData().getOnline_discount();
                                    // Pay-now orders get no online percentage. Because
                                    // onlineDiscountBase is zeroed too, gateway taps cannot
                                    // restore it.
                                    if (payNowFlag.equals("yes")) {
                                        onlineDiscount = "0";
                                        onlineDiscountBase = "0";
                                        extraDiscountView.setVisibility(View.GONE);
                                    }
                                }
                                if (res.getResData().getOnline_discount_content() != null) {
                                    try {
                                        // Uses the extraDiscountAmount left by the last summary
                                        // refresh, which may have been computed before this
                                        // percentage arrived.
                                        double amount = Double.parseDouble(extraDiscountAmount);
                                        if (amount > 0) {
                                            String am = String.format("%.2f", amount);
                                            extraDiscountView.setText(res.getResData().getOnline_discount_content() + "\nExtra Discount: " + getResources().getString(R.string.Rs) + " " + am);
                                        } else {
                                            extraDiscountView.setVisibility(View.GONE);
                                        }
                                    } catch (Exception e) {
                                    }
                                } else {
                                    extraDiscountView.setVisibility(View.GONE);
                                }
                            }

                            if (res.getResData() != null) {
                                if (res.getResData().getPaytmText() != null) {
                                    // Hiding any online option also hides the extra-discount note.
                                    if (res.getResData().getPaytmText().getActive().equals("0")) {
                                        paytmLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        paytmLayout.setVisibility(View.GONE);
                                        extraDiscountView.setVisibility(View.GONE);
                                    }
                                    if (res.getResData().getPaytmText().getContent() != null) {
                                        if (!res.getResData().getPaytmText().getContent().isEmpty()) {
                                            paytmText.setVisibility(View.VISIBLE);
                                            paytmText.setText(res.getResData().getPaytmText().getContent());
                                        } else {
                                            paytmText.setVisibility(View.GONE);
                                        }
                                    } else {
                                        paytmText.setVisibility(View.GONE);
                                    }
                                } else {
                                    paytmLayout.setVisibility(View.GONE);
                                }

                                if (res.getResData().getRazorpayText() != null) {
                                    if (res.getResData().getRazorpayText().getActive().equals("0")) {
                                        razorpayLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        razorpayLayout.setVisibility(View.GONE);
                                        extraDiscountView.setVisibility(View.GONE);
                                    }
                                    if (res.getResData().getRazorpayText().getContent() != null) {
                                        if (!res.getResData().getRazorpayText().getContent().isEmpty()) {
                                            razorpayText.setVisibility(View.VISIBLE);
                                            razorpayText.setText(res.getResData().getRazorpayText().getContent());
                                        } else {
                                            razorpayText.setVisibility(View.GONE);
                                        }
                                    } else {
                                        razorpayText.setVisibility(View.GONE);
                                    }
                                    if (res.getResData().getRazorpayText().getTitle() != null && !res.getResData().getRazorpayText().getTitle().isEmpty()) {
                                        onlineTitle.setText(res.getResData().getRazorpayText().getTitle());
                                    }
                                } else {
                                    razorpayLayout.setVisibility(View.GONE);
                                }

                                if (res.getResData().getInstamojoText() != null) {
                                    if (res.getResData().getInstamojoText().getActive() != null) {
                                        // With Instamojo active, it becomes the preselected mode.
                                        // Otherwise Razorpay ("Online") is preselected and the
                                        // Instamojo option is hidden. The preselection is skipped
                                        // when mnCashExtra does not parse as a number, because
                                        // parseDouble throws first.
                                        if (res.getResData().getInstamojoText().getActive().equals("0")) {
                                            instamojoLayout.setVisibility(View.VISIBLE);
                                            try {
                                                if (mnCashExtra != null) {
                                                    double amount = Double.parseDouble(mnCashExtra);
                                                    mnCashAppliedText.setVisibility(View.VISIBLE);
                                                    razorpayImage.setImageResource(R.drawable.icon_add_normal_88);
                                                    codImage.setImageResource(R.drawable.icon_add_normal_88);
                                                    paytmImage.setImageResource(R.drawable.icon_add_normal_88);
                                                    instamojoImage.setImageResource(R.drawable.icon_add_active_88);
                                                    paymentMode = "Instamojo";
                                                }
                                            } catch (Exception e) {
                                            }
                                        } else {
                                            try {
                                                if (mnCashExtra != null) {
                                                    double amount = Double.parseDouble(mnCashExtra);
                                                    mnCashAppliedText.setVisibility(View.VISIBLE);
                                                    razorpayImage.setImageResource(R.drawable.icon_add_active_88);
                                                    codImage.setImageResource(R.drawable.icon_add_normal_88);
                                                    paytmImage.setImageResource(R.drawable.icon_add_normal_88);
                                                    instamojoImage.setImageResource(R.drawable.icon_add_normal_88);
                                                    paymentMode = "Online";
                                                }
                                            } catch (Exception e) {
                                            }
                                            instamojoLayout.setVisibility(View.GONE);
                                        }
                                    } else {
                                        instamojoLayout.setVisibility(View.GONE);
                                    }
                                    if (res.getResData().getInstamojoText().getContent() != null && !res.getResData().getInstamojoText().getContent().isEmpty()) {
                                        instamojoContentText.setText(res.getResData().getInstamojoText().getContent());
                                    }
                                    if (res.getResData().getInstamojoText().getTitle() != null) {
                                        if (!res.getResData().getInstamojoText().getTitle().isEmpty()) {
                                            instamojoTitleText.setVisibility(View.VISIBLE);
                                            instamojoTitleText.setText(res.getResData().getInstamojoText().getTitle());
                                        } else {
                                            instamojoTitleText.setVisibility(View.GONE);
                                        }
                                    } else {
                                        instamojoTitleText.setVisibility(View.GONE);
                                    }
                                } else {
                                    instamojoLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Confir> call, Throwable t) {

            }
        });
    }

    /**
     * Refreshes buyerEmail from preferences ahead of createInstamojoOrder, which fills buyerName
     * and buyerPhone itself when they are empty.
     */
    private void prepareInstamojoPayment() {

        String rupes = String.format("%.2f", roundTwoDecimals(Double.parseDouble(String.valueOf(Double.parseDouble(payAmount)))));

        buyerEmail = PrefsHelper.readString(getApplicationContext(), PrefsHelper.buyerEmail, "");
        String name = PrefsHelper.readString(getApplicationContext(), PrefsHelper.buyerName, "");

        // A stored name that is the literal text "null" is replaced by the order's buyerId.
        if (name != null && !name.isEmpty() && name.equals("null")) {
            name = buyerId;
        }

        String phone = PrefsHelper.readString(getApplicationContext(), PrefsHelper.BuyerPhoneNo, "");
        String purpose = "Payment to #" + buyerId;

        HashMap<String, String> tags = new HashMap<>();

        try {
            buyerEmail = PrefsHelper.readString(getApplicationContext(), PrefsHelper.buyerEmail, "");
        } catch (Exception e) {
        }
    }

    /**
     * Requests an Instamojo access token with the client-credentials grant and the key and secret
     * from proceed_payment. The token and a time-based transaction id ("<millis>mntrid") are kept
     * in fields, so showBuyerDetailsDialog can resume order creation later. A missing token or a
     * failure stops the chain here.
     */
    private void fetchInstamojoToken() {
        try {
            loadingDialog.show();
        } catch (Exception e) {
        }
        instamojoApi.appoint_list("client_credentials", instamojoApiKey, instamojoApiSecret).enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                if (response != null) {
                    if (response.code() != 403) {
                        Example res = response.body();
                        if (res != null && res.getAccessToken() != null) {
                            accessToken = res.getAccessToken();

                            long autoIncr = System.currentTimeMillis();
                            mntrId = autoIncr + "mntrid";
                            createInstamojoOrder(accessToken, mntrId);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {

            }
        });
    }

    /**
     * Builds an Instamojo Order for payAmount formatted to two decimals, so "499.5" gives
     * "499.50". Empty buyer fields are filled from preferences, with the name taken from the part
     * of the email before "@". A phone that is not exactly 10 characters after trimming opens
     * showBuyerDetailsDialog instead. The callback moves its result to the UI thread before
     * touching views.
     */
    private void createInstamojoOrder(String token, String transactionID) {
        try {
            loadingDialog.show();
        } catch (Exception e) {
        }
        // The base URL can be overridden through a system property, and otherwise the public API
        // host is used.
        Instamojo.setBaseUrl(System.getProperty("tallatra.instamojo_base", "https://api.instamojo.com/"));

        Instamojo.setLogLevel(Log.DEBUG);

        String rupes = String.format("%.2f", roundTwoDecimals(Double.parseDouble(String.valueOf(Double.parseDouble(payAmount)))));
        if (buyerEmail.isEmpty()) {
            buyerEmail = PrefsHelper.readString(getApplicationContext(), PrefsHelper.buyerEmail, "");
        }
        if (buyerName.isEmpty()) {
            try {
                // An empty email splits into one empty part, so the name stays empty without
                // throwing.
                buyerName = buyerEmail.split("@")[0];
            } catch (Exception e) {
                buyerName = PrefsHelper.readString(getApplicationContext(), PrefsHelper.buyerName, "");
            }
        }
        if (buyerPhone.isEmpty()) {
            buyerPhone = PrefsHelper.readString(getApplicationContext(), PrefsHelper.BuyerPhoneNo, "");
        }
        if (buyerPhone.trim().length() != 10) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
            }
            showBuyerDetailsDialog();
            return;
        }

        String purpose = "Payment to #" + buyerId;

        final Order order = new Order(token, transactionID, buyerName, buyerEmail, buyerPhone, rupes, purpose);

        Request request = new Request(order, new OrderRequestCallBack() {
            @Override
            public void onFinish(final Order order, final Exception error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any error reopens the buyer details dialog. Success opens the SDK
                        // payment screen with the created order.
                        if (error != null) {
                            try {
                                loadingDialog.dismiss();
                            } catch (Exception e) {
                            }
                            showBuyerDetailsDialog();
                        } else {
                            try {
                                loadingDialog.dismiss();
                            } catch (Exception e) {
                            }
                            startInstamojoPayment(order);
                        }

                    }
                });
            }
        });

        request.execute();

    }

    /**
     * Request code 9 is matched in onActivityResult.
     */
    private void startInstamojoPayment(Order order) {
        Intent intent = new Intent(getBaseContext(), PaymentDetailsActivity.class);
        intent.putExtra("order", order);
        startActivityForResult(intent, 9);
    }

    /**
     * Handles the result from the Instamojo payment screen. With no data nothing happens. With
     * neither a transaction id nor a payment id, the buyer cancelled. Otherwise the status is
     * queried by transaction id, or by order id.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == 9) {

            if (data != null) {
                String orderID = data.getStringExtra("orderId");
                String transactionID = data.getStringExtra("transactionID");
                String paymentID = data.getStringExtra("paymentID");

                if (transactionID == null && paymentID == null) {
                    showToast("Payment was cancelled");
                } else {
                    checkTransactionStatus(transactionID, orderID);
                }
            }
        }
    }

    /**
     * Root of the status server, which can be overridden through a system property.
     */
    private HttpUrl.Builder buildStatusUrl() {
        return HttpUrl.parse(System.getProperty("tallatra.instamojo_status", "https://sample-sdk-server.instamojo.com/")).newBuilder();
    }

    // Queries the final status of an Instamojo transaction and forwards it to the server
    private void checkTransactionStatus(String transactionID, String orderID) {

        // Needs the token from fetchInstamojoToken and at least one id to build the query.
        if (accessToken == null || (transactionID == null && orderID == null)) {
            return;
        }
        try {
            loadingDialog.show();
        } catch (Exception e) {
        }
        showToast("Checking transaction status");
        OkHttpClient client = new OkHttpClient();
        HttpUrl.Builder urlBuilder = buildStatusUrl();
        urlBuilder.addPathSegment("status");
        // transaction_id is preferred, and the Instamojo order id is only the fallback. The env
        // parameter is "production".
        if (transactionID != null)
            urlBuilder.addQueryParameter("transaction_id", transactionID);
        else
            urlBuilder.addQueryParameter("id", orderID);
        urlBuilder.addQueryParameter("env", "Production".toLowerCase(Locale.US));
        HttpUrl url = urlBuilder.build();
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer " + accessToken)
                .build();
        // OkHttp runs both callbacks off the main thread. onFailure moves its UI work onto the UI
        // thread with runOnUiThread, and showToast posts itself.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            loadingDialog.dismiss();
                        } catch (Exception e) {

                        }
                        showToast("Failed to fetch the transaction status");
                    }
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                // The raw status body is kept in transactionResponse so a retry in
                // submitInstamojoResponse can resend the same text.
                transactionResponse = response.body().string();
                if (!isInternetConnected(getApplicationContext())) {
                    showToast("No Network Connection!");
                } else {
                    submitInstamojoResponse(transactionResponse);
                }
            }
        });
    }

    /**
     * Posts the toast to the UI thread, so the OkHttp and SDK callbacks can call it.
     */
    private void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Forwards the Instamojo status JSON to the backend. It mirrors verifyPaytmPayment, using
     * ins_responde for normal orders and ins_responde1, with the coupon and MN cash fields, for
     * pay-now orders.
     */
    private void submitInstamojoResponse(final String transactionResponse) {
        instamojoRetryCount += 1;
        try {
            loadingDialog.show();
        } catch (Exception e) {
        }
        try {
            loadingDialog.setCancelable(false);
        } catch (Exception e) {
        }
        String customer_id = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, "");
        if (payNowFlag.equals("yes")) {
            if (Double.parseDouble(applyMnCash) > 0) {
                cashChoice = "No";
                mnCashUsed = "";
            }
        }
        Call<paytm_model> call;
        if (!payNowFlag.equals("yes")) {
            call = paymentApi.ins_responde(transactionResponse, customer_id);
        } else {
            call = paymentApi.ins_responde1(transactionResponse, customer_id, appliedCoupon, cashback, couponDiscount, mnCashUsed);
        }
        call.enqueue(new Callback<paytm_model>() {
            @Override
            public void onResponse(Call<paytm_model> call, Response<paytm_model> response) {
                if (response != null) {
                    if (response.code() != 403) {
                        paytm_model res2 = response.body();
                        if (res2.getStatus().equals("1")) {
                            if (payNowValue.equals("1")) {
                                try {
                                    loadingDialog.dismiss();
                                } catch (Exception e) {
                                }
                                showPaymentSuccessDialog();
                                Toast.makeText(CheckoutActivity.this, "" + res2.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                double finalTotal = Double.parseDouble(payAmount);
                                double newAmount = Double.parseDouble(deliveryCost);
                                Toast.makeText(CheckoutActivity.this, "" + res2.getMessage(), Toast.LENGTH_SHORT).show();
                                try {
                                    loadingDialog.dismiss();
                                } catch (Exception e) {
                                }
                                PrefsHelper.removeValue(getApplicationContext(), PrefsHelper.MN_CASH_SELECT_MODE);
                                PrefsHelper.removeValue(getApplicationContext(), PrefsHelper.Coupon_code);
                                Intent intent = new Intent(getApplicationContext(), PaymentPageActivity.class);
                                intent.putExtra("order_id", orderId);
                                intent.putExtra("coming", "product");
                                intent.putExtra("OrderType", "1");
                                intent.putExtra("orderBuyerId", buyerId);
                                intent.putExtra("orderTotalAmount", payAmount);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                                finish();
                            }
                        } else {
                            Toast.makeText(CheckoutActivity.this, "" + res2.getMessage(), Toast.LENGTH_SHORT).show();
                            try {
                                loadingDialog.dismiss();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<paytm_model> call, Throwable t) {
                if (instamojoRetryCount < 3) {
                    if (!isInternetConnected(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), "No Network Connection!", 1).show();
                    } else {
                        // Retries resend the field copy, which checkTransactionStatus set to the
                        // same text as the parameter.
                        submitInstamojoResponse(CheckoutActivity.this.transactionResponse);
                    }
                } else {
                    try {
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                    }
                    Erroor.Log_error(PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null), "Payment_page", call.request() + ", " + t.getCause(), "A216i", CheckoutActivity.this.transactionResponse, "");
                    Toast.makeText(getApplicationContext(), "Error occur try again latter", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Collects a name, an email and a 10-character phone, checked in that order with the first
     * failing field focused. On success the values go into the fields, and createInstamojoOrder is
     * retried with the stored token and transaction id.
     */
    private void showBuyerDetailsDialog() {
        Dialog buyerDialog = new Dialog(CheckoutActivity.this);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        final int width = size.x - 50;

        buyerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        buyerDialog.setContentView(R.layout.ins_pay);

        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(buyerDialog.getWindow().getAttributes());

        wmlp.width = width;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.gravity = Gravity.CENTER;

        buyerDialog.getWindow().setAttributes(wmlp);
        buyerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final EditText buyerNameEdit = (EditText) buyerDialog.findViewById(R.id.firstname);
        final EditText buyerMailEdit = (EditText) buyerDialog.findViewById(R.id.email);
        final EditText buyerPhoneEdit = (EditText) buyerDialog.findViewById(R.id.phone);

        Button done = (Button) buyerDialog.findViewById(R.id.conform);


        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local buyerEmail shadows the field. The field is written explicitly through
                // CheckoutActivity.this in the success branch.
                String buyerEmail = buyerMailEdit.getText().toString().trim();
                if (buyerNameEdit.getText().toString().trim().isEmpty()) {
                    Toast.makeText(CheckoutActivity.this, "Please Enter Your Name", Toast.LENGTH_SHORT).show();
                    Snackbar.make(findViewById(android.R.id.content), "Please Enter Your Name", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
                    buyerNameEdit.requestFocus();
                    buyerNameEdit.setCursorVisible(true);
                    buyerNameEdit.setSelection(buyerNameEdit.getText().toString().trim().length());
                } else if (buyerMailEdit.getText().toString().trim().isEmpty()) {
                    Toast.makeText(CheckoutActivity.this, "Please Enter Your Email", Toast.LENGTH_SHORT).show();
                    Snackbar.make(findViewById(android.R.id.content), "Please Enter Your Email", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
                    buyerMailEdit.requestFocus();
                    buyerMailEdit.setCursorVisible(true);
                    buyerMailEdit.setSelection(buyerMailEdit.getText().toString().trim().length());
                } else if (!buyerEmail.matches(emailPattern)) {
                    Toast.makeText(CheckoutActivity.this, "Enter Valid Email", Toast.LENGTH_SHORT).show();
                    Snackbar.make(findViewById(android.R.id.content), "Enter Valid Email", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
                    buyerMailEdit.requestFocus();
                    buyerMailEdit.setCursorVisible(true);
                    buyerMailEdit.setSelection(buyerMailEdit.length());
                } else if (buyerPhoneEdit.getText().toString().trim().isEmpty()) {
                    Toast.makeText(CheckoutActivity.this, "Please Enter Your Number", Toast.LENGTH_SHORT).show();
                    Snackbar.make(findViewById(android.R.id.content), "Please Enter Your Number", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
                    buyerPhoneEdit.requestFocus();
                    buyerPhoneEdit.setCursorVisible(true);
                    buyerPhoneEdit.setSelection(0);
                } else if (buyerPhoneEdit.getText().toString().trim().length() != 10) {
                    Toast.makeText(CheckoutActivity.this, "Please Enter Correct Number", Toast.LENGTH_SHORT).show();
                    Snackbar.make(findViewById(android.R.id.content), "Please Enter Correct Number", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
                    buyerPhoneEdit.requestFocus();
                    buyerPhoneEdit.setCursorVisible(true);
                    buyerPhoneEdit.setSelection(buyerPhoneEdit.getText().toString().trim().length());
                } else {
                    CheckoutActivity.this.buyerEmail = buyerMailEdit.getText().toString().trim();
                    buyerName = buyerNameEdit.getText().toString().trim();
                    buyerPhone = buyerPhoneEdit.getText().toString().trim();
                    // createInstamojoOrder checks the phone again. It now has exactly 10
                    // characters, so that check does not reopen this dialog.
                    createInstamojoOrder(accessToken, mntrId);
                    buyerDialog.dismiss();
                }
            }
        });

        buyerDialog.show();
    }

    /**
     * Shows the rupee value computed by refreshPaymentSummary, so "23.5" appears as "₹ 23.50". A
     * value of zero or less hides the row.
     */
    private void updateExtraDiscount() {
        double amount = Double.parseDouble(extraDiscountAmount);
        if (amount > 0) {
            extraDiscountLayout.setVisibility(View.VISIBLE);
            String am = String.format("%.2f", amount);
            extraDiscountAmountText.setText(getResources().getString(R.string.Rs) + " " + am);
        } else {
            extraDiscountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * List adapter over the coupons list it is given, which is the Activity's current list object
     * at construction. Each row shows the code, a description and a pair of radio images driven by
     * getCouponVisible.
     */
    public class BrandAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater = null;
        private List<Coupon> coupons = new ArrayList<>();
        int initialPosition = 0, checkedIndex = -1, defaultIndex = 0;

        public BrandAdapter(Context context, List<Coupon> coupons) {
            this.context = context;
            this.coupons = coupons;
        }

        @Override
        public int getCount() {
            return coupons.size();
        }

        @Override
        public Object getItem(int position) {
            return coupons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses convertView and its ViewHolder when one is given. A getCouponVisible value
            // other than "1" or "2" leaves the radios as the recycled row had them.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_parent, null);
                holder.selectedRadio = (ImageView) convertView.findViewById(R.id.radio1);
                holder.unselectedRadio = (ImageView) convertView.findViewById(R.id.radio2);
                holder.brandText = (TextView) convertView.findViewById(R.id.text_brand);
                holder.descText = (TextView) convertView.findViewById(R.id.desc_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Coupon prod = coupons.get(position);
            holder.brandText.setText(prod.getCouponCode());
            holder.descText.setText(Html.fromHtml("" + prod.getCouponTermsList()));
            holder.descText.setText(Html.fromHtml("" + prod.getCouponSMSTxt()));
            // "2" marks the selected coupon, "1" an unselected one
            if (prod.getCouponVisible().equals("2")) {
                holder.selectedRadio.setVisibility(View.VISIBLE);
                holder.unselectedRadio.setVisibility(View.GONE);
            } else if (prod.getCouponVisible().equals("1")) {
                holder.selectedRadio.setVisibility(View.GONE);
                holder.unselectedRadio.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        private class ViewHolder {
            private ImageView selectedRadio, unselectedRadio;
            private TextView brandText, descText;
        }
    }

    /**
     * Asks apply_mncash to use ("0") or release ("1") MN cash for this order, according to
     * mnCashApplyFlag. Status "1" stores the amounts with backups and recomputes the summary. Any
     * other status drops usage to "0" and shows the message only for pay-now orders. After three
     * failed attempts, MN cash is locked off and the full wallet is shown.
     */
    private void applyMnCash() {
        mnCashRetryCount += 1;
        try {
            loadingDialog.show();
        } catch (Exception e) {
        }
        final String buyerId = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, "");
        Call<MnCashUsageResponse> call = paymentApi.apply_mncash(buyerId, orderId, mnCashApplyFlag, payNowValue);
        call.enqueue(new Callback<MnCashUsageResponse>() {
            @Override
            public void onResponse(Call<MnCashUsageResponse> call, Response<MnCashUsageResponse> response) {
                if (response != null) {
                    try {
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                    }
                    if (response.code() != 403) {
                        MnCashUsageResponse paymentResponse = response.body();
                        if (paymentResponse != null) {
                            if (paymentResponse.getStatus().equals("1")) {
                                mnCashApplied = "1";
                                // Only a positive used amount is stored. "0" or empty keeps the
                                // earlier mnCashUsed and its backup.
                                if (paymentResponse.getMnCashUsed() != null && !paymentResponse.getMnCashUsed().isEmpty()) {
                                    if (Double.parseDouble(paymentResponse.getMnCashUsed()) > 0) {
                                        mnCashUsed = paymentResponse.getMnCashUsed();
                                        mnCashUsedBackup = paymentResponse.getMnCashUsed();
                                    }
                                }
                                if (paymentResponse.getBalMnCash() != null && !paymentResponse.getBalMnCash().isEmpty()) {
                                    mnCashBalance = paymentResponse.getBalMnCash();
                                    mnCashBalanceBackup = paymentResponse.getBalMnCash();

                                }
                                refreshPaymentSummary();
                            } else {
                                mnCashUsed = "0";
                                refreshPaymentSummary();
                                if (payNowFlag.equals("yes")) {
                                    try {
                                        Toast.makeText(CheckoutActivity.this, paymentResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<MnCashUsageResponse> call, Throwable t) {
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                }
                if (mnCashRetryCount < 3) {
                    if (!isInternetConnected(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), "No Network Connection!", 1).show();
                    } else {
                        applyMnCash();
                    }
                } else {
                    mnCashCheckBox.setEnabled(false);
                    mnCashCheckBox.setChecked(false);
                    mnCashUsed = "0";
                    mnCashBalance = mnCashWallet;
                    refreshPaymentSummary();
                    try {
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                    }
                    Erroor.Log_error(PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null), "Payment_page", call.request() + ", " + t.getCause(), "New payment", transactionResponse, "");
                    Toast.makeText(getApplicationContext(), "Error occur try again latter", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
