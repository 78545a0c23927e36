/*
 * Builds a comic-style GPU filter graph and exposes four adjustable values over it. The image
 * passes through levels, then threshold. The thresholded image feeds the sketch filter directly
 * and also through a structure tensor, Gaussian blur and orientation chain. The sketch output then
 * goes through color adjustment and a halftone pass to the group's targets. setValue and getValue
 * route SIGMA to the sketch filter, and contrast, saturation and brightness to the color filter.
 */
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

public class ComicFilterGroup extends FilterGroup {
    protected FilterType filterType;

    FaceLicFilter sketchFilter;

    ColorFilter colorFilter;
    private final boolean subscription;

    public ComicFilterGroup(FilterType type, boolean subscription, Context context) {
        filterType = type;
        this.subscription = subscription;
        // These are the four keys that setValue and getValue handle; any other key is ignored or
        // reads as 0.
        List<String> keys = new ArrayList<>();
        keys.add(FilterKeys.SIGMA);
        keys.add(FilterKeys.CONTRAST);
        keys.add(FilterKeys.SATURATION);
        keys.add(FilterKeys.BRIGHTNESS);
        setValueKeys(keys);

        LevelsFilter levelsFilter = new LevelsFilter(-2, 2);
        ThresholdFilter thresholdFilter = new ThresholdFilter(3, 0.03f);

        StructureTensorFilter strfilter = new StructureTensorFilter();
        GaussianBlurFilter gaussfilter = new GaussianBlurFilter(1);

        OrientationFilter orifilter = new OrientationFilter();

        sketchFilter = new FaceLicFilter();
        // The same sigma that setDefaultValues sets.
        sketchFilter.setSigma(9);



        colorFilter = new ColorFilter();
        colorFilter.setContrast(1.3f);
        colorFilter.setSaturation(1);
        colorFilter.setBrightness(-0.05f);

        HalftoneFilter halftoneFilter = new HalftoneFilter(context, R.drawable.popart2);

        levelsFilter.addTarget(thresholdFilter);
        thresholdFilter.addTarget(strfilter);
        thresholdFilter.addTarget(sketchFilter);
        strfilter.addTarget(gaussfilter);
        gaussfilter.addTarget(orifilter);
        orifilter.addTarget(sketchFilter);
        // Binds the thresholded image to the sketch filter's first input and the orientation field
        // to its second, since it receives both.
        sketchFilter.setInputLocation(thresholdFilter, 0);
        sketchFilter.setInputLocation(orifilter, 1);
        sketchFilter.addTarget(colorFilter);
        colorFilter.addTarget(halftoneFilter);
        halftoneFilter.addTarget(this);

        // Levels is the entry point and halftone the exit; the filters between are registered in
        // pipeline order.
        setInitialFilter(levelsFilter);
        addFilter(thresholdFilter);
        addFilter(strfilter);
        addFilter(gaussfilter);
        addFilter(orifilter);
        addFilter(sketchFilter);
        addFilter(colorFilter);

        setTerminalFilter(halftoneFilter);
    }

    @Override
    public void setDefaultValues() {
        // Defaults go through setValue, so each one reaches the filter its key routes to.
        setValue(FilterKeys.SIGMA, 9);
        setValue(FilterKeys.CONTRAST, 10.6f);
        setValue(FilterKeys.SATURATION,  8.3f);
        setValue(FilterKeys.BRIGHTNESS, 10);
    }

    @Override
    public void setValue(String key, float value) {
        if(key.equals(FilterKeys.SIGMA)) {
            sketchFilter.setSigma(value);
            return;
        }

        if (key.equals(FilterKeys.BRIGHTNESS) || key.equals(FilterKeys.CONTRAST) || key.equals(FilterKeys.SATURATION)) {
            colorFilter.setValue(key, value);
        }
    }

    @Override
    public float getValue(String key) {
        if(key.equals(FilterKeys.SIGMA))
            return sketchFilter.getSigma();

        if (key.equals(FilterKeys.BRIGHTNESS) || key.equals(FilterKeys.CONTRAST) || key.equals(FilterKeys.SATURATION)) {
            return colorFilter.getValue(key);
        }

        return 0.0f;
    }

    @Override
    public void attachEffect(Effect effect) {
      // Effects attach to the group's output, after the halftone stage.
      addTarget( effect);
    }

    @Override
    public boolean isSubscription() {
        return subscription;
    }

    @Override
    public FilterType getType() {
        return filterType;
    }
}
