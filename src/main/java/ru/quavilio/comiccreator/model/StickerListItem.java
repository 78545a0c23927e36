package ru.quavilio.comiccreator.model;

/**
 * One entry of the sticker list: a sticker's asset path, or a category header's title.
 */
public class StickerListItem {

    private final String filename;
    private final boolean category;

    public StickerListItem(String filename, boolean category) {
        this.filename = filename;
        this.category = category;
    }

    public String getFilename() {
        return filename;
    }

    public boolean isCategory() {
        return category;
    }
}
