/*
 * Runs the app's launch flow under Robolectric with native graphics, so views really draw into a
 * bitmap. The test takes the intent the splash would start, opens the slider, and taps get
 * started. It then opens home and polls until the category grid and the trending list both have
 * rows. Cell texts are read by building each row straight from the adapters, a summary is printed,
 * and a PNG of the whole window is saved. A second launch at the end must land on home, not the
 * slider, so it only holds after the first launch and the get-started tap have run.
 */
package tallatra.com.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import tallatra.com.R;
import tallatra.com.TestServer;

/**
 * The start job, as a user starts the app: the splash fetches the config from the stub server, a
 * first start shows the onboarding slider, "get started" opens home with the server's categories,
 * banners and trending products; the next start goes straight home. Also the README's start command:
 * it prints what home shows and writes target/screenshots/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void firstStartShowsSliderThenHomeFilledFromServer() throws Exception {
        // The first launch must target the slider, so this test depends on starting with no
        // earlier launch recorded.
        Intent next = TestServer.startApp();
        assertEquals(MainSliderActivity.class.getName(), next.getComponent().getClassName());

        MainSliderActivity slider = TestServer.open(next);
        slider.findViewById(R.id.get_start).performClick();
        // getNextStartedActivity takes the intent the click just queued, so it has to be read
        // right after the click and before anything else starts a screen.
        Intent home = org.robolectric.Shadows.shadowOf(slider).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        MainActivity main = TestServer.open(home);
        GridView categories = main.findViewById(R.id.gridView2);
        RecyclerView trending = main.findViewById(R.id.horizontal_recycler_view);
        // Both adapters are null-checked before they are counted, so the poll does not throw while
        // home is still loading, and it ends only when both lists have at least one row.
        TestServer.waitFor("home to fill", () -> categories.getAdapter() != null && categories.getAdapter().getCount() > 0
                && trending.getAdapter() != null && trending.getAdapter().getItemCount() > 0);

        List<String> names = new ArrayList<>();
        // getView(i, null, parent) inflates a new cell for every position instead of reading
        // laid-out children, so categories beyond the visible part of the grid are read too.
        for (int i = 0; i < categories.getAdapter().getCount(); i++) {
            View cell = categories.getAdapter().getView(i, null, categories);
            names.add(((TextView) cell.findViewById(R.id.categorytext)).getText().toString());
        }
        List<String> products = new ArrayList<>();
        for (int i = 0; i < trending.getAdapter().getItemCount(); i++) {
            // The RecyclerView version of the same idea creates and binds a holder by hand for
            // each position, so the list of names does not depend on how many rows fit on screen.
            RecyclerView.ViewHolder h = trending.getAdapter().createViewHolder(trending, trending.getAdapter().getItemViewType(i));
            trending.getAdapter().bindViewHolder(h, i);
            products.add(((TextView) h.itemView.findViewById(R.id.product_name)).getText().toString());
        }
        ViewGroup banner = main.findViewById(R.id.infinite_anim_line);
        System.out.println("HOME categories: " + names);
        // The banner's second child is cast to a ViewGroup, and its child count is printed as the
        // number of pages.
        System.out.println("HOME top banner pages: " + ((ViewGroup) banner.getChildAt(1)).getChildCount());
        System.out.println("HOME trending: " + products);
        // The message is the whole list of names, so a failure shows what home actually showed.
        assertTrue(names.toString(), names.contains("Pain Relief"));
        screenshot(main, "home.png");

        // the next start goes straight home
        assertEquals(MainActivity.class.getName(), TestServer.startApp().getComponent().getClassName());
    }

    private static void screenshot(MainActivity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view may not be laid out yet, which gives a width or height of 0, so the
        // fallback sizes give the bitmap real dimensions; for example, a width of 0 becomes 480.
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        // Measuring with EXACTLY and then calling layout forces the view tree to the chosen size
        // before drawing. Without it, draw could paint a tree that has no layout.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The system property screenshot.dir can move the output folder. mkdirs creates any
        // missing parents and does nothing harmful if the folder already exists.
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        // try-with-resources closes the file even if compress throws. PNG is lossless, so the
        // quality argument of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("HOME screenshot: " + new File(dir, name).getAbsolutePath());
    }
}
