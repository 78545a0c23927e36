/*
 * Lists images in the shared media store whose relative path contains a fixed folder name, newest
 * first, and reports which content Uri the user taps. The constructor runs one MediaStore query
 * and turns each row's _ID into a content Uri. After that, addUri and removeUri keep the list in
 * step with the RecyclerView. Previews come from the shared ImageLoader, to which each bind hands
 * the holder and its Uri, and setPreview lets a bitmap be placed into the holder's image view.
 */
package app.comics.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import thumbnails.ImageLoader;

import ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R;

/**
 * Tells lint to check the code in this class against API level R rather than the minimum SDK.
 */
@TargetApi(Build.VERSION_CODES.R)
public class UriGalleryAdapter extends RecyclerView.Adapter<UriGalleryAdapter.UriItemHolder> {

    private final List<Uri> uris = new ArrayList<>();
    private final UriClickListener listener;
    private final ImageLoader<RecyclerView.ViewHolder> imageLoader;

    public UriGalleryAdapter(Context context, ImageLoader<RecyclerView.ViewHolder> imageLoader, UriClickListener listener) {
        this.listener = listener;
        this.imageLoader = imageLoader;

        loadUris(context);
    }

    private void loadUris(Context context) {

        Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = new String[] {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.RELATIVE_PATH,
        };
        // Percent signs on both sides of the pattern match any relative path containing the folder
        // name anywhere, nested folders included. The value is bound through selectionArgs rather
        // than joined into the SQL text.
        String selection = MediaStore.Images.Media.RELATIVE_PATH + " like ? ";
        // Newest modification time first, so position 0 is the most recently changed image, which
        // matches addUri's front insertion.
        String sort = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
        String[] selectionArgs = {
                "%" + "ComicMe" + "%"
        };

        Cursor cursor = context.getContentResolver().query(
                collection,
                projection,
                selection,
                selectionArgs,
                sort
        );

        // A null cursor from the resolver leaves the list empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int idColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                String contentId = cursor.getString(idColumnIndex);
                // Appends the row id to the images collection Uri; for example, id 42 gives the
                // collection Uri followed by "/42".
                Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentId);
                uris.add(uri);
            }
            cursor.close();
        }
    }

    public void removeUri(Uri uri) {
        // Iterator removal allows deleting during the loop. Every equal Uri is removed and
        // notified at its own index, which is read before the removal.
        for (Iterator<Uri> iterator = uris.iterator(); iterator.hasNext(); ) {
            Uri u = iterator.next();
            if (u.equals(uri)) {
                int index = uris.indexOf(u);
                iterator.remove();
                notifyItemRemoved(index);
            }
        }
    }

    public void addUri(Uri uri) {
        uris.add(0, uri);
        notifyItemInserted(0);
    }

    public static class UriItemHolder extends RecyclerView.ViewHolder {

        private final LinearLayout itemLayout;
        private final ImageView previewImage;

        public UriItemHolder(@NonNull View itemView) {
            super(itemView);
            this.itemLayout = itemView.findViewById(R.id.gallery_item);
            this.previewImage = itemView.findViewById(R.id.iv_gallery_preview);
        }

        void bind(Uri uri, ImageLoader<RecyclerView.ViewHolder> imageLoader, UriClickListener listener) {
            itemLayout.setOnClickListener(view -> listener.onUriSelected(uri));

            imageLoader.load(this, uri);
        }

        /**
         * Nothing in this adapter calls setPreview; it is public so that code holding the holder
         * can set the preview bitmap.
         */
        public void setPreview(Bitmap bitmap) {
            previewImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull UriItemHolder holder, int position) {
        holder.bind(uris.get(position), imageLoader, listener);
    }

    @NonNull
    @Override
    public UriItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_gallery_item, parent, false);

        return new UriItemHolder(view);
    }

    @Override
    public int getItemCount() {
        return uris.size();
    }

    public interface UriClickListener {
        void onUriSelected(Uri uri);
    }
}
