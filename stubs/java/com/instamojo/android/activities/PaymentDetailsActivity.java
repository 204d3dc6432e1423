/*
 * Stand-in for the Instamojo payment SDK screen
 * com.instamojo.android.activities.PaymentDetailsActivity, which is not served by any package
 * registry reachable here. No payment can be made through it: it closes at once with a result
 * that holds no transaction id and no payment id, which the app reads as a cancelled payment.
 */
package com.instamojo.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentDetailsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }
}
