/*
 * Saves a copy of the source image to shared storage and reports exactly one result, after an
 * onStarted event. On Android R and later it adds a hidden MediaStore image row under
 * Pictures/ComicMe, copies the bytes into it, and then makes the row visible. If the copy fails,
 * it deletes the row. Earlier versions copy into a file created by FileExporter. R and later
 * report through onUriSaved and earlier versions through onPathSaved, with null meaning failure.
 */
package export;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.util2.FileExporter;

/**
 * Copies the source image into shared storage on its own thread. Callbacks run on this thread, and
 * events raised while no listener is set are held and replayed by setCallback. Events, setCallback
 * and cancel are synchronized on the saver, so none is lost between them.
 */
public class ImageSaver extends Thread {


    /**
     * Null means events are recorded in the pending flags instead of delivered; cancel puts it
     * back to null.
     */
    private ImageSaveCallback listener = null;

    public interface ImageSaveCallback {

        void onStarted();

        void onPathSaved(String path);

        void onUriSaved(Uri uri);
    }

    /**
     * Opened twice on R and later: once to read size and bounds, once to copy.
     */
    private final Uri sourceUri;
    /**
     * Held weakly so the saver does not keep the context alive. Each step takes it once and
     * checks that it is not gone before using it.
     */
    private final WeakReference<Context> contextRef;

    /**
     * Result later replayed by setCallback; null after a failed copy or when no file could be
     * created.
     */
    private String savedPath = null;

    /**
     * Result later replayed by setCallback; null when any step of the R branch fails.
     */
    private Uri savedUri = null;

    /**
     * Set when an event fires with no listener attached. setCallback delivers each one once and
     * resets it.
     */
    private boolean pendingPath = false;
    private boolean pendingUri = false;
    private boolean pendingStart = false;

    /**
     * Does no work itself; the copy runs in run() once the caller starts the thread, and
     * setCallback may come before or after that.
     */
    public ImageSaver(Context context, Uri sourceUri) {
        this.sourceUri = sourceUri;
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Opens both ends through the content resolver and transfers the whole source channel from
     * offset 0. It returns false if the context is gone or opening or transfer throws IOException.
     * An error while closing is only logged, so a completed transfer still returns true.
     */
    private boolean copyToUri(Uri saveUri) {

        FileChannel in = null;
        FileChannel out = null;

        try {

            Context context = contextRef.get();
            if (context == null) {
                return false;
            }

            // Get channel from input file
            in = ((FileInputStream) context.getContentResolver().openInputStream(sourceUri)).getChannel();

            // Get channel from output file
            out = ((FileOutputStream) context.getContentResolver().openOutputStream(saveUri)).getChannel();

            // Write to the output file from the input file
            in.transferTo(0, in.size(), out);
        } catch (IOException ie) {
            ie.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Replays pending events in the order start, path, uri, and clears each flag so a later call
     * does not repeat it. The listener must be non-null whenever a flag is set, since it is called
     * directly.
     */
    public synchronized void setCallback(ImageSaveCallback listener) {
        this.listener = listener;
        if (pendingStart) {
            listener.onStarted();
            pendingStart = false;
        }
        if (pendingPath) {
            this.listener.onPathSaved(savedPath);
            pendingPath = false;
        }
        if (pendingUri) {
            this.listener.onUriSaved(savedUri);
            pendingUri = false;
        }
    }

    @Override
    public void run() {

        // The check and the flag write share the lock with setCallback, so a listener set at the
        // same moment either receives the event here or finds pendingStart.
        synchronized (this) {
            if (listener != null) {
                listener.onStarted();
            } else {
                pendingStart = true;
            }
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            Context context = contextRef.get();
            // Context collected before the work began: report a null Uri without touching
            // MediaStore.
            if (context == null) {
                synchronized (this) {
                    if (listener != null) {
                        listener.onUriSaved(null);
                    } else {
                        pendingUri = true;
                    }
                }
                return;
            }

            InputStream inputStream = null;
            // These stay 0 if opening or reading throws, which the check below turns into a
            // failure.
            int size = 0;
            int height = 0;
            int width = 0;
            try {

                inputStream = context.getContentResolver().openInputStream(sourceUri);

                // Read before decoding, because decoding consumes the stream.
                size = inputStream.available();

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes only the header, filling outWidth and outHeight without allocating
                // pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, options);

                height = options.outHeight;
                width = options.outWidth;


            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Any zero stops the save before a MediaStore row is created, so nothing needs
            // deleting.
            if (size == 0 || height == 0 || width == 0) {
                synchronized (this) {
                    if (listener != null) {
                        listener.onUriSaved(null);
                    } else {
                        pendingUri = true;
                    }
                }
                return;
            }

            final Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            long timeSeconds = System.currentTimeMillis() / 1000;
            // Built from the current local time to the second, so the name changes once per
            // second.
            String storeFileName = "IMAGE_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".png";

            final ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, storeFileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // Both date columns hold seconds since the epoch.
            values.put(MediaStore.Images.Media.DATE_ADDED, timeSeconds);
            values.put(MediaStore.Images.Media.DATE_MODIFIED, timeSeconds);
            values.put(MediaStore.Images.Media.SIZE, size);
            values.put(MediaStore.Images.Media.WIDTH, width);
            values.put(MediaStore.Images.Media.HEIGHT, height);
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "ComicMe" + File.separator);
            // Keeps the row hidden from other apps while its bytes are written; the update after a
            // successful copy sets it to 0.
            values.put(MediaStore.Images.Media.IS_PENDING, 1);

            savedUri = context.getContentResolver().insert(collection, values);

            // A failed insert gives a null Uri; a failed copy removes the entry it left pending.
            if (savedUri != null && copyToUri(savedUri)) {
                values.clear();
                values.put(MediaStore.Images.Media.IS_PENDING, 0);
                context.getContentResolver().update(savedUri, values, null, null);
            } else {
                if (savedUri != null) {
                    context.getContentResolver().delete(savedUri, null, null);
                }
                savedUri = null;
            }

            synchronized (this) {
                if (listener != null) {
                    listener.onUriSaved(savedUri);
                } else {
                    pendingUri = true;
                }
            }

        } else {

            File outputFile = FileExporter.createOutputFile("IMAGE_", ".png");

            if (outputFile == null) {

                synchronized (this) {
                    if (listener != null) {
                        listener.onPathSaved(null);
                    } else {
                        pendingPath = true;
                    }
                }

                return;
            }

            // A file Uri lets the same content-resolver copy serve the pre-R branch.
            if (copyToUri(Uri.fromFile(outputFile))) {
                savedPath = outputFile.getAbsolutePath();
            }else{
                savedPath = null;
            }

            synchronized (this) {
                if (listener != null) {
                    listener.onPathSaved(savedPath);
                } else {
                    pendingPath = true;
                }
            }
        }
    }

    /**
     * Only drops the listener; run keeps going, and its later events are held as pending for a
     * future setCallback.
     */
    public synchronized void cancel() {
        this.listener = null;
    }
}
