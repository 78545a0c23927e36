package app.group;

import java.util.ArrayList;
import java.util.List;

import app.effect.Effect;
import app.filter.item.FilterItem;
import frame.Frame;
import gl.GlProgram;
import pipeline.RenderTarget;

/**
 * A filter made of a graph of passes: what the group receives goes to its initial filters, the
 * graph runs through the inner ones, and the terminal filter's output (the terminal has the group
 * among its targets) goes on to the group's own targets.
 */
public class FilterGroup extends FilterItem {
    private final List<GlProgram> initialFilters = new ArrayList<>();
    private final List<GlProgram> filters = new ArrayList<>();
    private GlProgram terminalFilter;

    public void setInitialFilter(GlProgram filter) {
        initialFilters.add(filter);
        filters.add(filter);
    }

    public void addFilter(GlProgram filter) {
        filters.add(filter);
    }

    public void setTerminalFilter(GlProgram filter) {
        terminalFilter = filter;
        filters.add(filter);
    }

    public void attachEffect(Effect effect) {
        addTarget(effect);
    }

    @Override
    public void prepare(int texture, Frame source, boolean newData) {
        if (source == terminalFilter) {
            setWidth(source.getWidth());
            setHeight(source.getHeight());
            for (RenderTarget target : getTargets()) {
                target.prepare(texture, this, newData);
            }
        } else {
            for (GlProgram filter : initialFilters) {
                filter.prepare(texture, source, newData);
            }
        }
    }

    @Override
    public void destroy() {
        for (GlProgram filter : filters) {
            filter.destroy();
        }
    }
}
