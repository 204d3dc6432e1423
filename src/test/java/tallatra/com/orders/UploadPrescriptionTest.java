/*
 * Uploads two prescription pictures for a new Rx cart from PrescriptionUploadActivity: one picked
 * through AlbumSelectActivity and one taken with the camera intent. A FakeMediaStore provider,
 * registered under the "media" authority, holds one picture at the start and receives the camera's
 * JPEG later. The picker and camera exist here only as started intents, so each result is handed
 * back with receiveResult. The choose_image click must open the order review and leave both images
 * on the stub, with the photo served as JPEG bytes.
 */
package tallatra.com.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tallatra.com.R;
import tallatra.com.TestServer;
import tallatra.com.address.OrderDetailsActivity;
import tallatra.com.address.PrescriptionUploadActivity;
import tallatra.com.medc_10.activities.AlbumSelectActivity;
import tallatra.com.medc_10.adapters.CustomImageSelectAdapter;

/** Upload a prescription for an Rx cart: a picture from the album picker and a camera photo are uploaded and the review opens. */
@RunWith(RobolectricTestRunner.class)
public class UploadPrescriptionTest {

    @Test
    public void albumPictureAndCameraPhotoAreUploaded() throws Exception {
        String buyer = OrdersSupport.user("9830000011");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FakeMediaStore media = Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        media.addPicture("TallaTraImage", "MNPr_1.jpg");
        String cart = OrdersSupport.post("add_cart.json", "buyer_id", buyer, "arr_cart", "{\"p103\":1}", "post_code", "600017")
                .get("orderId").getAsString();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PrescriptionUploadActivity.class);
        open.putExtra("OrderId", cart);
        PrescriptionUploadActivity upload = TestServer.open(open);
        GridView grid = upload.findViewById(R.id.gridView2);

        // album picker: pick the album, then its picture, then Done
        upload.findViewById(R.id.gallery_lay).performClick();
        Intent pick = TestServer.nextStarted("the album picker");
        assertEquals(AlbumSelectActivity.class.getName(), OrdersSupport.component(pick));
        // The picker is built from the very intent the upload screen started, so it receives
        // whatever extras that intent carries.
        AlbumSelectActivity picker = Robolectric.buildActivity(AlbumSelectActivity.class, pick).setup().get();
        GridView albums = picker.findViewById(R.id.album_select_grid);
        TestServer.waitFor("the albums", () -> albums.getAdapter() != null && albums.getAdapter().getCount() == 1);
        OrdersSupport.tapRow(albums, 0);
        // After an album is tapped, the same grid switches to a CustomImageSelectAdapter holding
        // that album's pictures, which this wait checks; row 0 is then the one picture.
        TestServer.waitFor("the album's pictures", () -> albums.getAdapter() instanceof CustomImageSelectAdapter && albums.getAdapter().getCount() == 1);
        OrdersSupport.tapRow(albums, 0);
        picker.findViewById(R.id.album_select_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Robolectric does not pass a result back to the caller on its own, so receiveResult
        // delivers the picker's result intent to the upload screen's onActivityResult for the pick
        // request.
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        TestServer.waitFor("the picture in the grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        // picking the same picture again does not store it twice
        upload.findViewById(R.id.gallery_lay).performClick();
        Intent again = TestServer.nextStarted("the album picker");
        // The picker's earlier result intent is replayed for the second start, so the same picture
        // arrives twice and the grid must stay at one.
        shadowOf(upload).receiveResult(again, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(1, grid.getAdapter().getCount());

        // camera: the camera app writes the photo into a new media row; it is compressed into the grid
        TestServer.drainStarted();
        upload.findViewById(R.id.camera_lay).performClick();
        Intent camera = TestServer.nextStarted("the camera");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // EXTRA_OUTPUT holds the URI the photo is expected at; FakeMediaStore maps it to a file
        // path so the test can write the JPEG itself.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(media.pathOf(output));
        FakeMediaStore.writeJpeg(photo);
        // Reads of the output URI through the screen's content resolver return this file's bytes,
        // from a stream that can be read only once.
        shadowOf(upload.getContentResolver()).registerInputStream(output, new FileInputStream(photo));
        // An empty result intent: the photo has to be taken from the output URI, not from result
        // extras.
        shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // Two rows: the album picture plus the compressed camera photo.
        TestServer.waitFor("the photo in the grid", () -> grid.getAdapter().getCount() == 2);

        // upload: the review of the order opens, and the server holds both pictures
        TestServer.drainStarted();
        upload.findViewById(R.id.choose_image).performClick();
        assertEquals(OrderDetailsActivity.class.getName(), OrdersSupport.component(TestServer.nextStarted("the order review")));
        assertEquals(2, OrdersSupport.shop().order(cart).getAsJsonArray("prescriptionImages").size());
        // each is served as the JPEG the app sent, not a generated PNG square
        String photoName = OrdersSupport.shop().order(cart).getAsJsonArray("prescriptionImages").get(1).getAsJsonObject().get("fileName").getAsString();
        // A JPEG file starts with byte 0xFF, while a PNG starts with 0x89, so the first byte of
        // the served file tells the two apart.
        assertEquals(0xFF, new java.net.URL(TestServer.server().url() + "images/orders/" + photoName).openStream().read());
    }
}
