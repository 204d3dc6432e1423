/*
 * Drives the OTP login screens in Robolectric against the stub server, with a separate fresh start
 * for each test. The first test logs in one phone only to get its referral ID, then clears the
 * login flag so a second phone signs up as a new user. That user enters a wrong code, uses both
 * resend buttons, and enters the right code. The first phone's referral ID is then entered in the
 * referral dialog. The second test starts a login from cart checkout and delivers the code by an
 * SMS broadcast. State passes between steps through PrefsHelper preferences and the server's
 * records read via ShopRoutes.
 */
package tallatra.com.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ShopRoutes;
import tallatra.com.R;
import tallatra.com.TestServer;
import tallatra.com.address.LoginActivity;
import tallatra.com.address.MainActivity;
import tallatra.com.address.OtpVerificationActivity;
import tallatra.com.cart.CartActivity;
import tallatra.com.util.PrefsHelper;

/** Login with OTP: wrong code refused, resend, right code, first-login referral; SMS code from the cart. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Application context, so the test reads and writes the same preferences the app's screens
     * use.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void wrongCodeRefusedResendThenRightCodeAndReferralCreditsWallet() {
        TestServer.startApp();
        ShopRoutes shop = ShopRoutes.of(TestServer.server());
        // The first phone's login is what stores a buyer referral ID, read next as the friend's
        // code to enter later.
        TestServer.login("9810000001");
        String friendCode = PrefsHelper.readString(ctx, PrefsHelper.BuyerReferralID, "");
        PrefsHelper.writeBoolean(ctx, PrefsHelper.KEY_LOGIN, false); // the friend's phone: from here on, a new user's

        // Empties the queue of started activities so nextStarted below returns the OTP screen
        // started by this submit, not an earlier screen.
        TestServer.drainStarted();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.Phone_no_edit)).setText("9810000002");
        login.findViewById(R.id.phone_no_submit).performClick();
        OtpVerificationActivity otp = TestServer.open(TestServer.nextStarted("the OTP screen"));
        EditText code = otp.findViewById(R.id.otp_text);
        // The code typed is sure to differ from the real one: if the server holds 111111 the test
        // types 222222, otherwise 111111.
        String right = shop.otpFor("9810000002");
        code.setText(right.equals("111111") ? "222222" : "111111");
        otp.findViewById(R.id.otp_no_submit).performClick();
        // After the main looper runs, no started activity and a still-false login flag show that
        // the wrong code was refused.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertFalse(PrefsHelper.readBoolean(ctx, PrefsHelper.KEY_LOGIN, false));

        // after 30 s the resend row shows: by text, then by voice
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(View.VISIBLE, otp.findViewById(R.id.resend_lay).getVisibility());
        otp.findViewById(R.id.resend_otp_but).performClick();
        // Each resend shows a dialog while it runs; waiting for the latest dialog to stop showing
        // keeps the voice request from starting before the text one ends.
        TestServer.waitFor("the text resend", () -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        otp.findViewById(R.id.voice_otp_but).performClick();
        TestServer.waitFor("the voice resend", () -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        // The code is read from the server again after the resends, and no submit click follows:
        // entering the right text alone must lead to the home screen.
        code.setText(shop.otpFor("9810000002"));
        Intent next = TestServer.nextStarted("home after the OTP");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(PrefsHelper.readBoolean(ctx, PrefsHelper.KEY_LOGIN, false));

        // first login: the referral dialog, a friend's code credits both wallets
        TestServer.open(next);
        // The referral dialog is found by the view it contains, via AccountSupport.dialogWith, and
        // only once home has opened as a first login.
        TestServer.waitFor("the referral dialog", () -> AccountSupport.dialogWith(R.id.referral_code) != null);
        Dialog referral = AccountSupport.dialogWith(R.id.referral_code);
        ((EditText) referral.findViewById(R.id.referral_code)).setText(friendCode);
        referral.findViewById(R.id.sumit_referral).performClick();
        String me = shop.buyerIdFor("9810000002");
        // Both the new user's wallet and the friend's wallet must rise above zero for the referral
        // to count.
        TestServer.waitFor("the referral credit", () -> shop.walletBalance(me) > 0);
        assertTrue(shop.walletBalance(shop.buyerIdFor("9810000001")) > 0);
        TestServer.waitFor("the dialog to close", () -> !referral.isShowing());
    }

    @Test
    public void codeFromIncomingSmsLogsInFromTheCartBackToTheCart() {
        TestServer.startApp();
        TestServer.drainStarted();
        // The cart is built directly with no one logged in, so checkout is expected to start the
        // login screen.
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        cart.findViewById(R.id.check_out).performClick();
        LoginActivity login = TestServer.open(TestServer.nextStarted("the login screen"));
        ((EditText) login.findViewById(R.id.Phone_no_edit)).setText("9810000003");
        login.findViewById(R.id.phone_no_submit).performClick();
        OtpVerificationActivity otp = TestServer.open(TestServer.nextStarted("the OTP screen"));
        // Clears the queue so the only start after the SMS is the return to the cart.
        TestServer.drainStarted();

        // The SMS body starts with the code, as an OTP message would; the OTP screen gets it from
        // the broadcast, with no typing.
        String sms = ShopRoutes.of(TestServer.server()).otpFor("9810000003") + " is your OTP";
        ctx.sendBroadcast(AccountSupport.smsReceived("9876500000", sms));
        Intent next = TestServer.nextStarted("the cart after the SMS code");
        // The screen that follows the SMS code is the cart, with the page_coem extra checked on
        // the next line.
        assertEquals(CartActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("MNCc_205", next.getStringExtra("page_coem"));
        assertTrue(PrefsHelper.readBoolean(ctx, PrefsHelper.KEY_LOGIN, false));
        assertNotNull(otp);
    }
}
