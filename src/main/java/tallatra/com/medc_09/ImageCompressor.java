/*
 * Compresses a picture file into a new JPEG in the cache and returns the new file.
 * compressToFileAsObservable wraps the blocking work in a deferred Observable, so nothing is read
 * until subscription and any IOException reaches the subscriber as an error. compressToFile reads
 * the bounds first and decodes with a power-of-two sample from sampleSize. It then scales and
 * rotates in one matrix step using exifRotation and writes the result. One shared instance comes
 * from getDefault.
 */
package tallatra.com.medc_09;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Shrinks a picture to at most MAX_WIDTH x MAX_HEIGHT, turns it upright from its EXIF
 * orientation and writes it as JPEG into the app's cache folder.
 */
public class ImageCompressor {

    private static final int MAX_WIDTH = 1280;
    private static final int MAX_HEIGHT = 1280;
    private static final int QUALITY = 80;
    private static final String FOLDER = "compressed_images";

    /**
     * volatile so the double-checked locking in getDefault publishes a fully built instance.
     */
    private static volatile ImageCompressor defaultInstance;

    private final File destinationDir;

    private ImageCompressor(Context context) {
        destinationDir = new File(context.getCacheDir(), FOLDER);
    }

    public static ImageCompressor getDefault(Context context) {
        if (defaultInstance == null) {
            synchronized (ImageCompressor.class) {
                if (defaultInstance == null) {
                    // The application context is used, and the folder comes from the first call's
                    // context.
                    defaultInstance = new ImageCompressor(context.getApplicationContext());
                }
            }
        }
        return defaultInstance;
    }

    public Observable<File> compressToFileAsObservable(final File file) {
        return Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                // Runs on whatever scheduler the caller subscribes on.
                return compressToFile(file);
            }
        });
    }

    private File compressToFile(File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass only fills outWidth and outHeight; no pixels are allocated.
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not an image: " + file);
        }
        // For 4000 x 3000, sampleSize gives 2, so about 2000 x 1500 is decoded.
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + file);
        }

        // Never enlarges: for 2000 x 1500, min(1, 0.64, 0.853) = 0.64 gives 1280 x 960.
        float scale = Math.min(1f, Math.min((float) MAX_WIDTH / bitmap.getWidth(), (float) MAX_HEIGHT / bitmap.getHeight()));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Rotation is applied after scaling, so a 90 degree turn makes 1280 x 960 into 960 x 1280.
        matrix.postRotate(exifRotation(file));
        // createBitmap can return the source bitmap itself when the matrix changes nothing, which
        // is why recycling below checks for that.
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        if (!destinationDir.exists() && !destinationDir.mkdirs()) {
            throw new IOException("Cannot create " + destinationDir);
        }
        String name = file.getName();
        // Only the part before the last dot is kept, and only when that dot is not the first
        // character: IMG_1.png gives IMG_1, while .hidden stays whole.
        int dot = name.lastIndexOf('.');
        // The time suffix keeps pictures of the same name from different folders apart
        File out = new File(destinationDir, (dot > 0 ? name.substring(0, dot) : name) + "_" + System.nanoTime() + ".jpg");
        FileOutputStream stream = new FileOutputStream(out);
        try {
            result.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
            stream.flush();
        } finally {
            // Closes the stream and frees both bitmaps even when writing throws.
            stream.close();
            if (result != bitmap) {
                result.recycle();
            }
            bitmap.recycle();
        }
        return out;
    }

    // Largest power of two that keeps the decoded picture at least MAX_WIDTH x MAX_HEIGHT
    private static int sampleSize(int width, int height) {
        int sample = 1;
        // Doubles only while both halved sides stay at or above 1280: 4000 x 3000 gives 2, and
        // 4000 / 4 = 1000 stops it.
        while (width / (sample * 2) >= MAX_WIDTH && height / (sample * 2) >= MAX_HEIGHT) {
            sample *= 2;
        }
        return sample;
    }

    private static int exifRotation(File file) {
        try {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            // A missing tag counts as normal.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Mirrored and other orientations get no rotation.
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable EXIF block leaves the picture unrotated.
            return 0;
        }
    }
}
