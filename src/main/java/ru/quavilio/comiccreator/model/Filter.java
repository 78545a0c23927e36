package ru.quavilio.comiccreator.model;

import org.opencv.core.Mat;

import java.util.Arrays;
import java.util.List;

/**
 * A native (OpenCV) filter with two settings of 0..100 that the editor shows as sliders.
 */
public abstract class Filter {

    private final FilterType type;
    private final boolean subscription;
    private final List<FilterConfig> configs;

    protected Filter(FilterType type, boolean subscription, FilterConfig first, FilterConfig second) {
        this.type = type;
        this.subscription = subscription;
        this.configs = Arrays.asList(first, second);
    }

    public FilterType getType() {
        return type;
    }

    public boolean isSubscription() {
        return subscription;
    }

    public List<FilterConfig> getFilterConfigs() {
        return configs;
    }

    /** Puts both settings back to their defaults. */
    public void resetConfig() {
        for (FilterConfig config : configs) {
            config.value = config.defaultValue;
        }
    }

    protected int value(int index) {
        return configs.get(index).value;
    }

    /** Writes the filtered src (RGBA) into dst (RGBA, the same size). */
    public abstract void process(Mat src, Mat dst);

    public static class FilterConfig {
        public String name;
        public int value;
        private final int defaultValue;

        public FilterConfig(String name, int value) {
            this.name = name;
            this.value = value;
            this.defaultValue = value;
        }
    }
}
