/*
 * Fetches the user's offers once, when the activity is created, and lists them. Tapping a row
 * opens OfferDetailsActivity with that offer's image, terms and coupon code. OfferAPICall shows
 * the progress layout and sends the member id from preferences. On a good reply with rows, it
 * copies each item into a Coupon in offers and then binds a new CouponAdapter. Any other reply
 * keeps progressLayout visible, hides the spinner and shows emptyLayout. Failures are retried
 * while the network is up, up to three attempts, before the error is logged and a toast is shown.
 */
package tallatra.com.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import tallatra.com.R;
import tallatra.com.med_v_7_2.Erroor;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.adapter.CouponAdapter;
import tallatra.com.util.PrefsHelper;
import tallatra.com.crash.CrashReportHandler;
import tallatra.com.medc_13.Coupon;
import tallatra.com.model.DataListResponse;
import tallatra.com.cart.GAUtils;
import tallatra.com.network.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OffersListActivity extends AppCompatActivity {


    ListView offerList;

    /**
     * Created once, after all returned items have been added to offers.
     */
    CouponAdapter offersAdapter;
    TallaTraApi apiService;
    private RelativeLayout progressLayout,emptyLayout;
    private ProgressBar progressBar;
    /**
     * Member id from preferences, or null when unset. It is read in onCreate and sent with every
     * request.
     */
    String userId="";
    /**
     * Rows in the order received. The click listener reads it by list position, and it is the list
     * the adapter was built with.
     */
    List<Coupon> offers= new ArrayList<>();
    /**
     * Counts calls of OfferAPICall. It is never reset, so the three-attempt limit covers the whole
     * life of this activity.
     */
    private int retryCount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the process-wide uncaught exception handler with one bound to this activity.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(OffersListActivity.this));
        setContentView(R.layout.offers_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Offers");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);

        // getSupportActionBar() can return null. The empty catch then leaves the toolbar without
        // an up arrow or click listener.
        try
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            toolbar.setNavigationOnClickListener((View v) ->
            {
                onBackPressed();
            });
        }
        catch (Exception e)
        {
        }

        //start retrofit client
        apiService = RetrofitClients.getClient_user().create(TallaTraApi.class);

        offerList=(ListView)findViewById(R.id.offerList);
        progressLayout=(RelativeLayout)findViewById(R.id.progress_lay);
        emptyLayout=(RelativeLayout)findViewById(R.id.empty_list);
        progressBar=(ProgressBar)findViewById(R.id.progress_bar);



        // Must be read before OfferAPICall, which sends it.
        userId= PrefsHelper.readString(getApplicationContext(),PrefsHelper.MnId,null);
        OfferAPICall();

        // A row's position indexes offers directly, so rows exist only after a good reply has
        // filled offers and set the adapter.
        offerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                GAUtils.sendEvent(getApplicationContext(), "Offers", "Click", "");

                // The keys image, text and coupon_code are the ones OfferDetailsActivity reads.
                Intent offer_details_Activity=new Intent(getApplicationContext(),OfferDetailsActivity.class);
                offer_details_Activity.putExtra("image",offers.get(position).getCouponImage());
                offer_details_Activity.putExtra("text",offers.get(position).getCouponTermsList());
                offer_details_Activity.putExtra("coupon_code",offers.get(position).getCouponCode());
                startActivity(offer_details_Activity);
                // Called right after startActivity, so the new screen slides in from the right.
                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
            }
        });

        GAUtils.sendScreenView(getApplicationContext(), "Offers");
    }


    /**
     * Shows the spinner and hides the empty view before every attempt, including retries, then
     * sends one request.
     */
    public void OfferAPICall()
    {
        retryCount++;

        progressLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        apiService.getOfferInfo(userId).enqueue(new Callback<DataListResponse>()
        {
               @Override
               public void onResponse(Call<DataListResponse> call, Response<DataListResponse> response1)
               {
                   if(response1!=null)
                   {
                       if (response1.code() != 403)
                       {
                           DataListResponse offerRes = response1.body();
                           if (offerRes != null)
                           {
                               // Only status "1" with a non-empty list fills the list. Every other
                               // branch below sets the same three views: progressLayout visible,
                               // spinner hidden, emptyLayout shown.
                               if (offerRes.getStatus().equals("1"))
                               {
                                   try
                                   {
                                       if(offerRes.getResData()!=null)
                                       {
                                           if (offerRes.getResData().size() > 0)
                                           {
                                               // Each returned item is copied into a new Coupon
                                               // holding its terms, image and code.
                                               for (int i = 0; i < offerRes.getResData().size(); i++)
                                               {
                                                   Coupon offer = new Coupon(offerRes.getResData().get(i).getCouponTermsList(),offerRes.getResData().get(i).getCouponImage(),offerRes.getResData().get(i).getCouponCode());
                                                   offers.add(offer);
                                               }

                                               offersAdapter = new CouponAdapter(getApplicationContext(), offers);
                                               offerList.setAdapter(offersAdapter);
                                               // Hiding progressLayout reveals the list;
                                               // emptyLayout was already hidden when the call
                                               // started.
                                               progressLayout.setVisibility(View.GONE);

                                           }
                                           else
                                           {
                                               progressLayout.setVisibility(View.VISIBLE);
                                               progressBar.setVisibility(View.GONE);
                                               emptyLayout.setVisibility(View.VISIBLE);
                                           }
                                       }
                                       else
                                       {
                                           progressLayout.setVisibility(View.VISIBLE);
                                           progressBar.setVisibility(View.GONE);
                                           emptyLayout.setVisibility(View.VISIBLE);
                                       }
                                   }
                                   catch (Exception e)
                                   {
                                       // An exception while copying items falls back to the empty
                                       // view. Items added before it stay in offers, but no
                                       // adapter is set.
                                       progressLayout.setVisibility(View.VISIBLE);
                                       progressBar.setVisibility(View.GONE);
                                       emptyLayout.setVisibility(View.VISIBLE);
                                   }
                               }
                               else
                               {
                                   progressLayout.setVisibility(View.VISIBLE);
                                   progressBar.setVisibility(View.GONE);
                                   emptyLayout.setVisibility(View.VISIBLE);
                               }
                           }
                           else
                           {
                               progressLayout.setVisibility(View.VISIBLE);
                               progressBar.setVisibility(View.GONE);
                               emptyLayout.setVisibility(View.VISIBLE);
                           }
                       }
                       else
                       {
                           progressLayout.setVisibility(View.VISIBLE);
                           progressBar.setVisibility(View.GONE);
                           emptyLayout.setVisibility(View.VISIBLE);
                       }
                   }
                   else
                   {
                       progressLayout.setVisibility(View.VISIBLE);
                       progressBar.setVisibility(View.GONE);
                       emptyLayout.setVisibility(View.VISIBLE);
                   }
               }

               @Override
               public void onFailure(Call<DataListResponse> call, Throwable t)
               {
                   // retryCount is 1 on the first failure. Failures at 1 and 2 retry, and the one
                   // at 3 gives up.
                   if (retryCount < 3)
                   {
                       if (!NetworkUtils.isInternetConnected(getApplicationContext()))
                       {
                           // Offline: the load stops with the empty view and a toast. Nothing in
                           // this activity requests the offers again until it is created anew.
                           progressLayout.setVisibility(View.VISIBLE);
                           progressBar.setVisibility(View.GONE);
                           emptyLayout.setVisibility(View.VISIBLE);
                           Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
                       }
                       else
                       {
                           // Online: the same member id is sent again, and retryCount rises by
                           // one.
                           OfferAPICall();
                       }
                   }
                   else
                   {
                       try
                       {
                           // The views are reset before logging, so the screen leaves the spinner
                           // even if logging fails.
                           progressLayout.setVisibility(View.VISIBLE);
                           progressBar.setVisibility(View.GONE);
                           emptyLayout.setVisibility(View.VISIBLE);
                           call.cancel();
                       } catch (Exception ex)
                       {
                       }

                       // Shadows the field with a fresh read from preferences, null when unset.
                       String userId = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null);
                       String errCode = "A102";
                       // Joins the request's description with the failure cause, which prints as
                       // "null" when there is none.
                       String responce = call.request()+", " + String.valueOf(t.getCause());

                       Erroor.Log_error(userId, "Aboutus", responce, errCode, "", "");

                       try {
                           call.cancel();
                       } catch (Exception ex) {
                       }

                       Toast.makeText(getApplicationContext(), "Error occur try again latter", Toast.LENGTH_SHORT).show();
                   }
               }
        });

    }

    // handle the back behavior of toolbar.
    @Override
    public boolean onSupportNavigateUp() {
        // Routes the up arrow through onBackPressed so it gets the slide-out animation, then calls
        // finish().
        onBackPressed();
        finish();
        return true;
    }

    /**
     * The back key and the toolbar arrow both lead here.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        // Called after super.onBackPressed, which finishes the activity, so the slide replaces the
        // default exit animation.
        overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
    }


}
