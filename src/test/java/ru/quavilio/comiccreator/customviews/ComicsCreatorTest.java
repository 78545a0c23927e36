/*
 * Exercises ComicsCreator inside a Host activity that implements CreatorCallback, as MainActivity
 * does. fill() puts a red picture into one panel: it taps the panel, chooses the gallery in the
 * dialog, imports a PNG and checks that the uCrop request has the panel's aspect ratio. It then
 * writes the cropped file itself and returns the crop result, which Host passes back to the
 * creator. Host records every save callback in saved and releases a one-shot latch on the first
 * result. The tests check the picture shown in a panel, a single page saved to MediaStore, and a
 * two-page PDF read back with PDFBox.
 */
package ru.quavilio.comiccreator.customviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.dialogs.DialogHelper;
import callbacks.CreatorCallback;
import ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R;

@RunWith(RobolectricTestRunner.class)
public class ComicsCreatorTest {

    /** Hosts the creator as MainActivity does: saves on request, exports the PDF to a chosen Uri, applies uCrop's result. */
    public static class Host extends AppCompatActivity implements CreatorCallback {
        /**
         * Built in onCreate with a null attribute set, and filled from code rather than XML.
         */
        ComicsCreator creator;
        /**
         * Must be set before a PDF save is requested, because onPdfNamed exports straight to it.
         */
        Uri pdfUri;
        /**
         * Thread-safe list and latch, so the test thread can read what the save callbacks add and
         * await the first result.
         */
        final List<String> saved = new CopyOnWriteArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);

        @Override
        protected void onCreate(Bundle state) {
            // The Material theme has to be in place before super.onCreate and before the creator's
            // views are inflated.
            setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
            super.onCreate(state);
            creator = new ComicsCreator(this, null);
            setContentView(creator);
            // The callback is wired after the view is attached, so every save request from the
            // creator's button reaches this activity.
            creator.setCallback(this);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Only a successful crop is passed on; UCrop.getOutput reads the EXTRA_OUTPUT_URI that
            // fill() puts in the result intent.
            if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) creator.onImagePicked(UCrop.getOutput(data));
        }

        public void onSaveRequested() { creator.save(); }
        /**
         * Records the proposed file name first, then has the creator write the PDF to pdfUri.
         */
        public void onPdfNamed(String fileName) { saved.add(fileName); creator.exportUri(pdfUri); }
        /**
         * Each result appends "location isPdf"; the latch count is one, so the first result
         * releases await().
         */
        public void onImagePathSaved(String path, boolean isPdf) { saved.add(path + " " + isPdf); done.countDown(); }
        public void onImageUriSaved(Uri uri, boolean isPdf) { saved.add(uri + " " + isPdf); done.countDown(); }
    }

    private Host host;

    @Before
    public void setUp() {
        // Created before the activity is built, so it already exists when the creator is
        // constructed.
        DialogHelper.createInstance();
        // setup() runs create, start, resume and makes the window visible, so panels have real
        // sizes before fill() reads them.
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    private static void idle() {
        // Runs every task already queued on the main looper, including posted dialog and layout
        // work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a panel, picks "gallery" in the add-comics dialog, imports a red picture, and crops it as uCrop does. */
    private void fill(ImageView panel) throws Exception {
        panel.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_open_gallery).performClick();
        idle();

        File picture = new File(host.getCacheDir(), "picked.png");
        Bitmap red = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file Uri is handed to the creator as if the gallery had returned it.
        host.creator.importUri(host, Uri.fromFile(picture));
        idle();

        // The import must have started UCropActivity for a result, and its aspect ratio must equal
        // the panel's width over height.
        Intent crop = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        float x = crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), y = crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
        assertEquals((float) panel.getWidth() / panel.getHeight(), x / y, 1e-4f);
        // uCrop writes the chosen part of the input, at the requested aspect ratio, to the output Uri
        Uri input = crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI), output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Bitmap source = BitmapFactory.decodeFile(input.getPath());
        // Fits the largest box of ratio x:y at the top-left of the source. For the 90x90 source
        // and 2:1, h = round(90*1/2) = 45, giving 90x45; for 1:2, h = 180 exceeds 90, so h = 90
        // and w = 45.
        int w = source.getWidth(), h = Math.max(1, Math.round(w * y / x));
        if (h > source.getHeight()) {
            h = source.getHeight();
            w = Math.max(1, Math.round(h * x / y));
        }
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(source, 0, 0, w, h).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers RESULT_OK with the output Uri to Host.onActivityResult, which calls
        // creator.onImagePicked.
        shadowOf(host).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        idle();
    }

    /** The colour at the centre of a panel in a snapshot of root. */
    private static int centre(Bitmap snapshot, View panel, View root) {
        // Both views' window positions are read so the panel's offset inside root can be found.
        // Adding half the panel size gives the pixel at its centre in a bitmap of root.
        int[] p = new int[2], r = new int[2];
        panel.getLocationInWindow(p);
        root.getLocationInWindow(r);
        return snapshot.getPixel(p[0] - r[0] + panel.getWidth() / 2, p[1] - r[1] + panel.getHeight() / 2);
    }

    @Test
    public void singlePageShowsTheCroppedPictureInTheTappedPanelAndSavesItToTheGallery() throws Exception {
        host.creator.showPage("h_1_1", true);
        idle();
        // The first panel is left empty as a control: its centre must not turn red.
        ImageView empty = host.findViewById(R.id.iv_h_1_1_one), panel = host.findViewById(R.id.iv_h_1_1_two);

        fill(panel);

        Bitmap shown = ((BitmapDrawable) panel.getDrawable()).getBitmap();
        // A 0.05 tolerance allows for rounding in the crop size.
        assertEquals((float) panel.getWidth() / panel.getHeight(), (float) shown.getWidth() / shown.getHeight(), 0.05f);
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        host.findViewById(R.id.btn_comics_creator_save).performClick();
        idle();
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor c = host.getContentResolver().query(images, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DISPLAY_NAME + " LIKE ?", new String[]{"COMIC_%.png"}, null)) {
            assertTrue(c.moveToFirst());
            Uri item = ContentUris.withAppendedId(images, c.getLong(0));
            // Exactly one callback, with the MediaStore item and isPdf false; a single page does
            // not ask for a PDF name.
            assertEquals(List.of(item + " false"), host.saved);
            Bitmap png;
            try (InputStream in = host.getContentResolver().openInputStream(item)) {
                png = BitmapFactory.decodeStream(in);
            }
            // The page's first child is the frame that is saved. Its width equals the PNG's, so
            // the snapshot is at view scale and centre() can map panel positions onto it.
            View frame = ((ViewGroup) host.findViewById(R.id.comics_page_container)).getChildAt(0);
            assertEquals(frame.getWidth(), png.getWidth());
            assertEquals(Color.RED, centre(png, panel, frame));
            assertNotEquals(Color.RED, centre(png, empty, frame));
        }
    }

    @Test
    public void pdfModeExportsEveryPageWithItsPanelsFilled() throws Exception {
        // In PDF mode, two pages of the same layout are added; the second call differs only in its
        // flag.
        host.creator.setPdfMode(true);
        host.creator.showPage("h_1_1", true);
        host.creator.showPage("h_1_1", false);
        idle();
        RecyclerView list = host.findViewById(R.id.rv_comics_pages);
        int[] panels = {R.id.iv_h_1_1_one, R.id.iv_h_1_1_two};
        for (int page = 0; page < 2; page++) {
            // Scrolling binds the page's holder, so findViewHolderForAdapterPosition does not
            // return null.
            list.scrollToPosition(page);
            idle();
            View item = list.findViewHolderForAdapterPosition(page).itemView;
            for (int id : panels) fill(item.findViewById(id));
        }
        // binding the filled pages again leaves none of their image streams open
        File fds = new File("/proc/self/fd");
        int open = fds.list().length;
        for (int i = 0; i < 10; i++) {
            list.getAdapter().notifyDataSetChanged();
            idle();
        }
        assertTrue(fds.list().length < open + 10);
        // The second page's views serve as the geometry for both PDF pages, since both pages use
        // the same layout.
        View item = list.findViewHolderForAdapterPosition(1).itemView, container = item.findViewById(R.id.container);

        host.pdfUri = Uri.fromFile(new File(host.getCacheDir(), "comic.pdf"));
        host.findViewById(R.id.btn_comics_creator_save).performClick();
        idle();
        // Export finishes off the test thread; the latch is released by the first save result, or
        // the test fails after 20 seconds.
        assertTrue(host.done.await(20, TimeUnit.SECONDS));

        // The first entry is the name from onPdfNamed, COMIC_ followed by eight digits, an
        // underscore, six digits and .pdf; the second is the export result.
        assertTrue(host.saved.get(0).matches("COMIC_\\d{8}_\\d{6}\\.pdf"));
        assertEquals(host.pdfUri + " true", host.saved.get(1));
        try (PDDocument pdf = Loader.loadPDF(new File(host.pdfUri.getPath()))) {
            assertEquals(2, pdf.getNumberOfPages());
            for (int page = 0; page < 2; page++) {
                PDResources res = pdf.getPage(page).getResources();
                // The first image XObject on each page is taken as that page's rendered picture.
                COSName name = res.getXObjectNames().iterator().next();
                BufferedImage image = ((PDImageXObject) res.getXObject(name)).getImage();
                // Copies the BufferedImage's ARGB ints into an Android Bitmap, so centre() can
                // sample it like a snapshot.
                Bitmap bitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
                bitmap.setPixels(image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth()),
                        0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
                for (int id : panels) assertEquals(Color.RED, centre(bitmap, item.findViewById(id), container));
                assertEquals(Color.WHITE, bitmap.getPixel(1, 1)); // the page's margin
            }
        }
    }
}
