/*
 * A Robolectric test of ImageLoader: thumbnails are decoded on the loader's own looper and handed
 * to the callback on the main looper. For each target, only the last file requested is delivered,
 * scaled down to fit the gallery cell.
 */
package thumbnails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    /**
     * This writes a blank PNG of the given size to the cache directory and returns its file Uri.
     */
    private static Uri png(Context context, String name, int width, int height) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void deliversAScaledThumbnailForTheLatestFileOfATarget() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<String> delivered = new ArrayList<>();
        // Results are posted through a main-looper Handler; the cache gets 1 << 20 = 1048576 as
        // its size argument.
        ImageLoader<String> loader = new ImageLoader<>(new Handler(Looper.getMainLooper()), new ImageCache(1 << 20), context);
        loader.setCallback((target, bitmap) -> {
            assertTrue(Looper.getMainLooper().isCurrentThread());
            delivered.add(target + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
        });
        loader.start();

        // the gallery cell is 120 px here: 800x600 is sampled by 4, the small one stays whole
        loader.load("holder1", png(context, "old.png", 600, 600));
        // This second request for holder1 comes before anything has run, so only big.png may reach
        // the callback and old.png never does.
        loader.load("holder1", png(context, "big.png", 800, 600));
        loader.load("holder2", png(context, "small.png", 100, 80));
        // The order matters: the loader's looper decodes and posts the results, and only then does
        // idling the main looper deliver them.
        shadowOf(loader.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        loader.release();

        // 800x600 sampled by 4 gives 200x150; the list also fixes the delivery order to the order
        // of the requests.
        assertEquals(List.of("holder1 200x150", "holder2 100x80"), delivered);
    }
}
