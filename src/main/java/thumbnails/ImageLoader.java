/*
 * Loads thumbnails on this handler thread. load records the newest Uri for a target in a shared
 * map and queues the target; the thread reads the map, takes the bitmap from the cache or decodes
 * and caches it, and posts delivery to the response handler. A target delivers only while it still
 * maps to that Uri, so a rebound target never gets an older picture. start() must come before
 * load, since the request handler is built on this thread's looper.
 */
package thumbnails;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.util2.BitmapUtils;

import ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R;

/**
 * Decodes gallery thumbnails on its own thread and hands each one to the callback on the response
 * handler's thread. A target that is bound to another Uri meanwhile gets only the newest one.
 */
public class ImageLoader<T> extends HandlerThread {

    private static final int MESSAGE_LOAD = 0;

    public interface LoadCallback<T> {
        void onLoaded(T target, Bitmap bitmap);
    }

    private final Handler responseHandler;
    private final ImageCache cache;
    private final Context context;
    private final int size;
    /**
     * Written on the calling thread and read on the loader and response threads; a
     * ConcurrentHashMap takes no null target or Uri.
     */
    private final Map<T, Uri> requests = new ConcurrentHashMap<>();
    /**
     * Built on the first load and used only by load and clearQueue.
     */
    private Handler requestHandler;
    private volatile LoadCallback<T> callback;

    public ImageLoader(Handler responseHandler, ImageCache cache, Context context) {
        super("ImageLoader");
        this.responseHandler = responseHandler;
        this.cache = cache;
        this.context = context.getApplicationContext();
        // Thumbnails are decoded for the gallery's cell size.
        this.size = context.getResources().getDimensionPixelSize(R.dimen.gallery_item_size);
    }

    public void setCallback(LoadCallback<T> callback) {
        this.callback = callback;
    }

    /**
     * Call after start(), from one thread (the main thread).
     */
    public void load(T target, Uri uri) {
        requests.put(target, uri);
        if (requestHandler == null) {
            requestHandler = new Handler(getLooper(), this::handleMessage);
        }
        requestHandler.obtainMessage(MESSAGE_LOAD, target).sendToTarget();
    }

    @SuppressWarnings("unchecked")
    private boolean handleMessage(Message msg) {
        if (msg.what == MESSAGE_LOAD) {
            loadThumbnail((T) msg.obj);
        }
        return true;
    }

    private void loadThumbnail(T target) {
        // The map, not the message, gives the Uri, so several queued messages for one target all
        // load its newest Uri; null means the request was cleared or already delivered.
        final Uri uri = requests.get(target);
        if (uri == null) {
            return;
        }
        final String key = uri.toString();
        Bitmap bitmap = cache.get(key);
        if (bitmap == null) {
            bitmap = BitmapUtils.decodeScaledUri(context, uri, size, size);
            // A failed decode delivers nothing and leaves the request in the map.
            if (bitmap == null) {
                return;
            }
            cache.put(key, bitmap);
        }
        final Bitmap result = bitmap;
        responseHandler.post(() -> deliver(target, uri, result));
    }

    private void deliver(T target, Uri uri, Bitmap bitmap) {
        LoadCallback<T> current = callback;
        // A stale result is dropped but stays cached; removing the entry before the callback makes
        // any duplicate delivery for this target find no match.
        if (!uri.equals(requests.get(target)) || current == null) {
            return;
        }
        requests.remove(target);
        current.onLoaded(target, bitmap);
    }

    public void clearQueue() {
        if (requestHandler != null) {
            requestHandler.removeMessages(MESSAGE_LOAD);
        }
        requests.clear();
    }

    /**
     * quit ends the looper without handling the messages still queued.
     */
    public void release() {
        quit();
    }
}
