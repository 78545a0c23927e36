/*
 * Builds and shows the app's modal dialogs through one shared helper object, and turns each
 * button, list or switch choice into a call on a single DialogListener. Each method that builds a
 * dialog first closes whatever dialog the helper still holds, inflates or composes an AlertDialog,
 * wires its views to private handlers, stores it in the dialog field and shows it, and most then
 * size its window to a share of the activity's visible width. Most handlers call the listener, if
 * one is set, and then dismiss the stored dialog. Each dialog's dismiss listener clears the field
 * only while the field still points at that same dialog. The sticker dialog adds the ignoreDismiss
 * flag so that closing it after a pick is not also reported as a plain close.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import app.util2.ScreenUtils;

import app.comics.adapter.BubbleAdapter;
import app.comics.adapter.FontAdapter;
import app.comics.adapter.FrameAdapter;
import app.comics.adapter.StickerAdapter;

import app.listeners.DialogListener;

import ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R;

/**
 * Only instance creation is synchronized; the dialog, listener and ignoreDismiss fields are read
 * and written without locks, and since every method here touches dialog views, calls belong on the
 * thread that owns those views.
 */
public class DialogHelper {

    /**
     * The one dialog this helper currently owns, or null. Each builder method sets it just before
     * show(), and dismissCurrentDialog, dismiss or that dialog's own dismiss listener clears it.
     * Handlers dismiss whatever it holds at the moment of the click.
     */
    private AlertDialog dialog = null;
    /**
     * True between a sticker pick and the next run of the sticker dialog's dismiss listener, which
     * resets it. While it is true that listener skips onStickerDialogClosed, so a pick is reported
     * once, as onStickerSelected, and not also as a close.
     */
    private boolean ignoreDismiss = false;
    /**
     * The single receiver for every dialog's events. Each use checks for null first, so with no
     * listener set the buttons still close their dialogs but report nothing.
     */
    private DialogListener listener = null;

    /**
     * Volatile so that the double-checked read in getInstance sees a fully constructed helper once
     * another thread has published it.
     */
    private static volatile DialogHelper instance = null;

    /**
     * Private, so helpers come only from createInstance or getInstance.
     */
    private DialogHelper() {}

    /**
     * Replaces the shared helper unconditionally and outside the lock. Any dialog, listener or
     * sticker flag held by the previous helper stays with that old object and is no longer
     * reachable through getInstance.
     */
    public static void createInstance() {
        instance = new DialogHelper();
    }

    /**
     * Lazily creates the helper with double-checked locking. The first unsynchronized read avoids
     * the lock once an instance exists, and the second read inside the lock stops two threads that
     * both saw null from each building a helper.
     */
    public static DialogHelper getInstance() {
        // Reading the volatile field once into a local means the method returns the same object it
        // tested, even if createInstance swaps the field in the meantime.
        DialogHelper localInstance = instance;
        if (localInstance == null) {
            synchronized (DialogHelper.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new DialogHelper();
                }
            }
        }
        return localInstance;
    }

    /**
     * Replaces any earlier listener. There is only one receiver for all dialogs, so setting it
     * from another screen also redirects events from a dialog that is already open.
     */
    public void setListener(final DialogListener dialogListener) {
        listener = dialogListener;
    }

    /**
     * After this call, open dialogs still close when their buttons are clicked, but no event
     * leaves the helper.
     */
    public void clearListener() {
        listener = null;
    }

    /**
     * Offers three sources for a new comic: camera, device gallery and the app's own gallery. Each
     * choice reports true as its flag, which lets the listener tell these calls from the same
     * gallery and camera calls made by the add-gallery dialog with false.
     */
    public void showAddComicsDialog(Context context) {
        // Closes and forgets any earlier dialog so the field can take the new one. Without this
        // step the old dialog would stay on screen with no reference left to dismiss it.
        dismissCurrentDialog();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent and attachToRoot false because the AlertDialog supplies the
        // container; layout params on the root view are therefore not applied by the inflater.
        View v = inflater.inflate(R.layout.dialog_add_comics, null, false);

        builder.setView(v);

        TextView tvOpenCamera = v.findViewById(R.id.tv_open_camera);
        TextView tvOpenGallery = v.findViewById(R.id.tv_open_gallery);
        TextView tvOpenAppGallery = v.findViewById(R.id.tv_open_app_gallery);

        ImageView ivOpenCamera = v.findViewById(R.id.iv_open_camera);
        ImageView ivOpenGallery = v.findViewById(R.id.iv_open_gallery);
        ImageView ivOpenAppGallery = v.findViewById(R.id.iv_open_app_gallery);

        LinearLayout btnOpenGallery = v.findViewById(R.id.btn_open_gallery);
        LinearLayout btnOpenAppGallery = v.findViewById(R.id.btn_open_app_gallery);
        LinearLayout btnOpenCamera = v.findViewById(R.id.btn_open_camera);

        // Roboto Regular from FontManager is applied in code, so the labels do not depend on
        // typeface settings in the layout file.
        tvOpenCamera.setTypeface(FontManager.getInstance().getRobotoRegularTypeface());
        tvOpenGallery.setTypeface(FontManager.getInstance().getRobotoRegularTypeface());
        tvOpenAppGallery.setTypeface(FontManager.getInstance().getRobotoRegularTypeface());

        // Vector icons are created through VectorDrawableCompat with the context's theme, so theme
        // attributes inside the vectors resolve against this screen.
        ivOpenCamera.setImageDrawable(
                VectorDrawableCompat.create(
                        context.getResources(), R.drawable.ic_camera, context.getTheme()));
        ivOpenGallery.setImageDrawable(
                VectorDrawableCompat.create(
                        context.getResources(), R.drawable.ic_gallery, context.getTheme()));
        ivOpenAppGallery.setImageDrawable(
                VectorDrawableCompat.create(
                        context.getResources(), R.drawable.ic_archive, context.getTheme()));

        // Each click goes through a handler that first reports to the listener and then dismisses
        // the dialog held in the field.
        btnOpenGallery.setOnClickListener(button -> onOpenGalleryClick(button));
        btnOpenAppGallery.setOnClickListener(button -> onOpenAppGalleryClick(button));
        btnOpenCamera.setOnClickListener(button -> onOpenCameraClick(button));

        // The field is assigned before show() so that handlers and the dismiss listener can
        // compare against it as soon as the dialog is visible.
        dialog = builder.create();
        // A transparent window background leaves only the inflated layout's own background
        // visible, without the default dialog frame around it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        // The visible display frame excludes the system bars, so the width below is a share of the
        // usable area. The cast requires the Context to be an Activity; any other Context fails
        // here with a ClassCastException while the dialog is already showing.
        final Rect dRect = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(dRect);
        final Window window = dialog.getWindow();
        final TypedValue outValue = new TypedValue();
        // The fraction is read from a resource with references resolved, and getFloat reads its
        // raw data as a float, so the resource has to hold a plain float such as 0.9 rather than a
        // dp size.
        context.getResources().getValue(R.dimen.dialog_window_width, outValue, true);
        final float width = outValue.getFloat();
        // Width is the frame width times that fraction, truncated by the int cast: a 1080 px frame
        // with 0.9 gives 972 px, while 1079 px gives 971.1, stored as 971. Height wraps the
        // content.
        window.setLayout((int) (dRect.width() * width), LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        // Clears the field only for this dialog; the identity check matters when a newer dialog
        // has already replaced it.
        dialog.setOnDismissListener(dialog -> onAddComicsDialogDismissed(dialog));
    }

    /**
     * Reports the gallery choice with true before dismissing, so the listener runs while this
     * dialog is still the stored one.
     */
    private void onOpenGalleryClick(View v) {
        if (listener != null) {
            listener.onGallerySelected(true);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The app-gallery entry exists only in this dialog; it keeps the same report-then-dismiss
     * order as the other handlers.
     */
    private void onOpenAppGalleryClick(View v) {
        if (listener != null) {
            listener.onAppGalleryRequested(true);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Camera request flagged true, marking the add-comics dialog as its source.
     */
    private void onOpenCameraClick(View v) {
        if (listener != null) {
            listener.onCameraRequested(true);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Every dialog has its own copy of this check. It clears the field only if the field still
     * refers to the dialog being dismissed, so a late-running listener for an old dialog leaves a
     * newer one in place.
     */
    private void onAddComicsDialogDismissed(DialogInterface dialog) {
        if (this.dialog == dialog) this.dialog = null;
    }

    /**
     * Two-option variant of the add-comics dialog, without the app-gallery entry. Its handlers
     * send false to the same listener calls, which lets the listener tell the two dialogs apart.
     */
    public void showAddGalleryDialog(Context context) {
        dismissCurrentDialog();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_add_gallery, null, false);

        builder.setView(v);

        TextView tvOpenCamera = v.findViewById(R.id.tv_open_camera);
        TextView tvOpenGallery = v.findViewById(R.id.tv_open_gallery);

        ImageView ivOpenCamera = v.findViewById(R.id.iv_open_camera);
        ImageView ivOpenGallery = v.findViewById(R.id.iv_open_gallery);

        LinearLayout btnOpenGallery = v.findViewById(R.id.btn_open_gallery);
        LinearLayout btnOpenCamera = v.findViewById(R.id.btn_open_camera);

        tvOpenCamera.setTypeface(FontManager.getInstance().getRobotoRegularTypeface());
        tvOpenGallery.setTypeface(FontManager.getInstance().getRobotoRegularTypeface());

        ivOpenCamera.setImageDrawable(
                VectorDrawableCompat.create(
                        context.getResources(), R.drawable.ic_camera, context.getTheme()));
        ivOpenGallery.setImageDrawable(
                VectorDrawableCompat.create(
                        context.getResources(), R.drawable.ic_gallery, context.getTheme()));

        // These are separate handlers from those of the add-comics dialog although the listener
        // methods are the same; only the boolean passed differs.
        btnOpenGallery.setOnClickListener(button -> onPickGalleryClick(button));
        btnOpenCamera.setOnClickListener(button -> onPickCameraClick(button));

        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        final Rect dRect = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(dRect);
        final Window window = dialog.getWindow();
        final TypedValue outValue = new TypedValue();
        context.getResources().getValue(R.dimen.dialog_window_width, outValue, true);
        final float width = outValue.getFloat();
        window.setLayout((int) (dRect.width() * width), LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        dialog.setOnDismissListener(dialog -> onAddGalleryDialogDismissed(dialog));
    }

    /**
     * false marks the add-gallery dialog as the source of the gallery choice.
     */
    private void onPickGalleryClick(View button) {
        if (listener != null) {
            listener.onGallerySelected(false);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * false marks the add-gallery dialog as the source of the camera request.
     */
    private void onPickCameraClick(View button) {
        if (listener != null) {
            listener.onCameraRequested(false);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Same identity check as the other dismiss listeners, applied to the add-gallery dialog.
     */
    private void onAddGalleryDialogDismissed(DialogInterface dialog) {
        if (this.dialog == dialog) this.dialog = null;
    }

    /**
     * Lists frame templates in a four-column grid. Picking one reports the frame file name,
     * whether the dialog was opened in project mode and the state of the create-as radio group,
     * then closes the dialog. The radio group is visible only when createAsProject is true, yet
     * its checked id is read on every pick.
     */
    public void showCreateComicsDialog(Context context, final boolean createAsProject) {
        dismissCurrentDialog();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_create_comics, null, false);

        builder.setView(v);

        final RadioGroup rgCreateAs = v.findViewById(R.id.rg_create_as);
        RecyclerView rvFrames = v.findViewById(R.id.rv_comics_frames);

        // GONE also removes the group's space from the layout. Its checked state is left as it is
        // and is still read in onFrameSelected.
        rgCreateAs.setVisibility(createAsProject ? View.VISIBLE : View.GONE);

        // Four frames per row.
        rvFrames.setLayoutManager(new GridLayoutManager(context, 4));

        // The adapter calls back with the chosen frame's file name. createAsProject and the radio
        // group are captured so that the handler reads the group's state at the moment of the
        // click, not when the dialog opened.
        FrameAdapter frameAdapter =
                new FrameAdapter(
                        frameFileName -> onFrameSelected(createAsProject, rgCreateAs, frameFileName));
        rvFrames.setAdapter(frameAdapter);

        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // show
        dialog.show();
        // set window width
        final Rect dRect = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(dRect);
        final Window window = dialog.getWindow();
        final TypedValue outValue = new TypedValue();
        context.getResources().getValue(R.dimen.dialog_window_width, outValue, true);
        final float width = outValue.getFloat();
        window.setLayout((int) (dRect.width() * width), LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        dialog.setOnDismissListener(dialog -> onCreateComicsDialogDismissed(dialog));
    }

    /**
     * The third argument is true unless the image radio button is checked. With no button checked
     * getCheckedRadioButtonId returns -1, which differs from rb_image, so the listener receives
     * true; with rb_image checked it receives false.
     */
    private void onFrameSelected(boolean createAsProject, RadioGroup rgCreateAs, String frameFileName) {
        if (listener != null) {
            listener.onFrameChosen(
                    frameFileName,
                    createAsProject,
                    rgCreateAs.getCheckedRadioButtonId() != R.id.rb_image);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Clears the field for the create-comics dialog only if it is still the stored one.
     */
    private void onCreateComicsDialogDismissed(DialogInterface dialog) {
        if (this.dialog == dialog) this.dialog = null;
    }

    /**
     * Two switches mirror the debug-ads and debug-pro flags kept by PrefsManager. Each click
     * writes the new state straight back, so there is no save step and the Cancel button only
     * closes the dialog.
     */
    public void showDebugDialog(Context context) {
        dismissCurrentDialog();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_debug, null, false);

        builder.setView(v);

        final SwitchCompat switchAds = v.findViewById(R.id.switchDebugAds);
        final SwitchCompat switchPro = v.findViewById(R.id.switchDebugPro);

        // The switches start from the stored flags. Click listeners react only to user clicks, so
        // this initial setChecked writes nothing back.
        switchAds.setChecked(PrefsManager.getInstance().isDebugAds());
        switchPro.setChecked(PrefsManager.getInstance().isDebugPro());

        // A click listener on a CompoundButton runs after the button has already toggled, so
        // isChecked inside the handler returns the new state.
        switchAds.setOnClickListener(button -> onDebugAdsToggled(switchAds, button));

        switchPro.setOnClickListener(button -> onDebugProToggled(switchPro, button));

        // The Cancel button's handler dismisses the dialog stored in the field.
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> onDebugCancelClick(dialog, which));

        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Here the dismiss listener is attached before show(); in the dialogs that attach it after
        // show() it is still in place before the user can close the dialog, since both steps run
        // in the same call.
        dialog.setOnDismissListener(dialog -> onDebugDialogDismissed(dialog));
        dialog.show();
        // set window width
        final Rect dRect = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(dRect);
        final Window window = dialog.getWindow();
        final TypedValue outValue = new TypedValue();
        context.getResources().getValue(R.dimen.dialog_window_width, outValue, true);
        final float width = outValue.getFloat();
        window.setLayout((int) (dRect.width() * width), LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    private void onDebugCancelClick(DialogInterface dialog, int which) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    /**
     * Static because it touches only the switch and PrefsManager, not the helper's fields.
     */
    private static void onDebugProToggled(final SwitchCompat switchPro, final View button) {
        PrefsManager.getInstance().setDebugPro(switchPro.isChecked());
    }

    /**
     * Stores the ads switch's new state, already toggled when this runs.
     */
    private static void onDebugAdsToggled(final SwitchCompat switchAds, final View button) {
        PrefsManager.getInstance().setDebugAds(switchAds.isChecked());
    }

    /**
     * Clears the field for the debug dialog if it is still the stored one.
     */
    private void onDebugDialogDismissed(DialogInterface dialog) {
        if (this.dialog == dialog) this.dialog = null;
    }

    /**
     * Actions for a saved project identified by name: share, delete or continue editing. The name
     * is captured by each click lambda and passed unchanged to the listener.
     */
    public void showEditNamedProjectDialog(Context context, final String projectName) {
        dismissCurrentDialog();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_edit_project, null, false);

        builder.setView(v);

        TextView tvShareProject = v.findViewById(R.id.tv_share_project);
        TextView tvDeleteProject = v.findViewById(R.id.tv_delete_project);
        TextView tvEditProject = v.findViewById(R.id.tv_edit_project);

        ImageView ivEditProject = v.findViewById(R.id.iv_edit_project);
        ImageView ivDeleteProject = v.findViewById(R.id.iv_delete_project);
        ImageView ivShareProject = v.findViewById(R.id.iv_share_project);

        LinearLayout btnShareProject = v.findViewById(R.id.btn_share_project);
        LinearLayout btnDeleteProject = v.findViewById(R.id.btn_delete_project);
        LinearLayout btnEditProject = v.findViewById(R.id.btn_edit_project);

        tvShareProject.setTypeface(FontManager.getInstance().getRobotoMediumTypeface());
        tvEditProject.setTypeface(FontManager.getInstance().getRobotoMediumTypeface());
        tvDeleteProject.setTypeface(FontManager.getInstance().getRobotoMediumTypeface());

        ivDeleteProject.setImageDrawable(
                VectorDrawableCompat.create(
                        context.getResources(), R.drawable.ic_delete_project, context.getTheme()));

        ivShareProject.setImageDrawable(
                VectorDrawableCompat.create(
                        context.getResources(), R.drawable.ic_share_project, context.getTheme()));

        ivEditProject.setImageDrawable(
                VectorDrawableCompat.create(
                        context.getResources(), R.drawable.ic_continue_project, context.getTheme()));

        btnDeleteProject.setOnClickListener(button -> onDeleteProjectClick(projectName, button));

        btnShareProject.setOnClickListener(button -> onShareProjectClick(projectName, button));

        btnEditProject.setOnClickListener(button -> onEditProjectClick(projectName, button));

        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // The dismiss listener is attached right after show(); nothing can dismiss the dialog
        // between these two steps on the same thread.
        dialog.setOnDismissListener(dialog -> onEditDialogDismissed(dialog));
        // set window width
        final Rect dRect = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(dRect);
        final Window window = dialog.getWindow();
        final TypedValue outValue = new TypedValue();
        context.getResources().getValue(R.dimen.dialog_window_width, outValue, true);
        final float width = outValue.getFloat();
        window.setLayout((int) (dRect.width() * width), LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * No confirmation happens inside this helper; the delete request goes straight to the listener
     * and the dialog closes.
     */
    private void onDeleteProjectClick(final String projectName, View button) {
        if (listener != null) {
            listener.onDeleteProject(projectName);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Shares by name through onShareProject, the same call the named save dialog uses.
     */
    private void onShareProjectClick(final String projectName, View button) {
        if (listener != null) {
            listener.onShareProject(projectName);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Continue-editing by name goes to onEditProject, then the dialog closes.
     */
    private void onEditProjectClick(final String projectName, View button) {
        if (listener != null) {
            listener.onEditProject(projectName);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Clears the field for the named edit dialog if it is still the stored one.
     */
    private void onEditDialogDismissed(DialogInterface dialog) {
        if (this.dialog == dialog) this.dialog = null;
    }

    /**
     * Same layout and buttons as the named-project dialog, but the project is identified by a Uri
     * and the handlers call the Uri-based listener methods instead.
     */
    public void showEditProjectDialog(Context context, final Uri projectUri) {
        dismissCurrentDialog();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_edit_project, null, false);

        builder.setView(v);

        TextView tvShareProject = v.findViewById(R.id.tv_share_project);
        TextView tvDeleteProject = v.findViewById(R.id.tv_delete_project);
        TextView tvEditProject = v.findViewById(R.id.tv_edit_project);

        ImageView ivEditProject = v.findViewById(R.id.iv_edit_project);
        ImageView ivDeleteProject = v.findViewById(R.id.iv_delete_project);
        ImageView ivShareProject = v.findViewById(R.id.iv_share_project);

        LinearLayout btnShareProject = v.findViewById(R.id.btn_share_project);
        LinearLayout btnDeleteProject = v.findViewById(R.id.btn_delete_project);
        LinearLayout btnEditProject = v.findViewById(R.id.btn_edit_project);

        tvShareProject.setTypeface(FontManager.getInstance().getRobotoMediumTypeface());
        tvEditProject.setTypeface(FontManager.getInstance().getRobotoMediumTypeface());
        tvDeleteProject.setTypeface(FontManager.getInstance().getRobotoMediumTypeface());

        ivDeleteProject.setImageDrawable(
                VectorDrawableCompat.create(
                        context.getResources(), R.drawable.ic_delete_project, context.getTheme()));

        ivShareProject.setImageDrawable(
                VectorDrawableCompat.create(
                        context.getResources(), R.drawable.ic_share_project, context.getTheme()));

        ivEditProject.setImageDrawable(
                VectorDrawableCompat.create(
                        context.getResources(), R.drawable.ic_continue_project, context.getTheme()));

        btnDeleteProject.setOnClickListener(button -> onDeleteEditedProjectClick(projectUri, button));

        btnShareProject.setOnClickListener(button -> onShareEditedProjectClick(projectUri, button));

        btnEditProject.setOnClickListener(button -> onEditEditedProjectClick(projectUri, button));

        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        dialog.setOnDismissListener(dialog -> onEditUriDialogDismissed(dialog));
        // set window width
        final Rect dRect = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(dRect);
        final Window window = dialog.getWindow();
        final TypedValue outValue = new TypedValue();
        context.getResources().getValue(R.dimen.dialog_window_width, outValue, true);
        final float width = outValue.getFloat();
        window.setLayout((int) (dRect.width() * width), LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * Deleting by Uri uses onDeleteEditedProject, which is distinct from onDeleteSavedProjectUri
     * used by the save dialog.
     */
    private void onDeleteEditedProjectClick(Uri projectUri, View button) {
        if (listener != null) {
            listener.onDeleteEditedProject(projectUri);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Sharing by Uri uses onShareProjectUri, the same call the Uri save dialog makes.
     */
    private void onShareEditedProjectClick(Uri projectUri, View button) {
        if (listener != null) {
            listener.onShareProjectUri(projectUri);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Continue-editing by Uri goes to onEditProjectUri.
     */
    private void onEditEditedProjectClick(Uri projectUri, View button) {
        if (listener != null) {
            listener.onEditProjectUri(projectUri);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Clears the field for the Uri edit dialog if it is still the stored one.
     */
    private void onEditUriDialogDismissed(DialogInterface dialog) {
        if (this.dialog == dialog) this.dialog = null;
    }

    /**
     * Lets the user pick a text size from a spinner whose entries come from the layout. Select
     * converts the chosen entry from sp to pixels and reports both the pixel size and the entry's
     * position; Cancel only closes the dialog.
     */
    public void showFontSizeDialog(Context context, int fontItemPosition) {
        dismissCurrentDialog();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_font_size, null, false);

        builder.setView(v);

        Spinner spinnerFontSize = v.findViewById(R.id.spinner_font_size);
        TextView tvFontSizeText = v.findViewById(R.id.tv_font_size_text);
        TextView tvFontSizeCancel = v.findViewById(R.id.tv_font_size_cancel);
        TextView tvFontSizeSelect = v.findViewById(R.id.tv_font_size_select);

        tvFontSizeText.setTypeface(FontManager.getInstance().getRobotoMediumTypeface());
        tvFontSizeCancel.setTypeface(FontManager.getInstance().getRobotoMediumTypeface());
        tvFontSizeSelect.setTypeface(FontManager.getInstance().getRobotoMediumTypeface());

        // The position is the same kind of value that onFontSizeSelected later reports, so a
        // caller can pass a previously reported position back in to preselect that entry.
        spinnerFontSize.setSelection(fontItemPosition);

        tvFontSizeCancel.setOnClickListener(button -> onCancelFontSizeClick(button));

        // The spinner is captured so that the handler reads its selection at click time.
        tvFontSizeSelect.setOnClickListener(button -> onFontSizeSelected(spinnerFontSize, button));

        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // set window width
        final Rect dRect = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(dRect);
        final Window window = dialog.getWindow();
        final TypedValue outValue = new TypedValue();
        context.getResources().getValue(R.dimen.dialog_window_width, outValue, true);
        final float width = outValue.getFloat();
        window.setLayout((int) (dRect.width() * width), LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        dialog.setOnDismissListener(dialog -> onFontSizeDialogDismissed(dialog));
    }

    /**
     * Cancel reports nothing to the listener; it only closes the dialog.
     */
    private void onCancelFontSizeClick(View button) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The selected item must be a String holding a number: the cast fails for other item types,
     * and parseFloat throws NumberFormatException for text such as "16sp". For an entry "16" the
     * size passed on is ScreenUtils.spToPx(16.0f, context), together with that entry's position in
     * the spinner.
     */
    private void onFontSizeSelected(Spinner spinnerFontSize, View button) {
        final String text = (String) spinnerFontSize.getSelectedItem();
        final float sizeInSp = Float.parseFloat(text);
        final float newSize = ScreenUtils.spToPx(sizeInSp, spinnerFontSize.getContext());
        if (listener != null) {
            listener.onFontSizeSelected(newSize, spinnerFontSize.getSelectedItemPosition());
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Clears the field for the font-size dialog if it is still the stored one.
     */
    private void onFontSizeDialogDismissed(DialogInterface dialog) {
        if (this.dialog == dialog) this.dialog = null;
    }

    /**
     * Shows a font list without the transparent background or width sizing that the other custom
     * dialogs apply, so the window keeps the theme's default frame and size. The font adapter
     * reports either a chosen Typeface or that a subscription is required, and both outcomes close
     * the dialog.
     */
    public void showFontsDialog(Context context) {
        dismissCurrentDialog();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_fonts, null, false);

        builder.setView(v);

        dialog = builder.create();
        dialog.show();

        dialog.setOnDismissListener(dialog -> onFontsDialogDismissed(dialog));

        // The list is looked up through the dialog after show(), when the dialog's content is in
        // place; the null check leaves the dialog empty if the layout has no rv_fonts view.
        RecyclerView rvFonts = dialog.findViewById(R.id.rv_fonts);
        if (rvFonts != null) {
            rvFonts.setLayoutManager(new LinearLayoutManager(context));
            // Inside this anonymous class, dialog and listener refer to the helper's fields, so
            // each callback dismisses whatever dialog the helper holds at that moment.
            FontAdapter fontAdapter =
                    new FontAdapter(
                            new FontAdapter.FontListener() {
                                @Override
                                public void onSubscriptionRequired() {
                                    if (listener != null) {
                                        listener.onSubscriptionRequired();
                                    }
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }

                                @Override
                                public void onFontSelected(final Typeface typeface) {
                                    if (listener != null) {
                                        listener.onFontSelected(typeface);
                                    }
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            });
            rvFonts.setAdapter(fontAdapter);
        }
    }

    /**
     * Clears the field for the fonts dialog if it is still the stored one.
     */
    private void onFontsDialogDismissed(DialogInterface dialog) {
        if (this.dialog == dialog) this.dialog = null;
    }

    /**
     * Five app-level actions: send mail, about, share, rate and more apps. None of them carries
     * data; each click names its action to the listener and closes the dialog.
     */
    public void showInfoDialog(Context context) {
        dismissCurrentDialog();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_info, null, false);

        builder.setView(v);

        TextView tvAboutApp = v.findViewById(R.id.tv_about_app);
        TextView tvShareApp = v.findViewById(R.id.tv_share_app);
        TextView tvRateApp = v.findViewById(R.id.tv_rate_app);
        TextView tvMoreApps = v.findViewById(R.id.tv_more_apps);
        TextView tvSendMail = v.findViewById(R.id.tv_send_mail);

        ImageView ivSendMail = v.findViewById(R.id.iv_send_mail);
        ImageView ivAboutApp = v.findViewById(R.id.iv_about_app);
        ImageView ivShareApp = v.findViewById(R.id.iv_share_app);
        ImageView ivRateApp = v.findViewById(R.id.iv_rate_app);
        ImageView ivMoreApps = v.findViewById(R.id.iv_more_apps);

        LinearLayout btnSendMail = v.findViewById(R.id.btn_send_mail);
        LinearLayout btnAboutApp = v.findViewById(R.id.btn_about_app);
        LinearLayout btnShareApp = v.findViewById(R.id.btn_share_app);
        LinearLayout btnRateApp = v.findViewById(R.id.btn_rate_app);
        LinearLayout btnMoreApps = v.findViewById(R.id.btn_more_apps);

        tvAboutApp.setTypeface(FontManager.getInstance().getRobotoMediumTypeface());
        tvShareApp.setTypeface(FontManager.getInstance().getRobotoMediumTypeface());
        tvRateApp.setTypeface(FontManager.getInstance().getRobotoMediumTypeface());
        tvMoreApps.setTypeface(FontManager.getInstance().getRobotoMediumTypeface());
        tvSendMail.setTypeface(FontManager.getInstance().getRobotoMediumTypeface());

        // The five handlers differ only in which listener method they call.
        btnSendMail.setOnClickListener(button -> onSendMailClick(button));

        btnAboutApp.setOnClickListener(button -> onAboutAppClick(button));

        btnShareApp.setOnClickListener(button -> onShareAppClick(button));

        btnRateApp.setOnClickListener(button -> onRateAppClick(button));

        btnMoreApps.setOnClickListener(button -> onMoreAppsClick(button));

        ivSendMail.setImageDrawable(
                VectorDrawableCompat.create(
                        context.getResources(), R.drawable.ic_send_mail, context.getTheme()));

        ivAboutApp.setImageDrawable(
                VectorDrawableCompat.create(
                        context.getResources(), R.drawable.ic_about_app, context.getTheme()));

        ivShareApp.setImageDrawable(
                VectorDrawableCompat.create(
                        context.getResources(), R.drawable.ic_share_app, context.getTheme()));

        ivRateApp.setImageDrawable(
                VectorDrawableCompat.create(
                        context.getResources(), R.drawable.ic_rate_app, context.getTheme()));

        ivMoreApps.setImageDrawable(
                VectorDrawableCompat.create(
                        context.getResources(), R.drawable.ic_more_apps, context.getTheme()));

        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        dialog.setOnDismissListener(dialog -> onInfoDialogDismissed(dialog));
        // set window width
        final Rect dRect = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(dRect);
        final Window window = dialog.getWindow();
        final TypedValue outValue = new TypedValue();
        context.getResources().getValue(R.dimen.dialog_window_width, outValue, true);
        final float width = outValue.getFloat();
        window.setLayout((int) (dRect.width() * width), LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * Reports the send-mail action, then closes the dialog.
     */
    private void onSendMailClick(View button) {
        if (listener != null) {
            listener.onSendMail();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void onAboutAppClick(View button) {
        if (listener != null) {
            listener.onAboutApp();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void onShareAppClick(View button) {
        if (listener != null) {
            listener.onShareApp();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void onRateAppClick(View v) {
        if (listener != null) {
            listener.onRateApp();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void onMoreAppsClick(View v) {
        if (listener != null) {
            listener.onMoreApps();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Clears the field for the info dialog if it is still the stored one.
     */
    private void onInfoDialogDismissed(DialogInterface dialog) {
        if (this.dialog == dialog) this.dialog = null;
    }

    /**
     * Chooses a speech bubble style from a four-column grid, or no bubble through the separate
     * without-bubble button; both paths end in a single onBubbleSelected call on the listener.
     */
    public void showTextBubbleDialog(Context context) {
        dismissCurrentDialog();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_text_bubble, null, false);

        builder.setView(v);

        RecyclerView rvBubbles = v.findViewById(R.id.rv_bubbles);
        TextView tvBubbleWithout = v.findViewById(R.id.tv_bubble_without);

        FrameLayout btnBubbleWithout = v.findViewById(R.id.btn_bubble_without);

        ImageView ivBubbleWithout = v.findViewById(R.id.iv_bubble_without);

        rvBubbles.setLayoutManager(new GridLayoutManager(context, 4));

        // The adapter reports the chosen bubble's id, which is forwarded unchanged.
        BubbleAdapter bubbleAdapter = new BubbleAdapter(selectedBubbleId -> onBubbleSelected(selectedBubbleId));
        rvBubbles.setAdapter(bubbleAdapter);

        ivBubbleWithout.setImageDrawable(
                VectorDrawableCompat.create(
                        context.getResources(),
                        R.drawable.ic_arrow_text_bubble_right,
                        context.getTheme()));

        // The without-bubble label uses the Black Roboto weight, unlike the Regular and Medium
        // weights used by the other dialogs.
        tvBubbleWithout.setTypeface(FontManager.getInstance().getRobotoBlackTypeface());

        btnBubbleWithout.setOnClickListener(button -> onBubbleNoneClick(button));

        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setOnDismissListener(dialog -> onTextBubbleDialogDismissed(dialog));

        dialog.show();
        // set window width
        final Rect dRect = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(dRect);
        final Window window = dialog.getWindow();
        final TypedValue outValue = new TypedValue();
        context.getResources().getValue(R.dimen.dialog_window_width, outValue, true);
        final float width = outValue.getFloat();
        window.setLayout((int) (dRect.width() * width), LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * Because -1 is the value for no bubble, ids coming from the bubble adapter have to differ
     * from -1 for the listener to tell the two cases apart.
     */
    private void onBubbleNoneClick(View button) {
        if (listener != null) {
            // -1 means no bubble
            listener.onBubbleSelected(-1);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void onBubbleSelected(int bubbleId) {
        if (listener != null) {
            listener.onBubbleSelected(bubbleId);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Clears the field for the bubble dialog if it is still the stored one.
     */
    private void onTextBubbleDialogDismissed(DialogInterface dialog) {
        if (this.dialog == dialog) this.dialog = null;
    }

    /**
     * Re-shows the stored dialog after hideDialog without rebuilding it. Nothing happens when the
     * activity is finishing, when no dialog is stored, or when the dialog is already visible.
     */
    public void showDialog(Activity activity) {
        if (!activity.isFinishing()) {
            if (dialog != null) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        }
    }

    /**
     * hide() only makes the window invisible: the dialog is not dismissed, its dismiss listener
     * does not run and the field keeps it, so showDialog can bring it back and the next builder
     * method still dismisses it.
     */
    public void hideDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.hide();
            }
        }
    }

    /**
     * Public counterpart of dismissCurrentDialog. Each dialog's dismiss listener also clears the
     * field when it later runs, if the field still holds that dialog.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Dismissing first keeps at most one dialog open through this helper. Dialog dismiss listeners
     * run later, from a posted message, so the field is cleared here directly instead of waiting
     * for them; by then it may hold the next dialog, which they leave in place.
     */
    private void dismissCurrentDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Shows stickers in a three-column grid whose header items span the full row, with a radio
     * group switching between a colored and a black set. The window is sized to the width fraction
     * and to 70% of the visible frame's height instead of wrapping. A pick reports the sticker and
     * suppresses the close event; every other close reports onStickerDialogClosed.
     */
    public void showStickerDialog(Context context) {
        dismissCurrentDialog();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_select_sticker, null, false);

        builder.setView(v);

        RecyclerView rvStickers = v.findViewById(R.id.rv_stickers);
        RadioGroup rgStickerType = v.findViewById(R.id.rg_sticker_type);

        // Three columns; the lookup below decides per item how many of them it takes.
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setSpanSizeLookup(
                new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // The adapter is read on each call, so the lookup follows whichever
                        // adapter setStickerAdapter installed last. View type 1 fills the row (3
                        // of 3 spans), while type 0 takes one span, so three type-0 items share a
                        // row; with no adapter set each position takes the whole row.
                        if (rvStickers.getAdapter() != null) {
                            switch (rvStickers.getAdapter().getItemViewType(position)) {
                                    // Full row
                                case 1:
                                    return 3;
                                    // One column
                                case 0:
                                    return 1;
                                default:
                                    return -1;
                            }
                        } else {
                            return 3;
                        }
                    }
                });
        rvStickers.setLayoutManager(layoutManager);
        // Starts with the adapter built for isDarkTheme false, the set that the rb_sticker_colored
        // button selects.
        setStickerAdapter(rvStickers, false);

        // Switching the radio group installs a new adapter instead of filtering the existing one.
        rgStickerType.setOnCheckedChangeListener((group, checkedId) -> onStickerTypeChanged(rvStickers, group, checkedId));

        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnDismissListener(dialog -> onStickerDialogDismissed(dialog));
        dialog.show();
        // set window width
        final Rect dRect = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(dRect);
        final Window window = dialog.getWindow();
        final TypedValue outValue = new TypedValue();
        context.getResources().getValue(R.dimen.dialog_window_width, outValue, true);
        final float width = outValue.getFloat();
        // Height is fixed rather than wrapped: 70% of the visible frame, for example 0.7 × 1920 =
        // 1344 px, so the grid scrolls inside a bounded window.
        window.setLayout(
                (int) (dRect.width() * width), (int) (0.7f * dRect.height()));
        window.setGravity(Gravity.CENTER);
    }

    private void onStickerTypeChanged(
            RecyclerView rvStickers, RadioGroup group, int checkedId) {
        // The group's checked id is read again rather than using the checkedId argument; any id
        // other than the two sticker buttons leaves the current adapter in place.
        final int id = group.getCheckedRadioButtonId();
        if (id == R.id.rb_sticker_colored) {
            setStickerAdapter(rvStickers, false);
        } else if (id == R.id.rb_sticker_black) {
            setStickerAdapter(rvStickers, true);
        }
    }

    /**
     * Runs for every close of the sticker dialog. After a pick the flag is true, so it is only
     * reset and no close is reported. After back, an outside touch, a locked-item tap or
     * replacement by another dialog the flag is false and onStickerDialogClosed fires. The field
     * is then cleared only if it still refers to this dialog.
     */
    private void onStickerDialogDismissed(DialogInterface dialog) {
        if (ignoreDismiss) {
            ignoreDismiss = false;
        } else {
            if (listener != null) {
                listener.onStickerDialogClosed();
            }
        }
        if (this.dialog == dialog) this.dialog = null;
    }

    /**
     * Builds a fresh adapter for the colored (false) or black (true) set and installs it; from
     * then on the span lookup reads the new adapter's view types.
     */
    private void setStickerAdapter(RecyclerView rvStickers, final boolean isDarkTheme) {
        StickerAdapter stickerAdapter =
                new StickerAdapter(
                        rvStickers.getContext(),
                        isDarkTheme,
                        new StickerAdapter.StickerListener() {
                            @Override
                            public void onStickerSelected(String fileName, boolean dark) {
                                // Set before dismiss() so that the dismiss listener, which runs
                                // after this callback, sees it and skips the close event.
                                ignoreDismiss = true;
                                if (listener != null) {
                                    // The dark flag comes from the adapter's callback, not from
                                    // the isDarkTheme value captured here.
                                    listener.onStickerSelected(fileName, dark);
                                }
                                if (DialogHelper.this.dialog != null) {
                                    DialogHelper.this.dialog.dismiss();
                                }
                            }

                            @Override
                            public void onLockedClick() {
                                // Cleared so that the following dismissal reports
                                // onStickerDialogClosed in addition to the subscription request.
                                ignoreDismiss = false;
                                if (listener != null) {
                                    listener.onSubscriptionRequired();
                                }
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });
        rvStickers.setAdapter(stickerAdapter);
    }

    /**
     * After saving, offers continue editing, delete, share or start a new project for a project
     * identified by Uri. Continue editing only closes the dialog; the other three report to the
     * listener first.
     */
    public void showSaveProjectDialog(Context context, final Uri projectUri) {
        dismissCurrentDialog();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_save_project, null, false);

        builder.setView(v);

        TextView tvSaveProjectDesc = v.findViewById(R.id.tv_save_project_desc);
        TextView tvContinueEditing = v.findViewById(R.id.tv_continue_editing);
        TextView tvShareProject = v.findViewById(R.id.tv_share_project);
        TextView tvDeleteProject = v.findViewById(R.id.tv_delete_project);
        TextView tvCreateNewProject = v.findViewById(R.id.tv_create_new_project);

        ImageView ivCreateNewProject = v.findViewById(R.id.iv_create_new_project);
        ImageView ivContinueEditing = v.findViewById(R.id.iv_continue_editing);
        ImageView ivDeleteProject = v.findViewById(R.id.iv_delete_project);
        ImageView ivShareProject = v.findViewById(R.id.iv_share_project);

        LinearLayout btnShareProject = v.findViewById(R.id.btn_share_project);
        LinearLayout btnDeleteProject = v.findViewById(R.id.btn_delete_project);
        LinearLayout btnContinueEditing = v.findViewById(R.id.btn_continue_editing);
        LinearLayout btnCreateNewProject = v.findViewById(R.id.btn_create_new_project);

        tvSaveProjectDesc.setTypeface(FontManager.getInstance().getRobotoMediumTypeface());
        tvShareProject.setTypeface(FontManager.getInstance().getRobotoMediumTypeface());
        tvContinueEditing.setTypeface(FontManager.getInstance().getRobotoMediumTypeface());
        tvDeleteProject.setTypeface(FontManager.getInstance().getRobotoMediumTypeface());
        tvCreateNewProject.setTypeface(FontManager.getInstance().getRobotoMediumTypeface());

        ivContinueEditing.setImageDrawable(
                VectorDrawableCompat.create(
                        context.getResources(), R.drawable.ic_continue_project, context.getTheme()));

        ivDeleteProject.setImageDrawable(
                VectorDrawableCompat.create(
                        context.getResources(), R.drawable.ic_delete_project, context.getTheme()));

        ivShareProject.setImageDrawable(
                VectorDrawableCompat.create(
                        context.getResources(), R.drawable.ic_share_project, context.getTheme()));

        ivCreateNewProject.setImageDrawable(
                VectorDrawableCompat.create(
                        context.getResources(), R.drawable.ic_new_project, context.getTheme()));

        btnContinueEditing.setOnClickListener(button -> onContinueEditingClick(button));

        // The Uri is captured per dialog, so each button acts on the project the dialog was opened
        // for.
        btnDeleteProject.setOnClickListener(button -> onDeleteSavedProjectUriClick(projectUri, button));

        btnShareProject.setOnClickListener(button -> onShareSavedProjectUriClick(projectUri, button));

        btnCreateNewProject.setOnClickListener(button -> onCreateNewFromProjectDialog(button));

        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // set window width
        final Rect dRect = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(dRect);
        final Window window = dialog.getWindow();
        final TypedValue outValue = new TypedValue();
        context.getResources().getValue(R.dimen.dialog_window_width, outValue, true);
        final float width = outValue.getFloat();
        window.setLayout((int) (dRect.width() * width), LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        dialog.setOnDismissListener(dialog -> onSaveProjectUriDialogDismissed(dialog));
    }

    /**
     * Reports nothing; closing the dialog leaves the user in the current project.
     */
    private void onContinueEditingClick(View button) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Deleting from the save dialog uses onDeleteSavedProjectUri, distinct from the edit dialog's
     * onDeleteEditedProject.
     */
    private void onDeleteSavedProjectUriClick(final Uri projectUri, View button) {
        if (listener != null) {
            listener.onDeleteSavedProjectUri(projectUri);
        }

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void onShareSavedProjectUriClick(final Uri projectUri, View button) {
        if (listener != null) {
            listener.onShareProjectUri(projectUri);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Uses the same onCreateNewProject call as the named save dialog.
     */
    private void onCreateNewFromProjectDialog(View button) {
        if (listener != null) {
            listener.onCreateNewProject();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Clears the field for the Uri save dialog if it is still the stored one.
     */
    private void onSaveProjectUriDialogDismissed(DialogInterface dialog) {
        if (this.dialog == dialog) this.dialog = null;
    }

    /**
     * Same layout and choices as the Uri save dialog, keyed by project name. Delete calls
     * onDeleteNamedProject, and share calls the same onShareProject as the named edit dialog.
     */
    public void showSaveNamedProjectDialog(Context context, final String projectName) {
        dismissCurrentDialog();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_save_project, null, false);

        builder.setView(v);

        TextView tvSaveProjectDesc = v.findViewById(R.id.tv_save_project_desc);
        TextView tvContinueEditing = v.findViewById(R.id.tv_continue_editing);
        TextView tvShareProject = v.findViewById(R.id.tv_share_project);
        TextView tvDeleteProject = v.findViewById(R.id.tv_delete_project);
        TextView tvCreateNewProject = v.findViewById(R.id.tv_create_new_project);

        ImageView ivCreateNewProject = v.findViewById(R.id.iv_create_new_project);
        ImageView ivContinueEditing = v.findViewById(R.id.iv_continue_editing);
        ImageView ivDeleteProject = v.findViewById(R.id.iv_delete_project);
        ImageView ivShareProject = v.findViewById(R.id.iv_share_project);

        LinearLayout btnShareProject = v.findViewById(R.id.btn_share_project);
        LinearLayout btnDeleteProject = v.findViewById(R.id.btn_delete_project);
        LinearLayout btnContinueEditing = v.findViewById(R.id.btn_continue_editing);
        LinearLayout btnCreateNewProject = v.findViewById(R.id.btn_create_new_project);

        tvSaveProjectDesc.setTypeface(FontManager.getInstance().getRobotoMediumTypeface());
        tvShareProject.setTypeface(FontManager.getInstance().getRobotoMediumTypeface());
        tvContinueEditing.setTypeface(FontManager.getInstance().getRobotoMediumTypeface());
        tvDeleteProject.setTypeface(FontManager.getInstance().getRobotoMediumTypeface());
        tvCreateNewProject.setTypeface(FontManager.getInstance().getRobotoMediumTypeface());

        ivContinueEditing.setImageDrawable(
                VectorDrawableCompat.create(
                        context.getResources(), R.drawable.ic_continue_project, context.getTheme()));

        ivDeleteProject.setImageDrawable(
                VectorDrawableCompat.create(
                        context.getResources(), R.drawable.ic_delete_project, context.getTheme()));

        ivShareProject.setImageDrawable(
                VectorDrawableCompat.create(
                        context.getResources(), R.drawable.ic_share_project, context.getTheme()));

        ivCreateNewProject.setImageDrawable(
                VectorDrawableCompat.create(
                        context.getResources(), R.drawable.ic_new_project, context.getTheme()));

        btnContinueEditing.setOnClickListener(button -> onContinueEditingProjectClick(button));

        btnDeleteProject.setOnClickListener(button -> onDeleteNamedProjectClick(projectName, button));

        btnShareProject.setOnClickListener(button -> onShareNamedProjectClick(projectName, button));

        btnCreateNewProject.setOnClickListener(button -> onCreateNewProjectClick(button));

        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // set window width
        final Rect dRect = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(dRect);
        final Window window = dialog.getWindow();
        final TypedValue outValue = new TypedValue();
        context.getResources().getValue(R.dimen.dialog_window_width, outValue, true);
        final float width = outValue.getFloat();
        window.setLayout((int) (dRect.width() * width), LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        dialog.setOnDismissListener(dialog -> onSaveNamedProjectDialogDismissed(dialog));
    }

    /**
     * Only closes the dialog, with no listener call.
     */
    private void onContinueEditingProjectClick(View button) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Named delete request, sent before the dialog closes.
     */
    private void onDeleteNamedProjectClick(final String projectName, View button) {
        if (listener != null) {
            listener.onDeleteNamedProject(projectName);
        }

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void onShareNamedProjectClick(final String projectName, View button) {
        if (listener != null) {
            listener.onShareProject(projectName);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void onCreateNewProjectClick(View button) {
        if (listener != null) {
            listener.onCreateNewProject();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Clears the field for the named save dialog if it is still the stored one.
     */
    private void onSaveNamedProjectDialogDismissed(DialogInterface dialog) {
        if (this.dialog == dialog) this.dialog = null;
    }

    /**
     * Asks whether to keep unsaved changes. Save reports true and Cancel reports false, so each
     * button produces an answer, while closing by back or an outside touch reports nothing.
     */
    public void showSaveChangesDialog(Context context) {
        dismissCurrentDialog();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_save_changes, null, false);

        builder.setView(v);

        TextView tvSaveChangesText = v.findViewById(R.id.tv_save_changes_text);
        TextView tvSaveChangesCancel = v.findViewById(R.id.tv_save_changes_cancel);
        TextView tvSaveChangesSave = v.findViewById(R.id.tv_save_changes_save);

        tvSaveChangesText.setTypeface(FontManager.getInstance().getRobotoMediumTypeface());
        tvSaveChangesCancel.setTypeface(FontManager.getInstance().getRobotoMediumTypeface());
        tvSaveChangesSave.setTypeface(FontManager.getInstance().getRobotoMediumTypeface());

        tvSaveChangesCancel.setOnClickListener(button -> onCancelSaveChangesClick(button));

        tvSaveChangesSave.setOnClickListener(button -> onSaveChangesClick(button));

        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // set window width
        final Rect dRect = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(dRect);
        final Window window = dialog.getWindow();
        final TypedValue outValue = new TypedValue();
        context.getResources().getValue(R.dimen.dialog_window_width, outValue, true);
        final float width = outValue.getFloat();
        window.setLayout((int) (dRect.width() * width), LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        dialog.setOnDismissListener(dialog -> onSaveChangesDialogDismissed(dialog));
    }

    private void onSaveChangesClick(View button) {
        if (listener != null) {
            listener.onSaveChangesChoice(true);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void onCancelSaveChangesClick(View button) {
        if (listener != null) {
            listener.onSaveChangesChoice(false);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Clears the field for the save-changes dialog if it is still the stored one.
     */
    private void onSaveChangesDialogDismissed(DialogInterface dialog) {
        if (this.dialog == dialog) this.dialog = null;
    }

    /**
     * Plain message dialog with Allow and Refuse buttons and no custom layout, background or
     * window sizing. setCancelable(false) blocks back and outside touches, so it closes only
     * through a button or another call on the helper.
     */
    public void showPermissionDeniedDialog(Context context) {
        dismissCurrentDialog();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Buttons added through the builder close the dialog on their own after their handler
        // runs, so the Allow handler needs no explicit dismiss.
        builder.setMessage(R.string.permission_msg)
                .setPositiveButton(R.string.allow, (dialog, which) -> onAllowClick(dialog, which))
                .setNegativeButton(R.string.refuse, (dialog, which) -> onRefuseClick(dialog, which));

        // Registered on the builder rather than on the created dialog; the dialog receives it when
        // create() runs.
        builder.setOnDismissListener(dialog -> onPermissionDialogDismissed(dialog));

        builder.setCancelable(false);

        dialog = builder.create();
        dialog.show();
    }

    private void onAllowClick(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onAllowPermission();
        }
    }

    /**
     * Refusing reports nothing to the listener; it only closes the dialog.
     */
    private void onRefuseClick(DialogInterface dialog, int which) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    /**
     * Clears the field for the permission dialog if it is still the stored one.
     */
    private void onPermissionDialogDismissed(DialogInterface dialog) {
        if (this.dialog == dialog) this.dialog = null;
    }

    /**
     * Confirmation dialog for a subscription step: Cancel only closes it, Continue reports
     * onContinueSubscription and closes it.
     */
    public void showCancelSubscriptionDialog(Context context) {
        dismissCurrentDialog();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_cancel_sub, null, false);

        builder.setView(v);

        TextView tvCancelSubText = v.findViewById(R.id.tv_cancel_sub_text);
        TextView tvCancelSubCancel = v.findViewById(R.id.tv_cancel_sub_cancel);
        TextView tvCancelSubContinue = v.findViewById(R.id.tv_cancel_sub_continue);

        tvCancelSubText.setTypeface(FontManager.getInstance().getRobotoMediumTypeface());
        tvCancelSubCancel.setTypeface(FontManager.getInstance().getRobotoMediumTypeface());
        tvCancelSubContinue.setTypeface(FontManager.getInstance().getRobotoMediumTypeface());

        tvCancelSubCancel.setOnClickListener(button -> onCancelSubscriptionClick(button));

        tvCancelSubContinue.setOnClickListener(button -> onContinueSubscriptionClick(button));

        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // set window width
        final Rect dRect = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(dRect);
        final Window window = dialog.getWindow();
        final TypedValue outValue = new TypedValue();
        context.getResources().getValue(R.dimen.dialog_window_width, outValue, true);
        final float width = outValue.getFloat();
        window.setLayout((int) (dRect.width() * width), LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        dialog.setOnDismissListener(dialog -> onCancelSubscriptionDialogDismissed(dialog));
    }

    /**
     * No listener call; closing the dialog is the whole effect.
     */
    private void onCancelSubscriptionClick(View button) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void onContinueSubscriptionClick(View button) {
        if (listener != null) {
            listener.onContinueSubscription();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Clears the field for the subscription dialog if it is still the stored one.
     */
    private void onCancelSubscriptionDialogDismissed(DialogInterface dialog) {
        if (this.dialog == dialog) this.dialog = null;
    }
}
