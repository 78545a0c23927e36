/*
 * Lists PNG files saved under a fixed folder in external storage, newest first, and reports which
 * path the user taps. The constructor scans the folder once into files and sorts the paths by
 * last-modified time. After that, addFile and removeFile keep the list and the RecyclerView in
 * step through the notify calls. Previews are not decoded here: each bind hands the holder and a
 * file Uri to the shared ImageLoader, and setPreview lets a bitmap be placed into the holder's
 * image view.
 */
package app.comics.adapter;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import thumbnails.ImageLoader;

import ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R;

public class FileGalleryAdapter extends RecyclerView.Adapter<FileGalleryAdapter.FileItemHolder> {

    /**
     * Absolute paths with the newest file at index 0; addFile keeps that order by inserting at the
     * front.
     */
    private final List<String> files = new ArrayList<>();
    private final FileClickListener listener;

    private final ImageLoader<RecyclerView.ViewHolder> imageLoader;

    public FileGalleryAdapter(ImageLoader<RecyclerView.ViewHolder> imageLoader, FileClickListener listener) {
        this.listener = listener;
        this.imageLoader = imageLoader;
        loadFiles();
        // Newest files first
        Collections.sort(files, (String path1, String path2) -> {
            File file1 = new File(path1);
            File file2 = new File(path2);
            // The arguments are swapped so that larger timestamps come first; for example, times
            // 200 and 100 put the 200 file first. A missing file reports 0 from lastModified and
            // sorts last.
            return Long.compare(file2.lastModified(), file1.lastModified());
        });
    }

    public void addFile(String file) {
        // Front insertion matches the newest-first order, so a just-added file appears at the top.
        files.add(0, file);
        notifyItemInserted(0);
    }

    public static class FileItemHolder extends RecyclerView.ViewHolder {

        private final LinearLayout itemLayout;
        private final ImageView previewImage;

        public FileItemHolder(@NonNull View itemView) {
            super(itemView);
            this.itemLayout = itemView.findViewById(R.id.gallery_item);
            this.previewImage = itemView.findViewById(R.id.iv_gallery_preview);
        }

        void bind(String file, ImageLoader<RecyclerView.ViewHolder> imageLoader, FileClickListener listener) {
            itemLayout.setOnClickListener(view -> listener.onFileSelected(file));

            imageLoader.load(this, Uri.fromFile(new File(file)));
        }

        /**
         * Nothing in this adapter calls setPreview; it is public so that code given this holder
         * can set the preview bitmap.
         */
        public void setPreview(Bitmap bitmap) {
            previewImage.setImageBitmap(bitmap);
        }
    }

    public void removeFile(String file) {
        // An explicit iterator lets elements be removed mid-loop without a
        // ConcurrentModificationException. Every path equal to file is removed, and each removal
        // gets its own notification.
        for (Iterator<String> iterator = files.iterator(); iterator.hasNext(); ) {
            String path = iterator.next();
            if (path.equals(file)) {
                // Read before the removal, while the element is still in the list; earlier matches
                // are already gone, so indexOf finds this occurrence.
                int index = files.indexOf(path);
                iterator.remove();
                notifyItemRemoved(index);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull FileItemHolder holder, int position) {
        holder.bind(files.get(position), imageLoader, listener);
    }

    @NonNull
    @Override
    public FileItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_gallery_item, parent, false);

        return new FileItemHolder(view);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    private void loadFiles() {
        File externalPath = Environment.getExternalStorageDirectory();
        File file = new File(externalPath.getAbsolutePath() + File.separator + "ComicMe","My images");
        // Only entries whose names end in ".png" are kept, so subfolders and other file types are
        // skipped. A missing or unlistable folder leaves the list empty.
        if (file.exists() && file.listFiles() != null) {
            for (File f : file.listFiles()) {
                if (f.getName().endsWith(".png")) {
                    files.add(f.getAbsolutePath());
                }
            }
        }
    }


    public interface FileClickListener {
        void onFileSelected(String file);
    }
}
