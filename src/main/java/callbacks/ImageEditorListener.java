package callbacks;

import android.net.Uri;

/**
 * What the image editor reports to its host.
 */
public interface ImageEditorListener {
    void onWatermarkClick();

    void onImageSavedToUri(Uri uri);

    void onImageSavedToFile(String path);
}
