/*
 * Moves images between content Uris, file paths, the app cache, external storage, the MediaStore
 * gallery and share intents. saveUriAsPng and saveFileAsPng reuse the BitmapUtils bounds read,
 * sample calculation and EXIF rotation before writing a PNG, and return false on any failure.
 * createRenderFile and clearRenderCache share the "PDF Render" folder in the cache directory:
 * deleteRecursively removes it entirely and createRenderFile recreates it on demand.
 * saveBitmapToGallery inserts a pending MediaStore row that becomes visible only after the PNG is
 * written.
 */
package app.util2;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R;

public class FileExporter {

    /**
     * 임시로 저장된 렌더파일 전체를 지운다.
     */
    public static void clearRenderCache(Context context) {
        // deleteRecursively removes the folder itself as well as its files, and its boolean result
        // is not passed on.
        File renderDir = new File(context.getCacheDir(), "PDF Render");
        if (!renderDir.exists()) return;
        deleteRecursively(renderDir);
    }

    /**
     * retargetUri 의 이미지를 화면 크기에 맞게 읽고 회전을 보정한 뒤
     * filepath 에 PNG 로 저장한다.
     */
    public static boolean saveUriAsPng(Context context, Uri retargetUri, String filepath) {
        try {
            // The bounds read returns null only after OutOfMemoryError or for a Uri that cannot be
            // opened. Sampling targets the screen: a 4000x3000 photo on a 1080x2340 screen has a
            // half-height of 1500, which is not above 2340, so sample 1 decodes it at full size.
            BitmapFactory.Options options = BitmapUtils.readBoundsFromUri(context, retargetUri);
            Bitmap bitmap = null;

            if (options != null) {
                // A fresh options object is used because the first one still has
                // inJustDecodeBounds set and would decode no pixels.
                BitmapFactory.Options justWantToRead = new BitmapFactory.Options();
                justWantToRead.inSampleSize = BitmapUtils.calculateInSampleSize(options, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
                try (InputStream stream = context.getContentResolver().openInputStream(retargetUri)) {
                    bitmap = BitmapFactory.decodeStream(stream, null, justWantToRead);
                    // rotateBitmap may recycle the decoded bitmap and hand back the rotated copy,
                    // which is why bitmap is reassigned.
                    int degree = BitmapUtils.readExifRotationFromUri(context, retargetUri);
                    if (degree > 0) {
                        bitmap = BitmapUtils.rotateBitmap(degree, bitmap);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // A failed bounds read, an undecodable stream and an IOException while opening it all
            // arrive here as a null bitmap.
            if (bitmap == null) return false;

            FileOutputStream out = null;
            try {
                out = new FileOutputStream(filepath);
                // Quality 100 is ignored for PNG. The finally block flushes and closes the stream
                // on every path, including the early false return.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                if (out != null) {
                    try {
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return true;
        } catch (OutOfMemoryError e) {
            return false;
        }
    }

    /**
     * 기기에 저장된 파일의 이미지를 화면 크기에 맞게 읽고 회전을 보정한 뒤
     * saveFilepath 에 PNG 로 저장한다.
     */
    public static boolean saveFileAsPng(String filepath, String saveFilepath) {
        try {
            // Path-based twin of saveUriAsPng. decodeFile and readExifRotationFromPath open the
            // file themselves, so only the write step can throw IOException.
            BitmapFactory.Options options = BitmapUtils.readBoundsFromFile(filepath);
            Bitmap bitmap = null;

            if (options != null) {
                BitmapFactory.Options justWantToRead = new BitmapFactory.Options();
                justWantToRead.inSampleSize = BitmapUtils.calculateInSampleSize(options, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
                bitmap = BitmapFactory.decodeFile(filepath, justWantToRead);
                int degree = BitmapUtils.readExifRotationFromPath(filepath);
                if (degree > 0) {
                    bitmap = BitmapUtils.rotateBitmap(degree, bitmap);
                }
            }

            if (bitmap == null) return false;

            FileOutputStream out = null;
            try {
                out = new FileOutputStream(saveFilepath);
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                if (out != null) {
                    try {
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return true;
        } catch (OutOfMemoryError e) {
            return false;
        }
    }

    /**
     * 사진을 임시로 저장할 파일을 만든다.
     */
    public static File createTempPhotoFile(Context context) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        String imageName = "PHOTO_" + timeStamp + "_";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = null;

        try {
            // createTempFile adds random digits after the timestamped prefix, so names stay
            // distinct within one second. With a null directory it falls back to the system temp
            // folder, and an IOException gives null.
            image = File.createTempFile(imageName, ".jpg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }

    /**
     * 논리: 이미지(.png) 또는 코믹 파일의 저장 경로를 리턴한다.
     */
    public static File createOutputFile(String prefix, String postfix) {
        String dirName = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Any postfix other than ".png" goes to "My comics". Only the folders are created, not the
        // returned file, which is named prefix + yyyyMMdd_HHmmss + postfix. Null comes back if
        // mkdirs fails.
        File dir = new File(dirName + File.separator + "ComicMe", postfix.equals(".png") ? "My images" : "My comics");

        if (!dir.exists()) {
            if (!dir.mkdirs()) return null;
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());

        return new File(dir, prefix + timeStamp + postfix);
    }

    /**
     * 파일의 경로를 받아 파일을 삭제한다.
     */
    public static void deleteFile(String filepath, Context context) {
        File file = new File(filepath);

        // Only a successful delete triggers a rescan, so the media index drops the removed path.
        if (file.delete()) {
            Toast.makeText(context, R.string.file_deleted_success, Toast.LENGTH_LONG).show();
            MediaScannerConnection.scanFile(context, new String[]{filepath}, null, null);
        } else {
            Toast.makeText(context, R.string.error_delete_file, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 저장된 파일을 갤러리에 새로고침한다.
     */
    public static void scanMediaFile(Context context, String path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(path);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        // Both the scan broadcast and MediaScannerConnection are used for the path. scanFile runs
        // asynchronously, and the null callback means completion is not reported.
        context.sendBroadcast(mediaScanIntent);
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * Returns a timestamped PNG path in the folder that clearRenderCache deletes, recreating the
     * folder when it is missing. Nothing is written, and two calls in the same second get the same
     * name.
     */
    public static File createRenderFile(Context context) {
        File renderDir = new File(context.getCacheDir(), "PDF Render");

        if (!renderDir.exists()) {
            if (!renderDir.mkdirs()) {
                return null;
            }
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        String imageFileName = "render_" + timeStamp + ".png";
        return new File(renderDir, imageFileName);
    }

    public static boolean deleteRecursively(File renderDir) {
        if (renderDir == null) return false;
        if (!renderDir.exists()) return true;
        if (!renderDir.isDirectory()) return false;

        // Walks depth-first, deleting contents before their folder. The first failed delete stops
        // the walk with false and leaves the rest in place. A missing path counts as success, and
        // null or a plain file counts as failure.
        String[] files = renderDir.list();
        if (files != null) {
            for (String name : files) {
                File file = new File(renderDir, name);
                if (file.isDirectory()) {
                    if (!deleteRecursively(file)) {
                        return false;
                    }
                } else {
                    if (!file.delete()) {
                        return false;
                    }
                }
            }
        }
        return renderDir.delete();
    }

    @TargetApi(Build.VERSION_CODES.R)
    public static Uri saveBitmapToGallery(Context context, Bitmap bitmap, String prefix) {
        if (context == null) return null;

        Uri root = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        File albumDirectory = new File(Environment.DIRECTORY_PICTURES, "ComicMe");

        long systemTime = System.currentTimeMillis() / 1000;
        String fileName = prefix + new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date()) + ".png";

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
        // Both date columns hold seconds since the epoch.
        values.put(MediaStore.Images.Media.DATE_ADDED, systemTime);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, systemTime);
        // SIZE gets the in-memory pixel byte count, not the PNG's length; for example, 1000x1000
        // ARGB_8888 gives 4,000,000.
        values.put(MediaStore.Images.ImageColumns.SIZE, bitmap.getByteCount());
        values.put(MediaStore.Images.ImageColumns.WIDTH, bitmap.getWidth());
        values.put(MediaStore.Images.ImageColumns.HEIGHT, bitmap.getHeight());

        values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "ComicMe" + File.separator);
        // IS_PENDING 1 hides the row from other apps while the PNG is written and is cleared to 0
        // at the end. RELATIVE_PATH puts the image in an album subfolder of Pictures.
        values.put(MediaStore.Images.Media.IS_PENDING, 1);

        Uri insert = context.getContentResolver().insert(root, values);
        if (insert == null) return null;
        OutputStream outputStream = null;
        try {
            outputStream = context.getContentResolver().openOutputStream(insert);
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) throw new IOException("PNG not written");
        } catch(IOException e) {
            e.printStackTrace();
            // The pending entry is removed and the failure reported as null, as for no context.
            context.getContentResolver().delete(insert, null, null);
            return null;
        } finally {
            if(outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
        values.clear();
        values.put(MediaStore.Images.Media.IS_PENDING, 0);
        // The update carries only IS_PENDING 0, leaving the inserted columns as they were, and the
        // content Uri is returned.
        context.getContentResolver().update(insert, values, null, null);
        return insert;
    }

    /**
     * Uri 를 공유한다.
     * 받는 앱이 그 Uri 를 읽을 수 있도록 읽기 권한을 준다.
     */
    public static void shareUri(Uri imageUri, Context context, boolean isForPdf) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The MIME type follows isForPdf alone. If no app can receive the intent, the user sees a
        // toast instead of a crash.
        shareIntent.setType(isForPdf? "application/pdf" : "image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.error_share_file, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 파일 공유
     *
     * @param filepath 파일 위치
     */
    public static void shareFile(String filepath, Context context, boolean isForPdf) {
        // getUriForFile requires a FileProvider declared with authority packageName + ".provider"
        // whose paths include the file. Otherwise it throws IllegalArgumentException before any
        // intent is built.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(filepath));
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType(isForPdf? "application/pdf" : "image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.error_share_file, Toast.LENGTH_LONG).show();
        }
    }
}
