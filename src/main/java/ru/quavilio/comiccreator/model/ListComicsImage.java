package ru.quavilio.comiccreator.model;

import app.util2.ScreenUtils;

/**
 * A tapped panel of a page in the PDF list: its tag, the page's position and the panel's size.
 */
public class ListComicsImage {
    private final String tag;
    private final int adapterPos;
    private final int imageWidth;
    private final int imageHeight;

    public ListComicsImage(String tag, int adapterPos, int imageWidth, int imageHeight) {
        this.tag = tag;
        this.adapterPos = adapterPos;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    public String getTag() {
        return tag;
    }

    public int getAdapterPos() {
        return adapterPos;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getGcd() {
        return ScreenUtils.gcd(imageWidth, imageHeight);
    }
}
