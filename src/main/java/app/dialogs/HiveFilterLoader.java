package app.dialogs;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import interfaces.SubFilter;
import ru.quavilio.comiccreator.model.FilterType;
import ru.quavilio.comiccreator.model.HiveFilter;
import ru.quavilio.comiccreator.model.subfilters.BrightnessSubFilter;
import ru.quavilio.comiccreator.model.subfilters.ContrastSubFilter;
import ru.quavilio.comiccreator.model.subfilters.SaturationSubfilter;
import ru.quavilio.comiccreator.model.subfilters.ToneCurveSubFilter;

/**
 * The photo filter presets, in the order the filter list shows them. Their sub-filters carry no
 * tag, so the editor's slider sub-filters (tagged) never replace them.
 */
public class HiveFilterLoader {

    public static List<HiveFilter> loadHiveFilters(Context context) {
        return Arrays.asList(
                // greens of the forest
                new HiveFilter(FilterType.AMAZON, false, contrast(1.2f),
                        curves(null, null, new int[]{0, 0, 128, 150, 255, 255}, null)),
                // red dust
                new HiveFilter(FilterType.MARS, false, contrast(1.4f),
                        curves(null, new int[]{0, 20, 128, 165, 255, 255}, null, new int[]{0, 0, 128, 105, 255, 235})),
                // warm morning light
                new HiveFilter(FilterType.RISE, false, brightness(25),
                        curves(null, new int[]{0, 10, 128, 148, 255, 255}, new int[]{0, 0, 128, 136, 255, 255}, null)),
                // dark night with blue shadows
                new HiveFilter(FilterType.STARLIT, false,
                        curves(new int[]{0, 0, 64, 30, 192, 180, 255, 255}, null, null, new int[]{0, 25, 255, 255})),
                // a green-yellow tint
                new HiveFilter(FilterType.LIME, false,
                        curves(null, null, new int[]{0, 0, 128, 162, 255, 255}, new int[]{0, 0, 255, 205})),
                // hard S curve, cold
                new HiveFilter(FilterType.STRUCK, true, curves(new int[]{0, 0, 64, 38, 192, 218, 255, 255},
                        new int[]{0, 0, 255, 228}, null, new int[]{0, 28, 255, 255})),
                // bright and punchy with cool shadows
                new HiveFilter(FilterType.CLARENDON, false, contrast(1.4f), saturation(1.3f),
                        curves(null, null, null, new int[]{0, 32, 128, 140, 255, 255})),
                // soft and green-lifted
                new HiveFilter(FilterType.HAAN, false, contrast(1.1f), brightness(15),
                        curves(null, null, new int[]{0, 12, 128, 146, 255, 255}, null)),
                // everything in blue
                new HiveFilter(FilterType.BLUE_MESS, true, brightness(10),
                        curves(null, new int[]{0, 0, 255, 200}, null, new int[]{0, 40, 128, 172, 255, 255})),
                // faded sepia
                new HiveFilter(FilterType.OLD_MAN, false, saturation(0.3f),
                        curves(null, new int[]{0, 30, 255, 255}, new int[]{0, 16, 255, 236}, new int[]{0, 0, 255, 198})),
                // cold concrete: little colour, hard contrast
                new HiveFilter(FilterType.METROPOLIS, false, saturation(0.4f), contrast(1.6f), brightness(-10)),
                // black and white
                new HiveFilter(FilterType.ADELE, true, saturation(0f), contrast(1.2f)),
                // bright pastel
                new HiveFilter(FilterType.CRUZ, false, saturation(0.6f), brightness(30),
                        curves(new int[]{0, 40, 255, 255}, null, null, null)),
                // whisper-soft, lifted shadows and low contrast
                new HiveFilter(FilterType.WHISPER, false, saturation(0.8f),
                        curves(new int[]{0, 48, 128, 150, 255, 235}, null, null, null)),
                // black and white with deep blacks
                new HiveFilter(FilterType.AUDREY, true, saturation(0f),
                        curves(new int[]{0, 0, 80, 40, 180, 200, 255, 255}, null, null, null)));
    }

    private static SubFilter brightness(int value) {
        return new BrightnessSubFilter(null, value);
    }

    private static SubFilter contrast(float value) {
        return new ContrastSubFilter(null, value);
    }

    private static SubFilter saturation(float value) {
        return new SaturationSubfilter(null, value);
    }

    private static SubFilter curves(int[] rgb, int[] red, int[] green, int[] blue) {
        return new ToneCurveSubFilter(null, rgb, red, green, blue);
    }
}
