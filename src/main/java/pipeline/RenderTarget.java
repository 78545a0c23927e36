package pipeline;

import frame.Frame;

/**
 * A node that receives a texture from a source: a filter, a group or an output. Both calls run on
 * the GL thread.
 */
public interface RenderTarget {
    /**
     * The source has drawn its output into texture. newData tells that its image is new (first
     * frame, other input or size), not a redraw of the same one.
     */
    void prepare(int texture, Frame source, boolean newData);

    /** Frees the node's GL objects; they are made again if it draws once more. */
    void destroy();
}
