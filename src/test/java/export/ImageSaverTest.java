/*
 * Runs ImageSaver as a thread with start and join, and records each callback event in order into
 * one list. One test gives the saver an empty source file and sets the callback only after the
 * thread has finished. It checks that the started event and a null result are still delivered at
 * that point. The other test puts a provider whose inserts fail behind the media store and checks
 * for the same two events. A null entry in events stands for a save that produced no location.
 */
package export;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageSaverTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> events = new ArrayList<>();
    /**
     * Each event is appended to events: a fixed marker for start, and the path or Uri exactly as
     * given, so a null result is recorded as null.
     */
    private final ImageSaver.ImageSaveCallback callback = new ImageSaver.ImageSaveCallback() {
        public void onStarted() { events.add("started"); }
        public void onPathSaved(String path) { events.add(path); }
        public void onUriSaved(Uri uri) { events.add(uri); }
    };

    private File pngFile(int size) throws Exception {
        // The size is part of the name so files from different calls never share a path. A size of
        // 0 leaves the file empty, because nothing is written before the stream closes.
        File file = new File(context.getCacheDir(), "picked" + size + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (size > 0) {
                Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.MAGENTA);
                // PNG is lossless, so the quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return file;
    }

    @Test
    public void anEmptySourceReportsNoUriAndEventsWaitForALateCallback() throws Exception {
        ImageSaver saver = new ImageSaver(context, Uri.fromFile(pngFile(0)));

        saver.start();
        saver.join();
        // The callback is attached after join, when the thread is already done; the assertion
        // shows the events were held and handed over at this point.
        saver.setCallback(callback);

        assertEquals(Arrays.asList("started", null), events);
    }

    /** A media store whose inserts fail. */
    public static class FailingMediaStore extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aFailedGalleryInsertReportsNoUri() throws Exception {
        // Registering under MediaStore.AUTHORITY puts this provider behind the media store Uris
        // for this test, so every insert returns null.
        Robolectric.buildContentProvider(FailingMediaStore.class).create(MediaStore.AUTHORITY);
        // A real 4x4 image, so the failing insert is the only thing that can go wrong.
        ImageSaver saver = new ImageSaver(context, Uri.fromFile(pngFile(4)));
        saver.setCallback(callback);

        saver.start();
        saver.join();

        assertEquals(Arrays.asList("started", null), events);
    }
}
