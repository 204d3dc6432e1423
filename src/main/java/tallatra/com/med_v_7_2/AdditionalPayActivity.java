/*
 * Collects the unpaid balance of an existing order through either Razorpay checkout or an
 * Instamojo order, then reports the outcome to the app's backend. onCreate starts two independent
 * requests: fetchAdditionalPayment fills the amounts, pendingAmount and the gateway keys, and
 * fetchAppConfig decides which gateway rows are shown and which one is preselected. The proceed
 * button branches on paymentMode. The Razorpay path runs PaymentCall, onPaymentSuccess and
 * ProceedPayment; the Instamojo path runs fetchInstamojoToken, startInstamojoPayment,
 * PaymentDetailsActivity, onActivityResult, checkTransactionStatus and verifyInstamojoStatus. Both
 * paths end in showPaymentSuccess, and every network step shares the single non-cancelable
 * loadingDialog and the fields holding keys, token and buyer details.
 */
package tallatra.com.med_v_7_2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.instamojo.android.Instamojo;
import com.instamojo.android.activities.PaymentDetailsActivity;
import com.instamojo.android.callbacks.OrderRequestCallBack;
import com.instamojo.android.models.Order;
import com.instamojo.android.network.Request;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import tallatra.com.R;
import tallatra.com.med_v_7_2.doctor_detail_param.Confir;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.util.PrefsHelper;
import tallatra.com.crash.CrashReportHandler;
import tallatra.com.medc_13.AppConfig;
import tallatra.com.payment.PaymentDetails;
import tallatra.com.payment.paytm_model;
import tallatra.com.model.Example;
import tallatra.com.model.OrderPaymentResponse;
import tallatra.com.medc_24.OrderTrackingActivity;
import tallatra.com.address.ChooseMedicineActivity2;
import tallatra.com.address.WebViewActivity;
import tallatra.com.network.util.NetworkUtils;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements PaymentResultListener so that the Razorpay Checkout opened with this activity in
 * PaymentCall reports back through onPaymentSuccess and onPaymentError.
 */
public class AdditionalPayActivity extends AppCompatActivity implements PaymentResultListener {

    /**
     * Tapping this row selects Instamojo. Its visibility is set both from the pending amount in
     * fetchAdditionalPayment and from the config in fetchAppConfig; since both requests run at the
     * same time, whichever response arrives later decides.
     */
    private LinearLayout insOnlineLayout;
    /**
     * Tapping this row selects the Razorpay option, stored as "Online". It is also the anchor view
     * for most Snackbars on this screen.
     */
    private LinearLayout imgOnlineLayoutDummy;

    private ImageView imgOnline, insImg;
    private TextView orderIdText,totalText,paidAmountText,balanceAmountText,onlineTitleText,
    onlineContentText,insContentText,insTitleText,termsText;

    private Button proceedButton;
    private Dialog loadingDialog;
    /**
     * Holds either "Instamojo" or "Online". The proceed button compares only against "Instamojo",
     * so any other value routes to Razorpay.
     */
    private String paymentMode = "Instamojo";

    /**
     * Filled from the additional-payment response. The Razorpay key is also written to preferences
     * so PaymentCall can fall back to it, while the Instamojo key and secret exist only here and
     * are sent by fetchInstamojoToken.
     */
    private String razorpayKey = "", instamojoApiKey = "", instamojoApiSecret = "",extraText1="",extraText2="",extraText3="";
    /**
     * orderId identifies the order in every backend call. pendingAmount is the balance as text and
     * is parsed as a double before either gateway call, so it has to hold a number by the time
     * proceed is tapped.
     */
    private String orderId = "",buyerEmail = "",buyerName = "",buyerPhone = "",pendingAmount = "";
    /**
     * buyerOrderId is the order number shown on screen and used in payment descriptions.
     * accessToken and transactionRef come from fetchInstamojoToken and are reused when the
     * buyer-details dialog restarts the Instamojo order.
     */
    private String buyerOrderId = "",accessToken = "",transactionRef = "";
    /**
     * Raw text of the last Instamojo status response. Keeping it lets the automatic retries and
     * the Retry Snackbar resend it to the backend without querying the status server again.
     */
    private String statusResponseBody = "";

    private String emailPattern = "[a-zA-Z0-9._-]+@([a-zA-Z0-9]([a-zA-Z0-9-]*[a-zA-Z0-9])?\\.)+[a-zA-Z]+";

    private Dialog paymentSuccessDialog;
    /**
     * Attempt counters for the three calls that retry. Each is incremented when its call starts
     * and is never reset, so once a counter reaches 3 the next failure of that call stops retrying
     * for the rest of the activity's life.
     */
    private int statusRetryCount = 0, paymentRetryCount = 0, fetchRetryCount = 0;

    /**
     * Two Retrofit services built over different clients from RetrofitClients. clientApi carries
     * every backend call here; doctorInsApi is used only for the Instamojo token request.
     */
    TallaTraApi clientApi;
    TallaTraApi doctorInsApi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs the crash handler as the default for every thread in the process, not only for
        // this screen.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(AdditionalPayActivity.this));
        setContentView(R.layout.additional_pay);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle("Additional Pay");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Both services are created before any click handler or request below can use them.
        clientApi = RetrofitClients.getClient_user().create(TallaTraApi.class);
        doctorInsApi = RetrofitClients.getClient_doctor_ins().create(TallaTraApi.class);

        insOnlineLayout = findViewById(R.id.ins_online_lay);
        imgOnlineLayoutDummy = findViewById(R.id.img_online_lay);
        orderIdText = findViewById(R.id.order_id);

        totalText = findViewById(R.id.total);
        paidAmountText = findViewById(R.id.paid_amount);
        balanceAmountText = findViewById(R.id.balance_amount);
        onlineTitleText = findViewById(R.id.online_title);
        onlineContentText = findViewById(R.id.online_text);
        insContentText = findViewById(R.id.ins_content);

        insTitleText = findViewById(R.id.ins_title);
        termsText = findViewById(R.id.t_c);

        proceedButton = findViewById(R.id.proceed_done);
        imgOnline = findViewById(R.id.img_online);
        insImg = findViewById(R.id.ins_img);

        // Html.fromHtml renders the font tag, so only "T&C" is drawn in the accent colour.
        termsText.setText(Html.fromHtml("*By placing the order, you are accepting our " + "<font color='#189ea3'>T&C</font>"));

        // orderBuyerId is only for display: it labels the screen and goes into payment
        // descriptions. The OrderId extra read below is the value the backend calls use.
        if (getIntent().getExtras() != null) {
            if (getIntent().getStringExtra("orderBuyerId") != null) {
                this.buyerOrderId = getIntent().getStringExtra("orderBuyerId");
                orderIdText.setText(this.buyerOrderId);
            }
        }

        if (getIntent().getStringExtra("OrderId") != null)
            this.orderId = getIntent().getStringExtra("OrderId");

        // A single loading dialog serves every network step. The user cannot dismiss it, so each
        // callback path has to dismiss it itself.
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        loadingDialog.setContentView(R.layout.loading_white);
        loadingDialog.setCancelable(false);

        // Selecting a row swaps the two selection icons and sets paymentMode. Nothing is sent
        // until proceed is tapped.
        imgOnlineLayoutDummy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgOnline.setImageResource(R.drawable.icon_add_active_88);
                insImg.setImageResource(R.drawable.icon_add_normal_88);
                paymentMode = "Online";
            }
        });

        insOnlineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgOnline.setImageResource(R.drawable.icon_add_normal_88);
                insImg.setImageResource(R.drawable.icon_add_active_88);
                paymentMode = "Instamojo";
            }
        });

        // The terms page opens in the in-app web view only while a connection is reported;
        // otherwise a styled toast is shown.
        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG);
                    View view = toast.getView();
                    view.setBackgroundResource(R.drawable.toast_design);
                    toast.setView(view);
                    toast.show();
                } else if (NetworkUtils.isInternetConnected(getApplicationContext())) {
                    Intent i = new Intent(getApplicationContext(), WebViewActivity.class);
                    i.putExtra("url", AppConfig.terms_url);
                    i.putExtra("title", "Terms & Conditions");
                    startActivity(i);
                }
            }
        });

        // Both branches rely on fetchAdditionalPayment having already filled pendingAmount and the
        // gateway keys.
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (paymentMode.equals("Instamojo"))
                    fetchInstamojoToken();
                else
                    PaymentCall();
            }
        });

        // Without a connection neither request runs, so the amounts stay blank and PaymentCall
        // refuses the empty pendingAmount.
        if (NetworkUtils.isInternetConnected(getApplicationContext())) {
            fetchAppConfig();
            fetchAdditionalPayment();
        } else {
            Snackbar.make(imgOnlineLayoutDummy, "No Network Connection!", Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the total, paid amount, pending amount and gateway keys for orderId and fills the
     * screen from them. A failure calls this method again while fetchRetryCount is below 3 and the
     * device is online.
     */
    private void fetchAdditionalPayment() {
        fetchRetryCount = fetchRetryCount + 1;
        try {
            loadingDialog.show();
        } catch (Exception e) {
        }

        // The buyer id comes from preferences with "" as the default. The same lookup is repeated
        // before every backend call in this class.
        String buyerId = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, "");

        App_Update appUpdate = new App_Update();
        String appVersion = appUpdate.MN_Da;

        // The response fills three independent blocks: paid amount with keys, pending amount, and
        // total. Each block is skipped when its value is null or empty.
        clientApi.pay_additional(buyerId, orderId, appVersion)
        .enqueue(new Callback<PaymentDetails>() {
            @Override
            public void onResponse(Call<PaymentDetails> call, Response<PaymentDetails> response) {
                // A null response or HTTP 403 returns at once, and no field is filled.
                if (response == null || response.code() == 403) {
                    return;
                }
                PaymentDetails additionalPayResponse = response.body();
                if (additionalPayResponse != null) {
                    if (additionalPayResponse.getPaidAmount() != null) {
                        if (!additionalPayResponse.getPaidAmount().isEmpty()) {
                            try {
                                loadingDialog.dismiss();
                            } catch (Exception e) {
                            }
                            // The paid amount is shown after the R.string.Rs text and a space.
                            paidAmountText.setText(getResources().getString(R.string.Rs) + " " + additionalPayResponse.getPaidAmount());
                            if (additionalPayResponse.getPaymentAPIKeys() != null) {
                                if (additionalPayResponse.getPaymentAPIKeys().getRazorpay() != null && additionalPayResponse.getPaymentAPIKeys().getRazorpay().getApiKey() != null) {
                                    // Persisting the key lets PaymentCall fall back to the stored
                                    // value whenever this activity has not received one itself.
                                    razorpayKey = additionalPayResponse.getPaymentAPIKeys().getRazorpay().getApiKey();
                                    PrefsHelper.writeString(getApplicationContext(), PrefsHelper.Key_razo, razorpayKey);
                                }
                                if (additionalPayResponse.getPaymentAPIKeys().getInstamojo() != null) {
                                    // The key and secret stay in memory only and are sent as
                                    // client credentials by fetchInstamojoToken. If this block is
                                    // absent, that request sends the initial empty strings.
                                    instamojoApiKey = additionalPayResponse.getPaymentAPIKeys().getInstamojo().getApiKey();
                                    instamojoApiSecret = additionalPayResponse.getPaymentAPIKeys().getInstamojo().getApiSecret();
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
                    if (additionalPayResponse.getOrderPendingAmount() != null) {
                        if (!additionalPayResponse.getOrderPendingAmount().isEmpty()) {
                            balanceAmountText.setText("Balance amount to paid is "
                                    + getResources().getString(R.string.Rs) + " "
                                    + additionalPayResponse.getOrderPendingAmount());
                            // Stored exactly as received. PaymentCall multiplies it by 100 for
                            // checkout, while startInstamojoPayment formats it with two decimals.
                            pendingAmount = additionalPayResponse.getOrderPendingAmount();
                            proceedButton.setText("pay " + getResources().getString(R.string.Rs) + " " + pendingAmount);
                            // Instamojo is only offered for amounts above 9
                            if ((Double.parseDouble(pendingAmount)) > 9)
                                insOnlineLayout.setVisibility(LinearLayout.VISIBLE);
                            else
                                insOnlineLayout.setVisibility(LinearLayout.GONE);
                        }
                    } else {
                        try {
                            loadingDialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                    // The total is display-only and plays no part in either payment.
                    if (additionalPayResponse.getToalAmountNeedToPaid() != null) {
                        if (!additionalPayResponse.getToalAmountNeedToPaid().isEmpty()) {
                            totalText.setText(getResources().getString(R.string.Rs) + " " + additionalPayResponse.getToalAmountNeedToPaid());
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
            public void onFailure(Call<PaymentDetails> call, Throwable t) {
                // Allows three attempts in all: after the first and second failures it retries
                // when online. After the third failure the call is cancelled and a toast is shown.
                // When offline, only a Snackbar appears and no further attempt is made.
                if (fetchRetryCount < 3) {
                    try {
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                    }
                    if (NetworkUtils.isInternetConnected(getApplicationContext())) {
                        fetchAdditionalPayment();
                    } else {
                        Snackbar.make(imgOnlineLayoutDummy, "No Network Connection!", Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    try {
                        call.cancel();
                    } catch (Exception e) {
                    }
                    Toast.makeText(getApplicationContext(), "Error occur Try again...", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Opens Razorpay checkout for pendingAmount expressed in the smallest currency unit. The
     * outcome arrives through onPaymentSuccess or onPaymentError.
     */
    public void PaymentCall() {
        if (pendingAmount == null || pendingAmount.trim().isEmpty()) {
            Toast.makeText(getApplicationContext(), "Error occur Try again...", Toast.LENGTH_SHORT).show();
            return;
        }
        // Worked example: "19.99" parses to 19.99, and times 100 gives 1998.9999999999998.
        // roundAmount brings that to 1999.0, which is sent as "1999.0". Likewise "150" ends up as
        // "15000.0". The round trip through String.valueOf leaves the value unchanged.
        String str = pendingAmount;
        double total = Double.parseDouble(str);
        total = total * 100;
        str = String.valueOf(total);
        double flag_amount = Double.parseDouble(str);
        flag_amount = roundAmount(flag_amount);

        final Checkout checkout = new Checkout();
        try {
            // Preferences can hold the literal text "null", which is replaced with an empty
            // prefill. This also overwrites the buyerEmail field that startInstamojoPayment reads
            // later.
            buyerEmail = PrefsHelper.readString(getApplicationContext(), PrefsHelper.buyerEmail, "");
            if (buyerEmail != null && !buyerEmail.isEmpty()) {
                String userEmail = buyerEmail;
                if (userEmail.equals("null")) {
                    buyerEmail = "";
                }
            }
            // This local variable shadows the buyerPhone field, so the Razorpay prefill leaves the
            // field checked by the Instamojo path unchanged.
            String buyerPhone = PrefsHelper.readString(getApplicationContext(), PrefsHelper.BuyerPhoneNo, "");

            JSONObject options = new JSONObject();
            options.put("name", "Acme Pharmacy");
            options.put("description", "Order " + buyerOrderId);
            options.put("image", AppConfig.logo_app_payment);
            options.put("currency", "INR");
            // The amount goes in as text such as "1999.0", and the currency is fixed to INR.
            options.put("amount", "" + flag_amount);
            options.put("theme", new JSONObject("{color: '#189ea3'}"));
            JSONObject preFill = new JSONObject();
            preFill.put("email", "" + buyerEmail);
            preFill.put("contact", "" + buyerPhone);
            options.put("prefill", preFill);
            // Prefers the key from this activity's fetch; otherwise it reads the key persisted
            // earlier, which defaults to an empty string.
            if (this.razorpayKey != null) {
                if (!razorpayKey.isEmpty())
                    checkout.setKeyID(razorpayKey);
                else {
                    try {
                        checkout.setKeyID(PrefsHelper.readString(getApplicationContext(), PrefsHelper.Key_razo, ""));
                    } catch (Exception e) {
                    }
                }
            } else {
                try {
                    checkout.setKeyID(PrefsHelper.readString(getApplicationContext(), PrefsHelper.Key_razo, ""));
                } catch (Exception e) {
                }
            }
            // Opening checkout hands control to Razorpay's screen. Errors raised while building
            // the options or setting the key land in the catch below and surface only as a toast.
            checkout.open(this, options);
        } catch (Exception e) {
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onPaymentSuccess(String razorpay_payment_key) {
        // Razorpay reports success with its payment id, but the backend still has to be told.
        // Without a connection, an indefinite Snackbar keeps offering Retry, which re-enters this
        // method and checks the connection again.
        if (NetworkUtils.isInternetConnected(getApplicationContext())) {
            ProceedPayment(razorpay_payment_key);
        } else {
            Snackbar.make(insOnlineLayout, "No Network Connection!", Snackbar.LENGTH_INDEFINITE).setAction("Retry", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPaymentSuccess(razorpay_payment_key);
                }
            }).show();
        }
    }

    @Override
    public void onPaymentError(int i, String s) {
        try {
            Snackbar.make(imgOnlineLayoutDummy, s, Snackbar.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
    }

    /**
     * Requests an Instamojo access token with the client-credentials grant, using the key and
     * secret from fetchAdditionalPayment. On success it starts the order immediately.
     */
    private void fetchInstamojoToken() {
        try {
            loadingDialog.show();
        } catch (Exception e) {
        }
        doctorInsApi.appoint_list("client_credentials", instamojoApiKey, instamojoApiSecret)
        .enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                if (response == null || response.code() == 403) {
                    return;
                }
                Example example = response.body();
                if (example != null) {
                    if (example.getAccessToken() != null) {
                        // The token is kept in a field because checkTransactionStatus sends it as
                        // a bearer token and showBuyerDetailsDialog restarts the order with it.
                        accessToken = example.getAccessToken();
                        long timeStamp = System.currentTimeMillis();
                        // The current time in milliseconds followed by a fixed suffix becomes this
                        // attempt's transaction id. A restart through the details dialog reuses it
                        // rather than creating a new one.
                        transactionRef = timeStamp + "mntrid";
                        startInstamojoPayment(accessToken, transactionRef);
                    } else {
                        try {
                            loadingDialog.dismiss();
                        } catch (Exception e) {
                        }
                        Toast.makeText(AdditionalPayActivity.this, "Eroor Occur", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    try {
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                    }
                    Toast.makeText(AdditionalPayActivity.this, "Eroor Occur", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                try {
                    call.cancel();
                } catch (Exception e) {
                }
            }
        });
    }

    // <------------------------------------ instamojo_sdk start ----------------------------------> //

    private void startInstamojoPayment(String accessToken, String transactionID) {

        // Creates an Instamojo order for pendingAmount and, once the SDK request finishes, opens
        // the SDK's payment screen. Missing or rejected buyer details divert to
        // showBuyerDetailsDialog, which calls this method again.
        try {
            loadingDialog.show();
        } catch (Exception e) {
        }
        // A JVM system property can override the API base URL; otherwise the default shown is
        // used. SDK logging is set to debug.
        Instamojo.setBaseUrl(System.getProperty("tallatra.instamojo_base", "https://api.instamojo.com/"));
        Instamojo.setLogLevel(Log.DEBUG);

        // For example, "120.5" parses to 120.5, roundAmount keeps 120.5, and "%.2f" gives
        // "120.50". Unlike PaymentCall, the amount is not multiplied by 100.
        double total = Double.parseDouble(pendingAmount);
        double flag_amount = Double.parseDouble(String.valueOf(total));
        flag_amount = roundAmount(flag_amount);
        String formate = String.format("%.2f", flag_amount);

        // Buyer details come first from the fields, which the dialog or PaymentCall may have set,
        // and are read from preferences only when empty.
        if (buyerEmail.isEmpty())
            buyerEmail = PrefsHelper.readString(getApplicationContext(), PrefsHelper.buyerEmail, "");

        if (buyerName.isEmpty()) {
            try {
                // The name defaults to the text before the first "@" of the email, so "jdoe@..."
                // gives "jdoe". An email without "@" is used whole.
                String emailName = buyerEmail.split("@")[0];
                buyerName = emailName;
            } catch (Exception e) {
                buyerName = PrefsHelper.readString(getApplicationContext(), PrefsHelper.buyerName, "");
            }
        }

        if (buyerPhone.isEmpty()) {
            buyerPhone = PrefsHelper.readString(getApplicationContext(), PrefsHelper.BuyerPhoneNo, "");
        }
        // Only a phone of exactly ten characters after trimming is accepted. Anything else closes
        // the loader and asks the buyer for name, email and phone instead of contacting the SDK.
        if (buyerPhone.trim().length() != 10) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
            }
            showBuyerDetailsDialog();
            return;
        }

        String purponse = "Payment to #" + buyerOrderId;

        final Order order = new Order(
                accessToken,
                transactionID,
                buyerName,
                buyerEmail,
                buyerPhone,
                formate,
                purponse);

        // The result is moved onto the UI thread before any dialog or activity is touched.
        new Request(order, new OrderRequestCallBack() {
            @Override
            public void onFinish(final Order order, final Exception error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any error, including a rejection of the buyer details, reopens the
                        // details dialog rather than showing the error text.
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
                            openInstamojoDetails(order);
                        }
                    }
                });
            }
        }).execute();
    }

    /**
     * Request code 9 ties this launch to the check in onActivityResult. The order travels as the
     * intent extra "order".
     */
    private void openInstamojoDetails(Order order) {
        Intent intent = new Intent(getBaseContext(), PaymentDetailsActivity.class);
        intent.putExtra("order", order);
        startActivityForResult(intent, 9);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 9 that carry data are handled; any other result is ignored
        // without a message.
        if (requestCode == 9 && data != null) {
            String orderID = data.getStringExtra("orderId");
            String transactionID = data.getStringExtra("transactionID");
            String paymentID = data.getStringExtra("paymentID");

            // Either id is enough to query the status. When both are missing, the payment is
            // treated as cancelled.
            if (transactionID != null || paymentID != null) {
                checkTransactionStatus(transactionID, orderID);
            } else
                showMessage("Payment was cancelled");
        }
    }

    //<------------------- Transaction status using INSTAMOJO -------------------------------->

    private HttpUrl.Builder buildStatusUrlBuilder() {
        // Base URL of the status server; a JVM system property can override it, and otherwise the
        // default shown is used.
        return HttpUrl.parse(System.getProperty("tallatra.instamojo_status", "https://sample-sdk-server.instamojo.com/")).newBuilder();
    }

    /**
     * Asks the status server about the payment using the Instamojo token and passes the raw JSON
     * answer to verifyInstamojoStatus. Nothing in the answer is parsed here.
     */
    private void checkTransactionStatus(String transactionId, String orderId) {
        // Returns early, with no message, when no token is held or neither id is known.
        if (accessToken == null || (transactionId == null && orderId == null))
            return;

        try {
            loadingDialog.show();
        } catch (Exception e) {
        }

        showMessage("Checking transaction status");
        OkHttpClient client = new OkHttpClient();
        HttpUrl.Builder httpBuider = buildStatusUrlBuilder();
        // For a transaction id X, this builds <base>/status?transaction_id=X&env=production. The
        // order id is used only when the transaction id is null.
        httpBuider.addPathSegment("status");
        if (transactionId != null)
            httpBuider.addQueryParameter("transaction_id", transactionId);
        else
            httpBuider.addQueryParameter("id", orderId);

        httpBuider.addQueryParameter("env", "Production".toLowerCase(Locale.US));

        HttpUrl httpUrl = httpBuider.build();
        okhttp3.Request request1 = new okhttp3.Request.Builder()
                .url(httpUrl)
                .addHeader("Authorization", "Bearer " + accessToken)
                .build();

        // OkHttp runs these callbacks on a background thread, so UI work is posted with
        // runOnUiThread.
        client.newCall(request1)
                .enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    loadingDialog.dismiss();
                                } catch (Exception e) {
                                }
                                showMessage("Failed to fetch the transaction status");
                            }
                        });
                    }

                    @Override
                    public void onResponse(final okhttp3.Call call, okhttp3.Response response) throws IOException {
                        // The body is stored before the connectivity check so that the Retry
                        // action in offerStatusRetry can resend exactly this text.
                        statusResponseBody = response.body().string();
                        if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    offerStatusRetry();
                                }
                            });
                            return;
                        }
                        // Forwarded without parsing; the backend's reply decides whether the
                        // payment counts as successful.
                        verifyInstamojoStatus(statusResponseBody);
                    }
                });
    }

    /**
     * Posts to the UI thread, so it can be called from OkHttp callbacks as well as from the main
     * thread.
     */
    private void showMessage(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Closes the loading dialog and offers to send the payment status to the server again.
     */
    private void offerStatusRetry() {
        try {
            loadingDialog.dismiss();
        } catch (Exception e) {
        }
        // Retry does not check the connection first. A failed send comes back through the failure
        // handling in verifyInstamojoStatus.
        Snackbar.make(imgOnlineLayoutDummy, "No Network Connection!", Snackbar.LENGTH_INDEFINITE)
                .setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        verifyInstamojoStatus(statusResponseBody);
                    }
                }).show();
    }

    // <--------------------  verify instamojo payment status --------------------------------------->

    private void verifyInstamojoStatus(String statusResponseBody) {
        // Sends the status JSON and buyer id to the backend. Status "1" in the reply opens the
        // success dialog, and any other status shows the reply's message. Network failures retry
        // until statusRetryCount reaches 3; after that the error is logged and a toast is shown.
        statusRetryCount = statusRetryCount + 1;

        try {
            loadingDialog.show();
        } catch (Exception e) {
        }

        try {
            loadingDialog.setCancelable(false);
        } catch (Exception e) {
        }
        String buyerId = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, "");
        clientApi.instamojo_p_response(statusResponseBody,buyerId)
        .enqueue(new Callback<paytm_model>() {
            @Override
            public void onResponse(Call<paytm_model> call, Response<paytm_model> response) {
                if (response == null || response.code() == 403) {
                    return;
                }
                paytm_model notification = response.body();
                if (notification == null) {
                    try {
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                    }
                    Toast.makeText(getApplicationContext(), "Error occur try again latter", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the exact string "1" counts as success.
                if (notification.getStatus().equals("1")) {
                    showPaymentSuccess();
                } else {
                    Toast.makeText(AdditionalPayActivity.this, "" + notification.getMessage(), Toast.LENGTH_SHORT).show();
                    try {
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(Call<paytm_model> call, Throwable t) {
                // Offline failures hand over to offerStatusRetry for a manual retry. Online
                // failures resend the stored field immediately.
                if (statusRetryCount < 3) {
                    if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                        offerStatusRetry();
                    } else
                        verifyInstamojoStatus(AdditionalPayActivity.this.statusResponseBody);
                } else {
                    try {
                        call.cancel();
                    } catch (Exception e) {
                    }
                    try {
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                    }
                    // The last failure is passed to Erroor.Log_error with the buyer id, screen
                    // name, request and cause, a fixed code, and the status body.
                    Erroor.Log_error(PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null),"Additional_pay",call.request() + ", " + t.getCause(), "A302", AdditionalPayActivity.this.statusResponseBody, "");
                    Toast.makeText(getApplicationContext(), "Error occur try again latter", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Asks for name, email and phone. Once all checks pass, it stores them in the fields and
     * restarts the Instamojo order with the held token and transaction reference.
     */
    private void showBuyerDetailsDialog() {
        final Dialog dialogInstamojo = new Dialog(this);

        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        android.graphics.Point size = new android.graphics.Point();
        display.getSize(size);
        // The dialog width is the screen width minus 50 pixels, so a 1080-pixel-wide display gives
        // 1030.
        int width = size.x - 50;

        dialogInstamojo.requestWindowFeature(1);
        dialogInstamojo.setContentView(R.layout.ins_pay);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialogInstamojo.getWindow().getAttributes());
        lp.width = width;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogInstamojo.getWindow().setAttributes(lp);
        dialogInstamojo.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));

        final EditText firstname = dialogInstamojo.findViewById(R.id.firstname);
        final EditText email = dialogInstamojo.findViewById(R.id.email);
        final EditText phone = dialogInstamojo.findViewById(R.id.phone);
        Button btnConform = dialogInstamojo.findViewById(R.id.conform);
        btnConform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String emailstr = email.getText().toString().trim();

                // Checks run in a fixed order: name present, email present, email matching
                // emailPattern, phone present, phone exactly ten characters. They stop at the
                // first failure, which focuses that field.
                if (firstname.getText().toString().trim().isEmpty()) {
                    Toast.makeText(AdditionalPayActivity.this, "Please Enter Your Name", Toast.LENGTH_SHORT).show();
                    Snackbar.make(findViewById(android.R.id.content), "Please Enter Your Name", Snackbar.LENGTH_SHORT)
                            .setActionTextColor(Color.RED)
                            .show();
                    firstname.requestFocus();
                    firstname.setCursorVisible(true);
                    firstname.setSelection(firstname.getText().toString().trim().length());
                } else if (email.getText().toString().trim().isEmpty()) {
                    Toast.makeText(AdditionalPayActivity.this, "Please Enter Your Email", Toast.LENGTH_SHORT).show();
                    Snackbar.make(findViewById(android.R.id.content), "Please Enter Your Email", Snackbar.LENGTH_SHORT)
                            .setActionTextColor(Color.RED)
                            .show();
                    email.requestFocus();
                    email.setCursorVisible(true);
                    email.setSelection(email.getText().toString().trim().length());
                } else if (!(emailstr.matches(emailPattern))) {
                    Toast.makeText(AdditionalPayActivity.this, "Enter Valid Email", Toast.LENGTH_SHORT).show();
                    Snackbar.make(findViewById(android.R.id.content), "Enter Valid Email", Snackbar.LENGTH_SHORT)
                            .setActionTextColor(Color.RED)
                            .show();
                    email.requestFocus();
                    email.setCursorVisible(true);
                    email.setSelection(email.length());
                } else if (phone.getText().toString().trim().isEmpty()) {
                    Toast.makeText(AdditionalPayActivity.this, "Please Enter Your Number", Toast.LENGTH_SHORT).show();
                    Snackbar.make(findViewById(android.R.id.content), "Please Enter Your Number", Snackbar.LENGTH_SHORT)
                            .setActionTextColor(Color.RED)
                            .show();
                    phone.requestFocus();
                    phone.setCursorVisible(true);
                    phone.setSelection(0);
                } else if (phone.getText().toString().trim().length() != 10) {
                    Toast.makeText(AdditionalPayActivity.this, "Please Enter Correct Number", Toast.LENGTH_SHORT).show();
                    Snackbar.make(findViewById(android.R.id.content), "Please Enter Correct Number", Snackbar.LENGTH_SHORT)
                            .setActionTextColor(Color.RED)
                            .show();
                    phone.requestFocus();
                    phone.setCursorVisible(true);
                    phone.setSelection(phone.getText().toString().trim().length());
                } else {
                    // The fields are set before the restart, so startInstamojoPayment skips its
                    // preference lookups and passes its ten-character phone check.
                    buyerEmail = email.getText().toString().trim();
                    buyerName = firstname.getText().toString().trim();
                    buyerPhone = phone.getText().toString().trim();

                    // The dialog is dismissed only after the restart call returns. If the SDK
                    // rejects the order, the restart may already have opened a new details dialog.
                    startInstamojoPayment(accessToken, transactionRef);

                    dialogInstamojo.dismiss();
                }
            }
        });
        dialogInstamojo.show();

    }


    /**
     * Formats to at most two decimals and parses the text back, using DecimalFormat's default
     * half-even rounding. For example, 123.456 gives 123.46, 19.999 gives 20.0, and 7.0 stays 7.0.
     */
    double roundAmount(double amount) {
        // US symbols keep the dot separator, so Double.valueOf can parse the text in any device
        // locale.
        DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(df.format(amount));
    }

    //<---------------- show showPaymentSuccess ---------------> //
    private void showPaymentSuccess() {
        // Shows the success dialog, whose two buttons both clear the saved coupon code and replace
        // the app's task with another screen. The buyer id read here is passed to the tracking
        // screen.
        final String buyer_Id = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, "");
        paymentSuccessDialog = new Dialog(this);

        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        android.graphics.Point size = new android.graphics.Point();
        display.getSize(size);
        int width = size.x - 50;

        paymentSuccessDialog.requestWindowFeature(1);
        paymentSuccessDialog.setContentView(R.layout.pay_now_success);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(paymentSuccessDialog.getWindow().getAttributes());
        lp.width = width;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        paymentSuccessDialog.getWindow().setAttributes(lp);
        paymentSuccessDialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        // Non-cancelable, so the buyer must leave through one of the two buttons.
        paymentSuccessDialog.setCancelable(false);
        Button btnConform = paymentSuccessDialog.findViewById(R.id.payment_done);
        Button btn_track = paymentSuccessDialog.findViewById(R.id.track_order);

        btn_track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrefsHelper.removeValue(getApplicationContext(), PrefsHelper.Coupon_code);
                Intent i = new Intent(getApplicationContext(), OrderTrackingActivity.class);
                i.putExtra("buyer_id", buyer_Id);
                i.putExtra("order_id", orderId);
                i.putExtra("paytm", "paytm");
                // NEW_TASK together with CLEAR_TASK removes this activity and everything below it
                // from the back stack. finish() is still called on the current instance.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                finish();
            }
        });

        btnConform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrefsHelper.removeValue(getApplicationContext(), PrefsHelper.Coupon_code);
                Intent i = new Intent(getApplicationContext(), ChooseMedicineActivity2.class);
                i.putExtra("paytm", "paytm");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                finish();
            }
        });
        paymentSuccessDialog.show();
    }// <-------------- close showPaymentSuccess method --------------> //



    // <----------------------- start Proceed Payment ------------------> //

    public void ProceedPayment(String razorpay_payment_key) {
        // Reports the Razorpay payment id for orderId to the backend as "authorized", together
        // with pendingAmount. Status "1" opens the success dialog; anything else shows the
        // server's message.
        paymentRetryCount = paymentRetryCount + 1;
        try {
            loadingDialog.show();
        } catch (Exception e) {
        }
        try {
            loadingDialog.setCancelable(false);
        } catch (Exception e) {
        }
        String buyerId=PrefsHelper.readString(getApplicationContext(),PrefsHelper.MnId,"");

        // The amount sent is the pendingAmount text, not the value multiplied by 100 that checkout
        // received.
        clientApi.payment_p_respons(buyerId,orderId,"authorized",razorpay_payment_key,pendingAmount,"2")
                 .enqueue(new Callback<OrderPaymentResponse>() {
                     @Override
                     public void onResponse(Call<OrderPaymentResponse> call, Response<OrderPaymentResponse> response) {
                         if (response == null || response.code() == 403) {
                             return;
                         }
                         OrderPaymentResponse paymentResponse = response.body();
                         if (paymentResponse == null) {
                             try {
                                 loadingDialog.dismiss();
                             } catch (Exception e) {
                             }
                             Toast.makeText(getApplicationContext(), "Error occur try again latter", Toast.LENGTH_SHORT).show();
                             return;
                         }

                         if (paymentResponse.getStatus().equals("1")) {
                             try {
                                 loadingDialog.dismiss();
                             } catch (Exception exception) {
                             }
                             // The server's message toast appears after the success dialog opens,
                             // so both show together.
                             showPaymentSuccess();
                             try {
                                 Toast.makeText(AdditionalPayActivity.this, "" + paymentResponse.getMessage(), Toast.LENGTH_LONG).show();
                             } catch (Exception e) {
                             }
                         } else {
                             try {
                                 Toast.makeText(AdditionalPayActivity.this, "" + paymentResponse.getMessage(), Toast.LENGTH_LONG).show();
                             } catch (Exception e) {
                             }
                             try {
                                 loadingDialog.dismiss();
                             } catch (Exception p) {
                             }
                         }
                     }
                     @Override
                     public void onFailure(Call<OrderPaymentResponse> call, Throwable t) {
                         // Offline failures go back to onPaymentSuccess, whose Snackbar waits for
                         // Retry. Online failures resend immediately until paymentRetryCount
                         // reaches 3.
                         if (paymentRetryCount < 3) {
                             if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                                 try {
                                     loadingDialog.dismiss();
                                 } catch (Exception e) {
                                 }
                                 onPaymentSuccess(razorpay_payment_key);
                             } else
                                 ProceedPayment(razorpay_payment_key);
                         } else {
                             try {
                                 call.cancel();
                             } catch (Exception error) {
                             }
                             try {
                                 loadingDialog.dismiss();
                             } catch (Exception e) {
                             }
                             // The last failure is passed to Erroor.Log_error with the payment id
                             // as its detail value, followed by a toast.
                             Erroor.Log_error(PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null),"Additional_pay",call.request() + ", " + t.getCause(), "A302a", razorpay_payment_key, "");
                             Toast.makeText(getApplicationContext(), "Error occur try again latter", Toast.LENGTH_SHORT).show();
                         }
                     }
                 });
    }

    // <------------------------------ end Proceed Payment -----------------------> //

    // <------------------- App Config ----------------> //

    private void fetchAppConfig() {
        // Reads the gateway switches and their texts from the app config. Only a reply with status
        // "1" and resData changes the screen; any other reply leaves the layout as it is.
        App_Update appUpdate = new App_Update();
        String appVersion = appUpdate.MN_Da;

        clientApi.app_confic(appVersion)
        .enqueue(new Callback<Confir>() {
            @Override
            public void onResponse(Call<Confir> call, Response<Confir> response) {
                if (response == null || response.code() == 403) {
                    return;
                }
                Confir confir = response.body();
                if (confir != null && confir.getStatus() != null && confir.getStatus().equals("1")
                        && confir.getResData() != null) {

                    // <--------------------- razorpay config --------------------------------->

                    if (confir.getResData().getRazorpayText() != null) {
                        // An active value of "0" shows the Razorpay row and any other value hides
                        // it. A missing Razorpay block also hides it.
                        if (confir.getResData().getRazorpayText().getActive().equals("0")) {
                            imgOnlineLayoutDummy.setVisibility(LinearLayout.VISIBLE);
                        } else {
                            imgOnlineLayoutDummy.setVisibility(LinearLayout.GONE);
                        }
                        if (confir.getResData().getRazorpayText().getContent() != null) {
                            if (!confir.getResData().getRazorpayText().getContent().isEmpty()) {
                                onlineContentText.setText(confir.getResData().getRazorpayText().getContent());
                            }
                        }
                        if (confir.getResData().getRazorpayText().getTitle() != null) {
                            if (!confir.getResData().getRazorpayText().getTitle().isEmpty()) {
                                onlineTitleText.setText(confir.getResData().getRazorpayText().getTitle());
                            }
                        }
                    } else {
                        imgOnlineLayoutDummy.setVisibility(LinearLayout.GONE);
                    }

                    // <------------------ instamojo config ------------------------------------> //

                    if (confir.getResData().getInstamojoText() != null) {
                        if (confir.getResData().getInstamojoText().getActive() != null) {
                            // For Instamojo, "0" preselects it. Any other value preselects
                            // Razorpay and hides the Instamojo row. A null active value or a
                            // missing block hides the row without changing the selection.
                            if (confir.getResData().getInstamojoText().getActive().equals("0")) {
                                try {
                                    imgOnline.setImageResource(R.drawable.icon_add_normal_88);
                                    insImg.setImageResource(R.drawable.icon_add_active_88);
                                    paymentMode = "Instamojo";

                                } catch (Exception error) {
                                }
                            } else {
                                try {
                                    imgOnline.setImageResource(R.drawable.icon_add_active_88);
                                    insImg.setImageResource(R.drawable.icon_add_normal_88);
                                    paymentMode = "Online";
                                } catch (Exception error) {
                                }
                                insOnlineLayout.setVisibility(LinearLayout.GONE);
                            }
                        } else {
                            insOnlineLayout.setVisibility(LinearLayout.GONE);
                        }
                        if (confir.getResData().getInstamojoText().getContent() != null) {
                            if (!confir.getResData().getInstamojoText().getContent().isEmpty()) {
                                insContentText.setText(confir.getResData().getInstamojoText().getContent());
                            }
                        }
                        if (confir.getResData().getInstamojoText().getTitle() != null) {
                            if (!confir.getResData().getInstamojoText().getTitle().isEmpty()) {
                                insTitleText.setText(confir.getResData().getInstamojoText().getTitle());
                            }
                        }

                    } else {
                        insOnlineLayout.setVisibility(LinearLayout.GONE);
                    }
                }
            }
            @Override
            public void onFailure(Call<Confir> call, Throwable t) {
                // Retries with no attempt limit for as long as a connection is reported. When
                // offline, it cancels the call and shows a Snackbar.
                if (NetworkUtils.isInternetConnected(getApplicationContext())) {
                    fetchAppConfig();
                } else {
                    try {
                        call.cancel();
                    } catch (Exception error) {
                    }
                    Snackbar.make(imgOnlineLayoutDummy, "No Network Connection!", Snackbar.LENGTH_SHORT).show();
                }
            }
        });
    }

// <-------------------------- end App config -----------------------> //
}
