/*
 * Follows a support ticket from order tracking to its chat. The test places a cash-on-delivery
 * order on the stub server and opens tracking with the extras the home order card passes.
 * Submitting the write-to-us form opens the ticket chat with one message. After a support reply on
 * the server, a second visit through the same button shows two messages. The user's own reply must
 * raise the count to exactly 3, so it is added once.
 */
package tallatra.com.account;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ShopRoutes;
import tallatra.com.R;
import tallatra.com.TestServer;
import tallatra.com.address.WriteToUsActivity;
import tallatra.com.chat.ChatMessage;
import tallatra.com.chat.TicketChatActivity;
import tallatra.com.medc_24.OrderTrackingActivity;

/** Support ticket: "write to us" from order tracking opens a ticket; the chat shows the thread and sends a reply once. */
@RunWith(RobolectricTestRunner.class)
public class SupportTicketTest {

    @Test
    public void writeToUsOpensTicketThenChatShowsThreadAndSendsReply() {
        TestServer.startApp();
        TestServer.login("9810000040");
        ShopRoutes shop = ShopRoutes.of(TestServer.server());
        String buyer = shop.buyerIdFor("9810000040");
        // The order body maps product p101 to a quantity of 1.
        String order = AccountSupport.placeCodOrder(buyer, "{\"p101\":1}");

        // the home order card opens tracking with these extras
        Intent track = new Intent(RuntimeEnvironment.getApplication(), OrderTrackingActivity.class)
                .putExtra("buyer_id", buyer).putExtra("order_id", order);
        OrderTrackingActivity tracking = TestServer.open(track);
        // Clears earlier starts so nextStarted returns what the write-to-us button opens.
        TestServer.drainStarted();
        tracking.findViewById(R.id.write_to_us).performClick();
        WriteToUsActivity write = TestServer.open(TestServer.nextStarted("write to us"));
        ((EditText) write.findViewById(R.id.sub_ed)).setText("Late delivery");
        ((EditText) write.findViewById(R.id.message_ed)).setText("Where is my order?");
        write.findViewById(R.id.submit).performClick();
        // Submitting the form opens the ticket chat directly, holding the first message.
        TicketChatActivity chat = TestServer.open(TestServer.nextStarted("the ticket chat"));
        ListView thread = chat.findViewById(R.id.chat_list);
        TestServer.waitFor("the thread", () -> thread.getAdapter() != null && thread.getAdapter().getCount() == 1);

        // support answers; the user opens the chat again and replies
        shop.supportReply(order, "It leaves today.");
        // Clears starts again so the second tap's chat screen is the one returned.
        TestServer.drainStarted();
        tracking.findViewById(R.id.write_to_us).performClick();
        TicketChatActivity again = TestServer.open(TestServer.nextStarted("the ticket chat again"));
        ListView list = again.findViewById(R.id.chat_list);
        TestServer.waitFor("the answered thread", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        ((EditText) again.findViewById(R.id.re_message)).setText("Thank you");
        again.findViewById(R.id.send).performClick();
        // Waits for at least 3 messages and then runs the main looper, so a duplicate added late
        // would be caught by the exact count.
        TestServer.waitFor("the reply in the thread", () -> list.getAdapter().getCount() >= 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getCount());
        // Position 2 is the last message in the thread and must be the user's reply.
        assertEquals("Thank you", ((ChatMessage) list.getAdapter().getItem(2)).getMessage());
    }
}
