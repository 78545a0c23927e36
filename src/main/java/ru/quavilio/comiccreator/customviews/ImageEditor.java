/*
 * Hosts a photo editor over one working bitmap, mainBitmap, with a main menu and seven tools:
 * paint, rotate, crop, text, beauty, stickers and filters. Each start method shows its panel
 * through setMode. The shared done button goes through onDoneClick to the matching apply method,
 * and back goes through goBack to the matching close method. Apply work mostly runs on worker
 * threads that build a new bitmap and pass it to setMainBitmap, which copies it into mainBitmap,
 * recycles the input and, on the UI thread, refreshes the view and calls goBack to leave the tool.
 * Filters render either through OpenCV Mats on FilterRenderThread or through a GPU RenderPipeline
 * whose frames arrive in onFilterBitmapReady. Image loading and filter rendering use an
 * AtomicBoolean so that repeated requests fold into one running worker.
 */
package ru.quavilio.comiccreator.customviews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import app.comics.adapter.FilterAdapter;

import io.github.japskiddin.drawingview.BrushSettings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.snackbar.Snackbar;
import com.rtugeek.android.colorseekbar.AlphaSeekBar;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import app.frames.FrameConstants;

import app.effect.Effect;
import app.filter.item.FilterItem;

import callbacks.ImageEditorListener;
import interfaces.SubFilter;

import io.github.japskiddin.drawingview.DrawingView;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.dialogs.DialogHelper;
import app.dialogs.FilterManager;
import app.dialogs.FontManager;
import app.dialogs.PrefsManager;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;

import app.filter.FilterKeys;

import pipeline.RenderPipeline;
import pipeline.RenderTarget;

import project.android.imageprocessing.FastImageProcessingView;

import renderers.BitmapRenderer;
import renderers.ImageRenderer;

import ru.quavilio.comiccreator.model.Filter;
import ru.quavilio.comiccreator.model.FilterType;
import ru.quavilio.comiccreator.model.HiveFilter;
import ru.quavilio.comiccreator.model.RatioItem;
import ru.quavilio.comiccreator.model.subfilters.BrightnessSubFilter;
import ru.quavilio.comiccreator.model.subfilters.ContrastSubFilter;
import ru.quavilio.comiccreator.model.subfilters.SaturationSubfilter;
import ru.quavilio.comiccreator.nativelib.PhotoProcessing;
import ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R;

import app.util2.BitmapUtils;
import app.util2.FileExporter;
import app.util2.Matrix3x3;
import app.util2.ScreenUtils;

public class ImageEditor extends RelativeLayout {

  // panels
  private View menuPanel;
  /**
   * Tool panels. setMode shows only the one that matches the current mode; mode 6 (stickers) has
   * no panel here, so all of them stay invisible then.
   */
  private View rotatePanel;
  private View paintPanel;
  private View beautyPanel;
  private View cropPanel;
  private View textPanel;
  private View filtersPanel;
  /**
   * Strip under the image that is made INVISIBLE while a colour picker or the text settings are
   * open, and VISIBLE again when they close.
   */
  private View bottomGallery;
  /**
   * Zoomable view of mainBitmap. The text, sticker and crop threads invert its image matrix to map
   * on-screen positions back into bitmap pixels.
   */
  private ImageViewTouch mainImage;
  private CropImageView cropView;
  private RelativeLayout mainLayout;
  private StickerView stickerView;
  private TextStickerView textStickerView;
  private RotateImageView rotateView;
  private DrawingView drawingView;
  /**
   * A single button both saves (mode 0) and applies the open tool (other modes); onDoneClick picks
   * which from mode.
   */
  private LinearLayout doneButton;
  private LinearLayout paintColorPicker;
  private LinearLayout cropVariants;
  private LinearLayout filterConfigPanel, textColorPicker, textSettings, paintColors, textColors;
  private LinearLayout beautyButton, cropButton, paintButton, rotateButton, stickersButton, textButton, filtersButton;
  private ImageView textColorCurrent, doneIcon;
  private ImageView paintColorCurrent, eraserButton, zoomButton, backgroundColorButton, textColorButton, strokeWidthButton, flipButton;

  private TextView doneText, filterWatermark;
  private TextView selectedRatioView;
  private SeekBar smoothBar, whiteSkinBar, rotateBar, strokeWidthBar;
  private EditText textInput;
  /**
   * Current tool, coded as listed above setMode. It picks the branch in onDoneClick and goBack,
   * and waitForFilterThread and refreshFilterPreview act only when it is 7.
   */
  private int mode = 0;
  /**
   * Set by loadImage when a load thread is already running; ImageLoadThread repeats its loop while
   * it is set, so the newest imageUri gets decoded without a second thread.
   */
  private final AtomicBoolean reloadImage = new AtomicBoolean(false);
  private Uri imageUri;
  private ImageLoadThread imageLoadThread;
  /**
   * The working image that every tool reads and every apply replaces. It is assigned only as a
   * mutable ARGB_8888 copy, in ImageLoadThread and in setMainBitmap.
   */
  private Bitmap mainBitmap;
  /**
   * Half of the display size in pixels, set in initMain and passed as the bounds to
   * BitmapUtils.decodeScaledUri when an image loads.
   */
  private int maxWidth, maxHeight;
  /**
   * Passed to showFontSizeDialog, stored by setFontSize and reset to 0 by resetState.
   */
  private int fontSizeIndex = 0;
  private RadioGroup frameGroup;
  private int whiteSkinValue = 0;
  private int smoothValue = 0;
  /**
   * Brush colour as ARGB. startPaint and resetState set it back to FrameConstants.colors[5].
   */
  private int paintColor = FrameConstants.colors[5];
  /**
   * Brush size in slider units; updateBrush divides it by 100, so the default 10 gives a brush
   * size of 0.1.
   */
  private int strokeWidth = 10;
  /**
   * Recent colours read from preferences. The colour-done handlers insert the new colour at the
   * front and drop the last entry, so each list keeps its length, then write it back.
   */
  private List<Integer> paintColorList, textColorList;
  /**
   * Newest beauty render. A thread's result is shown only while it is still the thread held here.
   */
  private BeautySmoothThread beautyThread;
  /**
   * Latest beauty preview; applyBeauty commits it to mainBitmap.
   */
  private Bitmap beautyBitmap;
  /**
   * Copy of mainBitmap made by startFilters for the GPU renderer; processFilter skips the GPU path
   * while it is null.
   */
  private Bitmap filterSourceBitmap = null;
  private ImageEditorListener editorListener;
  // true when the text colour is edited, false for the text background
  private boolean textColorSelected = true;
  /**
   * Set in onMainBitmapChanged after each commit and cleared by a save or onExitConfirmed. While
   * it is set, back in mode 0 asks to save instead of leaving.
   */
  private boolean hasChanges = false;
  /**
   * Running save, if any. saveImage and release interrupt it and drop it.
   */
  private SaveImageThread saveThread;

  // filters
  private PictureSurfaceView pictureView;
  /**
   * GL surface that runs renderPipeline. FilterItem filters render here, and their sliders call
   * requestRender to redraw.
   */
  private FastImageProcessingView fastProcessingView;
  /**
   * Four config rows kept by slot in configIcons, configSeekBars and configLayouts, slots 0 to 3
   * matching the config1 to config4 views. setFilterConfig decides which rows show and what each
   * slider changes.
   */
  private ImageView[] configIcons;
  private SeekBar[] configSeekBars;
  private LinearLayout[] configLayouts;
  /**
   * OpenCV input and output of the Filter path, four-channel 8-bit Mats sized to mainBitmap,
   * allocated in startFilters and freed in release.
   */
  private Mat sourceMat;
  private Mat resultMat;
  private RecyclerView filterList;
  private FilterManager filterManager;
  /**
   * Worker for the Filter and HiveFilter path; processFilter starts a new one only when none is
   * alive.
   */
  private FilterRenderThread filterThread;
  private RenderPipeline renderPipeline;
  /**
   * Renderer that feeds the current FilterItem. processFilter builds a new one on each pass and
   * resetCurrentFilter unwires it.
   */
  private ImageRenderer imageRenderer;
  /**
   * End of the GPU graph; each rendered bitmap it receives goes to onFilterBitmapReady.
   */
  private Effect filterOutput;

  /**
   * Same folding scheme as reloadImage: processFilter sets it while filterThread is alive, and the
   * thread then runs one more pass.
   */
  private final AtomicBoolean rerenderFilter = new AtomicBoolean(false);

  private TextView filterName;
  private ImageView filterSettingsButton;

  /**
   * Attached by startRotate only after the slider has been reset to 0, so the reset itself does
   * not turn the preview.
   */
  private final SeekBar.OnSeekBarChangeListener rotateBarListener = new SeekBar.OnSeekBarChangeListener() {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // Slider progress is used directly as the preview angle in degrees, for example 90 for a
      // quarter turn.
      rotateView.rotateImage(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
  };

  /**
   * Renders only when a drag ends, so one beauty pass runs per slider release instead of one per
   * progress step.
   */
  private final SeekBar.OnSeekBarChangeListener beautyBarListener = new SeekBar.OnSeekBarChangeListener() {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
      processBeauty();
    }
  };

  /**
   * Added in startText and removed in closeText, so typing updates the text sticker only while the
   * text tool is open.
   */
  private final TextWatcher textWatcher = new TextWatcher() {
    @Override
    public void afterTextChanged(Editable editable) {
      // Leading and trailing spaces are not passed on, so input made only of spaces gives the
      // sticker empty text.
      String text = editable.toString().trim();
      textStickerView.setText(text);
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
  };

  // brightness, contrast and saturation sliders of a HiveFilter
  private final SeekBar.OnSeekBarChangeListener hiveConfigListener = new SeekBar.OnSeekBarChangeListener() {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // Skips progress set from code, such as the resets in setFilterConfig, so that a reset
      // neither adds sub-filters nor starts a render.
      if (!fromUser) {
        return;
      }
      Object currentFilter = filterManager.getCurrentFilter();
      int id = seekBar.getId();
      // The brightness slider runs from 0 to 200 with 100 as neutral, so progress - 100 gives -100
      // to 100; for example 150 gives +50.
      if (id == R.id.config2SeekBar) {
        if (currentFilter instanceof HiveFilter) {
          HiveFilter hiveFilter = (HiveFilter) currentFilter;
          // Sub-filters are found by their tag string: the first move adds one, and later moves
          // change that same one instead of adding more.
          SubFilter subFilter = hiveFilter.getSubFilterByTag(getContext().getString(R.string.custom_brightness));
          if (subFilter != null) {
            ((BrightnessSubFilter) subFilter).changeBrightness(progress - 100);
          } else {
            hiveFilter.addSubFilter(new BrightnessSubFilter(getContext().getString(R.string.custom_brightness), progress - 100));
          }
        }
      } else if (id == R.id.config3SeekBar) {
        // The contrast slider runs from 0 to 20, and (progress + 10) * 0.1 turns that into 1.0 to
        // 3.0; for example 5 gives 1.5.
        float contrast = (progress + 10) * 0.1f;
        if (currentFilter instanceof HiveFilter) {
          HiveFilter hiveFilter = (HiveFilter) currentFilter;
          SubFilter subFilter = hiveFilter.getSubFilterByTag(getContext().getString(R.string.custom_contrast));
          if (subFilter != null) {
            ((ContrastSubFilter) subFilter).changeContrast(contrast);
          } else {
            hiveFilter.addSubFilter(new ContrastSubFilter(getContext().getString(R.string.custom_contrast), contrast));
          }
        }
      } else if (id == R.id.config4SeekBar && currentFilter instanceof HiveFilter) {
        HiveFilter hiveFilter = (HiveFilter) currentFilter;
        SubFilter subFilter = hiveFilter.getSubFilterByTag(getContext().getString(R.string.custom_saturation));
        if (subFilter != null) {
          ((SaturationSubfilter) subFilter).setLevel(progress * 0.1f);
        } else {
          hiveFilter.addSubFilter(new SaturationSubfilter(getContext().getString(R.string.custom_saturation), progress * 0.1f));
        }
      }
      // Each user move ends in a render, and processFilter folds moves that come while a render
      // runs into one more pass.
      processFilter();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
  };

  /**
   * Layout-inflation constructor; all wiring happens in init.
   */
  public ImageEditor(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public void setEditorListener(ImageEditorListener listener) {
    this.editorListener = listener;
  }

  public void removeEditorListener() {
    editorListener = null;
  }

  /**
   * initMain runs first because the later init methods use views it looks up, such as drawingView
   * and textStickerView. setMode(0) runs last because it needs the panels and done-button views
   * found by all the others.
   */
  private void init(Context context) {
    mode = 0;
    LayoutInflater.from(context).inflate(R.layout.image_editor, this, true);
    paintColorList = PrefsManager.getInstance().getList("PREF_PAINT_COLORS");
    textColorList = PrefsManager.getInstance().getList("PREF_TEXT_COLORS");
    initMain();
    initMenu();
    initRotate();
    initPaint();
    initBeauty();
    initCrop();
    initText();
    initFilters();
    setMode(0);
  }

  private void onRedoClick(View view) {
    drawingView.redo();
  }

  private void onUndoClick(View view) {
    drawingView.undo();
  }

  /**
   * Switches between brush index 4 while the button is selected and index 0 otherwise, then moves
   * the width slider to the new brush's size times 100.
   */
  private void onEraserClick(View view) {
    if (eraserButton.isSelected()) {
      eraserButton.setSelected(false);
      setBrushSelected(0);
    } else {
      eraserButton.setSelected(true);
      setBrushSelected(4);
    }
    BrushSettings paintSettings = drawingView.getBrushSettings();
    strokeWidthBar.setProgress((int) (paintSettings.getSelectedBrushSize() * 100));
  }

  /**
   * Selects a brush, then shows its stored size on the slider; for example a size of 0.25 sets
   * progress 25. setProgress from code is not fromUser, so the slider listener leaves strokeWidth
   * unchanged.
   */
  private void setBrushSelected(int brush) {
    BrushSettings paintSettings = drawingView.getBrushSettings();
    paintSettings.setSelectedBrush(brush);
    int progress = (int) (paintSettings.getSelectedBrushSize() * 100);
    strokeWidthBar.setProgress(progress);
  }

  private void onZoomClick(View view) {
    if (zoomButton.isSelected()) {
      zoomButton.setSelected(false);
      drawingView.exitZoomMode();
    } else {
      zoomButton.setSelected(true);
      drawingView.enterZoomMode();
    }
  }

  /**
   * Toggles the button's selection and the slider's visibility separately. startPaint and
   * closePaint set both to off and hidden, so the two stay in step.
   */
  private void onStrokeWidthClick(View view) {
    strokeWidthButton.setSelected(!strokeWidthButton.isSelected());
    if (strokeWidthBar.getVisibility() == GONE) {
      strokeWidthBar.setVisibility(VISIBLE);
    } else {
      strokeWidthBar.setVisibility(GONE);
    }
  }

  /**
   * Closes the colour picker without saving the colour; a colour picked on the bar still stays on
   * the brush.
   */
  private void onPaintColorClose(View view) {
    paintColorPicker.setVisibility(GONE);
    bottomGallery.setVisibility(VISIBLE);
  }

  private void onPaintAddColorClick(View view) {
    bottomGallery.setVisibility(INVISIBLE);
    paintColorPicker.setVisibility(VISIBLE);
  }

  /**
   * Joins the RGB of the picked colour with the alpha slider's value and puts it on the brush at
   * once. The colour joins the recent-colour chips only through onPaintColorDone.
   */
  private void onPaintColorChanged(AlphaSeekBar alphaSeekBar, int position, int color) {
    paintColor = Color.argb(
            alphaSeekBar.getAlphaValue(),
            Color.red(color),
            Color.green(color),
            Color.blue(color)
    );
    paintColorCurrent.setBackgroundColor(paintColor);
    updateBrush();
  }


  /**
   * Keeps the RGB of the current brush colour and replaces only its alpha.
   */
  private void onPaintAlphaChanged(int position, int alpha) {
    paintColor = Color.argb(alpha, Color.red(paintColor), Color.green(paintColor), Color.blue(paintColor));
    paintColorCurrent.setBackgroundColor(paintColor);
    updateBrush();
  }

  private void onFlipClick(View view) {
    rotateView.flip();
    flipButton.setSelected(rotateView.isFlipped());
  }

  /**
   * Steps the slider by +90 degrees and wraps at 360, for example 300 gives 390, then 30, and 270
   * gives 360, then 0. setProgress triggers rotateBarListener, which turns the preview.
   */
  private void onRotateRightClick(View view) {
    int angle = rotateBar.getProgress();
    angle += 90;
    if (angle != 360 && angle != 0) {
      if (angle > 360) {
        angle = angle - 360;
        rotateBar.setProgress(angle);
      } else {
        rotateBar.setProgress(angle);
      }
    } else {
      rotateBar.setProgress(0);
    }
  }

  /**
   * Steps by -90 and wraps below 0, for example 30 gives -60, then 300, and 90 gives 0.
   */
  private void onRotateLeftClick(View view) {
    int angle = rotateBar.getProgress();
    angle -= 90;
    if (angle != 360 && angle != 0) {
      if (angle < 0) {
        angle = 360 + angle;
        rotateBar.setProgress(angle);
      } else {
        rotateBar.setProgress(angle);
      }
    } else {
      rotateBar.setProgress(0);
    }
  }

  private void onFontSizeClick(View view) {
    DialogHelper.getInstance().showFontSizeDialog(getContext(), fontSizeIndex);
  }

  /**
   * From now on, colour picks and colour-bar changes go to the text background instead of the text
   * colour.
   */
  private void onBackgroundColorClick(View view) {
    backgroundColorButton.setSelected(true);
    textColorButton.setSelected(false);
    textColorSelected = false;
  }

  /**
   * From now on, colour picks and colour-bar changes go to the text colour.
   */
  private void onTextColorClick(View view) {
    backgroundColorButton.setSelected(false);
    textColorButton.setSelected(true);
    textColorSelected = true;
  }

  /**
   * Radio ids other than the two frame buttons leave the sticker's frame setting as it is.
   */
  private void onFrameChanged(RadioGroup group, int checkedId) {
    if (checkedId == R.id.rb_frame_no) {
      textStickerView.setFrame(false);
    } else if (checkedId == R.id.rb_frame_yes) {
      textStickerView.setFrame(true);
    }
  }

  /**
   * Joins the colour-bar colour with the alpha slider's value and applies it to whichever target
   * textColorSelected names.
   */
  private void onTextColorChanged(AlphaSeekBar alphaSeekBar, int position, int color) {
    int value = alphaSeekBar.getAlphaValue();
    int newColor = Color.argb(value, Color.red(color), Color.green(color), Color.blue(color));
    textColorCurrent.setBackgroundColor(newColor);
    if (textColorSelected) {
      textStickerView.setTextColor(newColor);
    } else {
      textStickerView.setBackgroundColor(newColor);
    }
  }

  /**
   * Takes the current colour-bar colour and applies the new alpha to it, for the same target as
   * onTextColorChanged.
   */
  private void onTextAlphaChanged(ColorSeekBar bar, int position, int alpha) {
    int newColor = bar.getColor();
    newColor = Color.argb(alpha, Color.red(newColor), Color.green(newColor), Color.blue(newColor));
    textColorCurrent.setBackgroundColor(newColor);
    if (textColorSelected) {
      textStickerView.setTextColor(newColor);
    } else {
      textStickerView.setBackgroundColor(newColor);
    }
  }

  /**
   * Hides the keyboard, opens the text settings row, and refills the colour chips so they match
   * the stored list.
   */
  private void onTextDoneClick(View view) {
    ScreenUtils.hideKeyboard(getContext(), textInput);
    bottomGallery.setVisibility(INVISIBLE);
    textSettings.setVisibility(VISIBLE);
    textColorPicker.setVisibility(GONE);
    updateTextColors();
  }

  private void onTextAddColorClick(View view) {
    bottomGallery.setVisibility(INVISIBLE);
    textSettings.setVisibility(GONE);
    textColorPicker.setVisibility(VISIBLE);
  }

  private void onTextColorClose(View view) {
    bottomGallery.setVisibility(INVISIBLE);
    textSettings.setVisibility(VISIBLE);
    textColorPicker.setVisibility(GONE);
  }

  /**
   * Stores the picked colour as the newest recent text colour; for example [a, b, c] becomes [new,
   * a, b, c] and then [new, a, b]. Then it returns to the settings row and refills the chips.
   */
  private void onTextColorDone(AlphaSeekBar alphaSeekBar, ColorSeekBar colorSeekBar, View view) {
    int alpha = alphaSeekBar.getAlphaValue();
    int color = colorSeekBar.getColor();
    int newColor = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    textColorList.add(0, newColor);
    textColorList.remove(textColorList.size() - 1);
    PrefsManager.getInstance().putList("PREF_TEXT_COLORS", textColorList);
    bottomGallery.setVisibility(INVISIBLE);
    textSettings.setVisibility(VISIBLE);
    textColorPicker.setVisibility(GONE);
    updateTextColors();
  }

  /**
   * Sets the typeface on the text sticker; font choice goes through DialogHelper's fonts dialog.
   */
  public void setTextTypeface(Typeface typeface) {
    textStickerView.setTypeface(typeface);
  }

  /**
   * Finds the filter views, builds the four fixed config slots, wires the close, done, watermark
   * and settings buttons, and sets up the GPU view last.
   */
  private void initFilters() {
    filtersPanel = findViewById(R.id.image_editor_filters);
    fastProcessingView = findViewById(R.id.fast_processing);
    filterWatermark = findViewById(R.id.tv_filter_watermark);
    filterConfigPanel = findViewById(R.id.filter_config_panel);
    filterSettingsButton = findViewById(R.id.iv_filter_settings);
    filterList = findViewById(R.id.rv_filter_list);
    BitmapUtils.applySketchEffect(getResources(), R.drawable.sketch_texture);
    pictureView = findViewById(R.id.pictureView);
    filterManager = FilterManager.getInstance();
    pictureView.clear();
    configIcons = new ImageView[4];
    configSeekBars = new SeekBar[4];
    configLayouts = new LinearLayout[4];
    configLayouts[0] = findViewById(R.id.config1);
    configIcons[0] = findViewById(R.id.config1Icon);
    configSeekBars[0] = findViewById(R.id.config1SeekBar);
    configLayouts[1] = findViewById(R.id.config2);
    configIcons[1] = findViewById(R.id.config2Icon);
    configSeekBars[1] = findViewById(R.id.config2SeekBar);
    configLayouts[2] = findViewById(R.id.config3);
    configIcons[2] = findViewById(R.id.config3Icon);
    configSeekBars[2] = findViewById(R.id.config3SeekBar);
    configLayouts[3] = findViewById(R.id.config4);
    configIcons[3] = findViewById(R.id.config4Icon);
    configSeekBars[3] = findViewById(R.id.config4SeekBar);
    filterWatermark.setTypeface(FontManager.getInstance().getPattayaTypeface());
    filterName = findViewById(R.id.tv_filter_name);
    filterName.setTypeface(FontManager.getInstance().getPattayaTypeface());
    filterConfigPanel.setVisibility(GONE);
    ImageView close = findViewById(R.id.iv_filter_editor_close);
    ImageView done = findViewById(R.id.iv_filter_editor_done);
    close.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_close_filter, getContext().getTheme()));
    done.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_done_filter, getContext().getTheme()));
    close.setOnClickListener(view -> onFilterConfigClose(view));
    done.setOnClickListener(view -> onFilterConfigDone(view));
    filterWatermark.setOnClickListener(view -> onWatermarkClick(view));
    filterSettingsButton.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_filter_settings, getContext().getTheme()));
    filterSettingsButton.setOnClickListener(view -> onFilterSettingsClick(view));
    initFastProcessing();
  }

  /**
   * A tap on the position that is already selected does nothing. Otherwise the old filter is torn
   * down first. A null type means no filter: a fresh copy of mainBitmap is shown and the settings
   * button is hidden.
   */
  private void onFilterSelected(FilterType type, int position) {
    if (filterList.getAdapter() == null || position == ((FilterAdapter) filterList.getAdapter()).getSelected()) {
      return;
    }
    resetCurrentFilter();
    if (type == null) {
      filterSettingsButton.setVisibility(GONE);
      try {
        // Shows a copy, so mainBitmap itself is never the bitmap pictureView holds.
        Bitmap bitmapCopy = mainBitmap.copy(Bitmap.Config.ARGB_8888, true);
        pictureView.setImageBitmap(bitmapCopy);
      } catch (OutOfMemoryError e) {
        if (getContext() != null && !((Activity) getContext()).isFinishing()) {
          ((Activity) getContext()).runOnUiThread(() -> showFilterSelectError());
        }
      }
    } else {
      filterSettingsButton.setVisibility(VISIBLE);
      // Selects and renders only if no filter is current or the type differs from the current one.
      if (filterManager.getCurrentFilter() == null || filterManager.isOtherFilterSelected(type)) {
        filterManager.selectFilter(type);
        processFilter();
        updateWatermarkVisibility();
      }
    }
    // The list's highlighted position changes only after the filter change above has run.
    if (filterList.getAdapter() != null)
      ((FilterAdapter) filterList.getAdapter()).setSelected(position);
  }

  /**
   * Throws away slider edits. HiveFilter drops its three custom sub-filters, and FilterItem and
   * Filter reset their configs. FilterItem redraws through a GL request, the others through
   * processFilter.
   */
  private void onFilterConfigClose(View view) {
    Object currentFilter = filterManager.getCurrentFilter();
    if (currentFilter instanceof HiveFilter) {
      HiveFilter hiveFilter = (HiveFilter) currentFilter;
      hiveFilter.removeSubFilterWithTag(getContext().getString(R.string.custom_saturation));
      hiveFilter.removeSubFilterWithTag(getContext().getString(R.string.custom_contrast));
      hiveFilter.removeSubFilterWithTag(getContext().getString(R.string.custom_brightness));
      processFilter();
    } else if (currentFilter instanceof FilterItem) {
      ((FilterItem) currentFilter).resetConfig();
      fastProcessingView.requestRender();
    } else if (currentFilter instanceof Filter) {
      ((Filter) currentFilter).resetConfig();
      processFilter();
    }
    filterSettingsButton.setVisibility(VISIBLE);
    bottomGallery.setVisibility(VISIBLE);
    filterConfigPanel.setVisibility(GONE);
  }

  /**
   * Keeps the slider edits already applied and only swaps the panels back.
   */
  private void onFilterConfigDone(View view) {
    filterSettingsButton.setVisibility(VISIBLE);
    bottomGallery.setVisibility(VISIBLE);
    filterConfigPanel.setVisibility(GONE);
  }

  private void onWatermarkClick(View view) {
    ImageEditorListener listener = editorListener;
    if (listener != null) {
      listener.onWatermarkClick();
    }
  }

  /**
   * Hides the settings button while the config panel is open; close and done show it again.
   */
  private void onFilterSettingsClick(View view) {
    filterSettingsButton.setVisibility(GONE);
    setFilterConfig(filterManager.getCurrentFilter());
    bottomGallery.setVisibility(INVISIBLE);
    filterConfigPanel.setVisibility(VISIBLE);
  }

  /**
   * Asks for an EGL config with 8 bits per colour channel, alpha included, a 16-bit depth buffer
   * and no stencil. The surface is translucent and placed on top of the window.
   */
  private void initFastProcessing() {
    fastProcessingView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
    renderPipeline = new RenderPipeline();
    fastProcessingView.setPipeline(renderPipeline);
    fastProcessingView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
    fastProcessingView.setZOrderOnTop(true);
    // The Effect's callback receives each rendered bitmap and passes it to onFilterBitmapReady.
    filterOutput = new Effect(bitmap -> onFilterBitmapReady(bitmap));
  }

  /**
   * The watermark label shows only when the current filter is marked as a subscription filter and
   * PREF_SUBSCRIPTION_ACTIVE is false. It is hidden when no filter is current or the type is none
   * of the three.
   */
  private void updateWatermarkVisibility() {
    boolean needWaterMark = false;
    Object currentFilter = filterManager.getCurrentFilter();
    if (currentFilter instanceof Filter)
      needWaterMark = ((Filter) currentFilter).isSubscription();
    else if (currentFilter instanceof HiveFilter)
      needWaterMark = ((HiveFilter) currentFilter).isSubscription();
    else if (currentFilter instanceof FilterItem)
      needWaterMark = ((FilterItem) currentFilter).isSubscription();

    filterWatermark.setVisibility(PrefsManager.getInstance().getBoolean("PREF_SUBSCRIPTION_ACTIVE", false)
        ? GONE
        : needWaterMark
            ? VISIBLE
            : GONE);
  }

  /**
   * Draws the current filter's type name in white with a black shadow, centred and fitted to 60%
   * of the bitmap width. Below it, the app watermark string is fitted to 20% of the width and
   * right-aligned.
   */
  private void drawWatermark(Bitmap bitmap) {
    Object currentFilter = filterManager.getCurrentFilter();
    String filterName = "";
    if (currentFilter != null) {
      if (currentFilter instanceof Filter)
        filterName = ((Filter) currentFilter).getType().toString();
      else if (currentFilter instanceof HiveFilter)
        filterName = ((HiveFilter) currentFilter).getType().toString();
      else if (currentFilter instanceof FilterItem)
        filterName = ((FilterItem) currentFilter).getType().toString();
    }
    Canvas canvas = new Canvas(bitmap);
    int h = 0;
    int w = 0;
    Rect txtRect = new Rect();
    TextPaint textPaint = new TextPaint();
    textPaint.setColor(Color.WHITE);
    textPaint.setShadowLayer(20, 0, 0, Color.BLACK);
    textPaint.setTypeface(FontManager.getInstance().getPattayaTypeface());
    textPaint.setTextAlign(Paint.Align.CENTER);
    BitmapUtils.fitTextSize(
        textPaint,
        canvas.getWidth() * 0.6f,
        filterName
    );
    textPaint.getTextBounds(filterName, 0, filterName.length(), txtRect);
    // With no current filter the name is empty, so h and w stay 0 and the app watermark ends at
    // the centre.
    h = txtRect.height();
    w = txtRect.width();
    // Baseline at height / 2 + h / 2 centres the name's bounds vertically; for a 1000x800 bitmap
    // and 600x100 bounds, the name sits centred at x 500 with its baseline at 450.
    canvas.drawText(
        filterName,
        canvas.getWidth() / 2,
        canvas.getHeight() / 2 + h / 2,
        textPaint
    );
    textPaint.setTypeface(Typeface.DEFAULT);
    textPaint.setTextAlign(Paint.Align.RIGHT);
    BitmapUtils.fitTextSize(
        textPaint,
        canvas.getWidth() * 0.2f,
        getContext().getString(R.string.app_watermark)
    );
    // Right edge at the name's right edge and baseline half a name height below the name's; in the
    // same example, x 800 and baseline 500.
    canvas.drawText(
        getContext().getString(R.string.app_watermark),
        canvas.getWidth() / 2 + w / 2,
        canvas.getHeight() / 2 + h,
        textPaint
    );
  }

  /**
   * A tap on a chip puts its colour on the brush. Unlike the picker, it does not reorder the
   * stored list.
   */
  private void onPaintColorSelected(int color, View view) {
    paintColor = color;
    updateBrush();
  }

  /**
   * Posted by updatePaintColors so that the strip has been measured. The chip count is width /
   * (icon size + 8dp), rounded; for example 1000 px / (100 + 24) = 8.06 gives 8 chips.
   * paintColorList must hold at least that many entries.
   */
  private void fillPaintColors() {
    int colorIconSize = (int) getResources().getDimension(R.dimen.editor_paint_icon_size);
    int margin = ScreenUtils.dpToPx(8);
    double q = (double) paintColors.getWidth() / (colorIconSize + margin);
    int colorsCount = (int) Math.round(q);
    // A strip not yet laid out has width 0, which gives 0 chips and adds nothing.
    if (colorsCount <= 0) {
      return;
    }
    for (int i = 0; i < colorsCount; i++) {
      final int colorInt = paintColorList.get(i);
      ShapeableImageView colorView = (ShapeableImageView) LayoutInflater.from(getContext()).inflate(R.layout.paint_color_image, null, false);
      colorView.setBackgroundColor(colorInt);
      colorView.setOnClickListener(view -> onPaintColorSelected(colorInt, view));
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
          (int) getResources().getDimension(R.dimen.editor_paint_icon_size),
          (int) getResources().getDimension(R.dimen.editor_paint_icon_size));
      colorView.setLayoutParams(lp);
      colorView.setPadding(ScreenUtils.dpToPx(4), ScreenUtils.dpToPx(4), ScreenUtils.dpToPx(4), ScreenUtils.dpToPx(4));
      paintColors.addView(colorView);
    }
  }

  /**
   * Chip colours go to the text or to its background, following textColorSelected.
   */
  private void onTextColorSelected(int color, View view) {
    if (textColorSelected) {
      textStickerView.setTextColor(color);
    } else {
      textStickerView.setBackgroundColor(color);
    }
  }

  /**
   * Same layout rule as fillPaintColors, over textColorList and the text colour strip.
   */
  private void fillTextColors() {
    int colorIconSize = (int) getResources().getDimension(R.dimen.editor_paint_icon_size);
    int margin = ScreenUtils.dpToPx(8);
    double q = (double) textColors.getWidth() / (colorIconSize + margin);
    int colorsCount = (int) Math.round(q);
    if (colorsCount <= 0) {
      return;
    }
    for (int i = 0; i < colorsCount; i++) {
      final int colorInt = textColorList.get(i);
      ShapeableImageView colorView = (ShapeableImageView) LayoutInflater.from(getContext())
          .inflate(R.layout.paint_color_image, null, false);
      colorView.setBackgroundColor(colorInt);
      colorView.setOnClickListener(view -> onTextColorSelected(colorInt, view));
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
          (int) getResources().getDimension(R.dimen.editor_paint_icon_size),
          (int) getResources().getDimension(R.dimen.editor_paint_icon_size));
      colorView.setLayoutParams(lp);
      colorView.setPadding(ScreenUtils.dpToPx(4), ScreenUtils.dpToPx(4), ScreenUtils.dpToPx(4), ScreenUtils.dpToPx(4));
      textColors.addView(colorView);
    }
  }

  /**
   * Removes the old chips now and refills after the next layout pass, since the fill needs the
   * strip's measured width.
   */
  private void updateTextColors() {
    textColors.removeAllViews();
    textColors.post(() -> fillTextColors());
  }

  private void updatePaintColors() {
    paintColors.removeAllViews();
    paintColors.post(() -> fillPaintColors());
  }

  /**
   * Stamps the current text with newText true, so the bubble dialog opens again for another text
   * once the stamp is done.
   */
  private void onAddTextClick(View view) {
    applyText(true);
  }

  private void onFontClick(View view) {
    DialogHelper.getInstance().showFontsDialog(getContext());
  }

  private void showFilterResetError() {
    Toast.makeText(getContext(), R.string.oom_error, Toast.LENGTH_LONG).show();
  }

  private void showFilterSelectError() {
    Toast.makeText(getContext(), R.string.oom_error, Toast.LENGTH_LONG).show();
  }

  private void showFilterStartError() {
    Toast.makeText(getContext(), R.string.oom_error, Toast.LENGTH_LONG).show();
  }

  /**
   * Finds and styles the text tool views and wires their handlers. Text colour and its preview
   * swatch both start as red.
   */
  private void initText() {
    textPanel = findViewById(R.id.image_editor_text);
    backgroundColorButton = findViewById(R.id.iv_editor_text_color_background);
    textColorButton = findViewById(R.id.iv_editor_text_color_text);
    RadioButton rbFrameNo = findViewById(R.id.rb_frame_no);
    RadioButton rbFrameYes = findViewById(R.id.rb_frame_yes);
    frameGroup = findViewById(R.id.rg_editor_text_frames);
    ImageView editor_text_edit = findViewById(R.id.iv_image_editor_text_edit);
    ImageView editor_text_done = findViewById(R.id.iv_image_editor_text_done);
    ImageView editor_text_font = findViewById(R.id.iv_editor_text_select_font);
    ImageView editor_text_font_size = findViewById(R.id.iv_editor_text_select_font_size);
    ImageView editor_text_add = findViewById(R.id.iv_add_new_text);
    TextView tv_add_new_text = findViewById(R.id.tv_add_new_text);
    LinearLayout editor_text_add_new = findViewById(R.id.btn_add_new_text);
    textColors = findViewById(R.id.image_editor_text_colors);
    ImageView editor_text_add_color = findViewById(R.id.iv_editor_text_add_color);
    textColorPicker = findViewById(R.id.image_editor_text_color);
    ColorSeekBar color_picker_text = findViewById(R.id.color_picker_text);
    AlphaSeekBar alpha_seek_bar_text = findViewById(R.id.alpha_seek_bar_text);
    ImageView iv_text_color_close = findViewById(R.id.iv_text_color_close);
    ImageView iv_text_color_done = findViewById(R.id.iv_text_color_done);
    textColorCurrent = findViewById(R.id.iv_text_color_current);
    textInput = findViewById(R.id.et_image_editor_text);
    textSettings = findViewById(R.id.image_editor_text_settings);
    rbFrameNo.setTypeface(FontManager.getInstance().getPattayaTypeface());
    rbFrameYes.setTypeface(FontManager.getInstance().getPattayaTypeface());
    iv_text_color_close.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_close_filter, getContext().getTheme()));
    iv_text_color_done.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_done_filter, getContext().getTheme()));
    textColorButton.setImageDrawable(VectorDrawableCompat.create(getContext().getResources(), R.drawable.ic_fill_color, getContext().getTheme()));
    backgroundColorButton.setImageDrawable(VectorDrawableCompat.create(getContext().getResources(), R.drawable.ic_fill_color, getContext().getTheme()));
    editor_text_edit.setImageDrawable(VectorDrawableCompat.create(getContext().getResources(), R.drawable.ic_text_settings, getContext().getTheme()));
    editor_text_done.setImageDrawable(VectorDrawableCompat.create(getContext().getResources(), R.drawable.ic_text_done, getContext().getTheme()));
    editor_text_add_color.setImageDrawable(VectorDrawableCompat.create(getContext().getResources(), R.drawable.ic_add_paint, getContext().getTheme()));
    editor_text_done.setOnClickListener(view -> onTextDoneClick(view));
    editor_text_add_color.setOnClickListener(view -> onTextAddColorClick(view));
    iv_text_color_close.setOnClickListener(view -> onTextColorClose(view));
    iv_text_color_done.setOnClickListener(view -> onTextColorDone(alpha_seek_bar_text, color_picker_text, view));
    textInput.setTypeface(FontManager.getInstance().getRobotoRegularTypeface());
    tv_add_new_text.setTypeface(FontManager.getInstance().getPattayaTypeface());
    editor_text_font.setImageDrawable(VectorDrawableCompat.create(getContext().getResources(), R.drawable.ic_text_font, getContext().getTheme()));
    editor_text_font_size.setImageDrawable(VectorDrawableCompat.create(getContext().getResources(), R.drawable.ic_font_size_text, getContext().getTheme()));
    editor_text_add.setImageDrawable(VectorDrawableCompat.create(getContext().getResources(), R.drawable.ic_add_text, getContext().getTheme()));
    textStickerView.setTextColor(Color.RED);
    // Links the input field to the text sticker; textWatcher also copies typed text into it.
    textStickerView.setEditText(textInput);
    editor_text_add_new.setOnClickListener(view -> onAddTextClick(view));
    editor_text_font.setOnClickListener(view -> onFontClick(view));
    editor_text_font_size.setOnClickListener(view -> onFontSizeClick(view));
    textColorButton.setOnClickListener(view -> onTextColorClick(view));
    backgroundColorButton.setOnClickListener(view -> onBackgroundColorClick(view));
    frameGroup.setOnCheckedChangeListener((group, checkedId) -> onFrameChanged(group, checkedId));
    color_picker_text.setOnColorChangeListener((position, color) -> onTextColorChanged(alpha_seek_bar_text, position, color));
    alpha_seek_bar_text.setOnAlphaChangeListener((position, alpha) -> onTextAlphaChanged(color_picker_text, position, alpha));
    textColorCurrent.setBackgroundColor(Color.RED);
  }

  /**
   * Bakes the preview's flip and angle into a new bitmap. It copies mainBitmap, mirrors it
   * horizontally about its centre if flipped, and draws it rotated about the centre of a canvas
   * sized by rotateView.getImageNewRect().
   */
  private class RotateImageThread extends Thread {
    @Override
    public void run() {
      try {
        RectF rect = rotateView.getImageNewRect();
        Bitmap old = mainBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (rotateView.isFlipped()) {
          Matrix flipMatrix = new Matrix();
          flipMatrix.postScale(-1, 1, old.getWidth() / 2f, old.getHeight() / 2f);
          old = Bitmap.createBitmap(old, 0, 0, old.getWidth(), old.getHeight(), flipMatrix, true);
        }
        // The rect's float sizes are truncated to whole pixels for the output bitmap.
        Bitmap rotateImage = Bitmap.createBitmap((int) rect.width(), (int) rect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rotateImage);

        // Half-sizes used to centre the source in the new canvas; for example a 400x300 image in a
        // 500x500 rect gives dst (50, 100, 450, 400).
        int dw = old.getWidth() >> 1;
        int dh = old.getHeight() >> 1;
        float left = rect.width() / 2 - dw;
        float top = rect.height() / 2 - dh;
        float right = old.getWidth() + left;
        float bottom = old.getHeight() + top;
        RectF dst = new RectF(left, top, right, bottom);

        // save and restore keep the rotation from affecting anything drawn on the canvas
        // afterwards.
        canvas.save();
        canvas.rotate(rotateView.getRotateAngle(), rect.width() / 2f, rect.height() / 2f);
        canvas.drawBitmap(old, new Rect(0, 0, old.getWidth(), old.getHeight()), dst, null);
        canvas.restore();

        if (rotateImage != null && !rotateImage.isRecycled()) {
          // setMainBitmap recycles rotateImage after copying it, and its UI step calls goBack,
          // which runs closeRotate.
          setMainBitmap(rotateImage);
        }
      } catch (OutOfMemoryError outOfMemoryError) {
        if (getContext() != null && !((Activity) getContext()).isFinishing()) {
          ((Activity) getContext()).runOnUiThread(this::showOomError);
        }
      }
    }

    private void showOomError() {
      Toast.makeText(getContext(), R.string.oom_error, Toast.LENGTH_LONG)
          .show();
    }
  }

  private void applyRotate() {
    Thread rotateImageThread = new RotateImageThread();
    rotateImageThread.start();
  }

  /**
   * Commits only if a preview exists and at least one slider is non-zero. From the UI thread,
   * runOnUiThread in setMainBitmap runs at once, so its goBack has already run closeBeauty before
   * the call below.
   */
  private void applyBeauty() {
    if (beautyBitmap != null && !beautyBitmap.isRecycled() && (smoothValue != 0 || whiteSkinValue != 0)) {
      setMainBitmap(beautyBitmap);
    }
    closeBeauty();
  }

  /**
   * Swaps the drawing background for a blank 64x64 ARGB bitmap when paint mode closes; closePaint
   * posts it.
   */
  private void clearDrawingBackground() {
    drawingView.setBackgroundImage(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
  }

  public void cancelStickers() {
    closeStickers();
  }

  /**
   * Back steps out one layer at a time: colour picker to settings row, settings row to the main
   * text bar, and only then leaves text mode. Leaving clears the sticker, its bubble and the
   * watcher.
   */
  private void closeText() {
    if (textColorPicker.getVisibility() == VISIBLE) {
      textColorPicker.setVisibility(GONE);
      textSettings.setVisibility(VISIBLE);
      bottomGallery.setVisibility(INVISIBLE);
    } else if (textSettings.getVisibility() == VISIBLE) {
      textSettings.setVisibility(GONE);
      bottomGallery.setVisibility(VISIBLE);
      textColorPicker.setVisibility(GONE);
    } else {
      textStickerView.setVisibility(GONE);
      textStickerView.clearTextContent();
      textStickerView.resetView();
      textStickerView.setBubble(-1);
      mainImage.setScaleEnabled(true);
      ScreenUtils.hideKeyboard(getContext(), textInput);
      textInput.removeTextChangedListener(textWatcher);
      setMode(0);
    }
  }

  /**
   * Hides any open sub-panel first, so the goBack run after the stamp leaves text mode through
   * closeText. Empty input leaves at once. newText decides whether the bubble dialog opens again.
   */
  private void applyText(boolean newText) {
    if (textColorPicker.getVisibility() == VISIBLE || textSettings.getVisibility() == VISIBLE) {
      textColorPicker.setVisibility(GONE);
      textSettings.setVisibility(GONE);
      bottomGallery.setVisibility(VISIBLE);
    }
    // Checks the raw field text, so input made only of spaces still starts a stamp.
    if (TextUtils.isEmpty(textInput.getText().toString())) {
      closeText();
      if (newText) {
        DialogHelper.getInstance().showTextBubbleDialog(getContext());
      }
    } else {
      Thread textStampThread = new TextStampThread(newText);
      textStampThread.start();
    }
  }

  public void pauseEditor() {
  }

  public void resumeEditor() {
  }


  // draws the text sticker onto a copy of the main bitmap
  private class TextStampThread extends Thread {
    /**
     * Built in the constructor on the calling thread; run shows and dismisses it only through
     * runOnUiThread.
     */
    private final Snackbar savingBar;
    private final boolean newText;

    TextStampThread(boolean newText) {
      savingBar = Snackbar.make(mainLayout, getContext().getString(R.string.saving_image), Snackbar.LENGTH_INDEFINITE);
      this.newText = newText;
    }

    @Override
    public void run() {
      if (getContext() != null && !((Activity) getContext()).isFinishing()) {
        ((Activity) getContext()).runOnUiThread(savingBar::show);
      }
      try {
        // The inverse of the image view's matrix maps view coordinates to bitmap pixels. Only its
        // translate and scale entries are applied to the canvas.
        Matrix imageMatrix = mainImage.getImageViewMatrix();
        // createBitmap and then a mutable ARGB_8888 copy give a canvas target that leaves
        // mainBitmap untouched.
        Bitmap mutableBitmap = Bitmap.createBitmap(mainBitmap)
            .copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mutableBitmap);
        float values[] = new float[9];
        imageMatrix.getValues(values);
        Matrix3x3 m = new Matrix3x3(values);
        Matrix3x3 invertM = m.invert();
        Matrix invertMatrix = new Matrix();
        invertMatrix.setValues(invertM.getValues());

        float[] mValues = new float[9];
        invertMatrix.getValues(mValues);
        // Example: a view matrix of scale 0.5 and translate (100, 50) inverts to scale 2 and
        // translate (-200, -100), so view point (300, 150) lands at bitmap pixel (400, 200). The
        // translate is truncated to whole pixels.
        int x = (int) mValues[Matrix.MTRANS_X], y = (int) mValues[Matrix.MTRANS_Y];
        float scaleX = mValues[Matrix.MSCALE_X], scaleY = mValues[Matrix.MSCALE_Y];
        canvas.save();
        canvas.translate(x, y);
        canvas.scale(scaleX, scaleY);
        // The sticker's position, scale and angle are in view coordinates, and the canvas
        // transform above carries them into bitmap space.
        textStickerView.drawText(
            canvas,
            textStickerView.layoutX,
            textStickerView.layoutY,
            textStickerView.scale,
            textStickerView.rotateAngle
        );
        canvas.restore();
        if (mutableBitmap != null && !mutableBitmap.isRecycled()) {
          setMainBitmap(mutableBitmap);
        }
      } catch (OutOfMemoryError outOfMemoryError) {
        if (getContext() != null && !((Activity) getContext()).isFinishing()) {
          ((Activity) getContext()).runOnUiThread(this::showOomError);
        }
      }
      // Runs after success and after an out-of-memory error alike, so the saving bar is dismissed
      // in both cases.
      if (getContext() != null && !((Activity) getContext()).isFinishing()) {
        ((Activity) getContext()).runOnUiThread(this::onFinished);
      }
    }

    private void onFinished() {
      savingBar.dismiss();
      if (newText) {
        DialogHelper.getInstance().showTextBubbleDialog(getContext());
      }
    }

    private void showOomError() {
      Toast.makeText(getContext(), R.string.oom_error, Toast.LENGTH_LONG)
          .show();
    }
  }

  /**
   * Merges all placed stickers into the image off the UI thread.
   */
  private void applyStickers() {
    Thread stickerMergeThread = new StickerMergeThread();
    stickerMergeThread.start();
  }

  /**
   * Hides and empties the sticker layer and turns zoom back on. goBack runs this after a merge as
   * well as on cancel.
   */
  private void closeStickers() {
    stickerView.setVisibility(GONE);
    stickerView.clear();
    stickerView.resetView();
    mainImage.setScaleEnabled(true);
    setMode(0);
  }

  // draws all stickers onto a copy of the main bitmap
  private class StickerMergeThread extends Thread {
    private final Snackbar savingBar;

    public StickerMergeThread() {
      savingBar = Snackbar.make(mainLayout, getContext().getString(R.string.saving_image), Snackbar.LENGTH_INDEFINITE);
    }

    @Override
    public void run() {
      if (getContext() != null && !((Activity) getContext()).isFinishing()) {
        ((Activity) getContext()).runOnUiThread(savingBar::show);
      }
      try {
        // Maps each sticker from view space into bitmap space with the inverted image matrix, as
        // in TextStampThread, but applies the full matrix, not only translate and scale.
        Matrix m = mainImage.getImageViewMatrix();
        Bitmap mutableBitmap = Bitmap.createBitmap(mainBitmap)
            .copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mutableBitmap);
        float values[] = new float[9];
        m.getValues(values);
        Matrix3x3 matrix3x3 = new Matrix3x3(values);
        matrix3x3 = matrix3x3.invert();
        Matrix matrix = new Matrix();
        matrix.setValues(matrix3x3.getValues());
        LinkedHashMap<Integer, StickerItem> bank = stickerView.getBank();
        // Stickers are drawn in the map's iteration order, so each later one covers the earlier
        // ones where they overlap.
        for (Integer id : bank.keySet()) {
          StickerItem item = bank.get(id);
          if (item != null) {
            // postConcat changes each sticker's own matrix in place; for example a sticker
            // translated to (300, 150) under the inverse above ends up drawn at (400, 200).
            item.matrix.postConcat(matrix);
            canvas.drawBitmap(item.bitmap, item.matrix, null);
          }
        }
        if (mutableBitmap != null && !mutableBitmap.isRecycled()) {
          setMainBitmap(mutableBitmap);
        }
      } catch (OutOfMemoryError outOfMemoryError) {
        if (getContext() != null && !((Activity) getContext()).isFinishing()) {
          ((Activity) getContext()).runOnUiThread(this::showOomError);
        }
      }
      if (getContext() != null && !((Activity) getContext()).isFinishing()) {
        ((Activity) getContext()).runOnUiThread(savingBar::dismiss);
      }
    }

    private void showOomError() {
      Toast.makeText(getContext(), R.string.oom_error, Toast.LENGTH_LONG)
          .show();
    }
  }

  private void applyCrop() {
    Thread cropSaveThread = new CropSaveThread();
    cropSaveThread.start();
  }

  private class CropSaveThread extends Thread {
    private final Snackbar savingBar;

    CropSaveThread() {
      savingBar = Snackbar.make(mainLayout, getContext().getString(R.string.saving_image), Snackbar.LENGTH_INDEFINITE);
    }

    @Override
    public void run() {
      if (getContext() != null && !((Activity) getContext()).isFinishing()) {
        ((Activity) getContext()).runOnUiThread(savingBar::show);
      }
      // The crop rect is in view coordinates. Mapping it through the inverted matrix gives pixels;
      // for example (150, 100, 350, 250) under scale 0.5 and translate (100, 50) becomes (100,
      // 100, 500, 400), a 400x300 crop.
      RectF rectF = cropView.getCropRect();
      Matrix m = mainImage.getImageViewMatrix();
      float[] values = new float[9];
      m.getValues(values);
      Matrix3x3 m3x3 = new Matrix3x3(values);
      m3x3 = m3x3.invert();
      Matrix invertMatrix = new Matrix();
      invertMatrix.setValues(m3x3.getValues());
      invertMatrix.mapRect(rectF);

      Bitmap croppedBitmap = null;
      // createBitmap throws IllegalArgumentException when the region has zero size or passes the
      // bitmap's edge. Crop mode then closes with mainBitmap unchanged, and the saving bar is
      // still dismissed below.
      try {
        croppedBitmap = Bitmap.createBitmap(
            mainBitmap,
            (int) rectF.left, (int) rectF.top,
            (int) rectF.width(), (int) rectF.height()
        );
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
        if (getContext() != null && !((Activity) getContext()).isFinishing()) {
          ((Activity) getContext()).runOnUiThread(() -> closeCrop());
        }
      }
      if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
        setMainBitmap(croppedBitmap);
      }
      if (getContext() != null && !((Activity) getContext()).isFinishing()) {
        ((Activity) getContext()).runOnUiThread(savingBar::dismiss);
      }
    }
  }

  private class DrawingSaveThread extends Thread {

    @Override
    public void run() {
      // The bitmap from exportDrawing becomes the new main image. Unlike the other apply threads,
      // no saving bar is shown.
      Bitmap bitmap = drawingView.exportDrawing();
      if (bitmap != null && !bitmap.isRecycled()) {
        setMainBitmap(bitmap);
      }
    }
  }

  /**
   * Hides the colour picker before exporting, so that closePaint, run by goBack after the commit,
   * takes its branch that leaves paint mode.
   */
  private void applyPaint() {
    if (paintColorPicker.getVisibility() == VISIBLE) {
      paintColorPicker.setVisibility(GONE);
      bottomGallery.setVisibility(VISIBLE);
    }
    Thread drawingSaveThread = new DrawingSaveThread();
    drawingSaveThread.start();
  }

  /**
   * Back with the colour picker open only closes the picker. Otherwise it resets the brush, zoom
   * and buttons, hides the drawing view and shows the main image again.
   */
  private void closePaint() {
    if (paintColorPicker.getVisibility() == VISIBLE) {
      paintColorPicker.setVisibility(GONE);
      bottomGallery.setVisibility(VISIBLE);
    } else {
      strokeWidthBar.setVisibility(GONE);
      strokeWidthButton.setSelected(false);
      drawingView.post(() -> clearDrawingBackground());
      drawingView.setVisibility(GONE);
      drawingView.clear();
      setBrushSelected(0);
      drawingView.resetZoom();
      drawingView.exitZoomMode();
      mainImage.setVisibility(VISIBLE);
      zoomButton.setSelected(false);
      eraserButton.setSelected(false);
      setMode(0);
    }
  }

  /**
   * Detaches the listener before resetting progress to 0, so the reset does not turn a preview
   * that is being cleared. The flip state is reset too.
   */
  private void closeRotate() {
    rotateBar.setOnSeekBarChangeListener(null);
    rotateBar.setProgress(0);
    rotateView.setVisibility(GONE);
    rotateView.clearBitmap();
    if (rotateView.isFlipped()) {
      rotateView.setFlipped(false);
      flipButton.setSelected(false);
    }
    mainImage.setVisibility(VISIBLE);
    setMode(0);
  }

  /**
   * Posted to the sticker view, so the asset load and addBitmap run on the UI thread after pending
   * layout work.
   */
  public void addStickerAsset(final String path, final boolean gray) {
    stickerView.post(() -> addSticker(path, gray));
  }

  private void addSticker(String path, boolean gray) {
    final Bitmap bitmap = BitmapUtils.loadAssetBitmap(
        getResources(),
        path
    );
    // A failed asset load adds nothing. In gray mode, a failed grayscale conversion also adds
    // nothing.
    if (bitmap == null) {
      return;
    }
    if (gray) {
      final Bitmap grayBitmap = BitmapUtils.toGrayscale(bitmap);
      if (grayBitmap != null) {
        stickerView.addBitmap(grayBitmap);
      }
    } else {
      stickerView.addBitmap(bitmap);
    }
  }

  private class ImageLoadThread extends Thread {

    @Override
    public void run() {
      // Each pass clears the flag, decodes imageUri within maxWidth by maxHeight, copies the
      // result into mainBitmap, recycles the decoded bitmap and shows it. The loop repeats if
      // loadImage set the flag in the meantime. A null decode ends the thread.
      Bitmap bitmap;
      do {
        reloadImage.set(false);
        bitmap = BitmapUtils.decodeScaledUri(getContext(), imageUri, maxWidth, maxHeight);
        if (bitmap == null) {
          return;
        }
        if (mainBitmap == null || mainBitmap != bitmap) {
          try {
            // On out-of-memory, mainBitmap keeps its old value, and that is what showImage then
            // displays.
            mainBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
          } catch (OutOfMemoryError outOfMemoryError) {
            if (getContext() != null && !((Activity) getContext()).isFinishing()) {
              ((Activity) getContext()).runOnUiThread(this::showOomError);
            }
          }
          bitmap.recycle();
          if (getContext() != null && !((Activity) getContext()).isFinishing()) {
            ((Activity) getContext()).runOnUiThread(this::showImage);
          }
        }
      }
      while (reloadImage.get());
    }

    private void showImage() {
      mainImage.setImageBitmap(mainBitmap);
      mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
      mainImage.setVisibility(VISIBLE);
    }

    private void showOomError() {
      Toast.makeText(getContext(), R.string.oom_error, Toast.LENGTH_LONG)
          .show();
    }
  }

  /**
   * With a load running, only the flag is set; the running thread sees it at the end of its pass
   * and decodes again, reading the current imageUri.
   */
  private void loadImage() {
    Thread thread = imageLoadThread;
    if (thread != null && thread.isAlive()) {
      reloadImage.set(true);
    } else {
      reloadImage.set(false);
      imageLoadThread = new ImageLoadThread();
      imageLoadThread.start();
    }
  }

  /**
   * Fills the four config rows for the given filter. A Filter uses rows 2 and 3, 0 to 100, for its
   * first two configs. A HiveFilter uses rows 1 to 3 for brightness, contrast and saturation. A
   * FilterItem shows one 0 to 20 row per known parameter key.
   */
  public void setFilterConfig(Object filter) {
    if (filter instanceof Filter) {
      Filter nativeFilter = (Filter) filter;
      // A Filter with no config list leaves the rows as they are.
      if (nativeFilter.getFilterConfigs() == null) {
        return;
      }
      configLayouts[0].setVisibility(GONE);
      configLayouts[1].setVisibility(GONE);
      configLayouts[2].setVisibility(VISIBLE);
      configLayouts[3].setVisibility(VISIBLE);
      // Maximums are set before progress, so stored values up to 100 are not cut down by a smaller
      // maximum left from an earlier filter.
      configSeekBars[2].setMax(100);
      configSeekBars[3].setMax(100);
      filterName.setText(nativeFilter.getType().toString());
      // Reads entries 0 and 1, so a Filter with configs must carry at least two of them.
      configIcons[2].setContentDescription(nativeFilter.getFilterConfigs().get(0).name);
      configSeekBars[2].setProgress(nativeFilter.getFilterConfigs().get(0).value);
      configSeekBars[2].setOnSeekBarChangeListener(new FilterConfigSeekListener(nativeFilter.getFilterConfigs().get(0)));
      configIcons[3].setContentDescription(nativeFilter.getFilterConfigs().get(1).name);
      configSeekBars[3].setProgress(nativeFilter.getFilterConfigs().get(1).value);
      configSeekBars[3].setOnSeekBarChangeListener(new FilterConfigSeekListener(nativeFilter.getFilterConfigs().get(1)));
      // Icons are chosen by the type's display string; for any other type the two icons keep
      // whatever they last showed.
      switch (nativeFilter.getType().toString()) {
        case "Gray Cartoon":
        case "Color Cartoon":
          configIcons[2].setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_filter_thickness, getContext().getTheme()));
          configIcons[3].setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_filter_threshold, getContext().getTheme()));
          break;
        case "Pencil Sketch":
        case "Color Sketch":
          configIcons[2].setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_filter_blend, getContext().getTheme()));
          configIcons[3].setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_filter_scale, getContext().getTheme()));
          break;
        case "Oil Paint":
          configIcons[2].setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_filter_radius, getContext().getTheme()));
          configIcons[3].setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_filter_levels, getContext().getTheme()));
          break;
        case "Pixel Art":
          configIcons[2].setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_filter_size, getContext().getTheme()));
          configIcons[3].setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_filter_colors, getContext().getTheme()));
          break;
      }
    } else if (filter instanceof HiveFilter) {
      configLayouts[0].setVisibility(GONE);
      configLayouts[1].setVisibility(VISIBLE);
      configLayouts[2].setVisibility(VISIBLE);
      configLayouts[3].setVisibility(VISIBLE);
      filterName.setText(((HiveFilter) filter).getType().toString());
      configIcons[1].setContentDescription(getContext().getString(R.string.filter_brightness));
      configIcons[2].setContentDescription(getContext().getString(R.string.filter_contrast));
      configIcons[3].setContentDescription(getContext().getString(R.string.filter_saturation));
      configIcons[1].setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_filter_brightness, getContext().getTheme()));
      configIcons[2].setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_filter_contrast, getContext().getTheme()));
      configIcons[3].setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_filter_saturation, getContext().getTheme()));
      // Start positions are the neutral values of hiveConfigListener's mappings: 100 gives
      // brightness 0, 0 gives contrast 1.0, and 10 gives saturation 1.0.
      configSeekBars[1].setMax(200);
      configSeekBars[1].setProgress(100);
      configSeekBars[2].setMax(20);
      configSeekBars[2].setProgress(0);
      configSeekBars[3].setMax(30);
      configSeekBars[3].setProgress(10);
      configSeekBars[1].setOnSeekBarChangeListener(hiveConfigListener);
      configSeekBars[2].setOnSeekBarChangeListener(hiveConfigListener);
      configSeekBars[3].setOnSeekBarChangeListener(hiveConfigListener);
    } else if (filter instanceof FilterItem) {
      configLayouts[0].setVisibility(GONE);
      configLayouts[1].setVisibility(GONE);
      configLayouts[2].setVisibility(GONE);
      configLayouts[3].setVisibility(GONE);
      FilterItem filterItem = (FilterItem) filter;
      filterName.setText(filterItem.getType().toString());
      // Each recognised key shows its row; other keys are skipped, and rows for keys the filter
      // lacks stay hidden.
      for (String key : filterItem.getParamKeys()) {
        if (key.equals(FilterKeys.FUZZY)) {
          configLayouts[0].setVisibility(VISIBLE);
          configIcons[0].setContentDescription(getContext().getString(R.string.filter_fuzzy));
          configIcons[0].setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_filter_fuzzy, getContext().getTheme()));
          configSeekBars[0].setProgress((int) filterItem.getValue(FilterKeys.FUZZY));
          configSeekBars[0].setMax(20);
          configSeekBars[0].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
              // The value is written only when a drag ends, then the GL view is asked to redraw;
              // nothing renders during the drag.
              filterItem.setValue(FilterKeys.FUZZY, seekBar.getProgress());
              fastProcessingView.requestRender();
            }
          });
        } else if (key.equals(FilterKeys.BRIGHTNESS)) {
          configLayouts[1].setVisibility(VISIBLE);
          configIcons[1].setContentDescription(getContext().getString(R.string.filter_brightness));
          configIcons[1].setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_filter_brightness, getContext().getTheme()));
          configSeekBars[1].setMax(20);
          configSeekBars[1].setProgress((int) filterItem.getValue(FilterKeys.BRIGHTNESS));
          configSeekBars[1].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
              filterItem.setValue(FilterKeys.BRIGHTNESS, seekBar.getProgress());
              fastProcessingView.requestRender();
            }
          });
        } else if (key.equals(FilterKeys.CONTRAST)) {
          configLayouts[2].setVisibility(VISIBLE);
          configIcons[2].setContentDescription(getContext().getString(R.string.filter_contrast));
          configIcons[2].setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_filter_contrast, getContext().getTheme()));
          configSeekBars[2].setMax(20);
          configSeekBars[2].setProgress((int) filterItem.getValue(FilterKeys.CONTRAST));
          configSeekBars[2].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
              filterItem.setValue(FilterKeys.CONTRAST, seekBar.getProgress());
              fastProcessingView.requestRender();
            }
          });
        } else if (key.equals(FilterKeys.SATURATION)) {
          configLayouts[3].setVisibility(VISIBLE);
          configIcons[3].setContentDescription(getContext().getString(R.string.filter_saturation));
          configIcons[3].setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_filter_saturation, getContext().getTheme()));
          configSeekBars[3].setMax(20);
          configSeekBars[3].setProgress((int) filterItem.getValue(FilterKeys.SATURATION));
          configSeekBars[3].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
              filterItem.setValue(FilterKeys.SATURATION, seekBar.getProgress());
              fastProcessingView.requestRender();
            }
          });
        }
      }
    }
  }

  /**
   * Binds one slider to one FilterConfig. User moves write the progress straight into config.value
   * and rerender; progress set from code is ignored.
   */
  class FilterConfigSeekListener implements SeekBar.OnSeekBarChangeListener {

    Filter.FilterConfig config;

    FilterConfigSeekListener(Filter.FilterConfig config) {
      this.config = config;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      if (!fromUser) {
        return;
      }
      config.value = progress;
      processFilter();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
  }

  /**
   * Chooses the GPU path for FilterItem and the worker thread for everything else, including no
   * filter at all. On the GPU path, output arrives later through onFilterBitmapReady.
   */
  public void processFilter() {
    Object currentFilter = filterManager.getCurrentFilter();
    if (currentFilter instanceof FilterItem) {
      // The GPU path reads filterSourceBitmap, which exists only after startFilters.
      if (filterSourceBitmap == null) {
        return;
      }
      // A renderer from an earlier pass leaves the pipeline before the new one joins it.
      if (imageRenderer != null) {
        renderPipeline.removeRenderer(imageRenderer);
      }
      // GPU filters render at 1080 px on the shorter side
      imageRenderer = new BitmapRenderer(fastProcessingView, filterSourceBitmap);
      // Scales so the shorter side is 1080 and keeps the aspect ratio, with integer division; for
      // example 2000x1500 becomes 1440x1080 and 1500x2000 becomes 1080x1440.
      if (imageRenderer.getRenderWidth() == imageRenderer.getRenderHeight()) {
        imageRenderer.setRenderSize(1080, 1080);
      } else if (imageRenderer.getRenderWidth() > imageRenderer.getRenderHeight()) {
        imageRenderer.setRenderSize(imageRenderer.getRenderWidth() * 1080 / imageRenderer.getRenderHeight(), 1080);
      } else {
        imageRenderer.setRenderSize(1080, imageRenderer.getRenderHeight() * 1080 / imageRenderer.getRenderWidth());
      }
      FilterItem filterItem = (FilterItem) currentFilter;
      // The graph is wired output-first: filter to filterOutput, whose callback is
      // onFilterBitmapReady, then renderer to filter. Each call builds a new renderer in place of
      // the last one, and resetCurrentFilter removes it from the pipeline again.
      filterItem.addTarget(filterOutput);
      // The source renderer is wired to the filter only after the filter's output is already
      // connected.
      imageRenderer.addTarget(filterItem);
      renderPipeline.addRenderer(imageRenderer);
      renderPipeline.startRendering();
      fastProcessingView.requestRender();
    } else {
      // While a render runs, the request only sets rerenderFilter, so one more pass runs with the
      // newest settings instead of a second thread.
      if (filterThread != null && filterThread.isAlive()) {
        rerenderFilter.set(true);
      } else {
        rerenderFilter.set(false);
        filterThread = new FilterRenderThread();
        filterThread.start();
      }
    }
  }

  private class FilterRenderThread extends Thread {
    @Override
    public void run() {
      // Each pass starts from a fresh copy of mainBitmap. A Filter renders sourceMat into
      // resultMat and writes that into the copy. A HiveFilter processes the copy in place. With no
      // filter, the plain copy is shown.
      Bitmap outBitmap;
      do {
        rerenderFilter.set(false);
        try {
          Object currentFilter = filterManager.getCurrentFilter();
          outBitmap = mainBitmap.copy(Bitmap.Config.ARGB_8888, true);
          if (currentFilter != null) {
            boolean needWaterMark = false;
            if (currentFilter instanceof Filter) {
              needWaterMark = ((Filter) currentFilter).isSubscription();
              // The manager's scale factor is raised to at least 1.0 before a Filter renders.
              if (filterManager.getScaleFactor() < 1.0) {
                filterManager.setScaleFactor(1.0);
              }
              ((Filter) currentFilter).process(sourceMat, resultMat);
              // resultMat was sized from mainBitmap in startFilters, so it matches this copy's
              // size.
              Utils.matToBitmap(resultMat, outBitmap);
            } else if (currentFilter instanceof HiveFilter) {
              needWaterMark = ((HiveFilter) currentFilter).isSubscription();
              ((HiveFilter) currentFilter).processFilter(outBitmap);
            }
            // The watermark is drawn into the image only for subscription filters while
            // PREF_SUBSCRIPTION_ACTIVE is false.
            if (needWaterMark && !PrefsManager.getInstance().getBoolean("PREF_SUBSCRIPTION_ACTIVE", false)) {
              if (!(currentFilter instanceof FilterItem)) {
                drawWatermark(outBitmap);
              }
            }
          }
          if (!(currentFilter instanceof FilterItem)) {
            pictureView.setImageBitmap(outBitmap);
          }
        } catch (OutOfMemoryError outOfMemoryError) {
          if (getContext() != null && !((Activity) getContext()).isFinishing()) {
            ((Activity) getContext()).runOnUiThread(this::showOomError);
          }
        }
      }
      while (rerenderFilter.get());
    }

    private void showOomError() {
      Toast.makeText(getContext(), R.string.oom_error, Toast.LENGTH_LONG)
          .show();
    }
  }

  /**
   * Acts only in filter mode. It blocks the caller until the filter thread ends; an interrupt is
   * ignored and the join retried, so it returns only once that thread has finished.
   */
  public void waitForFilterThread() {
    if (mode != 7) {
      return;
    }
    if (filterThread != null && filterThread.isAlive()) {
      boolean retry = true;
      while (retry) {
        try {
          filterThread.join();
          retry = false;
        } catch (InterruptedException e) {
        }
      }
    }
  }

  /**
   * Writes mainBitmap out. On API 30 and up it goes to the gallery through a content Uri; below
   * that it goes to a new PNG file. Every outcome dismisses the saving bar and turns the buttons
   * back on through the UI thread.
   */
  private class SaveImageThread extends Thread {

    /**
     * Field initialiser, so the bar is built when saveImage constructs the thread, before run
     * starts.
     */
    private final Snackbar savingBar = Snackbar.make(mainLayout, getContext().getString(R.string.saving_image),
        Snackbar.LENGTH_INDEFINITE
    );

    SaveImageThread() {
    }

    /**
     * Buttons stay disabled until one of the outcome methods below runs.
     */
    private void onSaveStart() {
      savingBar.show();
      setButtonsEnabled(false);
    }

    private void onSaveToUriFailed() {
      savingBar.dismiss();
      setButtonsEnabled(true);
    }

    /**
     * Only a successful save clears hasChanges and tells the listener where the image went.
     */
    private void onSavedToUri(final Uri uri) {
      savingBar.dismiss();
      hasChanges = false;
      if (editorListener != null) {
        editorListener.onImageSavedToUri(uri);
      }
      setButtonsEnabled(true);
    }

    private void onFileCreateFailed() {
      savingBar.dismiss();
      setButtonsEnabled(true);
    }

    private void onFileWriteFailed() {
      savingBar.dismiss();
      setButtonsEnabled(true);
    }

    private void onSavedToFile(final File file) {
      savingBar.dismiss();
      hasChanges = false;
      if (editorListener != null) {
        editorListener.onImageSavedToFile(file.getAbsolutePath());
      }
      setButtonsEnabled(true);
    }

    @Override
    public void run() {
      if (getContext() != null && !((Activity) getContext()).isFinishing()) {
        ((Activity) getContext()).runOnUiThread(this::onSaveStart);
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        Uri uri = FileExporter.saveBitmapToGallery(getContext(), mainBitmap, "IMAGE_");
        if (uri == null) {
          if (getContext() != null && !((Activity) getContext()).isFinishing()) {
            ((Activity) getContext()).runOnUiThread(this::onSaveToUriFailed);
          }
        } else {
          if (getContext() != null && !((Activity) getContext()).isFinishing()) {
            ((Activity) getContext()).runOnUiThread(() -> this.onSavedToUri(uri));
          }
        }
      } else {
        File file = FileExporter.createOutputFile("IMAGE_", ".png");
        if (file == null) {
          if (getContext() != null && !((Activity) getContext()).isFinishing()) {
            ((Activity) getContext()).runOnUiThread(this::onFileCreateFailed);
          }
        } else if (!BitmapUtils.saveBitmapAsPng(mainBitmap, file.getAbsolutePath())) {
          if (getContext() != null && !((Activity) getContext()).isFinishing()) {
            ((Activity) getContext()).runOnUiThread(this::onFileWriteFailed);
          }
        } else {
          if (getContext() != null && !((Activity) getContext()).isFinishing()) {
            ((Activity) getContext()).runOnUiThread(() -> this.onSavedToFile(file));
          }
        }
      }
    }
  }

  /**
   * Clears hasChanges first, so the next back in mode 0 leaves without asking again; with
   * shouldSave it also starts a save.
   */
  public void onExitConfirmed(boolean shouldSave) {
    hasChanges = false;
    if (shouldSave) {
      saveImage();
    }
  }

  private class BeautySmoothThread extends Thread {
    @Override
    public void run() {
      try {
        // Works on a copy so mainBitmap stays unchanged; the native call applies smoothValue and
        // whiteSkinValue as they are when the thread runs.
        Bitmap old = Bitmap.createBitmap(mainBitmap.copy(Bitmap.Config.ARGB_8888, true));
        PhotoProcessing.handleSmoothAndWhiteSkin(old, smoothValue, whiteSkinValue);
        if (old == null) {
          return;
        }
        // The preview is a separate copy, so the processed bitmap can be recycled right away.
        Bitmap preview = old.copy(Bitmap.Config.ARGB_8888, true);
        old.recycle();
        if (getContext() != null && !((Activity) getContext()).isFinishing()) {
          ((Activity) getContext()).runOnUiThread(() -> showBeautyBitmap(preview));
        }
      } catch (OutOfMemoryError outOfMemoryError) {
        if (getContext() != null && !((Activity) getContext()).isFinishing()) {
          ((Activity) getContext()).runOnUiThread(this::showOomError);
        }
      }
    }

    private void showOomError() {
      Toast.makeText(getContext(), R.string.oom_error, Toast.LENGTH_LONG)
          .show();
    }

    private void showBeautyBitmap(Bitmap preview) {
      // A render that a later slider move, done or back has replaced is dropped: only the
      // current thread's result becomes the preview that applyBeauty commits.
      if (beautyThread != this) {
        return;
      }
      beautyBitmap = preview;
      mainImage.setImageBitmap(beautyBitmap);
    }
  }

  /**
   * Drops any earlier render, reads both sliders, and starts one new render. With both at zero it
   * shows mainBitmap and starts nothing.
   */
  public void processBeauty() {
    if (beautyThread != null && beautyThread.isAlive()) {
      beautyThread.interrupt();
    }
    // Dropped even when finished, since its result may still be on its way to the UI thread.
    beautyThread = null;
    smoothValue = smoothBar.getProgress();
    whiteSkinValue = whiteSkinBar.getProgress();
    if (whiteSkinValue == 0 && smoothValue == 0) {
      mainImage.setImageBitmap(mainBitmap);
      return;
    }
    this.beautyThread = new BeautySmoothThread();
    beautyThread.start();
  }

  /**
   * UI-thread step after each commit. It shows the new image fitted, marks unsaved changes, and
   * calls goBack, whose branch for the current mode closes the tool.
   */
  private void onMainBitmapChanged() {
    mainImage.setImageBitmap(mainBitmap);
    mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
    mainImage.setVisibility(VISIBLE);
    hasChanges = true;
    goBack();
  }

  /**
   * Takes ownership of the argument: it is copied into mainBitmap and then recycled, so callers
   * must not use it again. For example, the bitmap that applyFilter takes from pictureView is
   * recycled here.
   */
  private void setMainBitmap(final Bitmap bitmap) {
    if (bitmap == null) {
      return;
    }
    // Passing mainBitmap itself does nothing, since recycling it would destroy the working image.
    if (mainBitmap != null && mainBitmap == bitmap) {
      return;
    }
    try {
      mainBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
    } catch (OutOfMemoryError outOfMemoryError) {
      if (getContext() != null && !((Activity) getContext()).isFinishing()) {
        ((Activity) getContext()).runOnUiThread(this::showApplyError);
      }
    }
    // Recycled whether or not the copy worked; after an out-of-memory error mainBitmap keeps its
    // old image, but the UI step below still runs.
    bitmap.recycle();
    if (getContext() != null && !((Activity) getContext()).isFinishing()) {
      ((Activity) getContext()).runOnUiThread(this::onMainBitmapChanged);
    }
  }

  private void showApplyError() {
    Toast.makeText(getContext(), R.string.oom_error, Toast.LENGTH_LONG)
        .show();
  }

  /**
   * Finds the rotate views and wires flip and the 90-degree steps. The slider listener is attached
   * only by startRotate.
   */
  private void initRotate() {
    rotatePanel = findViewById(R.id.image_editor_rotate);
    rotateBar = findViewById(R.id.rotate_bar);
    ImageView editor_rotate_left = findViewById(R.id.iv_editor_rotate_left);
    ImageView editor_rotate_right = findViewById(R.id.iv_editor_rotate_right);
    flipButton = findViewById(R.id.iv_editor_rotate_flip);
    flipButton.setImageDrawable(VectorDrawableCompat.create(getContext().getResources(), R.drawable.ic_editor_flip, getContext().getTheme()));
    editor_rotate_left.setImageDrawable(VectorDrawableCompat.create(getContext().getResources(), R.drawable.ic_editor_rotate_left, getContext().getTheme()));
    editor_rotate_right.setImageDrawable(VectorDrawableCompat.create(getContext().getResources(), R.drawable.ic_editor_rotate_right, getContext().getTheme()));
    flipButton.setSelected(false);
    flipButton.setOnClickListener(view -> onFlipClick(view));
    editor_rotate_right.setOnClickListener(view -> onRotateRightClick(view));
    editor_rotate_left.setOnClickListener(view -> onRotateLeftClick(view));
  }

  /**
   * Back in filter mode also has two levels. With the config panel open, it drops the current
   * filter, selects list position 0 and shows an unfiltered copy while staying in filter mode.
   * Otherwise it leaves filter mode.
   */
  private void closeFilters() {
    if (filterConfigPanel.getVisibility() == VISIBLE) {
      resetCurrentFilter();
      ((FilterAdapter) filterList.getAdapter()).setSelected(0);
      filterSettingsButton.setVisibility(VISIBLE);
      bottomGallery.setVisibility(VISIBLE);
      filterConfigPanel.setVisibility(GONE);
      try {
        Bitmap bitmapCopy = mainBitmap.copy(Bitmap.Config.ARGB_8888, true);
        pictureView.setImageBitmap(bitmapCopy);
      } catch (OutOfMemoryError e) {
        if (getContext() != null && !((Activity) getContext()).isFinishing()) {
          ((Activity) getContext()).runOnUiThread(() -> showFilterResetError());
        }
      }
    } else {
      filterList.setAdapter(null);
      filterSettingsButton.setVisibility(GONE);
      mainImage.setVisibility(VISIBLE);
      pictureView.setVisibility(GONE);
      // A pending rerender is cancelled so a running thread stops after its current pass.
      rerenderFilter.set(false);
      filterManager.resetCurrentFilter();
      resetCurrentFilter();
      pictureView.clear();
      setMode(0);
    }
  }

  /**
   * With a filter current, its shown bitmap is committed. Because the config panel has just been
   * hidden, the goBack that setMainBitmap runs takes closeFilters' branch that leaves filter mode.
   */
  private void applyFilter() {
    bottomGallery.setVisibility(VISIBLE);
    filterConfigPanel.setVisibility(GONE);
    if (filterManager.getCurrentFilter() != null) {
      Bitmap bitmap = pictureView.getBitmap();
      if (bitmap != null && !bitmap.isRecycled()) {
        setMainBitmap(bitmap);
      }
    } else {
      closeFilters();
    }
  }

  /**
   * Undoes the current filter's edits and, for FilterItem, takes the GPU graph apart in the
   * reverse of processFilter's wiring. Then the manager's current filter is cleared and the
   * watermark label updated.
   */
  private void resetCurrentFilter() {
    if (filterManager.getCurrentFilter() != null) {
      Object currentFilter = filterManager.getCurrentFilter();
      if (currentFilter instanceof HiveFilter) {
        HiveFilter hiveFilter = (HiveFilter) currentFilter;
        hiveFilter.removeSubFilterWithTag(getContext().getString(R.string.custom_saturation));
        hiveFilter.removeSubFilterWithTag(getContext().getString(R.string.custom_contrast));
        hiveFilter.removeSubFilterWithTag(getContext().getString(R.string.custom_brightness));
      } else if (currentFilter instanceof FilterItem) {
        renderPipeline.pauseRendering();
        FilterItem filterItem = (FilterItem) currentFilter;
        filterItem.removeTarget(filterOutput);
        if (imageRenderer != null) {
          imageRenderer.removeTarget(filterItem);
          renderPipeline.removeRenderer(imageRenderer);
          imageRenderer = null;
        }
        // The FilterItem is released from the pipeline, and then its config is reset for the next
        // time it is chosen.
        renderPipeline.releaseTarget((RenderTarget) currentFilter);
        filterItem.resetConfig();
      } else if (currentFilter instanceof Filter) {
        ((Filter) currentFilter).resetConfig();
      }
      filterManager.clearCurrentFilter();
      updateWatermarkVisibility();
    }
  }

  /**
   * GPU output step. It copies the frame and recycles the incoming one, adds the watermark when
   * needed, and hands the copy to pictureView through the UI thread, which works from any calling
   * thread.
   */
  private void onFilterBitmapReady(Bitmap bitmap) {
    try {
      Bitmap outBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
      bitmap.recycle();
      Object currentFilter = filterManager.getCurrentFilter();
      boolean needWaterMark = false;
      if (currentFilter != null) {
        if (currentFilter instanceof Filter)
          needWaterMark = ((Filter) currentFilter).isSubscription();
        else if (currentFilter instanceof HiveFilter)
          needWaterMark = ((HiveFilter) currentFilter).isSubscription();
        else if (currentFilter instanceof FilterItem)
          needWaterMark = ((FilterItem) currentFilter).isSubscription();
      }
      PrefsManager prefsManager = PrefsManager.getInstance();
      if (needWaterMark && !prefsManager.getBoolean("PREF_SUBSCRIPTION_ACTIVE", false)) {
        drawWatermark(outBitmap);
      }
      if (getContext() != null && !((Activity) getContext()).isFinishing()) {
        ((Activity) getContext()).runOnUiThread(() -> showFilterBitmap(outBitmap));
      }
    } catch (OutOfMemoryError outOfMemoryError) {
      if (getContext() != null && !((Activity) getContext()).isFinishing()) {
        ((Activity) getContext()).runOnUiThread(this::showFilterOutputError);
      }
    }
  }

  private void showFilterBitmap(Bitmap outBitmap) {
    pictureView.setImageBitmap(outBitmap);
  }

  private void showFilterOutputError() {
    Toast.makeText(getContext(), R.string.oom_error, Toast.LENGTH_LONG)
        .show();
  }

  /**
   * Finds and wires the paint views. The width slider updates strokeWidth and the brush only on
   * user moves, and the current-colour swatch starts red.
   */
  private void initPaint() {
    paintPanel = findViewById(R.id.image_editor_paint);
    paintColorPicker = findViewById(R.id.image_editor_paint_color);
    ColorSeekBar color_picker_paint = findViewById(R.id.color_picker_paint);
    AlphaSeekBar alpha_seek_bar_paint = findViewById(R.id.alpha_seek_bar_paint);
    TextView tv_paint_color_desc = findViewById(R.id.tv_paint_color_desc);
    strokeWidthBar = findViewById(R.id.sb_paint_stroke_width);
    ImageView iv_paint_color_close = findViewById(R.id.iv_paint_color_close);
    ImageView iv_paint_color_done = findViewById(R.id.iv_paint_color_done);
    paintColorCurrent = findViewById(R.id.iv_paint_color_current);
    paintColors = findViewById(R.id.image_editor_paint_colors);
    ImageView iv_editor_paint_undo = findViewById(R.id.iv_editor_paint_undo);
    ImageView iv_editor_paint_redo = findViewById(R.id.iv_editor_paint_redo);
    strokeWidthButton = findViewById(R.id.iv_editor_paint_stroke_width);
    eraserButton = findViewById(R.id.iv_editor_paint_eraser);
    zoomButton = findViewById(R.id.iv_editor_paint_zoom);
    ImageView iv_editor_add_color = findViewById(R.id.iv_editor_add_color);
    iv_paint_color_close.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_close_filter, getContext().getTheme()));
    iv_paint_color_done.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_done_filter, getContext().getTheme()));
    tv_paint_color_desc.setTypeface(FontManager.getInstance().getPattayaTypeface());
    strokeWidthButton.setSelected(false);
    eraserButton.setSelected(false);
    zoomButton.setSelected(false);
    drawingView.setUndoAndRedoEnable(true);
    iv_editor_paint_undo.setOnClickListener(view -> onUndoClick(view));
    iv_editor_paint_redo.setOnClickListener(view -> onRedoClick(view));
    eraserButton.setOnClickListener(view -> onEraserClick(view));
    zoomButton.setOnClickListener(view -> onZoomClick(view));
    strokeWidthButton.setOnClickListener(view -> onStrokeWidthClick(view));
    iv_paint_color_close.setOnClickListener(view -> onPaintColorClose(view));
    iv_paint_color_done.setOnClickListener(view -> onPaintColorDone(alpha_seek_bar_paint, color_picker_paint, view));
    strokeWidthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
          strokeWidth = seekBar.getProgress();
          updateBrush();
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {

      }
    });
    iv_editor_add_color.setImageDrawable(VectorDrawableCompat.create(getContext().getResources(), R.drawable.ic_add_paint, getContext().getTheme()));
    iv_editor_paint_undo.setImageDrawable(VectorDrawableCompat.create(getContext().getResources(), R.drawable.ic_paint_undo, getContext().getTheme()));
    iv_editor_paint_redo.setImageDrawable(VectorDrawableCompat.create(getContext().getResources(), R.drawable.ic_paint_redo, getContext().getTheme()));
    strokeWidthButton.setImageDrawable(VectorDrawableCompat.create(getContext().getResources(), R.drawable.ic_paint_stroke_width, getContext().getTheme()));
    eraserButton.setImageDrawable(VectorDrawableCompat.create(getContext().getResources(), R.drawable.ic_paint_eraser, getContext().getTheme()));
    zoomButton.setImageDrawable(VectorDrawableCompat.create(getContext().getResources(), R.drawable.ic_paint_zoom, getContext().getTheme()));
    iv_editor_add_color.setOnClickListener(view -> onPaintAddColorClick(view));
    color_picker_paint.setOnColorChangeListener((position, color) -> onPaintColorChanged(alpha_seek_bar_paint, position, color));
    alpha_seek_bar_paint.setOnAlphaChangeListener((position, alpha) -> onPaintAlphaChanged(position, alpha));
    paintColorCurrent.setBackgroundColor(Color.RED);
  }

  /**
   * Stores the picked colour as the newest recent paint colour with the same insert-front,
   * drop-last rule as the text colours, then refills the chips.
   */
  private void onPaintColorDone(AlphaSeekBar alphaSeekBar, ColorSeekBar colorSeekBar, View view) {
    int alpha = alphaSeekBar.getAlphaValue();
    int color = colorSeekBar.getColor();
    int newColor = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    paintColorList.add(0, newColor);
    paintColorList.remove(paintColorList.size() - 1);
    PrefsManager.getInstance().putList("PREF_PAINT_COLORS", paintColorList);
    paintColorPicker.setVisibility(GONE);
    bottomGallery.setVisibility(VISIBLE);
    updatePaintColors();
  }

  /**
   * Pushes colour and size to the drawing view; size is strokeWidth / 100, so progress 25 gives
   * 0.25.
   */
  private void updateBrush() {
    BrushSettings settings = drawingView.getBrushSettings();
    settings.setColor(paintColor);
    settings.setSelectedBrushSize(strokeWidth / 100f);
  }

  /**
   * Each paint session starts with the default colour, width 10, a hidden width slider and an
   * empty drawing. The background is set by a post, so it runs after the visibility changes above.
   */
  private void startPaint() {
    mainImage.setVisibility(GONE);
    drawingView.setVisibility(VISIBLE);
    paintColorPicker.setVisibility(GONE);
    updatePaintColors();
    paintColor = FrameConstants.colors[5];
    strokeWidth = 10;
    strokeWidthBar.setVisibility(GONE);
    strokeWidthButton.setSelected(false);
    strokeWidthBar.setProgress(10);
    updateBrush();
    drawingView.clear();
    drawingView.post(() -> setDrawingBackground());
    setMode(1);
  }

  private void setDrawingBackground() {
    Bitmap bitmap = mainBitmap;
    if (bitmap != null) {
      drawingView.setBackgroundImage(bitmap);
    }
  }

  /**
   * With no image loaded, nothing happens. The listener is detached around the reset to 0 so the
   * fresh preview starts unrotated.
   */
  private void startRotate() {
    Bitmap bitmap = mainBitmap;
    if (bitmap == null) {
      return;
    }
    rotateView.addBitmap(bitmap, mainImage.getBitmapRect());
    rotateView.resetView();
    mainImage.setVisibility(GONE);
    rotateView.setVisibility(VISIBLE);
    rotateBar.setOnSeekBarChangeListener(null);
    rotateBar.setProgress(0);
    rotateBar.setOnSeekBarChangeListener(rotateBarListener);
    setMode(2);
  }

  /**
   * Zoom is fitted and locked while stickers are placed, since the merge maps them through the
   * image view's matrix.
   */
  private void startStickers() {
    mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
    mainImage.setScaleEnabled(false);
    stickerView.setVisibility(VISIBLE);
    stickerView.setOnCloseListener(() -> closeStickers());
    setMode(6);
    DialogHelper.getInstance().showStickerDialog(getContext());
  }

  /**
   * Resets the text tool to text-colour mode with no frame and empty input, and locks zoom because
   * the stamp maps the text through the image view's matrix.
   */
  private void startText() {
    setMode(4);
    bottomGallery.setVisibility(VISIBLE);
    textSettings.setVisibility(GONE);
    textColorPicker.setVisibility(GONE);
    textColorButton.setSelected(true);
    backgroundColorButton.setSelected(false);
    textColorSelected = true;
    frameGroup.check(R.id.rb_frame_no);
    mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
    mainImage.setScaleEnabled(false);
    textInput.clearFocus();
    textInput.setText("");
    textInput.addTextChangedListener(textWatcher);
    textStickerView.setVisibility(VISIBLE);
  }

  /**
   * Attaches the beauty listeners that closeBeauty detached; the sliders start from the 0 that
   * closeBeauty left.
   */
  private void startBeauty() {
    smoothBar.setOnSeekBarChangeListener(beautyBarListener);
    whiteSkinBar.setOnSeekBarChangeListener(beautyBarListener);
    mainImage.setScaleEnabled(false);
    setMode(5);
  }

  /**
   * Ratios are width over height, with -1 meaning free: "1:2" is 0.5 and "4:3" about 1.333. Each
   * chip carries its RatioItem as the tag, and the first chip starts highlighted.
   */
  private void startCrop() {
    List<RatioItem> ratioItems = new ArrayList<>();
    ratioItems.add(new RatioItem("none", -1f));
    ratioItems.add(new RatioItem("1:1", 1f));
    ratioItems.add(new RatioItem("1:2", 0.5f));
    ratioItems.add(new RatioItem("1:3", 0.33333334f));
    ratioItems.add(new RatioItem("2:3", 0.6666667f));
    ratioItems.add(new RatioItem("3:4", 0.75f));
    ratioItems.add(new RatioItem("2:1", 2f));
    ratioItems.add(new RatioItem("3:1", 3f));
    ratioItems.add(new RatioItem("3:2", 1.5f));
    ratioItems.add(new RatioItem("4:3", 1.3333334f));
    cropVariants.removeAllViews();
    for (int index = 0; index < ratioItems.size(); index++) {
      RatioItem item = ratioItems.get(index);
      TextView ratioView = new TextView(getContext());
      ratioView.setText(item.getText());
      ratioView.setTypeface(FontManager.getInstance().getPattayaTypeface());
      ratioView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
          (int) getResources().getDimension(R.dimen.editor_crop_variant_size));
      ratioView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_white));
      ratioView.setPadding(ScreenUtils.dpToPx(4), ScreenUtils.dpToPx(4), ScreenUtils.dpToPx(4), ScreenUtils.dpToPx(4));
      if (index == 0) {
        selectedRatioView = ratioView;
        ratioView.setTextColor(ContextCompat.getColor(getContext(), R.color.onboarding_1));
      }
      item.setIndex(index);
      ratioView.setTag(item);
      ratioView.setLayoutParams(new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      ratioView.setOnClickListener(view -> onRatioClick(view));
      cropVariants.addView(ratioView);
    }
    cropView.setVisibility(VISIBLE);
    mainImage.setImageBitmap(mainBitmap);
    mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
    mainImage.setScaleEnabled(false);
    // Posted so the crop rect is taken from the image's bitmap rect after the fit above has been
    // laid out.
    mainImage.post(() -> updateCropRect());
    setMode(3);
  }

  private void updateCropRect() {
    RectF rectF = mainImage.getBitmapRect();
    cropView.setCropRect(rectF);
  }

  /**
   * Clears the ratio highlight and resets the crop rect to the free ratio (-1) over the image
   * before leaving crop mode.
   */
  private void closeCrop() {
    TextView ratioView = selectedRatioView;
    if (ratioView != null) {
      ratioView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_white));
      selectedRatioView = null;
    }
    cropView.setVisibility(GONE);
    mainImage.setScaleEnabled(true);
    cropView.setRatioCropRect(mainImage.getBitmapRect(), -1f);
    setMode(0);
  }

  /**
   * Moves the highlight to the tapped chip and refits the crop rect over the image at that chip's
   * ratio.
   */
  private void onRatioClick(View view) {
    TextView ratioView = (TextView) view;
    if (selectedRatioView != null) {
      selectedRatioView.setTextColor(
          ContextCompat.getColor(
              view.getContext(),
              R.color.main_white
          )
      );
    }

    RatioItem ratioItem = (RatioItem) view.getTag();
    selectedRatioView = ratioView;

    ratioView.setTextColor(
        ContextCompat.getColor(
            view.getContext(),
            R.color.onboarding_1
        )
    );
    cropView.setRatioCropRect(mainImage.getBitmapRect(), ratioItem.getRatio());
  }

  /**
   * Needs a loaded image. It starts with no filter, makes the GPU source copy, rebuilds both Mats
   * from mainBitmap (freeing any earlier ones), and renders once, which shows the unfiltered
   * image.
   */
  private void startFilters() {
    if (mainBitmap == null) {
      return;
    }
    filterList.setAdapter(new FilterAdapter(
        (type, position) -> this.onFilterSelected(type, position)
    ));
    mainImage.setVisibility(GONE);
    pictureView.setVisibility(VISIBLE);
    filterSettingsButton.setVisibility(GONE);
    pictureView.clear();
    setMode(7);
    filterManager.resetCurrentFilter();
    try {
      // filterSourceBitmap is a separate copy that the GPU renderer reads. release frees it.
      Bitmap bitmapCopy = filterSourceBitmap = mainBitmap.copy(Bitmap.Config.ARGB_8888, true);
      pictureView.setImageBitmap(bitmapCopy);
    } catch (OutOfMemoryError e) {
      if (getContext() != null && !((Activity) getContext()).isFinishing()) {
        ((Activity) getContext()).runOnUiThread(() -> showFilterStartError());
      }
    }
    if (sourceMat != null) {
      sourceMat.release();
    }
    // A Mat takes rows then columns, so height comes first; CV_8UC4 holds the four 8-bit channels
    // of an ARGB_8888 bitmap.
    sourceMat = new Mat(mainBitmap.getHeight(), mainBitmap.getWidth(), CvType.CV_8UC4);
    if (resultMat != null) {
      resultMat.release();
    }
    resultMat = new Mat(mainBitmap.getHeight(), mainBitmap.getWidth(), CvType.CV_8UC4);
    Utils.bitmapToMat(mainBitmap, sourceMat);
    // resultMat starts as a copy of the source, so a Filter that writes only part of it still
    // leaves the rest as the source image.
    sourceMat.copyTo(resultMat);
    processFilter();
  }

  /**
   * Acts only in filter mode: it rebinds the filter list, updates the watermark label and renders
   * the current filter again.
   */
  public void refreshFilterPreview() {
    if (mode != 7) {
      return;
    }
    if (filterList.getAdapter() != null) {
      filterList.getAdapter().notifyDataSetChanged();
    }
    updateWatermarkVisibility();
    processFilter();
  }

  /**
   * Used to lock every tool and the done button while a save runs, and to unlock them after.
   */
  private void setButtonsEnabled(boolean enabled) {
    doneButton.setEnabled(enabled);
    beautyButton.setEnabled(enabled);
    cropButton.setEnabled(enabled);
    filtersButton.setEnabled(enabled);
    paintButton.setEnabled(enabled);
    rotateButton.setEnabled(enabled);
    stickersButton.setEnabled(enabled);
    textButton.setEnabled(enabled);
  }

  /**
   * Finds the shared views and sets the decode bounds to half the display; for example a 1080x2340
   * screen gives 540x1170.
   */
  private void initMain() {
    mainLayout = findViewById(R.id.image_editor_main);
    bottomGallery = findViewById(R.id.image_editor_bottom_gallery);
    doneButton = findViewById(R.id.btn_image_editor_done);
    doneIcon = findViewById(R.id.iv_image_editor_done);
    doneText = findViewById(R.id.tv_image_editor_done);
    doneText.setTypeface(FontManager.getInstance().getPattayaTypeface());
    doneButton.setOnClickListener(view -> onDoneButtonClick(view));
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    maxWidth = metrics.widthPixels / 2;
    maxHeight = metrics.heightPixels / 2;
    mainImage = findViewById(R.id.main_image);
    stickerView = findViewById(R.id.sticker_panel);
    cropView = findViewById(R.id.crop_panel);
    rotateView = findViewById(R.id.rotate_panel);
    textStickerView = findViewById(R.id.text_sticker_panel);
    drawingView = findViewById(R.id.drawing_view);
  }

  /**
   * Unknown modes do nothing. In mode 0 the button saves.
   */
  private void onDoneClick() {
    switch (mode) {
      case 0:
        saveImage();
        break;
      case 1:
        applyPaint();
        break;
      case 2:
        applyRotate();
        break;
      case 3:
        applyCrop();
        break;
      case 4:
        applyText(false);
        break;
      case 5:
        applyBeauty();
        break;
      case 6:
        applyStickers();
        break;
      case 7:
        applyFilter();
        break;
    }
  }

  /**
   * A running save is interrupted and replaced by a new one.
   */
  private void saveImage() {
    if (saveThread != null && saveThread.isAlive()) {
      saveThread.interrupt();
      saveThread = null;
    }
    saveThread = new SaveImageThread();
    saveThread.start();
  }

  private void initMenu() {
    menuPanel = findViewById(R.id.image_editor_menu);
    paintButton = findViewById(R.id.btn_paint);
    stickersButton = findViewById(R.id.btn_stickers);
    rotateButton = findViewById(R.id.btn_rotate);
    cropButton = findViewById(R.id.btn_crop);
    textButton = findViewById(R.id.btn_text);
    beautyButton = findViewById(R.id.btn_beauty);
    filtersButton = findViewById(R.id.btn_filters);
    ((TextView) findViewById(R.id.tv_paint)).setTypeface(FontManager.getInstance().getRobotoRegularTypeface());
    ((TextView) findViewById(R.id.tv_stickers)).setTypeface(FontManager.getInstance().getRobotoRegularTypeface());
    ((TextView) findViewById(R.id.tv_rotate)).setTypeface(FontManager.getInstance().getRobotoRegularTypeface());
    ((TextView) findViewById(R.id.tv_crop)).setTypeface(FontManager.getInstance().getRobotoRegularTypeface());
    ((TextView) findViewById(R.id.tv_text)).setTypeface(FontManager.getInstance().getRobotoRegularTypeface());
    ((TextView) findViewById(R.id.tv_beauty)).setTypeface(FontManager.getInstance().getRobotoRegularTypeface());
    ((TextView) findViewById(R.id.tv_filters)).setTypeface(FontManager.getInstance().getRobotoRegularTypeface());
    ((ImageView) findViewById(R.id.iv_paint)).setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_editor_pencil, getContext().getTheme()));
    ((ImageView) findViewById(R.id.iv_filters)).setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_editor_filters, getContext().getTheme()));
    ((ImageView) findViewById(R.id.iv_stickers)).setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_editor_stickers, getContext().getTheme()));
    ((ImageView) findViewById(R.id.iv_rotate)).setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_editor_rotate, getContext().getTheme()));
    ((ImageView) findViewById(R.id.iv_crop)).setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_editor_crop, getContext().getTheme()));
    ((ImageView) findViewById(R.id.iv_text)).setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_editor_text, getContext().getTheme()));
    ((ImageView) findViewById(R.id.iv_beauty)).setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_editor_beauty, getContext().getTheme()));
    beautyButton.setOnClickListener(view -> onBeautyClick(view));
    cropButton.setOnClickListener(view -> onCropClick(view));
    paintButton.setOnClickListener(view -> onPaintClick(view));
    rotateButton.setOnClickListener(view -> onRotateClick(view));
    stickersButton.setOnClickListener(view -> onStickersClick(view));
    textButton.setOnClickListener(view -> onTextClick(view));
    filtersButton.setOnClickListener(view -> onFiltersClick(view));
  }

  private void initCrop() {
    cropPanel = findViewById(R.id.image_editor_crop);
    cropVariants = findViewById(R.id.crop_variants);
  }

  private void initBeauty() {
    beautyPanel = findViewById(R.id.image_editor_beauty);
    smoothBar = findViewById(R.id.sb_beauty_smooth);
    whiteSkinBar = findViewById(R.id.sb_beauty_white_skin);
    smoothBar.setOnSeekBarChangeListener(beautyBarListener);
    whiteSkinBar.setOnSeekBarChangeListener(beautyBarListener);
    ImageView iv_editor_beauty_smooth = findViewById(R.id.iv_beauty_smooth);
    ImageView iv_editor_beauty_white_skin = findViewById(R.id.iv_beauty_white_skin);
    iv_editor_beauty_smooth.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_filter_fuzzy, getContext().getTheme()));
    iv_editor_beauty_white_skin.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_filter_brightness, getContext().getTheme()));
  }

  // 0 - main menu, 1 - paint, 2 - rotate, 3 - crop, 4 - text, 5 - beauty, 6 - stickers, 7 - filters
  private void setMode(int newMode) {
    // The only place that swaps panels and the done button's icon and label: save in mode 0, apply
    // in every other mode.
    mode = newMode;
    menuPanel.setVisibility(newMode == 0 ? VISIBLE : INVISIBLE);
    rotatePanel.setVisibility(mode == 2 ? VISIBLE : INVISIBLE);
    paintPanel.setVisibility(mode == 1 ? VISIBLE : INVISIBLE);
    beautyPanel.setVisibility(mode == 5 ? VISIBLE : INVISIBLE);
    cropPanel.setVisibility(mode == 3 ? VISIBLE : INVISIBLE);
    textPanel.setVisibility(mode == 4 ? VISIBLE : INVISIBLE);
    filtersPanel.setVisibility(mode == 7 ? VISIBLE : INVISIBLE);
    doneIcon.setImageDrawable(VectorDrawableCompat.create(
        getResources(),
        mode == 0 ? R.drawable.ic_editor_done_save : R.drawable.ic_editor_done_apply,
        getContext().getTheme()
    ));
    doneText.setText(mode == 0 ? R.string.image_editor_save : R.string.image_editor_apply);
  }

  /**
   * The bubble is set before startText opens the text tool.
   */
  public void openTextEditor(int bubble) {
    textStickerView.setBubble(bubble);
    startText();
  }

  /**
   * Resets state and mode before setting the Uri, so the load thread reads the new Uri.
   */
  public void openImage(Uri uri) {
    resetState();
    setMode(0);
    imageUri = uri;
    loadImage();
  }

  /**
   * Resets the editor's flags and tool values and re-enables the buttons; mainBitmap and the
   * views' contents are left as they are.
   */
  public void resetState() {
    textColorSelected = true;
    hasChanges = false;
    imageUri = null;
    smoothValue = 0;
    whiteSkinValue = 0;
    fontSizeIndex = 0;
    paintColor = FrameConstants.colors[5];
    strokeWidth = 10;
    reloadImage.set(false);
    mode = 0;
    setButtonsEnabled(true);
  }

  public void setFontSize(float size, int index) {
    textStickerView.setFontSize(size);
    fontSizeIndex = index;
  }

  /**
   * Returns true only when the editor itself can be left: mode 0 with no unsaved changes (after
   * resetting state), or an unknown mode. With changes, it shows the save-changes dialog and
   * returns false. Every tool mode runs its close method and returns false.
   */
  public boolean goBack() {
    switch (mode) {
      case 0:
        if (hasChanges) {
          DialogHelper.getInstance().showSaveChangesDialog(getContext());
          return false;
        }
        resetState();
        return true;
      case 1:
        closePaint();
        return false;
      case 2:
        closeRotate();
        return false;
      case 3:
        closeCrop();
        return false;
      case 4:
        closeText();
        return false;
      case 5:
        closeBeauty();
        return false;
      case 6:
        closeStickers();
        return false;
      case 7:
        closeFilters();
        return false;
      default:
        return true;
    }
  }

  /**
   * Clears the slider values and detaches the listeners before zeroing the sliders, then shows
   * mainBitmap again with zoom on; startBeauty attaches the listeners again.
   */
  public void closeBeauty() {
    smoothValue = 0;
    whiteSkinValue = 0;
    // A render still running is dropped, and no preview is left for the next beauty session.
    beautyThread = null;
    beautyBitmap = null;
    smoothBar.setOnSeekBarChangeListener(null);
    whiteSkinBar.setOnSeekBarChangeListener(null);
    whiteSkinBar.setProgress(0);
    smoothBar.setProgress(0);
    mainImage.setImageBitmap(mainBitmap);
    mainImage.setVisibility(VISIBLE);
    mainImage.setScaleEnabled(true);
    setMode(0);
  }

  /**
   * The filter Mats and source copy exist only after startFilters, so the sourceMat check guards
   * all three. A running save is interrupted.
   */
  public void release() {
    // The filter bitmap and Mats exist only after startFilters; they stay after filter mode is
    // left, so they are freed in any mode.
    if (sourceMat != null) {
      Bitmap bitmap = filterSourceBitmap;
      if (bitmap != null) {
        bitmap.recycle();
        filterSourceBitmap = null;
      }
      sourceMat.release();
      resultMat.release();
    }
    if (saveThread != null && saveThread.isAlive()) {
      saveThread.interrupt();
      saveThread = null;
    }
  }

  private void onDoneButtonClick(View view) {
    onDoneClick();
  }

  private void onBeautyClick(View view) {
    startBeauty();
  }

  private void onCropClick(View view) {
    startCrop();
  }

  private void onPaintClick(View view) {
    startPaint();
  }

  private void onRotateClick(View view) {
    startRotate();
  }

  private void onStickersClick(View view) {
    startStickers();
  }

  /**
   * The text tool is not started here; the bubble dialog is shown, and startText runs from
   * openTextEditor.
   */
  private void onTextClick(View view) {
    DialogHelper.getInstance().showTextBubbleDialog(getContext());
  }

  private void onFiltersClick(View view) {
    startFilters();
  }
}
