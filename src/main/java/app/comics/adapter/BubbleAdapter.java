/*
 * Shows a fixed set of speech-bubble drawables and reports which one the user taps. The
 * constructor fills bubbleIds with thirteen drawable resource ids in a set order. onBindViewHolder
 * hands the id at each position to the holder, whose bind shows that image and wires a click that
 * passes the same id to the listener. The list never changes after construction, so getItemCount
 * is always thirteen.
 */
package app.comics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R;

public class BubbleAdapter extends RecyclerView.Adapter<BubbleAdapter.BubbleItemHolder> {

    /**
     * Resource ids in display order, so position n shows the (n+1)th id added; for example,
     * position 0 shows bubble_1.
     */
    private final List<Integer> bubbleIds;
    private final BubbleClickListener listener;

    public BubbleAdapter(BubbleClickListener listener) {
        this.listener = listener;
        this.bubbleIds = new ArrayList<>();
        this.bubbleIds.add(R.drawable.bubble_1);
        this.bubbleIds.add(R.drawable.bubble_2);
        this.bubbleIds.add(R.drawable.bubble_3);
        this.bubbleIds.add(R.drawable.bubble_4);
        this.bubbleIds.add(R.drawable.bubble_5);
        this.bubbleIds.add(R.drawable.bubble_6);
        this.bubbleIds.add(R.drawable.bubble_7);
        this.bubbleIds.add(R.drawable.bubble_8);
        this.bubbleIds.add(R.drawable.bubble_9);
        this.bubbleIds.add(R.drawable.bubble_10);
        this.bubbleIds.add(R.drawable.bubble_11);
        this.bubbleIds.add(R.drawable.bubble_12);
        this.bubbleIds.add(R.drawable.bubble_13);
    }

    @Override
    public void onBindViewHolder(@NonNull BubbleItemHolder holder, int position) {
        holder.bind(bubbleIds.get(position), listener);
    }

    @NonNull
    @Override
    public BubbleItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the item view to its parent
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_text_bubble, parent, false);

        return new BubbleItemHolder(view);
    }

    @Override
    public int getItemCount() {
        return bubbleIds.size();
    }

    static class BubbleItemHolder extends RecyclerView.ViewHolder {

        private final ImageView bubbleImage;
        private final LinearLayout bubbleItem;

        public BubbleItemHolder(@NonNull View itemView) {
            super(itemView);
            this.bubbleImage = itemView.findViewById(R.id.iv_bubble);
            this.bubbleItem = itemView.findViewById(R.id.bubble_item);
        }

        /**
         * The image and the click target are both reset on every bind, so a recycled holder never
         * keeps the previous bubble's id.
         */
        void bind(int resId, BubbleClickListener listener) {
            bubbleImage.setImageResource(resId);
            // The lambda captures resId, so the listener receives the drawable id rather than a
            // position, and the id stays correct after the holder is rebound.
            bubbleItem.setOnClickListener(view -> listener.onBubbleSelected(resId));
        }
    }

    public interface BubbleClickListener {
        void onBubbleSelected(int resId);
    }
}
