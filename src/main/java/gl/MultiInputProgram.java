/*
 * Waits until every slot's source has delivered a texture, then clears the flags and runs the
 * inherited pass at input 0's size, binding input i to texture unit i.
 */
package gl;

import android.opengl.GLES20;

import java.util.Arrays;

import frame.Frame;

/**
 * A pass with several inputs: the source set at index i arrives as u_Texture{i}. It draws once
 * every input has arrived, at the size of input 0.
 */
public class MultiInputProgram extends GlProgram {
    private final Frame[] sources;
    private final int[] textures;
    private final boolean[] arrived;
    private final int[] locations;

    public MultiInputProgram(int inputCount) {
        sources = new Frame[inputCount];
        textures = new int[inputCount];
        arrived = new boolean[inputCount];
        locations = new int[inputCount];
    }

    public void setInputLocation(Frame source, int index) {
        // A slot left unset never matches a source, so the pass then never draws.
        sources[index] = source;
    }

    @Override
    public void prepare(int texture, Frame source, boolean newData) {
        for (int i = 0; i < sources.length; i++) {
            if (sources[i] != source) continue;
            textures[i] = texture;
            arrived[i] = true;
            // newData from any input makes the next setup rebuild the output and pass newData on.
            if (newData) reset();
        }
        for (boolean input : arrived) {
            if (!input) {
                return;
            }
        }
        // The flags are cleared before drawing, so each later draw again waits for all inputs.
        Arrays.fill(arrived, false);
        textureId = textures[0];
        setWidth(sources[0].getWidth());
        setHeight(sources[0].getHeight());
        setup();
    }

    @Override
    public void locateUniforms() {
        super.locateUniforms();
        // Index 0 is skipped because the parent locates u_Texture0 and binds it from textureId.
        for (int i = 1; i < locations.length; i++) {
            locations[i] = GLES20.glGetUniformLocation(programId, "u_Texture" + i);
        }
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();
        for (int i = 1; i < locations.length; i++) {
            bindTexture(i, textures[i], locations[i]);
        }
    }
}
