/*
 * Shows each comic page in a RecyclerView as one of sixteen panel layouts chosen by the page's
 * name, fills the panels with the images the page maps to view tags, and renders the finished
 * frame to PNG bytes. A full bind clears the row, inflates the layout, posts the click wiring,
 * loads images and then posts a capture whose bytes go to PageListener.onBitmapReady. A tap on a
 * panel sends a ListComicsImage holding the row position, panel tag and panel size to
 * onImageClicked. That same object can be passed back to updatePageImage, which stores the new URI
 * and triggers a partial rebind that only reloads images and captures again.
 */
package app.comics.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.util2.BitmapUtils;
import app.util2.ScreenUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import ru.quavilio.comiccreator.model.ComicsPage;
import ru.quavilio.comiccreator.model.ListComicsImage;
import ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R;

/**
 * Adapter over an in-memory page list whose index is the adapter position; every mutation in this
 * class sends the matching notify call so RecyclerView stays in step with the list.
 */
public class ComicPageAdapter extends RecyclerView.Adapter<ComicPageAdapter.PageViewHolder> {

    /**
     * List index equals adapter position, which updatePageImage and setPageBitmap rely on when
     * they index into it.
     */
    private final List<ComicsPage> pages = new ArrayList<>();
    /**
     * Shared by every holder through bindPage; it is handed to click listeners and captures rather
     * than stored in the holder.
     */
    private final PageListener listener;

    /**
     * Callbacks out of the adapter: one for a tapped panel, one for the rendered bytes of a bound
     * row.
     */
    public interface PageListener {
        void onImageClicked(ListComicsImage imageData);

        /**
         * Receives the holder's binding position at capture time together with a PNG of the whole
         * frame.
         */
        void onBitmapReady(int position, byte[] bytes);
    }

    public ComicPageAdapter(PageListener listener) {
        this.listener = listener;
    }

    @Override
    public ComicPageAdapter.PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the item view itself; passing parent
        // still gives the inflated root its layout params.
        View view = inflater.inflate(R.layout.recycler_comic_page_item, parent, false);
        return new ComicPageAdapter.PageViewHolder(view);
    }

    /**
     * The key normally comes from an ImageClickListener, so its position and tag match a bound row
     * and panel; a position outside the list makes ArrayList.get throw. The "ITEM_UPDATE" payload
     * makes bindPage reload images into the existing frame instead of rebuilding it, so click
     * listeners and layout stay in place.
     */
    public void updatePageImage(ListComicsImage key, Uri imageUri) {
        int adapterPos = key.getAdapterPos();
        pages.get(adapterPos).updateUri(key.getTag(), imageUri);
        notifyItemChanged(adapterPos, "ITEM_UPDATE");
    }

    @Override
    public void onBindViewHolder(PageViewHolder holder, int position, List<Object> payloads) {
        holder.bindPage(pages.get(position), listener, payloads);
    }

    @Override
    public void onBindViewHolder(PageViewHolder holder, int position) {
        holder.bindPage(pages.get(position), listener, null);
    }

    public void addPage(ComicsPage page) {
        pages.add(page);
        // After the add the new page sits at size - 1; for example, the third page gives size 3
        // and an insertion at index 2.
        notifyItemInserted(pages.size() - 1);
    }

    public void clearPages() {
        pages.clear();
        // Every row disappears at once, so a whole-set change is sent instead of per-item
        // removals.
        notifyDataSetChanged();
    }

    public List<ComicsPage> getPages() {
        // Returns the live list, not a copy; changes made through it reach the adapter without any
        // notify call.
        return pages;
    }

    public void setPageBitmap(int pageNumber, byte[] bytesArray) {
        // Stores the bytes on the page only; no notify is sent, so nothing on screen is redrawn.
        pages.get(pageNumber).setResultBitmap(bytesArray);
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    /**
     * Holds one row's container and rebuilds or refreshes its panel frame on each bind.
     */
    static class PageViewHolder extends RecyclerView.ViewHolder {

        /**
         * Per-panel tap handler whose position, tag and size are fixed when it is created, so it
         * must be replaced whenever the row is rebound to another page.
         */
        static class ImageClickListener implements View.OnClickListener {

            private final PageListener listener;
            private final String tag;
            private final int position;
            private final int height;
            private final int width;

            /**
             * Argument order is position, tag, width, height, but the ListComicsImage built in
             * onClick takes tag first.
             */
            ImageClickListener(int position, String tag, int width, int height, PageListener listener) {
                this.listener = listener;
                this.tag = tag;
                this.position = position;
                this.height = height;
                this.width = width;
            }

            @Override
            public void onClick(View v) {
                // A null listener turns taps into no-ops instead of throwing.
                if (listener != null) {
                    listener.onImageClicked(new ListComicsImage(tag, position, width, height));
                }
            }

        }

        private final LinearLayout container;
        /**
         * Null until the first full bind; loadImages returns early while it is null. Inflating
         * with attachToRoot true returns the root, so after a bind this is the container itself,
         * and the cast holds because the container is a LinearLayout.
         */
        private LinearLayout frameView = null;

        public PageViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
        }

        void bindPage(ComicsPage page, PageListener listener, List<Object> payloads) {
            // Payload path: only images are reloaded, with no inflation and no new click
            // listeners. Each "ITEM_UPDATE" payload that RecyclerView merges into one bind
            // triggers its own loadImages run.
            if (payloads != null && payloads.size() > 0) {
                for (Object payload : payloads) {
                    if ("ITEM_UPDATE".equals(payload)) {
                        loadImages(page, listener);
                    }
                }
            } else {
                Context context = container.getContext();
                // Holders are reused across rows, so the previous page's frame is cleared first;
                // otherwise a new layout would stack under the old one.
                container.removeAllViews();

                String pageType = page.getName();
                // Page names matching none of these cases leave the container empty; loadImages
                // still runs against whatever frameView already holds, and on a holder's first
                // bind it returns at once.
                switch (pageType) {
                    case "h_1_1":
                        frameView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.frame_h_1_1, container, true);
                        // Wiring is posted rather than run now because panel sizes are zero until
                        // layout runs; by the time the posted runnable executes, getWidth and
                        // getHeight normally hold the measured values.
                        frameView.post(() -> bindLayoutH11(listener));
                        break;
                    case "h_1_2":
                        frameView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.frame_h_1_2, container, true);
                        frameView.post(() -> bindLayoutH12(listener));
                        break;
                    case "h_1_3":
                        frameView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.frame_h_1_3, container, true);
                        frameView.post(() -> bindLayoutH13(listener));
                        break;
                    case "h_2_1":
                        frameView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.frame_h_2_1, container, true);
                        frameView.post(() -> bindLayoutH21(listener));
                        break;
                    case "h_2_3":
                        frameView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.frame_h_2_3, container, true);
                        frameView.post(() -> bindLayoutH23(listener));
                        break;
                    case "h_3_1":
                        frameView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.frame_h_3_1, container, true);
                        frameView.post(() -> bindLayoutH31(listener));
                        break;
                    case "h_3_2":
                        frameView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.frame_h_3_2, container, true);
                        frameView.post(() -> bindLayoutH32(listener));
                        break;
                    case "h_3_3":
                        frameView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.frame_h_3_3, container, true);
                        frameView.post(() -> bindLayoutH33(listener));
                        break;
                    case "v_1_1":
                        frameView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.frame_v_1_1, container, true);
                        frameView.post(() -> bindLayoutV11(listener));
                        break;
                    case "v_1_2":
                        frameView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.frame_v_1_2, container, true);
                        frameView.post(() -> bindLayoutV12(listener));
                        break;
                    case "v_2_1":
                        frameView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.frame_v_2_1, container, true);
                        frameView.post(() -> bindLayoutV21(listener));
                        break;
                    case "v_2_2":
                        frameView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.frame_v_2_2, container, true);
                        frameView.post(() -> bindLayoutV22(listener));
                        break;
                    case "v_1_2_1":
                        frameView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.frame_v_1_2_1, container, true);
                        frameView.post(() -> bindLayoutV121(listener));
                        break;
                    case "v_1_2_2":
                        frameView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.frame_v_1_2_2, container, true);
                        frameView.post(() -> bindLayoutV122(listener));
                        break;
                    case "v_2_1_2":
                        frameView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.frame_v_2_1_2, container, true);
                        frameView.post(() -> bindLayoutV212(listener));
                        break;
                    case "v_2_2_1":
                        frameView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.frame_v_2_2_1, container, true);
                        frameView.post(() -> bindLayoutV221(listener));
                        break;
                }

                // Runs synchronously, before the posted click wiring, so images are already set
                // when the panels are measured for the click listeners.
                loadImages(page, listener);
            }
        }

        /**
         * Five panels. Every bindLayout method follows this pattern: it looks up the panels by id,
         * reads each view's tag through String.valueOf (a view without a tag yields "null"), and
         * stores the binding position and current size in a new click listener.
         */
        private void bindLayoutH32(PageListener listener) {
            ImageView iv1 = frameView.findViewById(R.id.iv_h_3_2_one);
            ImageView iv2 = frameView.findViewById(R.id.iv_h_3_2_two);
            ImageView iv3 = frameView.findViewById(R.id.iv_h_3_2_three);
            ImageView iv4 = frameView.findViewById(R.id.iv_h_3_2_four);
            ImageView iv5 = frameView.findViewById(R.id.iv_h_3_2_five);
            // getBindingAdapterPosition is read when the posted runnable runs, not when the bind
            // started, so it reflects the row's position at that moment.
            iv1.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv1.getTag()), iv1.getWidth(), iv1.getHeight(), listener));
            iv2.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv2.getTag()), iv2.getWidth(), iv2.getHeight(), listener));
            iv3.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv3.getTag()), iv3.getWidth(), iv3.getHeight(), listener));
            iv4.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv4.getTag()), iv4.getWidth(), iv4.getHeight(), listener));
            iv5.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv5.getTag()), iv5.getWidth(), iv5.getHeight(), listener));
        }

        /**
         * Six panels, the most of any layout here.
         */
        private void bindLayoutH33(PageListener listener) {
            ImageView iv1 = frameView.findViewById(R.id.iv_h_3_3_one);
            ImageView iv2 = frameView.findViewById(R.id.iv_h_3_3_two);
            ImageView iv3 = frameView.findViewById(R.id.iv_h_3_3_three);
            ImageView iv4 = frameView.findViewById(R.id.iv_h_3_3_four);
            ImageView iv5 = frameView.findViewById(R.id.iv_h_3_3_five);
            ImageView iv6 = frameView.findViewById(R.id.iv_h_3_3_six);
            iv1.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv1.getTag()), iv1.getWidth(), iv1.getHeight(), listener));
            iv2.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv2.getTag()), iv2.getWidth(), iv2.getHeight(), listener));
            iv3.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv3.getTag()), iv3.getWidth(), iv3.getHeight(), listener));
            iv4.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv4.getTag()), iv4.getWidth(), iv4.getHeight(), listener));
            iv5.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv5.getTag()), iv5.getWidth(), iv5.getHeight(), listener));
            iv6.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv6.getTag()), iv6.getWidth(), iv6.getHeight(), listener));
        }

        /**
         * Five panels.
         */
        private void bindLayoutH23(PageListener listener) {
            ImageView iv1 = frameView.findViewById(R.id.iv_h_2_3_one);
            ImageView iv2 = frameView.findViewById(R.id.iv_h_2_3_two);
            ImageView iv3 = frameView.findViewById(R.id.iv_h_2_3_three);
            ImageView iv4 = frameView.findViewById(R.id.iv_h_2_3_four);
            ImageView iv5 = frameView.findViewById(R.id.iv_h_2_3_five);
            iv1.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv1.getTag()), iv1.getWidth(), iv1.getHeight(), listener));
            iv2.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv2.getTag()), iv2.getWidth(), iv2.getHeight(), listener));
            iv3.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv3.getTag()), iv3.getWidth(), iv3.getHeight(), listener));
            iv4.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv4.getTag()), iv4.getWidth(), iv4.getHeight(), listener));
            iv5.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv5.getTag()), iv5.getWidth(), iv5.getHeight(), listener));
        }

        /**
         * Four panels.
         */
        private void bindLayoutH31(PageListener listener) {
            ImageView iv1 = frameView.findViewById(R.id.iv_h_3_1_one);
            ImageView iv2 = frameView.findViewById(R.id.iv_h_3_1_two);
            ImageView iv3 = frameView.findViewById(R.id.iv_h_3_1_three);
            ImageView iv4 = frameView.findViewById(R.id.iv_h_3_1_four);
            iv1.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv1.getTag()), iv1.getWidth(), iv1.getHeight(), listener));
            iv2.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv2.getTag()), iv2.getWidth(), iv2.getHeight(), listener));
            iv3.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv3.getTag()), iv3.getWidth(), iv3.getHeight(), listener));
            iv4.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv4.getTag()), iv4.getWidth(), iv4.getHeight(), listener));
        }

        /**
         * Three panels.
         */
        private void bindLayoutH21(PageListener listener) {
            ImageView iv1 = frameView.findViewById(R.id.iv_h_2_1_one);
            ImageView iv2 = frameView.findViewById(R.id.iv_h_2_1_two);
            ImageView iv3 = frameView.findViewById(R.id.iv_h_2_1_three);
            iv1.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv1.getTag()), iv1.getWidth(), iv1.getHeight(), listener));
            iv2.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv2.getTag()), iv2.getWidth(), iv2.getHeight(), listener));
            iv3.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv3.getTag()), iv3.getWidth(), iv3.getHeight(), listener));
        }

        /**
         * Four panels.
         */
        private void bindLayoutH13(PageListener listener) {
            ImageView iv1 = frameView.findViewById(R.id.iv_h_1_3_one);
            ImageView iv2 = frameView.findViewById(R.id.iv_h_1_3_two);
            ImageView iv3 = frameView.findViewById(R.id.iv_h_1_3_three);
            ImageView iv4 = frameView.findViewById(R.id.iv_h_1_3_four);
            iv1.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv1.getTag()), iv1.getWidth(), iv1.getHeight(), listener));
            iv2.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv2.getTag()), iv2.getWidth(), iv2.getHeight(), listener));
            iv3.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv3.getTag()), iv3.getWidth(), iv3.getHeight(), listener));
            iv4.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv4.getTag()), iv4.getWidth(), iv4.getHeight(), listener));
        }

        /**
         * Five panels.
         */
        private void bindLayoutV221(PageListener listener) {
            ImageView iv1 = frameView.findViewById(R.id.iv_v_2_2_1_one);
            ImageView iv2 = frameView.findViewById(R.id.iv_v_2_2_1_two);
            ImageView iv3 = frameView.findViewById(R.id.iv_v_2_2_1_three);
            ImageView iv4 = frameView.findViewById(R.id.iv_v_2_2_1_four);
            ImageView iv5 = frameView.findViewById(R.id.iv_v_2_2_1_five);
            iv1.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv1.getTag()), iv1.getWidth(), iv1.getHeight(), listener));
            iv2.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv2.getTag()), iv2.getWidth(), iv2.getHeight(), listener));
            iv3.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv3.getTag()), iv3.getWidth(), iv3.getHeight(), listener));
            iv4.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv4.getTag()), iv4.getWidth(), iv4.getHeight(), listener));
            iv5.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv5.getTag()), iv5.getWidth(), iv5.getHeight(), listener));
        }

        /**
         * Five panels.
         */
        private void bindLayoutV212(PageListener listener) {
            ImageView iv1 = frameView.findViewById(R.id.iv_v_2_1_2_one);
            ImageView iv2 = frameView.findViewById(R.id.iv_v_2_1_2_two);
            ImageView iv3 = frameView.findViewById(R.id.iv_v_2_1_2_three);
            ImageView iv4 = frameView.findViewById(R.id.iv_v_2_1_2_four);
            ImageView iv5 = frameView.findViewById(R.id.iv_v_2_1_2_five);
            iv1.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv1.getTag()), iv1.getWidth(), iv1.getHeight(), listener));
            iv2.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv2.getTag()), iv2.getWidth(), iv2.getHeight(), listener));
            iv3.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv3.getTag()), iv3.getWidth(), iv3.getHeight(), listener));
            iv4.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv4.getTag()), iv4.getWidth(), iv4.getHeight(), listener));
            iv5.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv5.getTag()), iv5.getWidth(), iv5.getHeight(), listener));
        }

        /**
         * Five panels.
         */
        private void bindLayoutV122(PageListener listener) {
            ImageView iv1 = frameView.findViewById(R.id.iv_v_1_2_2_one);
            ImageView iv2 = frameView.findViewById(R.id.iv_v_1_2_2_two);
            ImageView iv3 = frameView.findViewById(R.id.iv_v_1_2_2_three);
            ImageView iv4 = frameView.findViewById(R.id.iv_v_1_2_2_four);
            ImageView iv5 = frameView.findViewById(R.id.iv_v_1_2_2_five);
            iv1.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv1.getTag()), iv1.getWidth(), iv1.getHeight(), listener));
            iv2.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv2.getTag()), iv2.getWidth(), iv2.getHeight(), listener));
            iv3.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv3.getTag()), iv3.getWidth(), iv3.getHeight(), listener));
            iv4.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv4.getTag()), iv4.getWidth(), iv4.getHeight(), listener));
            iv5.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv5.getTag()), iv5.getWidth(), iv5.getHeight(), listener));
        }

        /**
         * Four panels.
         */
        private void bindLayoutV121(PageListener listener) {
            ImageView iv1 = frameView.findViewById(R.id.iv_v_1_2_1_one);
            ImageView iv2 = frameView.findViewById(R.id.iv_v_1_2_1_two);
            ImageView iv3 = frameView.findViewById(R.id.iv_v_1_2_1_three);
            ImageView iv4 = frameView.findViewById(R.id.iv_v_1_2_1_four);
            iv1.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv1.getTag()), iv1.getWidth(), iv1.getHeight(), listener));
            iv2.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv2.getTag()), iv2.getWidth(), iv2.getHeight(), listener));
            iv3.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv3.getTag()), iv3.getWidth(), iv3.getHeight(), listener));
            iv4.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv4.getTag()), iv4.getWidth(), iv4.getHeight(), listener));
        }

        /**
         * Four panels.
         */
        private void bindLayoutV22(PageListener listener) {
            ImageView iv1 = frameView.findViewById(R.id.iv_v_2_2_one);
            ImageView iv2 = frameView.findViewById(R.id.iv_v_2_2_two);
            ImageView iv3 = frameView.findViewById(R.id.iv_v_2_2_three);
            ImageView iv4 = frameView.findViewById(R.id.iv_v_2_2_four);
            iv1.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv1.getTag()), iv1.getWidth(), iv1.getHeight(), listener));
            iv2.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv2.getTag()), iv2.getWidth(), iv2.getHeight(), listener));
            iv3.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv3.getTag()), iv3.getWidth(), iv3.getHeight(), listener));
            iv4.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv4.getTag()), iv4.getWidth(), iv4.getHeight(), listener));
        }

        /**
         * Three panels.
         */
        private void bindLayoutV21(PageListener listener) {
            ImageView iv1 = frameView.findViewById(R.id.iv_v_2_1_one);
            ImageView iv2 = frameView.findViewById(R.id.iv_v_2_1_two);
            ImageView iv3 = frameView.findViewById(R.id.iv_v_2_1_three);
            iv1.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv1.getTag()), iv1.getWidth(), iv1.getHeight(), listener));
            iv2.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv2.getTag()), iv2.getWidth(), iv2.getHeight(), listener));
            iv3.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv3.getTag()), iv3.getWidth(), iv3.getHeight(), listener));
        }

        /**
         * Three panels.
         */
        private void bindLayoutV12(PageListener listener) {
            ImageView iv1 = frameView.findViewById(R.id.iv_v_1_2_one);
            ImageView iv2 = frameView.findViewById(R.id.iv_v_1_2_two);
            ImageView iv3 = frameView.findViewById(R.id.iv_v_1_2_three);
            iv1.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv1.getTag()), iv1.getWidth(), iv1.getHeight(), listener));
            iv2.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv2.getTag()), iv2.getWidth(), iv2.getHeight(), listener));
            iv3.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv3.getTag()), iv3.getWidth(), iv3.getHeight(), listener));
        }

        /**
         * Two panels, the fewest of any layout here.
         */
        private void bindLayoutV11(PageListener listener) {
            ImageView iv1 = frameView.findViewById(R.id.iv_v_1_1_one);
            ImageView iv2 = frameView.findViewById(R.id.iv_v_1_1_two);
            iv1.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv1.getTag()), iv1.getWidth(), iv1.getHeight(), listener));
            iv2.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv2.getTag()), iv2.getWidth(), iv2.getHeight(), listener));
        }

        /**
         * Three panels.
         */
        private void bindLayoutH12(PageListener listener) {
            ImageView iv1 = frameView.findViewById(R.id.iv_h_1_2_one);
            ImageView iv2 = frameView.findViewById(R.id.iv_h_1_2_two);
            ImageView iv3 = frameView.findViewById(R.id.iv_h_1_2_three);
            iv1.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv1.getTag()), iv1.getWidth(), iv1.getHeight(), listener));
            iv2.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv2.getTag()), iv2.getWidth(), iv2.getHeight(), listener));
            iv3.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv3.getTag()), iv3.getWidth(), iv3.getHeight(), listener));
        }

        /**
         * Two panels. Each panel's tag is what loadImages and updatePageImage use as the image
         * key.
         */
        private void bindLayoutH11(PageListener listener) {
            ImageView iv1 = frameView.findViewById(R.id.iv_h_1_1_one);
            ImageView iv2 = frameView.findViewById(R.id.iv_h_1_1_two);
            iv1.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv1.getTag()), iv1.getWidth(), iv1.getHeight(), listener));
            iv2.setOnClickListener(new ImageClickListener(getBindingAdapterPosition(), String.valueOf(iv2.getTag()), iv2.getWidth(), iv2.getHeight(), listener));
        }

        /**
         * Walks the page's tag-to-URI map and decodes each image into the ImageView carrying that
         * tag, downsampled for a preview, then schedules a capture. Keys with a null URI or no
         * matching view are skipped, so a page can list images that its layout does not show.
         */
        private void loadImages(ComicsPage page, PageListener listener) {
            if (frameView == null) {
                return;
            }
            // Each key is a panel tag; the URI is fetched from the map again at every use rather
            // than cached in a local.
            for (String key : page.getImages().keySet()) {
                BitmapFactory.Options options;
                if (page.getImages().get(key) != null) {
                    // findViewWithTag compares tags with equals, so the key must match the view's
                    // tag string exactly.
                    if (frameView.findViewWithTag(key) != null) {
                        ImageView imageView = frameView.findViewWithTag(key);
                        try {
                            // Decode image size.
                            try (InputStream stream = frameView.getContext().getContentResolver().openInputStream(page.getImages().get(key))) {
                                // The first stream is read only for image dimensions and is
                                // consumed by that read; content streams cannot be rewound, so a
                                // second stream is opened below for the real decode.
                                options = BitmapUtils.readBoundsFromStream(stream);
                            }
                            // Null bounds leave the panel's current image unchanged.
                            if (options != null) {
                                BitmapFactory.Options loadOptions = new BitmapFactory.Options();
                                // The target is a third of the screen in each dimension, using
                                // integer division; on a 1080x1920 screen that is 360x640, which
                                // calculateInSampleSize turns into the reduction factor for the
                                // decode.
                                loadOptions.inSampleSize = BitmapUtils.calculateInSampleSize(options, ScreenUtils.getScreenWidth() / 3, ScreenUtils.getScreenHeight() / 3);
                                try (InputStream stream = frameView.getContext().getContentResolver().openInputStream(page.getImages().get(key))) {
                                    Bitmap bmp = BitmapFactory.decodeStream(stream, null, loadOptions);
                                    // decodeStream returns null when the data cannot be decoded,
                                    // which clears the panel.
                                    imageView.setImageBitmap(bmp);
                                }
                            }
                        } catch (OutOfMemoryError error) {
                            Toast.makeText(frameView.getContext(), R.string.oom_error, Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            // Failing to open or read one URI only logs, and the other panels
                            // still load.
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Capture is posted so it runs after the new bitmaps have been laid out and drawn; a
            // capture made at once would record the old panel contents.
            frameView.post(() -> captureFrame(listener));
        }

        private void captureFrame(PageListener listener) {
            try {
                // RGB_565 stores 2 bytes per pixel with no alpha, so a 1000x1500 frame needs
                // 3,000,000 bytes before compression. createBitmap needs a positive width and
                // height, and only OutOfMemoryError is caught here.
                Bitmap bitmap = Bitmap.createBitmap(frameView.getWidth(), frameView.getHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                // Draws the whole frame, including all panels, into the offscreen bitmap rather
                // than onto the screen.
                frameView.draw(canvas);
                // Convert bitmap to byte array
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                byte[] byteArray = bos.toByteArray();
                // The position is read now, after the posted delay, so it reflects where the row
                // sits at capture time.
                listener.onBitmapReady(getBindingAdapterPosition(), byteArray);
            } catch (OutOfMemoryError error) {
                // On out-of-memory the user is warned and no bytes are reported for this capture.
                Toast.makeText(frameView.getContext(), R.string.oom_error, Toast.LENGTH_LONG).show();
            }
        }

    }

}
