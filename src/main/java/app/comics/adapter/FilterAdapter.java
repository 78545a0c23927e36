/*
 * Feeds a RecyclerView with one row per image filter in a fixed order, starting with a "no filter"
 * row at position 0, and remembers which position is highlighted. A full bind draws a row's icon,
 * label, font and subscription badge and attaches a click handler that reports the row's filter
 * and current position to the FilterListener. Clicking does not move the highlight by itself;
 * setSelected must be called, and it re-binds only the old and new rows with an
 * "UPDATE_BACKGROUND" payload so that just their background changes. Holders read selectedPosition
 * only through the value passed to bind.
 */
package app.comics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import java.util.ArrayList;
import java.util.List;

import app.dialogs.FontManager;
import app.dialogs.PrefsManager;

import ru.quavilio.comiccreator.model.FilterType;
import ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    /**
     * Adapter position of the highlighted row. It starts at 0, the "no filter" row, and a value of
     * -1 leaves every row unhighlighted.
     */
    private int selectedPosition;
    /**
     * Index in this list is the adapter position, so list order is display order and the positions
     * given to setSelected and the listener.
     */
    private final List<FilterType> filters;
    private final FilterListener listener;

    public FilterAdapter(FilterListener listener) {
        this.selectedPosition = 0;
        this.filters = new ArrayList<>();
        // The leading null entry stands for "no filter"
        filters.add(null);
        // Adding, removing or reordering entries shifts every later position. A newly added value
        // also needs its own case in bind, or it is drawn by the default branch as a free "no
        // filter" row.
        filters.add(FilterType.CARTOON);
        filters.add(FilterType.GRAY_CARTOON);
        filters.add(FilterType.COLOR_SKETCH);
        filters.add(FilterType.COLORBRIGHT);
        filters.add(FilterType.BOOK);
        filters.add(FilterType.WAVE);
        filters.add(FilterType.COLOR_CARTOON);
        filters.add(FilterType.CIRCUIT);
        filters.add(FilterType.PIXEL_ART);
        filters.add(FilterType.OUTLINE);
        filters.add(FilterType.PENCIL_SKETCH);
        filters.add(FilterType.OIL_PAINT);
        filters.add(FilterType.AMAZON);
        filters.add(FilterType.LUCID);
        filters.add(FilterType.MARS);
        filters.add(FilterType.FELTPEN);
        filters.add(FilterType.RISE);
        filters.add(FilterType.CMARKER);
        filters.add(FilterType.STARLIT);
        filters.add(FilterType.PRINT);
        filters.add(FilterType.LIME);
        filters.add(FilterType.STRUCK);
        filters.add(FilterType.CLARENDON);
        filters.add(FilterType.HAAN);
        filters.add(FilterType.BLUE_MESS);
        filters.add(FilterType.OLD_MAN);
        filters.add(FilterType.METROPOLIS);
        filters.add(FilterType.ADELE);
        filters.add(FilterType.CRUZ);
        filters.add(FilterType.WHISPER);
        filters.add(FilterType.AUDREY);
        filters.add(FilterType.ELEGANT);
        this.listener = listener;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the item view to the parent itself; the
        // parent is passed only so the layout params are resolved.
        final View view = inflater.inflate(R.layout.recycler_filter_button, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        // This form passes null payloads, which bind treats as a full bind.
        holder.bind(filters.get(position), listener, selectedPosition, null);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position, List<Object> payloads) {
        // RecyclerView passes an empty list for an ordinary rebind, which also gives a full bind.
        // Only a non-empty list limits the work to the background.
        holder.bind(filters.get(position), listener, selectedPosition, payloads);
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    public int getSelected() {
        return selectedPosition;
    }

    /**
     * Both rows read the new selectedPosition when they are re-bound on the next layout pass, so
     * the old row clears and the new one is coloured. For example, going from 2 to 5 re-binds rows
     * 2 and 5: row 2 compares 2 with 5 and clears, row 5 matches and gets the foreground colour.
     * If the same position is passed again, both notifications hit that one row.
     */
    public void setSelected(int position) {
        // Uses the old value before it is overwritten. Without this call the previously
        // highlighted row would keep its colour.
        notifyItemChanged(selectedPosition, "UPDATE_BACKGROUND");
        selectedPosition = position;
        notifyItemChanged(position, "UPDATE_BACKGROUND");
    }

    /**
     * Called on a row click with the row's filter (null for the "no filter" row) and its binding
     * adapter position at click time.
     */
    public interface FilterListener {

        void onFilterSelected(FilterType filter, int adapterPosition);

    }

    /**
     * Holds the views of one row, looked up once when it is created. It keeps no filter or
     * position of its own between binds.
     */
    static class FilterViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final ImageView iconView;
        private final LinearLayout container;
        private final ImageView subIcon;

        public FilterViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_filter_name);
            container = itemView.findViewById(R.id.filter_layout);
            subIcon = itemView.findViewById(R.id.iv_sub_icon);
            iconView = itemView.findViewById(R.id.iv_filter_icon);
        }

        /**
         * Compares the highlighted position with this row's own position. A match sets the
         * foreground colour; -1 or any mismatch removes the background, so a recycled row never
         * keeps an earlier highlight.
         */
        private void updateBackground(int selected, int pos) {
            if (selected == -1) {
                container.setBackground(null);
            } else if (selected == pos) {
                container.setBackgroundColor(ContextCompat.getColor(container.getContext(), R.color.foreground));
            } else {
                container.setBackground(null);
            }
        }

        /**
         * With a non-empty payload list, only the background is updated, and the icon, text, badge
         * and click listener from the last full bind stay as they are. Otherwise every view is set
         * again, because a recycled holder still shows the previous row's content.
         */
        void bind(FilterType filter, FilterListener listener, int selected, List<Object> payloads) {
            if ((payloads != null) && (payloads.size() > 0)) {
                for (Object payload : payloads) {
                    // Payloads other than "UPDATE_BACKGROUND" are ignored. When several
                    // notifications are merged, the background is simply applied once per matching
                    // entry.
                    if (payload.equals("UPDATE_BACKGROUND")) {
                        updateBackground(selected, getBindingAdapterPosition());
                    }
                }
            } else {
                // Position comes from getBindingAdapterPosition, not the position argument, so the
                // highlight check and the click handler use the same source.
                updateBackground(selected, getBindingAdapterPosition());
                nameView.setTypeface(FontManager.getInstance().getRobotoRegularTypeface());
                // Every filter counts as premium unless its branch below sets this to false. A
                // newly added case that leaves it untouched gets the badge.
                boolean isPremium = true;

                // Handled before the switch because switching on a null enum throws a
                // NullPointerException.
                if (filter == null) {
                    iconView.setImageResource(R.drawable.icon_filter_empty);
                    nameView.setText(R.string.without_filter);
                    isPremium = false;
                } else {
                    switch (filter) {
                        case COLOR_CARTOON:
                            iconView.setImageResource(R.drawable.icon_filter_colorcartoon);
                            nameView.setText(R.string.filter_colorcartoon);
                            isPremium = false;
                            break;
                        case GRAY_CARTOON:
                            iconView.setImageResource(R.drawable.icon_filter_graycartoon);
                            nameView.setText(R.string.filter_graycartoon);
                            break;
                        case COLOR_SKETCH:
                            iconView.setImageResource(R.drawable.icon_filter_colorsketch);
                            nameView.setText(R.string.filter_colorsketch);
                            isPremium = false;
                            break;
                        case PENCIL_SKETCH:
                            iconView.setImageResource(R.drawable.icon_filter_pencilsketch);
                            nameView.setText(R.string.filter_pencilsketch);
                            isPremium = false;
                            break;
                        case PIXEL_ART:
                            iconView.setImageResource(R.drawable.icon_filter_pixelart);
                            nameView.setText(R.string.filter_pixelart);
                            isPremium = false;
                            break;
                        case OIL_PAINT:
                            iconView.setImageResource(R.drawable.icon_filter_oilpaint);
                            nameView.setText(R.string.filter_oilpaint);
                            break;
                        case OLD_MAN:
                            iconView.setImageResource(R.drawable.icon_filter_oldman);
                            nameView.setText(R.string.filter_oldman);
                            isPremium = false;
                            break;
                        case MARS:
                            iconView.setImageResource(R.drawable.icon_filter_mars);
                            nameView.setText(R.string.filter_mars);
                            isPremium = false;
                            break;
                        case AMAZON:
                            iconView.setImageResource(R.drawable.icon_filter_amazon);
                            nameView.setText(R.string.filter_amazon);
                            isPremium = false;
                            break;
                        case RISE:
                            iconView.setImageResource(R.drawable.icon_filter_rise);
                            nameView.setText(R.string.filter_rise);
                            isPremium = false;
                            break;
                        case STARLIT:
                            iconView.setImageResource(R.drawable.icon_filter_starlit);
                            nameView.setText(R.string.filter_starlit);
                            isPremium = false;
                            break;
                        case WHISPER:
                            iconView.setImageResource(R.drawable.icon_filter_whisper);
                            nameView.setText(R.string.filter_whisper);
                            isPremium = false;
                            break;
                        case LIME:
                            iconView.setImageResource(R.drawable.icon_filter_lime);
                            nameView.setText(R.string.filter_lime);
                            isPremium = false;
                            break;
                        case STRUCK:
                            iconView.setImageResource(R.drawable.icon_filter_struck);
                            nameView.setText(R.string.filter_struck);
                            break;
                        case CLARENDON:
                            iconView.setImageResource(R.drawable.icon_filter_claredon);
                            nameView.setText(R.string.filter_claredon);
                            isPremium = false;
                            break;
                        case HAAN:
                            iconView.setImageResource(R.drawable.icon_filter_haan);
                            nameView.setText(R.string.filter_haan);
                            isPremium = false;
                            break;
                        case BLUE_MESS:
                            iconView.setImageResource(R.drawable.icon_filter_bluemess);
                            nameView.setText(R.string.filter_bluemess);
                            break;
                        case ADELE:
                            iconView.setImageResource(R.drawable.icon_filter_adele);
                            nameView.setText(R.string.filter_adele);
                            break;
                        case CRUZ:
                            iconView.setImageResource(R.drawable.icon_filter_cruz);
                            nameView.setText(R.string.filter_cruz);
                            isPremium = false;
                            break;
                        case METROPOLIS:
                            iconView.setImageResource(R.drawable.icon_filter_metropolis);
                            nameView.setText(R.string.filter_metropolis);
                            isPremium = false;
                            break;
                        case AUDREY:
                            iconView.setImageResource(R.drawable.icon_filter_audrey);
                            nameView.setText(R.string.filter_audrey);
                            break;
                        case CARTOON:
                            iconView.setImageResource(R.drawable.icon_filter_cartoon);
                            nameView.setText(R.string.filter_cartoon);
                            isPremium = false;
                            break;
                        case COLORBRIGHT:
                            iconView.setImageResource(R.drawable.icon_filter_colorbright);
                            nameView.setText(R.string.filter_colorbright);
                            break;
                        case BOOK:
                            iconView.setImageResource(R.drawable.icon_filter_book);
                            nameView.setText(R.string.filter_book);
                            isPremium = false;
                            break;
                        case WAVE:
                            iconView.setImageResource(R.drawable.icon_filter_wave);
                            nameView.setText(R.string.filter_wave);
                            break;
                        case ELEGANT:
                            iconView.setImageResource(R.drawable.icon_filter_elegant);
                            nameView.setText(R.string.filter_elegant);
                            break;
                        case LUCID:
                            iconView.setImageResource(R.drawable.icon_filter_lucid);
                            nameView.setText(R.string.filter_lucid);
                            break;
                        case FELTPEN:
                            iconView.setImageResource(R.drawable.icon_filter_feltpen);
                            nameView.setText(R.string.filter_feltpen);
                            break;
                        case CMARKER:
                            iconView.setImageResource(R.drawable.icon_filter_cmarker);
                            nameView.setText(R.string.filter_cmarker);
                            break;
                        case CIRCUIT:
                            iconView.setImageResource(R.drawable.icon_filter_circuit);
                            nameView.setText(R.string.filter_circuit);
                            break;
                        case OUTLINE:
                            iconView.setImageResource(R.drawable.icon_filter_outline);
                            nameView.setText(R.string.filter_outline);
                            break;
                        case PRINT:
                            iconView.setImageResource(R.drawable.icon_filter_print);
                            nameView.setText(R.string.filter_print);
                            break;
                        // Reached only by a FilterType value that has no case above. Every value
                        // added in the constructor has its own case, so the default branch is only
                        // for values outside that list.
                        default:
                            iconView.setImageResource(R.drawable.icon_filter_empty);
                            nameView.setText(R.string.without_filter);
                            isPremium = false;
                    }
                }

                // Premium filters show a subscription badge unless a subscription is active
                if (isPremium && !PrefsManager.getInstance().getBoolean("PREF_SUBSCRIPTION_ACTIVE", false)) {
                    subIcon.setVisibility(View.VISIBLE);
                    // Inflates the vector badge through VectorDrawableCompat with the current
                    // theme, so theme attributes in the drawable resolve on older platform
                    // versions.
                    subIcon.setImageDrawable(VectorDrawableCompat.create(subIcon.getResources(), R.drawable.ic_sub_content, subIcon.getContext().getTheme()));
                } else {
                    // GONE rather than INVISIBLE, so a free row or an active subscription takes no
                    // space for the badge.
                    subIcon.setVisibility(View.GONE);
                }

                // The filter is captured when the row is bound, while the position is read at
                // click time inside onItemClick. The listener is replaced on every full bind, so a
                // recycled row reports its new filter.
                container.setOnClickListener(v -> onItemClick(listener, filter, v));
            }
        }

        private void onItemClick(FilterAdapter.FilterListener listener, FilterType filter, View v) {
            // getBindingAdapterPosition can differ from the position used at bind time if items
            // moved since then.
            listener.onFilterSelected(filter, getBindingAdapterPosition());
        }

    }

}
