/*
 * Drives the prescription upload screens as a user would, under Robolectric, against the stub shop
 * server. Outside apps are faked by handing the screen their answers: the album picker's result
 * intent, a camera result backed by a shadow content resolver, and shadow media players for the
 * voice note. Each test checks what the app keeps in two places: rows read back through a new
 * CartDatabase, and the order the stub server stores. The helpers openUpload, jpeg and pick chain
 * in that order; pick needs the upload screen open and a real file on the emulated external
 * storage.
 */
package tallatra.com.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.ShopRoutes;
import tallatra.com.R;
import tallatra.com.TestServer;
import tallatra.com.address.CartHostActivity;
import tallatra.com.address.MainActivity;
import tallatra.com.address.OrderDetailsActivity;
import tallatra.com.address.Prescription_Edit;
import tallatra.com.address.Prescription_Editde;
import tallatra.com.address.Prescription_cart;
import tallatra.com.medc_10.activities.AlbumSelectActivity;
import tallatra.com.medc_10.models.Image1;
import tallatra.com.medc_12.CartDatabase;
import tallatra.com.medc_12.prescription.PrescriptionItem;

/**
 * A photo picked in the album picker joins the prescription grid (a stored image picked
 * again is not added twice); submit uploads it, the specify dialog sends the request type and text,
 * and the order review opens for the prescription order. A camera photo is compressed into the grid,
 * a voice note is recorded and played, and markers on a photo get quantities and units.
 */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionUploadTest {

    @Test
    public void albumPhotoUploadedWithRequestTextThenOrderReview() throws Exception {
        // This test does inline what openUpload does, because it keeps the phone for its own
        // login.
        String phone = "9820000071";
        MainActivity main = TestServer.open(ShopSupport.loggedIn(phone));
        // The permissions are granted before the upload screen opens, so its camera, storage and
        // microphone actions run without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        TestServer.drainStarted();
        main.login(null);
        CartHostActivity host = TestServer.open(ShopSupport.next("the upload screen", CartHostActivity.class));
        GridView grid = host.findViewById(R.id.gridView2);

        // A small JPEG written to the shadow external storage gives the app a real file to decode
        // and copy.
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/rx_photo.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        pick(host, photo.getPath());
        // The grid adapter may still be null while the screen loads, so the condition checks for
        // null before counting rows.
        ShopSupport.waitFor("the photo in the grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        // This is the path the app stored for the first pick. Picking that stored file again must
        // leave a single row.
        String stored = new CartDatabase(host).getpres4list().get(0).getTALLATRA_PRES_ITEMS_PATH();
        pick(host, stored);
        assertEquals(1, new CartDatabase(host).getpres4list().size());

        host.findViewById(R.id.choose_image).performClick();
        ShopSupport.waitFor("the specify dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.specify_edit) != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog specify = ShadowDialog.getLatestDialog();
        // Tapping line3 selects the request type that the server later records as "3".
        specify.findViewById(R.id.line3).performClick();
        ((EditText) specify.findViewById(R.id.specify_edit)).setText("Paracetamol 500, two strips");
        TestServer.drainStarted();
        // The order id travels in the review intent's "OrderId" extra, which is used below to look
        // up the server's copy.
        specify.findViewById(R.id.confirm).performClick();
        Intent review = ShopSupport.next("the order review", OrderDetailsActivity.class);
        assertEquals("2", review.getStringExtra("orderType"));

        // The server's record is the proof the upload happened: one image, the chosen type and the
        // typed text.
        JsonObject order = ShopRoutes.of(TestServer.server()).order(review.getStringExtra("OrderId"));
        assertEquals(1, order.getAsJsonArray("prescriptionImages").size());
        assertEquals("3", order.get("prescription_spec_type").getAsString());
        assertEquals("Paracetamol 500, two strips", order.get("prescription_specification").getAsString());
    }

    /**
     * A camera photo: the capture intent names a media store uri; the camera writes the photo there
     * and the media store maps it to its file. The app compresses it into the grid. Then a voice
     * note is recorded (stored although a photo came first) and played.
     */
    @Test
    public void cameraPhotoThenVoiceNoteRecordedAndPlayed() throws Exception {
        CartHostActivity host = openUpload("9850000002");
        GridView grid = host.findViewById(R.id.gridView2);
        TestServer.drainStarted();
        // camera_lay starts the capture intent; its EXTRA_OUTPUT uri is where a real camera would
        // write.
        host.findViewById(R.id.camera_lay).performClick();
        Intent capture = TestServer.nextStarted("the camera");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = jpeg("DCIM/Camera/IMG_0001.jpg");
        ShadowContentResolver media = shadowOf(host.getContentResolver());
        // Reading the output uri now returns the photo's bytes, as if the camera had written them
        // there.
        media.registerInputStream(output, new FileInputStream(photo));
        // This cursor answers any column lookup with index 0 and any string read with the photo's
        // path, so a media-store query for the uri resolves to the file. Its close and deactivate
        // do nothing, so the app's cleanup calls pass.
        media.setCursor(output, new BaseCursor() {
            @Override public int getColumnIndexOrThrow(String column) { return 0; }
            @Override public boolean moveToFirst() { return true; }
            @Override public String getString(int column) { return photo.getPath(); }
            @Override public void deactivate() { }
            @Override public void close() { }
        });
        // RESULT_OK with an empty intent matches what a camera returns when EXTRA_OUTPUT was
        // given: the photo is found through the uri, not through the result data.
        shadowOf(host).receiveResult(capture, Activity.RESULT_OK, new Intent());
        ShopSupport.waitFor("the photo in the grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        // The stored path contains "TallaTraImage", which shows the grid keeps the app's
        // compressed copy rather than the camera file.
        assertTrue(new CartDatabase(host).getpres4list().get(0).getTALLATRA_PRES_ITEMS_PATH().contains("TallaTraImage"));

        // The first tap starts the recording and the second stops it. The second row in the grid
        // is the voice note.
        host.findViewById(R.id.animButton).performClick();
        Thread.sleep(1200); // the app times the take with the wall clock
        host.findViewById(R.id.animButton).performClick();
        ShopSupport.waitFor("the voice note in the grid", () -> grid.getAdapter().getCount() == 2);
        View note = ShopSupport.row(grid, 1);
        String length = ((TextView) note.findViewById(R.id.duration)).getText().toString();
        // A take of about 1200 ms shows as "00:01". The pattern allows up to nine seconds, in case
        // the machine is slow.
        assertTrue(length, length.matches("00:0[1-9]"));

        // Robolectric's recorder writes no file: put the take where the recorder was told to write it
        String take = new CartDatabase(host).getpres4list().get(1).getTALLATRA_PRES_ITEMS_PATH();
        // A few bytes make the recorder's target file exist before the player is pointed at it.
        Files.write(new File(take).toPath(), new byte[]{0, 0, 0, 24});
        // This registers the take with the shadow player: 1200 ms long, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(take), new ShadowMediaPlayer.MediaInfo(1200, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The create listener records every shadow player made from here on, so the test can reach
        // the one the play dialog builds.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        note.findViewById(R.id.play).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fab_play).performClick();
        // Exactly one player must exist, and its data source must be the recorded take.
        assertEquals(1, players.size());
        assertEquals(DataSource.toDataSource(take), players.get(0).getDataSource());
        // the platform posts the prepared event after prepare(); Robolectric's prepare() calls it at once
        players.get(0).invokePreparedListener();
        // STARTED after the prepared event shows the app starts playback from its prepared
        // listener.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    /** On the single-photo marker screen (Prescription_Edit), a touch near the top gets the marker that points up to it. */
    @Test
    public void markerNearTheTopIsPlacedBelowTheTouch() {
        // The activity is built directly with no intent extras, so only the touch handling is
        // exercised.
        Prescription_Edit edit = Robolectric.buildActivity(Prescription_Edit.class).setup().get();
        ViewGroup canvas = edit.findViewById(R.id.container);
        // A down event at (10, 10) lands near the canvas's top edge.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The marker added last carries textViewQuantity4, the layout used for touches near the
        // top.
        assertNotNull(canvas.getChildAt(canvas.getChildCount() - 1).findViewById(R.id.textViewQuantity4));
    }

    /** Markers tapped on a photo (Prescription_Editde), then their quantities, units and removal (Prescription_cart). */
    @Test
    public void markersOnAPhotoThenQuantitiesAndUnits() throws Exception {
        CartHostActivity host = openUpload("9850000003");
        GridView grid = host.findViewById(R.id.gridView2);
        // A fresh JPEG is used so this test's grid starts from its own single photo.
        pick(host, jpeg("DCIM/rx_marks.jpg").getPath());
        ShopSupport.waitFor("the photo in the grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        TestServer.drainStarted();
        // ShopSupport.row builds a detached row view. Its edit_pic listener still opens the marker
        // screen for grid position 0.
        ShopSupport.row(grid, 0).findViewById(R.id.edit_pic).performClick();
        Prescription_Editde edit = TestServer.open(ShopSupport.next("the marker screen", Prescription_Editde.class));
        // Idling the main looper runs the work the marker screen posted, so the canvas is ready
        // before it is touched.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup canvas = edit.findViewById(R.id.container);
        // Two taps at separate points, one near the top and one lower down, should each add one
        // marker.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 170, 10, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 310, 190, 0));
        // The failure message includes the canvas height, since where a marker goes depends on it.
        assertEquals("markers on a canvas of height " + edit.findViewById(R.id.remo).getHeight(), 2, canvas.getChildCount());
        TestServer.drainStarted();
        edit.findViewById(R.id.next).performClick();

        // The quantities list gets one row for each marker: two rows here.
        Prescription_cart cart = TestServer.open(ShopSupport.next("the quantities", Prescription_cart.class));
        ListView list = cart.findViewById(R.id.pres_cart_list);
        assertEquals(2, list.getAdapter().getCount());
        ShopSupport.row(list, 0).findViewById(R.id.cart_plus).performClick();
        // Two plus taps take the first row's count to 2, as checked below.
        ShopSupport.row(list, 0).findViewById(R.id.cart_plus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) list.getChildAt(0).findViewById(R.id.unit_spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling row 1 removes the second marker's row, which leaves one.
        ShopSupport.row(list, 1).findViewById(R.id.cancel).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("2", ((TextView) ShopSupport.row(list, 0).findViewById(R.id.cart_count)).getText().toString());

        // The prescription cart table must hold what the screen showed: one row, quantity "2",
        // unit "Strips".
        List<PrescriptionItem> rows = new CartDatabase(cart).getmn_prescription_cartList1();
        assertEquals(1, rows.size());
        assertEquals("2", rows.get(0).getItem_indivitual_qty());
        assertEquals("Strips", rows.get(0).getItem_units());
        // The grid's stored path now contains "MN_PrescriptionEdit", meaning the marked-up image
        // has taken the photo's place.
        assertTrue(new CartDatabase(cart).getpres4list().get(0).getTALLATRA_PRES_ITEMS_PATH().contains("MN_PrescriptionEdit"));
    }

    /** Logs in, grants the permissions the screen asks for, and opens the upload screen from home. */
    private static CartHostActivity openUpload(String phone) {
        // Logging in through ShopSupport.loggedIn returns home's intent, and home's login call
        // then starts the upload screen.
        MainActivity main = TestServer.open(ShopSupport.loggedIn(phone));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        TestServer.drainStarted();
        main.login(null);
        return TestServer.open(ShopSupport.next("the upload screen", CartHostActivity.class));
    }

    /** A small real JPEG on external storage. */
    private static File jpeg(String name) throws IOException {
        // The parent folders are created first, because the FileOutputStream fails if they are
        // missing.
        File photo = new File(Environment.getExternalStorageDirectory(), name);
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 60 × 80 bitmap saved at JPEG quality 90 is enough for the app to decode the file
            // as an image.
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    /** The gallery button opens the album picker, which answers with the chosen image. */
    private static void pick(CartHostActivity host, String path) {
        TestServer.drainStarted();
        host.findViewById(R.id.gallery_lay).performClick();
        // ShopSupport.next passes over starts of other screens until the album picker appears.
        Intent album = ShopSupport.next("the album picker", AlbumSelectActivity.class);
        ArrayList<Image1> images = new ArrayList<>();
        // The picker answers with a one-element list built from the file's name and full path.
        images.add(new Image1(1, new File(path).getName(), path, true));
        // The result goes back through the intent the screen started, with the list in its
        // "images" extra, as the picker would send it.
        shadowOf(host).receiveResult(album, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("images", images));
    }
}
