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
                new HiveFilter(FilterType.AMAZON, false, contrast(1.2f),
                        curves(null, null, null, new int[]{0, 0, 11, 40, 36, 99, 86, 151, 167, 209, 255, 255})),
                new HiveFilter(FilterType.MARS, false, contrast(1.5f), brightness(10)),
                new HiveFilter(FilterType.RISE, false, contrast(1.9f), brightness(60),
                        curves(null, new int[]{0, 0, 45, 64, 170, 190, 255, 255}, null, new int[]{0, 0, 39, 70, 150, 200, 255, 255})),
                new HiveFilter(FilterType.STARLIT, false,
                        curves(new int[]{0, 0, 34, 6, 69, 23, 100, 58, 150, 154, 176, 196, 207, 233, 255, 255}, null, null, null)),
                new HiveFilter(FilterType.LIME, false, curves(null, null, null, new int[]{0, 0, 165, 114, 255, 255})),
                new HiveFilter(FilterType.STRUCK, true, curves(new int[]{0, 0, 80, 43, 149, 102, 201, 173, 255, 255},
                        new int[]{0, 0, 125, 147, 177, 199, 213, 228, 255, 255},
                        new int[]{0, 0, 57, 76, 103, 130, 167, 192, 211, 229, 255, 255},
                        new int[]{0, 0, 38, 62, 75, 112, 116, 158, 171, 204, 212, 233, 255, 255})),
                new HiveFilter(FilterType.CLARENDON, false, contrast(1.5f), brightness(-10),
                        curves(null, new int[]{0, 0, 56, 68, 196, 206, 255, 255}, new int[]{0, 0, 46, 77, 160, 200, 255, 255},
                                new int[]{0, 0, 33, 86, 126, 220, 255, 255})),
                new HiveFilter(FilterType.HAAN, false, contrast(1.3f), brightness(60),
                        curves(null, null, new int[]{0, 0, 113, 142, 255, 255}, null)),
                new HiveFilter(FilterType.BLUE_MESS, true,
                        curves(null, new int[]{0, 0, 86, 34, 117, 41, 146, 80, 170, 151, 200, 214, 225, 242, 255, 255}, null, null),
                        brightness(30)),
                new HiveFilter(FilterType.OLD_MAN, false, brightness(30), saturation(0.8f), contrast(1.3f)),
                new HiveFilter(FilterType.METROPOLIS, false, saturation(-1f), contrast(1.7f), brightness(70)),
                new HiveFilter(FilterType.ADELE, true, saturation(-100f)),
                new HiveFilter(FilterType.CRUZ, false, saturation(-100f), contrast(1.3f), brightness(20)),
                new HiveFilter(FilterType.WHISPER, false, curves(new int[]{0, 0, 174, 109, 255, 255},
                        new int[]{0, 0, 70, 114, 157, 145, 255, 255}, new int[]{0, 0, 109, 138, 255, 255},
                        new int[]{0, 0, 113, 152, 255, 255})),
                new HiveFilter(FilterType.AUDREY, true, saturation(-100f), contrast(1.3f), brightness(20),
                        curves(null, new int[]{0, 0, 124, 138, 255, 255}, null, null)));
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
