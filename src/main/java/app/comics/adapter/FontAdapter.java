/*
 * Supplies a RecyclerView list of 22 font choices, each row showing sample text in its typeface
 * and a badge when the font is subscription-only and no subscription is active. The constructor
 * builds one TextFontItem per index from 0 to 21. onCreateViewHolder inflates the row layout, and
 * onBindViewHolder hands each item and the shared listener to its holder. The holder gets the
 * typeface from FontManager by index and reads the subscription flag from PrefsManager. On tap it
 * either reports the typeface or calls onSubscriptionRequired.
 */
package app.comics.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import java.util.ArrayList;
import java.util.List;

import app.dialogs.FontManager;
import app.dialogs.PrefsManager;

import ru.quavilio.comiccreator.model.TextFontItem;
import ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {

    /**
     * Callback for row taps: it gets the resolved typeface, or a notice that the tapped font is
     * locked.
     */
    public interface FontListener {
        void onFontSelected(Typeface typeface);

        void onSubscriptionRequired();
    }

    private final List<TextFontItem> fonts = new ArrayList<>();
    /**
     * Shared by every row; bind captures it in each click lambda, so a null listener fails only
     * when a row is tapped.
     */
    private final FontListener listener;

    public FontAdapter(FontListener listener) {
        // The count must match the cases in bind. Indices 1 to 21 have their own typeface and
        // index 0 takes the default, so raising this without adding cases makes the new rows show
        // the default font.
        int countFonts = 22;
        for (int i = 0; i < countFonts; i++) {
            fonts.add(new TextFontItem(i));
        }
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {
        // Every bind resets the badge, typeface and click listener, so a recycled holder keeps
        // nothing from the item it showed before.
        holder.bind(fonts.get(position), listener);
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params from the XML apply.
        View view = inflater.inflate(R.layout.recycler_text_font, parent, false);
        return new FontViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The list is filled once in the constructor and never changed afterwards, so this stays
        // 22.
        return fonts.size();
    }

    static class FontViewHolder extends RecyclerView.ViewHolder {

        private final TextView textView;
        private final ImageView subIcon;
        private final RelativeLayout cardLayout;

        public FontViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder and reused on every rebind.
            textView = itemView.findViewById(R.id.tv_text);
            cardLayout = itemView.findViewById(R.id.card_layout);
            subIcon = itemView.findViewById(R.id.iv_sub_icon);
        }

        void bind(TextFontItem item, FontListener listener) {

            // Each item position maps to one typeface; position 0 and unknown positions use the default one
            Typeface font;
            switch (item.getPosition()) {
                case 1:
                    font = FontManager.getInstance().getFirstFont();
                    break;
                case 2:
                    font = FontManager.getInstance().getSecondFont();
                    break;
                case 3:
                    font = FontManager.getInstance().getThirdFont();
                    break;
                case 4:
                    font = FontManager.getInstance().getFourthFont();
                    break;
                case 5:
                    font = FontManager.getInstance().getFifthFont();
                    break;
                case 6:
                    font = FontManager.getInstance().getSixthFont();
                    break;
                case 7:
                    font = FontManager.getInstance().getSeventhFont();
                    break;
                case 8:
                    font = FontManager.getInstance().getEighthFont();
                    break;
                case 9:
                    font = FontManager.getInstance().getNinthFont();
                    break;
                case 10:
                    font = FontManager.getInstance().getTenthFont();
                    break;
                case 11:
                    font = FontManager.getInstance().getEleventhFont();
                    break;
                case 12:
                    font = FontManager.getInstance().getTwelfthFont();
                    break;
                case 13:
                    font = FontManager.getInstance().getThirteenthFont();
                    break;
                case 14:
                    font = FontManager.getInstance().getFourteenthFont();
                    break;
                case 15:
                    font = FontManager.getInstance().getFifteenthFont();
                    break;
                case 16:
                    font = FontManager.getInstance().getSixteenthFont();
                    break;
                case 17:
                    font = FontManager.getInstance().getSeventeenthFont();
                    break;
                case 18:
                    font = FontManager.getInstance().getEighteenthFont();
                    break;
                case 19:
                    font = FontManager.getInstance().getNineteenthFont();
                    break;
                case 20:
                    font = FontManager.getInstance().getTwentiethFont();
                    break;
                case 21:
                    font = FontManager.getInstance().getTwentyFirstFont();
                    break;
                default:
                    font = FontManager.getInstance().getDefaultFont();
                    break;
            }

            // Subscription-only fonts show a badge until a subscription is active
            if (item.isSub() && !PrefsManager.getInstance().getBoolean("PREF_SUBSCRIPTION_ACTIVE", false)) {
                subIcon.setVisibility(View.VISIBLE);
                subIcon.setImageDrawable(VectorDrawableCompat.create(
                        subIcon.getResources(), R.drawable.ic_sub_content, subIcon.getContext().getTheme()));
            } else {
                // This is needed even for free fonts, because a recycled holder may still show the
                // badge from a locked item it displayed earlier.
                subIcon.setVisibility(View.GONE);
            }
            textView.setTypeface(font);


            // The subscription is checked again at tap time instead of reusing the bind-time
            // result. For example, a locked row is bound while the flag is false and shows the
            // badge; the flag then turns true, and a tap calls onFontSelected although the badge
            // is still visible.
            cardLayout.setOnClickListener(view -> {
                if (item.isSub()) {
                    if (PrefsManager.getInstance().getBoolean("PREF_SUBSCRIPTION_ACTIVE", false)) {
                        // The font captured here is the one picked when the row was bound.
                        listener.onFontSelected(font);
                    } else {
                        listener.onSubscriptionRequired();
                    }
                } else {
                    listener.onFontSelected(font);
                }
            });
        }
    }
}
