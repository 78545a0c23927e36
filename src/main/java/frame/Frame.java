package frame;

/**
 * A texture source: a pass whose output texture has this size. Targets receive it with the
 * texture, so they can size their own pass from it.
 */
public interface Frame {
    int getWidth();

    int getHeight();
}
