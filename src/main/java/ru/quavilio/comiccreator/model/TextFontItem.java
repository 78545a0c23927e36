package ru.quavilio.comiccreator.model;

/**
 * One entry of the font list, by its position. The fonts from FIRST_SUB_POSITION on are for
 * subscribers.
 */
public class TextFontItem {

    private static final int FIRST_SUB_POSITION = 11;

    private final int position;

    public TextFontItem(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public boolean isSub() {
        return position >= FIRST_SUB_POSITION;
    }
}
