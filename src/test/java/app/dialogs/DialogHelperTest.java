/*
 * Drives DialogHelper's dialogs on a Robolectric AppCompatActivity and checks what reaches its
 * DialogListener. The listener is a dynamic proxy that records each call as a string. The main
 * looper is idled after each show and tap so posted work runs, and open clears the record once a
 * dialog is up, so only a tap's calls count. The tests cover each dialog's buttons, the font size
 * spinner, the frame, bubble, font and sticker lists, and the sticker dialog's colour set, cancel
 * and locked items.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import app.frames.FrameConstants;
import app.listeners.DialogListener;
import ru.quavilio.comiccreator.model.TextFontItem;
import ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    /**
     * One entry per listener call, in order, such as "onCameraRequested[true]", or just
     * "onSendMail" for a call without arguments.
     */
    private final List<String> calls = new ArrayList<>();
    private AppCompatActivity activity;
    private DialogHelper helper;

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // AppCompatActivity requires an AppCompat theme, and setup runs onCreate, so the theme
        // goes on first.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        activity = controller.setup().get();
        // createInstance runs before getInstance in each test, and the helper's listener becomes
        // the recording proxy.
        DialogHelper.createInstance();
        helper = DialogHelper.getInstance();
        helper.setListener((DialogListener) Proxy.newProxyInstance(
                DialogListener.class.getClassLoader(), new Class<?>[]{DialogListener.class},
                (proxy, method, args) -> {
                    // Arrays.toString gives the bracketed argument list; returning null is what a
                    // void method needs.
                    calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                }));
    }

    private static void idle() {
        // Runs everything queued on the main looper, so posted shows, dismissals and listener
        // calls happen before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Dialog open(Runnable show) {
        show.run();
        idle();
        // The latest dialog is the one the show opened last; calls made while opening are cleared
        // so only later taps count.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        calls.clear();
        return dialog;
    }

    /** Opens a dialog, taps one of its views, and gives what reached the listener. */
    private String press(Runnable show, int viewId) {
        Dialog dialog = open(show);
        dialog.findViewById(viewId).performClick();
        idle();
        // Every button tested through press must also close its dialog.
        assertFalse(dialog.isShowing());
        return String.join(";", calls);
    }

    @Test
    public void buttonsReachTheListenerAndClose() {
        Uri uri = Uri.parse("content://media/external/images/media/7");
        String path = "/sdcard/ComicMe/My images/a.png";

        // The add-comics and add-gallery dialogs share listener methods, told apart by the flag:
        // true from add-comics, false from add-gallery.
        assertEquals("onCameraRequested[true]", press(() -> helper.showAddComicsDialog(activity), R.id.btn_open_camera));
        assertEquals("onGallerySelected[true]", press(() -> helper.showAddComicsDialog(activity), R.id.btn_open_gallery));
        assertEquals("onAppGalleryRequested[true]", press(() -> helper.showAddComicsDialog(activity), R.id.btn_open_app_gallery));
        assertEquals("onCameraRequested[false]", press(() -> helper.showAddGalleryDialog(activity), R.id.btn_open_camera));
        assertEquals("onGallerySelected[false]", press(() -> helper.showAddGalleryDialog(activity), R.id.btn_open_gallery));

        // Dialogs opened with a file path and with a Uri report to different methods, e.g. delete
        // gives onDeleteProject for a path and onDeleteEditedProject for a Uri.
        assertEquals("onDeleteProject[" + path + "]", press(() -> helper.showEditNamedProjectDialog(activity, path), R.id.btn_delete_project));
        assertEquals("onShareProject[" + path + "]", press(() -> helper.showEditNamedProjectDialog(activity, path), R.id.btn_share_project));
        assertEquals("onEditProject[" + path + "]", press(() -> helper.showEditNamedProjectDialog(activity, path), R.id.btn_edit_project));
        assertEquals("onDeleteEditedProject[" + uri + "]", press(() -> helper.showEditProjectDialog(activity, uri), R.id.btn_delete_project));
        assertEquals("onShareProjectUri[" + uri + "]", press(() -> helper.showEditProjectDialog(activity, uri), R.id.btn_share_project));
        assertEquals("onEditProjectUri[" + uri + "]", press(() -> helper.showEditProjectDialog(activity, uri), R.id.btn_edit_project));

        // An empty string means the button closed the dialog without any listener call.
        assertEquals("", press(() -> helper.showSaveProjectDialog(activity, uri), R.id.btn_continue_editing));
        assertEquals("onDeleteSavedProjectUri[" + uri + "]", press(() -> helper.showSaveProjectDialog(activity, uri), R.id.btn_delete_project));
        assertEquals("onShareProjectUri[" + uri + "]", press(() -> helper.showSaveProjectDialog(activity, uri), R.id.btn_share_project));
        assertEquals("onCreateNewProject", press(() -> helper.showSaveProjectDialog(activity, uri), R.id.btn_create_new_project));
        assertEquals("", press(() -> helper.showSaveNamedProjectDialog(activity, path), R.id.btn_continue_editing));
        assertEquals("onDeleteNamedProject[" + path + "]", press(() -> helper.showSaveNamedProjectDialog(activity, path), R.id.btn_delete_project));
        assertEquals("onShareProject[" + path + "]", press(() -> helper.showSaveNamedProjectDialog(activity, path), R.id.btn_share_project));
        assertEquals("onCreateNewProject", press(() -> helper.showSaveNamedProjectDialog(activity, path), R.id.btn_create_new_project));

        assertEquals("onSendMail", press(() -> helper.showInfoDialog(activity), R.id.btn_send_mail));
        assertEquals("onAboutApp", press(() -> helper.showInfoDialog(activity), R.id.btn_about_app));
        assertEquals("onShareApp", press(() -> helper.showInfoDialog(activity), R.id.btn_share_app));
        assertEquals("onRateApp", press(() -> helper.showInfoDialog(activity), R.id.btn_rate_app));
        assertEquals("onMoreApps", press(() -> helper.showInfoDialog(activity), R.id.btn_more_apps));

        assertEquals("onSaveChangesChoice[true]", press(() -> helper.showSaveChangesDialog(activity), R.id.tv_save_changes_save));
        assertEquals("onSaveChangesChoice[false]", press(() -> helper.showSaveChangesDialog(activity), R.id.tv_save_changes_cancel));
        // opened over another dialog, it still closes: the first one's late dismissal leaves it be
        assertEquals("onSaveChangesChoice[true]", press(() -> {
            helper.showAddComicsDialog(activity);
            helper.showSaveChangesDialog(activity);
        }, R.id.tv_save_changes_save));
        assertEquals("onContinueSubscription", press(() -> helper.showCancelSubscriptionDialog(activity), R.id.tv_cancel_sub_continue));
        assertEquals("", press(() -> helper.showCancelSubscriptionDialog(activity), R.id.tv_cancel_sub_cancel));
        // android.R.id.button1 and button2 are an AlertDialog's positive and negative buttons;
        // only the positive one reports.
        assertEquals("onAllowPermission", press(() -> helper.showPermissionDeniedDialog(activity), android.R.id.button1));
        assertEquals("", press(() -> helper.showPermissionDeniedDialog(activity), android.R.id.button2));
        // The no-bubble button reports -1 in place of a drawable id.
        assertEquals("onBubbleSelected[-1]", press(() -> helper.showTextBubbleDialog(activity), R.id.btn_bubble_without));
    }

    @Test
    public void fontSizeIsParsedFromTheSpinnerInPixels() {
        // Cancel closes the dialog without a call; the spinner then opens at the index given, 2.
        assertEquals("", press(() -> helper.showFontSizeDialog(activity, 2), R.id.tv_font_size_cancel));

        Dialog dialog = open(() -> helper.showFontSizeDialog(activity, 2));
        Spinner spinner = dialog.findViewById(R.id.spinner_font_size);
        assertEquals(2, spinner.getSelectedItemPosition());
        // Picking entry 5 and tapping select reports that entry's sp value turned into pixels by
        // the display metrics, followed by the index 5.
        spinner.setSelection(5);
        dialog.findViewById(R.id.tv_font_size_select).performClick();
        float sp = Float.parseFloat(activity.getResources().getStringArray(R.array.font_sizes)[5]);
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, activity.getResources().getDisplayMetrics());
        assertEquals("onFontSizeSelected[" + px + ", 5]", String.join(";", calls));
    }

    private static View item(RecyclerView list, int position) {
        // Scrolling makes the list lay out a holder for the position, and idling runs that layout
        // before the holder is looked up.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void framePickerGivesTheFrameCodeAndImageOrPdf() {
        Dialog dialog = open(() -> helper.showCreateComicsDialog(activity, true));
        RecyclerView frames = dialog.findViewById(R.id.rv_comics_frames);
        // Sixteen frames, the last, at position 15, having the code v_2_2_1; the reported
        // arguments are the frame code, the flag given to showCreateComicsDialog and whether PDF
        // was chosen.
        assertEquals(16, frames.getAdapter().getItemCount());
        item(frames, 15).findViewById(R.id.iv_frame).performClick();
        assertEquals("onFrameChosen[v_2_2_1, true, false]", String.join(";", calls));

        dialog = open(() -> helper.showCreateComicsDialog(activity, true));
        ((RadioButton) dialog.findViewById(R.id.rg_create_as).findViewById(R.id.rb_pdf)).setChecked(true);
        item(dialog.findViewById(R.id.rv_comics_frames), 0).findViewById(R.id.iv_frame).performClick();
        assertEquals("onFrameChosen[h_1_1, true, true]", String.join(";", calls));

        dialog = open(() -> helper.showCreateComicsDialog(activity, false));
        // With false the image or PDF choice is hidden and the PDF flag stays false; the dialog
        // has closed once the looper runs.
        assertEquals(View.GONE, dialog.findViewById(R.id.rg_create_as).getVisibility());
        item(dialog.findViewById(R.id.rv_comics_frames), 1).findViewById(R.id.iv_frame).performClick();
        assertEquals("onFrameChosen[h_1_2, false, false]", String.join(";", calls));
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bubblePickerGivesTheDrawable() {
        Dialog dialog = open(() -> helper.showTextBubbleDialog(activity));
        RecyclerView bubbles = dialog.findViewById(R.id.rv_bubbles);
        // Thirteen bubbles; position 12 reports bubble_13, one past its position.
        assertEquals(13, bubbles.getAdapter().getItemCount());
        item(bubbles, 12).findViewById(R.id.bubble_item).performClick();
        assertEquals("onBubbleSelected[" + R.drawable.bubble_13 + "]", String.join(";", calls));
    }

    private static RecyclerView.ViewHolder bind(RecyclerView list, int position) {
        // Creates and binds a holder straight through the adapter, without layout, so any position
        // can be checked without scrolling; the tests tap the bound views directly.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void fontListShowsEachFontInItsOwnTypefaceWithBadges() {
        FontManager f = FontManager.getInstance();
        // The expected typefaces in list order; all 22 are distinct, so a wrong typeface at any
        // position cannot pass the sameness check.
        List<Typeface> expected = Arrays.asList(f.getRobotoRegularTypeface(),
                f.getAlegreyaScTypeface(), f.getAmaticScTypeface(), f.getBadScriptTypeface(),
                f.getCaveatTypeface(), f.getComfortaaTypeface(), f.getCormorantInfantTypeface(),
                f.getCuprumTypeface(), f.getExo2Typeface(), f.getGabrielaTypeface(),
                f.getKellySlabTypeface(), f.getLobsterTypeface(), f.getMarckScriptTypeface(),
                f.getNeuchaTypeface(), f.getPacificoTypeface(), f.getPangolinTypeface(),
                f.getPodkovaTypeface(), f.getPressStart2PTypeface(), f.getRudaTypeface(),
                f.getRuslanDisplayTypeface(), f.getUnderdogTypeface(), f.getVollkornScTypeface());
        assertEquals(22, new HashSet<>(expected).size());

        RecyclerView list = open(() -> helper.showFontsDialog(activity)).findViewById(R.id.rv_fonts);
        assertEquals(22, list.getAdapter().getItemCount());
        int badges = 0;
        for (int i = 0; i < 22; i++) {
            View item = bind(list, i).itemView;
            assertSame(expected.get(i), ((TextView) item.findViewById(R.id.tv_text)).getTypeface());
            boolean badge = item.findViewById(R.id.iv_sub_icon).getVisibility() == View.VISIBLE;
            // The badge follows TextFontItem.isSub, so positions 11 to 21 are badged; tapping one
            // reports onSubscriptionRequired, any other reports onFontSelected with its typeface.
            assertEquals(new TextFontItem(i).isSub(), badge);
            badges += badge ? 1 : 0;
            item.performClick();
            // Takes the tap's call off the record, so each item is checked against its own call.
            assertEquals(badge ? "onSubscriptionRequired" : "onFontSelected[" + expected.get(i) + "]", calls.remove(0));
        }
        // Both free and badged fonts must be present, and after idling no call may be left over
        // from the taps.
        assertTrue(badges > 0 && badges < 22);
        idle();
        assertTrue(calls.isEmpty());
    }

    @Test
    public void stickerListReadsTheAssetFoldersHeadersFirstSortedByNumber() throws IOException {
        // Folders in list order with their header titles; 0 means the empty folder has no header,
        // so its stickers come first.
        String[] folders = {"empty", "glitch", "tumbler", "memes", "comics", "films"};
        int[] titles = {0, R.string.category_glitch, R.string.category_tumbler, R.string.category_memes, R.string.comic, R.string.category_films};
        List<String> expected = new ArrayList<>();
        for (int c = 0; c < folders.length; c++) {
            if (titles[c] != 0) {
                expected.add("# " + activity.getString(titles[c]));
            }
            String[] files = activity.getAssets().list("stickers/" + folders[c]);
            // Files are sorted by the number between the underscore and .png, so a_2.png comes
            // before a_10.png, which a string sort would reverse.
            Arrays.sort(files, Comparator.comparingInt(n -> Integer.parseInt(n.substring(n.indexOf('_') + 1, n.indexOf(".png")))));
            for (String file : files) {
                // A name listed in PREMIUM_FRAMES, without .png, is expected locked; any other
                // reports its asset path and false.
                boolean premium = Arrays.asList(FrameConstants.PREMIUM_FRAMES).contains(file.replace(".png", ""));
                expected.add(premium ? "locked" : "onStickerSelected[stickers/" + folders[c] + "/" + file + ", false]");
            }
        }
        // At least one sticker must be locked, so both kinds of item are tested.
        assertTrue(expected.contains("locked"));

        RecyclerView list = open(() -> helper.showStickerDialog(activity)).findViewById(R.id.rv_stickers);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = bind(list, i).itemView;
            // View type 1 is a category header, recorded by its title text.
            if (list.getAdapter().getItemViewType(i) == 1) {
                shown.add("# " + ((TextView) item.findViewById(R.id.tv_sticker_category)).getText());
                continue;
            }
            item.findViewById(R.id.sticker_item).performClick();
            // The most recent recorded call is taken as this tap's result; a visible badge must go
            // with onSubscriptionRequired.
            String call = calls.remove(calls.size() - 1);
            boolean badge = item.findViewById(R.id.iv_sub_icon).getVisibility() == View.VISIBLE;
            assertEquals(call.equals("onSubscriptionRequired"), badge);
            shown.add(badge ? "locked" : call);
        }
        assertEquals(expected, shown);
    }

    @Test
    public void stickerDialogGivesThePathAndSetOrReportsClosing() {
        Dialog dialog = open(() -> helper.showStickerDialog(activity));
        ((RadioButton) dialog.findViewById(R.id.rb_sticker_black)).setChecked(true);
        // Position 0 is the first sticker of the empty folder, which has no header; with the black
        // set chosen its preview is gray at the centre, with red, green and blue equal.
        RecyclerView.ViewHolder holder = bind(dialog.findViewById(R.id.rv_stickers), 0);
        Bitmap preview = ((BitmapDrawable) ((ImageView) holder.itemView.findViewById(R.id.iv_sticker)).getDrawable()).getBitmap();
        int pixel = preview.getPixel(preview.getWidth() / 2, preview.getHeight() / 2);
        assertTrue(Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel));
        holder.itemView.findViewById(R.id.sticker_item).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Selecting a sticker closes the dialog and reports its path and true for the black set.
        assertTrue(String.join(";", calls).matches("onStickerSelected\\[stickers/empty/[^/]+\\.png, true\\]"));

        dialog = open(() -> helper.showStickerDialog(activity));
        // Cancelling without a pick reports onStickerDialogClosed.
        dialog.cancel();
        idle();
        assertEquals("onStickerDialogClosed", String.join(";", calls));

        dialog = open(() -> helper.showStickerDialog(activity));
        RecyclerView list = dialog.findViewById(R.id.rv_stickers);
        View locked = null;
        // Headers have no badge view, so findViewById gives null; the search stops at the first
        // item whose badge is visible, and the badge's parent is tapped.
        for (int i = 0; locked == null; i++) {
            View badge = bind(list, i).itemView.findViewById(R.id.iv_sub_icon);
            locked = badge != null && badge.getVisibility() == View.VISIBLE ? (View) badge.getParent() : null;
        }
        locked.performClick();
        idle();
        // A locked sticker reports onSubscriptionRequired, and the dialog then closes and reports
        // onStickerDialogClosed.
        assertEquals("onSubscriptionRequired;onStickerDialogClosed", String.join(";", calls));
    }
}
