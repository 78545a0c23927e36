/*
 * Builds a fixed chain of GPU filters once, in the constructor, and exposes three tunable values
 * on it. Input enters at levels and passes two threshold stages; threshold2 then feeds
 * sketchFilter directly and also through the stf, gbf and of branch, so sketchFilter joins two
 * inputs before colorFilter and the comic shader. setValue and getValue send each key to the one
 * filter that owns it, so the chain must already exist, which the constructor ensures. The group's
 * own targets, including attached effects, receive the terminal filter's output.
 */
package app.filter.comic;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.filter.ColorFilter;
import app.filter.FilterKeys;
import app.filter.LevelsFilter;
import app.filter.ThresholdFilter;

import ru.quavilio.comiccreator.model.FilterType;
import ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R;

import app.gpu.filter.FaceLicFilter;
import app.gpu.filter.GaussianBlurFilter;
import app.gpu.filter.OrientationFilter;
import app.gpu.filter.StructureTensorFilter;

import app.effect.Effect;

import app.group.FilterGroup;

public class ComicFilterGroup extends FilterGroup {
    /**
     * Kept as a field so that SIGMA reads and writes go straight to this stage.
     */
    FaceLicFilter sketchFilter;

    /**
     * Kept as a field so that saturation, contrast and brightness are sent to this stage.
     */
    ColorFilter colorFilter;

    protected FilterType filterType;

    private final boolean subscription;

    public ComicFilterGroup(FilterType type, final boolean subscription, Context context) {
        filterType = type;
        this.subscription = subscription;
        // Only these three keys are published as adjustable, although setValue and getValue also
        // accept BRIGHTNESS.
        List<String> keys = new ArrayList<>();
        keys.add(FilterKeys.SIGMA);
        keys.add(FilterKeys.SATURATION);
        keys.add(FilterKeys.CONTRAST);
        setValueKeys(keys);

        LevelsFilter levels = new LevelsFilter(-2.2f, 2);
        ThresholdFilter threshold = new ThresholdFilter(10.0f, 0.02f, 1);
        ThresholdFilter threshold2 = new ThresholdFilter(1.0f, 0.0f, 3);
        StructureTensorFilter stf = new StructureTensorFilter();
        GaussianBlurFilter gbf = new GaussianBlurFilter(2.0f);
        OrientationFilter of = new OrientationFilter();
        sketchFilter = new FaceLicFilter();
        // Starts at 12.0, the same sigma that setDefaultValues applies later.
        sketchFilter.setSigma(12.0f);
        colorFilter = new ColorFilter();
        // These constructor settings stay in effect until setDefaultValues or setValue changes
        // them through the key-based path.
        colorFilter.setIntensity(1.0f);
        colorFilter.setContrast(1.2f);
        colorFilter.setThreshold(0.02f);
        ComicShaderFilter comicShaderFilter = new ComicShaderFilter(context, R.drawable.a2);
        // Chain: levels -> thresholds -> (structure tensor -> blur -> orientation) + sketch -> color -> comic shader
        levels.addTarget(threshold);
        threshold.addTarget(threshold2);
        threshold2.addTarget(stf);
        threshold2.addTarget(sketchFilter);
        stf.addTarget(gbf);
        gbf.addTarget(of);
        of.addTarget(sketchFilter);
        // Both threshold2 and of target sketchFilter, so these calls fix which output fills input
        // slot 0 and which fills slot 1.
        sketchFilter.setInputLocation(threshold2, 0);
        sketchFilter.setInputLocation(of, 1);
        sketchFilter.addTarget(colorFilter);
        colorFilter.addTarget(comicShaderFilter);
        // Targeting the group itself lets the shader's output leave the chain through the group's
        // own targets.
        comicShaderFilter.addTarget(this);
        // levels and comicShaderFilter are registered here as the initial and terminal filters
        // rather than through addFilter.
        setInitialFilter(levels);
        addFilter(threshold);
        addFilter(threshold2);
        addFilter(stf);
        addFilter(gbf);
        addFilter(of);
        addFilter(sketchFilter);
        addFilter(colorFilter);
        setTerminalFilter(comicShaderFilter);
    }

    @Override
    public void setDefaultValues() {
        setValue(FilterKeys.SIGMA, 12.0f);
        setValue(FilterKeys.SATURATION, 9.3f);
        setValue(FilterKeys.CONTRAST, 10.6f);
    }

    @Override
    public void setValue(String key, float value) {
        // Keys are compared with equals on key, so a null key throws NullPointerException.
        if (key.equals(FilterKeys.SIGMA)) {
            sketchFilter.setSigma(value);
        } else if (key.equals(FilterKeys.SATURATION) || key.equals(FilterKeys.CONTRAST) || key.equals(FilterKeys.BRIGHTNESS)) {
            colorFilter.setValue(key, value);
        }
    }

    @Override
    public float getValue(String key) {
        if (key.equals(FilterKeys.SIGMA)) {
            return sketchFilter.getSigma();
        } else if (key.equals(FilterKeys.SATURATION) || key.equals(FilterKeys.CONTRAST) || key.equals(FilterKeys.BRIGHTNESS)) {
            return colorFilter.getValue(key);
        }
        // Any unrecognised key reads as 0 and is ignored by setValue.
        return 0;
    }

    @Override
    public void attachEffect(Effect effect) {
        // The effect becomes a downstream target of the group, so it receives the comic shader's
        // output.
        addTarget(effect);
    }

    @Override
    public boolean isSubscription() {
        return subscription;
    }

    @Override
    public FilterType getType() {
        return this.filterType;
    }
}
