/*
 * Fills a confirmation screen from Intent extras and closes the booking flow. onCreate loads the
 * doctor photo with Glide from AppConfig.doctor_image plus the image path, or uses a bundled
 * default, then sets each text only when its extra exists, keeping bookingId for the analytics
 * event. Both ways out start their target with NEW_TASK | CLEAR_TASK and finish this Activity. The
 * button also passes "paytm" so that Appointment's back press returns to MainActivity.
 */
package tallatra.com.med_v_7_2.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import tallatra.com.R;
import tallatra.com.address.MainActivity;
import tallatra.com.cart.GAUtils;
import tallatra.com.crash.CrashReportHandler;
import tallatra.com.med_v_7_2.Appointment;
import tallatra.com.med_v_7_2.doctor_data.CircularImageView;
import tallatra.com.medc_13.AppConfig;

/**
 * Shows the appointment just booked in Time_slot_confirm (extras "image", "name", "speciality",
 * "time", "booking_id") and leads on to the appointments list. The booking flow is dropped from
 * the back stack: the button opens Appointment and back opens MainActivity, each on a cleared task.
 */
public class Booking_conformation extends AppCompatActivity {

    /**
     * Stays empty without the booking_id extra; sent as the label of the My Appointments event.
     */
    private String bookingId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the process-wide uncaught-exception handler before the layout is set.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));
        setContentView(R.layout.booking_confirmed);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Booking Confirmed");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        // Failures here, such as a null action bar, are ignored, leaving the screen without an up
        // arrow.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Exception ex) {
        }

        CircularImageView doctorImage = (CircularImageView) findViewById(R.id.circularImageView);
        TextView doctorNameView = (TextView) findViewById(R.id.doctor_name);
        TextView specialityView = (TextView) findViewById(R.id.specialist);
        TextView timeView = (TextView) findViewById(R.id.time_slot);
        TextView bookingIdView = (TextView) findViewById(R.id.app_id);
        Button appointmentsButton = (Button) findViewById(R.id.boo_button);

        String image = getIntent().getStringExtra("image");
        // Paths that are empty or contain "default-profile" skip the network load and use the
        // bundled default_profile drawable.
        if (image != null && !image.isEmpty() && !image.contains("default-profile")) {
            // Loaded at a fixed 200 × 200 with low priority; the application context ties the
            // request to the application rather than to this Activity's lifecycle.
            Glide.with(getApplicationContext())
                    .load(AppConfig.doctor_image + image)
                    .override(200, 200)
                    .priority(Priority.LOW)
                    .fitCenter()
                    .into(doctorImage);
        } else {
            doctorImage.setImageResource(R.drawable.default_profile);
        }
        // A missing extra leaves the layout's own text in place.
        if (getIntent().getStringExtra("name") != null) {
            doctorNameView.setText(getIntent().getStringExtra("name"));
        }
        if (getIntent().getStringExtra("speciality") != null) {
            specialityView.setText(getIntent().getStringExtra("speciality"));
        }
        if (getIntent().getStringExtra("time") != null) {
            timeView.setText(getIntent().getStringExtra("time"));
        }
        if (getIntent().getStringExtra("booking_id") != null) {
            bookingId = getIntent().getStringExtra("booking_id");
            bookingIdView.setText("Booking ID: " + bookingId);
        }

        appointmentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GAUtils.sendEvent(getApplicationContext(), "Doctor Booking", "My Appointments", bookingId);
                Intent intent = new Intent(getApplicationContext(), Appointment.class);
                // Marks the arrival so that Appointment's back press starts MainActivity rather
                // than leaving an empty task.
                intent.putExtra("paytm", "paytm");
                // NEW_TASK with CLEAR_TASK drops every Activity of the task, so back cannot return
                // to the booking screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                finish();
            }
        });

        GAUtils.sendScreenView(getApplicationContext(), "Booking Confirmed");
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; it replaces the whole task with MainActivity in the same way.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
        finish();
    }
}
