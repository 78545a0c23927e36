/*
 * Exports three comic pages to a file Uri through PdfExporter's thread, then reopens the file with
 * PDFBox to check its contents. A page with no result bitmap produces no PDF page. Each page that
 * is written gets a media box equal to its bitmap's pixel size. The callback list checks that
 * exactly one event arrives, and that it carries the Uri the export was given.
 */
package export;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util2.FileExporter;
import ru.quavilio.comiccreator.model.ComicsPage;

@RunWith(RobolectricTestRunner.class)
public class PdfExporterTest {

    private static ComicsPage page(int width, int height) {
        ComicsPage page = new ComicsPage("h_1_1");
        // A width of 0 leaves the page with no result bitmap; the height is then ignored.
        if (width > 0) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.RED);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            page.setResultBitmap(png.toByteArray());
        }
        return page;
    }

    @Test
    public void writesOnePagePerRenderedComicsPageToTheUri() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File out = FileExporter.createOutputFile("COMIC_", ".pdf");
        Uri uri = Uri.fromFile(out);
        List<Object> saved = new ArrayList<>();
        // The pages are 30x20, empty and 10x40, so the expected PDF has two pages: 30x20, then
        // 10x40.
        PdfExporter exporter = new PdfExporter(List.of(page(30, 20), page(0, 0), page(10, 40)), context, null, uri);
        exporter.setCallback(new PdfExporter.PdfExportCallback() {
            public void onPathSaved(String outputPath) { saved.add(outputPath); }
            public void onUriSaved(Uri outputUri) { saved.add(outputUri); }
        });

        exporter.start();
        exporter.join();

        // Only onUriSaved fired, with the Uri passed to the constructor; no path was reported.
        assertEquals(List.of(uri), saved);
        try (PDDocument pdf = Loader.loadPDF(out)) {
            assertEquals(2, pdf.getNumberOfPages());
            PDRectangle first = pdf.getPage(0).getMediaBox(), second = pdf.getPage(1).getMediaBox();
            assertEquals(List.of(30f, 20f, 10f, 40f),
                    List.of(first.getWidth(), first.getHeight(), second.getWidth(), second.getHeight()));
        }
    }
}
