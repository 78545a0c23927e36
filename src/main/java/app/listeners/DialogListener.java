/*
 * Callback interface with one method per dialog choice: the image-source picks (gallery, in-app
 * gallery, camera) carry whether the result is meant for comics, project actions come in both path
 * and Uri forms, and the rest cover fonts, bubbles, stickers, menu actions, and subscription and
 * permission prompts.
 */
package app.listeners;

import android.graphics.Typeface;
import android.net.Uri;

/**
 * What the user chose in one of DialogHelper's dialogs.
 */
public interface DialogListener {
    void onGallerySelected(boolean forComics);

    void onAppGalleryRequested(boolean forComics);

    void onCameraRequested(boolean forComics);

    void onFrameChosen(String frame, boolean createAsProject, boolean isPdf);

    void onDeleteProject(String path);

    void onShareProject(String path);

    void onEditProject(String path);

    void onDeleteEditedProject(Uri uri);

    void onShareProjectUri(Uri uri);

    void onEditProjectUri(Uri uri);

    void onFontSizeSelected(float sizePx, int position);

    void onSubscriptionRequired();

    void onFontSelected(Typeface typeface);

    void onSendMail();

    void onAboutApp();

    void onShareApp();

    void onRateApp();

    void onMoreApps();

    void onBubbleSelected(int bubbleResId);

    void onStickerDialogClosed();

    void onStickerSelected(String assetPath, boolean dark);

    void onDeleteSavedProjectUri(Uri uri);

    void onCreateNewProject();

    void onDeleteNamedProject(String path);

    /**
     * save is true when the user chose to keep the changes.
     */
    void onSaveChangesChoice(boolean save);

    void onAllowPermission();

    void onContinueSubscription();
}
