/*
 * Reaches the wallet and invite screens through home's navigation drawer handler and checks what
 * they show against the stub server. The wallet test credits the buyer on the server first, so the
 * balance, the expiry line and the single history row all come from that one credit. The referral
 * test compares the shown code with the buyer the server knows, then follows the share tap to the
 * chooser intent and the send intent inside it.
 */
package tallatra.com.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import stubserver.ShopRoutes;
import tallatra.com.R;
import tallatra.com.TestServer;
import tallatra.com.address.CashActivity;
import tallatra.com.address.MainActivity;
import tallatra.com.address.ReferralActivity;

/** The MN cash wallet (balance, expiry, history) and inviting friends with the user's code. */
@RunWith(RobolectricTestRunner.class)
public class WalletReferralTest {

    @Test
    public void walletShowsBalanceExpiryAndHistory() {
        String phone = "9820000041";
        MainActivity main = TestServer.open(ShopSupport.loggedIn(phone));
        ShopRoutes shop = ShopRoutes.of(TestServer.server());
        // This credits 75.5 under the buyer id the server holds for this phone, before the wallet
        // screen asks for the balance.
        shop.creditWallet(shop.buyerIdFor(phone), 75.5, "Festive offer");
        TestServer.drainStarted();
        // The drawer's selection handler is called directly with a RoboMenuItem, which stands in
        // for a tap on the menu row.
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_mncash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)); // the drawer closes first
        CashActivity cash = TestServer.open(ShopSupport.next("the wallet", CashActivity.class));
        TextView balance = cash.findViewById(R.id.mn_cash);
        // The balance is shown with two decimals, so 75.5 appears as "75.50".
        ShopSupport.waitFor("the balance", () -> balance.getText().toString().equals("75.50"));
        assertTrue(((TextView) cash.findViewById(R.id.mn_cash_txt)).getText().toString().startsWith("Expires on: "));
        RecyclerView history = cash.findViewById(R.id.horizontal_recycler_view);
        assertEquals(1, history.getAdapter().getItemCount());
        // Rows of a RecyclerView that is not laid out can't be found as children, so the first row
        // is created and bound by hand.
        RecyclerView.ViewHolder row = history.getAdapter().createViewHolder(history, 0);
        history.getAdapter().bindViewHolder(row, 0);
        assertEquals("Festive offer", ((TextView) row.itemView.findViewById(R.id.list_message)).getText().toString());
    }

    @Test
    public void inviteFriendsSharesTheUsersCode() {
        String phone = "9820000042";
        MainActivity main = TestServer.open(ShopSupport.loggedIn(phone));
        TestServer.drainStarted();
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_invite));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)); // the drawer closes first
        ReferralActivity referral = TestServer.open(ShopSupport.next("invite friends", ReferralActivity.class));
        String code = ((TextView) referral.findViewById(R.id.referral_code_text)).getText().toString();
        // The expected prefix ends in the phone's last four digits, 0042. The code must start with
        // it exactly when the server has a buyer for the phone.
        assertEquals(ShopRoutes.of(TestServer.server()).buyerIdFor(phone) != null, code.startsWith("TT0042"));
        referral.findViewById(R.id.share_code).performClick();
        Intent chooser = TestServer.nextStarted("the share sheet");
        while (chooser.getComponent() != null) chooser = TestServer.nextStarted("the share sheet"); // late starts of other screens
        // The share tap opens the system chooser, and the real share intent travels inside its
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must contain the code the screen showed.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(code));
    }
}
