/*
 * A custom RelativeLayout that builds a comic in one of two modes and saves it. In image mode a
 * single frame layout of tappable image slots sits in a scroll view, and saving draws that frame
 * to a bitmap. In pdf mode a RecyclerView lists pages, and saving runs a PdfExporter thread.
 * Either way, tapping a slot or page image records where the next picture goes and opens a dialog;
 * the host then calls importUri or importPath, which converts the source to PNG and launches a
 * UCrop crop, and finally hands the cropped Uri to onImagePicked. The pdfMode, targetView,
 * pendingImage, exportTask and callback fields carry this state between calls, so setPdfMode
 * should precede showPage with reset true.
 */
package ru.quavilio.comiccreator.customviews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.yalantis.ucrop.UCrop;

import callbacks.CreatorCallback;

import export.PdfExporter;

import app.util2.FileExporter;
import app.util2.ScreenUtils;

import app.comics.adapter.ComicPageAdapter;

import app.dialogs.DialogHelper;
import app.dialogs.FontManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ru.quavilio.comiccreator.model.ComicsPage;
import ru.quavilio.comiccreator.model.ListComicsImage;
import ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R;

public class ComicsCreator extends RelativeLayout {
   /**
    * Page list that is visible in pdf mode; showPage hides it in image mode.
    */
   private RecyclerView pageList;
   /**
    * Holds the current frame layout in image mode; captureFirstPage draws its first child on save.
    */
   private LinearLayout pageContainer;
   private ScrollView pageScroll;
   private ComicPageAdapter pageAdapter;
   /**
    * Chooses between the two modes. save, startCrop, showPage and onImagePicked read it, and
    * clearPages resets it to false.
    */
   private boolean pdfMode = false;

   /**
    * Frame slot last tapped in image mode. It is never cleared, so a later pick replaces the same
    * slot, and its measured size sets the crop ratio.
    */
   private ImageView targetView = null;
   /**
    * Page image last tapped in pdf mode; onImagePicked consumes it and sets it back to null.
    */
   private ListComicsImage pendingImage = null;
   /**
    * Export thread in progress, or null. Each export replaces it, and exportListener drops it on
    * completion.
    */
   private PdfExporter exportTask = null;
   /**
    * Host receiver for results. While it is null, save results are dropped and the save button
    * calls save() directly.
    */
   private CreatorCallback callback = null;

   /**
    * One listener instance shared by every frame slot that addFrame wires up.
    */
   private final View.OnClickListener frameClickListener = view -> onTargetClick(view);

   /**
    * Reports a finished export with the pdf flag true, then detaches itself and drops the
    * exporter. The next export then starts from a null exportTask even when no host callback is
    * attached.
    */
   private final PdfExporter.PdfExportCallback exportListener = new PdfExporter.PdfExportCallback() {
      @Override
      public void onPathSaved(String path) {
         if (callback != null) callback.onImagePathSaved(path, true);
         // The listener is unhooked from the finished thread before the reference is released.
         exportTask.clearCallback();
         exportTask = null;
      }

      @Override
      public void onUriSaved(Uri uri) {
         if (callback != null) callback.onImageUriSaved(uri, true);
         exportTask.clearCallback();
         exportTask = null;
      }
   };

   /**
    * Constructor used for XML inflation; the child views and adapter exist as soon as it returns.
    */
   public ComicsCreator(Context context, AttributeSet attributes) {
      super(context, attributes);
      initViews(context);
   }

   /**
    * Inflates the layout, styles the save and add controls, and connects the page adapter. The
    * adapter listener records the tapped page image before opening the add dialog, and it routes
    * rendered page bytes back into the adapter at the same index.
    */
   private void initViews(Context context) {
      // With attachToRoot true, the inflated children are added to this layout and the returned
      // root is this view itself, so the lookups below search this view.
      View root = LayoutInflater.from(context).inflate(R.layout.comics_creator, this, true);

      View saveButton = root.findViewById(R.id.btn_comics_creator_save);
      TextView saveText = root.findViewById(R.id.tv_comics_creator_save);
      ImageView saveIcon = root.findViewById(R.id.iv_comics_creator_save);

      pageList = root.findViewById(R.id.rv_comics_pages);
      pageScroll = root.findViewById(R.id.comics_page_scroll);
      pageContainer = root.findViewById(R.id.comics_page_container);

      ImageView addBtn = root.findViewById(R.id.iv_comics_page_add);

      saveText.setTypeface(FontManager.getInstance().getPattayaTypeface());
      saveIcon.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_editor_done_save, getContext().getTheme()));
      addBtn.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_comic_creator_add, getContext().getTheme()));

      // Default LinearLayoutManager gives a vertical list of pages.
      pageList.setLayoutManager(new LinearLayoutManager(getContext()));

      addBtn.setOnClickListener(v -> onAddPageClick(v));
      saveButton.setOnClickListener(v -> onSaveClick(v));

      pageAdapter = new ComicPageAdapter(new ComicPageAdapter.PageListener() {
         @Override
         public void onImageClicked(ListComicsImage item) {
            // startCrop reads this to pick the crop ratio, and onImagePicked reads it to choose
            // which page receives the cropped Uri.
            pendingImage = item;
            DialogHelper.getInstance().showAddComicsDialog(getContext());
         }

         @Override
         public void onBitmapReady(int index, byte[] bytes) {
            // A round trip: the adapter reports bytes for a page index and receives them back
            // through setPageBitmap.
            pageAdapter.setPageBitmap(index, bytes);
         }
      });
      pageList.setAdapter(pageAdapter);
   }

   /**
    * Opens the page layout dialog; the false argument is passed through unchanged.
    */
   private void onAddPageClick(View view) {
      DialogHelper.getInstance().showCreateComicsDialog(getContext(), false);
   }

   /**
    * With a host attached, the host decides when to save and must call save() itself; without one,
    * saving starts at once.
    */
   private void onSaveClick(View view) {
      if (callback != null) {
         callback.onSaveRequested();
      } else {
         save();
      }
   }

   /**
    * The cast holds because frameClickListener is only attached to ImageView slots in addFrame.
    */
   private void onTargetClick(View view) {
      targetView = (ImageView) view;
      DialogHelper.getInstance().showAddComicsDialog(getContext());
   }

   /**
    * showPage removes all views before every addFrame, so child 0 is the current frame layout. The
    * post defers drawing until after pending layout, giving the view its measured size; an empty
    * container saves nothing.
    */
   private void captureFirstPage() {
      if (pageContainer.getChildCount() > 0) {
         View capture = pageContainer.getChildAt(0);
         capture.post(() -> saveViewImage(capture));
      }
   }

   private void saveViewImage(View view) {
      // The view must already have a nonzero size, because createBitmap rejects a zero width or
      // height. RGB_565 uses two bytes per pixel and no alpha, so a 1080 by 1920 view needs
      // 4,147,200 bytes.
      Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
      Canvas canvas = new Canvas(bitmap);
      view.draw(canvas);
      if (bitmap != null) {
         // From API 30 the bitmap goes through FileExporter's gallery helper and is reported as a
         // Uri; older versions write a PNG file and report its absolute path.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Uri uri = FileExporter.saveBitmapToGallery(getContext(), bitmap, "COMIC_");
            if (uri == null) return;
            // When reached through save(), pdfMode is false here, so the host receives false as
            // the pdf flag.
            if (callback != null) callback.onImageUriSaved(uri, pdfMode);
         } else {
            File file = FileExporter.createOutputFile("COMIC_", ".png");
            if (file == null) return;
            FileOutputStream fos = null;
            try {
               fos = new FileOutputStream(file);
               // PNG is lossless, so the quality value 100 has no effect on the output.
               bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
               if (callback != null) callback.onImagePathSaved(file.getAbsolutePath(), pdfMode);
            } catch (IOException e) {
               e.printStackTrace();
            } finally {
               if (fos != null) {
                  try {
                     fos.flush();
                     fos.close();
                  } catch (IOException e) {
                     e.printStackTrace();
                  }
               }
            }
         }
      }
   }

   /**
    * Any exporter still running is stopped first, with its callback cleared before the interrupt
    * so it reports nothing. On API 30+ this method starts no thread; exportUri does that once a
    * destination Uri exists.
    */
   private void exportPdf() {
      // exportTask is driven as a thread through start, isAlive and interrupt. A finished exporter
      // that was never released is left alone here.
      if (exportTask != null && exportTask.isAlive()) {
         exportTask.clearCallback();
         exportTask.interrupt();
         exportTask = null;
      }
      // On API 30+ only the file name is handed to the callback; older versions write the file here
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
         // The name is COMIC_ followed by a four-digit year, month, day, an underscore, then
         // hours, minutes and seconds, and .pdf. Two exports in the same second get the same name.
         String name = "COMIC_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".pdf";
         if (callback != null) callback.onPdfNamed(name);
      } else {
         File out = FileExporter.createOutputFile("COMIC_", ".pdf");
         if (out == null) return;
         // Both a file path and its file Uri are given here, whereas exportUri passes a null path.
         exportTask = new PdfExporter(pageAdapter.getPages(), getContext(), out.getAbsolutePath(), Uri.fromFile(out));
         // The listener is attached before start so a fast export cannot finish unobserved.
         exportTask.setCallback(exportListener);
         exportTask.start();
      }
   }

   /**
    * Input and output Uris are the same, so the crop overwrites the render file. Example: a 600 by
    * 400 slot gives gcd 200 and a 3:2 ratio. UCrop returns its result to the hosting Activity, so
    * getContext() must be an Activity or the cast throws.
    */
   private void cropToTarget(Uri inputUri) {
      // Crop to the target view's reduced aspect ratio
      int commonFactor = ScreenUtils.gcd(targetView.getWidth(), targetView.getHeight());
      UCrop.of(inputUri, inputUri)
          .withAspectRatio(targetView.getWidth() / (float) commonFactor, targetView.getHeight() / (float) commonFactor)
          .start((Activity) getContext());
   }

   /**
    * In pdf mode the ratio comes from the tapped page image's own size and gcd. In image mode it
    * comes from the tapped slot's measured size. If neither target is set, no crop starts and the
    * render file stays until the cache is cleared.
    */
   private void startCrop(File outputFile) {
      Uri inputUri = Uri.fromFile(outputFile);
      if (pdfMode) {
         if (pendingImage != null) {
            UCrop.of(inputUri, inputUri)
                .withAspectRatio(pendingImage.getImageWidth() / (float) pendingImage.getGcd(),
                                 pendingImage.getImageHeight() / (float) pendingImage.getGcd())
                .start((Activity) getContext());
         }
      } else {
         if (targetView != null) {
            // Posting waits for layout, so getWidth and getHeight are measured values when the
            // ratio is computed.
            targetView.post(() -> cropToTarget(inputUri));
         }
      }
   }

   /**
    * Inflates the layout that matches the type key into pageContainer and gives every image slot
    * in it the shared click listener. Because attachToRoot is true, frame is pageContainer itself,
    * so the slot lookups search the whole container; showPage clears it first, so each id is
    * unique.
    */
   private void addFrame(String type) {
      View frame;
      switch (type) {
         // Slot counts per key, as wired below, run from two for h_1_1 and v_1_1 up to six for
         // h_3_3.
         case "h_1_1":
            frame = LayoutInflater.from(getContext()).inflate(R.layout.frame_h_1_1, pageContainer, true);
            ImageView h_1_1_one = frame.findViewById(R.id.iv_h_1_1_one);
            ImageView h_1_1_two = frame.findViewById(R.id.iv_h_1_1_two);
            h_1_1_one.setOnClickListener(frameClickListener);
            h_1_1_two.setOnClickListener(frameClickListener);
            break;
         case "h_1_2":
            frame = LayoutInflater.from(getContext()).inflate(R.layout.frame_h_1_2, pageContainer, true);
            ImageView h_1_2_one = frame.findViewById(R.id.iv_h_1_2_one);
            ImageView h_1_2_two = frame.findViewById(R.id.iv_h_1_2_two);
            ImageView h_1_2_three = frame.findViewById(R.id.iv_h_1_2_three);
            h_1_2_one.setOnClickListener(frameClickListener);
            h_1_2_two.setOnClickListener(frameClickListener);
            h_1_2_three.setOnClickListener(frameClickListener);
            break;
         case "h_1_3":
            frame = LayoutInflater.from(getContext()).inflate(R.layout.frame_h_1_3, pageContainer, true);
            ImageView h_1_3_one = frame.findViewById(R.id.iv_h_1_3_one);
            ImageView h_1_3_two = frame.findViewById(R.id.iv_h_1_3_two);
            ImageView h_1_3_three = frame.findViewById(R.id.iv_h_1_3_three);
            ImageView h_1_3_four = frame.findViewById(R.id.iv_h_1_3_four);
            h_1_3_one.setOnClickListener(frameClickListener);
            h_1_3_two.setOnClickListener(frameClickListener);
            h_1_3_three.setOnClickListener(frameClickListener);
            h_1_3_four.setOnClickListener(frameClickListener);
            break;
         case "h_2_1":
            frame = LayoutInflater.from(getContext()).inflate(R.layout.frame_h_2_1, pageContainer, true);
            ImageView h_2_1_one = frame.findViewById(R.id.iv_h_2_1_one);
            ImageView h_2_1_two = frame.findViewById(R.id.iv_h_2_1_two);
            ImageView h_2_1_three = frame.findViewById(R.id.iv_h_2_1_three);
            h_2_1_one.setOnClickListener(frameClickListener);
            h_2_1_two.setOnClickListener(frameClickListener);
            h_2_1_three.setOnClickListener(frameClickListener);
            break;
         case "h_2_3":
            frame = LayoutInflater.from(getContext()).inflate(R.layout.frame_h_2_3, pageContainer, true);
            ImageView h_2_3_one = frame.findViewById(R.id.iv_h_2_3_one);
            ImageView h_2_3_two = frame.findViewById(R.id.iv_h_2_3_two);
            ImageView h_2_3_three = frame.findViewById(R.id.iv_h_2_3_three);
            ImageView h_2_3_four = frame.findViewById(R.id.iv_h_2_3_four);
            ImageView h_2_3_five = frame.findViewById(R.id.iv_h_2_3_five);
            h_2_3_one.setOnClickListener(frameClickListener);
            h_2_3_two.setOnClickListener(frameClickListener);
            h_2_3_three.setOnClickListener(frameClickListener);
            h_2_3_four.setOnClickListener(frameClickListener);
            h_2_3_five.setOnClickListener(frameClickListener);
            break;
         case "h_3_1":
            frame = LayoutInflater.from(getContext()).inflate(R.layout.frame_h_3_1, pageContainer, true);
            ImageView h_3_1_one = frame.findViewById(R.id.iv_h_3_1_one);
            ImageView h_3_1_two = frame.findViewById(R.id.iv_h_3_1_two);
            ImageView h_3_1_three = frame.findViewById(R.id.iv_h_3_1_three);
            ImageView h_3_1_four = frame.findViewById(R.id.iv_h_3_1_four);
            h_3_1_one.setOnClickListener(frameClickListener);
            h_3_1_two.setOnClickListener(frameClickListener);
            h_3_1_three.setOnClickListener(frameClickListener);
            h_3_1_four.setOnClickListener(frameClickListener);
            break;
         case "h_3_2":
            frame = LayoutInflater.from(getContext()).inflate(R.layout.frame_h_3_2, pageContainer, true);
            ImageView h_3_2_one = frame.findViewById(R.id.iv_h_3_2_one);
            ImageView h_3_2_two = frame.findViewById(R.id.iv_h_3_2_two);
            ImageView h_3_2_three = frame.findViewById(R.id.iv_h_3_2_three);
            ImageView h_3_2_four = frame.findViewById(R.id.iv_h_3_2_four);
            ImageView h_3_2_five = frame.findViewById(R.id.iv_h_3_2_five);
            h_3_2_one.setOnClickListener(frameClickListener);
            h_3_2_two.setOnClickListener(frameClickListener);
            h_3_2_three.setOnClickListener(frameClickListener);
            h_3_2_four.setOnClickListener(frameClickListener);
            h_3_2_five.setOnClickListener(frameClickListener);
            break;
         case "h_3_3":
            frame = LayoutInflater.from(getContext()).inflate(R.layout.frame_h_3_3, pageContainer, true);
            ImageView h_3_3_one = frame.findViewById(R.id.iv_h_3_3_one);
            ImageView h_3_3_two = frame.findViewById(R.id.iv_h_3_3_two);
            ImageView h_3_3_three = frame.findViewById(R.id.iv_h_3_3_three);
            ImageView h_3_3_four = frame.findViewById(R.id.iv_h_3_3_four);
            ImageView h_3_3_five = frame.findViewById(R.id.iv_h_3_3_five);
            ImageView h_3_3_six = frame.findViewById(R.id.iv_h_3_3_six);
            h_3_3_one.setOnClickListener(frameClickListener);
            h_3_3_two.setOnClickListener(frameClickListener);
            h_3_3_three.setOnClickListener(frameClickListener);
            h_3_3_four.setOnClickListener(frameClickListener);
            h_3_3_five.setOnClickListener(frameClickListener);
            h_3_3_six.setOnClickListener(frameClickListener);
            break;
         case "v_1_1":
            frame = LayoutInflater.from(getContext()).inflate(R.layout.frame_v_1_1, pageContainer, true);
            ImageView v_1_1_one = frame.findViewById(R.id.iv_v_1_1_one);
            ImageView v_1_1_two = frame.findViewById(R.id.iv_v_1_1_two);
            v_1_1_one.setOnClickListener(frameClickListener);
            v_1_1_two.setOnClickListener(frameClickListener);
            break;
         case "v_1_2":
            frame = LayoutInflater.from(getContext()).inflate(R.layout.frame_v_1_2, pageContainer, true);
            ImageView v_1_2_one = frame.findViewById(R.id.iv_v_1_2_one);
            ImageView v_1_2_two = frame.findViewById(R.id.iv_v_1_2_two);
            ImageView v_1_2_three = frame.findViewById(R.id.iv_v_1_2_three);
            v_1_2_one.setOnClickListener(frameClickListener);
            v_1_2_two.setOnClickListener(frameClickListener);
            v_1_2_three.setOnClickListener(frameClickListener);
            break;
         case "v_1_2_1":
            frame = LayoutInflater.from(getContext()).inflate(R.layout.frame_v_1_2_1, pageContainer, true);
            ImageView v_1_2_1_one = frame.findViewById(R.id.iv_v_1_2_1_one);
            ImageView v_1_2_1_two = frame.findViewById(R.id.iv_v_1_2_1_two);
            ImageView v_1_2_1_three = frame.findViewById(R.id.iv_v_1_2_1_three);
            ImageView v_1_2_1_four = frame.findViewById(R.id.iv_v_1_2_1_four);
            v_1_2_1_one.setOnClickListener(frameClickListener);
            v_1_2_1_two.setOnClickListener(frameClickListener);
            v_1_2_1_three.setOnClickListener(frameClickListener);
            v_1_2_1_four.setOnClickListener(frameClickListener);
            break;
         case "v_1_2_2":
            frame = LayoutInflater.from(getContext()).inflate(R.layout.frame_v_1_2_2, pageContainer, true);
            ImageView v_1_2_2_one = frame.findViewById(R.id.iv_v_1_2_2_one);
            ImageView v_1_2_2_two = frame.findViewById(R.id.iv_v_1_2_2_two);
            ImageView v_1_2_2_three = frame.findViewById(R.id.iv_v_1_2_2_three);
            ImageView v_1_2_2_four = frame.findViewById(R.id.iv_v_1_2_2_four);
            ImageView v_1_2_2_five = frame.findViewById(R.id.iv_v_1_2_2_five);
            v_1_2_2_one.setOnClickListener(frameClickListener);
            v_1_2_2_two.setOnClickListener(frameClickListener);
            v_1_2_2_three.setOnClickListener(frameClickListener);
            v_1_2_2_four.setOnClickListener(frameClickListener);
            v_1_2_2_five.setOnClickListener(frameClickListener);
            break;
         case "v_2_1":
            frame = LayoutInflater.from(getContext()).inflate(R.layout.frame_v_2_1, pageContainer, true);
            ImageView v_2_1_one = frame.findViewById(R.id.iv_v_2_1_one);
            ImageView v_2_1_two = frame.findViewById(R.id.iv_v_2_1_two);
            ImageView v_2_1_three = frame.findViewById(R.id.iv_v_2_1_three);
            v_2_1_one.setOnClickListener(frameClickListener);
            v_2_1_two.setOnClickListener(frameClickListener);
            v_2_1_three.setOnClickListener(frameClickListener);
            break;
         case "v_2_1_2":
            frame = LayoutInflater.from(getContext()).inflate(R.layout.frame_v_2_1_2, pageContainer, true);
            ImageView v_2_1_2_one = frame.findViewById(R.id.iv_v_2_1_2_one);
            ImageView v_2_1_2_two = frame.findViewById(R.id.iv_v_2_1_2_two);
            ImageView v_2_1_2_three = frame.findViewById(R.id.iv_v_2_1_2_three);
            ImageView v_2_1_2_four = frame.findViewById(R.id.iv_v_2_1_2_four);
            ImageView v_2_1_2_five = frame.findViewById(R.id.iv_v_2_1_2_five);
            v_2_1_2_one.setOnClickListener(frameClickListener);
            v_2_1_2_two.setOnClickListener(frameClickListener);
            v_2_1_2_three.setOnClickListener(frameClickListener);
            v_2_1_2_four.setOnClickListener(frameClickListener);
            v_2_1_2_five.setOnClickListener(frameClickListener);
            break;
         case "v_2_2":
            frame = LayoutInflater.from(getContext()).inflate(R.layout.frame_v_2_2, pageContainer, true);
            ImageView v_2_2_one = frame.findViewById(R.id.iv_v_2_2_one);
            ImageView v_2_2_two = frame.findViewById(R.id.iv_v_2_2_two);
            ImageView v_2_2_three = frame.findViewById(R.id.iv_v_2_2_three);
            ImageView v_2_2_four = frame.findViewById(R.id.iv_v_2_2_four);
            v_2_2_one.setOnClickListener(frameClickListener);
            v_2_2_two.setOnClickListener(frameClickListener);
            v_2_2_three.setOnClickListener(frameClickListener);
            v_2_2_four.setOnClickListener(frameClickListener);
            break;
         case "v_2_2_1":
            frame = LayoutInflater.from(getContext()).inflate(R.layout.frame_v_2_2_1, pageContainer, true);
            ImageView v_2_2_1_one = frame.findViewById(R.id.iv_v_2_2_1_one);
            ImageView v_2_2_1_two = frame.findViewById(R.id.iv_v_2_2_1_two);
            ImageView v_2_2_1_three = frame.findViewById(R.id.iv_v_2_2_1_three);
            ImageView v_2_2_1_four = frame.findViewById(R.id.iv_v_2_2_1_four);
            ImageView v_2_2_1_five = frame.findViewById(R.id.iv_v_2_2_1_five);
            v_2_2_1_one.setOnClickListener(frameClickListener);
            v_2_2_1_two.setOnClickListener(frameClickListener);
            v_2_2_1_three.setOnClickListener(frameClickListener);
            v_2_2_1_four.setOnClickListener(frameClickListener);
            v_2_2_1_five.setOnClickListener(frameClickListener);
            break;
         // An unrecognised or differently cased key falls back to the h_1_1 layout with its two
         // slots.
         default:
            frame = LayoutInflater.from(getContext()).inflate(R.layout.frame_h_1_1, pageContainer, true);
            ImageView defaultOne = frame.findViewById(R.id.iv_h_1_1_one);
            ImageView defaultTwo = frame.findViewById(R.id.iv_h_1_1_two);
            defaultOne.setOnClickListener(frameClickListener);
            defaultTwo.setOnClickListener(frameClickListener);
            break;
      }
   }

   /**
    * In pdf mode the result arrives through exportListener or onPdfNamed. In image mode it arrives
    * after a posted capture, so neither path reports a result before this method returns.
    */
   public void save() {
      if (pdfMode) {
         exportPdf();
      } else {
         captureFirstPage();
      }
   }

   /**
    * Reattaching exportListener to a running exporter lets a host that registers again still
    * receive the result of an export started earlier.
    */
   public void setCallback(CreatorCallback cb) {
      callback = cb;
      if (exportTask != null) {
         exportTask.setCallback(exportListener);
      }
   }

   /**
    * The exporter keeps running with no listener. If it finishes while detached, exportTask stays
    * set until setCallback reattaches the listener or a new export replaces it.
    */
   public void detachCallback() {
      callback = null;
      if (exportTask != null) {
         exportTask.clearCallback();
      }
   }

   /**
    * Copies the picked content into a new render file as PNG, then crops it. A missing render file
    * or a failed conversion ends the call without notice. The given context reads the Uri, while
    * this view's context creates the file.
    */
   public void importUri(Context context, Uri inputUri) {
      File outputFile = FileExporter.createRenderFile(getContext());
      if (outputFile == null) return;
      if (!FileExporter.saveUriAsPng(context, inputUri, outputFile.getAbsolutePath())) return;
      startCrop(outputFile);
   }

   /**
    * Same flow as importUri, but it reads from a file path.
    */
   public void importPath(String inputPath) {
      File outputFile = FileExporter.createRenderFile(getContext());
      if (outputFile == null) return;
      if (!FileExporter.saveFileAsPng(inputPath, outputFile.getAbsolutePath())) return;
      startCrop(outputFile);
   }

   /**
    * With reset, the render cache is cleared and the views for the current mode are shown. In pdf
    * mode a page is appended, and reset does not empty the adapter; clearPages does that. In image
    * mode the container is emptied and the single frame is replaced.
    */
   public void showPage(String type, boolean reset) {
      if (reset) {
         FileExporter.clearRenderCache(getContext());
         if (pdfMode) {
            pageList.setVisibility(VISIBLE);
            pageContainer.setVisibility(GONE);
            pageScroll.setVisibility(GONE);
            pageAdapter.addPage(new ComicsPage(type));
         } else {
            pageList.setVisibility(GONE);
            pageContainer.setVisibility(VISIBLE);
            pageScroll.setVisibility(VISIBLE);
            pageContainer.removeAllViews();
            addFrame(type);
         }
      } else {
         if (pdfMode) {
            pageAdapter.addPage(new ComicsPage(type));
         } else {
            pageContainer.removeAllViews();
            addFrame(type);
         }
      }
   }

   /**
    * Stops a running exporter silently and clears the render cache; with no export running it only
    * clears the cache.
    */
   public void cancelExport() {
      if (exportTask != null && exportTask.isAlive()) {
         exportTask.clearCallback();
         exportTask.interrupt();
         exportTask = null;
      }
      FileExporter.clearRenderCache(getContext());
   }

   /**
    * In pdf mode the tapped page image is consumed, so a second pick without a new tap is ignored.
    * In image mode targetView stays set, so repeated picks keep replacing the same slot.
    */
   public void onImagePicked(Uri uri) {
      if (pdfMode) {
         if (pendingImage != null) {
            pageAdapter.updatePageImage(pendingImage, uri);
         }
         pendingImage = null;
      } else {
         if (targetView != null) {
            targetView.setImageURI(uri);
         }
      }
   }

   /**
    * Cancels any running export and starts a new one that writes straight to the given Uri, with a
    * null file path.
    */
   public void exportUri(Uri uri) {
      if (exportTask != null && exportTask.isAlive()) {
         exportTask.clearCallback();
         exportTask.interrupt();
         exportTask = null;
      }
      exportTask = new PdfExporter(pageAdapter.getPages(), getContext(), null, uri);
      exportTask.setCallback(exportListener);
      exportTask.start();
   }

   /**
    * Returns to image mode and empties both the page list and the frame container; visibility
    * changes on the next showPage with reset true.
    */
   public void clearPages() {
      pdfMode = false;
      pageAdapter.clearPages();
      pageContainer.removeAllViews();
      FileExporter.clearRenderCache(getContext());
   }

   /**
    * Only sets the flag; the visible views switch on the next showPage with reset true.
    */
   public void setPdfMode(boolean enabled) {
      pdfMode = enabled;
   }
}
