/*
 * Checks the filter selection singleton against the filter list adapter. Each row of the list is
 * clicked, and the type it reports is selected. The object the manager then holds must be of the
 * kind that the two type sets predict, carry that type, and have a subscription flag that matches
 * the row's badge. A second test walks through select, reset and clear in the order the editor
 * uses them.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static ru.quavilio.comiccreator.model.FilterType.*;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import app.comics.adapter.FilterAdapter;
import app.filter.item.FilterItem;
import ru.quavilio.comiccreator.model.Filter;
import ru.quavilio.comiccreator.model.FilterType;
import ru.quavilio.comiccreator.model.HiveFilter;
import ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R;

@RunWith(RobolectricTestRunner.class)
public class FilterManagerTest {
    /**
     * Types expected to produce a Filter. A type in neither set is expected to produce a
     * HiveFilter.
     */
    private static final Set<FilterType> OPENCV = EnumSet.of(COLOR_CARTOON, GRAY_CARTOON, COLOR_SKETCH, PENCIL_SKETCH, PIXEL_ART, OIL_PAINT);
    /**
     * Types expected to produce a FilterItem.
     */
    private static final Set<FilterType> GPU = EnumSet.of(CARTOON, COLORBRIGHT, BOOK, WAVE, ELEGANT, LUCID, FELTPEN, CMARKER, CIRCUIT, OUTLINE, PRINT);

    private FilterManager manager;

    @Before
    public void setUp() {
        // Resetting before getInstance gives each test a fresh manager. Without it, a selection
        // left by one test would remain in the next, and the null checks at the start of the
        // second test would depend on run order.
        FilterManager.resetInstance();
        manager = FilterManager.getInstance();
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void registersEveryListedTypeWithTheKindAndBadgeTheListShows() {
        List<FilterType> shown = new ArrayList<>();
        // The raw adapter type lets the generic createViewHolder and bindViewHolder be called
        // without naming the holder class. The listener appends each clicked type, so shown.get(i)
        // matches row i only if every click fires it exactly once.
        RecyclerView.Adapter adapter = new FilterAdapter((type, position) -> shown.add(type));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // View type 0 is passed for every row, which relies on the adapter using a single row
            // layout.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, 0);
            adapter.bindViewHolder(holder, i);
            // Clicking records the type the bound row actually carries, not what the test thinks
            // the adapter holds.
            holder.itemView.performClick();
            FilterType type = shown.get(i);
            // The null row still stays in shown, so the indices remain aligned with the rows.
            if (type == null) continue; // the "no filter" entry
            boolean badge = holder.itemView.findViewById(R.id.iv_sub_icon).getVisibility() == View.VISIBLE;

            manager.selectFilter(type);
            Object filter = manager.getCurrentFilter();
            // For example, WAVE is in GPU and gives FilterItem, COLOR_CARTOON is in OPENCV and
            // gives Filter, and any type in neither set gives HiveFilter.
            Class<?> kind = GPU.contains(type) ? FilterItem.class : OPENCV.contains(type) ? Filter.class : HiveFilter.class;
            assertTrue(type + " is a " + kind.getSimpleName(), kind.isInstance(filter));
            if (filter instanceof Filter) {
                assertEquals(type, ((Filter) filter).getType());
                assertEquals(type.name(), badge, ((Filter) filter).isSubscription());
            } else if (filter instanceof HiveFilter) {
                assertEquals(type, ((HiveFilter) filter).getType());
                assertEquals(type.name(), badge, ((HiveFilter) filter).isSubscription());
            } else {
                assertEquals(type, ((FilterItem) filter).getType());
                assertEquals(type.name(), badge, ((FilterItem) filter).isSubscription());
            }
        }
        // Removes only the first null, which is the single "no filter" row. EnumSet.copyOf would
        // throw on a null element.
        shown.remove(null);
        assertEquals(EnumSet.allOf(FilterType.class), EnumSet.copyOf(shown));
        // Pins the non-null rows at 32, so a type listed twice changes the count even where the
        // set comparison above still passes.
        assertEquals(32, shown.size());
    }

    @Test
    public void selectingResettingAndClearingAsTheEditorExpects() {
        // A fresh manager has nothing selected, and with no selection isOtherFilterSelected is
        // false for any type.
        assertNull(manager.getCurrentFilter());
        assertFalse(manager.isOtherFilterSelected(CARTOON));

        manager.selectFilter(COLOR_CARTOON);
        Filter cartoon = (Filter) manager.getCurrentFilter();
        assertFalse(manager.isOtherFilterSelected(COLOR_CARTOON));
        assertTrue(manager.isOtherFilterSelected(OUTLINE));
        // The config is kept by reference, so the checks below require reset to change this same
        // object in place rather than replace it.
        Filter.FilterConfig thickness = cartoon.getFilterConfigs().get(0);
        int initial = thickness.value;

        // resetCurrentFilter: the settings go back, the selection stays
        thickness.value = initial + 7;
        manager.resetCurrentFilter();
        assertEquals(initial, thickness.value);
        // Reset keeps the same filter instance as the current selection.
        assertSame(cartoon, manager.getCurrentFilter());

        // another selection resets the filter left
        thickness.value = initial + 7;
        manager.selectFilter(OUTLINE);
        // The old COLOR_CARTOON config is back to its initial value even though OUTLINE is now
        // current.
        assertEquals(initial, thickness.value);
        assertEquals(OUTLINE, ((FilterItem) manager.getCurrentFilter()).getType());
        assertFalse(manager.isOtherFilterSelected(OUTLINE));

        // clearCurrentFilter: no filter is left selected
        manager.clearCurrentFilter();
        assertNull(manager.getCurrentFilter());
        assertFalse(manager.isOtherFilterSelected(CARTOON));
    }
}
