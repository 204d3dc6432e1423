/*
 * Loads a list of FAQ questions and answers from the server and shows them in an expandable list
 * with one group per question. onCreate sets up the toolbar, the loading dialog, an initially
 * empty adapter and a listener that keeps a single group open, then calls loadFaqs only when a
 * connection is detected. In the loadFaqs callback the server's entries are split into parallel
 * questions and answers lists, and populateList turns these into OfferDetails items and installs a
 * new adapter over them.
 */
package tallatra.com.address;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import tallatra.com.R;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.adapter.FaqList;
import tallatra.com.adapter.Faq_model;
import tallatra.com.adapter.FaqExpandableAdapter;
import tallatra.com.crash.CrashReportHandler;
import tallatra.com.catalog.OfferDetails;
import tallatra.com.cart.GAUtils;
import tallatra.com.network.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FaqActivity extends AppCompatActivity {

    private ExpandableListView faqList;
    private FaqExpandableAdapter faqAdapter;
    /**
     * Backing list for the adapter; populateList appends to it and never clears it.
     */
    private ArrayList<OfferDetails> faqItems = new ArrayList<>();
    /**
     * Replaced by the server's list in loadFaqs; populateList uses its size to bound the loop.
     */
    private List<FaqList> faqEntries = new ArrayList<>();
    /**
     * Parallel lists in which index i of questions pairs with index i of answers.
     */
    private List<String> questions = new ArrayList<>();
    private List<String> answers = new ArrayList<>();
    private Dialog loadingDialog;

    TallaTraApi apiService;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));
        setContentView(R.layout.faq);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("FAQ");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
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
        apiService = RetrofitClients.getClient_user().create(TallaTraApi.class);
        GAUtils.sendScreenView(this, "FAQ");
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setContentView(R.layout.loading_white);
        faqList = (ExpandableListView) findViewById(R.id.listview);
        // The first adapter wraps the still-empty list, so the list view shows nothing until
        // populateList installs a new adapter.
        faqAdapter = new FaqExpandableAdapter(this, faqItems);
        faqList.setAdapter(faqAdapter);

        // Keep only one group expanded at a time
        faqList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Starts at -1 so the first expansion has nothing to collapse.
            int lastExpandedPosition = -1;

            @Override
            public void onGroupExpand(int i) {
                // Example: expanding group 0 then group 2 collapses 0 and records 2; the analytics
                // event fires only when another group is collapsed, not on the first expansion.
                if (lastExpandedPosition != -1
                        && i != lastExpandedPosition) {
                    faqList.collapseGroup(lastExpandedPosition);
                    GAUtils.sendEvent(getApplicationContext(), "FAQ", "Click", "healthway faq");
                }
                lastExpandedPosition = i;
            }
        });


        if (NetworkUtils.isInternetConnected(getApplicationContext())) {
            loadFaqs();
        } else {
            Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Pairs each question with its answer into an OfferDetails item, then swaps in a fresh adapter
     * built on the application context.
     */
    private void populateList() {
        for (int i = 0; i < faqEntries.size(); i++) {
            // Assumes questions and answers hold at least faqEntries.size() items, which loadFaqs
            // ensures by filling both from faqEntries before calling this.
            OfferDetails offerDetails = new OfferDetails(questions.get(i), answers.get(i), "0");
            faqItems.add(offerDetails);
        }
        FaqExpandableAdapter adapter = new FaqExpandableAdapter(getApplicationContext(), faqItems);
        faqList.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        // Returning true for every item marks all menu selections as handled here.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
    }

    private void loadFaqs(){
        try {
            loadingDialog.show();
        }catch (Exception e){

        }
        Call<Faq_model> faq_modelCall = apiService.faq_list();
        faq_modelCall.enqueue(new Callback<Faq_model>() {
            @Override
            public void onResponse(Call<Faq_model> call, Response<Faq_model> response) {
                // The dialog is dismissed before any check, so it also closes on 403 and
                // empty-body responses.
                try {
                    loadingDialog.dismiss();
                }catch (Exception e){

                }
                if(response!=null) {
                    // Only a 403 shows the error toast; other responses without a body close
                    // silently.
                    if (response.code() != 403) {
                        Faq_model methodBody = response.body();
                        if (methodBody != null) {
                            if (methodBody.getStatus().equals("1")) {
                                try {
                                    loadingDialog.dismiss();
                                }catch (Exception e){

                                }
                                // A null list leaves the screen empty; a status other than "1"
                                // also shows nothing beyond closing the dialog.
                                faqEntries = methodBody.getFaqList();
                                if (faqEntries != null) {
                                    for (int i = 0; i < faqEntries.size(); i++) {
                                        questions.add(faqEntries.get(i).getFaqQuestion());
                                        answers.add(faqEntries.get(i).getFaqAnswer());
                                    }
                                    populateList();
                                }
                            }else{
                                try {
                                    loadingDialog.dismiss();
                                }catch (Exception e){

                                }
                            }
                        }
                    }else{
                        Toast.makeText(FaqActivity.this, "Error occur", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Faq_model> call, Throwable t) {
                // On failure the dialog is closed and the call cancelled, with no message to the
                // user.
                try {
                    loadingDialog.dismiss();
                    call.cancel();
                }catch (Exception e){

                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

    }
}
