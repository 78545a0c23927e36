/*
 * Drives GPU filter nodes and checks only how data moves between them. Each check covers which
 * node's prepare runs, with which texture, frame size and newData flag, and when an effect
 * receives a bitmap. The three tests cover a group routing input to its first node and output to
 * its targets, a multi-input node waiting for every input, and a pipeline whose draws depend on
 * start, pause and release.
 */
package app.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.effect.Effect;
import app.filter.item.FilterItem;
import app.filter.wave.WaveFilter;
import app.group.FilterGroup;
import frame.Frame;
import gl.GlProgram;
import gl.MultiInputProgram;
import pipeline.RenderPipeline;
import renderers.BitmapRenderer;
import ru.quavilio.comiccreator.model.FilterType;

/** The GPU filters as far as they run without drawing (GL calls do nothing under Robolectric). */
@RunWith(RobolectricTestRunner.class)
public class GpuFilterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Records what a node receives. */
    private static class Recorder extends GlProgram {
        /**
         * Each entry is formatted as "texture WxH newData", so the tests compare exact strings.
         */
        final List<String> received = new ArrayList<>();

        @Override
        public void prepare(int texture, Frame source, boolean newData) {
            received.add(texture + " " + source.getWidth() + "x" + source.getHeight() + " " + newData);
        }
    }

    @Test
    public void groupHandsItsTerminalOutputToItsTargets() {
        Recorder first = new Recorder();
        GlProgram last = new GlProgram();
        last.setWidth(4);
        last.setHeight(3);
        FilterGroup group = new FilterGroup();
        // Input from outside the group goes to the initial node, and the group treats frames
        // coming from the terminal node as its output.
        group.setInitialFilter(first);
        group.setTerminalFilter(last);
        Recorder target = new Recorder();
        group.addTarget(target);
        List<Bitmap> bitmaps = new ArrayList<>();
        group.attachEffect(new Effect(bitmaps::add));

        GlProgram source = new GlProgram();
        source.setWidth(8);
        source.setHeight(6);
        // The source is not the terminal node, so only first receives the frame and nothing
        // reaches the group's targets yet.
        group.prepare(5, source, true);
        assertEquals(Arrays.asList("5 8x6 true"), first.received);
        assertTrue(target.received.isEmpty());

        // When the source is the terminal node, the group passes it to its targets with the
        // terminal's 4x3 size. The attached effect also gets one bitmap of that size.
        group.prepare(9, last, false);
        assertEquals(Arrays.asList("9 4x3 false"), target.received);
        assertEquals(1, bitmaps.size());
        assertEquals(4, bitmaps.get(0).getWidth());
        assertEquals(3, bitmaps.get(0).getHeight());
    }

    @Test
    public void multiInputDrawsOnceAllInputsArriveAtTheSizeOfInputZero() {
        GlProgram full = new GlProgram(), half = new GlProgram();
        full.setWidth(8);
        full.setHeight(6);
        half.setWidth(4);
        half.setHeight(3);
        MultiInputProgram program = new MultiInputProgram(2);
        // Binds each source node to an input slot. Slot 0 later decides the output size.
        program.setInputLocation(full, 0);
        program.setInputLocation(half, 1);
        Recorder target = new Recorder();
        program.addTarget(target);

        // Only slot 1 has arrived, so nothing is sent on.
        program.prepare(1, half, true);
        assertTrue(target.received.isEmpty());
        program.prepare(2, full, false);
        // Across these three prepare calls, once both slots have arrived, the target gets exactly
        // one call. That call uses slot 0's 8x6 size, and newData is true even though the slot 0
        // calls passed false.
        program.prepare(3, full, false);
        assertEquals(1, target.received.size());
        assertTrue(target.received.get(0).endsWith(" 8x6 true"));
    }

    @Test
    public void pipelineRendersTheSourceThroughTheFilterToTheEffectWhileRendering() {
        RenderPipeline pipeline = new RenderPipeline();
        // The render width comes from the 20x10 bitmap until setRenderSize replaces it. Output
        // bitmaps then follow the 16x8 render size.
        BitmapRenderer renderer = new BitmapRenderer(null, Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888));
        assertEquals(20, renderer.getRenderWidth());
        renderer.setRenderSize(16, 8);
        FilterItem filter = new WaveFilter(FilterType.WAVE, true, context);
        List<Bitmap> bitmaps = new ArrayList<>();
        Effect effect = new Effect(bitmaps::add);
        filter.addTarget(effect);
        // Chain: renderer to wave filter to effect, with the renderer registered on the pipeline.
        renderer.addTarget(filter);
        pipeline.addRenderer(renderer);

        // A frame drawn before startRendering produces nothing.
        pipeline.onDrawFrame(null);
        assertTrue(bitmaps.isEmpty());
        pipeline.startRendering();
        // After starting, one frame yields exactly one 16x8 bitmap and leaves the filter ready.
        pipeline.onDrawFrame(null);
        assertEquals(1, bitmaps.size());
        assertEquals(16, bitmaps.get(0).getWidth());
        assertEquals(8, bitmaps.get(0).getHeight());
        assertTrue(filter.isReady());

        // the editor's teardown: the released filter's program goes on the next frame
        pipeline.pauseRendering();
        filter.removeTarget(effect);
        pipeline.releaseTarget(filter);
        pipeline.onDrawFrame(null);
        assertEquals(1, bitmaps.size());
        assertFalse(filter.isReady());
    }
}
