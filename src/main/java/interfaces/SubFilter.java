package interfaces;

import android.graphics.Bitmap;

/**
 * One step of a HiveFilter, found by its tag.
 */
public interface SubFilter {

    /** Changes the mutable bitmap in place and returns it. */
    Bitmap process(Bitmap bitmap);

    String getTag();
}
