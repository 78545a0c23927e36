/*
 * Builds one list of sticker images read from app assets, grouped under category headers, and
 * reports which sticker the user picks. The constructor loads each asset folder in a fixed order
 * and adds a header item before every folder except the first. So items mixes two kinds: headers
 * carry the category title in their filename field and use view type 1, while stickers carry an
 * asset path and use type 0. Sticker holders decode the asset on bind, optionally in grayscale,
 * and check premium status both when drawn and when tapped.
 */
package app.comics.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.dialogs.FontManager;
import app.dialogs.PrefsManager;
import app.frames.FrameConstants;
import app.util2.BitmapUtils;

import ru.quavilio.comiccreator.model.StickerListItem;
import ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R;

public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<StickerListItem> items = new ArrayList<>();
    /**
     * When true, every sticker is shown in grayscale, and the same flag is passed to the listener
     * on selection.
     */
    private final boolean filter;
    private final AssetManager assets;
    private final StickerListener listener;

    public StickerAdapter(Context context, boolean filter, StickerListener listener) {
        this.listener = listener;
        this.filter = filter;
        this.assets = context.getAssets();
        // The "empty" folder is loaded first, with no header before it.
        loadCategory("empty");
        items.add(new StickerListItem(context.getString(R.string.category_glitch), true));
        loadCategory("glitch");
        items.add(new StickerListItem(context.getString(R.string.category_tumbler), true));
        loadCategory("tumbler");
        items.add(new StickerListItem(context.getString(R.string.category_memes), true));
        loadCategory("memes");
        items.add(new StickerListItem(context.getString(R.string.comic), true));
        loadCategory("comics");
        items.add(new StickerListItem(context.getString(R.string.category_films), true));
        loadCategory("films");
    }

    private void loadCategory(String code) {
        List<StickerListItem> temp = new ArrayList<>();
        try {
            // Lists the assets under stickers/<code>. A folder that is absent or fails to list
            // adds no stickers, and the IOException is only printed.
            String[] files = assets.list("stickers/" + code);
            if (files != null) {
                for (String file : files) {
                    // Stores the full asset path, for example "stickers/memes/meme_12.png", which
                    // bind later opens and isPremium parses.
                    temp.add(new StickerListItem("stickers/" + code + "/" + file, false));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Order by the number between the first "_" and ".png"
        Collections.sort(temp, (item1, item2) -> {
            int index1 = Integer.parseInt(
                    item1.getFilename().substring(
                            item1.getFilename().indexOf("_") + 1,
                            item1.getFilename().indexOf(".png")
                    )
            );
            int index2 = Integer.parseInt(
                    item2.getFilename().substring(
                            item2.getFilename().indexOf("_") + 1,
                            item2.getFilename().indexOf(".png")
                    )
            );
            return Integer.compare(index1, index2);
        });
        // Appended after the header that the constructor added just before this call, so each
        // category's stickers follow their title.
        this.items.addAll(temp);
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with onCreateViewHolder, where 0 builds a StickerItemHolder and anything else
        // builds a CategoryItemHolder.
        return items.get(position).isCategory() ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StickerListItem item = items.get(position);

        // Holder type follows view type, so the cast in the else branch only ever sees a
        // CategoryItemHolder.
        if (holder instanceof StickerItemHolder) {
            ((StickerItemHolder) holder).bind(assets, item, filter, listener);
        } else {
            ((CategoryItemHolder) holder).bind(item);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_sticker, parent, false);

            return new StickerItemHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_sticker_category, parent, false);

            return new CategoryItemHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class StickerItemHolder extends RecyclerView.ViewHolder {

        private final ImageView stickerImage;
        private final FrameLayout stickerItem;
        private final ImageView subIcon;

        public StickerItemHolder(@NonNull View itemView) {
            super(itemView);
            this.stickerImage = itemView.findViewById(R.id.iv_sticker);
            this.stickerItem = itemView.findViewById(R.id.sticker_item);
            this.subIcon = itemView.findViewById(R.id.iv_sub_icon);
        }

        /**
         * Strips the folder and ".png" from the path and compares the rest with
         * FrameConstants.PREMIUM_FRAMES; for example, "stickers/films/film_3.png" checks "film_3".
         */
        private boolean isPremium(String filename) {
            String code = filename.substring(filename.lastIndexOf("/") + 1);
            String frameCode = code.substring(0, code.indexOf(".png"));
            String[] premiumFrames = FrameConstants.PREMIUM_FRAMES;
            for (String premiumFrame : premiumFrames) {
                if (frameCode.equals(premiumFrame)) {
                    return true;
                }
            }
            return false;
        }

        void bind(
                AssetManager assets,
                StickerListItem item,
                boolean filter,
                StickerListener listener) {
            InputStream stream = null;
            try {
                stream = assets.open(item.getFilename());
                // Decoding runs inside bind, on the thread that binds views. A null result leaves
                // the image view unchanged.
                Bitmap temp = BitmapFactory.decodeStream(stream);
                if (temp != null) {
                    if (filter) {
                        Bitmap grey = BitmapUtils.toGrayscale(temp);
                        if (grey != null) {
                            stickerImage.setImageBitmap(grey);
                        }
                    } else {
                        stickerImage.setImageBitmap(temp);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closed in finally, so the asset stream is released whether decoding succeeds or
                // throws.
                if (stream != null)
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }

            boolean isPremium = isPremium(item.getFilename());
            if (isPremium) {
                // The lock icon shows only for premium stickers while no subscription is active.
                // Every other case hides it explicitly, because recycled holders may still show it
                // from an earlier bind.
                boolean isSubscription = PrefsManager.getInstance().getBoolean("PREF_SUBSCRIPTION_ACTIVE", false);
                if (!isSubscription) {
                    subIcon.setVisibility(View.VISIBLE);
                    subIcon.setImageDrawable(VectorDrawableCompat.create(subIcon.getResources(), R.drawable.ic_sub_content, subIcon.getContext().getTheme()));
                } else {
                    subIcon.setVisibility(View.GONE);
                }
            } else {
                subIcon.setVisibility(View.GONE);
            }

            stickerItem.setOnClickListener(view -> {
                if (isPremium) {
                    // Read again on click rather than reused from bind, so a subscription that
                    // starts after the item was drawn unlocks it right away.
                    boolean isSubscription = PrefsManager.getInstance().getBoolean("PREF_SUBSCRIPTION_ACTIVE", false);
                    if (isSubscription) {
                        listener.onStickerSelected(item.getFilename(), filter);
                    } else {
                        listener.onLockedClick();
                    }
                } else {
                    listener.onStickerSelected(item.getFilename(), filter);
                }
            });
        }
    }

    static class CategoryItemHolder extends RecyclerView.ViewHolder {

        private final TextView categoryText;

        public CategoryItemHolder(@NonNull View itemView) {
            super(itemView);
            this.categoryText = itemView.findViewById(R.id.tv_sticker_category);
        }

        /**
         * Category items keep their display title in the filename field, so that value is shown as
         * text here.
         */
        void bind(StickerListItem item) {
            categoryText.setTypeface(FontManager.getInstance().getRobotoBlackTypeface());
            categoryText.setText(item.getFilename());
        }


    }

    /**
     * onStickerSelected gets the asset path and the grayscale flag; onLockedClick fires when a
     * premium sticker is tapped without an active subscription.
     */
    public interface StickerListener {
        void onStickerSelected(String filename, boolean filter);
        void onLockedClick();
    }
}
