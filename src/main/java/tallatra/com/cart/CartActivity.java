/*
 * Shows the cart held in the local CartDatabase as a list where the user can raise or lower
 * quantities and remove items, with the order total and the savings kept up to date. On checkout
 * it sends each item's quantity to the server through add_Cart. Depending on the reply, it then
 * shows a delivery-charge dialog, a prescription dialog, the order-details screen or a
 * delivery-unavailable dialog. onResume re-reads the login state and rebuilds the list through
 * refreshCartView, which recalculates totals in updateTotals; the adapter's buttons write changes
 * back to the store and then call updateTotals again. In onCreate, flags saved in PrefsHelper
 * decide whether to pull the server cart into the store, fetch the saved address into preferences,
 * or check phone verification and offer a referral code. Fields such as cartItems, cartTotal,
 * orderId, deliveryCharge and hasPrescription carry state between these steps.
 */
package tallatra.com.cart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.google.android.material.snackbar.Snackbar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import tallatra.com.R;
import tallatra.com.med_v_7_2.App_Update;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.util.PrefsHelper;
import tallatra.com.crash.CrashReportHandler;
import tallatra.com.medc_12.CartDatabase;
import tallatra.com.medc_12.prescription.Product;
import tallatra.com.medc_13.AppConfig;
import tallatra.com.model.OrderDetails2;
import tallatra.com.address.OrderDetailsActivity;
import tallatra.com.address.ChooseMedicineActivity2;
import tallatra.com.address.LoginActivity;
import tallatra.com.address.MainActivity;
import tallatra.com.address.PrescriptionUploadActivity;
import tallatra.com.model2.CartItem;
import tallatra.com.tracking.model.ShippingAddress;
import tallatra.com.model2.AmountResponse;
import tallatra.com.model2.BasicResponse;
import tallatra.com.model2.ResDataResponse;
import tallatra.com.model2.OrderResponse2;
import tallatra.com.network.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartActivity extends AppCompatActivity {
    /**
     * The list that updateTotals sums and placeOrder serializes; after each change it is replaced
     * by a fresh read of cartStore rather than edited in place. An item's itemmrp holds the line
     * total (quantity times unit price), as written by update_bymrp and add_mn_cart.
     */
    List<Product> cartItems = new ArrayList<>();
    /**
     * quantity is shared by every row's plus and minus handlers and is overwritten from that row's
     * count text on each click, so it only holds the value of the last click.
     */
    int selectedItemId = 0, quantity = 0;
    /**
     * Created while the activity object is built, before onCreate runs; each read below goes
     * through getmn_cartList, which returns the current stored rows.
     */
    CartDatabase cartStore = new CartDatabase(this);
    Cart_adapter cartAdapter;
    RelativeLayout rootLayout;
    /**
     * getView sets this to true for any row whose pr value is not "0". placeOrder resets it to
     * false and then sets it only for items whose pr is exactly "1". The checkout branches read it
     * to choose between the prescription dialog and the order-details screen.
     */
    Boolean hasPrescription = false;
    private LinearLayout totalLayout, totalListLayout;
    private Button checkoutButton;
    private Button startShopButton;
    private TextView summaryText, totalPriceText, amountText;
    private String defaultAmount = "0.0";
    private Boolean loggedIn = false;
    private ListView cartListView;
    private RelativeLayout emptyLayout;
    private Activity hostActivity;
    private Context context;
    private Toolbar toolbar;
    private Dialog loadingDialog, deliveryChargeDialog, prescriptionDialog;
    private ImageView searchButton;
    /**
     * pageSource comes from the "page_coem" extra and is only compared in onBackPressed. orderId
     * is set by a successful add_Cart reply and passed on to the next screens. errorMessage holds
     * the last failed add_Cart message for the unavailable dialog.
     */
    private String pageSource = "", orderId, errorMessage, couponCode;
    List<OrderDetails2> orderInfo = new ArrayList<>();
    List<CartItem> orderCartItems = new ArrayList<>();
    private Dialog referralDialog, deleteDialog, unavailableDialog;
    private EditText referralCodeInput;
    /**
     * deliveryCharge and freeDeliveryThreshold come from the add_Cart reply; cartTotal is the last
     * sum computed by updateTotals. showDeliveryChargeDialog reads all three.
     */
    private double deliveryCharge, freeDeliveryThreshold, cartTotal;
    /**
     * referralAmount is filled by checkPhoneVerification before showReferralDialog shows it in the
     * dialog text.
     */
    private String referralAmount = "", firstLoginFlag = "";
    /**
     * pincode is the value sent with add_Cart and is resolved in placeOrder; addressPincode is
     * written by fetchSavedAddress from the first saved address.
     */
    private String pincode = "", addressPincode = "";
    private List<ShippingAddress> shippingList;
    /**
     * Built once in onCreate from RetrofitClients.getClient_user(); every network method in this
     * class enqueues its call on it.
     */
    TallaTraApi apiService;
    public static Activity mycat_item;
    private Thread.UncaughtExceptionHandler previousCrashHandler, crashHandler;

    /**
     * The order of steps matters: the thread policy and apiService are set up before any view
     * exists. The views are looked up before the login-dependent button setup. The network checks
     * at the end rely on loadingDialog already being built.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Replaces the calling thread's StrictMode policy with one that permits every operation,
        // so work on the main thread from here on is not flagged by StrictMode.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Set up before super.onCreate, so it is ready before any callback below can use it.
        apiService = RetrofitClients.getClient_user().create(TallaTraApi.class);
        super.onCreate(savedInstanceState);
        // This replaces the process-wide default handler each time the activity is created, and
        // keeps a reference to this instance until onDestroy restores the previous handler.
        previousCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        crashHandler = new CrashReportHandler(this);
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        setContentView(R.layout.mycart_itempage);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("My Cart");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar set just above, so these calls configure the up
        // arrow shown on the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The static field keeps the most recently created instance until another instance
        // replaces it or this instance is destroyed.
        mycat_item = this;
        context = this;
        // One loading dialog is shared by placeOrder, fetchCurrentCart, fetchSavedAddress and
        // submitReferralCode. Whichever call finishes first dismisses it, even if another call
        // started by onCreate is still running.
        loadingDialog = new Dialog(context);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        loadingDialog.setContentView(R.layout.loading_white);

        rootLayout = findViewById(R.id.mLayout);
        cartListView = findViewById(R.id.my_cartitem_list);
        totalListLayout = findViewById(R.id.total_list_lay);
        totalLayout = findViewById(R.id.total);
        emptyLayout = findViewById(R.id.empty_lay);
        summaryText = findViewById(R.id.listitem);
        totalPriceText = findViewById(R.id.total_prize);
        checkoutButton = findViewById(R.id.check_out);
        startShopButton = findViewById(R.id.start_shop);
        searchButton = findViewById(R.id.search);
        amountText = findViewById(R.id.you_save);

        // The login state is read here and again in onResume. Both the button label and the click
        // path follow this value.
        loggedIn = PrefsHelper.readBoolean(getApplicationContext(), PrefsHelper.KEY_LOGIN, false);
        // The same colour and label logic is repeated in onResume, so the button is correct again
        // after the user returns from LoginActivity.
        if (!loggedIn) {
            checkoutButton.setBackgroundColor(getResources().getColor(R.color.mdtp_dark_gray));
            checkoutButton.setText("Log in to Checkout");
        } else {
            checkoutButton.setText("Checkout");
            checkoutButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }
        // The listener reads loggedIn when clicked, not when registered, so an update made in
        // onResume changes the path without attaching the listener again.
        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!loggedIn) {
                    Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                    // The "page_comming" extra tells LoginActivity which screen started it; the
                    // value is passed as it stands.
                    loginIntent.putExtra("page_comming", "MNCc_284");
                    startActivity(loginIntent);
                    overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                } else {
                    placeOrder();
                }
            }
        });
        hostActivity = this;
        // Without extras, or without the "page_coem" extra, pageSource stays "", and onBackPressed
        // then takes the default back behaviour.
        if (getIntent().getExtras() != null) {
            pageSource = getIntent().getStringExtra("page_coem") != null
                    ? getIntent().getStringExtra("page_coem") : "";
        }
        startShopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent searchIntent = new Intent(CartActivity.this, ChooseMedicineActivity2.class);
                startActivity(searchIntent);
                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent searchIntent = new Intent(getApplicationContext(), ChooseMedicineActivity2.class);
                startActivity(searchIntent);
                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
            }
        });
        // With a default of "", a missing Log_outOTP key reads as "" and never matches "yes".
        // fetchCurrentCart writes "no" once a reply with a body arrives, so the server cart is
        // pulled in only until one such reply.
        String logoutStatus = PrefsHelper.readString(getApplicationContext(), PrefsHelper.Log_outOTP, "");
        // Any exception here, such as a null read from readString, is swallowed, and the rest of
        // onCreate still runs.
        try {
            if (logoutStatus.equals("yes")) {
                if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                } else {
                    fetchCurrentCart();
                }
            }
        } catch (Exception e) {
        }
        GAUtils.sendScreenView(this, "My Cart");
        // The address is fetched only while HOME_Name is empty. fetchSavedAddress writes "" to
        // HOME_Name when there is no address, so every later creation asks the server again until
        // an address exists.
        if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), " No Network Connection! ", Toast.LENGTH_SHORT).show();
        } else {
            String homeName = PrefsHelper.readString(getApplicationContext(), PrefsHelper.HOME_Name, "");
            if (homeName != null) {
                try {
                    if (homeName.equals("")) {
                        fetchSavedAddress();
                    }
                } catch (Exception e) {
                }
            }
        }
        // Runs only for a logged-in user whose First_Login flag is "yes". checkPhoneVerification
        // writes "no" only on a status "1" reply, so after a failed or rejected call the check
        // repeats on the next creation.
        try {
            firstLoginFlag = PrefsHelper.readString(getApplicationContext(), PrefsHelper.First_Login, "");
            if (loggedIn && firstLoginFlag.equals("yes")) {
                if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                } else {
                    checkPhoneVerification();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Called from onResume and after each item fetchCurrentCart adds. getmn_cartList is called
     * again for each check, so each call reads the store afresh.
     */
    private void refreshCartView() {
        if (cartStore.getmn_cartList() != null) {
            if (!cartStore.getmn_cartList().isEmpty()) {
                // Only a non-empty store replaces cartItems and attaches a new adapter. When the
                // store is null or empty, only visibility changes, and cartItems keeps whatever it
                // held before.
                cartItems = cartStore.getmn_cartList();
                cartAdapter = new Cart_adapter(getApplicationContext(), cartItems);
                cartListView.setAdapter(cartAdapter);
                checkoutButton.setVisibility(View.VISIBLE);
                totalLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                checkoutButton.setVisibility(View.GONE);
                totalLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            checkoutButton.setVisibility(View.GONE);
            totalLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        // Runs in every branch, so with an empty store the totals are computed from the existing
        // cartItems, which starts as an empty list and then gives 0.00.
        updateTotals();
    }

    /**
     * Only toggles the empty state against the store's current contents and reloads nothing; the
     * delete handler calls it after the adapter has been given the new list.
     */
    private void updateCartVisibility() {
        if (cartStore.getmn_cartList() != null && !cartStore.getmn_cartList().isEmpty()) {
            emptyLayout.setVisibility(View.GONE);
            checkoutButton.setVisibility(View.VISIBLE);
            totalLayout.setVisibility(View.VISIBLE);
        } else {
            checkoutButton.setVisibility(View.GONE);
            totalLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both loops parse strings from each Product with no catch here, so a value that is not a
     * number throws out to the caller (onResume, a quantity click or a delete).
     */
    private void updateTotals() {
        if (cartItems != null) {
            double totalAmount = 0.0;
            // Sums line totals, not unit prices. Example: rows with itemmrp "100.00" and "30.0"
            // give 130.00, shown as "Rs 130.00"; the currency prefix comes from R.string.Rs.
            for (int index = 0; index < cartItems.size(); index++)
                totalAmount += Double.parseDouble(cartItems.get(index).getTallatra_product_itemmrp());
            totalPriceText.setText(getResources().getString(R.string.Rs) + " " + String.format("%.2f", totalAmount));
            // showDeliveryChargeDialog compares the free-delivery threshold with this stored sum,
            // so it reflects the list as last totalled, not as sent to the server.
            cartTotal = totalAmount;

            double discount = 0.0;
            for (int index = 0; index < cartItems.size(); index++) {
                double itemPrice = Double.parseDouble(cartItems.get(index).getTallatra_product_itemmrp());
                double itemMrp = Double.parseDouble(cartItems.get(index).getMenear_product_mmrrrpp());
                // Saving per row is the mmrrrpp value times quantity, minus the line total.
                // Example: mmrrrpp 60, quantity 2, itemmrp 100 gives 20; a row with 30, quantity
                // 1, itemmrp 30 adds 0; the total saving is 20.00.
                discount += (itemMrp * Integer.parseInt(cartItems.get(index).getTallatra_product_qty())) - itemPrice;
            }
            // Only an exact 0.0 shows the row count (rows, not units) labelled "No.of Item". Any
            // other sum, even a negative one, is shown as "You Save".
            if (discount == 0.0) {
                summaryText.setText("" + cartItems.size());
                summaryText.setTextColor(getResources().getColor(R.color.light_gray));
                amountText.setText("No.of Item");
            } else {
                summaryText.setText(getResources().getString(R.string.Rs) + " " + String.format("%.2f", discount));
                summaryText.setTextColor(getResources().getColor(R.color.colorPrimary));
                amountText.setText("You Save");
            }
        }
    }

    /**
     * Binds Product rows from the list it is given. The delete handler swaps that list for the
     * refreshed one. Quantity handlers change the store, cartItems and the shown Product, not this
     * list reference.
     */
    public class Cart_adapter extends BaseAdapter {
        private Context context;
        private List<Product> items;
        private LayoutInflater inflater;

        /**
         * The context passed from the activity is getApplicationContext(); it is used only to look
         * up the layout inflater.
         */
        public Cart_adapter(Context ctx, List<Product> dataList) {
            this.context = ctx;
            this.items = dataList;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int location) {
            return this.items.get(location);
        }

        /**
         * Returns indexOf of the item at this position, which is the first index holding an equal
         * Product.
         */
        @Override
        public long getItemId(int position) {
            return (long) this.items.indexOf(getItem(position));
        }

        /**
         * Rows are recycled through the view holder, so each bind must set every view it relies
         * on. The listeners are attached again on each bind so they capture this row's product and
         * position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The inflater is fetched lazily on the first bind and reused for later rows.
            if (this.inflater == null) {
                this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            final CartViewHolder cartViewHolder;
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.mycart_adapter, parent, false);
                cartViewHolder = new CartViewHolder();
                cartViewHolder.countText = convertView.findViewById(R.id.cart_count);
                cartViewHolder.minusButton = convertView.findViewById(R.id.cart_minus);
                cartViewHolder.plusButton = convertView.findViewById(R.id.cart_plus);
                cartViewHolder.medicineImage = convertView.findViewById(R.id.medicine_image);
                cartViewHolder.nameText = convertView.findViewById(R.id.tablet_name);
                cartViewHolder.manufacturerText = convertView.findViewById(R.id.manufacture_name);
                cartViewHolder.packSizeText = convertView.findViewById(R.id.tablet_strip);
                cartViewHolder.priceText = convertView.findViewById(R.id.tatal_price);
                cartViewHolder.substitutesText = convertView.findViewById(R.id.substitutes);
                cartViewHolder.subImageLayout = convertView.findViewById(R.id.sub_img);
                cartViewHolder.addToCartButton = convertView.findViewById(R.id.add_to_cart);
                cartViewHolder.quantityLayout = convertView.findViewById(R.id.cart_count101);
                cartViewHolder.otcImage = convertView.findViewById(R.id.otc_image);
                cartViewHolder.cancelButton = convertView.findViewById(R.id.cancel);
                cartViewHolder.offerText = convertView.findViewById(R.id.offer_text);
                cartViewHolder.offerLayout = convertView.findViewById(R.id.offer_lay);
                cartViewHolder.offerPercentText = convertView.findViewById(R.id.offer_per);
                cartViewHolder.rxImage = convertView.findViewById(R.id.rx_image);
                // The strike-through flag is added once, when the row is inflated, and stays on
                // recycled rows; it marks the crossed-out price shown in offerText.
                cartViewHolder.offerText.setPaintFlags(cartViewHolder.offerText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                convertView.setTag(cartViewHolder);
            } else cartViewHolder = (CartViewHolder) convertView.getTag();
            // A recycled row may carry state from another item, so the remove button and the
            // sub-image layout are reset on each bind.
            cartViewHolder.cancelButton.setVisibility(View.VISIBLE);
            final Product product = (Product) this.getItem(position);
            // The name, maker, pack size, price and count are only set when their values are
            // non-null, so a null field leaves the text from whatever item last used this recycled
            // row.
            if (product != null) {
                cartViewHolder.subImageLayout.setVisibility(View.GONE);
                if (product.getTallatra_product_name() != null) {
                    cartViewHolder.nameText.setText("" + product.getTallatra_product_name());
                }
                if (product.getTallatra_product_mnf() != null) {
                    cartViewHolder.manufacturerText.setText("" + product.getTallatra_product_mnf());
                }
                // An image value of "1" means the picture URL is built from AppConfig.IM_Icons
                // plus the pack form and ".png" and loaded into medicineImage. fetchCurrentCart
                // stores "1" for server items that have no image.
                if (product.getTallatra_product_image().equals("1")) {
                    String url = AppConfig.IM_Icons + product.getTallatra_product_pf() + ".png";
                    Glide.with(getApplicationContext()).load(url).override(200, 200).priority(Priority.LOW).fitCenter().into(cartViewHolder.medicineImage);
                    cartViewHolder.medicineImage.setVisibility(View.VISIBLE);
                    cartViewHolder.otcImage.setVisibility(View.GONE);
                } else {
                    // A value containing "http" is loaded as a full URL; any other value is
                    // appended to AppConfig.IM_PRoduct. Both are loaded at 200x200 with low
                    // priority into otcImage.
                    if (product.getTallatra_product_image().contains("http"))
                        Glide.with(getApplicationContext()).load(product.getTallatra_product_image()).override(200, 200).priority(Priority.LOW).fitCenter().into(cartViewHolder.otcImage);
                    else
                        Glide.with(getApplicationContext()).load(AppConfig.IM_PRoduct + product.getTallatra_product_image()).override(200, 200).priority(Priority.LOW).fitCenter().into(cartViewHolder.otcImage);
                    cartViewHolder.medicineImage.setVisibility(View.GONE);
                    cartViewHolder.otcImage.setVisibility(View.VISIBLE);
                }
                // Any pr value other than "0" shows the Rx marker and sets hasPrescription,
                // although placeOrder itself only counts "1".
                if (product.getTallatra_product_pr().equals("0")) {
                    cartViewHolder.rxImage.setVisibility(View.GONE);
                } else {
                    hasPrescription = true;
                    cartViewHolder.rxImage.setVisibility(View.VISIBLE);
                }
                if (product.getTallatra_product_packsizelable() != null) {
                    cartViewHolder.packSizeText.setText("" + product.getTallatra_product_packsizelable());
                }
                if (product.getTallatra_product_mrp() != null) {
                    // Row price is quantity times unit price, for example quantity "3" and mrp
                    // "12.5" give "Rs 37.50". The quantity must parse as an int, or the bind
                    // throws.
                    double totalPrice = Integer.parseInt(product.getTallatra_product_qty()) * Double.parseDouble(product.getTallatra_product_mrp());
                    cartViewHolder.priceText.setText(getResources().getString(R.string.Rs) + " " + String.format("%.2f", totalPrice));
                }
                if (product.getTallatra_product_qty() != null) {
                    cartViewHolder.countText.setText("" + product.getTallatra_product_qty());
                }
            }
            cartViewHolder.countText.getText().toString();
            try {
                // The offer block sits inside a catch-all, so a null product, a missing field or a
                // number that will not parse leaves the offer views as they were.
                if (!product.getTallatra_product_mrp().equals("") && !product.getMenear_product_mmrrrpp().equals("")) {
                    // The two prices are compared as strings, so "50" and "50.0" count as
                    // different and take the else branch, which then shows "0.00% off".
                    if (product.getTallatra_product_mrp().equals(product.getMenear_product_mmrrrpp())) {
                        cartViewHolder.offerLayout.setVisibility(View.GONE);
                        double discountPercent = (Double.parseDouble(product.getTallatra_product_mrp()) / Double.parseDouble(product.getMenear_product_mmrrrpp())) * 100;
                        double offPer = roundToTwoDecimals(discountPercent);
                        cartViewHolder.offerPercentText.setText(offPer + " off");
                        String mrpStr = String.format("%.2f", Double.parseDouble(product.getTallatra_product_mrp()));
                        cartViewHolder.offerText.setText(getResources().getString(R.string.Rs) + " " + mrpStr);
                    } else {
                        // Example: mrp 45 against mmrrrpp 50 gives 45 / 50 × 100 = 90, shown as
                        // "10.00% off" next to a struck-through "Rs 50.00".
                        cartViewHolder.offerLayout.setVisibility(View.VISIBLE);
                        cartViewHolder.offerText.setVisibility(View.VISIBLE);
                        double discountPercent = (Double.parseDouble(product.getTallatra_product_mrp()) / Double.parseDouble(product.getMenear_product_mmrrrpp())) * 100;
                        String save = (String.format("%.2f", 100.00 - discountPercent));
                        cartViewHolder.offerPercentText.setText(save + "% off");
                        String mrpStr = String.format("%.2f", Double.parseDouble(product.getMenear_product_mmrrrpp()));
                        cartViewHolder.offerText.setText(getResources().getString(R.string.Rs) + " " + mrpStr);
                    }
                }
            } catch (Exception e) {
            }
            // Each plus click re-reads the count from the row's text rather than the Product, so
            // the text shown is the source of truth for the step.
            cartViewHolder.plusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String quantityStr = cartViewHolder.countText.getText().toString();
                    quantity = Integer.parseInt(quantityStr);
                    quantity += 1;
                    // Without a per-item limit, at most 30 units are allowed
                    double cartMaxQty = 31.0;
                    // A per-item limit is raised by one because the check below uses "<". Example:
                    // limit "5" lets quantity reach 5, and the click from 5 to 6 fails 6 < 6 and
                    // shows the toast instead.
                    if (product.getTallatra_product_cartMaxQty() != null && !product.getTallatra_product_cartMaxQty().isEmpty())
                        cartMaxQty = Double.parseDouble(product.getTallatra_product_cartMaxQty()) + 1;
                    if (quantity < cartMaxQty) {
                        cartViewHolder.countText.setText("" + quantity);
                        double totalCost = quantity * Double.parseDouble(product.getTallatra_product_mrp());
                        String totalCostStr = String.format("%.2f", totalCost);
                        // The store is only written while it holds rows; when it is empty, only
                        // the row text and the Product object change.
                        if (cartStore.getmn_cartList() != null && !cartStore.getmn_cartList().isEmpty()) {
                            // Both the quantity and the new line total are stored, e.g. quantity 3
                            // at mrp "12.5" writes "37.50", which updateTotals then sums.
                            cartStore.update_byqty(product.getMed_id(), cartViewHolder.countText.getText().toString());
                            cartStore.update_bymrp(product.getMed_id(), totalCostStr);
                            cartItems = cartStore.getmn_cartList();
                            // The price comes from the re-read list by adapter position, which
                            // assumes the store returns rows in the same order the adapter shows
                            // them.
                            cartViewHolder.priceText.setText(getResources().getString(R.string.Rs) + " " + cartItems.get(position).getTallatra_product_itemmrp());
                        }
                        updateTotals();
                        // The adapter still holds its original list, so the Product object is
                        // updated directly to keep the row right when it is bound again.
                        product.setTallatra_product_qty(String.valueOf(quantity));
                        cartViewHolder.countText.setText("" + product.getTallatra_product_qty());
                    } else
                        Toast.makeText(getApplicationContext(), "You are reached maximum quantity...", Toast.LENGTH_SHORT).show();
                    GAUtils.sendEvent(getApplicationContext(), "My Cart", "Click", product.getTallatra_product_name());
                }
            });
            // Minus mirrors plus but has no upper limit; the quantity never drops below 1, and
            // removing a row is only possible through the cancel button.
            cartViewHolder.minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String quantityStr = cartViewHolder.countText.getText().toString();
                    // At "1" the click just writes "1" back, so nothing is stored and totals are
                    // not recalculated, though the event below is still sent.
                    if (quantityStr.equals("1")) cartViewHolder.countText.setText("1");
                    else {
                        quantity = Integer.parseInt(quantityStr);
                        quantity -= 1;
                        cartViewHolder.countText.setText("" + quantity);
                        double totalCost = quantity * Double.parseDouble(product.getTallatra_product_mrp());
                        String totalCostStr = String.format("%.2f", totalCost);
                        if (cartStore.getmn_cartList() != null && !cartStore.getmn_cartList().isEmpty()) {
                            cartStore.update_byqty(product.getMed_id(), cartViewHolder.countText.getText().toString());
                            cartStore.update_bymrp(product.getMed_id(), totalCostStr);
                            cartItems = cartStore.getmn_cartList();
                            cartViewHolder.priceText.setText(getResources().getString(R.string.Rs) + " " + cartItems.get(position).getTallatra_product_itemmrp());
                        }
                        updateTotals();
                        product.setTallatra_product_qty(String.valueOf(quantity));
                        cartViewHolder.countText.setText("" + product.getTallatra_product_qty());
                    }
                    GAUtils.sendEvent(getApplicationContext(), "My Cart", "Click", product.getTallatra_product_name());
                }
            });
            // Each click builds a new confirmation dialog stored in deleteDialog; only the yes
            // button changes data.
            cartViewHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog = new Dialog(hostActivity);
                    Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    // The dialog is made 50 pixels narrower than the display width and centred,
                    // with the window background transparent so the layout's own shape shows.
                    int width = size.x - 50;
                    deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    deleteDialog.setContentView(R.layout.delete_dialog);
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    params.copyFrom(deleteDialog.getWindow().getAttributes());
                    params.width = width;
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    params.gravity = Gravity.CENTER;
                    deleteDialog.getWindow().setAttributes(params);
                    deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    Button delete_yes = deleteDialog.findViewById(R.id.delete_yes);
                    Button delete_no = deleteDialog.findViewById(R.id.delete_no);
                    GAUtils.sendEvent(getApplicationContext(), "My Cart", "Click", product.getTallatra_product_mnf());
                    delete_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteDialog.dismiss();
                        }
                    });
                    delete_yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Rows are removed by med id, so every stored row with that id goes
                            // through removeFav, whatever position was tapped.
                            selectedItemId = product.getMed_id();
                            if (cartStore.getmn_cartList() != null && !cartStore.getmn_cartList().isEmpty()) {
                                cartStore.removeFav(selectedItemId);
                                cartItems = cartStore.getmn_cartList();
                                // This count is written first and then replaced by updateTotals
                                // below, which shows either the row count or the savings.
                                summaryText.setText("" + cartItems.size());
                            }
                            updateTotals();
                            // The adapter is pointed at the re-read list before
                            // notifyDataSetChanged, so the removed row disappears and later
                            // positions shift down.
                            items = cartItems;
                            notifyDataSetChanged();
                            // When the last row is removed, this switches to the empty layout and
                            // hides the checkout button and totals.
                            updateCartVisibility();
                            deleteDialog.dismiss();
                        }
                    });
                    deleteDialog.show();
                }
            });
            return convertView;
        }

        private class CartViewHolder {
            TextView countText, manufacturerText, packSizeText, priceText, substitutesText, offerText, offerPercentText;
            TextView nameText;
            ImageView minusButton, plusButton, medicineImage, otcImage, rxImage, cancelButton;
            LinearLayout subImageLayout, quantityLayout, offerLayout;
            Button addToCartButton;
        }
    }

    /**
     * Resolves the pincode, sends the cart as JSON through add_Cart and picks the next step from
     * the reply. The loading dialog stays up until a branch dismisses it.
     */
    private void placeOrder() {
        hasPrescription = false;
        // Use the saved home pincode if there is one, otherwise skip the pincode check
        try {
            // pincode starts as "", so the normal path is the blank branch: it becomes
            // "DONOTCHECK" unless HOME_PINCODE holds a value. Once set to "DONOTCHECK", the value
            // stays for later checkouts because it is no longer blank.
            if (pincode == null) {
                pincode = "DONOTCHECK";
                try {
                    String hitPin = PrefsHelper.readString(getApplicationContext(), PrefsHelper.HOME_PINCODE, "");
                    if (hitPin != null && !hitPin.equals("")) pincode = hitPin;
                } catch (Exception e) {
                    pincode = "DONOTCHECK";
                }
            } else if (pincode.equals("")) {
                pincode = "DONOTCHECK";
                try {
                    String hitPin = PrefsHelper.readString(getApplicationContext(), PrefsHelper.HOME_PINCODE, "");
                    if (hitPin != null && !hitPin.equals("")) pincode = hitPin;
                } catch (Exception e) {
                    pincode = "DONOTCHECK";
                }
            }
        } catch (Exception e) {
            pincode = "DONOTCHECK";
            try {
                String hitPin = PrefsHelper.readString(getApplicationContext(), PrefsHelper.HOME_PINCODE, "");
                if (hitPin != null && !hitPin.equals("")) pincode = hitPin;
            } catch (Exception e2) {
                pincode = "DONOTCHECK";
            }
        }
        // Shown before the request; each reply branch below that ends the flow dismisses it.
        loadingDialog.show();
        List<Integer> mcartquantity = new ArrayList<>();
        // Built from cartItems as last loaded, keyed by product id with the quantity as a string,
        // e.g. {"101":"2","205":"1"}. A repeated id keeps only the last quantity put.
        JSONObject mcart_quantity = new JSONObject();
        for (int i = 0; i < cartItems.size(); i++) {
            try {
                mcart_quantity.put(cartItems.get(i).getTallatra_product_id(), "" + cartItems.get(i).getTallatra_product_qty());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String cartJson_string = mcart_quantity.toString();
        // A non-empty HOME_PINCODE overrides whatever the block above chose, including a previous
        // "DONOTCHECK".
        try {
            String pin = PrefsHelper.readString(getApplicationContext(), PrefsHelper.HOME_PINCODE, "");
            if (!pin.equals("")) pincode = pin;
        } catch (Exception e) {
        }
        // MnId is the stored user id; with a default of "", a missing id is sent as an empty
        // string.
        String id = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, "");
        apiService.add_Cart(id, cartJson_string, pincode).enqueue(new Callback<AddCartResponse>() {
            @Override
            public void onResponse(Call<AddCartResponse> call, Response<AddCartResponse> response) {
                if (response != null) {
                    // A 403 reply, or a null response, runs no branch, so the loading dialog stays
                    // showing.
                    if (response.code() != 403) {
                        AddCartResponse addCartResponse = (AddCartResponse) response.body();
                        if (addCartResponse == null) {
                            loadingDialog.dismiss();
                            return;
                        }
                        // On status "1" the order id and coupon are kept first, so the later
                        // branches and dialogs can pass orderId on.
                        if (addCartResponse.getStatus().equals("1")) {
                            orderId = addCartResponse.getOrderId();
                            couponCode = addCartResponse.getOrderCouponCode();
                            // The resolved pincode, possibly "DONOTCHECK", is saved as
                            // Customer_pin for later screens.
                            try {
                                if (pincode != null)
                                    PrefsHelper.writeString(getApplicationContext(), PrefsHelper.Customer_pin, pincode);
                                else
                                    PrefsHelper.writeString(getApplicationContext(), PrefsHelper.Customer_pin, "");
                            } catch (Exception e) {
                            }
                            try {
                                // A positive delivery cost records the charge and the
                                // free-delivery threshold. A cost or threshold that will not parse
                                // jumps to the catch, which shows "Please try again." while
                                // orderId remains set.
                                if (Double.parseDouble(addCartResponse.getOrderDeliveryCost()) > 0) {
                                    deliveryCharge = Double.parseDouble(addCartResponse.getOrderDeliveryCost());
                                    freeDeliveryThreshold = Double.parseDouble(addCartResponse.getShippSetupOrderCostUpTo());
                                    loadingDialog.dismiss();
                                    if (addCartResponse.getOutSide() != null) {
                                        // An outSide value of "0" shows the delivery-charge
                                        // dialog; any other value or null goes straight to the
                                        // prescription check.
                                        if (addCartResponse.getOutSide().equals("0"))
                                            showDeliveryChargeDialog();
                                        else {
                                            // The decision is taken on the last pass, once every
                                            // item's pr has been checked. With an empty cartItems
                                            // the loop never runs, so neither the dialog nor the
                                            // next screen opens.
                                            for (int i = 0; i < cartItems.size(); i++) {
                                                if (cartItems.get(i).getTallatra_product_pr().equals("1"))
                                                    hasPrescription = true;
                                                if (cartItems.size() == (i + 1)) {
                                                    if (hasPrescription) {
                                                        loadingDialog.dismiss();
                                                        showPrescriptionDialog();
                                                    } else {
                                                        loadingDialog.dismiss();
                                                        Intent summaryIntent = new Intent(getApplicationContext(), OrderDetailsActivity.class);
                                                        summaryIntent.putExtra("message", "");
                                                        summaryIntent.putExtra("orderType", "1");
                                                        summaryIntent.putExtra("OrderId", orderId);
                                                        startActivity(summaryIntent);
                                                        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        for (int i = 0; i < cartItems.size(); i++) {
                                            if (cartItems.get(i).getTallatra_product_pr().equals("1"))
                                                hasPrescription = true;
                                            if (cartItems.size() == (i + 1)) {
                                                if (hasPrescription) {
                                                    loadingDialog.dismiss();
                                                    showPrescriptionDialog();
                                                } else {
                                                    loadingDialog.dismiss();
                                                    Intent summaryIntent = new Intent(getApplicationContext(), OrderDetailsActivity.class);
                                                    summaryIntent.putExtra("message", "");
                                                    summaryIntent.putExtra("orderType", "1");
                                                    summaryIntent.putExtra("OrderId", orderId);
                                                    startActivity(summaryIntent);
                                                    overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // With a delivery cost of zero or less the same check runs,
                                    // but the loading dialog is only dismissed inside the final
                                    // pass.
                                    for (int i = 0; i < cartItems.size(); i++) {
                                        if (cartItems.get(i).getTallatra_product_pr().equals("1"))
                                            hasPrescription = true;
                                        if (cartItems.size() == (i + 1)) {
                                            if (hasPrescription) {
                                                loadingDialog.dismiss();
                                                showPrescriptionDialog();
                                            } else {
                                                loadingDialog.dismiss();
                                                Intent summaryIntent = new Intent(getApplicationContext(), OrderDetailsActivity.class);
                                                summaryIntent.putExtra("message", "");
                                                summaryIntent.putExtra("orderType", "1");
                                                summaryIntent.putExtra("OrderId", orderId);
                                                startActivity(summaryIntent);
                                                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                loadingDialog.dismiss();
                                Snackbar.make(rootLayout, "Please try again.", Snackbar.LENGTH_SHORT).show();
                            }
                        } else {
                            // errorMessage is kept for showDeliveryUnavailableDialog, which reads
                            // the field rather than taking a parameter.
                            loadingDialog.dismiss();
                            errorMessage = addCartResponse.getMessage();
                            // This one message still opens the order-details screen, with whatever
                            // orderId is held, possibly null or from an earlier checkout.
                            if (addCartResponse.getMessage().contains("We are unable service to this location")) {
                                Intent summaryIntent = new Intent(getApplicationContext(), OrderDetailsActivity.class);
                                summaryIntent.putExtra("message", "");
                                summaryIntent.putExtra("orderType", "1");
                                summaryIntent.putExtra("OrderId", orderId);
                                startActivity(summaryIntent);
                                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                            } else {
                                showDeliveryUnavailableDialog();
                                // Html.fromHtml turns the message markup into styled text, and ""
                                // + converts that back to a plain string, so the snackbar shows
                                // text without tags.
                                Snackbar.make(rootLayout, "" + Html.fromHtml(addCartResponse.getMessage()), Snackbar.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }

            // A transport failure dismisses the loading dialog and asks the user to retry; no
            // other state changes.
            @Override
            public void onFailure(Call<AddCartResponse> call, Throwable t) {
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                }
                Snackbar.make(rootLayout, "Please try again.", Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a dialog the user cannot cancel, offering more shopping or checkout anyway. It relies
     * on deliveryCharge and freeDeliveryThreshold set by placeOrder and cartTotal from
     * updateTotals.
     */
    private void showDeliveryChargeDialog() {
        deliveryChargeDialog = new Dialog(context);
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x - 50;
        deliveryChargeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deliveryChargeDialog.setContentView(R.layout.delivery_charge_popup);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(deliveryChargeDialog.getWindow().getAttributes());
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        deliveryChargeDialog.getWindow().setAttributes(params);
        deliveryChargeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        deliveryChargeDialog.setCancelable(false);
        ImageView crossImage = deliveryChargeDialog.findViewById(R.id.cancel_pop);
        Button shopMore = deliveryChargeDialog.findViewById(R.id.shop_more);
        Button proceedAnyway = deliveryChargeDialog.findViewById(R.id.proceed_anyway);
        TextView deliveryChargeText = deliveryChargeDialog.findViewById(R.id.delivery_cost);
        TextView freeDeliveryText = deliveryChargeDialog.findViewById(R.id.away_cost);
        deliveryChargeText.setText("You will be charged " + getResources().getString(R.string.Rs) + " " + String.format("%.2f", deliveryCharge) + " as\n delivery charges(*T&C)");
        // Example: threshold 500 and cartTotal 430 give "Rs 70.00 away from free delivery". A
        // total above the threshold gives a negative amount.
        double difference = freeDeliveryThreshold - cartTotal;
        try {
            // Only an exact 0.0 difference is replaced by 1.00 in the text.
            if (difference == 0.0) {
                String remaining = String.format("%.2f", 1.0);
                freeDeliveryText.setText(getResources().getString(R.string.Rs) + " " + remaining + " away from free delivery");
            } else {
                String remaining = String.format("%.2f", difference);
                freeDeliveryText.setText(getResources().getString(R.string.Rs) + " " + remaining + " away from free delivery");
            }
        } catch (Exception e) {
            freeDeliveryText.setText("purchase above " + getResources().getString(R.string.Rs) + " " + freeDeliveryThreshold + " for free delivery");
        }
        // Closing only dismisses this dialog; placeOrder already dismissed the loading dialog, so
        // the user stays on the cart.
        crossImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliveryChargeDialog.dismiss();
            }
        });
        shopMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliveryChargeDialog.dismiss();
                Intent searchIntent = new Intent(CartActivity.this, ChooseMedicineActivity2.class);
                startActivity(searchIntent);
                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
            }
        });
        // Repeats placeOrder's prescription check on cartItems. hasPrescription was reset by
        // placeOrder before this dialog appeared, so the result matches the cart as sent.
        proceedAnyway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliveryChargeDialog.dismiss();
                loadingDialog.dismiss();
                for (int i = 0; i < cartItems.size(); i++) {
                    if (cartItems.get(i).getTallatra_product_pr().equals("1")) hasPrescription = true;
                    if (cartItems.size() == (i + 1)) {
                        if (hasPrescription) {
                            deliveryChargeDialog.dismiss();
                            showPrescriptionDialog();
                        } else {
                            deliveryChargeDialog.dismiss();
                            Intent summaryIntent = new Intent(getApplicationContext(), OrderDetailsActivity.class);
                            summaryIntent.putExtra("message", "");
                            summaryIntent.putExtra("orderType", "1");
                            summaryIntent.putExtra("OrderId", orderId);
                            startActivity(summaryIntent);
                            overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                        }
                    }
                }
            }
        });
        deliveryChargeDialog.show();
    }

    /**
     * Cannot be cancelled by tapping outside; only the continue button goes on, to
     * PrescriptionUploadActivity with the current orderId.
     */
    private void showPrescriptionDialog() {
        prescriptionDialog = new Dialog(context);
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x - 50;
        prescriptionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        prescriptionDialog.setContentView(R.layout.allow_prescription_popup);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(prescriptionDialog.getWindow().getAttributes());
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        prescriptionDialog.getWindow().setAttributes(params);
        prescriptionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        prescriptionDialog.setCancelable(false);
        Button continueCheckout = prescriptionDialog.findViewById(R.id.continue_s);
        ImageView crossImage = prescriptionDialog.findViewById(R.id.cancel_pop);
        // The cross dismisses without navigating, leaving the order created by add_Cart with no
        // prescription step started from here.
        crossImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prescriptionDialog.dismiss();
            }
        });
        continueCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prescriptionDialog.dismiss();
                Intent prescriptionIntent = new Intent(getApplicationContext(), PrescriptionUploadActivity.class);
                prescriptionIntent.putExtra("OrderId", orderId);
                startActivity(prescriptionIntent);
                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
            }
        });
        prescriptionDialog.show();
    }

    /**
     * Runs after onCreate and on every return, so the list, totals and checkout label are rebuilt
     * from the store and login flag each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loggedIn = PrefsHelper.readBoolean(getApplicationContext(), PrefsHelper.KEY_LOGIN, false);
        if (!loggedIn) {
            checkoutButton.setBackgroundColor(getResources().getColor(R.color.mdtp_dark_gray));
            checkoutButton.setText("Log in to Checkout");
        } else {
            checkoutButton.setText("Checkout");
            checkoutButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }
        refreshCartView();
    }

    @Override
    public void onBackPressed() {
        try {
            // Only pageSource equal to "MNCc_205" opens MainActivity and finishes this screen; any
            // other value, including "", uses the default back behaviour.
            if (pageSource.equals("MNCc_205")) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
                finish();
            } else {
                super.onBackPressed();
                overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
            }
        } catch (Exception e) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
        }
    }

    /**
     * Pulls the server's current cart and adds each item to cartStore. It runs from onCreate only
     * while Log_outOTP is "yes".
     */
    private void fetchCurrentCart() {
        try {
            loadingDialog.show();
        } catch (Exception e) {
        }
        // The App_Update instance is discarded; App_Update.MN_Da is read as a static field and
        // sent with the user id and "1".
        new App_Update();
        String version = App_Update.MN_Da;
        String id = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, "");
        apiService.current_cart_info(id, "1", version).enqueue(new Callback<OrderResponse2>() {
            @Override
            public void onResponse(Call<OrderResponse2> call, Response<OrderResponse2> response) {
                if (response != null) {
                    if (response.code() != 403) {
                        OrderResponse2 orderResponse2 = (OrderResponse2) response.body();
                        if (orderResponse2 != null) {
                            // Both status branches write Log_outOTP "no", so a reply with a body
                            // stops later fetches whether or not it carried items. A null body
                            // leaves the flag alone.
                            if (orderResponse2.getStatus().equals("1")) {
                                try {
                                    loadingDialog.dismiss();
                                } catch (Exception e) {
                                }
                                PrefsHelper.writeString(getApplicationContext(), PrefsHelper.Log_outOTP, "no");
                                try {
                                    orderInfo = orderResponse2.getOrderInfo();
                                    // Only the first order's items are used; an empty order list
                                    // makes get(0) throw, and the catch below drops the whole
                                    // import.
                                    orderCartItems = orderInfo.get(0).getCartItems();
                                    if (orderCartItems != null) {
                                        for (int i = 0; i < orderCartItems.size(); i++) {
                                            // The stored line total is amount times quantity, e.g.
                                            // amount "25.5" and quantity "2" give "51.0". A value
                                            // that will not parse ends the loop, keeping the items
                                            // already added.
                                            double mrp = Double.parseDouble(orderCartItems.get(i).getItemAmount());
                                            double qty = Double.parseDouble(orderCartItems.get(i).getItemQty());
                                            // An empty image is stored as "1", which makes getView
                                            // build the picture URL from the pack form instead.
                                            if (orderCartItems.get(i).getItemImage().equals(""))
                                                cartStore.add_mn_cart(getApplicationContext(), orderCartItems.get(i).getItemMedId(), orderCartItems.get(i).getItemID(), orderCartItems.get(i).getItemName(), orderCartItems.get(i).getItemMnf(), String.valueOf(orderCartItems.get(i).getItemQty()), orderCartItems.get(i).getItemAmount(), "2", orderCartItems.get(i).getItemPackSizeLabel(), "1", String.valueOf(mrp * qty), String.valueOf(orderCartItems.get(i).getItemPrescriptionRequired()), orderCartItems.get(i).getItemPackForm(), orderCartItems.get(i).getItemMRP(), orderCartItems.get(i).getCartMaxQty());
                                            else
                                                cartStore.add_mn_cart(getApplicationContext(), orderCartItems.get(i).getItemMedId(), orderCartItems.get(i).getItemID(), orderCartItems.get(i).getItemName(), orderCartItems.get(i).getItemMnf(), String.valueOf(orderCartItems.get(i).getItemQty()), String.valueOf(orderCartItems.get(i).getItemAmount()), "2", orderCartItems.get(i).getItemPackSizeLabel(), orderCartItems.get(i).getItemImage(), String.valueOf(mrp * qty), String.valueOf(orderCartItems.get(i).getItemPrescriptionRequired()), orderCartItems.get(i).getItemPackForm(), orderCartItems.get(i).getItemMRP(), orderCartItems.get(i).getCartMaxQty());
                                            // The view is rebuilt after every added item, so the
                                            // list fills row by row as the loop runs.
                                            refreshCartView();
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            } else {
                                PrefsHelper.writeString(getApplicationContext(), PrefsHelper.Log_outOTP, "no");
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
            public void onFailure(Call<OrderResponse2> call, Throwable t) {
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                }
                Toast.makeText(getApplicationContext(), "Please Try again!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Copies the first saved address from the server into the HOME_* preference keys, or clears
     * those keys when there is none. Other screens and placeOrder's pincode lookup read these
     * keys.
     */
    private void fetchSavedAddress() {
        new App_Update();
        String version = App_Update.MN_Da;
        try {
            loadingDialog.show();
        } catch (Exception e) {
        }
        // Reset before the call so a failed request leaves an empty list rather than an earlier
        // result.
        shippingList = new ArrayList<>();
        String id = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, "");
        apiService.getAddressInfo(id, version).enqueue(new Callback<ResDataResponse>() {
            @Override
            public void onResponse(Call<ResDataResponse> call, Response<ResDataResponse> response) {
                if (response != null) {
                    if (response.code() != 403) {
                        ResDataResponse resDataResponse = (ResDataResponse) response.body();
                        if (resDataResponse != null) {
                            // A status other than "1" clears the same keys as an empty list, so
                            // the stored home address always matches the server's latest answer.
                            if (resDataResponse.getStatus().equals("1")) {
                                try {
                                    loadingDialog.dismiss();
                                } catch (Exception e) {
                                }
                                shippingList = resDataResponse.getResData();
                                if (shippingList != null) {
                                    try {
                                        if (shippingList.size() > 0) {
                                            try {
                                                // Concatenating with "" stores a null field as the
                                                // text "null", not as an empty string. A missing
                                                // pincode is stored as an empty HOME_PINCODE.
                                                PrefsHelper.writeString(getApplicationContext(), PrefsHelper.SHIPPINGTYPE, "" + shippingList.get(0).getShippingType());
                                                PrefsHelper.writeString(getApplicationContext(), PrefsHelper.HOME_Name, "" + shippingList.get(0).getShippingName());
                                                PrefsHelper.writeString(getApplicationContext(), PrefsHelper.HOME_ADDR, "" + shippingList.get(0).getShippingAddress1());
                                                PrefsHelper.writeString(getApplicationContext(), PrefsHelper.HOME_AREA, "" + shippingList.get(0).getShippingArea());
                                                PrefsHelper.writeString(getApplicationContext(), PrefsHelper.HOME_CITY, "" + shippingList.get(0).getShippingCity());
                                                PrefsHelper.writeString(getApplicationContext(), PrefsHelper.HOME_STATE, "" + shippingList.get(0).getShippingState());
                                                PrefsHelper.writeString(getApplicationContext(), PrefsHelper.HOME_COUNTRY, "" + shippingList.get(0).getShippingCountry());
                                                PrefsHelper.writeString(getApplicationContext(), PrefsHelper.HOME_LAT, "" + shippingList.get(0).getShippingLatitude());
                                                PrefsHelper.writeString(getApplicationContext(), PrefsHelper.HOME_LONG, "" + shippingList.get(0).getShippingLongitude());
                                                PrefsHelper.writeString(getApplicationContext(), PrefsHelper.HOME_PINCODE, shippingList.get(0).getShippingPincode() != null ? "" + shippingList.get(0).getShippingPincode() : "");
                                                PrefsHelper.writeString(getApplicationContext(), PrefsHelper.hit_LAT, "" + shippingList.get(0).getShippingLatitude());
                                                PrefsHelper.writeString(getApplicationContext(), PrefsHelper.hit_LONG, "" + shippingList.get(0).getShippingLongitude());
                                                // Concatenation turns a null pincode into the text
                                                // "null" here, unlike HOME_PINCODE above, which
                                                // stores "".
                                                addressPincode = "" + shippingList.get(0).getShippingPincode();
                                            } catch (Exception e) {
                                                // If any write above throws, every HOME key is
                                                // cleared, so a partly written address is not kept;
                                                // hit_LAT and hit_LONG are not cleared in this path.
                                                PrefsHelper.writeString(getApplicationContext(), PrefsHelper.SHIPPINGTYPE, "");
                                                PrefsHelper.writeString(getApplicationContext(), PrefsHelper.HOME_Name, "");
                                                PrefsHelper.writeString(getApplicationContext(), PrefsHelper.HOME_ADDR, "");
                                                PrefsHelper.writeString(getApplicationContext(), PrefsHelper.HOME_AREA, "");
                                                PrefsHelper.writeString(getApplicationContext(), PrefsHelper.HOME_CITY, "");
                                                PrefsHelper.writeString(getApplicationContext(), PrefsHelper.HOME_STATE, "");
                                                PrefsHelper.writeString(getApplicationContext(), PrefsHelper.HOME_COUNTRY, "");
                                                PrefsHelper.writeString(getApplicationContext(), PrefsHelper.HOME_LAT, "");
                                                PrefsHelper.writeString(getApplicationContext(), PrefsHelper.HOME_LONG, "");
                                                PrefsHelper.writeString(getApplicationContext(), PrefsHelper.HOME_PINCODE, "");
                                                loadingDialog.dismiss();
                                            }
                                        } else {
                                            PrefsHelper.writeString(getApplicationContext(), PrefsHelper.SHIPPINGTYPE, "");
                                            PrefsHelper.writeString(getApplicationContext(), PrefsHelper.HOME_Name, "");
                                            PrefsHelper.writeString(getApplicationContext(), PrefsHelper.HOME_ADDR, "");
                                            PrefsHelper.writeString(getApplicationContext(), PrefsHelper.HOME_AREA, "");
                                            PrefsHelper.writeString(getApplicationContext(), PrefsHelper.HOME_CITY, "");
                                            PrefsHelper.writeString(getApplicationContext(), PrefsHelper.HOME_STATE, "");
                                            PrefsHelper.writeString(getApplicationContext(), PrefsHelper.HOME_COUNTRY, "");
                                            PrefsHelper.writeString(getApplicationContext(), PrefsHelper.HOME_LAT, "");
                                            PrefsHelper.writeString(getApplicationContext(), PrefsHelper.HOME_LONG, "");
                                            PrefsHelper.writeString(getApplicationContext(), PrefsHelper.HOME_PINCODE, "");
                                            loadingDialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                        loadingDialog.dismiss();
                                    }
                                } else loadingDialog.dismiss();
                            } else {
                                PrefsHelper.writeString(getApplicationContext(), PrefsHelper.SHIPPINGTYPE, "");
                                PrefsHelper.writeString(getApplicationContext(), PrefsHelper.HOME_Name, "");
                                PrefsHelper.writeString(getApplicationContext(), PrefsHelper.HOME_ADDR, "");
                                PrefsHelper.writeString(getApplicationContext(), PrefsHelper.HOME_AREA, "");
                                PrefsHelper.writeString(getApplicationContext(), PrefsHelper.HOME_CITY, "");
                                PrefsHelper.writeString(getApplicationContext(), PrefsHelper.HOME_STATE, "");
                                PrefsHelper.writeString(getApplicationContext(), PrefsHelper.HOME_COUNTRY, "");
                                PrefsHelper.writeString(getApplicationContext(), PrefsHelper.HOME_LAT, "");
                                PrefsHelper.writeString(getApplicationContext(), PrefsHelper.HOME_LONG, "");
                                PrefsHelper.writeString(getApplicationContext(), PrefsHelper.HOME_PINCODE, "");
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

            // A failed request only dismisses the loading dialog; the saved address keys stay as
            // they were.
            @Override
            public void onFailure(Call<ResDataResponse> call, Throwable t) {
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Runs without the loading dialog, so a slow reply blocks nothing on screen.
     */
    private void checkPhoneVerification() {
        String id = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, "");
        apiService.Phone_verified(id).enqueue(new Callback<AmountResponse>() {
            @Override
            public void onResponse(Call<AmountResponse> call, Response<AmountResponse> response) {
                if (response != null) {
                    if (response.code() != 403) {
                        AmountResponse amountResponse = (AmountResponse) response.body();
                        // Only a status "1" reply clears First_Login; otherwise the check is
                        // repeated on the next creation.
                        if (amountResponse != null && amountResponse.getStatus().equals("1")) {
                            PrefsHelper.writeString(getApplicationContext(), PrefsHelper.First_Login, "no");
                            try {
                                // The referral dialog appears only when the reply carries an
                                // amount; PhoneVerification is set to "yes" before it is shown.
                                if (amountResponse.getAmount() != null) {
                                    referralAmount = "" + amountResponse.getAmount();
                                    PrefsHelper.writeString(getApplicationContext(), PrefsHelper.PhoneVerification, "yes");
                                    showReferralDialog();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }

            // Failures are ignored; First_Login stays "yes", so the check runs again on the next
            // creation.
            @Override
            public void onFailure(Call<AmountResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Unlike the checkout dialogs, this one can be cancelled, so back or an outside tap closes it
     * like skip.
     */
    private void showReferralDialog() {
        referralDialog = new Dialog(context);
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x - 50;
        referralDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        referralDialog.setContentView(R.layout.refferal);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(referralDialog.getWindow().getAttributes());
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        referralDialog.getWindow().setAttributes(params);
        referralDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        referralDialog.setCancelable(true);
        Button submit = referralDialog.findViewById(R.id.sumit_referral);
        Button skip = referralDialog.findViewById(R.id.skip_referral);
        TextView amount = referralDialog.findViewById(R.id.referal_amount);
        referralCodeInput = referralDialog.findViewById(R.id.referral_code);
        // Calling show on the dialog that is already open changes nothing; the code goes through
        // submitReferralCode only with a network connection.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                referralDialog.show();
                if (!NetworkUtils.isInternetConnected(getApplicationContext()))
                    Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                else submitReferralCode();
            }
        });
        // The text uses referralAmount as stored by checkPhoneVerification, e.g. "Enter Referral
        // code & earn Rs 50".
        amount.setText("Enter Referral code & earn " + getResources().getString(R.string.Rs) + " " + referralAmount);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                referralDialog.dismiss();
            }
        });
        referralDialog.show();
    }

    /**
     * Sends the code typed in referralCodeInput with the user id. The referral dialog stays open
     * unless the server accepts the code.
     */
    private void submitReferralCode() {
        try {
            loadingDialog.show();
        } catch (Exception e) {
        }
        String id = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, "");
        apiService.referral_code(id, referralCodeInput.getText().toString()).enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                if (response != null) {
                    if (response.code() != 403) {
                        BasicResponse basicResponse = (BasicResponse) response.body();
                        if (basicResponse != null) {
                            // On success both dialogs close and the server message is shown for
                            // longer than the error toasts.
                            if (basicResponse.getStatus().equals("1")) {
                                try {
                                    referralDialog.dismiss();
                                    loadingDialog.dismiss();
                                } catch (Exception e) {
                                }
                                String responseMessage = basicResponse.getMessage();
                                // Only the first check is on "RS."; replace swaps every
                                // occurrence, e.g. "You earned RS.50" becomes "You earned ₹ 50".
                                if (responseMessage.contains("RS.")) {
                                    String msg = basicResponse.getMessage().replace("RS.", "₹ ");
                                    Toast.makeText(getApplicationContext(), "" + msg, Toast.LENGTH_LONG).show();
                                } else
                                    Toast.makeText(getApplicationContext(), "" + responseMessage, Toast.LENGTH_LONG).show();
                            } else {
                                // A rejected code keeps the dialog open so the user can correct
                                // it, and the server's message explains why.
                                try {
                                    referralDialog.show();
                                    loadingDialog.dismiss();
                                } catch (Exception e) {
                                }
                                Toast.makeText(getApplicationContext(), "" + basicResponse.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            }

            // On a transport failure the dialog is kept open for a retry and the loading dialog is
            // closed.
            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                try {
                    referralDialog.show();
                    loadingDialog.dismiss();
                } catch (Exception e) {
                }
                Toast.makeText(getApplicationContext(), "Please Try again!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Can be cancelled by default; it shows the last add_Cart failure message and offers to go to
     * ChooseMedicineActivity2.
     */
    private void showDeliveryUnavailableDialog() {
        unavailableDialog = new Dialog(context);
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x - 50;
        unavailableDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        unavailableDialog.setContentView(R.layout.delivery_loc_unavail);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(unavailableDialog.getWindow().getAttributes());
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        unavailableDialog.getWindow().setAttributes(params);
        unavailableDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Button changeLocation = unavailableDialog.findViewById(R.id.loc_change);
        TextView messageText = unavailableDialog.findViewById(R.id.un_avail);
        // errorMessage may contain markup, which Html.fromHtml renders; when it is null the
        // layout's own text stays.
        if (errorMessage != null) messageText.setText(Html.fromHtml(errorMessage));
        changeLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unavailableDialog.dismiss();
                Intent searchIntent = new Intent(CartActivity.this, ChooseMedicineActivity2.class);
                startActivity(searchIntent);
                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
            }
        });
        unavailableDialog.show();
    }

    @Override
    protected void onDestroy() {
        // The previous handler is restored only if ours is still installed, so a handler set by
        // some other component since onCreate is left in place.
        if (Thread.getDefaultUncaughtExceptionHandler() == crashHandler) {
            Thread.setDefaultUncaughtExceptionHandler(previousCrashHandler);
        }
        // Cleared only when it still points at this instance, so a newer CartActivity that has
        // already replaced it keeps its reference.
        if (mycat_item == this) {
            mycat_item = null;
        }
        super.onDestroy();
    }

    /**
     * Rounds to at most two decimals by formatting and parsing back, e.g. 99.456 becomes "99.46"
     * and then 99.46, while 100.0 formats as "100" and returns 100.0.
     */
    double roundToTwoDecimals(double d) {
        // With "#.##" trailing zeros are dropped, and DecimalFormat's default HALF_EVEN rounding
        // applies to the third decimal.
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        return Double.valueOf(decimalFormat.format(d));
    }
}
