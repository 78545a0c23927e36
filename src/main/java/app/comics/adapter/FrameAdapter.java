/*
 * Lists the comic frame layouts named in FrameConstants.FRAMES and reports the code of the tapped
 * one. Position i binds FRAMES[i], and the item count is the array length, so the array alone
 * decides order and size. Each holder's bind turns a code string into its preview drawable through
 * a switch. It then sets a click that hands the code, not the drawable, back to the listener.
 */
package app.comics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.frames.FrameConstants;

import ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameItemHolder> {

    private final FrameClickListener listener;

    public FrameAdapter(FrameClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull FrameItemHolder holder, int position) {
        // Indexes the shared array directly; this stays in range because getItemCount returns the
        // array's length.
        holder.bind(FrameConstants.FRAMES[position], listener);
    }

    @NonNull
    @Override
    public FrameItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_frame_item, parent, false);

        return new FrameItemHolder(view);
    }

    @Override
    public int getItemCount() {
        return FrameConstants.FRAMES.length;
    }

    static class FrameItemHolder extends RecyclerView.ViewHolder {

        private final ImageView frameImage;

        public FrameItemHolder(@NonNull View itemView) {
            super(itemView);
            this.frameImage = itemView.findViewById(R.id.iv_frame);
        }

        /**
         * Maps a code such as "v_1_2_1" to the drawable with the same suffix, frame_v_1_2_1. A
         * code with no matching case skips setImageResource, so the view keeps whatever image it
         * showed before.
         */
        void bind(String code, FrameClickListener listener) {
            switch (code) {
                case "h_1_1":
                    frameImage.setImageResource(R.drawable.frame_h_1_1);
                    break;
                case "h_1_2":
                    frameImage.setImageResource(R.drawable.frame_h_1_2);
                    break;
                case "h_1_3":
                    frameImage.setImageResource(R.drawable.frame_h_1_3);
                    break;
                case "h_2_1":
                    frameImage.setImageResource(R.drawable.frame_h_2_1);
                    break;
                case "h_2_3":
                    frameImage.setImageResource(R.drawable.frame_h_2_3);
                    break;
                case "h_3_1":
                    frameImage.setImageResource(R.drawable.frame_h_3_1);
                    break;
                case "h_3_2":
                    frameImage.setImageResource(R.drawable.frame_h_3_2);
                    break;
                case "h_3_3":
                    frameImage.setImageResource(R.drawable.frame_h_3_3);
                    break;
                case "v_1_1":
                    frameImage.setImageResource(R.drawable.frame_v_1_1);
                    break;
                case "v_1_2":
                    frameImage.setImageResource(R.drawable.frame_v_1_2);
                    break;
                case "v_2_1":
                    frameImage.setImageResource(R.drawable.frame_v_2_1);
                    break;
                case "v_2_2":
                    frameImage.setImageResource(R.drawable.frame_v_2_2);
                    break;
                case "v_1_2_1":
                    frameImage.setImageResource(R.drawable.frame_v_1_2_1);
                    break;
                case "v_1_2_2":
                    frameImage.setImageResource(R.drawable.frame_v_1_2_2);
                    break;
                case "v_2_1_2":
                    frameImage.setImageResource(R.drawable.frame_v_2_1_2);
                    break;
                case "v_2_2_1":
                    frameImage.setImageResource(R.drawable.frame_v_2_2_1);
                    break;
            }
            // Set after the switch for every code, so a code without a matching case still reports
            // its click.
            frameImage.setOnClickListener(view -> listener.onFrameSelected(code));
        }
    }

    /**
     * Receives the code string taken from FRAMES for the tapped item.
     */
    public interface FrameClickListener {
        void onFrameSelected(String code);
    }
}
