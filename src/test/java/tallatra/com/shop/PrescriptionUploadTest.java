package tallatra.com.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ShopRoutes;
import tallatra.com.R;
import tallatra.com.TestServer;
import tallatra.com.address.CartHostActivity;
import tallatra.com.address.MainActivity;
import tallatra.com.address.OrderDetailsActivity;
import tallatra.com.medc_10.activities.AlbumSelectActivity;
import tallatra.com.medc_10.models.Image1;
import tallatra.com.medc_12.CartDatabase;

/**
 * Job 10: a photo picked in the album picker joins the prescription grid (a stored image picked
 * again is not added twice); submit uploads it, the specify dialog sends the request type and text,
 * and the order review opens for the prescription order.
 */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionUploadTest {

    @Test
    public void albumPhotoUploadedWithRequestTextThenOrderReview() throws Exception {
        String phone = "9820000071";
        MainActivity main = TestServer.open(ShopSupport.loggedIn(phone));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        TestServer.drainStarted();
        main.login(null);
        CartHostActivity host = TestServer.open(ShopSupport.next("the upload screen", CartHostActivity.class));
        GridView grid = host.findViewById(R.id.gridView2);

        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/rx_photo.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        pick(host, photo.getPath());
        ShopSupport.waitFor("the photo in the grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        String stored = new CartDatabase(host).getpres4list().get(0).getTALLATRA_PRES_ITEMS_PATH();
        pick(host, stored);
        assertEquals(1, new CartDatabase(host).getpres4list().size());

        host.findViewById(R.id.choose_image).performClick();
        ShopSupport.waitFor("the specify dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.specify_edit) != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog specify = ShadowDialog.getLatestDialog();
        specify.findViewById(R.id.line3).performClick();
        ((EditText) specify.findViewById(R.id.specify_edit)).setText("Paracetamol 500, two strips");
        TestServer.drainStarted();
        specify.findViewById(R.id.confirm).performClick();
        Intent review = ShopSupport.next("the order review", OrderDetailsActivity.class);
        assertEquals("2", review.getStringExtra("orderType"));

        JsonObject order = ShopRoutes.of(TestServer.server()).order(review.getStringExtra("OrderId"));
        assertEquals(1, order.getAsJsonArray("prescriptionImages").size());
        assertEquals("3", order.get("prescription_spec_type").getAsString());
        assertEquals("Paracetamol 500, two strips", order.get("prescription_specification").getAsString());
    }

    /** The gallery button opens the album picker, which answers with the chosen image. */
    private static void pick(CartHostActivity host, String path) {
        TestServer.drainStarted();
        host.findViewById(R.id.gallery_lay).performClick();
        Intent album = ShopSupport.next("the album picker", AlbumSelectActivity.class);
        ArrayList<Image1> images = new ArrayList<>();
        images.add(new Image1(1, new File(path).getName(), path, true));
        shadowOf(host).receiveResult(album, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("images", images));
    }
}
