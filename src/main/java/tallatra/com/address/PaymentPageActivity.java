/*
 * Shows the confirmation screen after an order is placed. It reads order identifiers and an order
 * type from the launching Intent, titles the toolbar, fetches the order status to display when the
 * order was placed, and clears saved address and coupon preferences. The two buttons branch on
 * orderType: for "2" and "3" they empty cart tables in CartDatabase and restart the task at
 * ChooseMedicineActivity2 or OrderTrackingActivity, while for "1" they open a rating dialog whose
 * choice submitRating posts. ratingSource, set when a dialog opens, decides whether a successful
 * rating leads to navigateToHome or Movetotrack, and both network requests retry through
 * per-request attempt counters.
 */
package tallatra.com.address;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import tallatra.com.R;
import tallatra.com.med_v_7_2.App_Update;
import tallatra.com.med_v_7_2.Erroor;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.util.PrefsHelper;
import tallatra.com.medc_12.CartDatabase;
import tallatra.com.model.OrderDetails;
import tallatra.com.model.MessageResponse;
import tallatra.com.medc_24.OrderTrackingActivity;
import tallatra.com.cart.GAUtils;
import tallatra.com.network.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentPageActivity extends AppCompatActivity {
    /**
     * Rebuilt each time a rating dialog opens, so submitRating's callback dismisses whichever
     * instance was created last.
     */
    private Dialog ratingDialog;
    /**
     * Read from PrefsHelper MnId when the Intent has extras, read again on every fetchOrderStatus
     * attempt, and sent with ratings and tracking Intents.
     */
    private String buyerId = "";
    /**
     * Comes from the "order_id" extra and stays empty without it; it goes to the rating request,
     * analytics events and the tracking screen.
     */
    private String orderId = "";
    /**
     * Set to "1", "2" or "3" by the tapped face just before submitRating reads it.
     */
    private String rating = "";
    private String coming = "";
    private String orderTotalAmount = "";
    /**
     * Shown in the order number label, which uses this value and not orderId.
     */
    private String orderBuyerId = "";
    private ImageView cancelImage, rocksImage, goodImage, mehImage;
    private TextView rocksText, goodText, mehText, orderIdText, placedOnText;
    private Dialog loadingDialog;
    private CartDatabase cartDatabase;
    /**
     * "main" is set by showRatingDialog and "track" by the track button; any other value, the
     * initial empty one included, makes a successful rating go to Movetotrack.
     */
    private String ratingSource = "";
    /**
     * Picks the behaviour of both buttons. A value other than "1", "2" or "3" makes the done
     * button do nothing, and the track button only sends its analytics event.
     */
    private String orderType = "";
    private Toolbar toolbar;
    private TallaTraApi apiService;
    private Dialog covidDialog;
    /**
     * Counts rating requests over the activity's lifetime and is only ever incremented, so new
     * taps and automatic retries share one limit.
     */
    private int rateAttempts = 0;
    /**
     * Counts order status requests, including retries made from onFailure.
     */
    private int orderStatusAttempts = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_page);
        // Each extra is copied only when present, so missing ones keep their empty-string defaults
        // and the equals checks below never see null. buyerId is read only inside this block;
        // without extras it stays empty until fetchOrderStatus reads it.
        if (getIntent().getExtras() != null) {
            if (getIntent().getStringExtra("order_id") != null) {
                orderId = getIntent().getStringExtra("order_id");
            }
            if (getIntent().getStringExtra("coming") != null) {
                coming = getIntent().getStringExtra("coming");
            }
            if (getIntent().getStringExtra("OrderType") != null) {
                orderType = getIntent().getStringExtra("OrderType");
            }
            if (getIntent().getStringExtra("orderTotalAmount") != null) {
                orderTotalAmount = getIntent().getStringExtra("orderTotalAmount");
            }
            if (getIntent().getStringExtra("orderBuyerId") != null) {
                orderBuyerId = getIntent().getStringExtra("orderBuyerId");
            }
            buyerId = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, "");
        }
        orderIdText = findViewById(R.id.order_id_text);
        placedOnText = findViewById(R.id.order_placedon);
        // A missing orderBuyerId extra leaves the label reading just "ORDER NO: ".
        orderIdText.setText("ORDER NO: " + orderBuyerId);
        try {
            // After finish() is requested here onCreate still runs to the end; the later uses of
            // apiService each sit in their own try that also ends in finish().
            apiService = RetrofitClients.getClient_user().create(TallaTraApi.class);
        } catch (Exception e) {
            finish();
        }
        // Built once and shared: submitRating shows it while a rating is sent, and both failure
        // handlers dismiss it.
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setContentView(R.layout.loading_white);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        //Set title based on order type
        if (orderType.equals("3") ||orderType.equals("2")) {
            // Types "2" and "3" get this title; "1" and any other value fall to "Payment success".
            toolbar.setTitle("Order completed");
        } else {
            toolbar.setTitle("Payment success");
        }

        setSupportActionBar(toolbar);
        cartDatabase = new CartDatabase(this);
        Button done = findViewById(R.id.payment_done);
        Button track = findViewById(R.id.track_order);

        GAUtils.sendScreenView(getApplicationContext(),"Payment success");
        //send google analytics to main-page button click
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each prescription cart table is cleared in its own try, so a failure on one
                // table does not stop the others from being cleared.
                if (orderType.equals("2")) {
                    try {
                        cartDatabase.getWritableDatabase().delete("tallatra_pres_cart_items", null, null);
                    } catch (Exception en) {
                    }
                    try {
                        cartDatabase.getWritableDatabase().delete("tallatra_pres_cart_items2", null, null);
                    } catch (Exception en) {
                    }

                    try {
                        cartDatabase.getWritableDatabase().delete("tallatra_pres_cart_items3", null, null);
                    } catch (Exception en) {
                    }

                    try {
                        cartDatabase.getWritableDatabase().delete("tallatra_pres_cart_items4", null, null);
                    } catch (Exception en) {
                    }

                    try {
                        // Navigation happens only when the pres4 list has items. Otherwise the
                        // tables are cleared, the analytics event is still sent, and the user
                        // stays on this screen.
                        if (cartDatabase.getpres4list() != null && !cartDatabase.getpres4list().isEmpty()) {
                            cartDatabase.getWritableDatabase().delete("tallatra_pres4_items", null, null);
                            Intent i = new Intent(getApplicationContext(), ChooseMedicineActivity2.class);
                            i.putExtra("paytm", "paytm");
                            // NEW_TASK with CLEAR_TASK empties the back stack, so the started
                            // screen becomes the root and back cannot return here.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            finish();
                        }
                    } catch (Exception en) {
                    }
                    GAUtils.sendEvent(getApplicationContext(),"Payment success","Click",orderId);
                } else if (orderType.equals("3")) {
                    try {
                        // Type "3" follows the same rule with the pres1 list: only a non-empty
                        // list clears that table and moves on.
                        if (cartDatabase.getpres1list() != null && !cartDatabase.getpres1list().isEmpty()) {
                            cartDatabase.getWritableDatabase().delete("tallatra_pres1_items", null, null);
                            Intent i = new Intent(getApplicationContext(), ChooseMedicineActivity2.class);
                            i.putExtra("paytm", "paytm");
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            finish();
                        }
                    } catch (Exception en) {
                    }
                    GAUtils.sendEvent(getApplicationContext(),"Payment success","Click",orderId);
                } else if (orderType.equals("1")) {
                    //Dialog for rating screen
                    showRatingDialog();
                    GAUtils.sendEvent(getApplicationContext(),"Payment success","Click",orderId);
                }
            }
        });

        track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sent before branching, so the event is recorded for every order type, unknown
                // ones included.
                GAUtils.sendEvent(getApplicationContext(),"Payment success","Click",orderId);
                // 2->pres-cart order and user click track order button
                if (orderType.equals("2")) {
                    try {
                        cartDatabase.getWritableDatabase().delete("tallatra_pres_cart_items", null, null);
                    } catch (Exception en) {
                    }
                    try {
                        cartDatabase.getWritableDatabase().delete("tallatra_pres_cart_items2", null, null);
                    } catch (Exception en) {
                    }

                    try {
                        cartDatabase.getWritableDatabase().delete("tallatra_pres_cart_items3", null, null);
                    } catch (Exception en) {
                    }

                    try {
                        cartDatabase.getWritableDatabase().delete("tallatra_pres_cart_items4", null, null);
                    } catch (Exception en) {
                    }
                    try {
                        // Unlike the done button, tracking here does not depend on what the pres4
                        // list holds. If this delete throws, no screen is started and the user
                        // stays here with no message.
                        cartDatabase.getWritableDatabase().delete("tallatra_pres4_items", null, null);

                        Intent i = new Intent(getApplicationContext(), OrderTrackingActivity.class);

                        i.putExtra("buyer_id", buyerId);
                        i.putExtra("paytm", "paytm");
                        i.putExtra("order_id", orderId);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);

                        finish();
                    } catch (Exception en) {
                        //leave blank
                    }


                } else if (orderType.equals("3")) {
                    // Type "3" clears the pres1 table unconditionally and then opens tracking.
                    cartDatabase.getWritableDatabase().delete("tallatra_pres1_items", null, null);
                    Intent i = new Intent(getApplicationContext(), OrderTrackingActivity.class);
                    i.putExtra("buyer_id", buyerId);
                    i.putExtra("paytm", "paytm");
                    i.putExtra("order_id", orderId);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);

                    finish();
                } else if (orderType.equals("1")) {
                    //rating dialog screen
                    ratingDialog = new Dialog(PaymentPageActivity.this);
                    ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    ratingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    ratingDialog.setContentView(R.layout.thanyou_ratting_screen);
                    cancelImage = ratingDialog.findViewById(R.id.cancel1);
                    rocksImage = ratingDialog.findViewById(R.id.rocks);
                    goodImage = ratingDialog.findViewById(R.id.good);
                    mehImage = ratingDialog.findViewById(R.id.meh);
                    rocksText = ratingDialog.findViewById(R.id.rocks_text);
                    goodText = ratingDialog.findViewById(R.id.good_text);
                    mehText = ratingDialog.findViewById(R.id.meh_text);
                    // Back and outside touches do not close the dialog; only the cancel icon or a
                    // rating response does.
                    ratingDialog.setCancelable(false);
                    rocksImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The label is bolded before the network check, so it stays bold even
                            // when offline. Labels bolded by earlier taps also stay bold.
                            rocksText.setTypeface(null, Typeface.BOLD);
                            rating = "1";
                            if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                                Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                            } else {
                                submitRating();
                            }
                        }
                    });

                    goodImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goodText.setTypeface(null, Typeface.BOLD);
                            rating = "2";
                            if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                                Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                            } else {
                                submitRating();
                            }
                        }
                    });

                    mehImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mehText.setTypeface(null, Typeface.BOLD);
                            rating = "3";
                            if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                                Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                            } else {
                                submitRating();
                            }
                        }
                    });

                    cancelImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ratingDialog.dismiss();
                        }
                    });
                    ratingSource = "track";
                    ratingDialog.show();
                }
            }
        });
        // The placed-on time is requested only if the device is online when the screen is created;
        // an offline start is not retried later.
        if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
        } else {
            fetchOrderStatus();
        }

        // All keys are removed inside one try, so an exception on one key skips the removal of
        // every key after it.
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
        } catch (Exception en) {
            //leave blank
        }
        // Shown last, on top of the confirmation screen, each time onCreate runs.
        showCovidDialog();
    }


    /**
     * Used after a successful rating from the track path. The main cart table is cleared only when
     * getmn_cartList has items, the pres3 table always, and then tracking opens as the new task
     * root with buyerId and orderId. Any exception leaves the user on this screen silently.
     */
    public void Movetotrack() {
        try {
            //Here we want to take the user to the order tracking page
            if (cartDatabase.getmn_cartList() != null && !cartDatabase.getmn_cartList().isEmpty()) {
                cartDatabase.getWritableDatabase().delete("tallatra_cart_items", null, null);
            }

            cartDatabase.getWritableDatabase().delete("tallatra_pres3_items", null, null);
            Intent i = new Intent(getApplicationContext(), OrderTrackingActivity.class);
            i.putExtra("buyer_id", buyerId);
            i.putExtra("order_id", orderId);
            i.putExtra("paytm", "paytm");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
            finish();
        } catch (Exception en) {
            //leave blank
        }
    }


    /**
     * Follows the same clearing steps as Movetotrack but restarts at ChooseMedicineActivity2
     * instead of tracking. It is reached from a successful rating with ratingSource "main" and
     * from the cancel icon in showRatingDialog.
     */
    private void navigateToHome() {
        try {
            if (cartDatabase.getmn_cartList() != null && !cartDatabase.getmn_cartList().isEmpty()) {
                cartDatabase.getWritableDatabase().delete("tallatra_cart_items", null, null);
            }

            cartDatabase.getWritableDatabase().delete("tallatra_pres3_items", null, null);
            Intent i = new Intent(getApplicationContext(), ChooseMedicineActivity2.class);
            i.putExtra("paytm", "paytm");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
            finish();
        } catch (Exception en) {
            //leave blank
        }


    }


    /**
     * The counter rises before every request. Tracing one tap that always fails: attempts 1 and 2
     * retry, attempt 3 reaches the error path, so three requests are sent. A later tap makes it 4,
     * and its first failure goes straight to the error path.
     */
    private void submitRating() {
        rateAttempts = rateAttempts+1;
        try {
            loadingDialog.show();
            // The loader cannot be dismissed by the user while the rating request runs. It is
            // closed by any response, by an offline failure or by the final failure.
            loadingDialog.setCancelable(false);
        } catch (Exception en) {
            //leave blank
        }
        Call<MessageResponse> call;
        try {
            // If the client is missing or the call cannot be built, the activity finishes while
            // the loader is still showing.
            call = apiService.getRate_us(buyerId, orderId, rating);
        }catch(Exception e){
            finish();
            return;
        }
        call.enqueue(new Callback<MessageResponse>() {
            @Override
            public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                // A 403 response or an empty body takes no branch here, so only the loader is
                // dismissed and no navigation happens.
                loadingDialog.dismiss();
                if(response != null && response.code() != 403) {
                    MessageResponse res = response.body();
                    if (res != null) {
                        loadingDialog.dismiss();
                        // Status "1" closes the rating dialog and navigates according to
                        // ratingSource. Any other status shows the server message and closes the
                        // dialog, and the user stays here.
                        if (res.getStatus().equals("1")) {
                            ratingDialog.dismiss();
                            if (ratingSource.equals("main")) {
                                navigateToHome();
                            } else {
                                Movetotrack();
                            }
                        } else {
                            Toast.makeText(PaymentPageActivity.this, "" + res.getMessage(), Toast.LENGTH_SHORT).show();
                            ratingDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<MessageResponse> call, Throwable t) {

                // Retries call submitRating again, which re-shows the loader, increments the
                // counter and builds a fresh call with the current rating.
                if(rateAttempts<3) {
                    if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                        // Toast duration 1 is Toast.LENGTH_LONG. When offline, nothing is retried;
                        // the loader is closed so the user can rate again.
                        try {
                            loadingDialog.dismiss();
                        } catch (Exception en) {
                            //leave blank
                        }
                        Toast.makeText(getApplicationContext(), "No Network Connection!", 1).show();
                    } else {
                        submitRating();
                    }
                }
                else {
                    try {
                        loadingDialog.dismiss();
                    } catch (Exception en) {
                        //leave blank
                    }
                    // Logs the stored user id, this screen's name, the request with the failure
                    // cause, a fixed code, the order id and the chosen rating.
                    Erroor.Log_error(PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null),
                            "activity_payment_page", call.request() + ", " + String.valueOf(t.getCause()),
                            "A215", orderId, rating);
                    try {
                        call.cancel();
                    } catch (Exception ex) {
                        //leave blank
                    }

                    // Toast duration 0 is Toast.LENGTH_SHORT. The rating dialog stays open, so the
                    // user can tap again.
                    Toast.makeText(getApplicationContext(), "Error occur try again latter", 0).show();
                }
            }
        });
    }

    /**
     * Reads buyerId from preferences again on every attempt. It is sent together with
     * App_Update.MN_Da, which is read right after constructing App_Update.
     */
    private void fetchOrderStatus() {
        orderStatusAttempts = orderStatusAttempts+1;
        new App_Update();
        String abc = App_Update.MN_Da;
        buyerId = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, "");
        //Check the order status
        Call<OrderDetails> call2;
        try{
            call2 = apiService.getOrder_Status(buyerId, abc);
        }catch(Exception e){
            finish();
            return;
        }
        // No loader is shown for this request, so the success path never touches loadingDialog.
        call2.enqueue(new Callback<OrderDetails>() {
            @Override
            public void onResponse(Call<OrderDetails> call, Response<OrderDetails> response) {
                if(response !=null && response.code() != 403) {
                    OrderDetails res = response.body();
                    if (res != null) {
                        // Only status "1" updates the label; other statuses, empty bodies and 403
                        // responses leave the layout's original text.
                        if (res.getStatus().equals("1")) {
                            try {
                                // getOrderAdded is parsed as seconds and widened to milliseconds
                                // by the 1000L factor, e.g. "1700000000" gives 1700000000000. Text
                                // that is not a number or is beyond int range fails to parse, and
                                // the catch shows the fallback message.
                                long timestampInMsec = Integer.parseInt(res.getOrderAdded()) * 1000L;

                                String date = formatDate(timestampInMsec);
                                String time = formatTime(timestampInMsec);
                                placedOnText.setText("Placed on : " + date + " " + time);
                            } catch (Exception e) {
                                placedOnText.setText("Your order sucessfully saved");
                            }

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderDetails> call, Throwable t) {

                // When the device is offline, the request is not retried and the placed-on label
                // keeps its layout text.
                if(orderStatusAttempts<3) {
                    if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), "No Network Connection!", 1).show();
                    } else {
                        fetchOrderStatus();
                    }
                }
                else {
                    try {
                        // Wrapped in a try because no loader is shown for this request and it may
                        // not be open.
                        loadingDialog.dismiss();
                    } catch (Exception en) {
                        //leave blank
                    }
                    // Logged under a different fixed code from the rating request, with empty
                    // values where the order id and rating would go.
                    Erroor.Log_error(PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null),
                            "activity_payment_page", call.request().toString() + ", " + String.valueOf(t.getCause()),
                            "A215a", "", "");
                    try {
                        call.cancel();
                    } catch (Exception ex) {
                        //leave blank
                    }
                    Toast.makeText(getApplicationContext(), "Error occur try again latter", 0).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    /**
     * Converts epoch milliseconds to a full weekday, two-digit day, full month name and four-digit
     * year. The fixed Asia/Kolkata zone makes the result the same whatever zone the device uses,
     * and names follow the device's default locale. It returns an empty string if formatting
     * throws.
     */
    private String formatDate(long milliSeconds) {
        String dateFormat="";
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat formatter = new SimpleDateFormat("EEEE, dd MMMM yyyy");
            formatter.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
            calendar.setTimeInMillis(milliSeconds);
            dateFormat = formatter.format(calendar.getTime()).toString();
            return dateFormat;
        } catch (Exception e) {
            return dateFormat;
        }
    }

    /**
     * Uses the same zone as formatDate with a 12-hour clock and a marker, so 14:05 in that zone
     * becomes "02:05 PM" in an English locale. It returns an empty string if formatting throws.
     */
    private String formatTime(long milliSeconds) {
        String dateFormat="";
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a");
            formatter.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
            calendar.setTimeInMillis(milliSeconds);
            dateFormat = formatter.format(calendar.getTime()).toString();
            return dateFormat;
        } catch (Exception e) {
            return dateFormat;
        }
    }

    /**
     * Every call creates a new dialog and rebinds the shared view fields, so the listeners always
     * act on the latest instance. Here ratingSource becomes "main", so both a successful rating
     * and the cancel icon end at navigateToHome.
     */
    void showRatingDialog() {
        ratingDialog = new Dialog(PaymentPageActivity.this);
        ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ratingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ratingDialog.setContentView(R.layout.thanyou_ratting_screen);
        cancelImage = ratingDialog.findViewById(R.id.cancel1);
        rocksImage = ratingDialog.findViewById(R.id.rocks);
        goodImage = ratingDialog.findViewById(R.id.good);
        mehImage = ratingDialog.findViewById(R.id.meh);
        rocksText = ratingDialog.findViewById(R.id.rocks_text);
        goodText = ratingDialog.findViewById(R.id.good_text);
        mehText = ratingDialog.findViewById(R.id.meh_text);
        ratingDialog.setCancelable(false);
        rocksImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rocksText.setTypeface(null, Typeface.BOLD);
                rating = "1";
                if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                } else {
                    submitRating();
                }
            }
        });

        goodImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goodText.setTypeface(null, Typeface.BOLD);
                rating = "2";
                if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                } else {
                    submitRating();
                }
            }
        });

        mehImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mehText.setTypeface(null, Typeface.BOLD);
                rating = "3";
                if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                } else {
                    submitRating();
                }
            }
        });
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // navigateToHome finishes the activity first, and the dialog is dismissed
                // afterwards.
                navigateToHome();
                ratingDialog.dismiss();
            }
        });
        ratingSource = "main";

        ratingDialog.show();
    }

    private void showCovidDialog() {
        covidDialog = new Dialog(PaymentPageActivity.this);
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        Point size = new Point();
        disp.getSize(size);
        // Takes the display width in pixels and subtracts a fixed 50, e.g. a 1080-pixel display
        // gives a 1030-pixel-wide dialog.
        int width = size.x - 50;

        covidDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        covidDialog.setContentView(R.layout.covid);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The window's current attributes are copied first, so only width, height and gravity
        // change and the other window settings are kept.
        lp.copyFrom(covidDialog.getWindow().getAttributes());

        lp.width = width;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        covidDialog.getWindow().setAttributes(lp);
        covidDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Unlike the rating dialog, this one can also be closed with back or an outside touch, as
        // well as with its close icon.
        covidDialog.setCancelable(true);
        ImageView closeButton = covidDialog.findViewById(R.id.cancel);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                covidDialog.dismiss();
            }
        });

        covidDialog.show();
    }
}
