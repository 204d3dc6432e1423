/*
 * Reads the referral code saved in preferences once, in onCreate, and shows it. The share button
 * then sends it as plain text through the system chooser. An empty code gives a toast instead of a
 * share.
 */
package tallatra.com.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import tallatra.com.R;
import tallatra.com.cart.GAUtils;
import tallatra.com.crash.CrashReportHandler;
import tallatra.com.util.PrefsHelper;

/**
 * Shows the user's own referral code (stored at login as BuyerReferralID) and shares it.
 */
public class ReferralActivity extends AppCompatActivity {

    private String referralCode = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));
        setContentView(R.layout.referral_page);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Invite Friends");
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

        referralCode = PrefsHelper.readString(getApplicationContext(), PrefsHelper.BuyerReferralID, "");
        // The null check keeps the later equals call and the shown text from failing if the stored
        // value comes back null.
        if (referralCode == null) {
            referralCode = "";
        }
        TextView codeText = (TextView) findViewById(R.id.referral_code_text);
        codeText.setText(referralCode);

        Button shareButton = (Button) findViewById(R.id.share_code);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No code means nothing is shared and no analytics event is sent.
                if (referralCode.equals("")) {
                    Toast.makeText(getApplicationContext(), "No referral code found", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                // The message uses the app name string from resources, and the subject line
                // carries the same name.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Join me on " + getString(R.string.app_name)
                        + " and use my referral code " + referralCode + " when you sign up.");
                GAUtils.sendEvent(getApplicationContext(), "Invite Friends", "Click", "Share");
                startActivity(Intent.createChooser(shareIntent, "Share via"));
            }
        });
        GAUtils.sendScreenView(this, "Invite Friends");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the same left-to-right slide that the other screens use when going back.
        overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
    }
}
