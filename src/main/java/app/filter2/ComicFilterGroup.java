package app.filter2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.effect.Effect;
import app.filter.ColorFilter;
import app.filter.FilterKeys;
import app.filter.LevelsFilter;
import app.filter.ThresholdFilter;
import app.gpu.filter.FaceLicFilter;
import app.gpu.filter.GaussianBlurFilter;
import app.gpu.filter.OrientationFilter;
import app.gpu.filter.StructureTensorFilter;
import app.group.FilterGroup;

import ru.quavilio.comiccreator.model.FilterType;
import ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R;

/**
 * Comic effect graph. The levels output goes to threshold. Threshold feeds FaceLic both directly
 * and through structure tensor, blur and orientation. FaceLic then feeds color, then halftone,
 * then this group.
 */
public class ComicFilterGroup extends FilterGroup {
    protected FilterType filterType;

    FaceLicFilter levelFilter;

    ColorFilter effectGroup;
    private final boolean enabled;

    public ComicFilterGroup(FilterType type, boolean enabled, Context context) {
        filterType = type;
        this.enabled = enabled;
        List<String> types = new ArrayList<>();
        types.add(FilterKeys.SIGMA);
        types.add(FilterKeys.CONTRAST);
        types.add(FilterKeys.SATURATION);
        types.add(FilterKeys.BRIGHTNESS);
        // setValue and getValue handle only these four keys. Any other key is ignored when set and
        // reads as 0.
        setValueKeys(types);

        LevelsFilter levelsFilter = new LevelsFilter(-2, 2);
        ThresholdFilter thresholdFilter = new ThresholdFilter(3, 0.03f);

        StructureTensorFilter strfilter = new StructureTensorFilter();
        GaussianBlurFilter gaussfilter = new GaussianBlurFilter(1);

        OrientationFilter orifilter = new OrientationFilter();

        levelFilter = new FaceLicFilter();
        // The same sigma that setDefaultValues sets.
        levelFilter.setSigma(9);



        effectGroup = new ColorFilter();
        effectGroup.setContrast(1.3f);
        effectGroup.setSaturation(1);
        effectGroup.setBrightness(-0.05f);

        HalftoneFilter halfToneFilter2 = new HalftoneFilter(context, R.drawable.popart2);

        levelsFilter.addTarget(thresholdFilter);
        thresholdFilter.addTarget(strfilter);
        thresholdFilter.addTarget(levelFilter);
        strfilter.addTarget(gaussfilter);
        gaussfilter.addTarget(orifilter);
        orifilter.addTarget(levelFilter);
        // Slot 0 takes the thresholded image and slot 1 the orientation output.
        levelFilter.setInputLocation(thresholdFilter, 0);
        levelFilter.setInputLocation(orifilter, 1);
        levelFilter.addTarget(effectGroup);
        effectGroup.addTarget(halfToneFilter2);
        halfToneFilter2.addTarget(this);

        // levelsFilter is the entry point. The halftone filter is registered only as the terminal.
        setInitialFilter(levelsFilter);
        addFilter(thresholdFilter);
        addFilter(strfilter);
        addFilter(gaussfilter);
        addFilter(orifilter);
        addFilter(levelFilter);
        addFilter(effectGroup);

        setTerminalFilter(halfToneFilter2);
    }

    @Override
    public void setDefaultValues() {
        // The defaults go through setValue. Contrast, saturation and brightness reach the color
        // filter through its own setValue, not through the setters used in the constructor.
        setValue(FilterKeys.SIGMA, 9);
        setValue(FilterKeys.CONTRAST, 10.6f);
        setValue(FilterKeys.SATURATION,  8.3f);
        setValue(FilterKeys.BRIGHTNESS, 10);
    }

    @Override
    public void setValue(String type, float value) {
        if(type.equals(FilterKeys.SIGMA)) {
            levelFilter.setSigma(value);
            return;
        }

        if (type.equals(FilterKeys.BRIGHTNESS) || type.equals(FilterKeys.CONTRAST) || type.equals(FilterKeys.SATURATION)) {
            effectGroup.setValue(type, value);
        }
    }

    @Override
    public float getValue(String type) {
        if(type.equals(FilterKeys.SIGMA))
            return levelFilter.getSigma();

        if (type.equals(FilterKeys.BRIGHTNESS) || type.equals(FilterKeys.CONTRAST) || type.equals(FilterKeys.SATURATION)) {
            return effectGroup.getValue(type);
        }

        return 0.0f;
    }

    @Override
    public void attachEffect(Effect effect) {
      // Children are attached as targets of this group.
      addTarget( effect);
    }

    @Override
    public boolean isSubscription() {
        return enabled;
    }

    @Override
    public FilterType getType() {
        return filterType;
    }
}
