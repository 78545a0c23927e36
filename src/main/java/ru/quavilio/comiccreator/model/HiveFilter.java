package ru.quavilio.comiccreator.model;

import android.graphics.Bitmap;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import interfaces.SubFilter;

/**
 * A photo filter made of sub-filters applied in order. The editor adds and removes its slider
 * sub-filters by tag while a render thread may be processing, hence the copy-on-write list.
 */
public class HiveFilter {

    private final FilterType type;
    private final boolean subscription;
    private final List<SubFilter> subFilters;

    public HiveFilter(FilterType type, boolean subscription, SubFilter... subFilters) {
        this.type = type;
        this.subscription = subscription;
        this.subFilters = new CopyOnWriteArrayList<>(Arrays.asList(subFilters));
    }

    public FilterType getType() {
        return type;
    }

    public boolean isSubscription() {
        return subscription;
    }

    public void addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
    }

    /** The first sub-filter with this tag, or null. */
    public SubFilter getSubFilterByTag(String tag) {
        for (SubFilter subFilter : subFilters) {
            if (tag.equals(subFilter.getTag())) {
                return subFilter;
            }
        }
        return null;
    }

    public void removeSubFilterWithTag(String tag) {
        subFilters.removeIf(subFilter -> tag.equals(subFilter.getTag()));
    }

    /** Applies every sub-filter to the mutable bitmap, in place, and returns it. */
    public Bitmap processFilter(Bitmap bitmap) {
        for (SubFilter subFilter : subFilters) {
            subFilter.process(bitmap);
        }
        return bitmap;
    }
}
