package app.util2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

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
import java.util.ArrayList;
import java.util.List;

import ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R;

@RunWith(RobolectricTestRunner.class)
public class FileExporterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ContentResolver resolver = activity.getContentResolver();

    /** The app gallery's listing: ComicMe entries, newest first, as UriGalleryAdapter queries them. */
    private List<Uri> galleryUris() {
        List<Uri> uris = new ArrayList<>();
        try (Cursor c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_TAKEN,
                        MediaStore.Images.Media.TITLE, MediaStore.Images.Media.MIME_TYPE,
                        MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.RELATIVE_PATH},
                MediaStore.Images.Media.RELATIVE_PATH + " like ? ", new String[]{"%ComicMe%"},
                MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (c.moveToNext()) {
                String id = c.getString(c.getColumnIndex(MediaStore.Images.Media._ID));
                uris.add(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));
            }
        }
        return uris;
    }

    @Test
    public void savedBitmapIsListedInTheGalleryWithTheSamePixels() throws Exception {
        ContentValues other = new ContentValues();
        other.put(MediaStore.Images.Media.DISPLAY_NAME, "other.png");
        other.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Other/");
        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, other);
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 6; y++) bitmap.setPixel(x, y, Color.rgb(x * 30, y * 40, 200 - x * y));
        }

        Uri saved = FileExporter.saveBitmapToGallery(activity, bitmap, "COMIC_");

        assertEquals(List.of(saved), galleryUris());
        try (Cursor c = resolver.query(saved, new String[]{MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.IS_PENDING}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertTrue(c.getString(0).startsWith("COMIC_"));
            assertEquals("image/png", c.getString(1));
            assertEquals(0, c.getInt(2));
        }
        Bitmap read;
        try (InputStream in = resolver.openInputStream(saved)) {
            read = BitmapFactory.decodeStream(in);
        }
        int[] expected = new int[48], actual = new int[48];
        bitmap.getPixels(expected, 0, 8, 0, 0, 8, 6);
        read.getPixels(actual, 0, 8, 0, 0, 8, 6);
        assertArrayEquals(expected, actual);
    }

    @Test
    public void shareFileSendsAContentUriThatServesTheFile() throws Exception {
        File pdf = FileExporter.createOutputFile("COMIC_", ".pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4".getBytes());
        }

        FileExporter.shareFile(pdf.getPath(), activity, true);

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("application/pdf", sent.getType());
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals("content", uri.getScheme());
        assertEquals(activity.getPackageName() + ".provider", uri.getAuthority());
        try (InputStream in = resolver.openInputStream(uri)) {
            assertEquals("%PDF-1.4", new String(in.readAllBytes()));
        }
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

        FileExporter.deleteFile(path, RuntimeEnvironment.getApplication());

        assertEquals(activity.getString(R.string.error_delete_file), ShadowToast.getTextOfLatestToast());
    }
}
