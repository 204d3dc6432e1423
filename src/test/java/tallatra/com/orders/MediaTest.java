/*
 * Places an order with a prescription image, attaches a 65-second voice note, and opens the
 * tracking screen to check both files. The prescription row starts the zoom viewer with the
 * image's path. The voice row shows the note's length and opens a player dialog that downloads the
 * file to external storage and then plays it. The create listener captures that player's shadow,
 * and the test drives it: it fires the prepared callback, advances time with idleFor, pauses with
 * the play button and seeks through the seek bar's listener. It checks state, icon and progress
 * text at each step.
 */
package tallatra.com.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import tallatra.com.R;
import tallatra.com.TestServer;
import tallatra.com.address.ZoomImageActivity;
import tallatra.com.medc_24.OrderTrackingActivity;
import tallatra.com.widget.ZoomImageView;

/** An order's prescription image full screen, and its voice note: download, play, pause, seek. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    @Test
    public void prescriptionZoomAndVoiceNotePlayback() {
        String buyer = OrdersSupport.user("9830000010");
        String id = OrdersSupport.placeCodOrder(buyer, "{\"p103\":1}", "rx_zoom.jpg");
        OrdersSupport.shop().attachVoiceNote(id, "call_" + id + ".mp3", 65000);
        // the device's player knows the note's length once it has the file
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65000, 0));
        // An array so the lambda can store the shadow of the player the dialog creates.
        final ShadowMediaPlayer[] device = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> device[0] = shadow);

        Intent track = new Intent(RuntimeEnvironment.getApplication(), OrderTrackingActivity.class);
        track.putExtra("buyer_id", buyer);
        track.putExtra("order_id", id);
        OrderTrackingActivity tracking = TestServer.open(track);
        ListView rx = tracking.findViewById(R.id.type2);
        ListView voice = tracking.findViewById(R.id.type3);
        // Both file lists get adapters only after the order loads.
        TestServer.waitFor("the order's files", () -> rx.getAdapter() != null && voice.getAdapter() != null);

        // the prescription image opens zoomable, full screen
        TestServer.drainStarted();
        rx.getAdapter().getView(0, null, rx).findViewById(R.id.image_zoom_view).performClick();
        Intent zoom = TestServer.nextStarted("the zoom viewer");
        // The extra must end with images/orders/ plus the fileName held in the shop's stored
        // order.
        assertTrue(zoom.getStringExtra("image").endsWith("images/orders/" + OrdersSupport.shop().order(id)
                .getAsJsonArray("prescriptionImages").get(0).getAsJsonObject().get("fileName").getAsString()));
        ZoomImageActivity viewer = TestServer.open(zoom);
        assertTrue(viewer.findViewById(R.id.zoom_image) instanceof ZoomImageView);

        // the voice note: the player dialog downloads it, then plays; tapping pauses; dragging seeks
        View row = voice.getAdapter().getView(0, null, voice);
        // 65000 ms is shown as 01:05.
        assertEquals("01:05", ((TextView) row.findViewById(R.id.duration)).getText().toString());
        row.findViewById(R.id.play_but).performClick();
        Dialog player = ShadowDialog.getLatestDialog();
        SeekBar seek = player.findViewById(R.id.seekbar);
        // The loading view hides once the download finishes; exactly one file must then be in
        // TallaTra/TallaTraVoice.
        TestServer.waitFor("the download", () -> player.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertTrue(player.isShowing());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "TallaTra/TallaTraVoice").listFiles();
        assertTrue(saved != null && saved.length == 1);
        // The seek bar's maximum is the player's duration in milliseconds, 65000 from the media
        // info provider.
        assertEquals(65000, seek.getMax());
        ImageView play = player.findViewById(R.id.fab_play);
        assertEquals(R.drawable.ic_media_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        // a device reports "prepared" from its event loop, after prepare() returned
        device[0].invokePreparedListener();
        // The prepared callback is what makes the dialog start the player.
        assertEquals(ShadowMediaPlayer.State.STARTED, device[0].getState());
        // About two seconds of playback must move the progress text off 00:00.
        OrdersSupport.idleFor(2100);
        assertNotEquals("00:00", ((TextView) player.findViewById(R.id.current_progress_text_view)).getText().toString());

        play.performClick();
        // Tapping the same button pauses the player and swaps the icon to play.
        assertEquals(ShadowMediaPlayer.State.PAUSED, device[0].getState());
        assertEquals(R.drawable.ic_media_play, shadowOf(play.getDrawable()).getCreatedFromResId());

        // Calling the listener with fromUser true mimics a drag to 30000 ms. Because the player is
        // paused, the text then stays at 00:30 after a second of idling.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 30000, true);
        OrdersSupport.idleFor(1100);
        assertEquals("00:30", ((TextView) player.findViewById(R.id.current_progress_text_view)).getText().toString());
    }
}
