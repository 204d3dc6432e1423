/*
 * Shows one image, taken from a path passed in the launching intent, in a zoomable view under a
 * toolbar with up navigation. onCreate reads the "path" extra, hands it to Glide at low priority
 * with fit-center scaling, and records a screen view through GAUtils. Back navigation from the
 * toolbar and from the system back button both go through onBackPressed, which adds a
 * left-to-right slide.
 */
package tallatra.com.address;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import tallatra.com.R;
import tallatra.com.crash.CrashReportHandler;
import tallatra.com.widget.ZoomImageView;
import tallatra.com.cart.GAUtils;

public class ImageDetailActivity extends AppCompatActivity {

    private ZoomImageView imageView;


    private String imagePath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Sets the process-wide default handler for uncaught exceptions, so it replaces any
        // handler set earlier for every thread that has none of its own.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));

        setContentView(R.layout.preloadimage_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle("Image Detail Page");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // If the intent has no extras or no "path" key, imagePath stays null and null is what
            // Glide is given.
            imagePath= bundle.getString("path");
        }

        imageView = (ZoomImageView) findViewById(R.id.image_detail);

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // Glide loads asynchronously, and with the application context the request follows the
            // application's lifecycle rather than this activity's.
            Glide.with(getApplicationContext()).load(imagePath).priority(Priority.LOW).fitCenter().into(imageView);
        }catch (Exception ignored) {
            ignored.getMessage();
        }


        GAUtils.sendScreenView(this, "Image Detail Page");

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so the slide takes the place of the default exit
        // animation for this finish.
        overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
    }
}
