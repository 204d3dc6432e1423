/*
 * Shows one product fetched by the id extra, as a header above an expandable list of salts.
 * onCreate wires the views and starts loadProduct, which stores the first returned record in
 * product and hands it to showProduct. All cart controls read and write the shared CartDatabase
 * through ProductCart, and every change ends in refreshCart. refreshCart redraws the toolbar badge
 * and chooses between the quantity stepper and the add button with its label. addClicked acts on
 * that label, so the label strings set in refreshCart are what decide the click's meaning. A salt
 * list passed in the intent is shown until the loaded product supplies its own.
 */
package tallatra.com.address;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import tallatra.com.R;
import tallatra.com.adapter.SaltInfoAdapter;
import tallatra.com.cart.CartActivity;
import tallatra.com.cart.GAUtils;
import tallatra.com.crash.CrashReportHandler;
import tallatra.com.med_v_7_2.App_Update;
import tallatra.com.med_v_7_2.Detail_Main;
import tallatra.com.med_v_7_2.Erroor;
import tallatra.com.med_v_7_2.Interaction;
import tallatra.com.med_v_7_2.RelatedProduct;
import tallatra.com.med_v_7_2.SaltInfo;
import tallatra.com.medc_12.CartDatabase;
import tallatra.com.medc_12.prescription.Product;
import tallatra.com.medc_13.AppConfig;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.model2.NotifyResponse;
import tallatra.com.network.util.NetworkUtils;
import tallatra.com.util.PrefsHelper;

/**
 * One product, loaded by the extra id from product_details.json: price, pack, description,
 * interactions and salts, with add to cart, NOTIFY ME and a link to its substitutes. Opened from a
 * notification (coming_from="notify"), back goes to MainActivity.
 */
public class ProductDetailActivity extends AppCompatActivity {

    /**
     * product stays null until the first successful load; the cart stepper and buttons read it,
     * and refreshCart checks it before drawing them.
     */
    private TallaTraApi apiService;
    private CartDatabase cartManager;
    private RelatedProduct product;
    private String productId = "", comingFrom = "";
    private List<SaltInfo> saltInfos = new ArrayList<>();
    /**
     * Counts retries of the load across the activity's life and is never reset, so at most four
     * requests are made in total.
     */
    private int retryCount = 0;

    private ExpandableListView saltList;
    private ProgressBar progressBar;
    private ImageView productImage;
    private TextView notifCountText, nameText, manufacturerText, stripText, rxText, priceText, mrpText, offerText,
            notAvailableText, countText, descriptionText, interactionTitle, interactionText, saltTitle;
    private Button addButton, substitutesButton;
    private LinearLayout countLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This replaces the process-wide default handler each time the screen is created, not only
        // for this activity.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));
        setContentView(R.layout.product_detail_page);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Product Details");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getString("id") != null) {
                productId = extras.getString("id");
            }
            if (extras.getString("coming_from") != null) {
                comingFrom = extras.getString("coming_from");
            }
            if (extras.getSerializable("salt_info_old") instanceof List) {
                // The salt list can come from the opener so salts show before the network load; an
                // extra that is absent or of another type leaves the empty list.
                saltInfos = (List<SaltInfo>) extras.getSerializable("salt_info_old");
            }
        }

        cartManager = new CartDatabase(this);
        apiService = RetrofitClients.getClient_user().create(TallaTraApi.class);
        notifCountText = (TextView) findViewById(R.id.notifCount);
        progressBar = (ProgressBar) findViewById(R.id.center_loading);
        saltList = (ExpandableListView) findViewById(R.id.salt_list);
        View header = getLayoutInflater().inflate(R.layout.product_detail_header, saltList, false);
        // The product details scroll as a non-selectable header of the salt list. On older Android
        // versions a header must be added before setAdapter, so these two calls keep their order.
        saltList.addHeaderView(header, null, false);
        saltList.setAdapter(new SaltInfoAdapter(this, saltInfos));

        productImage = (ImageView) header.findViewById(R.id.product_image);
        nameText = (TextView) header.findViewById(R.id.name);
        manufacturerText = (TextView) header.findViewById(R.id.manufacture_name);
        stripText = (TextView) header.findViewById(R.id.tablet_strip);
        rxText = (TextView) header.findViewById(R.id.rx_text);
        priceText = (TextView) header.findViewById(R.id.price);
        mrpText = (TextView) header.findViewById(R.id.offer_text);
        offerText = (TextView) header.findViewById(R.id.offer_per);
        notAvailableText = (TextView) header.findViewById(R.id.not_t);
        addButton = (Button) header.findViewById(R.id.add_to_cart);
        countLayout = (LinearLayout) header.findViewById(R.id.cart_count101);
        countText = (TextView) header.findViewById(R.id.cart_count);
        substitutesButton = (Button) header.findViewById(R.id.find_substitutes);
        descriptionText = (TextView) header.findViewById(R.id.description);
        interactionTitle = (TextView) header.findViewById(R.id.interaction_title);
        interactionText = (TextView) header.findViewById(R.id.interaction_text);
        saltTitle = (TextView) header.findViewById(R.id.salt_title);
        saltTitle.setVisibility(saltInfos.isEmpty() ? View.GONE : View.VISIBLE);
        // The MRP is drawn struck through so it reads as the old price next to the selling price.
        mrpText.setPaintFlags(mrpText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        findViewById(R.id.cart_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), CartActivity.class));
                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addClicked();
            }
        });
        header.findViewById(R.id.cart_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int qty = cartQty();
                // Plus is refused when it would pass the limit: with the default maximum of 30 and
                // 30 in the cart, 31 > 30 shows the toast and stores nothing.
                if (qty + 1 > ProductCart.maxQty(product)) {
                    Toast.makeText(getApplicationContext(), "You are reached maximum quantity...", Toast.LENGTH_SHORT).show();
                } else {
                    setCartQty(qty + 1);
                }
            }
        });
        header.findViewById(R.id.cart_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int qty = cartQty();
                // Minus at one unit, or with no row, deletes the row instead of storing 0, and
                // refreshCart then shows the add button again.
                if (qty <= 1) {
                    cartManager.removeFav(Integer.parseInt(product.getMedId()));
                    Snackbar.make(saltList, "Deleted cart successfully", Snackbar.LENGTH_SHORT).show();
                    refreshCart();
                } else {
                    setCartQty(qty - 1);
                }
            }
        });
        substitutesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSubstitutes();
            }
        });

        GAUtils.sendScreenView(this, "Product Details");
        if (NetworkUtils.isInternetConnected(getApplicationContext())) {
            loadProduct();
        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadProduct() {
        // Loads the product by productId; the second argument is a fixed value read from
        // App_Update.
        apiService.product_main(productId, App_Update.MN_Da).enqueue(new Callback<Detail_Main>() {
            @Override
            public void onResponse(Call<Detail_Main> call, Response<Detail_Main> response) {
                progressBar.setVisibility(View.GONE);
                // A 403 or null response ends the load silently with the spinner hidden and the
                // screen left empty.
                if (response == null || response.code() == 403) {
                    return;
                }
                Detail_Main body = response.body();
                // Only status "1" with at least one record counts as found, and only the first
                // record is used.
                if (body != null && "1".equals(body.getStatus()) && body.getResData() != null
                        && !body.getResData().isEmpty()) {
                    product = body.getResData().get(0);
                    showProduct();
                } else {
                    Toast.makeText(getApplicationContext(), "Product not found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Detail_Main> call, Throwable t) {
                // Network failures are retried only while the device still reports a connection;
                // after three retries, or when it is offline, the error is logged with the request
                // and cause and a toast is shown.
                if (retryCount < 3 && NetworkUtils.isInternetConnected(getApplicationContext())) {
                    retryCount++;
                    loadProduct();
                    return;
                }
                progressBar.setVisibility(View.GONE);
                Erroor.Log_error(PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null),
                        "ProductDetailActivity", call.request() + ", " + t.getCause(), "", "", "");
                Toast.makeText(getApplicationContext(), "Error occur try again latter", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showProduct() {
        if (product.getImgUrl() == null || product.getImgUrl().equals("")) {
            // "1" marks a product with no image; it is tested before the product photo is loaded
            // further down.
            product.setImgUrl("1");
        }
        nameText.setText(product.getName() != null ? product.getName() : "");
        manufacturerText.setText(product.getManufacturer() != null ? product.getManufacturer() : "");
        if (product.getPackSizeLabel() != null && !product.getPackSizeLabel().equals("")) {
            stripText.setText(product.getPackSizeLabel());
        } else if (product.getPackForm() != null && product.getPackSize() != null) {
            // Used only when there is no pack-size label; with pack form "Strip" and pack size
            // "10" the text is "(Strip of 10)".
            stripText.setText("(" + product.getPackForm() + " of " + product.getPackSize() + ")");
        }
        // The Rx badge is hidden only for exactly "0"; a null or any other value shows it.
        rxText.setVisibility("0".equals(product.getPrescriptionRequired()) ? View.GONE : View.VISIBLE);
        try {
            double price = Double.parseDouble(product.getOPrice());
            // If the price does not parse, none of the price, MRP or offer text is set. If only
            // the MRP fails, the price is shown without a discount.
            priceText.setText(getResources().getString(R.string.Rs) + " " + String.format("%.2f", price));
            double mrp = Double.parseDouble(product.getMrp());
            if (mrp > price) {
                mrpText.setText(getResources().getString(R.string.Rs) + " " + String.format("%.2f", mrp));
                // The discount is rounded to a whole percent: price 80 and MRP 100 give 100 - 80 =
                // 20, shown as "20% off". With MRP not above the price, both texts keep their
                // layout values.
                offerText.setText(String.format("%.0f", 100 - price / mrp * 100) + "% off");
            }
        } catch (Exception e) {
        }
        // The product photo is loaded only for this one type string with a real image url. Any
        // other product with a pack form gets that form's icon as a png from the icon base url,
        // and with neither the image view is left alone.
        if ("MNCc_156".equals(product.getType()) && !product.getImgUrl().equals("1")) {
            Glide.with(getApplicationContext()).load(AppConfig.IM_PRoduct + product.getImgUrl())
                    .priority(Priority.LOW).fitCenter().into(productImage);
        } else if (product.getPackForm() != null) {
            Glide.with(getApplicationContext()).load(AppConfig.IM_Icons + product.getPackForm() + ".png")
                    .priority(Priority.LOW).fitCenter().into(productImage);
        }
        if (product.getDescription() != null) {
            descriptionText.setText(Html.fromHtml(product.getDescription()));
        }

        // salt_info and interaction arrive as untyped JSON objects; Gson maps each to its model.
        Gson gson = new Gson();
        if (product.getSaltInfo() != null && !product.getSaltInfo().isEmpty()) {
            // A non-empty salt_info from the server replaces the list passed in the intent; an
            // empty or missing one keeps it, and the title follows whichever list remains.
            saltInfos = new ArrayList<>();
            for (Object salt : product.getSaltInfo()) {
                saltInfos.add(gson.fromJson(gson.toJsonTree(salt), SaltInfo.class));
            }
            saltList.setAdapter(new SaltInfoAdapter(this, saltInfos));
        }
        saltTitle.setVisibility(saltInfos.isEmpty() ? View.GONE : View.VISIBLE);
        StringBuilder interactions = new StringBuilder();
        if (product.getInteraction() != null) {
            for (Object item : product.getInteraction()) {
                Interaction interaction = gson.fromJson(gson.toJsonTree(item), Interaction.class);
                // Each entry falls back from label to key name for its title and from description
                // to display text for its body. Entries are joined as HTML, a bold title, a line
                // break and the text, with a blank line between entries.
                String title = interaction.getLabel() != null ? interaction.getLabel() : interaction.getKeyName();
                String text = interaction.getDescription() != null ? interaction.getDescription() : interaction.getDisplayText();
                if (interactions.length() > 0) {
                    interactions.append("<br/><br/>");
                }
                interactions.append("<b>").append(title != null ? title : "").append("</b><br/>").append(text != null ? text : "");
            }
        }
        // Title and text are hidden together when no entry produced any output.
        interactionTitle.setVisibility(interactions.length() > 0 ? View.VISIBLE : View.GONE);
        interactionText.setVisibility(interactions.length() > 0 ? View.VISIBLE : View.GONE);
        interactionText.setText(Html.fromHtml(interactions.toString()));

        // The button shows only for a count other than null, empty or "0", and its text is the raw
        // count, for example "4 Substitutes".
        substitutesButton.setVisibility(product.getSubstitutesCount() != null && !product.getSubstitutesCount().equals("")
                && !product.getSubstitutesCount().equals("0") ? View.VISIBLE : View.GONE);
        if (substitutesButton.getVisibility() == View.VISIBLE) {
            substitutesButton.setText(product.getSubstitutesCount() + " Substitutes");
        }
        // The button state depends on product fields read here, so it is drawn again only once the
        // product is known.
        refreshCart();
    }

    private int cartQty() {
        // Matches on the id from the intent, not on a field of the loaded product.
        return ProductCart.cartQty(cartManager, productId);
    }

    /**
     * Updates the toolbar badge and, once the product is loaded, its add button or quantity.
     */
    private void refreshCart() {
        int count = cartManager.getCount();
        notifCountText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        notifCountText.setText("" + count);
        // onResume can run before the load finishes, so only the badge is updated until then.
        if (product == null) {
            return;
        }
        int qty = cartQty();
        // Each call resets the not-available text and re-enables the button, since an earlier call
        // may have changed them before the cart or product changed.
        notAvailableText.setVisibility(View.GONE);
        if (qty > 0) {
            addButton.setVisibility(View.GONE);
            countLayout.setVisibility(View.VISIBLE);
            countText.setText("" + qty);
            return;
        }
        countLayout.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);
        addButton.setEnabled(true);
        // The checks are ordered, so a banned product shows NOT AVAILABLE even when nosale or
        // available is also "1". A disabled button never reaches addClicked.
        if ("1".equals(product.getIsBanned())) {
            addButton.setEnabled(false);
            addButton.setText("NOT AVAILABLE");
            addButton.setBackground(getResources().getDrawable(R.drawable.banned));
        } else if ("1".equals(product.getNosale())) {
            addButton.setText("NOT SELLING");
            addButton.setBackground(getResources().getDrawable(R.drawable.no_sale));
            notAvailableText.setVisibility(View.VISIBLE);
            notAvailableText.setText("Currently We Are Not Selling This Product");
        } else if ("1".equals(product.getAvailable())) {
            // available equal to "1" is treated here as out of stock and turns the button into a
            // NOTIFY ME request.
            addButton.setText("NOTIFY ME");
            addButton.setBackground(getResources().getDrawable(R.drawable.grey_button));
            notAvailableText.setVisibility(View.VISIBLE);
            notAvailableText.setText("Not Available");
        } else {
            addButton.setText("ADD TO CART");
            addButton.setBackground(getResources().getDrawable(R.drawable.button_bg));
        }
    }

    private void addClicked() {
        // The click is routed by the visible label, so each label here must match a string set in
        // refreshCart. Any other label, including ADD TO CART, adds the product.
        String label = addButton.getText().toString().trim();
        if (label.equals("NOTIFY ME")) {
            ProductCart.notifyMe(this, apiService, product, new Runnable() {
                @Override
                public void run() {
                    // Runs after the request marks the product banned, so the redraw switches the
                    // button to a disabled NOT AVAILABLE.
                    refreshCart();
                }
            });
        } else if (label.equals("NOT SELLING")) {
            Toast.makeText(getApplicationContext(), "Currently We Are Not Selling This Product", Toast.LENGTH_SHORT).show();
        } else {
            try {
                ProductCart.add(getApplicationContext(), cartManager, product);
                GAUtils.sendEvent(getApplicationContext(), "Product Details", "Add to cart", product.getName());
                Snackbar.make(saltList, "Added cart successfully", Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                // A failed add, such as a non-numeric medId, only shows a toast; refreshCart runs
                // in both cases.
                Toast.makeText(getApplicationContext(), "Error occur try again latter", Toast.LENGTH_SHORT).show();
            }
            refreshCart();
        }
    }

    private void setCartQty(int qty) {
        // The caller has already checked the range: plus against maxQty, and minus only above one
        // unit.
        ProductCart.setQty(cartManager, product, qty);
        refreshCart();
    }

    /**
     * Opens SubstitutesActivity with the extras it reads for the product shown at its top.
     */
    private void openSubstitutes() {
        Intent intent = new Intent(getApplicationContext(), SubstitutesActivity.class);
        intent.putExtra("Medicine_name", product.getName());
        intent.putExtra("Menufacturer_name", product.getManufacturer());
        // Several keys carry the same value under different names, MRP under price and mmrrpp and
        // pack form under pack_form and img_packForm, because the reader looks up each key
        // separately.
        intent.putExtra("price", product.getMrp());
        intent.putExtra("id", product.getId());
        intent.putExtra("type", product.getType());
        intent.putExtra("pack_form", product.getPackForm());
        intent.putExtra("pack_size", product.getPackSize());
        intent.putExtra("Item_count", product.getSubstitutesCount());
        intent.putExtra("PR", product.getPrescriptionRequired());
        intent.putExtra("oprice", product.getOPrice());
        intent.putExtra("img_packForm", product.getPackForm());
        intent.putExtra("mmrrpp", product.getMrp());
        intent.putExtra("cartMaxQty", product.getCartMaxQty());
        intent.putExtra("Med_id", product.getMedId());
        intent.putExtra("Lable", product.getPackSizeLabel());
        intent.putExtra("available", product.getAvailable());
        intent.putExtra("is_banned", product.getIsBanned());
        intent.putExtra("nosale", product.getNosale());
        GAUtils.sendEvent(getApplicationContext(), "Product Details", "Click", "Substitutes");
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the cart or substitutes screen may have changed the cart, so the badge
        // and button are redrawn.
        refreshCart();
    }

    @Override
    public void onBackPressed() {
        // When opened from a notification, back starts MainActivity and closes this screen instead
        // of returning to whatever is below it in the task.
        if (comingFrom.equals("notify")) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
            finish();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
        }
    }
}
