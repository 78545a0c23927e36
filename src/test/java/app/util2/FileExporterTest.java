/*
 * Tests the export helpers on a Robolectric activity. Sharing must start a send intent whose
 * content URI reads back the file's bytes. Repeatedly decoding and copying a picture must not pile
 * up open file descriptors. Deleting must remove the file, queue a media rescan and show a success
 * toast, and deleting again must show the error toast.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R;

@RunWith(RobolectricTestRunner.class)
public class FileExporterTest {
    /**
     * The activity is built through its full lifecycle. JUnit creates a new instance for each
     * test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ContentResolver resolver = activity.getContentResolver();

    @Test
    public void shareFileSendsAContentUriThatServesTheFile() throws Exception {
        File pdf = FileExporter.createOutputFile("COMIC_", ".pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            // The bytes only need to be recognisable, because they are compared after reading back
            // through the provider.
            out.write("%PDF-1.4".getBytes());
        }

        FileExporter.shareFile(pdf.getPath(), activity, true);

        // The intent started is the send itself, so its action, type and extras can be read
        // directly.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("application/pdf", sent.getType());
        // The read grant lets the receiving app open the content URI.
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals("content", uri.getScheme());
        assertEquals(activity.getPackageName() + ".provider", uri.getAuthority());
        // Reading through the resolver shows that the provider maps the URI back to the written
        // file.
        try (InputStream in = resolver.openInputStream(uri)) {
            assertEquals("%PDF-1.4", new String(in.readAllBytes()));
        }
    }

    @Test
    public void readingAPictureLeavesNoStreamOpen() throws Exception {
        File png = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.fromFile(png);
        // On Linux, each entry in /proc/self/fd is one descriptor open in this process.
        File fds = new File("/proc/self/fd");
        int open = fds.list().length;

        // Each of the 20 rounds opens the picture at least twice, so leaked streams would add
        // about 40 descriptors. The slack of 10 allows for unrelated ones.
        for (int i = 0; i < 20; i++) {
            // With 100x100 bounds, the 40x30 picture decodes at its full width of 40.
            assertEquals(40, BitmapUtils.decodeScaledUri(activity, uri, 100, 100).getWidth());
            assertTrue(FileExporter.saveUriAsPng(activity, uri, new File(activity.getCacheDir(), "copy.png").getPath()));
        }

        assertTrue(fds.list().length < open + 10);
    }

    @Test
    public void deleteFileRemovesTheFileAndRescansItsPath() throws Exception {
        File png = FileExporter.createOutputFile("IMAGE_", ".png");
        assertTrue(png.createNewFile());
        String path = png.getAbsolutePath();

        FileExporter.deleteFile(path, RuntimeEnvironment.getApplication());

        assertFalse(png.exists());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        assertEquals(activity.getString(R.string.file_deleted_success), ShadowToast.getTextOfLatestToast());

        // The file is already gone, so this second delete shows the error toast instead.
        FileExporter.deleteFile(path, RuntimeEnvironment.getApplication());

        assertEquals(activity.getString(R.string.error_delete_file), ShadowToast.getTextOfLatestToast());
    }
}
