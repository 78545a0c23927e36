package ru.quavilio.comiccreator.model;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * One page of a PDF comic: its frame, the image of each panel (by the panel's tag) and the
 * rendered page as PNG bytes.
 */
public class ComicsPage {
    private final String name;
    private final Map<String, Uri> images = new HashMap<>();
    private byte[] resultBitmap;

    public ComicsPage(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Map<String, Uri> getImages() {
        return images;
    }

    public void updateUri(String tag, Uri uri) {
        images.put(tag, uri);
    }

    public byte[] getResultBitmap() {
        return resultBitmap;
    }

    public void setResultBitmap(byte[] resultBitmap) {
        this.resultBitmap = resultBitmap;
    }
}
