package app.filter;

/**
 * Names of filter parameters. FUZZY is the editor's name for the line smoothing the groups call
 * SIGMA: one key.
 */
public final class FilterKeys {
    public static final String SIGMA = "Sigma";
    public static final String FUZZY = SIGMA;
    public static final String SATURATION = "Saturation";
    public static final String CONTRAST = "Contrast";
    public static final String BRIGHTNESS = "Brightness";
    public static final String FACE_0 = "Face0";
    public static final String FACE_1 = "Face1";
    public static final String FACE_2 = "Face2";

    private FilterKeys() {
    }
}
