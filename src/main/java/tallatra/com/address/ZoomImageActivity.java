/*
 * Shows a single image, taken from the "image" intent extra, in a zoomable view under a toolbar
 * with a back arrow, and logs the screen view. Glide loads the image asynchronously at low
 * priority, scaled to fit inside the view, and leaving the screen plays a slide animation.
 */
package tallatra.com.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import tallatra.com.R;
import tallatra.com.crash.CrashReportHandler;
import tallatra.com.widget.ZoomImageView;
import tallatra.com.cart.GAUtils;

public class ZoomImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));
        setContentView(R.layout.activity_image__zoom);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Zoom Images");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        // If getSupportActionBar returns null the exception is swallowed and the screen opens
        // without the up arrow.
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

        GAUtils.sendScreenView(this, "Zoom Images");

        Intent intent = getIntent();
        // The extra may be absent, in which case Glide receives a null URL and the view stays
        // without an image.
        String url = intent.getStringExtra("image");
        ZoomImageView zoom_img = (ZoomImageView) findViewById(R.id.zoom_image);
        // Binding to the application context rather than the activity ties the load to the app's
        // lifetime instead of this screen's.
        Glide
                .with(getApplicationContext())
                .load(url)
                .priority(Priority.LOW)
                .fitCenter()
                .into(zoom_img);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the slide animation replaces the default exit transition when the
        // activity finishes.
        overridePendingTransition(R.anim.slide_left_to_right_in,R.anim.slide_left_to_right_out);
    }
}
