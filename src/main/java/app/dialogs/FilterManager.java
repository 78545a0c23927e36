/*
 * Builds one object for every filter the app offers, indexes them by FilterType, and tracks which
 * one is selected, exposed as a process-wide singleton. Three unrelated kinds of filter (Filter,
 * HiveFilter and FilterItem) share one list and one map as plain Object, so each method that reads
 * the type checks the kind with instanceof first. Selecting a filter resets the configuration of
 * the one it replaces. The scale factor and sketch flip are kept here and pushed to FiltersNative
 * by their setters, so the fields and the native side must stay in step.
 */
package app.dialogs;

import android.content.Context;

import app.filter.item.FilterItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ru.quavilio.comiccreator.App;
import ru.quavilio.comiccreator.model.Filter;
import ru.quavilio.comiccreator.model.FilterType;
import ru.quavilio.comiccreator.model.HiveFilter;
import ru.quavilio.comiccreator.model.filters.ColorCartoonFilter;
import ru.quavilio.comiccreator.model.filters.ColorSketchFilter;
import ru.quavilio.comiccreator.model.filters.GrayCartoonFilter;
import ru.quavilio.comiccreator.model.filters.OilPaintFilter;
import ru.quavilio.comiccreator.model.filters.PencilSketchFilter;
import ru.quavilio.comiccreator.model.filters.PixelArtFilter;
import ru.quavilio.comiccreator.nativelib.FiltersNative;

import app.filter.ToneCurveFilter;
import app.filter2.ComicFilterGroup;
import app.filter.cartoon.CartoonFilter;
import app.filter.wave.WaveFilter;
import app.filter.book.BookFilter;
import app.filter.elegant.ElegantFilter;
import app.filter.lucid.LucidFilter;
import app.filter.feltpen.FeltPenFilter;
import app.filter.cmarker.CMarkerFilter;
import app.filter.circuit.CircuitFilter;

public class FilterManager {

    /**
     * volatile makes the double-checked locking in getInstance work: without it another thread
     * could see a non-null reference before the constructor's writes.
     */
    private static volatile FilterManager instance;
    /**
     * Registration order; it is only walked once, in the constructor, to fill filtersByType.
     */
    private final ArrayList<Object> filters;

    /**
     * If two registered objects report the same type, put keeps the later one, so the registration
     * order in registerFilters decides which wins.
     */
    private final HashMap<FilterType, Object> filtersByType;
    /**
     * null means no filter is selected; it starts null and returns to null after
     * clearCurrentFilter or selecting a type missing from the map.
     */
    private Object currentFilter;

    /**
     * Starts at 1 here, and the constructor does not push it to FiltersNative; only setScaleFactor
     * does.
     */
    private double scaleFactor = 1;
    /**
     * setSketchFlip only calls native code when the value changes, so this field has to reflect
     * what FiltersNative holds or a needed call is skipped.
     */
    private boolean sketchFlip = false;

    private FilterManager() {
        currentFilter = null;
        // Requires App.getInstance() to be ready. An object for every filter type is built here, before any
        // is selected.
        final Context applicationContext = App.getInstance().getApplicationContext();

        filters = new ArrayList<>();
        filtersByType = new HashMap<>();

        registerFilters(applicationContext);

        // Anything that is neither a Filter nor a HiveFilter is cast to FilterItem, so registering
        // an object of a fourth kind throws ClassCastException here.
        for (Object item : filters) {
            if (item instanceof Filter) {
                filtersByType.put(((Filter) item).getType(), item);
            } else if (item instanceof HiveFilter) {
                filtersByType.put(((HiveFilter) item).getType(), item);
            } else {
                filtersByType.put(((FilterItem) item).getType(), item);
            }
        }
    }

    private void registerFilters(Context applicationContext) {
        filters.add(new ColorCartoonFilter(FilterType.COLOR_CARTOON, applicationContext, false));
        filters.add(new GrayCartoonFilter(FilterType.GRAY_CARTOON, applicationContext, true));
        filters.add(new ColorSketchFilter(FilterType.COLOR_SKETCH, applicationContext, false));
        filters.add(new PencilSketchFilter(FilterType.PENCIL_SKETCH, applicationContext, false));
        filters.add(new PixelArtFilter(FilterType.PIXEL_ART, applicationContext, false));
        filters.add(new OilPaintFilter(FilterType.OIL_PAINT, applicationContext, true));

        // Hive filters sit between the built-in filters and the FilterItem filters; an empty list
        // just adds nothing.
        List<HiveFilter> hiveFilters = HiveFilterLoader.loadHiveFilters(applicationContext);
        filters.addAll(hiveFilters);

        filters.add(new CartoonFilter(FilterType.CARTOON, false));
        filters.add(new ComicFilterGroup(FilterType.COLORBRIGHT, true, applicationContext));
        filters.add(new BookFilter(FilterType.BOOK, false));
        filters.add(new WaveFilter(FilterType.WAVE, true, applicationContext));
        filters.add(new ElegantFilter(FilterType.ELEGANT, true, applicationContext));
        filters.add(new LucidFilter(FilterType.LUCID, true, applicationContext));
        filters.add(new FeltPenFilter(FilterType.FELTPEN, true, applicationContext));
        filters.add(new CMarkerFilter(FilterType.CMARKER, true, applicationContext));
        filters.add(new CircuitFilter(FilterType.CIRCUIT, true, applicationContext));

        // Fully qualified because a different ComicFilterGroup from app.filter2 is imported and
        // registered above.
        filters.add(new app.filter.comic.ComicFilterGroup(FilterType.OUTLINE, true, applicationContext));
        filters.add(new ToneCurveFilter(FilterType.PRINT, true, applicationContext));
    }

    public static FilterManager getInstance() {
        if (instance == null) {
            synchronized (FilterManager.class) {
                if (instance == null) {
                    instance = new FilterManager();
                }
            }
        }
        return instance;
    }

    /**
     * Example: with COLOR_SKETCH selected, asking about PIXEL_ART gives true and asking about
     * COLOR_SKETCH gives false; with nothing selected, or an object of an unknown kind, the answer
     * is false.
     */
    public boolean isOtherFilterSelected(FilterType filterType) {
        if (currentFilter == null) return false;

        if (currentFilter instanceof Filter) {
            return filterType != ((Filter) currentFilter).getType();
        } else if (currentFilter instanceof HiveFilter) {
            return filterType != ((HiveFilter) currentFilter).getType();
        } else if (currentFilter instanceof FilterItem) {
            return filterType != ((FilterItem) currentFilter).getType();
        }

        return false;
    }

    /**
     * Only Filter objects have resetConfig; HiveFilter and FilterItem selections keep their state,
     * and the selection itself stays in place.
     */
    public void resetCurrentFilter() {
        if (currentFilter != null && currentFilter instanceof Filter) {
            ((Filter) currentFilter).resetConfig();
        }
        setSketchFlip(false);
    }

    /**
     * Reselecting the current type still resets its configuration, and unlike resetCurrentFilter
     * this leaves the sketch flip untouched.
     */
    public void selectFilter(FilterType type) {
        // 1. Сброс старого фильтра
        if (currentFilter != null && currentFilter instanceof Filter) {
            ((Filter) currentFilter).resetConfig();
        }

        // 2. Прямое получение нового фильтра из HashMap
        currentFilter = filtersByType.get(type);
    }

    public Object getCurrentFilter() {
        return currentFilter;
    }

    public double getScaleFactor() {
        return scaleFactor;
    }

    /**
     * Forwarded to native code on every call, even when the value is unchanged.
     */
    public void setScaleFactor(double scaleFactor) {
        this.scaleFactor = scaleFactor;
        FiltersNative.setScaleFactor(scaleFactor);
    }

    public void setSketchFlip(boolean sketchFlip) {
        if (this.sketchFlip != sketchFlip) {
            this.sketchFlip = sketchFlip;

            FiltersNative.setSketchFlip(sketchFlip);
        }
    }

    /**
     * Replaces the singleton outside the lock and rebuilds every filter. Callers holding the old
     * instance keep it. FiltersNative keeps its scale and flip, so the new one takes them over from
     * the old one, and its setters still mirror the native state.
     */
    public static void resetInstance() {
        FilterManager old = instance;
        instance = new FilterManager();
        if (old != null) {
            // Assigned directly rather than through the setters, so no native call is made.
            instance.scaleFactor = old.scaleFactor;
            instance.sketchFlip = old.sketchFlip;
        }
    }

    /**
     * Drops the selection without calling resetConfig, unlike selectFilter and resetCurrentFilter.
     */
    public void clearCurrentFilter() {
        this.currentFilter = null;
    }
}
