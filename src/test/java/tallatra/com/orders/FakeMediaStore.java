/*
 * Serves image rows from memory as a ContentProvider, each tied to a file path on external
 * storage, for code that inserts camera rows or queries the gallery. Rows get ids 1, 2, 3 in
 * insertion order. addPicture and insert both return an item URI on the external images table.
 * query answers either one item URI or a bucket selection, filling only the projected columns it
 * knows. delete and update change nothing and report zero.
 */
package tallatra.com.orders;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for the device's media provider (authority "media"): image rows with a file on
 * external storage, as the camera app and the gallery picker use them. Register it with
 * Robolectric.setupContentProvider(FakeMediaStore.class, "media").
 */
public class FakeMediaStore extends ContentProvider {

    /**
     * One image: its id, its file path as the DATA column gives it, and its bucket (album) name.
     */
    private static final class Row {
        long id;
        String path;
        String bucket;
    }

    /**
     * Rows are only ever appended, never removed, so each id equals its position plus one.
     */
    private final List<Row> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /** A picture already on the device, in a folder (album) of that name. */
    public Uri addPicture(String bucket, String name) throws IOException {
        // The bucket "TallaTraImage" is placed under TallaTra/TallaTraImage; any other bucket goes
        // under Pictures/<bucket>.
        File dir = new File(Environment.getExternalStorageDirectory(), bucket.equals("TallaTraImage") ? "TallaTra/TallaTraImage" : "Pictures/" + bucket);
        dir.mkdirs();
        File f = new File(dir, name);
        writeJpeg(f);
        Row r = row(f.getPath(), bucket);
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, r.id);
    }

    /** Writes a small JPEG, as a camera does into the file of its output row. */
    static void writeJpeg(File f) throws IOException {
        // A 40 by 60 bitmap of one colour, compressed as JPEG at quality 90.
        Bitmap b = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff336699);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private Row row(String path, String bucket) {
        Row r = new Row();
        // Ids start at 1, because the first row is created while the list is still empty.
        r.id = rows.size() + 1;
        r.path = path;
        r.bucket = bucket;
        rows.add(r);
        return r;
    }

    private Row find(Uri uri) {
        try {
            // parseId throws when the last path segment is not a number, as on the collection URI;
            // such a URI finds no row and returns null.
            long id = ContentUris.parseId(uri);
            for (Row r : rows) if (r.id == id) return r;
        } catch (RuntimeException e) {
            // not an item uri
        }
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        // insert ignores the values and only reserves DCIM/Camera/IMG_n.jpg, where n is the new
        // id; no file is written here, and the camera's output fills it later.
        Row r = row(new File(dir, "IMG_" + (rows.size() + 1) + ".jpg").getPath(), "Camera");
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, r.id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor c = new MatrixCursor(projection);
        Row one = find(uri);
        for (Row r : rows) {
            // An item URI returns only its own row.
            if (one != null && r != one) continue;
            // Otherwise the first selection argument is compared with the bucket; with no
            // selection or no arguments, every row is returned.
            if (one == null && selection != null && args != null && args.length > 0 && !args[0].equals(r.bucket)) continue;
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String col = projection[i];
                // Columns not listed here stay null in the row.
                if (col.equals(MediaStore.Images.Media._ID)) values[i] = r.id;
                else if (col.equals(MediaStore.Images.Media.DATA)) values[i] = r.path;
                else if (col.equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)) values[i] = r.bucket;
                else if (col.equals(MediaStore.Images.Media.DISPLAY_NAME)) values[i] = new File(r.path).getName();
            }
            c.addRow(values);
        }
        return c;
    }

    /** The file behind a row, as its DATA column holds it. */
    public String pathOf(Uri uri) {
        Row r = find(uri);
        return r == null ? null : r.path;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports image/jpeg, whatever it names.
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
