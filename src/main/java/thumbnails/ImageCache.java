package thumbnails;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Thumbnails kept in memory by Uri string, up to a size in bytes; the least recently used go
 * first.
 */
public class ImageCache {

    private final LruCache<String, Bitmap> cache;

    public ImageCache(int maxBytes) {
        cache = new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }
}
