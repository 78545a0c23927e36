/*
 * Static helpers that decode images from files, streams, content Uris, resources and assets, turn
 * drawables and views into bitmaps, and reshape results by rotation, grayscale or PNG export. The
 * bounds readers fill only the size fields of BitmapFactory.Options. calculateInSampleSize turns
 * those sizes into a power-of-two sample. decodeScaledUri chains a bounds read, a sampled decode,
 * readExifRotationFromUri and rotateBitmap. rotateBitmap and toGrayscale recycle the bitmap they
 * are given, so callers must keep only the returned one. The class holds no fields.
 */
package app.util2;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

import ru.quavilio.comiccreator.nativelib.FiltersNative;

public class BitmapUtils {
    /**
     * 논리: 이미지를 그려내기 전에 비트맵의 크기를 읽는다.
     * options 객체에 outXXX 타입으로 받아들인다.
     */
    public static BitmapFactory.Options readBoundsFromFile(String path) {
        // With inJustDecodeBounds set, decoding fills only outWidth, outHeight and outMimeType and
        // allocates no pixels. The options object comes back whatever the decode result; null is
        // returned only after OutOfMemoryError.
        BitmapFactory.Options options = null;
        try {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            options = null;
        }
        return options;
    }

    /**
     * 논리: 이미지를 그리기 전에 이미지의 크기를 읽는다.
     */
    public static BitmapFactory.Options readBoundsFromStream(InputStream stream) {
        BitmapFactory.Options options = null;
        try {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(stream, null, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            options = null;
        }
        return options;
    }

    /**
     * 논리: 이미지를 그려내기 전에 비트맵의 크기를 읽는다.
     */
    public static BitmapFactory.Options readBoundsFromUri(Context context, Uri uri) {
        BitmapFactory.Options options = null;
        try {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The stream is opened and closed here. A Uri that cannot be opened (IOException)
            // gives null, just as OutOfMemoryError does.
            try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(stream, null, options);
            }
        } catch(OutOfMemoryError | IOException e) {
            e.printStackTrace();
            options = null;
        }
        return options;
    }

    /**
     * 논리: 이미지를 그려내기 전에 비트맵의 크기를 읽는다.
     */
    public static BitmapFactory.Options readBoundsFromResource(Context context, int resId) {
        BitmapFactory.Options options = null;
        try {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(context.getResources(), resId, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            options = null;
        }
        return options;
    }

    /**
     * 논리 : Drawable 을 비트맵으로 전환한다.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int maxSize) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if(bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        // Drawables with no intrinsic size, such as color drawables that report -1, get a 1x1
        // bitmap that draw() fills from its bounds.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Single color bitmap will be created of 1x1 pixel
        } else {
            float scale = 1;
            // A maxSize equal to 48dp in pixels keeps the intrinsic size. Other values go through
            // calculateScale, so maxSize 300 turns a 600x400 drawable into 450x300 at scale 0.75.
            if (maxSize != ScreenUtils.dpToPx(48)) {
                scale = BitmapUtils.calculateScale(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), maxSize);
            }
            bitmap = Bitmap.createBitmap((int) (drawable.getIntrinsicWidth() * scale), (int) (drawable.getIntrinsicHeight() * scale), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 논리: 스케일한 비율을 리턴한다.
     */
    public static float calculateScale(int width, int height, int maxSize) {
        // Returns the factor that brings the shorter side to maxSize: 200x100 with maxSize 50
        // gives 50/100 = 0.5, and equal sides divide by width. Only the case where both sides are
        // zero is caught, and it returns 1.
        if (width == 0 && height == 0) {
            return 1;
        }
        return width > height ? (float) maxSize / (float) height : (float) maxSize / (float) width;
    }

    /**
     * 논리: 뷰를 비트맵으로 전환한다.
     */
    public static Bitmap viewToBitmap(View view) {
        Bitmap bitmap = null;
        try {
            // The bitmap is sized from the view's current width and height, so the view must
            // already be laid out. OutOfMemoryError yields null.
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
        } catch (OutOfMemoryError e) {
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * 논리: 에셋폴더에서 이미지를 로드한다.
     */
    public static Bitmap loadAssetBitmap(Resources resources, String fileName) {
        final AssetManager assetManager = resources.getAssets();
        InputStream inputStream;
        Bitmap bitmap = null;

        try {
            inputStream = assetManager.open(fileName);
            bitmap = BitmapFactory.decodeStream( inputStream );
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 논리: 화면사이즈에 맞는 샘플 크기로 이미지를 읽고 회전을 보정한다.
     */
    public static Bitmap decodeScaledUri(Context context, Uri imageUri, int scalePixel, int screenHeight) {
        try {
            // Decode image size
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // The bounds pass consumes this stream, so the pixel decode opens a second one and
            // readExifRotationFromUri opens a third.
            try (InputStream stream = context.getContentResolver().openInputStream(imageUri)) {
                BitmapFactory.decodeStream(stream, null, options);
            }

            // Calculate which sample size is needed for the requested size
            options.inSampleSize = calculateInSampleSize(options, scalePixel, screenHeight);
            // The same options object now decodes pixels at the chosen inSampleSize. scalePixel
            // served as the required width and screenHeight as the required height.
            options.inJustDecodeBounds = false;

            Bitmap decodedBitmap;
            try (InputStream stream = context.getContentResolver().openInputStream(imageUri)) {
                decodedBitmap = BitmapFactory.decodeStream(stream, null, options);
            }

            int degree = readExifRotationFromUri(context, imageUri);
            // Decoding ignores EXIF orientation, so a reading of 90, 180 or 270 degrees triggers
            // rotateBitmap, which recycles decodedBitmap when it produces a new one.
            return degree > 0 ? BitmapUtils.rotateBitmap(degree, decodedBitmap) : decodedBitmap;
        } catch (OutOfMemoryError | IOException e) {
            return null;
        }
    }

    /**
     * 논리: 화면사이즈에 이미지를 맞춘다.
     * 화면보다 이미지가 크면 화면에 맞게 사이즈를 줄인다.
     * 적정한 사이즈를 계산한다.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Doubles the sample while both halved dimensions divided by it still exceed the request.
        // For 4000x3000 and a 1000x700 request the halves are 2000 and 1500. At sample 1 both
        // exceed, so it doubles to 2. At sample 2 the width term 2000/2 = 1000 is not above 1000,
        // so 2 is returned and decoding yields 2000x1500. Images already within the request get 1.
        int height = options.outHeight;
        int width = options.outWidth;

        int scaledSample = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;

            while ((halfHeight / scaledSample) > reqHeight && (halfWidth / scaledSample) > reqWidth) {
                scaledSample *= 2;
            }
        }

        return scaledSample;
    }

    /**
     * 논리: 주어진 너비에 맞게 텍스트의 크기를 조절한다.
     */
    public static void fitTextSize(Paint textPaint, float requiredWidthPx, String text) {
        float testTextSize = 48f;
        textPaint.setTextSize(testTextSize);
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // Text width grows linearly with text size, so one measurement at 48 gives the answer:
        // text 240px wide at size 48 with 120px required yields 120 * 48 / 240 = 24. The paint is
        // changed in place.
        float desiredTextSize = requiredWidthPx * testTextSize / bounds.width();
        textPaint.setTextSize(desiredTextSize);
    }

    public static int readExifRotationFromPath(String path) {
        if (path == null) return 0;

        int orientation = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            // Only the three pure rotation tags map to degrees. Normal, missing, mirrored or
            // transposed tags, an IOException and a null path all give 0.
            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        System.out.println("degree = " + orientation);
        return orientation;
    }

    public static int readExifRotationFromUri(Context context, Uri imageUri) {
        if (imageUri == null) return 0;

        int orientation = 0;
        try (InputStream stream = context.getContentResolver().openInputStream(imageUri)) {
            ExifInterface exif = new ExifInterface(stream);
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        System.out.println("degree = " + orientation);
        return orientation;
    }

    public static Bitmap rotateBitmap(int rotateDegrees, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateDegrees);
        Bitmap rotatedBitmap = null;
        try {
            // The input is handed over. It is recycled when a new rotated bitmap is made and
            // returned unchanged when OutOfMemoryError is thrown, so only the return value should
            // be used.
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            // 회전에 실패하면 원본 비트맵을 그대로 쓴다.
        }
        if (rotatedBitmap == null) rotatedBitmap = bitmap;
        // The identity check keeps the input alive if createBitmap returns the source itself, as
        // it may for a 0 degree turn.
        if (bitmap != rotatedBitmap) bitmap.recycle();
        return rotatedBitmap;
    }

    public static Bitmap toGrayscale(Bitmap bmp) {
        if (bmp == null) {
            return null;
        }
        // copy gives a mutable bitmap that a canvas can draw into. The source is recycled right
        // away, even if the copy failed and came back null.
        Bitmap bmpGrayscale = bmp.copy(bmp.getConfig(), true);
        bmp.recycle();
        if (bmpGrayscale != null) {
            final Canvas c = new Canvas(bmpGrayscale);
            final ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            final Paint p = new Paint();
            p.setColorFilter(new ColorMatrixColorFilter(cm));
            // Drawing the bitmap onto itself through the zero-saturation filter replaces each
            // color with its luminance in place.
            c.drawBitmap(bmpGrayscale, 0, 0, p);
        }
        return bmpGrayscale;
    }

    public static void applySketchEffect(Resources resources, int resId) {
        Bitmap textureBitmap = BitmapFactory.decodeResource(resources, resId);
        // The RGBA bitmap is loaded into a 4-channel 8-bit Mat and reduced to one gray channel.
        // That Mat's native address goes to FiltersNative.setSketchTexture.
        Mat textureMat = new Mat(textureBitmap.getHeight(), textureBitmap.getWidth(), CvType.CV_8UC4);

        Utils.bitmapToMat(textureBitmap, textureMat);
        Mat grayMat = new Mat(textureMat.size(), CvType.CV_8UC1);

        Imgproc.cvtColor(textureMat, grayMat, Imgproc.COLOR_RGBA2GRAY);
        FiltersNative.setSketchTexture(grayMat.getNativeObjAddr());
    }

    public static boolean saveBitmapAsPng(Bitmap bmp, String destPath) {
        if (bmp != null && !bmp.isRecycled()) {
            FileOutputStream out;
            File file;

            file = new File(destPath);

            // An existing file is deleted first. PNG is lossless, so quality 90 has no effect, and
            // the return value is compress's own flag. A null or recycled bitmap, or an
            // IOException, gives false.
            if (file.exists()) file.delete();

            try {
                out = new FileOutputStream(file);
                boolean saved = bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
                out.close();
                return saved;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return false;
    }
}
