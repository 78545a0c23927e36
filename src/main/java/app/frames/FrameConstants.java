package app.frames;

/**
 * Comics frame codes, premium sticker names and the colour palette.
 */
public final class FrameConstants {
    // h_<rows...>: rows of panels; v_<columns...>: columns of panels
    public static final String[] FRAMES = {
            "h_1_1", "h_1_2", "h_1_3", "h_2_1", "h_2_3", "h_3_1", "h_3_2", "h_3_3",
            "v_1_1", "v_1_2", "v_1_2_1", "v_1_2_2", "v_2_1", "v_2_1_2", "v_2_2", "v_2_2_1"};

    // stickers (asset names without ".png") that only subscribers may use
    public static final String[] PREMIUM_FRAMES = {
            "glitch_10", "tumbler_10", "meme_10", "comic_10", "film_10"};

    public static final int[] colors = {
            0xFFFFFFFF, 0xFF000000, 0xFF9E9E9E, 0xFF795548, 0xFFF44336, 0xFFE91E63,
            0xFF9C27B0, 0xFF3F51B5, 0xFF2196F3, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50,
            0xFF8BC34A, 0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800, 0xFFFF5722, 0xFF673AB7,
            0xFF03A9F4, 0xFFCDDC39, 0xFF607D8B, 0xFFB71C1C, 0xFF880E4F, 0xFF4A148C,
            0xFF1A237E, 0xFF0D47A1, 0xFF006064, 0xFF1B5E20, 0xFFF57F17, 0xFFE65100};

    private FrameConstants() {
    }
}
