/*
 * Builds a PDF on a worker thread with one page per ComicsPage that has stored image bytes, each
 * page sized to that image's pixels. It then writes the document to outputUri through the content
 * resolver. After a successful write it calls the current callback: onUriSaved when outputPath is
 * null, otherwise onPathSaved. outputPath is only passed back to the callback and is never written
 * to. Nothing is reported if the context is gone or writing throws.
 */
package export;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ru.quavilio.comiccreator.model.ComicsPage;

public class PdfExporter extends Thread {

    public interface PdfExportCallback{
        void onPathSaved(String outputPath);

        void onUriSaved(Uri outputUri);
    }

    private final List<ComicsPage> pages;
    private final WeakReference<Context> contextRef;
    private final String outputPath;
    private final Uri outputUri;
    /**
     * Volatile so that setting or clearing it from another thread is seen by the worker.
     */
    private volatile PdfExportCallback callback = null;

    public PdfExporter(List<ComicsPage> pages, Context context, String outputPath, Uri outputUri){
        // Copied so that later changes to the caller's list do not affect the loop.
        this.pages = new ArrayList<>(pages);
        this.contextRef = new WeakReference<>(context);
        this.outputPath = outputPath;
        this.outputUri = outputUri;
    }

    @Override
    public void run() {

        PdfDocument pdfDocument = new PdfDocument();

        for (ComicsPage page: pages){
            if (page.getResultBitmap() == null){
                continue;
            }

            byte[] bytes = page.getResultBitmap();
            Bitmap source = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

            // The page matches the decoded bitmap's pixel width and height, so the image fills it
            // at offset 0,0.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(source.getWidth(), source.getHeight(), 1).create();
            PdfDocument.Page pdfPage = pdfDocument.startPage(pageInfo);

            Canvas canvas = pdfPage.getCanvas();

            Paint paint = new Paint();
            // Fills the page white first, so transparent parts of the image show white.
            paint.setColor(Color.parseColor("#ffffff"));
            canvas.drawPaint(paint);

            Bitmap bm = Bitmap.createScaledBitmap(source, source.getWidth(), source.getHeight(), true);

            paint.setColor(Color.BLUE);
            canvas.drawBitmap(bm, 0, 0 , null);
            pdfDocument.finishPage(pdfPage);
        }

        // Checked only after all pages are drawn; if the context is gone, the document is
        // discarded without a write or callback.
        Context context = contextRef.get();

        if (context == null){
            pdfDocument.close();
            return;
        }

        FileOutputStream outputStream = null;

        try {

            outputStream = (FileOutputStream) context.getContentResolver().openOutputStream(outputUri);
            pdfDocument.writeTo(outputStream);

            // Reached only after a successful write, so an IOException produces no callback.
            // Read once, so clearCallback on another thread cannot null it between check and call.
            PdfExportCallback callback = this.callback;
            if (callback != null){
                if (outputPath == null){
                    callback.onUriSaved(outputUri);
                }else{
                    callback.onPathSaved(outputPath);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            // Flushed and closed whether or not the write succeeded.
            if (outputStream != null){
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        pdfDocument.close();
    }

    /**
     * May be called before or after start, because run reads the field only after writing.
     */
    public void setCallback(PdfExportCallback callback) {
        this.callback = callback;
    }

    public void clearCallback() {
        this.callback = null;
    }

}
