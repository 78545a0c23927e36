package imaging;

import org.opencv.core.CvType;

/**
 * The Mat type of the editor's filter images: what Utils.bitmapToMat makes of an ARGB_8888 bitmap.
 */
public class MatConfig {
    public static final int MAT_TYPE = CvType.CV_8UC4;
}
