/*
 * Builds a paged product list. onCreate reads the extras, wires the toolbar, the cart badge and a
 * scroll listener, then asks for page 0; each later page is requested when the last row scrolls
 * into view. loadProducts and its callbacks share the fields loading, pageIndex, retryCount and
 * canLoadMore, and the scroll listener reads them to decide whether to start the next page.
 * ProductAdapter draws every row from the shared products list and sends add, plus, minus and
 * notify taps through ProductCart and CartDatabase, then redraws so the button or counter matches
 * the cart. onResume refreshes the badge and rows when the screen returns.
 */
package tallatra.com.address;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import tallatra.com.R;
import tallatra.com.cart.CartActivity;
import tallatra.com.cart.GAUtils;
import tallatra.com.crash.CrashReportHandler;
import tallatra.com.med_v_7_2.App_Update;
import tallatra.com.med_v_7_2.Erroor;
import tallatra.com.med_v_7_2.RelatedProduct;
import tallatra.com.medc_12.CartDatabase;
import tallatra.com.medc_12.prescription.Product;
import tallatra.com.medc_13.AppConfig;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.model2.NotifyResponse;
import tallatra.com.model2.ProductListResponse;
import tallatra.com.network.util.NetworkUtils;
import tallatra.com.util.PrefsHelper;

/**
 * Products of one category (extra categoryName) or matching a search text (extra search_key),
 * loaded page by page from products.json, with add to cart, quantity and NOTIFY ME on each row.
 */
public class ChooseMedicineActivity extends AppCompatActivity {

    private ListView listView;
    private TextView notifCountText, emptyText;
    private ProgressBar progressBar;
    private LinearLayout footer;
    private TallaTraApi apiService;
    /**
     * Local cart store, read by the badge and by each row to find its quantity, and written by the
     * minus button's removal.
     */
    private CartDatabase cartManager;
    private ProductAdapter adapter;
    /**
     * Every row loaded so far, in page order; pages are appended and never replace earlier ones,
     * and the adapter reads this list directly.
     */
    private List<RelatedProduct> products = new ArrayList<>();
    /**
     * Both default to empty so the title and the request always get a non-null string; the title
     * shows categoryName unless it is empty.
     */
    private String categoryName = "", searchKey = "";
    /**
     * Zero-based page sent to the server; raised before each scroll load and lowered again when
     * that page finally fails.
     */
    private int pageIndex = 0;
    /**
     * Failed attempts of the current request; three retries are allowed, so four calls in all
     * before the error is shown, and any response other than a null or 403 one resets it to zero.
     */
    private int retryCount = 0;
    /**
     * True from the start of loadProducts until its response or final failure; while it is set the
     * scroll listener starts no new page.
     */
    private boolean loading = false;
    /**
     * Set to "false" once the server answers a page with a status other than "1".
     */
    private String canLoadMore = "true";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default handler is process-wide, so this replaces any earlier one for every thread,
        // not only for this screen.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));
        setContentView(R.layout.choose_medicine_list);

        Bundle extras = getIntent().getExtras();
        // A missing extra keeps the empty default, so the equals calls below never see null.
        if (extras != null) {
            if (extras.getString("categoryName") != null) {
                categoryName = extras.getString("categoryName");
            }
            if (extras.getString("search_key") != null) {
                searchKey = extras.getString("search_key");
            }
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(!categoryName.equals("") ? categoryName : searchKey);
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

        cartManager = new CartDatabase(this);
        apiService = RetrofitClients.getClient_user().create(TallaTraApi.class);
        listView = (ListView) findViewById(R.id.product_list);
        notifCountText = (TextView) findViewById(R.id.notifCount);
        emptyText = (TextView) findViewById(R.id.empty_text);
        progressBar = (ProgressBar) findViewById(R.id.center_loading);
        footer = (LinearLayout) findViewById(R.id.footer);
        FrameLayout cartLayout = (FrameLayout) findViewById(R.id.cart_lay);
        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), CartActivity.class));
                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
            }
        });

        adapter = new ProductAdapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The next page is asked for when the last row comes into view.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && !loading && canLoadMore.equals("true")) {
                    // Without a connection the page number is not raised, so a later scroll asks
                    // for the same page.
                    if (NetworkUtils.isInternetConnected(getApplicationContext())) {
                        // Raised before the call so loadProducts asks for the next page, e.g.
                        // after page 0 it asks for page 1; onFailure lowers it again if that page
                        // cannot be fetched.
                        pageIndex++;
                        loadProducts();
                    }
                }
            }
        });

        GAUtils.sendScreenView(this, "Choose Medicine");
        // Page 0 loads here; with no connection only the spinner is hidden, and since the scroll
        // listener needs at least one row, nothing loads until the screen is opened again.
        if (NetworkUtils.isInternetConnected(getApplicationContext())) {
            loadProducts();
        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests page pageIndex and appends its products to the list.
     */
    private void loadProducts() {
        // Set before enqueueing, because onScroll runs on every scroll event and would otherwise
        // start a second request for the next page.
        loading = true;
        // Page 0 relies on the centre spinner; later pages show the footer under the list instead.
        if (pageIndex > 0) {
            footer.setVisibility(View.VISIBLE);
        }
        // The page number travels as text, e.g. "2" for the third page.
        apiService.SearchProductsList(categoryName, searchKey, "" + pageIndex, App_Update.MN_Da)
                .enqueue(new Callback<ProductListResponse>() {
                    @Override
                    public void onResponse(Call<ProductListResponse> call, Response<ProductListResponse> response) {
                        loading = false;
                        progressBar.setVisibility(View.GONE);
                        footer.setVisibility(View.GONE);
                        // Returns before retryCount, canLoadMore and the empty text are touched;
                        // pageIndex keeps the value it was sent with.
                        if (response == null || response.code() == 403) {
                            return;
                        }
                        retryCount = 0;
                        ProductListResponse body = response.body();
                        // Rows with no image URL get the marker "1", which getView treats as
                        // having no product photo, so it draws the pack-form icon instead.
                        if (body != null && "1".equals(body.getStatus()) && body.getResData() != null) {
                            for (RelatedProduct product : body.getResData()) {
                                if (product.getImgUrl() == null || product.getImgUrl().equals("")) {
                                    product.setImgUrl("1");
                                }
                            }
                            // Appended rather than replaced, so earlier pages stay above the new
                            // ones.
                            products.addAll(body.getResData());
                            adapter.notifyDataSetChanged();
                        } else {
                            // No body, no data or a status other than "1" all stop paging for the
                            // rest of this screen's life.
                            canLoadMore = "false";
                        }
                        // Judged on the whole list, so a final page that brings nothing still
                        // leaves the earlier rows showing.
                        emptyText.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(Call<ProductListResponse> call, Throwable t) {
                        // Retries the same page while online, keeping loading true and pageIndex
                        // unchanged; with four failures in a row retryCount goes 1, 2, 3 and the
                        // fourth falls through to the error.
                        if (retryCount < 3 && NetworkUtils.isInternetConnected(getApplicationContext())) {
                            retryCount++;
                            loadProducts();
                            return;
                        }
                        // Reset so the next request, such as the next scroll, gets its own three
                        // retries.
                        retryCount = 0;
                        // Undoes the scroll listener's increment so the failed page is asked for
                        // again on the next scroll; page 0 stays at 0.
                        if (pageIndex > 0) {
                            pageIndex--;
                        }
                        loading = false;
                        progressBar.setVisibility(View.GONE);
                        footer.setVisibility(View.GONE);
                        // A null cause is concatenated as the text "null".
                        Erroor.Log_error(PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null),
                                "ChooseMedicineActivity", call.request() + ", " + t.getCause(), "", "", "");
                        Toast.makeText(getApplicationContext(), "Error occur try again latter", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Shows the number of cart rows on the toolbar badge.
     */
    private void refreshCartCount() {
        // Hidden at zero rather than showing "0".
        int count = cartManager.getCount();
        if (count > 0) {
            notifCountText.setVisibility(View.VISIBLE);
            notifCountText.setText("" + count);
        } else {
            notifCountText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshCartCount();
        // Rows are redrawn too, so quantities changed on the cart or detail screen show on return.
        adapter.notifyDataSetChanged();
    }

    /**
     * Rows of the product list in the mycart_adapter layout.
     */
    private class ProductAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public Object getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id; since pages are only appended, a row keeps its id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View itemView = convertView;
            // Recycled rows are reused, so every view below must be reset on each call,
            // visibility, text, enabled state and listeners alike, or the previous product leaks
            // through.
            if (itemView == null) {
                itemView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.mycart_adapter, parent, false);
            }
            final TextView countText = (TextView) itemView.findViewById(R.id.cart_count);
            ImageView minusButton = (ImageView) itemView.findViewById(R.id.cart_minus);
            ImageView plusButton = (ImageView) itemView.findViewById(R.id.cart_plus);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.medicine_image);
            ImageView otcImage = (ImageView) itemView.findViewById(R.id.otc_image);
            TextView nameText = (TextView) itemView.findViewById(R.id.tablet_name);
            TextView manufacturerText = (TextView) itemView.findViewById(R.id.manufacture_name);
            TextView stripText = (TextView) itemView.findViewById(R.id.tablet_strip);
            TextView priceText = (TextView) itemView.findViewById(R.id.tatal_price);
            TextView mrpText = (TextView) itemView.findViewById(R.id.offer_text);
            TextView offerText = (TextView) itemView.findViewById(R.id.offer_per);
            LinearLayout offerLayout = (LinearLayout) itemView.findViewById(R.id.offer_lay);
            final Button addButton = (Button) itemView.findViewById(R.id.add_to_cart);
            LinearLayout countLayout = (LinearLayout) itemView.findViewById(R.id.cart_count101);
            ImageView rxImage = (ImageView) itemView.findViewById(R.id.rx_image);
            // The shared cart row layout carries a sub_img view that this list never shows.
            itemView.findViewById(R.id.sub_img).setVisibility(View.GONE);
            // OR keeps the row's other paint flags; repeating it on a recycled row changes
            // nothing.
            mrpText.setPaintFlags(mrpText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            final RelatedProduct product = products.get(position);
            nameText.setText(product.getName() != null ? product.getName() : "");
            manufacturerText.setText(product.getManufacturer() != null ? product.getManufacturer() : "");
            // Pack form "Strip" and pack size "10" give "(Strip of 10)"; otherwise the ready-made
            // pack size label is shown, or nothing.
            if (product.getPackForm() != null && product.getPackSize() != null
                    && !product.getPackForm().equals("") && !product.getPackSize().equals("")) {
                stripText.setText("(" + product.getPackForm() + " of " + product.getPackSize() + ")");
            } else {
                stripText.setText(product.getPackSizeLabel() != null ? product.getPackSizeLabel() : "");
            }
            // Cleared first so a recycled row keeps no price or offer from its previous product
            // when parsing fails below.
            priceText.setText("");
            offerLayout.setVisibility(View.GONE);
            // A null or non-numeric price leaves the price blank; a bad MRP after a good price
            // shows the price without an offer. Price 80 and MRP 100 give 100 - 80 / 100 * 100 =
            // 20, shown as "20% off".
            try {
                double price = Double.parseDouble(product.getOPrice());
                priceText.setText(getResources().getString(R.string.Rs) + " " + String.format("%.2f", price));
                double mrp = Double.parseDouble(product.getMrp());
                if (mrp > price) {
                    offerLayout.setVisibility(View.VISIBLE);
                    mrpText.setText(getResources().getString(R.string.Rs) + " " + String.format("%.2f", mrp));
                    offerText.setText(String.format("%.0f", 100 - price / mrp * 100) + "% off");
                }
            } catch (Exception e) {
            }
            // Only the exact value "0" hides the Rx badge; null or any other value shows it.
            rxImage.setVisibility("0".equals(product.getPrescriptionRequired()) ? View.GONE : View.VISIBLE);

            // Only rows of type "MNCc_156" with a real image URL use the product photo; every
            // other row shows an icon named after its pack form, e.g. pack form "Tablet" loads
            // IM_Icons + "Tablet.png".
            if ("MNCc_156".equals(product.getType()) && product.getImgUrl() != null && !product.getImgUrl().equals("1")) {
                imageView.setVisibility(View.GONE);
                otcImage.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(AppConfig.IM_PRoduct + product.getImgUrl())
                        .priority(Priority.LOW).override(200, 200).fitCenter().into(otcImage);
            } else {
                imageView.setVisibility(View.VISIBLE);
                otcImage.setVisibility(View.GONE);
                if (product.getPackForm() != null) {
                    Glide.with(getApplicationContext()).load(AppConfig.IM_Icons + product.getPackForm() + ".png")
                            .priority(Priority.LOW).override(200, 200).fitCenter().into(imageView);
                } else {
                    // Clearing cancels any pending load so a recycled row does not show the
                    // previous product's icon.
                    Glide.with(getApplicationContext()).clear(imageView);
                    imageView.setImageDrawable(null);
                }
            }

            // The cart quantity decides between the add button and the counter, and the plus and
            // minus listeners step from this value as drawn; each redraw captures it afresh.
            final int qty = ProductCart.cartQty(cartManager, product.getId());
            if (qty > 0) {
                addButton.setVisibility(View.GONE);
                countLayout.setVisibility(View.VISIBLE);
                countText.setText("" + qty);
            } else {
                countLayout.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
                // Re-enabled because a recycled row may last have held a disabled banned product.
                addButton.setEnabled(true);
                // Checked in priority order: banned beats not for sale, which beats an available
                // flag of "1"; only the banned state disables the button.
                if ("1".equals(product.getIsBanned())) {
                    addButton.setEnabled(false);
                    addButton.setText("NOT AVAILABLE");
                    addButton.setBackground(getResources().getDrawable(R.drawable.banned));
                } else if ("1".equals(product.getNosale())) {
                    addButton.setText("NOT SELLING");
                    addButton.setBackground(getResources().getDrawable(R.drawable.no_sale));
                } else if ("1".equals(product.getAvailable())) {
                    addButton.setText("NOTIFY ME");
                    addButton.setBackground(getResources().getDrawable(R.drawable.grey_button));
                } else {
                    addButton.setText("ADD TO CART");
                    addButton.setBackground(getResources().getDrawable(R.drawable.button_bg));
                }
            }

            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dispatch goes by the button's current label, so these strings must match the
                    // labels set above; a disabled "NOT AVAILABLE" button sends no clicks, and
                    // "ADD TO CART" reaches the last branch.
                    String label = addButton.getText().toString().trim();
                    if (label.equals("NOTIFY ME")) {
                        // The Runnable handed to ProductCart.notifyMe redraws the rows when it is
                        // run.
                        ProductCart.notifyMe(ChooseMedicineActivity.this, apiService, product, new Runnable() {
                            @Override
                            public void run() {
                                notifyDataSetChanged();
                            }
                        });
                    } else if (label.equals("NOT SELLING")) {
                        Toast.makeText(getApplicationContext(), "Currently We Are Not Selling This Product", Toast.LENGTH_SHORT).show();
                    } else {
                        // A failing add shows a toast instead of the snackbar; either way the
                        // badge and rows are refreshed.
                        try {
                            ProductCart.add(getApplicationContext(), cartManager, product);
                            GAUtils.sendEvent(getApplicationContext(), "Choose Medicine", "Add to cart", product.getName());
                            Snackbar.make(listView, "Added cart successfully", Snackbar.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Could not add to cart, try again", Toast.LENGTH_SHORT).show();
                        }
                        refreshCartCount();
                        notifyDataSetChanged();
                    }
                }
            });
            plusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The limit comes from ProductCart.maxQty; with a limit of 5 and 5 already in
                    // the cart, a tap only shows the toast.
                    if (qty + 1 > ProductCart.maxQty(product)) {
                        Toast.makeText(getApplicationContext(), "You are reached maximum quantity...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    setCartQty(product, qty + 1);
                }
            });
            minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At 1 or less, minus removes the product by its med id instead of storing 0;
                    // that id must parse as an int or parseInt throws.
                    if (qty <= 1) {
                        cartManager.removeFav(Integer.parseInt(product.getMedId()));
                        refreshCartCount();
                        notifyDataSetChanged();
                        Snackbar.make(listView, "Deleted cart successfully", Snackbar.LENGTH_SHORT).show();
                    } else {
                        setCartQty(product, qty - 1);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position and type travel as strings; search_key and categoryName are passed
                    // on unchanged.
                    Intent intent = new Intent(getApplicationContext(), ProductDetailActivity.class);
                    intent.putExtra("id", product.getId());
                    intent.putExtra("position", "" + position);
                    intent.putExtra("type", "" + product.getType());
                    intent.putExtra("search_key", searchKey);
                    intent.putExtra("categoryName", categoryName);
                    GAUtils.sendEvent(getApplicationContext(), "Choose Medicine", "Click", product.getName());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                }
            });
            return itemView;
        }

        /**
         * Writes the new quantity through ProductCart and redraws the rows; the badge is left as
         * it is.
         */
        private void setCartQty(RelatedProduct product, int qty) {
            ProductCart.setQty(cartManager, product, qty);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The reverse slide follows the finish, pairing with the right-to-left slide used when
        // screens open.
        overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
    }
}
