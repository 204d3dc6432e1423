package tallatra.com.medc_23;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.OutputStream;

/**
 * Image helpers of the prescription screens.
 */
public class ImageUtils {

    /**
     * Adds the bitmap to the device gallery as a JPEG row dated now and returns the row's URI as
     * text, or null when it could not be stored (also when there is no resolver).
     */
    public static String insertImage(ContentResolver cr, Bitmap source, String title, String description) {
        if (cr == null || source == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, title);
        values.put(MediaStore.Images.Media.DESCRIPTION, description);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_ADDED, now / 1000);
        values.put(MediaStore.Images.Media.DATE_TAKEN, now);

        Uri url = null;
        try {
            url = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (url == null) {
                return null;
            }
            OutputStream out = cr.openOutputStream(url);
            if (out == null) {
                cr.delete(url, null, null);
                return null;
            }
            try {
                source.compress(Bitmap.CompressFormat.JPEG, 50, out);
            } finally {
                out.close();
            }
            return url.toString();
        } catch (Exception e) {
            if (url != null) {
                cr.delete(url, null, null);
            }
            return null;
        }
    }
}
