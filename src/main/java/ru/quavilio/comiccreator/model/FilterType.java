/*
 * Lists the filters the editor offers, each paired with the name shown to the user. toString
 * returns that display name instead of the constant's identifier, so name() and toString() give
 * different strings, for example "FELTPEN" and "Felt Pen".
 */
package ru.quavilio.comiccreator.model;

/**
 * Every filter the editor offers; toString gives the name shown to the user.
 */
public enum FilterType {
    COLOR_CARTOON("Color Cartoon"),
    GRAY_CARTOON("Gray Cartoon"),
    COLOR_SKETCH("Color Sketch"),
    PENCIL_SKETCH("Pencil Sketch"),
    PIXEL_ART("Pixel Art"),
    OIL_PAINT("Oil Paint"),
    OLD_MAN("Old Man"),
    MARS("Mars"),
    AMAZON("Amazon"),
    RISE("Rise"),
    STARLIT("Starlit"),
    WHISPER("Whisper"),
    LIME("Lime"),
    STRUCK("Struck"),
    CLARENDON("Clarendon"),
    HAAN("Haan"),
    BLUE_MESS("Blue Mess"),
    ADELE("Adele"),
    CRUZ("Cruz"),
    METROPOLIS("Metropolis"),
    AUDREY("Audrey"),
    CARTOON("Cartoon"),
    COLORBRIGHT("Colorbright"),
    BOOK("Book"),
    WAVE("Wave"),
    ELEGANT("Elegant"),
    LUCID("Lucid"),
    FELTPEN("Felt Pen"),
    CMARKER("C-Marker"),
    CIRCUIT("Circuit"),
    OUTLINE("Outline"),
    PRINT("Print");

    private final String displayName;

    FilterType(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Any list or adapter that shows a constant through toString shows the display name.
     */
    @Override
    public String toString() {
        return displayName;
    }
}
