/*
 * Shows the review step of an order: the cart items or the prescription and voice files, the
 * delivery address, the estimated delivery and a terms link, with a confirm button. Each onResume
 * calls loadCart, which reads the current cart from the server and fills the views. If that order
 * has no delivery address, loadSavedAddress sends the address kept in preferences and then calls
 * loadCart again. Confirming an order of type "1" runs VerifyServiceLocation, which may show a
 * delivery-charge or unavailable dialog or open CheckoutActivity; other types go through
 * ProceedPayment to PaymentPageActivity. All requests share one loading dialog, the shipping and
 * amount fields, and per-call retry counters.
 */
package tallatra.com.address;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import tallatra.com.R;
import tallatra.com.alert.Alerter;
import tallatra.com.med_v_7_2.App_Update;
import tallatra.com.med_v_7_2.Erroor;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.adapter.PrescriptionAdapter2;
import tallatra.com.adapter.VoiceRecordingAdapter;
import tallatra.com.util.PrefsHelper;
import tallatra.com.medc_13.AppConfig;
import tallatra.com.medc_13.WrapContentListView;
import tallatra.com.orders2.PrescriptionFile;
import tallatra.com.order.model.AudioFile;
import tallatra.com.model.StaticPageInfo;
import tallatra.com.tracking.model.ShippingAddress;
import tallatra.com.model.StaticPageResponse;
import tallatra.com.model.ShippingCharges;
import tallatra.com.model.OrderPaymentResponse;
import tallatra.com.model.OrderDetails2;
import tallatra.com.model2.AddressResponse;
import tallatra.com.model2.CartItem;
import tallatra.com.model2.OrderResponse2;
import tallatra.com.cart.GAUtils;
import tallatra.com.network.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit's enqueue on Android delivers callbacks on the main thread, so every callback below
 * reads and writes these fields and touches views without extra synchronisation.
 */
public class OrderDetailsActivity extends AppCompatActivity {

    /**
     * Root layout used as the anchor for most snackbars in this screen.
     */
    private RelativeLayout mLayout;
    private TextView t_c;
    /**
     * Rebuilt on every successful cart load of order type 1 and set on lv, so it always wraps the
     * latest cartItems list.
     */
    private Delivery_listItemadapter adapter;
    /**
     * Filled from the first order in the cart response and copied straight into Delivery_day and
     * Delivery_date_time.
     */
    private String Deliveryday, DeliveryTime;
    /**
     * lv lists cart items, prescription_listview lists prescription images and voicelist lists
     * voice files; each wraps its content height.
     */
    private WrapContentListView lv, deliveryDateTime,prescription_listview,voicelist;
    /**
     * Starts as the "OrderId" extra and is overwritten by the id of the first order on every cart
     * load; the address, payment and checkout calls all send this value.
     */
    private String OrderId = "";
    private Button confirmOrder;
    private TextView Office, streetname, doornoaddline,Delivery_day,Delivery_date_time;
    private LinearLayout addaddress_layout,deliver_items_foo_layout,viewitemlay;
    private RelativeLayout address_layout;
    private TextView Delivery_name_addline1;
    private CardView delivery_address;
    private TextView total_Price,view_items,total_Price_const,countQty,Deliveryday_of;
    private RelativeLayout current_pricelay,current_pricelay_const;
    /**
     * Replaced with a fresh list at the start of each loadCart and then with the response's order
     * list; only element 0 is ever read.
     */
    private List<OrderDetails2> orderlst = new ArrayList<>();
    private ShippingAddress address = new ShippingAddress();
    /**
     * Reset to an empty object by loadCart and then set from the response; a null value there is
     * what triggers loadSavedAddress.
     */
    private ShippingAddress deliveryAddress=new ShippingAddress();

    /**
     * Created anew each time the service check reports the pincode as not served.
     */
    private Dialog locationUnavailDialog;

    /**
     * Held so that loadSavedAddress can read most address preferences through the activity itself.
     */
    private final Context context = this;
    /**
     * Created anew each time the service check reports a delivery cost above zero.
     */
    private Dialog delChargeDialog;

    private String MnId = "";

    private TextView noaddress_available;
    /**
     * One dialog shared by every request in this screen, shown when a request starts and dismissed
     * in its callbacks; loadSavedAddress also makes it non-cancelable for the rest of the
     * activity's life.
     */
    private Dialog loading_dialog;
    /**
     * Card that asks for an address; whether it is visible is what the confirm button checks to
     * decide that no address is set.
     */
    private CardView add_Delivery_address;
    /**
     * Taken from getOrderID() of the first order and forwarded to both the payment page and
     * checkout.
     */
    private String orderBuyerId="";
    private int addresstip=0;
    /**
     * Compared as a string against "1", "2" and "3"; "1" sends confirm through the
     * service-location check, any other value goes straight to payment.
     */
    private String OrderType="1";

    /**
     * Shipping fields come from the order's delivery address, the saved address or the intent, and
     * amounts stay as the strings the server sent so they can be forwarded as extras unchanged.
     * Addreses_display is always built as "area, city-pincode"; useNOTE defaults to "0".
     */
    private String shipping_type = "",shippingName="",edittext_address="",shippingAddress1="",shippingArea="",
    shippingCity="",shippingPincode="",shippingLatitude="",shippingLongitude="",shippingState="",fullAddString="",Addreses_display="",MNCashMsg="",useMNCash="",Ot_price_data2="",tot_price="",
            del_cost="",orderamount="",useNOTE="0",cpnValue="";
    /**
     * Same list as orderlst after a successful load; element 0 supplies cart items, prescription
     * images and voice files.
     */
    private List<OrderDetails2> orderInfo=new ArrayList<>();
    private List<CartItem> cartItems=new ArrayList<>();
    /**
     * Assigned from the first order when it carries prescription images; a null list hides the
     * prescription list view.
     */
    private List<PrescriptionFile> prescriptionFiles=new ArrayList<>();
    private List<AudioFile> audiofiles=new ArrayList<>();

    /**
     * Terms pages returned by the CMS call; only the first entry's terms value is used.
     */
    private List<StaticPageInfo> TsCons;
    /**
     * Both parsed from the service-location response and read by showDialog to build the charge
     * and free-delivery texts.
     */
    private double travel_Cost,min_cart_value;
    /**
     * Created once in onCreate and used for the cart, address, payment, terms and service-location
     * calls.
     */
    TallaTraApi orderApi;
    /**
     * Numeric order type parsed from the cart response; it keeps its previous value (0 at first,
     * matching no branch) when the server sends an empty string.
     */
    int Order_type;
    String termsCons="";
    /**
     * Parsed from orderamount during the service check; showDialog subtracts it from
     * min_cart_value.
     */
    private double total_Cart_Value=0.0;
    /**
     * Server message for an unserved pincode, rendered as HTML in the location-unavailable dialog.
     */
    private String message="";
    private String service_message="";
    /**
     * "0" until the congratulations banner is first shown, then "1", so reloads on later resumes
     * do not show it again.
     */
    private String congt="0";
    /**
     * Each counter is raised before its request, and gettingcart and savedadress go back to 0
     * whenever a response arrives; the failure handlers retry while the counter is below 3.
     */
    private int paymentAttempts=0,gettingcart=0,savedadress=0;
    /**
     * Becomes true once any loaded cart item needs a prescription and stays true for the rest of
     * the activity's life.
     */
    Boolean pres_flag=false;

    /**
     * Only sets up views, listeners, the API client and the loading dialog; no request starts
     * here, because onResume, which always follows onCreate, performs the first cart load.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_address_datetime);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Order Details");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);

        // Errors from the action bar set-up are swallowed, so the screen still opens without the
        // up button.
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

        orderApi = RetrofitClients.getClient_user().create(TallaTraApi.class);
        // Reports this screen as a screen view through GAUtils every time the activity is created.
        GAUtils.sendScreenView(this, "Order Details");
        loading_dialog = new Dialog(this);
        // Feature id 1 is the value of Window.FEATURE_NO_TITLE, so the spinner dialog has no title
        // bar and, with the transparent background below, shows only its layout.
        loading_dialog.requestWindowFeature(1);
        loading_dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        loading_dialog.setContentView(R.layout.loading_white);

        // OrderId and orderType are read whenever any extra exists, while the three address
        // strings only replace their empty defaults when present, so the address card can show
        // them before the server responds.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            OrderId = getIntent().getStringExtra("OrderId");
            OrderType = getIntent().getStringExtra("orderType");
            if (getIntent().getStringExtra("shippingName")!=null) {
                shippingName = getIntent().getStringExtra("shippingName");
            }
            if (getIntent().getStringExtra("Current_Address")!=null) {
                shippingAddress1= getIntent().getStringExtra("Current_Address");
            }
            if (getIntent().getStringExtra("updated_address")!=null) {
                Addreses_display = getIntent().getStringExtra("updated_address");
            }
        }
        mLayout = (RelativeLayout) findViewById(R.id.mLayout);
        noaddress_available = (TextView) findViewById(R.id.noadress);
        t_c = (TextView) findViewById(R.id.t_c);

        Office = (TextView) findViewById(R.id.office);
        Delivery_name_addline1 = (TextView) findViewById(R.id.delivery_name_addline1);
        doornoaddline = (TextView) findViewById(R.id.delivery_doorno_addline2);
        streetname = (TextView) findViewById(R.id.delivery_streetname_addline3);
        address_layout = (RelativeLayout) findViewById(R.id.address_change);
         confirmOrder = (Button) findViewById(R.id.confirm_order);
        deliveryDateTime = (WrapContentListView) findViewById(R.id.delivery_date_time_list);
        add_Delivery_address = (CardView) findViewById(R.id.add_delivery_address_lay);
        delivery_address = (CardView) findViewById(R.id.delivery_address_lay);
        addaddress_layout = (LinearLayout) findViewById(R.id.view_item_lay);
        viewitemlay =  (LinearLayout) findViewById(R.id.whole_addr_lay);

        Delivery_day = (TextView) findViewById(R.id.delivery_day);
        Delivery_date_time = (TextView) findViewById(R.id.delivery_datetime);
        view_items = (TextView) findViewById(R.id.view_items_your);
        lv = (WrapContentListView) findViewById(R.id.list_item);
        deliver_items_foo_layout = (LinearLayout) findViewById(R.id.cart_foo_lay);
        total_Price = (TextView) findViewById(R.id.total);
        total_Price_const = (TextView) findViewById(R.id.total_const);
        countQty = (TextView) findViewById(R.id.countqty);
        prescription_listview = (WrapContentListView)  findViewById(R.id.order_details_listview_prescription_image);
        voicelist = (WrapContentListView)  findViewById(R.id.order_details_listview_voice);
        current_pricelay = (RelativeLayout) findViewById(R.id.price_lay);
        Deliveryday_of = (TextView)findViewById(R.id.delivery_dayof);
        current_pricelay_const = (RelativeLayout) findViewById(R.id.price_lay_const);
        // The terms sentence is joined with an HTML font tag so that only "T&C" is coloured when
        // Html.fromHtml renders it.
        String htmlTerms="*By Confirming the Order, you are accepting our ";
        String HtmlLink= "<font color='#189ea3'>T&C</font>";
        t_c.setText(Html.fromHtml(htmlTerms + HtmlLink));
        shippingArea = "";
        // Read once here; every request method reads the same preference again rather than using
        // this field.
        MnId = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null);
        fullAddString = "";
        // Opens AddAddressActivity in add mode ("addnewvalue" = "1") with the order and the
        // current coordinates; it is started without a result, so any new address appears only
        // through the cart reload in onResume.
        viewitemlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addresstip = 1;
                GAUtils.sendEvent(getApplicationContext(),"Choose Address" ,"Click","");
                Intent intent = new Intent(OrderDetailsActivity.this, AddAddressActivity.class);
                intent.putExtra("addnewvalue", "1");
                intent.putExtra("OrderId", OrderId);
                intent.putExtra("orderType", OrderType);
                intent.putExtra("orderAmount", orderamount);
                intent.putExtra("shippingLatitude", shippingLatitude);
                intent.putExtra("shippingLongitude", shippingLongitude);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
            }
        });

        // Opens AddAddressActivity to edit the displayed address, prefilled from the shipping
        // fields; city and pincode go under the keys "shippingCity_1" and "shippingPincode_1".
        address_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GAUtils.sendEvent(getApplicationContext(), "Address Change", "Click", "");
                // The congratulations banner is hidden first so that it does not remain on screen
                // over the next activity.
                try {
                    Alerter.create(OrderDetailsActivity.this).hide();
                } catch (Exception e) {
                }
                Intent edit =
                        new Intent(OrderDetailsActivity.this,AddAddressActivity.class);
                edit.putExtra("OrderId", OrderId);
                edit.putExtra("shippingType", shipping_type);
                edit.putExtra("Addreses_full", fullAddString);
                edit.putExtra("shippingName", shippingName);
                edit.putExtra("shippingAddress1", shippingAddress1);
                edit.putExtra("shippingArea", shippingArea);
                edit.putExtra("shippingCity_1", shippingCity);
                edit.putExtra("shippingPincode_1", shippingPincode);
                edit.putExtra("shippingLatitude", shippingLatitude);
                edit.putExtra("shippingLongitude", shippingLongitude);
                edit.putExtra("shippingState", shippingState);
                edit.putExtra("orderAmount",orderamount);
                edit.putExtra("orderType", OrderType);
                startActivity(edit);
                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
            }
        });

        // Confirm checks that an address is shown, then that the device is online, before any
        // request is made.
        confirmOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A visible add-address card means no delivery address has been loaded yet, so
                // nothing is sent.
                if (add_Delivery_address.getVisibility() == View.VISIBLE) {
                    Toast.makeText(OrderDetailsActivity.this, "Please add delivery address. ", Toast.LENGTH_SHORT).show();
                } else {
                    // address starts as an empty ShippingAddress and is only replaced in
                    // loadSavedAddress. The else branch is reached only when that call stores a
                    // null address.
                    if (address != null) {
                        // Product orders ("1") must pass the pincode service check first;
                        // prescription and voice orders skip it and go straight to payment.
                        if(OrderType.equals("1")){
                            overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                            if (NetworkUtils.isInternetConnected(getApplicationContext())) {
                                VerifyServiceLocation();
                                GAUtils.sendEvent(getApplicationContext(),"Confirm Order" ,"Click","Product Order");
                            } else {
                                Snackbar.make(mLayout, "No Network Connection!", Snackbar.LENGTH_SHORT).show();
                            }

                        }else{
                            // Same connectivity guard as the product branch; the analytics event
                            // is only sent when the payment call has actually started.
                            if (NetworkUtils.isInternetConnected(getApplicationContext())) {
                                ProceedPayment();
                                GAUtils.sendEvent(getApplicationContext(),"Confirm Order" ,"Click","Prescription/Voice Order");
                        } else {
                            Snackbar.make(mLayout, "No Network Connection!", Snackbar.LENGTH_SHORT).show();
                        }
                        }

                    } else {
                        Snackbar.make(mLayout, "Please update your delivery address.", Snackbar.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Opening the terms needs the network, since the link target is fetched from the CMS
        // endpoint each time.
        t_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The offline toast uses its own view with the toast_design background; the
                // else-if below repeats the connectivity test and loads the terms.
                if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            "No Network Connection!", Toast.LENGTH_LONG);
                    View view1 = toast.getView();
                    view1.setBackgroundResource(R.drawable.toast_design);
                    toast.setView(view1);
                    toast.show();
                } else if (NetworkUtils.isInternetConnected(getApplicationContext())) {
                    loadTerms();
                }
            }
        });
    }

    /**
     * Switches from the add-address card to the filled address card; shipping_type comes from
     * preferences, defaulting to "Home", which loadCart updates just before calling this.
     */
    public void setAddress() {
        add_Delivery_address.setVisibility(View.GONE);
        delivery_address.setVisibility(View.VISIBLE);
        shipping_type =
                PrefsHelper.readString(this, PrefsHelper.SHIPPINGTYPE, "Home");
        Office.setText(shipping_type);
        Delivery_name_addline1.setText(shippingName);
        doornoaddline.setText(shippingAddress1);
        streetname.setText(Addreses_display);
    }
    /**
     * Every menu item reports itself handled; only the home (up) item causes an action, which is
     * the same back handling as the toolbar icon.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
    /**
     * Fetches the current cart for the buyer and OrderType; the success path fills the item,
     * prescription or voice lists, totals, delivery estimate and address, and chains into
     * loadSavedAddress when the order has no address.
     */
    private void loadCart() {
        try {
            loading_dialog.show();
        }
        catch (Exception e){
        }
        // Trace: the first call makes gettingcart 1, and failures retry at 2 and 3; the third
        // failure finds 3 not below 3 and logs, so at most three requests go out in a row.
        gettingcart=gettingcart+1;
        // Clearing these first means a failed parse below leaves empty values rather than those of
        // an earlier load.
        orderlst = new ArrayList<>();
        deliveryAddress=new ShippingAddress();
        final String buyer_id = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, "");
        // App_Update is constructed before its static MN_Da is read, and that value is sent as the
        // app version argument.
        new App_Update();
        String mobileVersion=App_Update.MN_Da;
        Call<OrderResponse2> cartListCall
                = orderApi.current_cart_info(buyer_id,OrderType,mobileVersion);
        cartListCall.enqueue(new Callback<OrderResponse2>() {
            @Override
            public void onResponse(Call<OrderResponse2> call, Response<OrderResponse2> response) {
                // Any response, even an error one, resets the retry counter so the next failure
                // sequence starts from zero.
                gettingcart=0;
                if (response != null) {
                    // A 403 response skips all parsing and only dismisses the loading dialog.
                    if(!(response.code() == 403)) {
                    OrderResponse2 orderResponse = response.body();
                    // Status "1" marks success; a body with any other status is handled like an
                    // empty one and only closes the dialog.
                    if (orderResponse != null && orderResponse.getStatus().equals("1")) {
                        addaddress_layout.setVisibility(View.VISIBLE);
                        orderlst = orderResponse.getOrderInfo();
                        if(orderResponse.getShipMessage()!=null) {
                            service_message = orderResponse.getShipMessage();
                            if (service_message!= null&&!service_message.equals("")) {
                                // The banner shows the server's non-empty shipping message once
                                // per activity; congt stops it on later reloads.
                                if(congt.equals("0")) {
                                    showCongratsAlert();
                                }
                            }
                        }
                        if(orderResponse.getMnCashMsg() != null){
                            MNCashMsg = orderResponse.getMnCashMsg();
                            }
                            if(orderResponse.getUseMnCash() != null){
                            useMNCash = orderResponse.getUseMnCash();
                            }
                            // The order's coupon code is stored in preferences so that other
                            // screens can read it; write errors are ignored.
                            if(orderResponse.getOrderCouponCode()!=null){
                                try {
                                    PrefsHelper.writeString(getApplicationContext(), PrefsHelper.Coupon_code, orderResponse.getOrderCouponCode());
                                }
                                catch (Exception e){
                                }
                            }
                        // Only the first order in the list drives the screen; an empty list leaves
                        // all views as they were.
                        if ((orderlst != null) && (orderlst.size() > 0)) {
                            try {
                                OrderId = orderlst.get(0).getId();
                                orderInfo = orderResponse.getOrderInfo();
                                cartItems = orderInfo.get(0).getCartItems();
                                // An empty type string leaves Order_type unchanged, and a
                                // non-numeric one throws into the outer catch, which skips the
                                // rest of the update.
                                if (!orderInfo.get(0).getOrderType().equals("")) {
                                    Order_type = Integer.parseInt(orderInfo.get(0).getOrderType());
                                }
                                // Product order: a single item shows price_lay, while zero or
                                // several items show price_lay_const instead.
                                if (Order_type == 1) {
                                    if(cartItems != null && cartItems.size()==1){
                                        current_pricelay.setVisibility(View.VISIBLE);
                                        current_pricelay_const.setVisibility(View.GONE);
                                    }
                                    else{
                                        current_pricelay.setVisibility(View.GONE);
                                        current_pricelay_const.setVisibility(View.VISIBLE);
                                    }
                                    if (cartItems != null) {
                                        adapter = new Delivery_listItemadapter(getApplicationContext(), cartItems);
                                        lv.setAdapter(adapter);
                                        deliver_items_foo_layout.setVisibility(View.VISIBLE);
                                    } else {
                                        deliver_items_foo_layout.setVisibility(View.GONE);
                                    }
                                    // Example: an order amount of "250.5" is shown as "250.50" in
                                    // the total and " 250.50" in the constant total; String.format
                                    // uses the default locale here.
                                    if (orderInfo.get(0).getOrderAmount() != null) {
                                        double totPrice = Double.parseDouble(orderInfo.get(0).getOrderAmount());
                                        total_Price.setText(String.format("%.2f", totPrice));
                                        total_Price_const.setText( " "+String.format("%.2f", totPrice));
                                    }

                                    // Any single item with prescription flag "1" is enough to turn
                                    // on prescription display.
                                    if(cartItems!=null){
                                        for (int j = 0; j<cartItems.size(); j++){
                                            if(cartItems.get(j).getItemPrescriptionRequired().equals("1")){
                                                pres_flag=true;
                                            }
                                        }
                                    }


                                    // Runs 500 ms later on the main thread and reads orderInfo
                                    // when it runs, so a reload that completes before then
                                    // supplies the images instead.
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            if(pres_flag){
                                                prescriptionFiles = orderInfo.get(0).getPrescriptionImages();
                                                if (prescriptionFiles != null) {
                                                    prescription_listview.setVisibility(View.VISIBLE);
                                                    prescription_listview.setAdapter(new PrescriptionAdapter2(getApplicationContext(), prescriptionFiles));

                                                } else {
                                                    prescription_listview.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    },500);

                                }
                                 else if(Order_type == 2){
                                     // Prescription order: no price rows; images and voice files
                                     // are both listed when present, and missing voice files also
                                     // hide the item footer.
                                     current_pricelay.setVisibility(View.GONE);
                                    current_pricelay_const.setVisibility(View.GONE);
                                    deliver_items_foo_layout.setVisibility(View.VISIBLE);
                                    prescriptionFiles = orderInfo.get(0).getPrescriptionImages();
                                    if (prescriptionFiles != null) {
                                        prescription_listview.setVisibility(View.VISIBLE);
                                        prescription_listview.setAdapter(new PrescriptionAdapter2(getApplicationContext(), prescriptionFiles));

                                    } else {
                                        prescription_listview.setVisibility(View.GONE);
                                    }
                                    audiofiles = orderInfo.get(0).getVoiceFiles();
                                    if (audiofiles != null) {
                                        voicelist.setAdapter(new VoiceRecordingAdapter(getApplicationContext(), audiofiles));
                                        voicelist.setVisibility(View.VISIBLE);
                                    } else {
                                        voicelist.setVisibility(View.GONE);
                                        deliver_items_foo_layout.setVisibility(View.GONE);
                                    }
                                }
                                 else if(Order_type == 3){
                                    // Voice order: only voice files are listed; the footer is
                                    // hidden when there are none.
                                    current_pricelay.setVisibility(View.GONE);
                                    current_pricelay_const.setVisibility(View.GONE);
                                    deliver_items_foo_layout.setVisibility(View.VISIBLE);
                                    audiofiles = orderInfo.get(0).getVoiceFiles();
                                    if (audiofiles != null) {
                                        voicelist.setAdapter(new VoiceRecordingAdapter(getApplicationContext(), audiofiles));
                                        voicelist.setVisibility(View.VISIBLE);
                                    } else {
                                        voicelist.setVisibility(View.GONE);
                                        deliver_items_foo_layout.setVisibility(View.GONE);
                                    }
                                }
                                // Each value becomes a string through "" + value, and a null
                                // leaves the previous string, so checkout and payment receive the
                                // latest non-null value from the server.
                                if (orderlst.get(0).getOrderAmount() != null) {
                                    orderamount = "" + orderlst.get(0).getOrderAmount();
                                }
                                if (orderlst.get(0).getOrderID() != null) {
                                    orderBuyerId = "" + orderlst.get(0).getOrderID();
                                }
                                if (orderlst.get(0).getOrderTotalAmount() != null) {
                                    tot_price = "" + orderlst.get(0).getOrderTotalAmount();
                                }
                                if (orderlst.get(0).getOrderDeliveryCost() != null) {
                                    del_cost = "" + orderlst.get(0).getOrderDeliveryCost();
                                }
                                if (orderlst.get(0).getOrderMNCashAmount() != null) {
                                    useNOTE = "" + orderlst.get(0).getOrderMNCashAmount();
                                }

                                if (orderlst.get(0).getOrderCouponDiscount() != null) {
                                cpnValue = "" + orderlst.get(0).getOrderCouponDiscount();
                                }

                                // Day and time texts are copied verbatim from the order when
                                // present.
                                if (orderlst.get(0).getDeliveryDay() != null) {
                                    Deliveryday = orderlst.get(0).getDeliveryDay();
                                    Delivery_day.setText(Deliveryday);
                                }
                                // Example: "1" shows "within 24 hours", "3" shows "3 - 5 business
                                // days", "0" or a negative number hides the line, a non-number is
                                // caught and hides it, and an empty string leaves it unchanged.
                                if (orderlst.get(0).getOrderDeliveryDays() != null) {
                                    try {
                                        if (!orderlst.get(0).getOrderDeliveryDays().equals("")) {
                                            int days =
                                                    Integer.parseInt(orderlst.get(0).getOrderDeliveryDays());
                                            if(days>0){
                                                if(days==1){
                                                    Deliveryday_of.setVisibility(View.VISIBLE);
                                                    Deliveryday_of.setText("Estimated delivery : within 24 hours.");
                                                }else {
                                                    Deliveryday_of.setVisibility(View.VISIBLE);
                                                    Deliveryday_of.setText("Estimated delivery : " + days + " - " + (days + 2) + " business days.");
                                                }
                                            }
                                            else{
                                                Deliveryday_of.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                    catch (Exception e){
                                        Deliveryday_of.setVisibility(View.GONE);
                                    }
                                }
                                if (orderlst.get(0).getDeliveryTime() != null) {
                                    DeliveryTime = orderlst.get(0).getDeliveryTime();
                                    Delivery_date_time.setText(DeliveryTime);

                                }
                                // The label follows OrderType from the intent rather than
                                // Order_type from the response; type "2" says "View & Listen" only
                                // when voice files are present and non-empty.
                                if (OrderType.equals("1")) {
                                    view_items.setText("View your items");
                                } else if (OrderType.equals("2")) {
                                    if (audiofiles != null) {
                                        if (audiofiles.size() > 0) {
                                            view_items.setText("View & Listen your prescription");
                                        } else {
                                            view_items.setText("View your prescription");
                                        }
                                    }else{
                                        view_items.setText("View your prescription");
                                    }
                                } else if (OrderType.equals("3")) {
                                    view_items.setText("Listen your prescription");
                                }else {
                                    view_items.setText("View your items");
                                }
                                // A missing address on the order starts loadSavedAddress, which
                                // posts the saved address and then calls loadCart again, so this
                                // branch repeats until the server returns an address or the
                                // address call fails.
                                deliveryAddress = orderResponse.getOrderInfo().get(0).getDeliveryAddress();
                                if (deliveryAddress == null) {
                                    if (NetworkUtils
                                            .isInternetConnected(getApplicationContext())) {
                                        loadSavedAddress();
                                    } else {
                                        Snackbar.make(mLayout, "No Network Connection!", Snackbar.LENGTH_SHORT).show();
                                    }
                                } else {
                                    try {
                                        // The shipping type is saved to preferences before
                                        // setAddress runs, because setAddress reads the type from
                                        // there.
                                        if (orderResponse.getOrderInfo().get(0).getDeliveryAddress().getShippingType() != null) {
                                            PrefsHelper.writeString(getApplicationContext(), PrefsHelper.SHIPPINGTYPE, orderResponse.getOrderInfo().get(0).getDeliveryAddress().getShippingType());
                                        }
                                            shippingName = orderResponse.getOrderInfo().get(0).getDeliveryAddress().getShippingName();
                                        shippingAddress1 = orderResponse.getOrderInfo().get(0).getDeliveryAddress().getShippingAddress1();
                                        shippingArea = orderResponse.getOrderInfo().get(0).getDeliveryAddress().getShippingArea();
                                        shippingCity = orderResponse.getOrderInfo().get(0).getDeliveryAddress().getShippingCity();
                                        shippingPincode = orderResponse.getOrderInfo().get(0).getDeliveryAddress().getShippingPincode();
                                        shippingLatitude = orderResponse.getOrderInfo().get(0).getDeliveryAddress().getShippingLatitude();
                                        shippingLongitude = orderResponse.getOrderInfo().get(0).getDeliveryAddress().getShippingLongitude();
                                        shippingState = orderResponse.getOrderInfo().get(0).getDeliveryAddress().getShippingState();
                                        // Example: area "Area1", city "City1" and pincode "600001"
                                        // give "Area1, City1-600001".
                                        Addreses_display = shippingArea + ", " + shippingCity + "-" + shippingPincode;
                                            setAddress();
                                    }
                                    catch (Exception e){
                                        // Any error while copying the address shows the
                                        // add-address card, which also makes the confirm button
                                        // refuse to proceed.
                                        add_Delivery_address.setVisibility(View.VISIBLE);
                                        delivery_address.setVisibility(View.GONE);
                                        loading_dialog.dismiss();
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                        // Dismissed after the whole success path, including when loadSavedAddress
                        // has just been started from inside it.
                        try {
                            loading_dialog.dismiss();
                        } catch (Exception e) {
                        }
                    } else {

                        // Reached when the body is null or its status is not "1"; nothing on
                        // screen changes.
                        try {
                            loading_dialog.dismiss();

                        } catch (Exception e) {

                        }
                    }
                }
                    else{
                        try {
                            loading_dialog.dismiss();

                        } catch (Exception e) {

                        }
                    }
            }
            }
            @Override
            public void onFailure(Call<OrderResponse2> call, Throwable t) {
                // retry up to three times before logging the failure
                if (gettingcart < 3) {
                    // Offline failures stop retrying and leave the screen as it is.
                    if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                        Toast
                                .makeText(getApplicationContext(),
                                        "No Network Connection!",
                                        Toast.LENGTH_LONG).show();
                        try {
                            loading_dialog.dismiss();
                        } catch (Exception e) {
                        }
                    } else {
                        loadCart();
                    }
                }
                else {
                    // After the final failed attempt the address card is replaced by the
                    // add-address prompt, so confirm stays blocked.
                    add_Delivery_address.setVisibility(View.VISIBLE);
                    delivery_address.setVisibility(View.GONE);
                    try {
                        loading_dialog.dismiss();
                    } catch (Exception e) {
                    }
                    String MnID_account =
                            PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null);
                    try {
                        call.cancel();
                    }
                    catch (Exception e){}
                    // Logs the request, the failure cause and the numeric order type under the
                    // code "A194" for this buyer.
                    Erroor.Log_error(MnID_account, "Address_page", call.request().toString()+", "+t.getCause(), "A194", "", Order_type+" Order type");

                }
            }
        });
    }

    /**
     * Registers the order for payment with the fixed arguments below; on status "1" it opens
     * PaymentPageActivity and closes this screen, and any other status only dismisses the loading
     * dialog.
     */
    public void ProceedPayment(){
        loading_dialog.show();
        // Price "0", mode "COD" and the "0" flag are sent unchanged on every attempt.
        String price_now="0";
        String pay_mode="COD";
        // Raised before each request; see the failure handler for how the count limits retries.
        paymentAttempts=paymentAttempts+1;
         final String mnID = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, "");
         new App_Update();
        String mobileVersion=App_Update.MN_Da;
         Call<OrderPaymentResponse> paymentCall = orderApi.proceed_payment(mnID, OrderId, price_now,"",pay_mode,"0",mobileVersion);
        paymentCall.enqueue(new Callback<OrderPaymentResponse>() {
            @Override
            public void onResponse(Call<OrderPaymentResponse> call, Response<OrderPaymentResponse> response) {
                if (response != null) {
                    // A 403 gets a contact-admin toast; other non-success responses close the
                    // dialog silently.
                    if(!(response.code() == 403)) {
                        OrderPaymentResponse updateResult = response.body();
                        if (updateResult != null) {
                            if (updateResult.getStatus().equals("1")) {
                                try {
                                    loading_dialog.dismiss();
                                } catch (Exception e) {

                                }
                                // The payment page gets the buyer order id, the order id and
                                // OrderType as they stand after the latest cart load.
                                Intent PPA = new Intent(getApplicationContext(), PaymentPageActivity.class);
                                PPA.putExtra("orderBuyerId", orderBuyerId);
                                PPA.putExtra("order_id", OrderId);
                                PPA.putExtra("OrderType", OrderType);
                                startActivity(PPA);
                                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                                // Finishing removes this screen from the back stack, so back from
                                // the payment page does not return here.
                                finish();
                            } else {
                                try {
                                 loading_dialog.dismiss();
                                }
                                catch (Exception e){
                                }
                            }
                        } else {
                            try {
                                loading_dialog.dismiss();
                            } catch (Exception e) {

                            }
                        }
                    }
                    else{
                        try {
                            loading_dialog.dismiss();
                        } catch (Exception e) {

                        }
                        Toast.makeText(OrderDetailsActivity.this, "Error occur please contact Admin", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderPaymentResponse> call, Throwable t) {
                // Unlike gettingcart, the paymentAttempts counter is never reset. The first and
                // second failures retry, and the third logs and shows a toast. A confirm tap after
                // that runs a fourth attempt, and if it fails it goes straight to the log.
                if (paymentAttempts < 3) {
                    // Offline failures show a toast and do not retry, even if attempts remain.
                    if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                        Toast
                                .makeText(getApplicationContext(),
                                        "No Network Connection!",
                                        Toast.LENGTH_LONG).show();
                        try {
                            loading_dialog.dismiss();
                        } catch (Exception e) {
                        }
                    } else {
                        ProceedPayment();
                    }
                }
                else {
                    try {
                        loading_dialog.dismiss();
                    } catch (Exception e) {
                    }
                    // Logs the request, the failure cause and the order id under "A194" before
                    // telling the user to try later.
                    Erroor.Log_error(PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null), "Addresspage", call.request().toString()+", "+t.getCause(), "A194", "", OrderId+" Order id");
                    try {
                        call.cancel();
                    }
                    catch (Exception e){}
                    Toast.makeText(getApplicationContext(), "Error occur try after some times", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Fetches the CMS page and opens the first entry's terms value in WebViewActivity as its "url"
     * extra, titled "Terms & Conditions".
     */
    private void loadTerms() {
        try {
            loading_dialog.show();
        }
        catch (Exception e){
        }
        Call<StaticPageResponse> termsCall = orderApi.cms_page();
        termsCall.enqueue(new Callback<StaticPageResponse>() {
            @Override
            public void onResponse(Call<StaticPageResponse> call, Response<StaticPageResponse> response) {
                if (response != null) {
                    // A 403 only dismisses the loading dialog; a null body leaves it showing.
                    if(!(response.code() == 403)) {
                    StaticPageResponse updateResult = response.body();
                    if (updateResult != null) {
                        // The dialog is dismissed as soon as the status is "1", before the page
                        // data is checked.
                        if (updateResult.getStatus().equals("1")) {
                            try {
                                loading_dialog.dismiss();
                            } catch (Exception e) {
                            }   if (updateResult.getResData()!=null) {
                            // An empty page list makes get(0) throw, which the catch turns into a
                            // "try again" toast.
                            try {
                                TsCons = updateResult.getResData();
                                if (TsCons != null) {
                                     // The terms value is also sent as the label of the analytics
                                     // event.
                                     termsCons = TsCons.get(0).getTermsConditions();
                                    GAUtils.sendEvent(getApplicationContext(),
                                            "Terms & Conditions" ,"Click",termsCons);
                                    Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                                    intent.putExtra("url",termsCons);
                                    intent.putExtra("title","Terms & Conditions");
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                                }
                            }
                            catch (Exception e){
                                loading_dialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Please tyr again! ", Toast.LENGTH_SHORT).show();
                            }
                        }
                            else {
                                // Reached when the status is "1" but no page data came back.
                                loading_dialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Please tyr again! ", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Any status other than "1" gives the same retry toast.
                            loading_dialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Please tyr again! ", Toast.LENGTH_SHORT).show();
                        }
                    }
                    }
                    else{
                        try {
                            loading_dialog.dismiss();
                        } catch (Exception e) {

                        }
                    }
                }
            }

            // Unlike the cart, address and payment calls, a failed terms request is neither
            // retried nor logged; only the dialog closes.
            @Override
            public void onFailure(Call<StaticPageResponse> call, Throwable t) {
                try {
                    loading_dialog.dismiss();
                }
                catch (Exception e){
                }
                try {
                    call.cancel();
                }
                catch (Exception e){}


            }
        });

        }

    /**
     * Back hides any banner, lets the system finish the activity, then plays the left-to-right
     * slide instead of the default transition.
     */
    @Override
    public void onBackPressed() {
        try {
            Alerter.create(this).hide();
        }
        catch (Exception e){
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
    }

    /**
     * Sends the address saved in preferences to the server for this order; on status "1" it copies
     * the returned address into the shipping fields, shows it and reloads the cart, which then
     * finds an address on the order.
     */
    private void loadSavedAddress() {
        // Same retry count as the cart: three requests at most in a row, reset on any response.
        savedadress=savedadress+1;

        // Home_phone and Phone_No_now below read the same preference; Home_phone is kept to
        // compare against "no".
        String Home_phone =
                PrefsHelper.readString(getApplicationContext(), PrefsHelper.HOME_PHONE, "");
        String shipType =
                PrefsHelper.readString(this, PrefsHelper.SHIPPINGTYPE, "");
        String homeName =
                PrefsHelper.readString(context, PrefsHelper.HOME_Name, "");
        String homeAddress =
                PrefsHelper.readString(context, PrefsHelper.HOME_ADDR, "");
        String homeArea =
                PrefsHelper.readString(context, PrefsHelper.HOME_AREA, "");
        String homeCity =
                PrefsHelper.readString(context, PrefsHelper.HOME_CITY, "");
        String homeState =
                PrefsHelper.readString(context, PrefsHelper.HOME_STATE, "");
        String homeCountry =
                PrefsHelper.readString(context, PrefsHelper.HOME_COUNTRY, "");
        String homeLatitude =
                PrefsHelper.readString(context, PrefsHelper.HOME_LAT, "");
        String homeLongitude =
                PrefsHelper.readString(context, PrefsHelper.HOME_LONG, "");
        String homePincode =
                PrefsHelper.readString(context, PrefsHelper.HOME_PINCODE, "");
        final String buyer_id = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, "");
        // Making the shared dialog non-cancelable here affects all later requests too, since it is
        // the same instance.
        try {
            loading_dialog.show();
             loading_dialog.setCancelable(false);
        }
        catch (Exception e){

        }
        String Phone_No_now = PrefsHelper.readString(getApplicationContext(), PrefsHelper.HOME_PHONE, "");
       // A saved phone of "no" means the buyer's own phone number from preferences is sent
       // instead.
       if(Home_phone.equals("no")){
           Phone_No_now = PrefsHelper.readString(getApplicationContext(), PrefsHelper.BuyerPhoneNo, "");
        }
        // All saved address parts are sent with the buyer id, OrderId, the shipping type and the
        // app version; missing preferences are sent as empty strings.
        new App_Update();
        String mobileVersion = App_Update.MN_Da;
        Call<AddressResponse> addressCall = orderApi.getAdd_Address(buyer_id, OrderId, shipType, homeName, homeAddress, homeArea,
                homeCity, homeState, homeCountry, homePincode, homeLatitude, homeLongitude, Phone_No_now, mobileVersion);
        addressCall.enqueue(new Callback<AddressResponse>() {

            @Override
            public void onResponse(Call<AddressResponse> call, Response<AddressResponse> response) {
                // Any response resets the counter; only failures advance it.
                savedadress=0;
                if (response != null) {
                    // Every non-success outcome (403, null body, status other than "1", or a parse
                    // error) ends the same way: add-address card shown, address card hidden,
                    // dialog dismissed.
                    if(!(response.code() == 403)) {
                    AddressResponse addResult = response.body();
                    if (addResult != null) {
                        if (addResult.getStatus().equals("1")) {
                           try{
                            // If getAddress() returns null, address is stored as null before the
                            // next line throws, and the catch shows the add-address card.
                            address = addResult.getAddress();
                            // shippingState is not set here, so it keeps whatever the order or
                            // intent gave earlier.
                            shippingName = addResult.getAddress().getShippingName();
                            shippingAddress1 = addResult.getAddress().getShippingAddress1();
                            shippingArea = addResult.getAddress().getShippingArea();
                            shippingCity = addResult.getAddress().getShippingCity();
                            shippingPincode = addResult.getAddress().getShippingPincode();
                            shippingLatitude = addResult.getAddress().getShippingLatitude();
                            shippingLongitude = addResult.getAddress().getShippingLongitude();
                            Addreses_display = shippingArea + ", " + shippingCity + "-" + shippingPincode;
                               setAddress();
                               // Reloading the cart picks up the order's new address and its
                               // totals.
                               if (NetworkUtils.isInternetConnected(getApplicationContext())) {
                                   loadCart();
                               } else {
                                   Snackbar.make(mLayout, "No Network Connection!", Snackbar.LENGTH_SHORT).show();
                               }
                           }
                           catch (Exception e){
                               add_Delivery_address.setVisibility(View.VISIBLE);
                               delivery_address.setVisibility(View.GONE);
                               try {
                                   loading_dialog.dismiss();
                               }
                               catch (Exception ee){

                               }
                           }
                        } else {
                            add_Delivery_address.setVisibility(View.VISIBLE);
                            delivery_address.setVisibility(View.GONE);
                            try {
                                loading_dialog.dismiss();
                            }
                            catch (Exception eee){

                            }

                        }
                    }
                    else{
                        add_Delivery_address.setVisibility(View.VISIBLE);
                        delivery_address.setVisibility(View.GONE);
                        try {
                            loading_dialog.dismiss();
                        }
                        catch (Exception eee){

                        }
                    }
                }
                else {
                        add_Delivery_address.setVisibility(View.VISIBLE);
                        delivery_address.setVisibility(View.GONE);
                        try {
                            loading_dialog.dismiss();
                        }
                        catch (Exception eee){

                        }

                    }
                }           }

            @Override
            public void onFailure(Call<AddressResponse> call, Throwable t) {
                // Offline failures stop the retry chain with a snackbar; otherwise the whole
                // request, including the preference reads, is repeated.
                if (savedadress < 3) {
                    if (NetworkUtils.isInternetConnected(getApplicationContext())) {
                        loadSavedAddress();
                    } else {
                        Snackbar.make(mLayout, "No Network Connection!", Snackbar.LENGTH_SHORT).show();
                        try {
                            loading_dialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                } else {
                    // After the last attempt the add-address card is shown so that confirm stays
                    // blocked.
                    try {
                        add_Delivery_address.setVisibility(View.VISIBLE);
                        delivery_address.setVisibility(View.GONE);
                        loading_dialog.dismiss();
                    }
                    catch (Exception e){

                    }
                    String MnID_account =
                            PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null);
                    try {
                        call.cancel();
                    }
                    catch (Exception e){}
                    // Logged under "A194a", separate from the cart and payment codes, with the
                    // order id attached.
                    Erroor.Log_error(MnID_account, "Addresspage", call.request().toString()+", "+t.getCause(), "A194a", "", OrderId+" Order id");

                }
            }

        });

    }

    /**
     * Binds CartItem rows for product orders: image, prescription marker, quantity, maker text,
     * name and total. It is only built when cartItems is not null, so its methods never check the
     * list.
     */
    public class Delivery_listItemadapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        List<CartItem> listitems;
        Context context;

        /**
         * Keeps the list passed in, so the rows reflect that list, and later changes to it appear
         * only after the list view redraws.
         */
        public Delivery_listItemadapter(Context context, List<CartItem> listitems) {
            this.listitems = listitems;
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        /**
         * Row count is the list size; an empty list shows no rows.
         */
        @Override
        public int getCount() {
            return listitems.size();
        }

        @Override
        public Object getItem(int position) {
            return listitems.get(position);
        }

        /**
         * Returns the index of the first element equal to the item at this position, which is the
         * position itself unless an earlier element is equal to it.
         */
        @Override
        public long getItemId(int position) {
            return listitems.indexOf(getItem(position));
        }

        /**
         * Uses the view holder pattern: a recycled row reuses its tagged holder, so every view is
         * set on each call and no value from an earlier row remains.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The inflater is fetched from the stored context again on every call, replacing the
            // one made in the constructor.
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder;
            if (convertView == null) {
                // Inflated with a null parent, so the root layout parameters of delivery_listitem
                // are not applied from the list.
                convertView = layoutInflater.inflate(R.layout.delivery_listitem, null);
                holder = new ViewHolder();
                holder.product_qty = (TextView) convertView.findViewById(R.id.qty);
                holder.tablet_qty = (TextView) convertView
                        .findViewById(R.id.tabletqty);
                holder.company_name = (TextView) convertView.findViewById(R.id.companyname);
                holder.total = (TextView) convertView.findViewById(R.id.total);
                holder.deliver_Itemimage = (ImageView) convertView.findViewById(R.id.delivery_images);
                holder.otc_Image = (ImageView) convertView.findViewById(R.id.otc_image);
                holder.rxrequired_Img = (ImageView) convertView.findViewById(R.id.rx_required);
                holder.rx_Img = (ImageView) convertView.findViewById(R.id.rx_image);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CartItem listitm = (CartItem) getItem(position);
            // An empty image name falls back to a pack-form icon loaded from AppConfig.IM_Icons
            // plus the form name and ".png"; otherwise the product image comes from
            // AppConfig.IM_PRoduct in the other image view.
            if(listitm.getItemImage().equals("")){
                String formimg=listitm.getItemPackForm();
                if(formimg!=null){
                    // Both image loads are limited to 200 by 200 and given low priority, so list
                    // images yield to other loads.
                    String imgurl=AppConfig.IM_Icons+formimg+".png";
                    Glide.with(getApplicationContext())
                            .load(imgurl).
                            override(200, 200)
                            .priority(Priority.LOW)
                            .fitCenter()
                            .into(holder.deliver_Itemimage);
                } else {
                    // Clearing the drawable stops a recycled row from showing the previous item's
                    // icon.
                    holder.deliver_Itemimage.setImageDrawable(null);
                }
                holder.deliver_Itemimage.setVisibility(View.VISIBLE);
                holder.otc_Image.setVisibility(View.GONE);
            }
            else {
                Glide.with(getApplicationContext())
                        .load(AppConfig.IM_PRoduct + listitm.getItemImage()).
                        override(200, 200)
                        .priority(Priority.LOW)
                        .fitCenter()
                        .into(holder.otc_Image);
                holder.deliver_Itemimage.setVisibility(View.GONE);
                holder.otc_Image.setVisibility(View.VISIBLE);
            }

            // Prescription flag 1 shows rx_Img; rxrequired_Img is set GONE in both branches. A
            // non-numeric flag throws NumberFormatException here.
            if(Integer.parseInt(listitm.getItemPrescriptionRequired()) == 1){
                holder.rxrequired_Img.setVisibility(View.GONE);
                holder.rx_Img.setVisibility(View.VISIBLE);
            }
            else {
                holder.rxrequired_Img.setVisibility(View.GONE);
                holder.rx_Img.setVisibility(View.GONE);
            }
            // The quantity gets a "Qty: " prefix, and the tablet_qty view shows the manufacturer
            // text from getItemMnf().
            holder.product_qty.setText("Qty: "+listitm.getItemQty());
            holder.tablet_qty.setText(listitm.getItemMnf());
            holder.company_name.setText(listitm.getItemName());
            // Example: a total of "99.5" is shown as the R.string.Rs text, a space, then "99.50".
            double plus = Double.parseDouble(listitm.getItemTotalAmount());
            holder.total.setText(getResources().getString(R.string.Rs)+" " +
                    String.format("%.2f", plus));
            return convertView;
        }

        private class ViewHolder {
            TextView product_qty, tablet_qty, company_name,  total;
            ImageView deliver_Itemimage,otc_Image,rxrequired_Img, rx_Img;
        }
    }

    /**
     * Runs on first open and on every return to this screen, such as coming back from
     * AddAddressActivity, so address edits and cart changes are shown by reloading the cart.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (NetworkUtils.isInternetConnected(getApplicationContext())) {
            loadCart();
        } else {
            Snackbar.make(mLayout, "No Network Connection!", Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks whether the shipping pincode is served for the current order amount. If it is, the
     * dialog closes and either the delivery-charge dialog or CheckoutActivity follows; if not, the
     * server message is shown in the location-unavailable dialog.
     */
    public void VerifyServiceLocation() {
        try {
            loading_dialog.show();
        } catch (Exception e) {
        }
        final String MnID = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null);
        // Sends shippingPincode and orderamount as they stand after the last cart or address load.
        Call<ShippingCharges> locServiceCall =
                orderApi.Check_service_loc(MnID, shippingPincode, orderamount);
        locServiceCall.enqueue(new Callback<ShippingCharges>() {

            @Override
            public void onResponse(Call<ShippingCharges> call, Response<ShippingCharges> response) {
                if (response != null) {
                    // A null body is handled like a 403: the dialog closes and nothing else
                    // happens.
                    if(!(response.code() == 403) && response.body() != null) {
                    ShippingCharges ShippingResponse = response.body();
                    if (ShippingResponse.getStatus().equals("1")) {
                        try {
                            loading_dialog.dismiss();
                        } catch (Exception e) {
                        }
                        // Example: a cost of "40" gives travel_Cost 40.0 and del_cost "40", which
                        // then selects the charge dialog below.
                        if (ShippingResponse.getShppingCost() != null) {
                            travel_Cost = Double.parseDouble(ShippingResponse.getShppingCost());
                            del_cost = ShippingResponse.getShppingCost();
                        }
                        if (ShippingResponse.getShippSetupOrderCostUpTo() != null) {
                            min_cart_value = Double.parseDouble(ShippingResponse.getShippSetupOrderCostUpTo());
                        }
                        // total_Cart_Value keeps its earlier value when orderamount is empty.
                        if (orderamount != null && !orderamount.equals("")) {
                            total_Cart_Value = Double.parseDouble(orderamount);
                        }
                        // When getOutSide() is not "0", a positive shipping cost opens the charge
                        // dialog; a zero cost, or one that cannot be parsed, goes straight to
                        // checkout; and a null cost does nothing beyond closing the dialog. When
                        // it is "0", checkout opens directly.
                        if (!ShippingResponse.getOutSide().equals("0")) {


                            if (ShippingResponse.getShppingCost() != null) {
                                try {
                                    if ((Double.parseDouble(ShippingResponse.getShppingCost()))>0) {
                                        showDialog();
                                    } else {
                                        try {
                                            Alerter.create(OrderDetailsActivity.this).hide();
                                        } catch (Exception e) {
                                        }
                                        // Checkout receives the same ten extras here and in the
                                        // other three checkout launches in this file, including
                                        // the charge dialog's pay-anyway button; a new or renamed
                                        // extra has to be added in all of them.
                                        Intent intent = new Intent(OrderDetailsActivity.this, CheckoutActivity.class);
                                        intent.putExtra("orderDeliveryCost", del_cost);
                                        intent.putExtra("OrderId", OrderId);
                                        intent.putExtra("orderTotalAmount", tot_price);
                                        intent.putExtra("orderAmount", orderamount);
                                        intent.putExtra("orderBuyerId", orderBuyerId);
                                        intent.putExtra("orderMNCashAmount", useNOTE);
                                        intent.putExtra("OrderCouponDiscount", cpnValue);
                                        intent.putExtra("shippingPincode", shippingPincode);
                                        intent.putExtra("useMnCash", useMNCash);
                                        intent.putExtra("mnCashMsg", MNCashMsg);
                                        startActivity(intent);
                                    }

                                } catch (Exception e) {
                                    // A cost that fails to parse skips the charge dialog and goes
                                    // to checkout with del_cost as received.
                                    try {
                                        Alerter.create(OrderDetailsActivity.this).hide();
                                    } catch (Exception ee) {
                                    }
                                    Intent intent = new Intent(OrderDetailsActivity.this, CheckoutActivity.class);
                                    intent.putExtra("orderDeliveryCost", del_cost);
                                    intent.putExtra("OrderId", OrderId);
                                    intent.putExtra("orderTotalAmount", tot_price);
                                    intent.putExtra("orderAmount", orderamount);
                                    intent.putExtra("orderBuyerId", orderBuyerId);
                                    intent.putExtra("orderMNCashAmount", useNOTE);
                                    intent.putExtra("OrderCouponDiscount", cpnValue);
                                    intent.putExtra("shippingPincode", shippingPincode);
                                    intent.putExtra("useMnCash", useMNCash);
                                    intent.putExtra("mnCashMsg", MNCashMsg);
                                    startActivity(intent);
                                }

                            }
                        }
                        else {
                            try {
                                Alerter.create(OrderDetailsActivity.this).hide();
                            } catch (Exception e) {
                            }
                            Intent intent = new Intent(OrderDetailsActivity.this, CheckoutActivity.class);
                            intent.putExtra("orderDeliveryCost", del_cost);
                            intent.putExtra("OrderId", OrderId);
                            intent.putExtra("orderTotalAmount", tot_price);
                            intent.putExtra("orderAmount", orderamount);
                            intent.putExtra("orderBuyerId", orderBuyerId);
                            intent.putExtra("orderMNCashAmount", useNOTE);
                            intent.putExtra("OrderCouponDiscount", cpnValue);
                            intent.putExtra("shippingPincode", shippingPincode);
                            intent.putExtra("useMnCash", useMNCash);
                            intent.putExtra("mnCashMsg", MNCashMsg);
                            startActivity(intent);
                        }
                        // The getOutSide() value is saved under Customer_pin after any screen
                        // change, so it is stored even when the charge dialog is showing.
                        try {
                            PrefsHelper.writeString(getApplicationContext(), PrefsHelper.Customer_pin, ShippingResponse.getOutSide());
                        } catch (Exception ee) {
                        }

                    } else {
                        //show location unavailable pop up
                        try {
                            loading_dialog.dismiss();
                        } catch (Exception e) {
                        }
                        // Stores the server text for showLocationUnavailable, which renders it as
                        // HTML.
                        message = ShippingResponse.getMessage();
                        showLocationUnavailable();
                    }
                 } else {
                        try {
                            loading_dialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                }
            }

            // A failed check is neither retried nor logged; it only closes the dialog and asks the
            // user to try again.
            @Override
            public void onFailure(Call<ShippingCharges> call, Throwable t) {
                try {
                    call.cancel();
                }
                catch (Exception e){}
                try {
                    loading_dialog.dismiss();
                    // This snackbar is anchored to the item list rather than mLayout; any error
                    // while showing it is ignored.
                    Snackbar.make(lv, "Error occur Try Again...!", Snackbar.LENGTH_SHORT).show();
                }
                catch (Exception e){

                }
            }
        });
    }

    /**
     * Builds a new dialog on each call, sized from the current display, with the server message
     * and a single "Ok" button that only dismisses it.
     */
    private void showLocationUnavailable() {
        locationUnavailDialog = new Dialog(this);
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The width is the display width minus 50 pixels; for example a 1080-pixel width gives
        // 1030.
        int width = size.x-50;

        locationUnavailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        locationUnavailDialog.setContentView(R.layout.delivery_loc_unavail);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(locationUnavailDialog.getWindow().getAttributes());
        lp.width = width;
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the dialog's height follows its content.
        lp.height = -2;
        lp.gravity = Gravity.CENTER;
        locationUnavailDialog.getWindow().setAttributes(lp);
        locationUnavailDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Button loc_change = (Button) locationUnavailDialog.findViewById(R.id.loc_change);
        TextView un_avil = (TextView) locationUnavailDialog.findViewById(R.id.un_avail);
        // The message goes through Html.fromHtml, so markup from the server is rendered rather
        // than shown as text.
        un_avil.setText(Html.fromHtml(message));
        // Whatever label the layout gives the button is replaced with "Ok", and the button only
        // closes the dialog.
        loc_change.setText("Ok");
        loc_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                locationUnavailDialog.dismiss();

            }
        });
        locationUnavailDialog.show();
    }

    //Delivery charge pop up
    private void showDialog() {
        // Sized the same way as the location dialog; it shows the delivery charge and the distance
        // to free delivery, and offers closing, shopping more, or checkout with the charge.
        delChargeDialog = new Dialog(this);
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x-50;

        delChargeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        delChargeDialog.setContentView(R.layout.delivery_charge_popup);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(delChargeDialog.getWindow().getAttributes());
        lp.width = width;
        lp.height = -2;
        lp.gravity = Gravity.CENTER;
        delChargeDialog.getWindow().setAttributes(lp);
        delChargeDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Back and outside taps do not close it; only the close icon or one of the two buttons
        // does.
        delChargeDialog.setCancelable(false);
        ImageView cancel = (ImageView)delChargeDialog.findViewById(R.id.cancel_pop);
        Button delivery_change =(Button) delChargeDialog.findViewById(R.id.shop_more);
        Button pay_AnyWay = (Button) delChargeDialog.findViewById(R.id.proceed_anyway) ;
        TextView del_cost_txt = (TextView) delChargeDialog.findViewById(R.id.delivery_cost);
        TextView cost_txt = (TextView) delChargeDialog.findViewById(R.id.away_cost);

        // Example: travel_Cost 40 gives "You will be charged" with the R.string.Rs text and "40.00
        // as" before a line break and "delivery charges(*T&C)".
        String del_message="You will be charged "+getResources().getString(R.string.Rs)+" "+String.format("%.2f", travel_Cost) +" as\n delivery charges(*T&C)";
        del_cost_txt.setText(del_message);
        // Example: a minimum of 500 and a cart of 420 give 80.00 away; an exact difference of 0 is
        // shown as 1.00 instead.
        double away_cost = min_cart_value-total_Cart_Value;
        try {
            if(away_cost==0){
                away_cost = 1;
                String cost_txt_message=
                        getResources().getString(R.string.Rs)+" "+String.format("%.2f", away_cost)+" away from free delivery";
                cost_txt.setText(cost_txt_message);
            }
            else {
                String cost_txt_message =
                        getResources().getString(R.string.Rs) + " " + String.format("%.2f", away_cost) + " away from free delivery";
                cost_txt.setText(cost_txt_message);
            }
        }
        catch (Exception e){
            // The fallback text prints min_cart_value through string concatenation, unformatted,
            // for example "500.0".
            String cost_txt_message="purchase above "+getResources().getString(R.string.Rs) +" "+min_cart_value+" for free delivery";
            cost_txt.setText(cost_txt_message);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delChargeDialog.dismiss();
            }
        });
        // Shop more opens ChooseMedicineActivity2 with NEW_TASK and CLEAR_TASK, which clears the
        // existing task, then finishes this activity as well.
        delivery_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delChargeDialog.dismiss();
                try {
                    Alerter.create(OrderDetailsActivity.this).hide();
                }
                catch (Exception e){
                }
                Intent intent = new Intent(getApplicationContext(), ChooseMedicineActivity2.class);
                intent.putExtra("paytm", "paytm");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                finish();
            }
        });
        // Pay anyway opens checkout with del_cost from the service check, which is the charge the
        // dialog just showed; this screen stays on the back stack.
        pay_AnyWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delChargeDialog.dismiss();
                try {
                    Alerter.create(OrderDetailsActivity.this).hide();
                }
                catch (Exception e){
                }
                Intent intent = new Intent(OrderDetailsActivity.this, CheckoutActivity.class);
                intent.putExtra("orderDeliveryCost", del_cost);
                intent.putExtra("OrderId", OrderId);
                intent.putExtra("orderTotalAmount", tot_price);
                intent.putExtra("orderAmount", orderamount);
                intent.putExtra("orderBuyerId", orderBuyerId);
                intent.putExtra("orderMNCashAmount", useNOTE);
                intent.putExtra("OrderCouponDiscount", cpnValue);
                intent.putExtra("shippingPincode", shippingPincode);
                intent.putExtra("useMnCash", useMNCash);
                intent.putExtra("mnCashMsg", MNCashMsg);
                startActivity(intent);
            }
        });
        delChargeDialog.show();
    }

    /**
     * Adds nothing to the default start behaviour.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }
    /**
     * Shows the server's shipping message in a seven-second "Congratulations" banner that hides
     * when tapped.
     */
    private void showCongratsAlert() {
        try {
            // The flag is set before the banner is built, so a failure while showing it still
            // prevents further attempts in this activity.
            congt="1";
            Alerter.create(this)
                    .setTitle("Congratulations ! ")
                    .setText(service_message)
                    .setDuration(7000L)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Alerter.create(OrderDetailsActivity.this)
                                    .hide();
                        }
                    })
                    .show();
        }
        catch (Exception e){
        }
    }
}
