package ru.quavilio.comiccreator.model;

/**
 * A crop aspect ratio chip: its label, width / height (-1 for a free crop) and its place in the
 * row.
 */
public class RatioItem {

    private final String text;
    private final float ratio;
    private int index;

    public RatioItem(String text, float ratio) {
        this.text = text;
        this.ratio = ratio;
    }

    public String getText() {
        return text;
    }

    public float getRatio() {
        return ratio;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
