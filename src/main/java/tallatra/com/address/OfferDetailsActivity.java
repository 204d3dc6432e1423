/*
 * Shows one offer passed in through the launching intent: its terms as HTML-styled text, its
 * coupon code, and its image loaded from the coupon image location. When no image name is passed,
 * the image view is hidden. Analytics receive a screen view, plus a detail event when there is an
 * image.
 */
package tallatra.com.address;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import tallatra.com.R;
import tallatra.com.crash.CrashReportHandler;
import tallatra.com.medc_13.AppConfig;
import tallatra.com.cart.GAUtils;

public class OfferDetailsActivity extends AppCompatActivity
{
    private Toolbar toolbar;
    private TextView termsText,couponCodeText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Replaces the process-wide uncaught exception handler with one bound to this activity.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(OfferDetailsActivity.this));
        setContentView(R.layout.activity_offer_details_page);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Offer Details");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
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

        termsText = (TextView)findViewById(R.id.terms_text);
        couponCodeText=(TextView)findViewById(R.id.coupon_code);
        ImageView discountImage = (ImageView)findViewById(R.id.offer_discount_image);

        // Without extras, every view keeps the content its layout gives it.
        if(getIntent().getExtras()!=null)
        {
            String imageUrl = (String) this.getIntent().getExtras().get("image");
            String terms = (String) this.getIntent().getExtras().get("text");
            String couponCode = (String) this.getIntent().getExtras().get("coupon_code");

            if (terms != null)
            {
                // Html.fromHtml turns the markup in the terms into styled text.
                termsText.setText(Html.fromHtml(terms));
            }

            // Reads the same extra already held in couponCode. A missing code leaves the layout's
            // default text.
            if(getIntent().getExtras().get("coupon_code")!=null)
            {
                couponCodeText.setText(couponCode);
            }

            if(imageUrl!=null)
            {
                discountImage.setVisibility(View.VISIBLE);

                // The extra is a name appended to AppConfig.IM_Coupons. fitCenter scales the image
                // to fit inside the view.
                Glide.with(getApplicationContext()).load(AppConfig.IM_Coupons + imageUrl)
                        .priority(Priority.LOW)
                        .fitCenter()
                        .into(discountImage);

                GAUtils.sendEvent(OfferDetailsActivity.this, "Offer Details", "Detail", AppConfig.IM_Coupons + imageUrl);
            }
            else
            {
                discountImage.setVisibility(View.GONE);
            }
        }

        GAUtils.sendScreenView(OfferDetailsActivity.this, "Offer Details");
    }

    // handle the back behavior of toolbar.
    @Override
    public boolean onSupportNavigateUp()
    {
        // Routes the action bar's up action through onBackPressed, so it closes with the same
        // slide animation as the back key.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
    }
}
