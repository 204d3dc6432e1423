package tallatra.com.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tallatra.com.R;
import tallatra.com.TestServer;
import tallatra.com.address.ImageDetailActivity;
import tallatra.com.address.OrderDetailsActivity;
import tallatra.com.address.PrescriptionSelectActivity;
import tallatra.com.address.PrescriptionUploadActivity;
import tallatra.com.widget.ZoomImageView;

/**
 * Saved prescriptions from the upload screen of an Rx cart: the list from the server, view one full
 * screen, delete one, pick one; back on the upload screen it is uploaded and the order review opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedPrescriptionsTest {

    @Test
    public void pickViewDeleteAndUploadASavedPrescription() {
        String buyer = OrdersSupport.user("9830000009");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // two prescriptions uploaded with earlier orders are saved on the server
        OrdersSupport.placeCodOrder(buyer, "{\"p103\":1}", "old_rx_1.jpg");
        OrdersSupport.placeCodOrder(buyer, "{\"p104\":1}", "old_rx_2.jpg");
        // a new Rx cart: the cart opens the upload screen with its order id
        String cart = OrdersSupport.post("add_cart.json", "buyer_id", buyer, "arr_cart", "{\"p109\":1}", "post_code", "600017")
                .get("orderId").getAsString();
        Intent upload = new Intent(RuntimeEnvironment.getApplication(), PrescriptionUploadActivity.class);
        upload.putExtra("OrderId", cart);
        PrescriptionUploadActivity uploadScreen = TestServer.open(upload);
        TestServer.drainStarted();
        uploadScreen.findViewById(R.id.pre_load).performClick();
        Intent select = TestServer.nextStarted("saved prescriptions");
        assertEquals(PrescriptionSelectActivity.class.getName(), OrdersSupport.component(select));

        PrescriptionSelectActivity saved = TestServer.open(select);
        GridView grid = saved.findViewById(R.id.storageviewpager_listview_s);
        TestServer.waitFor("the saved prescriptions", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);

        // the eye opens it full screen
        TestServer.drainStarted();
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.detail).performClick();
        Intent detail = TestServer.nextStarted("the image viewer");
        assertTrue(detail.getStringExtra("path").startsWith(TestServer.server().url() + "images/orders/rx_"));
        ImageDetailActivity viewer = TestServer.open(detail);
        assertTrue(viewer.findViewById(R.id.image_detail) instanceof ZoomImageView);

        // the bin deletes it after confirming
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.remove_icon).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.delete_yes).performClick();
        TestServer.waitFor("the list to reload", () -> grid.getAdapter().getCount() == 1);
        JsonArray left = OrdersSupport.post("get_my_saved_rx.json", "buyer_id", buyer).getAsJsonArray("rxData")
                .get(0).getAsJsonObject().getAsJsonArray("myRx");
        assertEquals(1, left.size());
        String name = left.get(0).getAsJsonObject().get("fileName").getAsString();

        // a tap picks it and goes back to the upload screen, which uploads it and opens the review
        TestServer.drainStarted();
        OrdersSupport.tapRow(grid, 0);
        Intent back = TestServer.nextStarted("the upload screen");
        PrescriptionUploadActivity again = TestServer.open(back);
        GridView picked = again.findViewById(R.id.gridView2);
        assertEquals(1, picked.getAdapter().getCount());
        TestServer.drainStarted();
        again.findViewById(R.id.choose_image).performClick();
        assertEquals(OrderDetailsActivity.class.getName(), OrdersSupport.component(TestServer.nextStarted("the order review")));
        JsonArray rx = OrdersSupport.shop().order(cart).getAsJsonArray("prescriptionImages");
        assertEquals(1, rx.size());
        assertEquals(name, rx.get(0).getAsJsonObject().get("fileName").getAsString());
    }
}
