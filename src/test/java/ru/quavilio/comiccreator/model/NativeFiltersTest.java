/*
 * Robolectric tests that run the app's native image filters on small synthetic bitmaps: the
 * cartoon, sketch, pixel-art and oil-paint filters, the preset HiveFilters and the skin smoothing.
 * They check measurable results rather than exact pixels: how many colours a region holds, the
 * mean and standard deviation of its luma, how many near-black pixels there are, and the size of
 * pixel-art blocks. Each filter is driven through apply or run, which work on copies, so one
 * source image serves many runs. Settings changed through getFilterConfigs are undone with
 * resetConfig, and the process-wide sketch flip and scale factor are set back in finally blocks so
 * that later assertions see the defaults.
 */
package ru.quavilio.comiccreator.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.function.IntBinaryOperator;

import app.dialogs.FilterManager;
import app.dialogs.HiveFilterLoader;
import app.util2.BitmapUtils;
import ru.quavilio.comiccreator.model.filters.ColorCartoonFilter;
import ru.quavilio.comiccreator.model.filters.ColorSketchFilter;
import ru.quavilio.comiccreator.model.filters.GrayCartoonFilter;
import ru.quavilio.comiccreator.model.filters.OilPaintFilter;
import ru.quavilio.comiccreator.model.filters.PencilSketchFilter;
import ru.quavilio.comiccreator.model.filters.PixelArtFilter;
import ru.quavilio.comiccreator.model.subfilters.ContrastSubFilter;
import ru.quavilio.comiccreator.model.subfilters.SaturationSubfilter;
import ru.quavilio.comiccreator.nativelib.FiltersNative;
import ru.quavilio.comiccreator.nativelib.PhotoProcessing;
import ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R;

@RunWith(RobolectricTestRunner.class)
public class NativeFiltersTest {

    static {
        // Runs once, when the class is initialised and before any test creates a Mat or calls
        // FiltersNative or PhotoProcessing; without these libraries those calls fail with
        // UnsatisfiedLinkError.
        System.loadLibrary("opencv_java4");
        System.loadLibrary("image_filters");
        System.loadLibrary("NativeImageProcessor");
        System.loadLibrary("photoprocessing");
    }

    /**
     * The two colours lie far apart in luma: LEFT is 0.299*220 + 0.587*100 + 0.114*60 ≈ 131.3 and
     * RIGHT is 0.299*20 + 0.587*60 + 0.114*140 ≈ 57.2.
     */
    private static final int LEFT = Color.rgb(220, 100, 60), RIGHT = Color.rgb(20, 60, 140);

    @Test
    public void cartoonFiltersGiveFlatColoursUnderDarkEdges() {
        // The image is split at x = 40, and each channel gets up to ±12 of noise, so the source
        // halves hold many colours and any flattening by the filter is measurable.
        Bitmap image = image(80, 48, (x, y) -> x < 40 ? LEFT : RIGHT, 12);
        for (Filter filter : Arrays.asList(new ColorCartoonFilter(FilterType.COLOR_CARTOON, null, false),
                new GrayCartoonFilter(FilterType.GRAY_CARTOON, null, true))) {
            boolean gray = filter instanceof GrayCartoonFilter;
            Bitmap out = apply(filter, image);
            // This guards the test itself: the noisy source region has more than 100 colours, so
            // at most 2 in the output proves real flattening, not a pass-through.
            assertTrue(colours(image, 5, 5, 25, 43).size() > 100);
            assertTrue(colours(out, 5, 5, 25, 43).size() <= 2);
            assertTrue(colours(out, 55, 5, 75, 43).size() <= 2);
            int c = out.getPixel(15, 20);
            // Only the gray filter may give red == blue; for the colour filter, LEFT's red of 220
            // against its blue of 60 must survive.
            assertEquals(gray, Color.red(c) == Color.blue(c));
            // The thresholds sit below the source lumas of about 131 and 57, so each flat area
            // keeps roughly its half's brightness.
            assertTrue(luma(c) > 80 && luma(out.getPixel(65, 20)) > 30);
            for (int y = 0; y < 48; y++) {
                // Column 41 lies just right of the colour boundary at x = 40, and every one of the
                // 48 rows must be near black there: one unbroken edge line.
                assertTrue(luma(out.getPixel(41, y)) < 10);
            }
            // a thicker line darkens more pixels; resetConfig gives back the first result
            int thin = darkPixels(out);
            filter.getFilterConfigs().get(0).value = 100;
            // The margin of 48 is one extra dark pixel for each of the 48 rows, so the line must
            // widen along the whole edge, not in a few spots.
            assertTrue(darkPixels(apply(filter, image)) > thin + 48);
            filter.resetConfig();
            // Exact equality holds only if the filter is deterministic and resetConfig restores
            // every setting that was changed.
            assertEquals(thin, darkPixels(apply(filter, image)));
        }
    }

    @Test
    public void sketchFiltersDrawShadedPencilStrokesOnWhite() {
        // white paper with a dark square (left half red); the texture: vertical stripes, darker to the left
        Bitmap image = image(64, 64, (x, y) -> x < 16 || x >= 48 || y < 16 || y >= 48 ? Color.WHITE
                : x < 32 ? Color.rgb(150, 20, 20) : Color.rgb(60, 60, 60), 0);
        // This is a single-channel 8x8 texture: even columns hold x*30 (0, 60, 120, 180) and odd
        // columns hold 255, so the stripes grow lighter to the right.
        Mat texture = new Mat(8, 8, CvType.CV_8UC1);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) texture.put(y, x, x % 2 == 0 ? x * 30 : 255);
        }
        // The texture reaches native code by its address, and the test then expects the shading to
        // stay in effect after the Java Mat is released on the next line.
        FiltersNative.setSketchTexture(texture.getNativeObjAddr());
        texture.release();
        PencilSketchFilter pencil = new PencilSketchFilter(FilterType.PENCIL_SKETCH, null, false);
        Bitmap out = apply(pencil, image);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                int c = out.getPixel(x, y);
                // Every output pixel must be grey, even over the red half of the square.
                assertTrue(Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c));
                // The top and left 12 px lie within the 16 px white border, so strokes may reach
                // at most 4 px outside the square and paper elsewhere stays pure white.
                if (x < 12 || y < 12) assertEquals(255, Color.red(c));
            }
        }
        // Pixel (47, 40) is the last column of the dark square (x < 48), where a dark stroke is
        // expected.
        assertTrue(luma(out.getPixel(47, 40)) < 150);
        // the texture shades the square's inside, as much as blend says; scale and flip move it
        pencil.getFilterConfigs().get(0).value = 0;
        // With setting 0 at 0 the inside point is white within 1, so the inner shading comes from
        // the texture alone.
        assertEquals(255, luma(apply(pencil, image).getPixel(40, 40)), 1);
        pencil.resetConfig();
        // The region x 36–44, y 20–44 lies inside the grey half; more than 2 levels and a mean
        // below 240 show the texture there.
        assertTrue(colours(out, 36, 20, 44, 44).size() > 2 && mean(out, 36, 20, 44, 44) < 240);
        pencil.getFilterConfigs().get(1).value = 100;
        assertFalse(same(out, apply(pencil, image)));
        pencil.resetConfig();
        // The flip is shared native state, so finally clears it even when the assertion fails;
        // otherwise the later equality with out would break.
        FiltersNative.setSketchFlip(true);
        try {
            assertFalse(same(out, apply(pencil, image)));
        } finally {
            FiltersNative.setSketchFlip(false);
        }
        // a flip set through the filter manager is still undone by a filter reset after resetInstance
        FilterManager.getInstance().setSketchFlip(true);
        // The manager that set the flip is dropped here, so the check below shows that
        // resetCurrentFilter on a fresh instance still clears it.
        FilterManager.resetInstance();
        FilterManager.getInstance().resetCurrentFilter();
        assertTrue(same(out, apply(pencil, image)));
        // the colour sketch keeps the colours of the same strokes
        Bitmap colour = apply(new ColorSketchFilter(FilterType.COLOR_SKETCH, null, false), image);
        // Pixel (24, 30) lies in the red half of the square (x 16–31), where red must beat green
        // by more than 30.
        int red = colour.getPixel(24, 30);
        assertTrue(Color.red(red) > Color.green(red) + 30);
        assertEquals(luma(out.getPixel(47, 40)), luma(colour.getPixel(47, 40)), 6);
    }

    @Test
    public void sketchTextureSetThroughBitmapUtilsReachesTheSketch() {
        Bitmap image = image(48, 48, (x, y) -> x > 8 && x < 40 && y > 8 && y < 40 ? Color.DKGRAY : Color.WHITE, 0);
        PencilSketchFilter pencil = new PencilSketchFilter(FilterType.PENCIL_SKETCH, null, false);
        // Setting 0 at 100 makes the texture count fully; with the all-white 4x4 texture below,
        // the square's centre comes out white within 1, so only a new texture can darken it.
        pencil.getFilterConfigs().get(0).value = 100;
        Mat white = new Mat(4, 4, CvType.CV_8UC1);
        white.setTo(new org.opencv.core.Scalar(255));
        FiltersNative.setSketchTexture(white.getNativeObjAddr());
        assertEquals(255, luma(apply(pencil, image).getPixel(24, 24)), 1);

        // The texture loaded here from the drawable resource replaces the white one; a mean below
        // 250 over the square's inside shows it reached the native sketch.
        BitmapUtils.applySketchEffect(RuntimeEnvironment.getApplication().getResources(), R.drawable.sketch_texture);
        Bitmap sketch = apply(pencil, image);
        assertTrue(mean(sketch, 14, 14, 34, 34) < 250);
        // the Scale setting sizes the texture's tile: from 50 to 5 the pixels change
        pencil.getFilterConfigs().get(1).value = 5;
        assertFalse(same(sketch, apply(pencil, image)));
    }

    @Test
    public void pixelArtMakesUniformBlocks() {
        // A gradient has red growing with x and green with y, plus up to ±40 noise, so
        // neighbouring pixels differ and every block has to be averaged into one colour.
        Bitmap image = image(66, 66, (x, y) -> Color.rgb(x * 255 / 66, y * 255 / 66, 128), 40);
        PixelArtFilter filter = new PixelArtFilter(FilterType.PIXEL_ART, null, false);
        // Setting 1 at 100 keeps many colour levels, so the fine output has more than 8 colours,
        // as checked at the end.
        filter.getFilterConfigs().get(1).value = 100;
        Bitmap fine = apply(filter, image);
        // Besides returning the edge, block asserts that every block is a single colour.
        int block = block(fine);
        assertTrue(block >= 4);
        filter.getFilterConfigs().get(0).value = 90;
        // Setting 0 at 90 must more than double the block edge measured at the default.
        assertTrue(block(apply(filter, image)) > 2 * block);
        filter.resetConfig();
        FiltersNative.setScaleFactor(2);
        try {
            // A scale factor of 2 must double the block edge, within 1 for rounding; finally puts
            // it back to 1 because the factor is shared native state.
            assertEquals(2 * block, block(apply(filter, image)), 1);
        } finally {
            FiltersNative.setScaleFactor(1);
        }
        // the colour setting sets how many levels each channel keeps
        filter.getFilterConfigs().get(1).value = 0;
        // At 0, at most 8 colours remain; for example 2 levels per channel give 2*2*2 = 8.
        assertTrue(colours(apply(filter, image), 0, 0, 66, 66).size() <= 8 && colours(fine, 0, 0, 66, 66).size() > 8);
    }

    @Test
    public void oilPaintSmoothsIntoStrokesAndKeepsEdges() {
        // This has the same two halves as the cartoon test, but split at x = 30 and with ±40
        // noise, so smoothing has plenty to remove.
        Bitmap image = image(60, 40, (x, y) -> x < 30 ? LEFT : RIGHT, 40);
        OilPaintFilter filter = new OilPaintFilter(FilterType.OIL_PAINT, null, true);
        Bitmap out = apply(filter, image);
        // The luma standard deviation of the left half must drop by more than a factor of 1.5.
        assertTrue(spread(out, 5, 5, 25, 35) < spread(image, 5, 5, 25, 35) / 1.5);
        // The mean luma must stay within 12 of the flat colour (about 131 on the left, about 57 on
        // the right), so smoothing keeps each side's tone.
        assertEquals(luma(LEFT), mean(out, 5, 5, 25, 35), 12);
        assertEquals(luma(RIGHT), mean(out, 35, 5, 55, 35), 12);
        filter.getFilterConfigs().get(0).value = 100;
        Bitmap wide = apply(filter, image);
        // Setting 0 at 100 must smooth more than the default does.
        assertTrue(spread(wide, 5, 5, 25, 35) < spread(out, 5, 5, 25, 35));
        filter.resetConfig();
        filter.getFilterConfigs().get(1).value = 0;
        assertFalse(same(out, apply(filter, image)));
    }

    @Test
    public void presetsDifferAndContrastSaturationAndSkinSmoothingDoWhatTheySay() {
        // every preset gives its own look
        Bitmap image = image(32, 32, (x, y) -> Color.rgb(80 + x * 3, 80 + y * 3, 180 - x * 3), 10);
        // The presets come from the app's resources, in the loader's order, so get(1) below picks
        // a fixed one.
        List<HiveFilter> presets = HiveFilterLoader.loadHiveFilters(RuntimeEnvironment.getApplication());
        Set<List<Integer>> results = new HashSet<>();
        // The untouched image counts as one entry, so 16 needs 15 results that differ from it and
        // from one another; a preset that matched another or changed nothing would lower the
        // count.
        results.add(pixels(image));
        for (HiveFilter preset : presets) {
            results.add(pixels(run(preset, image)));
        }
        assertEquals(16, results.size());

        // the editor's contrast and saturation settings (its brightness is in ImageEditorTest)
        HiveFilter filter = presets.get(1);
        Bitmap mars = run(filter, image);
        filter.addSubFilter(new ContrastSubFilter("c", 2f));
        // A contrast of 2 must raise the luma standard deviation over the whole image by more than
        // 30%.
        assertTrue(spread(run(filter, image), 0, 0, 32, 32) > spread(mars, 0, 0, 32, 32) * 1.3);
        // The contrast is removed before saturation is added, so each check sees only one
        // sub-filter on top of the preset.
        filter.removeSubFilterWithTag("c");
        filter.addSubFilter(new SaturationSubfilter("s", 0f));
        Bitmap grey = run(filter, image);
        assertFalse(same(grey, mars));
        for (int c : pixels(grey)) {
            assertTrue(Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c));
        }
        // removed by their tags, as on closing the settings
        filter.removeSubFilterWithTag("s");
        // After both removals the preset must reproduce its first output exactly, so the
        // sub-filters leave nothing behind.
        assertTrue(same(mars, run(filter, image)));

        // beauty smooths skin (left) and leaves the rest (right); its whitening is in ImageEditorTest
        Random random = new Random(3);
        Bitmap face = image(150, 40, (x, y) -> {
            int d = random.nextInt(41) - 20;
            return x < 75 ? Color.rgb(200 + d, 150 + d, 120 + d) : Color.rgb(40 + d, 60 + d, 160 + d);
        }, 0);
        Bitmap smooth = face.copy(Bitmap.Config.ARGB_8888, true);
        // The call works in place on a mutable copy, so face keeps the noisy original for
        // comparison.
        PhotoProcessing.handleSmoothAndWhiteSkin(smooth, 300, 0);
        // The skin-toned left half must lose more than half its luma standard deviation while its
        // mean moves by at most 2.
        assertTrue(spread(smooth, 5, 5, 70, 35) < spread(face, 5, 5, 70, 35) / 2);
        assertEquals(mean(face, 5, 5, 70, 35), mean(smooth, 5, 5, 70, 35), 2);
        // The blue right half (x 75–149) must come out pixel for pixel unchanged.
        assertTrue(same(Bitmap.createBitmap(face, 75, 0, 75, 40), Bitmap.createBitmap(smooth, 75, 0, 75, 40)));
    }

    /** As the editor runs a native filter: bitmap to Mat, process, Mat to a copy of the bitmap. */
    private static Bitmap apply(Filter filter, Bitmap image) {
        Mat source = new Mat(image.getHeight(), image.getWidth(), CvType.CV_8UC4);
        Mat result = new Mat(image.getHeight(), image.getWidth(), CvType.CV_8UC4);
        Utils.bitmapToMat(image, source);
        // Result starts as a copy of the source, so any pixel the filter leaves alone keeps the
        // input rather than uninitialised memory.
        source.copyTo(result);
        filter.process(source, result);
        // A mutable ARGB_8888 copy gives matToBitmap a target of the right size and format.
        Bitmap out = image.copy(Bitmap.Config.ARGB_8888, true);
        Utils.matToBitmap(result, out);
        // Mats hold native memory, which the garbage collector does not free promptly, so both are
        // released at once.
        source.release();
        result.release();
        return out;
    }

    private static Bitmap run(HiveFilter filter, Bitmap image) {
        // The preset gets its own copy, so the caller's image is never handed over and stays the
        // same for the next run.
        return filter.processFilter(image.copy(Bitmap.Config.ARGB_8888, true));
    }

    private static Bitmap image(int w, int h, IntBinaryOperator colour, int noise) {
        // A fixed seed makes every call with the same arguments give identical pixels, which the
        // exact equality checks depend on.
        Random random = new Random(7);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Noise is uniform in [-noise, noise], since n = 2*noise + 1; noise 0 gives
                // nextInt(1) = 0. For example, red 220 with noise 12 lands in 208..232.
                int c = colour.applyAsInt(x, y), n = noise * 2 + 1;
                bitmap.setPixel(x, y, Color.rgb(clamp(Color.red(c) + random.nextInt(n) - noise),
                        clamp(Color.green(c) + random.nextInt(n) - noise), clamp(Color.blue(c) + random.nextInt(n) - noise)));
            }
        }
        return bitmap;
    }

    private static int clamp(int v) {
        // Keeps noisy channels inside 0..255; for example, 250 + 12 becomes 255.
        return Math.max(0, Math.min(255, v));
    }

    private static double luma(int c) {
        // These are the Rec. 601 weights: white gives 255 and black 0.
        return 0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c);
    }

    private static List<Integer> pixels(Bitmap b) {
        int[] p = new int[b.getWidth() * b.getHeight()];
        // The pixels are read row by row with a stride of one width; a List rather than an array
        // gives the content-based equals and hashCode that same and the HashSet of results rely
        // on.
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        List<Integer> list = new ArrayList<>();
        for (int c : p) list.add(c);
        return list;
    }

    private static boolean same(Bitmap a, Bitmap b) {
        return pixels(a).equals(pixels(b));
    }

    private static Set<Integer> colours(Bitmap b, int x0, int y0, int x1, int y1) {
        // The region is half-open, [x0, x1) × [y0, y1).
        Set<Integer> set = new HashSet<>();
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) set.add(b.getPixel(x, y));
        }
        return set;
    }

    private static double mean(Bitmap b, int x0, int y0, int x1, int y1) {
        double sum = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) sum += luma(b.getPixel(x, y));
        }
        // This is divided by the region's area; an empty region gives 0.0/0, which is NaN.
        return sum / ((x1 - x0) * (y1 - y0));
    }

    /** Standard deviation of the luma. */
    private static double spread(Bitmap b, int x0, int y0, int x1, int y1) {
        // This is the population standard deviation: it divides by the pixel count, not by the
        // count minus one.
        double m = mean(b, x0, y0, x1, y1), sum = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) sum += Math.pow(luma(b.getPixel(x, y)) - m, 2);
        }
        return Math.sqrt(sum / ((x1 - x0) * (y1 - y0)));
    }

    private static int darkPixels(Bitmap b) {
        int n = 0;
        // The threshold of 10 matches the edge-line check in the cartoon test.
        for (int c : pixels(b)) if (luma(c) < 10) n++;
        return n;
    }

    /** The block size of a pixel-art image, after checking that every block is one colour. */
    private static int block(Bitmap b) {
        // The scan runs along row 0 until the colour first changes, so with 6 px blocks it stops
        // at x = 6. Two neighbouring blocks of equal colour would read as one wider block, and a
        // row of one colour runs past the width.
        int size = 1;
        while (b.getPixel(size, 0) == b.getPixel(0, 0)) size++;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                // Each pixel is compared with the top-left corner of its block; for example, x =
                // 13 with size 6 gives 13/6*6 = 12.
                assertEquals(b.getPixel(x / size * size, y / size * size), b.getPixel(x, y));
            }
        }
        return size;
    }
}
