/*
 * Shows one medicine's header details taken from the launching intent, loads its substitute
 * products page by page from the Retrofit API, and lets the user put the header product or any
 * substitute into the local CartDatabase and change quantities there. onCreate reads the extras,
 * wires the header buttons, starts loadSubstitutes and calls refreshCart. loadSubstitutes fills
 * the shared products list that the inner Voice_adapter draws, and the scroll listener advances
 * pageIndex and switches loadMode so later pages are appended instead of replacing the list.
 * refreshCart matches cart rows against the header product and the list; it runs after most cart
 * edits and on every onResume, which also rebuilds the adapter and restores the scroll position. A
 * "NOTIFY ME" label sends sendNotifyRequest, either straight away with the stored phone number
 * when logged in or after a phone number is typed into a dialog.
 */
package tallatra.com.address;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import tallatra.com.R;
import tallatra.com.med_v_7_2.App_Update;
import tallatra.com.med_v_7_2.Erroor;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.util.PrefsHelper;
import tallatra.com.medc_12.CartDatabase;
import tallatra.com.medc_12.prescription.Product;
import tallatra.com.medc_13.AppConfig;
import tallatra.com.med_v_7_2.RelatedProduct;
import tallatra.com.model2.NotifyResponse;
import tallatra.com.med_v_7_2.SaltInfo;
import tallatra.com.model2.SubstitutesResponse;
import tallatra.com.cart.GAUtils;
import tallatra.com.cart.CartActivity;
import tallatra.com.network.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubstitutesActivity extends AppCompatActivity {

    private ListView listView;
    private TextView nameText, cartCountText, manufacturerText, notifCountText, priceText;
    /**
     * Backing list for the adapter; the adapter keeps a reference to the same list object, so
     * appending plus notifyAdapterChanged updates the rows, while assigning a new list also needs
     * a new Voice_adapter.
     */
    private List<RelatedProduct> products = new ArrayList<>();
    /**
     * Page number sent to ProductsSubList; it starts at 0 for the first load and the scroll
     * listener increments it before each later page request.
     */
    private int pageIndex = 0;
    /**
     * productId comes from the "id" extra and identifies the header product. loadMode "0" means
     * the next response replaces the list; the scroll listener sets it to "1" for appending, and
     * nothing sets it back.
     */
    private String productId = "", loadMode = "0";
    /**
     * First visible list row, saved before leaving for a detail screen or editing a row's cart,
     * and restored when onResume rebuilds the adapter.
     */
    int scrollPosition = 0;
    /**
     * Latest snapshot of the cart rows, re-read by refreshCart and by each getView call.
     */
    List<Product> cartItems = new ArrayList<>();
    CartDatabase cartManager;
    /**
     * When non-zero, the scroll listener derives MaxPageCount as count_scroll / 10 + 1, e.g. 45
     * gives 5 pages; nothing in this class assigns it, so MaxPageCount keeps 100 unless other code
     * sets it.
     */
    public int count_scroll = 0;
    private Voice_adapter adapter;
    private LinearLayout footer, cartCountLayout;
    /**
     * Upper bound on pageIndex; the scroll listener requests another page only while pageIndex is
     * below it.
     */
    public int MaxPageCount = 100;
    private ProgressBar progressBar;
    private Activity activity;
    private FrameLayout cartLayout;
    TallaTraApi apiService;
    private Toolbar toolbar;
    private TextView notAvailableText;

    private String medicineName = "", originalPrice = "", categoryName = "", type = "", salePrice = "", packForm = "",
            noSale = "", packSize = "", itemCount = "", imagePackForm = "", subtitle = "", searchKey = "",
            medId = "", label = "", price = "", manufacturerName = "", available = "", isBanned = "";
    /**
     * Both come from extras and are passed on to the cart insert; cartMaxQty also caps the header
     * plus button.
     */
    private String maxRetailPrice="", cartMaxQty="";
    /**
     * Kept as the string "true" or "false"; it becomes "false" once the server answers with a
     * status other than "1", and after that neither the scroll listener nor onFailure starts
     * another request.
     */
    private String canLoadMore = "true";
    /**
     * True from the moment a page request is queued until its callback runs; the scroll listener
     * checks it so two page requests are never in flight from scrolling at once.
     */
    private boolean loadingPage = false;

    private Button addToCartButton, goToCartButton;
    /**
     * Header quantity; it is re-read from cartCountText on every plus or minus press, so the text
     * view is the real source of the value.
     */
    private int quantity = 0;

    private List<SaltInfo> summaryItems = new ArrayList<>();
    private Dialog notifyDialog;
    private String buyerPhone = "";
    /**
     * Read from preferences in onCreate; decides whether NOTIFY ME opens the phone dialog or sends
     * the stored number directly.
     */
    private Boolean loggedIn = false;
    /**
     * notifyProductId and buyerPhone are the inputs sendNotifyRequest reads, so every caller must
     * set both before calling it.
     */
    private String notifyProductId = "";
    /**
     * Only ever incremented, so at most three automatic retries happen in total over the
     * activity's life, across all pages.
     */
    private int retryCount = 0;
    private ImageView minusButton, plusButton;
    /**
     * onResume sets "yes" so the next refreshCart rebuilds the adapter and restores scrollPosition
     * once, after which it is set to "no".
     */
    private String resumeRefresh = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.substitutes_more);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the action bar with an up arrow that simply runs the back handling,
        // which also plays the slide-out animation.
        this.toolbar.setTitle("Substitutes");
        this.toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SubstitutesActivity.this.onBackPressed();
            }
        });

        // Initialize the cart/ database
        cartManager = new CartDatabase(this);
        listView = (ListView) findViewById(R.id.substitutes_list);
        // One API service is built here and shared by the substitutes paging and the notify
        // request.
        apiService = RetrofitClients.getClient_user().create(TallaTraApi.class);
        nameText = (TextView) findViewById(R.id.name);
        manufacturerText = (TextView) findViewById(R.id.manufacture_name);
        priceText = (TextView) findViewById(R.id.price);
        cartCountText = (TextView) findViewById(R.id.cart_count);
        notifCountText = (TextView) findViewById(R.id.notifCount);
        progressBar = (ProgressBar) findViewById(R.id.center_loading);
        cartLayout = (FrameLayout) findViewById(R.id.cart_lay);
        footer = (LinearLayout) findViewById(R.id.footer);
        cartCountLayout = (LinearLayout) findViewById(R.id.cart_count101);
        minusButton = (ImageView) findViewById(R.id.cart_minus);
        plusButton = (ImageView) findViewById(R.id.cart_plus);
        addToCartButton = (Button) findViewById(R.id.add_to_cart);
        goToCartButton = (Button) findViewById(R.id.go_to_cart);

        // Keys are read exactly as the launcher writes them; any missing key leaves the field
        // null, except the three checked below.
        final Bundle extras = getIntent().getExtras();
        notAvailableText = (TextView) findViewById(R.id.not_t);
        if (extras != null) {
            medicineName = extras.getString("Medicine_name");
            manufacturerName = extras.getString("Menufacturer_name");
            price = extras.getString("price");
            productId = extras.getString("id");
            type = extras.getString("type");
            packForm = extras.getString("pack_form");
            packSize = extras.getString("pack_size");
            itemCount = extras.getString("Item_count");
            salePrice = extras.getString("PR");
            originalPrice = extras.getString("oprice");
            imagePackForm = extras.getString("img_packForm");
            maxRetailPrice = extras.getString("mmrrpp");
            cartMaxQty = extras.getString("cartMaxQty");
            medId = extras.getString("Med_id");
            label = extras.getString("Lable");

            // These three are only overwritten when present, so an absent key keeps the ""
            // default, which the availability checks in refreshCart treat like "not 1", i.e.
            // sellable.
            if (extras.getString("available") != null) {
                available = extras.getString("available");
            }
            if (extras.getString("is_banned") != null) {
                isBanned = extras.getString("is_banned");
            }
            if (extras.getString("nosale") != null) {
                noSale = extras.getString("nosale");
            }

            // Paging by scroll is only wired when extras exist; without extras only the first page
            // can load.
            listView.setOnScrollListener(createScrollListener());

            if (medicineName != null) {
                nameText.setText(medicineName);
            }
            if (manufacturerName != null) {
                manufacturerText.setText(manufacturerName);
            }
            // The price is shown with two decimals after the currency string and two spaces, e.g.
            // "45.5" becomes "45.50".
            if (originalPrice != null) {
                double d = Double.parseDouble(originalPrice);
                priceText.setText(getResources().getString(R.string.Rs) + "  " + String.format("%.2f", d));
            }
        }

        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CartActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
            }
        });
        activity = this;
        // The first page is requested only when connected; otherwise a toast appears and no
        // request is queued, so the list stays empty.
        if (NetworkUtils.isInternetConnected(getApplicationContext())) {
            loadSubstitutes();
        } else {
            Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
        }
        GAUtils.sendScreenView(SubstitutesActivity.this ,"Find Substitutes");
        loggedIn = PrefsHelper.readBoolean(getApplicationContext(), PrefsHelper.KEY_LOGIN, false);

        // The header button's action is chosen by its current label text, which refreshCart sets
        // from the isBanned, noSale and available extras.
        addToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addToCartButton.getText().toString().trim().equals("NOTIFY ME")) {
                    // A logged-out user first enters a phone number in the dialog;
                    // showNotifyDialog sends the request itself once the number is confirmed.
                    if (!loggedIn) {
                        notifyProductId = productId;

                        showNotifyDialog();
                    } else {
                        notifyProductId = productId;
                        buyerPhone = PrefsHelper.readString(getApplicationContext(), PrefsHelper.BuyerPhoneNo, "");

                        // A logged-in user's stored phone number is sent at once, and the button
                        // is then disabled with a "Not Available" label so the same request cannot
                        // be sent again from it.
                        if (NetworkUtils.isInternetConnected(getApplicationContext())) {
                            notifyProductId = productId;
                            buyerPhone = PrefsHelper.readString(getApplicationContext(), PrefsHelper.BuyerPhoneNo, "");
                            sendNotifyRequest();
                            addToCartButton.setBackground(getResources().getDrawable(R.drawable.banned));
                            addToCartButton.setText("Not Available");
                            addToCartButton.setEnabled(false);
                            notAvailableText.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (addToCartButton.getText().toString().trim().equals("NOT SELLING")) {
                    Toast.makeText(getApplicationContext(), "Currently We Are Not Selling This Product", Toast.LENGTH_SHORT).show();
                } else {
                    // Plain add: the quantity controls replace the button starting at 1, a cart
                    // row is inserted if none exists for productId, and then quantity and stored
                    // amount are reset; medId must parse as an integer or this click throws.
                    addToCartButton.setVisibility(View.GONE);
                    cartLayout.setVisibility(View.VISIBLE);
                    quantity = 1;
                    cartCountText.setText("" + quantity);
                    if (!cartManager.ifExists(productId)) {
                        cartManager.add_mn_cart(getApplicationContext(), Integer.parseInt(medId), productId, medicineName, manufacturerName, "1",
                                originalPrice, "2", label, "1", originalPrice, salePrice, imagePackForm, maxRetailPrice, cartMaxQty);
                    }
                    // After the insert above the cart list is non-empty, so this always runs here
                    // and resets an existing row to quantity 1 and the single unit price.
                    if (cartManager.getmn_cartList() != null && !cartManager.getmn_cartList().isEmpty()) {
                        cartManager.update_byqty(Integer.parseInt(medId), cartCountText.getText().toString());
                        cartManager.update_bymrp(Integer.parseInt(medId), originalPrice);
                    }
                    GAUtils.sendEvent(getApplicationContext() , "Substitutes" , "Add to cart" , medicineName);
                    Snackbar sc = Snackbar.make(manufacturerText, "Added cart successfully", Snackbar.LENGTH_SHORT);
                    sc.show();
                    // refreshCart updates the badge count and the header controls to match the new
                    // cart contents.
                    refreshCart();
                }
            }
        });
        // The current count is taken from the text view, increased by one and accepted only while
        // below maxQty, which is the allowed maximum plus one.
        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String x = cartCountText.getText().toString();
                quantity = Integer.parseInt(x);
                quantity++;
                // Example: cartMaxQty "5" gives maxQty 6, so 5 is the highest accepted value and
                // pressing at 5 shows the toast; with no cartMaxQty the default 31 allows up to
                // 30.
                double maxQty = 31;
                if (cartMaxQty != null && !cartMaxQty.isEmpty()) {
                    maxQty = Double.parseDouble(cartMaxQty) + 1;
                }
                if (quantity < maxQty) {
                    cartCountText.setText("" + quantity);
                    double price = Double.parseDouble(originalPrice);
                    // The stored amount is unit price times quantity, not the unit price, e.g.
                    // 12.5 times 3 is saved as "37.50".
                    double subTotal = price * quantity;
                    String totalPrice = String.format("%.2f", subTotal);
                    if (cartManager.getmn_cartList() != null && !cartManager.getmn_cartList().isEmpty()) {
                        cartManager.update_byqty(Integer.parseInt(medId), "" + quantity);
                        cartManager.update_bymrp(Integer.parseInt(medId), totalPrice);
                    }
                    refreshCart();
                    GAUtils.sendEvent(getApplicationContext(), "Substitutes", "Quantity Increase", medicineName);
                } else {
                    Toast.makeText(getApplicationContext(), "You are reached maximum quantity...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // At a count of "1" the cart row is removed and the add button comes back; at higher
        // counts the count drops by one and the row's quantity and total are rewritten without
        // calling refreshCart.
        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String x = cartCountText.getText().toString();
                GAUtils.sendEvent(getApplicationContext(), "Substitutes", "Quantity Decrease", medicineName);
                if (x.equals("1")) {
                    addToCartButton.setVisibility(View.VISIBLE);
                    cartCountText.setText("" + 1);
                    int integer = Integer.parseInt(medId);
                    if (cartManager.getmn_cartList() != null && !cartManager.getmn_cartList().isEmpty()) {
                        // The row is removed by the integer medId, while the insert checks
                        // existence by the string productId.
                        cartManager.removeFav(integer);
                    }
                    refreshCart();
                    Snackbar sc = Snackbar.make(notifCountText, "Deleted cart successfully", Snackbar.LENGTH_SHORT);
                    sc.show();
                } else {
                    quantity = Integer.parseInt(x);
                    quantity--;
                    cartCountText.setText("" + quantity);
                    double price = Double.parseDouble(originalPrice);
                    double subTotal = price * quantity;
                    String totalPrice = String.format("%.2f", subTotal);
                    if (cartManager.getmn_cartList() != null && !cartManager.getmn_cartList().isEmpty()) {
                        cartManager.update_byqty(Integer.parseInt(medId), "" + quantity);
                        cartManager.update_bymrp(Integer.parseInt(medId), totalPrice);
                    }
                }
            }
        });
        // Runs before any page has arrived, so it only sets the header controls and badge from the
        // cart and the extras; notifyAdapterChanged does nothing yet because no adapter exists.
        refreshCart();
        // Tapping a substitute opens its detail screen; the first visible position is saved so the
        // list can be put back there when this screen resumes.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The guard keeps taps from indexing into an empty list before a page has
                    // loaded; any other exception from the tap is swallowed.
                    if (products.size() != 0) {
                        scrollPosition = listView.getFirstVisiblePosition();
                        Intent intent = new Intent(getApplicationContext(), ProductDetailActivity.class);
                        intent.putExtra("id", products.get(position).getId());
                        intent.putExtra("position", "" + position);
                        intent.putExtra("type", "" + products.get(position).getType());
                        intent.putExtra("search_key", searchKey);
                        intent.putExtra("categoryName","");
                        GAUtils.sendEvent(getApplicationContext(), "Substitutes", "Click", products.get(position).getName());
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                    }
                } catch (Exception e) {

                }
            }
        });
        // Opens the cart screen with the same slide animation as the cart icon and records a
        // separate analytics event.
        goToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CartActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                GAUtils.sendEvent(getApplicationContext(), "Find Substitutes", "Click", "Go to Cart");
            }
        });
    }

    /**
     * Requests page pageIndex of substitutes for productId and, on success, either replaces the
     * list (loadMode "0" or an empty list) or appends to it.
     */
    private void loadSubstitutes() {

        // Set before queuing and cleared first in both callbacks, so the scroll listener cannot
        // start an overlapping page request.
        loadingPage = true;
        // The footer spinner is for later pages only; the first load relies on the centre progress
        // bar.
        if (!loadMode.equals("0")) {
            footer.setVisibility(View.VISIBLE);
        }
        App_Update localInstance_GlobalClass = new App_Update();
        // The third request argument is the MN_Da value read from a fresh App_Update instance.
        String versionName = localInstance_GlobalClass.MN_Da;
        apiService.ProductsSubList(productId, "" + pageIndex, versionName).enqueue(new Callback<SubstitutesResponse>() {
            @Override
            public void onResponse(Call<SubstitutesResponse> call, Response<SubstitutesResponse> response) {
                loadingPage = false;
                // A 403 or a null response skips all handling, so the spinners keep whatever
                // visibility they had.
                if (response != null && response.code() != 403) {
                    SubstitutesResponse substitutesResponse = response.body();
                    if (substitutesResponse != null) {
                        String status = substitutesResponse.getStatus();
                        // Status "1" carries page data; any other status ends paging below by
                        // setting canLoadMore to "false".
                        if (status.equals("1")) {
                            footer.setVisibility(View.GONE);
                            try {
                                // First page: the list is replaced and a new adapter is built,
                                // since the old adapter would still point at the previous list.
                                if (loadMode.equals("0")) {
                                    footer.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);
                                    if (substitutesResponse.getResData() != null) {
                                        if (substitutesResponse.getResData() != null) {
                                            products = substitutesResponse.getResData();
                                            // Every item gets a non-empty image URL ("1" when
                                            // missing) and state "1", the state getView draws as
                                            // not in the cart before it re-applies any matching
                                            // cart row.
                                            for (int i = 0; i < products.size(); i++) {
                                                if (products.get(i).getImgUrl() == null || products.get(i).getImgUrl().equals("")) {
                                                    products.get(i).setImgUrl("1");
                                                }
                                                products.get(i).setState("1");
                                            }
                                        }
                                        listView.setVisibility(View.VISIBLE);
                                        adapter = new Voice_adapter(getApplicationContext(), products);
                                        listView.setAdapter(adapter);
                                    }
                                } else {
                                    // Later page: items are appended to the list the adapter
                                    // already holds, so notifying the adapter is enough; the loop
                                    // re-normalises every item, earlier pages included.
                                    if (products.size() != 0) {
                                        products.addAll(substitutesResponse.getResData());
                                        if (substitutesResponse.getResData() != null) {
                                            for (int i = 0; i < products.size(); i++) {
                                                if (products.get(i).getImgUrl() == null || products.get(i).getImgUrl().equals("")) {
                                                    products.get(i).setImgUrl("1");
                                                }
                                                products.get(i).setState("1");
                                            }
                                        }
                                        notifyAdapterChanged();
                                    } else {
                                        // A later page that arrives while the list is empty is
                                        // handled like a first page, with a new adapter.
                                        products = substitutesResponse.getResData();
                                        for (int i = 0; i < products.size(); i++) {
                                            if (products.get(i).getImgUrl() == null || products.get(i).getImgUrl().equals("")) {
                                                products.get(i).setImgUrl("1");
                                            }
                                            products.get(i).setState("1");
                                        }
                                        adapter = new Voice_adapter(getApplicationContext(), products);
                                        listView.setAdapter(adapter);
                                    }
                                    progressBar.setVisibility(View.GONE);
                                    if (loadMode.equals("0")) {
                                        products.clear();
                                    }
                                    if (products.size() == 0) {
                                        progressBar.setVisibility(View.GONE);

                                    } else {
                                        progressBar.setVisibility(View.GONE);
                                    }
                                    footer.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                            }
                        } else {
                            // A non-"1" status hides both spinners and stops any further paging or
                            // retries.
                            try {
                                if (loadMode.equals("0")) {
                                    products.clear();
                                }
                                if (products.size() == 0) {
                                    progressBar.setVisibility(View.GONE);
                                    footer.setVisibility(View.GONE);
                                } else {
                                    progressBar.setVisibility(View.GONE);
                                    footer.setVisibility(View.GONE);
                                }
                                canLoadMore = "false";
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        // A null body hides both spinners but leaves canLoadMore unchanged, so
                        // scrolling can still ask for more pages.
                        try {
                            if (loadMode.equals("0")) {
                                products.clear();
                            }
                            if (products.size() == 0) {
                                progressBar.setVisibility(View.GONE);
                                footer.setVisibility(View.GONE);
                            } else {
                                progressBar.setVisibility(View.GONE);
                                footer.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }

            // On failure the same request is retried while retryCount is below 3, the device is
            // connected and paging has not ended; without a connection only a toast is shown and
            // the spinners stay.
            @Override
            public void onFailure(Call<SubstitutesResponse> call, Throwable t) {
                loadingPage = false;
                if (retryCount < 3) {
                    if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
                    } else {
                        if (NetworkUtils.isInternetConnected(getApplicationContext())) {
                            if (canLoadMore.equals("true")) {
                                retryCount++;
                                // The retry reuses the current pageIndex and loadMode, so it asks
                                // for the same page again.
                                loadSubstitutes();
                            }
                        } else {
                            footer.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Once the retries are used up, the spinners are hidden, the failure is logged
                    // with the request and its cause, and the user gets a toast.
                    try {
                        if (loadMode.equals("0")) {
                            products.clear();
                        }
                        if (products.size() == 0) {
                            progressBar.setVisibility(View.GONE);
                            footer.setVisibility(View.GONE);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            footer.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }
                    // The log call receives the id stored under PrefsHelper.MnId (null when
                    // absent), a screen label, the request text with the throwable's cause, and
                    // the code "A102".
                    Erroor.Log_error(PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null),
                            "Aboutus", call.request() + ", " + t.getCause(), "A102", "", "");

                    Toast.makeText(getApplicationContext(), "Error occur try again latter", Toast.LENGTH_SHORT).show();
                    try {
                        call.cancel();
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Brings the badge, the header add button or quantity controls, and each list item's state and
     * qty in line with the cart database, then redraws the list.
     */
    private void refreshCart() {

        // Becomes true when a cart row carries the header productId; it decides whether the
        // availability checks set the header button on the last row.
        Boolean matchProduct = false;
        cartItems = cartManager.getmn_cartList();
        // Non-empty cart: the cart icon and badge show the count from cartManager.getCount.
        if (cartManager.getCount() > 0) {
            cartLayout.setVisibility(View.VISIBLE);
            notifCountText.setVisibility(View.VISIBLE);
            notifCountText.setText("" + cartManager.getCount());

            // Each list item whose id matches a cart row takes that row's quantity, and
            // non-matching items are set to state "1" and qty "1"; getView later re-applies state
            // and qty from the cart for matching items.
            for (int i = 0; i < cartItems.size(); i++) {
                for(int j=0;j<products.size();j++) {
                    if (cartItems.get(i).getTallatra_product_id().equals(products.get(j).getId())) {
                        products.get(j).setQty(cartItems.get(i).getTallatra_product_qty());
                    }else{
                        products.get(j).setState("1");
                        products.get(j).setQty("1");
                    }
                }
                // The header product is in the cart, so its stored quantity is shown and the
                // quantity controls replace the add button.
                if (cartItems.get(i).getTallatra_product_id().equals(productId)) {
                    cartCountText.setText("" + cartItems.get(i).getTallatra_product_qty());
                    addToCartButton.setVisibility(View.GONE);
                    cartCountLayout.setVisibility(View.VISIBLE);
                    matchProduct = true;
                }
                // The header availability is decided only once, after the last cart row has been
                // checked for the header product.
                if (i == cartItems.size() - 1) {
                    if (!matchProduct) {
                        // Checked in this order: isBanned "1" gives a disabled "NOT AVAILABLE",
                        // noSale "1" gives "NOT SELLING", available "1" gives "NOTIFY ME" with a
                        // grey button, and anything else an enabled button; null isBanned or
                        // available also gives an enabled button.
                        if (isBanned != null && available != null) {
                            if (!isBanned.equals("1")) {
                                if (!noSale.equals("1")) {
                                    if (!available.equals("1")) {
                                        addToCartButton.setVisibility(View.VISIBLE);
                                        cartCountLayout.setVisibility(View.GONE);
                                        addToCartButton.setEnabled(true);
                                    } else {
                                        addToCartButton.setVisibility(View.VISIBLE);
                                        cartCountLayout.setVisibility(View.GONE);
                                        addToCartButton.setEnabled(true);
                                        addToCartButton.setText("NOTIFY ME");
                                        notAvailableText.setVisibility(View.VISIBLE);
                                        notAvailableText.setText("Not Available");
                                        addToCartButton.setBackground(getResources().getDrawable(R.drawable.grey_button));

                                    }
                                } else {
                                    addToCartButton.setVisibility(View.VISIBLE);
                                    cartCountLayout.setVisibility(View.GONE);
                                    addToCartButton.setEnabled(true);
                                    addToCartButton.setText("NOT SELLING");
                                    notAvailableText.setVisibility(View.VISIBLE);
                                    notAvailableText.setText("Currently We Are Not Setting This Product");
                                    addToCartButton.setBackground(getResources().getDrawable(R.drawable.no_sale));

                                }
                            } else {
                                cartCountLayout.setVisibility(View.GONE);
                                addToCartButton.setVisibility(View.VISIBLE);
                                addToCartButton.setEnabled(false);
                                addToCartButton.setText("NOT AVAILABLE");
                                addToCartButton.setBackground(getResources().getDrawable(R.drawable.banned));
                            }
                        } else {
                            addToCartButton.setVisibility(View.VISIBLE);
                            cartCountLayout.setVisibility(View.GONE);
                            addToCartButton.setEnabled(true);
                        }
                    }
                }
            }
            // With any cart rows present the go-to-cart button is shown.
            goToCartButton.setVisibility(View.VISIBLE);
        } else {
            // Empty cart: every list item is reset to state "1" and qty "1", so all rows show
            // their add buttons.
            for (int i = 0; i < products.size(); i++) {
                products.get(i).setState("1");
                products.get(i).setQty("1");
            }
            // Same order of availability checks as above, but this path hides the cart icon frame
            // instead of the quantity controls.
            if (isBanned != null && available != null) {
                if (!isBanned.equals("1")) {
                    if (!noSale.equals("1")) {
                        if (!available.equals("1")) {
                            addToCartButton.setVisibility(View.VISIBLE);
                            cartLayout.setVisibility(View.GONE);
                            addToCartButton.setEnabled(true);
                        } else {
                            addToCartButton.setVisibility(View.VISIBLE);
                            cartLayout.setVisibility(View.GONE);
                            addToCartButton.setEnabled(true);
                            addToCartButton.setText("NOTIFY ME");
                            addToCartButton.setBackground(getResources().getDrawable(R.drawable.grey_button));
                            notAvailableText.setVisibility(View.VISIBLE);
                            notAvailableText.setText("Not Available");
                        }
                    } else {
                        addToCartButton.setVisibility(View.VISIBLE);
                        cartLayout.setVisibility(View.GONE);
                        addToCartButton.setEnabled(true);
                        addToCartButton.setText("NOT SELLING");
                        addToCartButton.setBackground(getResources().getDrawable(R.drawable.no_sale));
                        notAvailableText.setVisibility(View.VISIBLE);
                        notAvailableText.setText("Currently We Are Not Selling This Product");
                    }
                } else {
                    cartLayout.setVisibility(View.GONE);
                    addToCartButton.setVisibility(View.VISIBLE);
                    addToCartButton.setEnabled(false);
                    addToCartButton.setText("NOT AVAILABLE");
                    addToCartButton.setBackground(getResources().getDrawable(R.drawable.banned));
                }
            } else {
                addToCartButton.setVisibility(View.VISIBLE);
                cartCountLayout.setVisibility(View.GONE);
            }
            // Whatever the branch above chose, an empty cart ends with the add button shown, the
            // quantity controls hidden and no go-to-cart button.
            addToCartButton.setVisibility(View.VISIBLE);
            cartCountLayout.setVisibility(View.GONE);
            goToCartButton.setVisibility(View.GONE);
        }

        // A new adapter over the current products list is built and attached only on the refresh
        // triggered by onResume, together with restoring scrollPosition.
        notifyAdapterChanged();

        if (resumeRefresh.equals("yes")) {
            adapter = new Voice_adapter(getApplicationContext(), products);
            listView.setAdapter(adapter);
            listView.setSelection(scrollPosition);
            resumeRefresh = "no";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so the first refresh builds an adapter over the products
        // list as it stands then; the first page response later replaces that adapter.
        resumeRefresh = "yes";
        refreshCart();
    }

    /**
     * Inner adapter that draws one product per row from the list it was given and handles that
     * row's cart buttons; it reads the activity's cartManager, originalPrice, listView and
     * loggedIn directly.
     */
    public class Voice_adapter extends BaseAdapter {
        /**
         * Row quantity, separate from the activity's header quantity; it is taken from the row's
         * count text on each press.
         */
        int quantity = 0;
        Context context;
        List<RelatedProduct> items;

        public Voice_adapter(Context context, List<RelatedProduct> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the index of the first element equal to this item, which is the position
            // itself unless an earlier element is equal to it.
            return items.indexOf(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = convertView;
            // Recycled row views are reused, so each bind re-finds the child views, clears the
            // strip text and sets new click listeners, keeping a row from acting on a previous
            // item.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                itemView = inflater.inflate(R.layout.mycart_adapter, parent, false);
            }

            final TextView cartCountText = (TextView) itemView.findViewById(R.id.cart_count);
            final ImageView minusButton = (ImageView) itemView.findViewById(R.id.cart_minus);
            final ImageView plusButton = (ImageView) itemView.findViewById(R.id.cart_plus);
            final ImageView imageView = (ImageView) itemView.findViewById(R.id.medicine_image);
            final TextView tabletText = (TextView) itemView.findViewById(R.id.tablet_name);
            final TextView manuNameText = (TextView) itemView.findViewById(R.id.manufacture_name);
            final TextView stripText = (TextView) itemView.findViewById(R.id.tablet_strip);
            final TextView priceText = (TextView) itemView.findViewById(R.id.tatal_price);
            final LinearLayout subImg = (LinearLayout) itemView.findViewById(R.id.sub_img);
            final Button addButton = (Button) itemView.findViewById(R.id.add_to_cart);
            final LinearLayout cartCountLayout = (LinearLayout) itemView.findViewById(R.id.cart_count101);
            final ImageView rxImage = (ImageView) itemView.findViewById(R.id.rx_image);
            final ImageView OTCImage = (ImageView) itemView.findViewById(R.id.otc_image);
            TextView OriPrice = (TextView) itemView.findViewById(R.id.offer_text);
            TextView offer = (TextView) itemView.findViewById(R.id.offer_per);
            // The offer_text view is drawn struck through; the saving or extra cost goes to
            // offer_per.
            OriPrice.setPaintFlags(OriPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            final RelatedProduct lists = (RelatedProduct) getItem(position);
            if (lists != null) {
                // Each bind walks every cart row against every item and copies the cart's state
                // and quantity onto matching items; any exception during this is swallowed and the
                // row is drawn with the item's existing state.
                try {
                    if (cartManager.getmn_cartList() != null && !cartManager.getmn_cartList().isEmpty()) {
                        cartItems = cartManager.getmn_cartList();
                        for (int i = 0; i < cartItems.size(); i++) {
                            for (int j = 0; j < items.size(); j++) {
                                if (cartItems.get(i).getTallatra_product_id().equals(items.get(j).getId())) {
                                    items.get(j).setState(cartItems.get(i).getTallatra_product_state() + "");
                                    items.get(j).setQty(cartItems.get(i).getTallatra_product_qty());
                                }
                            }
                        }
                    }
                } catch (Exception e) {

                }
                stripText.setText("");
                // State "1" means the item is treated as not in the cart and the availability
                // checks choose the button; any other state shows the quantity controls.
                if (lists.getState().equals("1")) {
                    // Same order as the header: banned gives a disabled "NOT AVAILABLE", noSale
                    // "1" gives "NOT SELLING", available "1" gives "NOTIFY ME", otherwise "ADD TO
                    // CART"; a null nosale skips the not-selling check.
                    if (lists.getIsBanned() != null && lists.getAvailable() != null) {
                        if (!lists.getIsBanned().equals("1")) {
                            if (lists.getNosale() != null) {
                                if (!lists.getNosale().equals("1")) {
                                    if (!lists.getAvailable().equals("1")) {
                                        addButton.setVisibility(View.VISIBLE);
                                        cartCountLayout.setVisibility(View.GONE);
                                        addButton.setEnabled(true);
                                        addButton.setText("ADD TO CART");
                                        addButton.setBackground(getResources().getDrawable(R.drawable.button_bg));
                                        // Strip text reads "(form of size)", e.g. form "Strip" and
                                        // size "10" give "(Strip of 10)", and is only set when
                                        // both are non-empty.
                                        if (!lists.getPackSize().equals("") && !lists.getPackForm().equals("")) {
                                            stripText.setText("(" + lists.getPackForm() + " of " + lists.getPackSize() + ")");
                                        }
                                    } else {
                                        try {
                                            String x;
                                            // Html.fromHtml turns the font tags into a grey pack
                                            // part followed by a red note, shown only when both
                                            // pack values are non-empty.
                                            x = "<font color=#767676>(" + lists.getPackForm() + " of " + lists.getPackSize()
                                                    + ")</font><font color=#FF7058> Not Available</font>";
                                            if (!lists.getPackSize().equals("") && !lists.getPackForm().equals("")) {
                                                stripText.setText(Html.fromHtml(x));
                                            }
                                        } catch (Exception e) {

                                        }

                                        addButton.setVisibility(View.VISIBLE);
                                        cartCountLayout.setVisibility(View.GONE);
                                        addButton.setEnabled(true);
                                        addButton.setText("NOTIFY ME");
                                        addButton.setBackground(getResources().getDrawable(R.drawable.grey_button));
                                    }
                                } else {
                                    try {
                                        String x = "<font color=#767676>(" + lists.getPackForm() + " of " + lists.getPackSize()
                                                + ")</font><font color=#FF7058>  Currently We Are Not Selling This Product</font>";
                                        if (!lists.getPackSize().equals("") && !lists.getPackForm().equals("")) {
                                            stripText.setText(Html.fromHtml(x));
                                        }
                                    } catch (Exception e) {

                                    }

                                    addButton.setVisibility(View.VISIBLE);
                                    cartCountLayout.setVisibility(View.GONE);
                                    addButton.setEnabled(true);
                                    addButton.setText("NOT SELLING");
                                    addButton.setBackground(getResources().getDrawable(R.drawable.no_sale));
                                }
                            } else {
                                if (!lists.getAvailable().equals("1")) {
                                    addButton.setVisibility(View.VISIBLE);
                                    cartCountLayout.setVisibility(View.GONE);
                                    addButton.setEnabled(true);
                                    addButton.setText("ADD TO CART");
                                    addButton.setBackground(getResources().getDrawable(R.drawable.button_bg));
                                    if (!lists.getPackSize().equals("") && !lists.getPackForm().equals("")) {
                                        stripText.setText("(" + lists.getPackForm() + " of " + lists.getPackSize() + ")");
                                    }
                                } else {
                                    try {
                                        String x;
                                        x = "<font color=#767676>(" + lists.getPackForm() + " of " + lists.getPackSize()
                                                + ")</font><font color=#FF7058> Not Available</font>";
                                        if (!lists.getPackSize().equals("") && !lists.getPackForm().equals("")) {
                                            stripText.setText(Html.fromHtml(x));
                                        }
                                    } catch (Exception e) {

                                    }

                                    addButton.setVisibility(View.VISIBLE);
                                    cartCountLayout.setVisibility(View.GONE);
                                    addButton.setEnabled(true);
                                    addButton.setText("NOTIFY ME");
                                    addButton.setBackground(getResources().getDrawable(R.drawable.grey_button));
                                }
                            }
                        } else {
                            addButton.setVisibility(View.VISIBLE);
                            addButton.setEnabled(false);
                            cartCountLayout.setVisibility(View.GONE);
                            addButton.setText("NOT AVAILABLE");
                            addButton.setBackground(getResources().getDrawable(R.drawable.banned));

                            if (!lists.getPackSize().equals("") && !lists.getPackForm().equals("")) {
                                stripText.setText("(" + lists.getPackForm() + " of " + lists.getPackSize() + ")");
                            }
                        }
                    } else {
                        // With isBanned or available null the button is enabled and shown, but its
                        // label and background are not set here.
                        addButton.setEnabled(true);
                        addButton.setVisibility(View.VISIBLE);
                        cartCountLayout.setVisibility(View.GONE);

                        if (!lists.getPackSize().equals("") && !lists.getPackForm().equals("")) {
                            stripText.setText("(" + lists.getPackForm() + " of " + lists.getPackSize() + ")");
                        }
                    }
                } else {
                    addButton.setVisibility(View.GONE);
                    cartCountLayout.setVisibility(View.VISIBLE);
                    if (!lists.getPackSize().equals("") && !lists.getPackForm().equals("")) {
                        stripText.setText("(" + lists.getPackForm() + " of " + lists.getPackSize() + ")");
                    }
                }

                if (lists.getName() != null) {
                    tabletText.setText("" + lists.getName());
                }
                if (lists.getQty() != null) {
                    cartCountText.setText("" + lists.getQty());
                }
                if (lists.getManufacturer() != null) {
                    manuNameText.setText("" + lists.getManufacturer());
                }

                // Compares the header price b with this substitute's price c. Example: b 100 and c
                // 80 give 100 - 80 = "save 20.00% more"; c 125 gives 125 - 100 = "pay 25.00%
                // more"; equal prices show "same price".
                if (!lists.getOPrice().equals("")) {
                    double b = Double.parseDouble(originalPrice);
                    double c = Double.parseDouble(lists.getOPrice());
                    if (b > c) {
                        double d = (100 - (c / b * 100));
                        offer.setText("save " + String.format("%.2f", d) + "% more");
                        offer.setTextColor(getResources().getColor(R.color.colorPrimary));
                    } else if (b < c) {
                        double d = ((c / b * 100) - 100);
                        offer.setText("pay " + String.format("%.2f", d) + "% more");
                        offer.setTextColor(getResources().getColor(R.color.colorPrimary));
                    } else {
                        offer.setText("same price");
                        offer.setTextColor(getResources().getColor(R.color.colorPrimary));
                    }

                    double d = Double.parseDouble(lists.getOPrice());
                    priceText.setText(getResources().getString(R.string.Rs) + " " + String.format("%.2f", d));

                }

                // The prescription icon is hidden only when the flag is exactly "0".
                if (lists.getPrescriptionRequired().equals("0")) {
                    rxImage.setVisibility(View.GONE);
                } else {
                    rxImage.setVisibility(View.VISIBLE);
                }

                // Items whose type is "MNCc_156" load a product image from AppConfig.IM_PRoduct
                // plus the image URL; because loadSubstitutes fills empty URLs with "1", items
                // from this list take the first branch for that type.
                if (lists.getType().equals("MNCc_156")) {
                    if (lists.getImgUrl() != null && !lists.getImgUrl().equals("")) {
                        subImg.setVisibility(View.GONE);
                        imageView.setVisibility(View.GONE);
                        OTCImage.setVisibility(View.VISIBLE);
                        // Glide loads at 200 by 200 pixels, fit inside the view and at low
                        // priority, so list images do not push ahead of other requests.
                        Glide.with(getApplicationContext()).load(AppConfig.IM_PRoduct + lists.getImgUrl())
                                .priority(Priority.LOW).override(200, 200).fitCenter().into(OTCImage);
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                        OTCImage.setVisibility(View.GONE);
                        String urlString = AppConfig.IM_Icons + lists.getPackForm() + ".png";
                        Glide.with(getApplicationContext()).load(urlString)
                                .priority(Priority.LOW).override(200, 200).fitCenter().into(imageView);
                    }
                } else {
                    subImg.setVisibility(View.GONE);
                    // Without a pack form the placeholder image view is shown but nothing is
                    // loaded into it; with one, a pack-form icon URL is built from
                    // AppConfig.IM_Icons and the form name plus ".png".
                    if (lists.getPackForm() == null) {
                        imageView.setVisibility(View.VISIBLE);
                        OTCImage.setVisibility(View.GONE);
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                        OTCImage.setVisibility(View.GONE);
                        String urlString = AppConfig.IM_Icons + lists.getPackForm() + ".png";
                        Glide.with(getApplicationContext()).load(urlString)
                                .priority(Priority.LOW).override(200, 200).fitCenter().into(imageView);

                    }
                }
            }

            // Row plus: same cap rule as the header (item's cartMaxQty plus one, default 31), the
            // cart row is found by the item's medId, and refreshCart redraws the list; at the cap
            // nothing happens and no message is shown.
            plusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The position is saved before refreshCart so the list can be restored to
                        // it on the next resume.
                        scrollPosition = listView.getFirstVisiblePosition();
                        String x = cartCountText.getText().toString();
                        quantity = Integer.parseInt(x);
                        quantity++;

                        double maxQty = 31;
                        if (lists.getCartMaxQty() != null && !lists.getCartMaxQty().isEmpty()) {
                            maxQty = Double.parseDouble(lists.getCartMaxQty()) + 1;
                        }
                        if (quantity < maxQty) {
                            cartCountText.setText("" + quantity);
                            double price = Double.parseDouble(lists.getOPrice());
                            double subTotal = price * quantity;
                            String totalPrice = String.format("%.2f", subTotal);
                            if (cartManager.getmn_cartList() != null && !cartManager.getmn_cartList().isEmpty()) {
                                cartManager.update_byqty(Integer.parseInt(lists.getMedId()), cartCountText.getText().toString());
                                cartManager.update_bymrp(Integer.parseInt(lists.getMedId()), totalPrice);
                            }
                            refreshCart();
                        }
                    } catch (Exception e) {

                    }
                }
            });

            // Row minus: at "1" the cart row is removed, the item returns to state "1" and its
            // button is re-chosen; above 1 the count drops and the stored quantity and total are
            // rewritten without a refresh.
            minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String x = cartCountText.getText().toString();
                    if (x.equals("1")) {
                        try {
                            scrollPosition = listView.getFirstVisiblePosition();
                            cartCountText.setText("" + 1);
                            int integer = Integer.parseInt(lists.getMedId());
                            if (cartManager.getmn_cartList() != null && !cartManager.getmn_cartList().isEmpty()) {
                                cartManager.removeFav(integer);
                                lists.setState("1");
                            }
                            if (lists.getState().equals("1")) {
                                addButton.setVisibility(View.VISIBLE);
                                cartCountLayout.setVisibility(View.GONE);
                            } else {
                                addButton.setVisibility(View.GONE);
                                cartCountLayout.setVisibility(View.VISIBLE);
                            }
                            // Re-runs the bind's availability checks on just this row so the right
                            // button shows at once, before refreshCart redraws everything.
                            if (lists.getIsBanned() != null && lists.getAvailable() != null) {
                                if (!lists.getIsBanned().equals("1")) {
                                    if (lists.getNosale() != null) {
                                        if (!lists.getNosale().equals("1")) {
                                            if (!lists.getAvailable().equals("1")) {
                                                addButton.setVisibility(View.VISIBLE);
                                                cartCountLayout.setVisibility(View.GONE);
                                                addButton.setEnabled(true);
                                                addButton.setText("ADD TO CART");
                                                addButton.setBackground(getResources().getDrawable(R.drawable.button_bg));
                                            } else {
                                                addButton.setVisibility(View.VISIBLE);
                                                cartCountLayout.setVisibility(View.GONE);
                                                addButton.setEnabled(true);
                                                addButton.setText("NOTIFY ME");
                                                addButton.setBackground(getResources().getDrawable(R.drawable.grey_button));
                                            }
                                        } else {
                                            addButton.setVisibility(View.VISIBLE);
                                            cartCountLayout.setVisibility(View.GONE);
                                            addButton.setEnabled(true);
                                            addButton.setText("NOT SELLING");
                                            addButton.setBackground(getResources().getDrawable(R.drawable.no_sale));
                                        }
                                    } else {
                                        if (!lists.getAvailable().equals("1")) {
                                            addButton.setVisibility(View.VISIBLE);
                                            cartCountLayout.setVisibility(View.GONE);
                                            addButton.setEnabled(true);
                                            addButton.setText("ADD TO CART");
                                            addButton.setBackground(getResources().getDrawable(R.drawable.button_bg));
                                        } else {
                                            addButton.setVisibility(View.VISIBLE);
                                            cartCountLayout.setVisibility(View.GONE);
                                            addButton.setEnabled(true);
                                            addButton.setText("NOTIFY ME");
                                            addButton.setBackground(getResources().getDrawable(R.drawable.grey_button));
                                        }
                                    }
                                } else {
                                    addButton.setVisibility(View.VISIBLE);
                                    addButton.setEnabled(false);
                                    cartCountLayout.setVisibility(View.GONE);
                                    addButton.setText("NOT AVAILABLE");
                                    addButton.setBackground(getResources().getDrawable(R.drawable.banned));
                                }
                            } else {
                                addButton.setVisibility(View.VISIBLE);
                                cartCountLayout.setVisibility(View.GONE);
                            }
                            refreshCart();
                        } catch (Exception e) {

                        }
                        // The deletion message is shown even when the steps above throw.
                        Snackbar sc = Snackbar.make(notifCountText, "Deleted cart successfully", Snackbar.LENGTH_SHORT);
                        sc.show();
                    } else {
                        try {
                            quantity = Integer.parseInt(x);
                            quantity--;
                            cartCountText.setText("" + quantity);
                            double price = Double.parseDouble(lists.getOPrice());
                            double subTotal = price * quantity;
                            String totalPrice = String.format("%.2f", subTotal);
                            if (cartManager.getmn_cartList() != null && !cartManager.getmn_cartList().isEmpty()) {
                                cartManager.update_byqty(Integer.parseInt(lists.getMedId()), cartCountText.getText().toString());
                                cartManager.update_bymrp(Integer.parseInt(lists.getMedId()), totalPrice);
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            });
            // Row button: it only acts for items in state "1", and the label text decides between
            // notify, not-selling and add.
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (lists.getState().equals("1")) {
                        if (addButton.getText().toString().trim().toString().equals("NOTIFY ME")) {
                            if (!loggedIn) {
                                // Logged-out notify for a row: the same dialog as
                                // showNotifyDialog, but sending marks this item as banned so its
                                // next bind shows a disabled "NOT AVAILABLE".
                                notifyDialog = new Dialog(SubstitutesActivity.this);
                                WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                                Display display = wm.getDefaultDisplay();
                                Point size = new Point();
                                display.getSize(size);
                                int width = size.x;
                                // Dialog width is the screen width minus 50 pixels, e.g. 1080
                                // gives 1030; height wraps its content and the dialog is centred.
                                width = (int) (width - 50);

                                // hide system title bar
                                notifyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                notifyDialog.setContentView(R.layout.notify_me);

                                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                                params.copyFrom(notifyDialog.getWindow().getAttributes());
                                params.width = width;
                                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                params.gravity = Gravity.CENTER;
                                notifyDialog.getWindow().setAttributes(params);
                                // make the background translucent
                                notifyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                final Button notifyButton = (Button) notifyDialog.findViewById(R.id.play_store);
                                ImageView cancel = (ImageView) notifyDialog.findViewById(R.id.cancel);
                                final EditText phoneNumber = (EditText) notifyDialog.findViewById(R.id.pn_num);

                                notifyButton.setEnabled(false);
                                notifyButton.setBackground(getResources().getDrawable(R.drawable.banned));

                                phoneNumber.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        // Send is enabled only when exactly 10 characters are
                                        // entered; no other check is made on the number.
                                        if (s.length() == 10) {
                                            notifyButton.setEnabled(true);
                                            notifyButton.setBackground(getResources().getDrawable(R.drawable.button_bg));


                                        } else {
                                            notifyButton.setEnabled(false);
                                            notifyButton.setBackground(getResources().getDrawable(R.drawable.banned));
                                        }
                                    }
                                });

                                notifyButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (NetworkUtils.isInternetConnected(getApplicationContext())) {
                                            // notifyProductId and buyerPhone are set before
                                            // sendNotifyRequest because it reads both fields when
                                            // queuing the call.
                                            notifyProductId = lists.getId();
                                            buyerPhone = phoneNumber.getText().toString().toString();
                                            addButton.setBackground(getResources().getDrawable(R.drawable.banned));
                                            addButton.setText("Not Available");
                                            lists.setIsBanned("1");
                                            notifyAdapterChanged();
                                            notifyDialog.dismiss();
                                            sendNotifyRequest();
                                        } else {
                                            notifyDialog.dismiss();
                                            Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        notifyDialog.dismiss();
                                    }
                                });
                                notifyDialog.show();
                            } else {

                                // Logged-in notify for a row sends the stored phone number
                                // straight away and marks the item banned so its button turns into
                                // a disabled "NOT AVAILABLE" on redraw.
                                if (NetworkUtils.isInternetConnected(getApplicationContext())) {
                                    notifyProductId = lists.getId();
                                    lists.setIsBanned("1");

                                    notifyAdapterChanged();
                                    buyerPhone = PrefsHelper.readString(getApplicationContext(), PrefsHelper.BuyerPhoneNo, "");
                                    sendNotifyRequest();
                                } else {
                                    Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (addButton.getText().toString().trim().toString().equals("NOT SELLING")) {
                            Toast.makeText(getApplicationContext(), "Currently We Are Not Selling This Product", Toast.LENGTH_SHORT).show();
                        } else {
                            // Add from a row: the count controls replace the button, a cart row is
                            // inserted only if none exists for the item's id, and refreshCart
                            // redraws; an existing row is left unchanged.
                            scrollPosition = listView.getFirstVisiblePosition();
                            addButton.setVisibility(View.GONE);
                            cartCountLayout.setVisibility(View.VISIBLE);
                            String image = lists.getImgUrl();
                            if (!cartManager.ifExists(lists.getId())) {
                                // The quantity comes from the item's qty, which the normalisation
                                // and refreshCart have set to "1" for items not in the cart.
                                cartManager.add_mn_cart(getApplicationContext(), Integer.parseInt(lists.getMedId()), lists.getId(), lists.getName(), lists.getManufacturer(),
                                        String.valueOf(lists.getQty()), String.valueOf(lists.getOPrice()), "2", lists.getPackSizeLabel(), image,
                                        String.valueOf(lists.getOPrice()), String.valueOf(lists.getPrescriptionRequired()),
                                        lists.getPackForm(), lists.getMrp(), lists.getCartMaxQty());
                            }
                            Snackbar sc = Snackbar.make(notifCountText, "Added cart successfully", Snackbar.LENGTH_SHORT);
                            sc.show();
                            refreshCart();
                        }
                    }
                }
            });

            return itemView;
        }
    }

    /**
     * Builds the list's scroll listener, which asks for the next page when scrolling stops with
     * the last row visible.
     */
    private AbsListView.OnScrollListener createScrollListener() {

        return new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onScrollStateChanged(AbsListView arg0, int scrollState) {

                if (count_scroll != 0) {
                    MaxPageCount = (count_scroll / 10) + 1;
                }
                // With threshold 1 the trigger is the last row, e.g. 20 rows need position 19 to
                // be visible.
                int threshold = 1;
                int count = listView.getCount();

                if (scrollState == SCROLL_STATE_IDLE) {
                    if (listView.getLastVisiblePosition() >= count - threshold) {
                        // pageIndex and loadMode change before the connectivity and canLoadMore
                        // checks, so they advance even when no request is sent.
                        if (pageIndex < MaxPageCount && !loadingPage) {
                            pageIndex = pageIndex + 1;
                            loadMode = "1";
                            if (NetworkUtils.isInternetConnected(getApplicationContext())) {
                                if (NetworkUtils.isInternetConnected(getApplicationContext())) {
                                    if (canLoadMore.equals("true")) {
                                        loadSubstitutes();
                                    }
                                } else {
                                    footer.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);
                                    Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Asks the adapter to redraw on the UI thread; runOnUiThread runs the task at once when
     * already on that thread. The null check covers calls made before the first adapter exists,
     * such as the refresh in onCreate.
     */
    private void notifyAdapterChanged() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Phone-number dialog for the header product: the typed number and productId are sent with
     * sendNotifyRequest, and the header button is disabled with "Not Available" before sending.
     */
    private void showNotifyDialog() {
        notifyDialog = new Dialog(SubstitutesActivity.this);
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // Same sizing as the row dialog: screen width minus 50 pixels, wrapped height, centred, on
        // a transparent background.
        width = (int) (width - 50);

        // hide system title bar
        notifyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        notifyDialog.setContentView(R.layout.notify_me);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(notifyDialog.getWindow().getAttributes());
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        notifyDialog.getWindow().setAttributes(params);
        // make the background translucent
        notifyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final Button notifyButton = (Button) notifyDialog.findViewById(R.id.play_store);
        ImageView cancel = (ImageView) notifyDialog.findViewById(R.id.cancel);
        final EditText phoneNumber = (EditText) notifyDialog.findViewById(R.id.pn_num);

        notifyButton.setEnabled(false);
        notifyButton.setBackground(getResources().getDrawable(R.drawable.banned));

        phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button turns on only at exactly 10 characters and turns off again on
                // any other length.
                if (s.length() == 10) {
                    notifyButton.setEnabled(true);
                    notifyButton.setBackground(getResources().getDrawable(R.drawable.button_bg));
                } else {
                    notifyButton.setEnabled(false);
                    notifyButton.setBackground(getResources().getDrawable(R.drawable.banned));
                }
            }
        });

        notifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isInternetConnected(getApplicationContext())) {
                    buyerPhone = phoneNumber.getText().toString().toString();
                    notifyProductId = productId;

                    addToCartButton.setBackground(getResources().getDrawable(R.drawable.banned));
                    addToCartButton.setText("Not Available");
                    addToCartButton.setEnabled(false);
                    notifyDialog.dismiss();
                    notAvailableText.setVisibility(View.GONE);
                    // The send button click has already checked the connection above; the request
                    // goes out only while still connected.
                    if (NetworkUtils.isInternetConnected(getApplicationContext())) {
                        sendNotifyRequest();
                    } else {
                        Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    notifyDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDialog.dismiss();
            }
        });
        notifyDialog.show();
    }

    /**
     * Sends buyerPhone and notifyProductId to the notify endpoint; a non-403 reply with a body and
     * a non-null status shows the server's message as a toast, and other replies are ignored.
     */
    private void sendNotifyRequest() {
        apiService.notify1(buyerPhone, notifyProductId).enqueue(new Callback<NotifyResponse>() {
            @Override
            public void onResponse(Call<NotifyResponse> call, Response<NotifyResponse> response) {
                if (response != null && response.code() != 403) {
                    NotifyResponse newResponse = response.body();
                    if (newResponse != null) {
                        String status = newResponse.getStatus();
                        if (status != null) {
                            try {
                                Toast.makeText(SubstitutesActivity.this, newResponse.getMessage(), Toast.LENGTH_SHORT).show();

                            } catch (Exception e) {
                            }
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<NotifyResponse> call, Throwable t) {
                try {
                    call.cancel();
                } catch (Exception e) {
                }
                hideKeyboard();

            }
        });
    }

    /**
     * Hides the soft keyboard for the focused view; with nothing focused getCurrentFocus returns
     * null and the resulting exception is swallowed.
     */
    private void hideKeyboard() {
        try {
            // Hide Keyboard
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animation is applied after the default back handling has finished the
        // activity.
        this.overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
    }
}
