/*
 * Shows an appointment reminder that wakes the screen, appears over the lock screen, vibrates and
 * plays a tone given by the launching intent. onCreate copies string extras into fields that
 * default to empty, then fills each view only when its field is non-empty, so absent extras leave
 * the layout's own text. The MediaPlayer created in onCreate is kept in a field shared by the
 * button handler, which stops it, and by onDestroy, which releases it. The button opens one of two
 * screens chosen by a login flag read from preferences, then closes the reminder.
 */
package tallatra.com.med_v_7_2.reminder;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import java.io.IOException;

import tallatra.com.R;
import tallatra.com.med_v_7_2.Appointment;
import tallatra.com.med_v_7_2.doctor_data.CircularImageView;
import tallatra.com.util.PrefsHelper;
import tallatra.com.medc_13.AppConfig;
import tallatra.com.address.MainActivity;

public class DemoActivity extends FragmentActivity{

    private TextView doctorNameView, specialistView, clinicView, addressView, bookNameView, apptIdView, ownerView, timeView, dateView,
            statusView, cancelMsgView;
    private Button bookButton;
    private CircularImageView clinicImage;
    private MediaPlayer mediaPlayer;
    private RelativeLayout listLayout;
    /**
     * All start as empty strings so the isEmpty checks below never meet null when an extra is
     * missing.
     */
    private String cityName = "",patientEmail = "",bookingDate = "",bookingTime = "",patientPhone = "",doctorName = "",clinicName = "",
            streetAddress = "",landmark = "",locality = "",patientName = "",bookId = "",tone = "",specialities = "",doctorImage = "";

    private Boolean loggedIn = null;
    private CountDownTimer countdownTimer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apt_reminder);

        // Wake the screen and show the reminder over the lock screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);


        clinicImage = (CircularImageView)findViewById(R.id.clinic_img);
        doctorNameView = (TextView)findViewById(R.id.doctor_name);
        specialistView = (TextView)findViewById(R.id.specialist);
        clinicView = (TextView)findViewById(R.id.clinic);
        addressView = (TextView)findViewById(R.id.hos_address);
        bookNameView = (TextView)findViewById(R.id.book_name);
        apptIdView = (TextView)findViewById(R.id.appt_id);
        ownerView = (TextView)findViewById(R.id.owner);
        timeView = (TextView)findViewById(R.id.time);
        dateView = (TextView)findViewById(R.id.app_date);
        statusView = (TextView)findViewById(R.id.app_status);
        cancelMsgView = (TextView)findViewById(R.id.cancel_msg);
        bookButton = (Button)findViewById(R.id.boo_button);
        listLayout = (RelativeLayout)findViewById(R.id.list_full);

        // Read once here; the click handler uses this stored value and unboxes it, so it must be
        // set before the button can be pressed.
        loggedIn = PrefsHelper.readBoolean(getApplicationContext(), PrefsHelper.KEY_LOGIN, false);

        // Each extra is copied only when present, so a field without its extra keeps the empty
        // default.
        if (getIntent().getExtras() != null){

            if (getIntent().getStringExtra("bookID")!= null) {
                bookId = getIntent().getStringExtra("bookID");
            }

            if (getIntent().getStringExtra("patient_name")!= null) {
                patientName = getIntent().getStringExtra("patient_name");
            }

            if (getIntent().getStringExtra("patient_email")!= null) {
                patientEmail = getIntent().getStringExtra("patient_email");
            }

            if (getIntent().getStringExtra("bookingDate")!= null) {
                bookingDate = getIntent().getStringExtra("bookingDate");
            }

            if (getIntent().getStringExtra("bookingTime")!= null) {
                bookingTime = getIntent().getStringExtra("bookingTime");
            }

            if (getIntent().getStringExtra("patient_phone")!= null) {
                patientPhone = getIntent().getStringExtra("patient_phone");
            }

            if (getIntent().getStringExtra("doctor_name")!= null) {
                doctorName = getIntent().getStringExtra("doctor_name");
            }

            if (getIntent().getStringExtra("clinic_name")!= null) {
                clinicName = getIntent().getStringExtra("clinic_name");
            }

            if (getIntent().getStringExtra("street_address")!= null) {
                streetAddress = getIntent().getStringExtra("street_address");
            }

            if (getIntent().getStringExtra("landmark")!= null) {
                landmark = getIntent().getStringExtra("landmark");
            }

            if (getIntent().getStringExtra("locality")!= null) {
                locality = getIntent().getStringExtra("locality");
            }

            if (getIntent().getStringExtra("city_name")!= null) {
                cityName = getIntent().getStringExtra("city_name");
            }

            if (getIntent().getStringExtra("tone")!= null) {
                tone = getIntent().getStringExtra("tone");
            }

            if (getIntent().getStringExtra("specialities")!= null) {
                specialities = getIntent().getStringExtra("specialities");
            }

            if (getIntent().getStringExtra("doctor_image")!= null) {
                doctorImage = getIntent().getStringExtra("doctor_image");
            }

        }

        // Greeting choice: the stored buyer name wins unless it is empty or the literal text
        // "null"; in those two cases the patient name is used if present. With buyerName "null"
        // and patientName "Ravi" the view reads "Hello Ravi!"; if readString gives null nothing is
        // set.
        String buyerName = PrefsHelper.readString(getApplicationContext(), PrefsHelper.buyerName, "");

        if (buyerName != null) {
            if (!buyerName.isEmpty()) {
                if (!buyerName.equals("null")) {
                    ownerView.setText("Hello " + buyerName + "!");
                }
                else if (!patientName.isEmpty()) {
                    ownerView.setText("Hello " + patientName + "!");
                }
            } else if (!patientName.isEmpty()) {
                ownerView.setText("Hello " + patientName + "!");
            }
        }

        if (!bookId.isEmpty()){
            apptIdView.setText(bookId);
        }

        // Shown only when the time is known; an empty date still yields text such as ", 10:30".
        if (!bookingTime.isEmpty()){
            timeView.setText(bookingDate + ", " + bookingTime);
        }

        if (!clinicName.isEmpty()){
            clinicView.setText(clinicName);
        }

        // The address appears only when the locality is non-empty; with a landmark the text is
        // replaced by the same line plus a second "Landmark:" line.
        if (!locality.isEmpty()){
            addressView.setText(streetAddress +", "+ locality +", "+ cityName);

            if (!landmark.isEmpty()){
                addressView.setText( streetAddress +", "+ locality +", "+ cityName +"\nLandmark: "+ landmark);
            }
        }

        if (!doctorName.isEmpty()){
            doctorNameView.setText(doctorName);
        }

        if (!specialities.isEmpty()){
            specialistView.setText(specialities);
        }

        if (!patientName.isEmpty()){
            bookNameView.setText("Booked For: " + patientName + "!");
        }

        if (!doctorImage.isEmpty()){
            // The URL is the AppConfig.doctor_image prefix with the image name from the extra
            // appended, loaded at low priority and sized to 200 by 200.
            Glide.with(getApplicationContext())
                    .load(AppConfig.doctor_image + doctorImage)

                    .priority(Priority.LOW)
                    .fitCenter()
                    .override(200, 200)
                    .into(clinicImage);
        }

        bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping a player that is still preparing or already released throws, so any
                // exception is swallowed and navigation still goes ahead.
                try{

                    if (mediaPlayer != null){
                        mediaPlayer.stop();
                    }
                }
                catch (Exception e){

                }

                // Both destinations get the same "paytm" extra; only the target screen depends on
                // the login flag.
                if (loggedIn) {

                    Intent appointment = new Intent(getApplicationContext(), Appointment.class);
                    appointment.putExtra("paytm", "paytm");
                    startActivity(appointment);
                }
                else {
                    Intent appointment = new Intent(getApplicationContext(), MainActivity.class);
                    appointment.putExtra("paytm", "paytm");
                    startActivity(appointment);
                }

                // Closing the reminder leads to onDestroy, which releases the player.
                finish();
            }
        });

        vibrateDevice();

        String toneUrl = tone;

        MediaPlayer player = new MediaPlayer();
        // Kept at once, so that onDestroy releases it even while it is still preparing.
        mediaPlayer = player;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);

        try
        {
            // The tone extra is used directly as the data source; on IOException prepareAsync is
            // skipped, the error is only logged and no tone plays.
            player.setDataSource(toneUrl);
            player.prepareAsync();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // Registered after prepareAsync; the player was created on this thread, whose looper
        // delivers the prepared callback only after onCreate returns, so the listener is in place
        // in time.
        player.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {

                try
                {
                    // Playback begins only once asynchronous preparation is done; a failure to
                    // start is ignored silently.
                    player.start();
                }
                catch(Exception ee)
                {
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            // Releases the player when the reminder is torn down, so the tone neither plays on
            // nor starts later from a preparation still running.
            if (mediaPlayer != null){
                mediaPlayer.release();
            }
        }
        catch (Exception e){

        }

        finish();
    }
    @SuppressLint("WrongConstant")
    private void vibrateDevice()
    {
        try
        {
            // The service is looked up by its string name, which is why the wrong-constant lint
            // warning is suppressed on this method.
            Vibrator v=(Vibrator)getSystemService("vibrator");
            // A single 3000 ms vibration; any failure is only logged, so the reminder still shows
            // and plays its tone.
            v.vibrate(3000L);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
