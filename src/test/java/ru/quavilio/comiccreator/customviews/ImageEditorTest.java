/*
 * Tests ImageEditor inside a plain AppCompatActivity against a 120x80 image of four coloured
 * quadrants. Each test waits until the picture is shown. A dynamic proxy passes the dialogs'
 * answers (bubble, sticker, save choice) to the editor. until() polls a condition while advancing
 * the main looper, since renders finish asynchronously. shown() and preview() read the main image
 * and the tool preview as bitmaps. The tests cover beauty and filters, rotate, mirror and crop,
 * text, sticker and paint, and saving and leaving with unsaved changes.
 */
package ru.quavilio.comiccreator.customviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.dialogs.DialogHelper;
import app.dialogs.FilterManager;
import app.dialogs.FontManager;
import app.frames.FrameConstants;
import app.listeners.DialogListener;
import callbacks.ImageEditorListener;
import ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R;

@RunWith(RobolectricTestRunner.class)
public class ImageEditorTest {

    static {
        // The native libraries are loaded once when the class initialises, before any test builds
        // the editor.
        System.loadLibrary("opencv_java4");
        System.loadLibrary("image_filters");
        System.loadLibrary("NativeImageProcessor");
        System.loadLibrary("photoprocessing");
    }

    /**
     * Image size; each quadrant is W/2 x H/2 = 60x40, so quarter and three-quarter points fall
     * inside a single quadrant.
     */
    private static final int W = 120, H = 80;
    // quadrants: top left, top right, bottom left, bottom right
    private static final int TL = Color.rgb(160, 40, 40), TR = Color.rgb(40, 140, 60),
            BL = Color.rgb(40, 60, 160), BR = Color.rgb(170, 150, 40);
    private AppCompatActivity activity;
    private ImageEditor editor;
    /**
     * Uris reported by onImageSavedToUri, in order.
     */
    private final List<Uri> saved = new ArrayList<>();
    /**
     * Set only when the "don't save" answer leads to goBack returning true.
     */
    private boolean left;

    @Before
    public void setUp() throws IOException {
        // Font and filter singletons are reset and the dialog helper is recreated, so no state
        // carries over from the previous test.
        FontManager.resetInstance();
        FilterManager.resetInstance();
        DialogHelper.createInstance();
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is applied before setup(), so the activity is created with the Material theme.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_NoActionBar);
        activity = controller.setup().get();
        editor = new ImageEditor(activity, null);
        activity.setContentView(editor);
        editor.setEditorListener(new ImageEditorListener() {
            public void onWatermarkClick() {
            }

            public void onImageSavedToUri(Uri uri) {
                saved.add(uri);
            }

            public void onImageSavedToFile(String path) {
            }
        });
        // the dialogs' answers reach the editor as MainActivity passes them on
        DialogHelper.getInstance().setListener((DialogListener) Proxy.newProxyInstance(
                DialogListener.class.getClassLoader(), new Class<?>[]{DialogListener.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "onBubbleSelected":
                            editor.openTextEditor((Integer) args[0]);
                            break;
                        case "onStickerSelected":
                            editor.addStickerAsset((String) args[0], (Boolean) args[1]);
                            break;
                        case "onSaveChangesChoice":
                            editor.onExitConfirmed((Boolean) args[0]);
                            // For "don't save" (false), goBack is called and its result becomes
                            // left; for "save" (true), the && short-circuits and left is false.
                            left = !(Boolean) args[0] && editor.goBack();
                            break;
                    }
                    return null;
                }));
        Bitmap image = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                // Quadrant by halves: x < 60 is left, and y < 40 is top.
                image.setPixel(x, y, y < H / 2 ? (x < W / 2 ? TL : TR) : (x < W / 2 ? BL : BR));
            }
        }
        File file = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        editor.openImage(Uri.fromFile(file));
        // Opening is asynchronous; setUp waits until the main image has a drawable.
        until(() -> shown() != null);
    }

    private static void idle() {
        // Advances the main looper's clock by 20 ms, running tasks posted with short delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static void until(BooleanSupplier done) {
        // Polls for up to 30 s of wall time. The 5 ms sleep lets background render threads
        // progress between looper steps.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private View view(int id) {
        return editor.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    /** The main image as shown. */
    private Bitmap shown() {
        Drawable d = ((ImageView) view(R.id.main_image)).getDrawable();
        if (d == null) {
            return null;
        }
        // Draws the drawable at its intrinsic size, so pixel coordinates match image coordinates.
        Bitmap b = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, b.getWidth(), b.getHeight());
        d.draw(new Canvas(b));
        return b;
    }

    /** Done in a tool: the tool's result becomes the image and the menu comes back. */
    private Bitmap apply() {
        click(R.id.btn_image_editor_done);
        // The tool has finished applying once the main menu is visible again.
        until(() -> view(R.id.image_editor_menu).getVisibility() == View.VISIBLE);
        return shown();
    }

    private Bitmap preview() {
        return ((PictureSurfaceView) view(R.id.pictureView)).getBitmap();
    }

    private void pickFilter(int position) {
        Bitmap before = preview();
        RecyclerView list = (RecyclerView) view(R.id.rv_filter_list);
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.filter_layout).performClick();
        // Compares references: a changed preview means a new Bitmap object was produced by the
        // render.
        until(() -> preview() != before);
    }

    private void drag(int barId, float fraction) {
        SeekBar bar = (SeekBar) view(barId);
        // Maps a fraction onto the track between the paddings, so 0 is the left end and 1 the
        // right end.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    private static float brightness(Bitmap b) {
        float sum = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                int c = b.getPixel(x, y);
                sum += Color.red(c) + Color.green(c) + Color.blue(c);
            }
        }
        // Mean of R+G+B per pixel, ranging from 0 to 765.
        return sum / (b.getWidth() * b.getHeight());
    }

    @Test
    public void beautyAndFiltersChangeThePixels() throws InterruptedException {
        Bitmap image = shown();
        assertEquals(W, image.getWidth());
        // (90,60) lies in the bottom-right quadrant.
        assertEquals(BR, image.getPixel(W * 3 / 4, H * 3 / 4));

        // beauty: a render that the next slider move outruns is not shown
        click(R.id.btn_beauty);
        drag(R.id.sb_beauty_white_skin, 1f);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Waits for every thread of that class to finish its render before the slider moves
            // back to 0.
            if (thread.getClass().getSimpleName().equals("BeautySmoothThread")) thread.join();
        }
        drag(R.id.sb_beauty_white_skin, 0f);
        idle();
        assertTrue(shown().sameAs(image));

        // beauty: whitening
        drag(R.id.sb_beauty_white_skin, 1f);
        // Whitening at full strength must raise the mean brightness by more than 30.
        until(() -> !shown().sameAs(image));
        Bitmap beauty = shown();
        assertTrue(brightness(beauty) > brightness(image) + 30);
        assertTrue(apply().sameAs(beauty));

        // an OpenCV filter (Color Sketch)
        click(R.id.btn_filters);
        pickFilter(3);
        // A copy taken now, to compare against the applied image.
        Bitmap sketch = preview().copy(Bitmap.Config.ARGB_8888, false);
        assertFalse(sketch.sameAs(beauty));
        Bitmap result = apply();
        assertTrue(result.sameAs(sketch));

        // a premium filter shows the watermark until "no filter" is picked
        click(R.id.btn_filters);
        pickFilter(2);
        // The watermark shows while filter 2 is picked and hides again for filter 0.
        assertEquals(View.VISIBLE, view(R.id.tv_filter_watermark).getVisibility());
        pickFilter(0);
        assertEquals(View.GONE, view(R.id.tv_filter_watermark).getVisibility());

        // a photo filter (Amazon): back from its settings drops it, picked again it comes back
        pickFilter(13);
        // Opening the settings and then going back must drop the filter.
        click(R.id.iv_filter_settings);
        editor.goBack();
        pickFilter(13);
        Bitmap amazon = preview();
        assertFalse(amazon.sameAs(result));
        // made darker in its settings
        click(R.id.iv_filter_settings);
        // Config 2 at its minimum must lower the mean by more than 100.
        drag(R.id.config2SeekBar, 0f);
        until(() -> preview() != amazon);
        Bitmap darker = preview().copy(Bitmap.Config.ARGB_8888, false);
        assertTrue(brightness(darker) < brightness(amazon) - 100);
        // The settings are closed before the tool is applied.
        click(R.id.iv_filter_editor_done);
        assertTrue(apply().sameAs(darker));
    }

    @Test
    public void rotateMirrorAndCropSquare() {
        click(R.id.btn_rotate);
        // Mirroring sends (x,y) to (W-1-x, y); a clockwise turn then sends it to (H-1-y, x). TL's
        // (30,20) becomes (89,20) and then (59,89), in the bottom right of the 80x120 result.
        click(R.id.iv_editor_rotate_right);
        click(R.id.iv_editor_rotate_flip);
        Bitmap turned = apply();
        // mirrored, then turned a quarter clockwise: the corners swap across the other diagonal
        assertEquals(H, turned.getWidth());
        assertEquals(W, turned.getHeight());
        assertEquals(BR, turned.getPixel(H / 4, W / 4));
        assertEquals(TR, turned.getPixel(H * 3 / 4, W / 4));
        assertEquals(BL, turned.getPixel(H / 4, W * 3 / 4));
        assertEquals(TL, turned.getPixel(H * 3 / 4, W * 3 / 4));

        click(R.id.btn_crop);
        LinearLayout ratios = (LinearLayout) view(R.id.crop_variants);
        // The second ratio option must give a square whose side is above 40 and at most 80, the
        // shorter edge after rotating.
        ratios.getChildAt(1).performClick();
        Bitmap square = apply();
        assertEquals(square.getWidth(), square.getHeight());
        assertTrue(square.getWidth() > H / 2 && square.getWidth() <= H);
    }

    @Test
    @Config(qualifiers = "w1280dp") // a colour row as wide as a tablet's
    public void textStickerAndPaintGoIntoTheImage() {
        // text in a bubble, stamped at the middle of the image
        click(R.id.btn_text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView bubbles = dialog.findViewById(R.id.rv_bubbles);
        idle();
        // Picking the first bubble reaches the proxy as onBubbleSelected, which opens the text
        // editor.
        bubbles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bubble_item).performClick();
        idle();
        ((EditText) view(R.id.et_image_editor_text)).setText("Hi!");
        Bitmap before = shown();
        Bitmap text = apply();
        assertFalse(text.sameAs(before));
        // The text changes the centre but leaves the corners untouched.
        assertNotEquals(before.getPixel(W / 2, H / 2), text.getPixel(W / 2, H / 2));
        assertEquals(before.getPixel(2, 2), text.getPixel(2, 2));
        assertEquals(before.getPixel(W - 3, H - 3), text.getPixel(W - 3, H - 3));

        // a sticker from the dialog
        click(R.id.btn_stickers);
        RecyclerView stickers = ShadowDialog.getLatestDialog().findViewById(R.id.rv_stickers);
        idle();
        // onStickerSelected reaches addStickerAsset through the proxy.
        stickers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sticker_item).performClick();
        idle();
        Bitmap sticker = apply();
        assertFalse(sticker.sameAs(text));

        // a stroke taken back, another one kept
        click(R.id.btn_paint);
        View drawing = view(R.id.drawing_view);
        Matrix toView = new Matrix();
        // Maps image coordinates into the drawing view as a centred fit, so strokes can be given
        // in image pixels.
        toView.setRectToRect(new RectF(0, 0, W, H), new RectF(0, 0, drawing.getWidth(), drawing.getHeight()), Matrix.ScaleToFit.CENTER);
        stroke(drawing, toView, 10, 20, 50, 20);
        click(R.id.iv_editor_paint_undo);
        stroke(drawing, toView, 70, 60, 110, 60);
        Bitmap painted = apply();
        // (30,20) lies on the undone stroke, so it stays unchanged. (90,60) lies on the kept
        // stroke and takes the sixth entry of FrameConstants.colors.
        assertEquals(sticker.getPixel(30, 20), painted.getPixel(30, 20));
        assertEquals(FrameConstants.colors[5], painted.getPixel(90, 60));
    }

    private static void stroke(View view, Matrix toView, float x0, float y0, float x1, float y1) {
        float[] p = {x0, y0, x1, y1};
        toView.mapPoints(p);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, (p[0] + p[2]) / 2, (p[1] + p[3]) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, p[2], p[3], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p[2], p[3], 0));
        idle();
    }

    @Test
    public void saveAndBackWithUnsavedChanges() throws IOException {
        // Done in the main menu saves the image; exactly one MediaStore row must appear, named
        // IMAGE_… and W wide.
        click(R.id.btn_image_editor_done);
        until(() -> saved.size() == 1);
        try (Cursor c = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.WIDTH}, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertTrue(c.getString(0).startsWith("IMAGE_"));
            assertEquals(W, c.getInt(1));
        }
        try (InputStream in = activity.getContentResolver().openInputStream(saved.get(0))) {
            assertEquals(W, BitmapFactory.decodeStream(in).getWidth());
        }

        // an applied change, then back: the dialog's "save" saves
        click(R.id.btn_rotate);
        click(R.id.iv_editor_rotate_right);
        apply();
        // With an unsaved change, goBack returns false and shows the save-changes dialog.
        assertFalse(editor.goBack());
        idle();
        // "Save" sends true, so the editor saves a second time and left stays false.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save_changes_save).performClick();
        until(() -> saved.size() == 2);
        assertFalse(left);

        // another change: "don't save" leaves without saving
        click(R.id.btn_rotate);
        click(R.id.iv_editor_rotate_right);
        apply();
        assertFalse(editor.goBack());
        idle();
        // "Don't save" sends false, so goBack leaves (left is true) and no third save happens.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save_changes_cancel).performClick();
        idle();
        assertTrue(left);
        assertEquals(2, saved.size());
    }
}
