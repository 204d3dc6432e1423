/*
 * Shows the category grid. onCreate wires the toolbar and the grid's click listener, then loads
 * the categories once if a connection exists. loadCategories turns each accepted server entry into
 * a CategoryItem and installs a new CategoryListAdapter over the shared categoryItems list; a tap
 * reads the name at that position from the same list and opens ChooseMedicineActivity filtered by
 * it. Failed calls retry while online before the error is logged and shown, and onBackPressed
 * branches on the paytm extra.
 */
package tallatra.com.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import tallatra.com.R;
import tallatra.com.adapter.CategoryListAdapter;
import tallatra.com.cart.GAUtils;
import tallatra.com.catalog.CategoryItem;
import tallatra.com.crash.CrashReportHandler;
import tallatra.com.med_v_7_2.App_Update;
import tallatra.com.med_v_7_2.Erroor;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.model.BuyerResponse;
import tallatra.com.model.CatList;
import tallatra.com.network.util.NetworkUtils;
import tallatra.com.util.PrefsHelper;

/**
 * All product categories from categories.json; a tap opens that category's product list.
 * Started with extra paytm="paytm" after a payment, when the task was cleared: back then opens
 * MainActivity.
 */
public class ChooseMedicineActivity2 extends AppCompatActivity {

    private GridView categoryGrid;
    private ProgressBar progressBar;
    private TallaTraApi apiService;
    private List<CategoryItem> categoryItems = new ArrayList<>();
    /**
     * Empty unless the extra is given; only the exact value "paytm" changes what back does.
     */
    private String paytmFlag = "";
    /**
     * Retries of the category request; it is never reset, so the screen gets three retries in all.
     */
    private int retryCount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));
        setContentView(R.layout.choose_medicine_categories);

        if (getIntent().getStringExtra("paytm") != null) {
            paytmFlag = getIntent().getStringExtra("paytm");
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Choose Medicine");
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

        apiService = RetrofitClients.getClient_user().create(TallaTraApi.class);
        categoryGrid = (GridView) findViewById(R.id.category_grid);
        progressBar = (ProgressBar) findViewById(R.id.center_loading);
        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes categoryItems directly, which holds because the grid's
                // adapter is built from that same list.
                String name = categoryItems.get(position).getCategory_name();
                GAUtils.sendEvent(getApplicationContext(), name, "Click", "");
                Intent intent = new Intent(getApplicationContext(), ChooseMedicineActivity.class);
                intent.putExtra("categoryName", name);
                // An empty search_key makes the list a pure category listing, titled with the
                // category name.
                intent.putExtra("search_key", "");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
            }
        });

        GAUtils.sendScreenView(this, "All Categories");
        // Without a connection only the spinner is hidden; nothing tries again later.
        if (NetworkUtils.isInternetConnected(getApplicationContext())) {
            loadCategories();
        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadCategories() {
        apiService.getcategory("1", App_Update.MN_Da).enqueue(new Callback<BuyerResponse>() {
            @Override
            public void onResponse(Call<BuyerResponse> call, Response<BuyerResponse> response) {
                progressBar.setVisibility(View.GONE);
                // A 403 or null response leaves the grid empty with no message.
                if (response == null || response.code() == 403) {
                    return;
                }
                BuyerResponse body = response.body();
                // Each level is null-checked; any other status leaves the grid as it was.
                if (body != null && "1".equals(body.getStatus()) && body.getResData() != null
                        && body.getResData().getCatList() != null) {
                    List<CatList> catList = body.getResData().getCatList();
                    // Cleared before filling so a repeated successful load cannot double the
                    // entries.
                    categoryItems.clear();
                    for (int i = 0; i < catList.size(); i++) {
                        // A missing discount becomes "0", and the loop index is stored as each
                        // item's position, e.g. the third entry gets 2.
                        String discount = catList.get(i).getCatDiscount() != null ? catList.get(i).getCatDiscount() : "0";
                        categoryItems.add(new CategoryItem(catList.get(i).getCatImage(), catList.get(i).getCatName(), i, discount));
                    }
                    // A fresh adapter is set on every successful load rather than notifying an
                    // existing one.
                    categoryGrid.setAdapter(new CategoryListAdapter(getApplicationContext(), categoryItems));
                }
            }

            @Override
            public void onFailure(Call<BuyerResponse> call, Throwable t) {
                // Same call again while online; after three retries have failed, the fourth
                // failure logs the error and shows the toast.
                if (retryCount < 3 && NetworkUtils.isInternetConnected(getApplicationContext())) {
                    retryCount++;
                    loadCategories();
                    return;
                }
                progressBar.setVisibility(View.GONE);
                Erroor.Log_error(PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null),
                        "ChooseMedicineActivity2", call.request() + ", " + t.getCause(), "", "", "");
                Toast.makeText(getApplicationContext(), "Error occur try again latter", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A new MainActivity is started and this screen finished instead of returning to the
        // screen below; any other flag value takes the normal back path.
        if (paytmFlag.equals("paytm")) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
            finish();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
        }
    }
}
