package callbacks;

import android.net.Uri;

/**
 * What the comics creator asks of its host, and where it saved a page or a PDF.
 */
public interface CreatorCallback {
    void onSaveRequested();

    void onPdfNamed(String fileName);

    void onImagePathSaved(String path, boolean isPdf);

    void onImageUriSaved(Uri uri, boolean isPdf);
}
