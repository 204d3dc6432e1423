/*
 * Sets up the toolbar, then looks up the prescription record whose id matches the position extra
 * and hands its path to Glide for the zoomable view; without the extra, or with no matching id,
 * the view stays empty.
 */
package tallatra.com.address;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import java.io.File;
import java.util.List;

import tallatra.com.R;
import tallatra.com.cart.GAUtils;
import tallatra.com.crash.CrashReportHandler;
import tallatra.com.medc_12.CartDatabase;
import tallatra.com.medc_12.prescription.PrescriptionItemRecord;
import tallatra.com.widget.ZoomImageView;

/**
 * Zoomable view of one stored prescription image: the row whose id is the extra position, in the
 * pres4 table when the extra come is "pres4", else in the pres3 table.
 */
public class PrescriptionImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));
        setContentView(R.layout.preloadimage_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Prescription");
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

        ZoomImageView imageView = (ZoomImageView) findViewById(R.id.image_detail);
        Bundle extras = getIntent().getExtras();
        // The position extra is compared as text with each record's id, so "7" matches the row
        // whose id is 7, not the eighth row.
        if (extras != null && extras.getString("position") != null) {
            String position = extras.getString("position");
            CartDatabase cartDatabase = new CartDatabase(this);
            // Any come value other than "pres4", including none, reads the pres3 list.
            List<PrescriptionItemRecord> records = "pres4".equals(extras.getString("come"))
                    ? cartDatabase.getpres4list() : cartDatabase.getpres3list();
            // The loop does not stop at a match; with duplicate ids each match starts a load into
            // the same view, and Glide cancels the earlier one, so the last match is shown.
            for (PrescriptionItemRecord record : records) {
                if (position.equals("" + record.getTALLATRA_PRES_ITEMS_ID())) {
                    // Concatenation turns a null path into the text "null" rather than null.
                    String path = "" + record.getTALLATRA_PRES_ITEMS_PATH();
                    // "URL" rows hold a remote address; the others a local file.
                    if ("URL".equals(record.getTALLATRA_PRES_ITEMS_URI())) {
                        Glide.with(getApplicationContext()).load(path).priority(Priority.LOW).fitCenter().into(imageView);
                    } else {
                        Glide.with(getApplicationContext()).load(new File(path)).priority(Priority.LOW).fitCenter().into(imageView);
                    }
                }
            }
        }
        // The screen view is reported whether or not an image was found.
        GAUtils.sendScreenView(this, "Prescription Image");
    }

    @Override
    public void onBackPressed() {
        // The reverse slide follows the finish, pairing with the right-to-left slide used on
        // entry.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
    }
}
