/*
 * Runs the whole app in one activity that switches between full-screen panels (main menu,
 * onboarding, comics creator, image editor, in-app gallery, about, profile) by toggling their
 * visibility in setScreen, while a subscription panel and an ad-loading overlay sit on top of
 * them. Menu taps and dialog choices come in through dialogCallbacks and lead to the camera, the
 * document picker or the in-app gallery. The image that comes back either opens in the editor,
 * after one interstitial per activity instance, or goes into the comics creator, as chosen by
 * pendingSource and pendingPickMode. On the gallery screen, a new photo or picked image is first
 * copied by an ImageSaver and then added to the gallery list. Listeners for the editor, creator,
 * billing, dialogs, copier and thumbnail loader are attached in onResume and detached in
 * releaseResources from onPause, and the stored subscription flag decides whether ads are created,
 * shown or removed.
 */
package ru.quavilio.comiccreator.activity;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.yalantis.ucrop.UCrop;

import app.util2.BitmapUtils;
import app.util2.FileExporter;
import app.util2.ScreenUtils;

import app.comics.adapter.FileGalleryAdapter;
import app.comics.adapter.OnboardingPagerAdapter;
import app.comics.adapter.UriGalleryAdapter;

import app.dialogs.DialogHelper;
import app.dialogs.FontManager;
import app.dialogs.PrefsManager;

import billing.BillingController;

import callbacks.BillingListener;
import callbacks.CreatorCallback;
import app.listeners.DialogListener;
import callbacks.ImageEditorListener;

import export.ImageSaver;

import adevents.AdsStateListener;

import thumbnails.ImageCache;
import thumbnails.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.quavilio.comiccreator.ads.AdmobAds;
import ru.quavilio.comiccreator.customviews.ComicsCreator;
import ru.quavilio.comiccreator.customviews.GridAutofitLayoutManager;
import ru.quavilio.comiccreator.customviews.ImageEditor;

/**
 * Being an AppCompatActivity makes this a ComponentActivity, which is what the
 * registerForActivityResult launchers declared as fields below need.
 */
public class MainActivity extends AppCompatActivity {

	static {
		// Runs once when the class is first initialised, before any instance or onCreate; if one
		// of these libraries is missing from the package, class loading fails with
		// UnsatisfiedLinkError.
		System.loadLibrary("opencv_java4");
		System.loadLibrary("image_filters");
		System.loadLibrary("NativeImageProcessor");
		System.loadLibrary("photoprocessing");
	}

    /**
     * Request codes passed to ActivityCompat.requestPermissions and matched again in
     * onRequestPermissionsResult; they must stay distinct so each result resumes the flow that
     * asked for it.
     */
    private static final int PERMISSION_PICK_IMAGE = 101;
    private static final int PERMISSION_CAMERA = 102;
    private static final int PERMISSION_GALLERY_ACCESS = 103;
    private static final int PERMISSION_CREATE_COMICS = 104;

    /**
     * Values held in currentScreen and passed to setScreen; the main menu has no constant and is
     * the value 0, which setScreen and showMainMenu use directly.
     */
    private static final int SCREEN_ONBOARDING = 1;
    private static final int SCREEN_COMICS_CREATOR = 2;
    private static final int SCREEN_MAIN_EDITOR = 3;
    private static final int SCREEN_APP_GALLERY = 4;
    private static final int SCREEN_ABOUT = 5;
    private static final int SCREEN_PROFILE = 6;

    /**
     * PREF_SUBSCRIPTION_ACTIVE is read across the class to decide whether ads are created, shown
     * or cleared; PREF_SHOW_ONBOARDING is read with a default of true, so a fresh install starts
     * on the onboarding screen.
     */
    private static final String PREF_SUBSCRIPTION_ACTIVE = "PREF_SUBSCRIPTION_ACTIVE";
    private static final String PREF_SHOW_ONBOARDING = "PREF_SHOW_ONBOARDING";

    /**
     * Product ids; the chosen one goes into pendingSku, and in test-purchase mode it is also
     * stored under BOUGHT_SKU, which showProfile compares against the yearly and one-time ids to
     * decide which buttons to show.
     */
    private static final String PURCHASE_SKU_WEEKLY = "sub_unlimited_weekly";
    private static final String PURCHASE_SKU_YEARLY = "sub_unlimited_yearly";
    private static final String PURCHASE_SKU_ONE_TIME = "sub_unlimited_one_time";

    /**
     * How long showAdsThenEditor waits for an interstitial to load before adTimeoutRunnable ends
     * the ad round: 10 × 1000 = 10000 ms.
     */
    private static final int ADS_TIMEOUT_MS = 10 * 1000;

    /**
     * Values for pendingPickMode and pendingSource, with -1 meaning no special mode;
     * PICK_MODE_COMICS sends the next image to the comics creator, and PICK_MODE_PROJECT (used
     * only for pendingPickMode) makes a gallery tap open the editor.
     */
    private static final int PICK_MODE_PROJECT = 0;
    private static final int PICK_MODE_COMICS = 2;

    /**
     * Top-level panels; setScreen shows one of them and hides the rest, except subscriptionView,
     * which is an overlay switched separately.
     */
    private View mainView;
    private View onboardingView;
    private View subscriptionView;
    private View galleryView;
    private View aboutView;
    private View profileView;
    private View adsLoadingView;
    private View galleryPlaceholder;
    private ImageEditor imageEditor;
    private ComicsCreator comicsCreator;
    private RecyclerView galleryList;
    private ViewPager onboardingPager;

    private View rootView;
    private TextView subscriptionLabel;

    private TextView onboardingTitle;
    private ImageView subscriptionIcon;

    /**
     * Where the next camera or picker image is headed: PICK_MODE_COMICS when a comics dialog asked
     * for it, else -1; read when the editor saves or goes back, then reset to -1.
     */
    private int pendingSource = -1;
    /**
     * Temp file the camera app writes into; set by launchCamera and consumed in
     * onCameraPhotoTaken, which does nothing while this is null.
     */
    private String cameraFilePath = null;
    /**
     * Image that showEditor hands to imageEditor.openImage, possibly after an ad round, so it must
     * be set before showEditorOrAds is called.
     */
    private Uri pendingUri = null;

    /**
     * Holds at most one copy job: starting a new copy cancels and replaces the old one, and the
     * saved handlers cancel and drop it once a result arrives.
     */
    private ImageSaver imageSaver = null;
    /**
     * Indefinite "copying" snackbar shown while imageSaver works; dismissed when a result arrives
     * or in onDestroy.
     */
    private Snackbar snackbar = null;
    /**
     * Main-looper handler used to post adTimeoutRunnable and to remove it when an ad callback ends
     * the round first.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AdmobAds ads = null;

    private ImageView adsLoadingIcon;
    private LinearLayout adContainer;

    /**
     * Panel currently shown; it also gates whether copy results are added to the gallery and which
     * back action runs.
     */
    private int currentScreen;
    /**
     * Product the subscribe button will buy; closing the panel clears it, which makes
     * purchaseSelectedPlan return without buying.
     */
    private String pendingSku = "";

    private TextView weekCostText, yearCostText, oneTimeCostText;
    private LinearLayout weekButton, yearButton, oneTimeButton;

    /**
     * Becomes true once an ad round started for the editor has ended; after that showEditorOrAds
     * opens the editor directly for the rest of this activity instance.
     */
    private boolean adsShown = false;
    /**
     * 0 while an ad round is running for the editor, -1 otherwise; onAdsFinished opens the editor
     * only on 0, and onInterstitialLoaded returns early on -1, so a late load after the timeout is
     * not shown.
     */
    private int adPendingState = -1;
    /**
     * How a tap in the in-app gallery is handled: PICK_MODE_PROJECT opens the editor,
     * PICK_MODE_COMICS imports into the creator, -1 shows the save dialog; reset to -1 after each
     * tap and on leaving the gallery.
     */
    private int pendingPickMode = -1;

    /**
     * Item waiting on the system delete confirmation, kept so onDeleteResult can remove it from
     * the Uri gallery only after the user agrees.
     */
    private Uri deleteUri = null;

    private TextView profileRateDesc, profileOneTimeDesc, profileYearDesc;
    private LinearLayout profileRateButton, profileOneTimeButton, profileManageButton, profileYearButton;
    /**
     * Background thumbnail loader created in initThumbnailLoader during onCreate and shared by
     * whichever gallery adapter loadGalleryAdapter installs.
     */
    private ImageLoader<RecyclerView.ViewHolder> thumbnailLoader;
    /**
     * Counts taps on the version label; reset after the fifth tap opens the debug dialog.
     */
    private int versionTapCount = 0;
    private Button subscribeNowButton;

    /**
     * The launchers are registered in field initialisers, which run before onCreate, since
     * registration must happen before the activity is started; OpenDocument returns the chosen
     * document's Uri or null when cancelled.
     */
    private final ActivityResultLauncher<String[]> openImageLauncher = registerForActivityResult(
            new ActivityResultContracts.OpenDocument(), this::onImagePicked);

    /**
     * Carries the system delete-consent request; its result goes to onDeleteResult, which updates
     * the gallery list.
     */
    private final ActivityResultLauncher<IntentSenderRequest> imageDeleteLauncher = registerForActivityResult(
            new ActivityResultContracts.StartIntentSenderForResult(), this::onDeleteResult);

    /**
     * CreateDocument asks the user where to write a PDF; the string given to launch is only the
     * suggested file name.
     */
    private final ActivityResultLauncher<String> pdfCreateLauncher = registerForActivityResult(
            new ActivityResultContracts.CreateDocument("application/pdf"), this::onPdfTargetChosen);

    /**
     * Same delete-consent contract as imageDeleteLauncher, but its result is discarded, so no list
     * is updated after this delete.
     */
    private final ActivityResultLauncher<IntentSenderRequest> pageDeleteLauncher = registerForActivityResult(
            new ActivityResultContracts.StartIntentSenderForResult(), MainActivity::onIgnoredResult);

    /**
     * TakePicture writes the photo into the Uri given to launch and reports only whether it
     * succeeded.
     */
    private final ActivityResultLauncher<Uri> cameraLauncher = registerForActivityResult(
            new ActivityResultContracts.TakePicture(), this::onCameraSaved);

    /**
     * Result sink for pageDeleteLauncher; the outcome of that delete request is not acted on.
     */
    private static void onIgnoredResult(ActivityResult ignored) {
        // Ignore result
    }

    /**
     * Passes the location chosen in the PDF file creator to the comics creator, which writes the
     * export there.
     */
    private void onPdfTargetChosen(Uri uri) {
        // A picker closed without a choice gives null.
        if (uri == null) return;
        comicsCreator.exportUri(uri);
    }

    /**
     * Continues the flow started by launchCamera; Boolean.TRUE.equals also treats a null result as
     * failure.
     */
    private void onCameraSaved(Boolean isSaved) {
        // A camera closed without a photo leaves the file empty: nothing to open or copy.
        if (Boolean.TRUE.equals(isSaved)) onCameraPhotoTaken();
    }

    /**
     * Receives the choices made in DialogHelper dialogs; set as DialogHelper's listener in
     * onResume and cleared in releaseResources.
     */
    private final DialogListener dialogCallbacks = new DialogListener() {

        // The editor is told the choice first; only when changes are discarded does
        // handleEditorBack run here, leaving the editor if imageEditor.goBack() returns true.
        @Override
        public void onSaveChangesChoice(boolean save) {
            imageEditor.onExitConfirmed(save);
            if (!save) {
                handleEditorBack();
            }
        }

        // Deleting a shared media item from API 30 goes through a system consent dialog built by
        // MediaStore.createDeleteRequest, which exists only from that level, so this must only be
        // reached on such devices. deleteUri is stored first so onDeleteResult knows which entry
        // to remove on RESULT_OK.
        @Override
        @TargetApi(30)
        public void onDeleteSavedProjectUri(Uri contentUri) {
            deleteUri = contentUri;
            List<Uri> contentUris = new ArrayList<>();
            contentUris.add(contentUri);
            PendingIntent pi = MediaStore.createDeleteRequest(getContentResolver(), contentUris);
            IntentSenderRequest request = new IntentSenderRequest.Builder(pi.getIntentSender())
                    .setFillInIntent(null)
                    .setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION, 0)
                    .build();
            imageDeleteLauncher.launch(request);
        }

        @Override
        public void onCameraRequested(boolean forComics) {
            // Set before the permission check so the mode survives the round trip through the
            // permission prompt and the camera app.
            pendingSource = forComics ? PICK_MODE_COMICS : -1;
            takePhotoWithPermission();
        }

        @Override
        public void onDeleteNamedProject(String path) {
            // File-based gallery: the file is deleted directly and the adapter, if any, drops the
            // entry; the cast relies on loadGalleryAdapter having installed FileGalleryAdapter
            // below API 30.
            FileExporter.deleteFile(path, getApplicationContext());
            if (galleryList.getAdapter() != null)
                ((FileGalleryAdapter) galleryList.getAdapter()).removeFile(path);
        }

        @Override
        public void onAppGalleryRequested(boolean forComics) {
            // Mode is stored before requestGalleryAccess, because the tap that uses it arrives
            // later through onPickedPath or onPickedUri.
            pendingPickMode = forComics ? PICK_MODE_COMICS : -1;
            requestGalleryAccess();
        }

        @Override
        public void onContinueSubscription() {
            // In test-purchase mode the one-time product is recorded locally and the subscription
            // is activated without billing; otherwise the billing controller starts the purchase
            // and reports back through billingCallbacks.
            if (PrefsManager.getInstance().isTestPurchaseEnabled()) {
                PrefsManager.getInstance().putString("BOUGHT_SKU", PURCHASE_SKU_ONE_TIME);
                onSubscriptionActivated();
            } else {
                BillingController.getInstance().purchaseOneTime(MainActivity.this);
            }
        }

        // Same consent flow as onDeleteSavedProjectUri, but it goes through pageDeleteLauncher,
        // whose result is ignored, and leaves deleteUri unchanged.
        @Override
        @TargetApi(30)
        public void onDeleteEditedProject(Uri contentUri) {
            List<Uri> contentUris = new ArrayList<>();
            contentUris.add(contentUri);
            PendingIntent pi = MediaStore.createDeleteRequest(getContentResolver(), contentUris);
            IntentSenderRequest request = new IntentSenderRequest.Builder(pi.getIntentSender())
                    .setFillInIntent(null)
                    .setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION, 0)
                    .build();
            pageDeleteLauncher.launch(request);
        }

        @Override
        public void onGallerySelected(boolean forComics) {
            // Source is recorded before the picker opens; onImagePicked and the editor callbacks
            // read it later.
            pendingSource = forComics ? PICK_MODE_COMICS : -1;
            pickImageFromGallery();
        }

        @Override
        public void onCreateNewProject() {
            // Editor state is reset before returning to the menu, so the next image starts from a
            // clean editor.
            imageEditor.resetState();
            showMainMenu();
        }

        // For a comics frame the creator screen is shown and switched to PDF or image mode before
        // the page is added; otherwise the page is added to the creator without changing screen.
        @Override
        public void onFrameChosen(String frame, boolean forComics, boolean isPdf) {
            if (forComics) {
                showComicsCreator();
                comicsCreator.setPdfMode(isPdf);
            }
            comicsCreator.showPage(frame, forComics);
        }

        @Override
        public void onAllowPermission() {
            // Opens this app's system settings page so the user can grant a permission that was
            // denied; used from the permission-denied dialog.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        @Override
        public void onEditProject(String path) {
            // A saved file path is wrapped as a file Uri and opened through the same editor path
            // as picked images, ads included.
            openEditorWithUri(Uri.fromFile(new File(path)));
        }

        @Override
        public void onSubscriptionRequired() {
            showSubscription();
        }

        @Override
        public void onStickerSelected(String assetPath, boolean dark) {
            imageEditor.addStickerAsset(assetPath, dark);
        }

        @Override
        public void onMoreApps() {
            ScreenUtils.openMoreApps(MainActivity.this);
        }

        @Override
        public void onShareProject(String absolutePath) {
            FileExporter.shareFile(absolutePath, MainActivity.this, false);
        }

        @Override
        public void onRateApp() {
            ScreenUtils.openRateApp(MainActivity.this);
        }

        @Override
        public void onFontSizeSelected(float sizePx, int position) {
            imageEditor.setFontSize(sizePx, position);
        }

        @Override
        public void onAboutApp() {
            showAbout();
        }

        @Override
        public void onShareApp() {
            ScreenUtils.shareApp(MainActivity.this);
        }

        @Override
        public void onBubbleSelected(int bubbleResId) {
            imageEditor.openTextEditor(bubbleResId);
        }

        @Override
        public void onSendMail() {
            ScreenUtils.openSendMail(MainActivity.this);
        }

        @Override
        public void onFontSelected(Typeface typeface) {
            imageEditor.setTextTypeface(typeface);
        }

        @Override
        public void onEditProjectUri(Uri uri) {
            openEditorWithUri(uri);
        }

        @Override
        public void onShareProjectUri(Uri uri) {
            FileExporter.shareUri(uri, MainActivity.this, false);
        }

        @Override
        public void onDeleteProject(String path) {
            FileExporter.deleteFile(path, getApplicationContext());
        }

        @Override
        public void onStickerDialogClosed() {
            imageEditor.cancelStickers();
        }
    };

    /**
     * Passes each decoded thumbnail from the loader to the gallery holder; attached again in
     * onResume and set to null in releaseResources.
     */
    private final ImageLoader.LoadCallback<RecyclerView.ViewHolder> thumbnailListener = (holder, bitmap) -> setThumbnailBitmap(holder, bitmap);

    /**
     * Sends a loaded thumbnail to whichever gallery holder type asked for it; a holder of any
     * other type is ignored.
     */
    private static void setThumbnailBitmap(RecyclerView.ViewHolder holder, Bitmap bitmap) {
        if (holder instanceof FileGalleryAdapter.FileItemHolder)
            ((FileGalleryAdapter.FileItemHolder) holder).setPreview(bitmap);
        else if (holder instanceof UriGalleryAdapter.UriItemHolder)
            ((UriGalleryAdapter.UriItemHolder) holder).setPreview(bitmap);
    }

    /**
     * Events from the comics creator, set in onResume and detached in releaseResources: naming a
     * PDF, saving, and the result of a save.
     */
    private final CreatorCallback creatorCallbacks = new CreatorCallback() {

        @Override
        public void onPdfNamed(String fileName) {
            // The file creator picks where the file goes; onPdfTargetChosen then hands that
            // location back to the creator to write.
            pdfCreateLauncher.launch(fileName);
        }

        @Override
        public void onSaveRequested() {
            comicsCreator.save();
        }

        // Result of a save to a file path: a PNG is registered with the media scanner and a
        // snackbar offers to open the in-app gallery; a PDF result is posted with runOnUiThread
        // before any view is touched.
        @Override
        public void onImagePathSaved(final String path, final boolean isPdf) {
            if (!isPdf) {
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{path}, new String[]{"image/png"}, null);
                Snackbar.make(rootView,
                        ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.string.comics_saved,
                        Snackbar.LENGTH_LONG)
                        .setAction(getString(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.string.open),
                                this::onOpenSavedPathClick)
                        .show();
            } else {
                runOnUiThread(() -> showPdfSavedSnackbarPath(path));
            }
        }

        // Same as onImagePathSaved but for a saved content Uri; no media scan is requested on this
        // path.
        @Override
        public void onImageUriSaved(final Uri uri, final boolean isPdf) {
            if (!isPdf) {
                Snackbar.make(rootView,
                        ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.string.comics_saved,
                        Snackbar.LENGTH_LONG)
                        .setAction(getString(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.string.open),
                                this::onOpenSavedUriClick)
                        .show();
            } else {
                runOnUiThread(() -> showPdfSavedSnackbar(uri));
            }
        }

        // Open action for a saved image: the creator's pages are cleared and the in-app gallery
        // screen is shown.
        private void onOpenSavedUriClick(View view) {
            comicsCreator.clearPages();
            requestGalleryAccess();
        }

        private void showPdfSavedSnackbar(final Uri uri) {
            Snackbar.make(rootView,
                    getString(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.string.comic_pdf_saved),
                    Snackbar.LENGTH_LONG)
                    .setAction(getString(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.string.open),
                            view -> openPdf(uri, view))
                    .show();
        }

        private void onOpenSavedPathClick(View view) {
            comicsCreator.clearPages();
            requestGalleryAccess();
        }

        // PDF saved to a path: it is scanned as application/pdf and the snackbar action shares the
        // file instead of viewing it.
        private void showPdfSavedSnackbarPath(final String path) {
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{path}, new String[]{"application/pdf"}, null);
            Snackbar.make(rootView,
                    getString(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.string.comic_pdf_saved),
                    Snackbar.LENGTH_LONG)
                    .setAction(getString(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.string.open),
                            view -> sharePdfPath(path, view))
                    .show();
        }

        // Views the PDF in any app that handles application/pdf; if none is installed, the
        // ActivityNotFoundException is only logged.
        private void openPdf(Uri uri, View v) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK because the intent is started from a callback; the grant flag lets the
            // viewer read the content Uri.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/pdf");

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        private void sharePdfPath(String path, View v) {
            FileExporter.shareFile(path, MainActivity.this, true);
        }
    };

    /**
     * Editor events, set in onResume and removed in releaseResources; the saved handlers route the
     * result by pendingSource.
     */
    private final ImageEditorListener editorCallbacks = new ImageEditorListener() {

        @Override
        public void onWatermarkClick() {
            showSubscription();
        }

        @Override
        public void onImageSavedToUri(Uri uri) {
            // An image picked for comics goes into the creator; otherwise a dialog offers actions
            // for the saved project. pendingSource is reset either way, so the next image starts
            // in normal mode.
            if (pendingSource == PICK_MODE_COMICS) {
                showComicsCreator();
                comicsCreator.importUri(MainActivity.this, uri);
            } else DialogHelper.getInstance().showEditProjectDialog(MainActivity.this, uri);

            pendingSource = -1;
        }

        @Override
        public void onImageSavedToFile(String path) {
            // Registers the new PNG with the media scanner so it can be listed by other apps and
            // by the gallery before it is routed below.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{path}, new String[]{"image/png"}, null);

            if (pendingSource == PICK_MODE_COMICS) {
                showComicsCreator();
                comicsCreator.importPath(path);
            } else
                DialogHelper.getInstance().showEditNamedProjectDialog(MainActivity.this, path);

            pendingSource = -1;
        }
    };

    /**
     * Each handler checks isFinishing before posting to the UI thread and again when the posted
     * work runs, since the activity may start finishing in between.
     */
    private final BillingListener billingCallbacks = new BillingListener() {

        @Override
        public void onError(final int messageResId) {
            if (isFinishing()) return;
            runOnUiThread(() -> showErrorToast(messageResId));
        }

        @Override
        public void onPurchased() {
            if (isFinishing()) return;
            runOnUiThread(this::activateSubscription);
        }

        @Override
        public void onProductsUnavailable() {
            // The subscription flag is cleared before the finishing check, so the stored state is
            // updated even when the activity is closing.
            PrefsManager.getInstance().putBoolean(PREF_SUBSCRIPTION_ACTIVE, false);
            if (isFinishing()) return;
            runOnUiThread(this::refreshSubscriptionState);
        }

        private void showErrorToast(int messageResId) {
            if (isFinishing()) return;
            Toast.makeText(getApplicationContext(), messageResId, Toast.LENGTH_LONG).show();
        }

        private void activateSubscription() {
            if (isFinishing()) return;
            onSubscriptionActivated();
        }

        private void refreshSubscriptionState() {
            if (isFinishing()) return;
            updateSubscriptionIcon();
            imageEditor.refreshFilterPreview();
        }
    };

    /**
     * Ad events; one of the interstitial ends (closed, failed, loaded but not ready) or the
     * timeout finishes each ad round through onAdsFinished.
     */
    private final AdsStateListener adCallbacks = new AdsStateListener() {

        @Override
        public void onBannerReloadRequested() {
            if (ads == null) return;
            ads.reloadBanner(MainActivity.this);
        }

        @Override
        public void onInterstitialClosed() {
            if (isFinishing()) return;

            // Removing the timeout stops it from firing after this round has already ended.
            mainHandler.removeCallbacks(adTimeoutRunnable);
            adsLoadingView.setVisibility(View.GONE);
            onAdsFinished();
        }

        @Override
        public void onInterstitialReloadRequested() {
            if (ads == null) return;
            ads.loadInterstitial(MainActivity.this);
        }

        @Override
        public void onInterstitialShowFailed() {
            if (isFinishing()) return;
            runOnUiThread(this::finishAdsOnUiThread);
        }

        private void finishAdsOnUiThread() {
            mainHandler.removeCallbacks(adTimeoutRunnable);
            adsLoadingView.setVisibility(View.GONE);
            onAdsFinished();
        }

        @Override
        public void onBannerLoaded(View content) {
            // Any previous banner is removed first, so the container holds at most one banner
            // view.
            adContainer.removeAllViews();
            adContainer.addView(content);
        }

        @Override
        public void onInterstitialLoaded() {
            if (isFinishing()) return;

            mainHandler.removeCallbacks(adTimeoutRunnable);
            adsLoadingView.setVisibility(View.GONE);

            // The load may arrive after the timeout has already opened the editor; adPendingState
            // is then -1 and the ad is not shown.
            if (adPendingState == -1) return;

            // If the loaded ad is not ready to show, the round ends at once and the editor opens
            // without it.
            if (ads != null && ads.isInterstitialReady()) {
                ads.showInterstitial(MainActivity.this);
            } else {
                onAdsFinished();
            }
        }

        @Override
        public void onNativeAdReloadRequested() {
            if (ads == null) return;
            ads.loadNativeAd(MainActivity.this);
        }
    };

    /**
     * Progress and results of an ImageSaver copy; each result handler runs on the UI thread, hides
     * the progress snackbar and releases the finished saver.
     */
    private final ImageSaver.ImageSaveCallback imageSaveCallback = new ImageSaver.ImageSaveCallback() {

        @Override
        public void onStarted() {
            runOnUiThread(this::showCopyingSnackbar);
        }

        @Override
        public void onPathSaved(final String savedPath) {
            runOnUiThread(() -> handlePathSaved(savedPath));
        }

        @Override
        public void onUriSaved(final Uri savedUri) {
            runOnUiThread(() -> handleUriSaved(savedUri));
        }

        private void showCopyingSnackbar() {
            snackbar = Snackbar.make(rootView,
                    getString(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.string.copying_file),
                    Snackbar.LENGTH_INDEFINITE);
            snackbar.show();
        }

        // The copied file is added to the file gallery only if the gallery screen is still
        // current; otherwise it is just scanned, and the list picks it up on the next load.
        private void handlePathSaved(String savedPath) {
            if (snackbar != null) {
                snackbar.dismiss();
                snackbar = null;
            }

            if (savedPath != null) {
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{savedPath}, null, null);
                // The cast relies on loadGalleryAdapter having installed FileGalleryAdapter on
                // this path.
                if (currentScreen == SCREEN_APP_GALLERY && galleryList.getAdapter() != null) {
                    ((FileGalleryAdapter) galleryList.getAdapter()).addFile(savedPath);
                    updateGalleryVisibility();
                }
            }

            // Cancelling and dropping the finished saver means the next copy always creates a new
            // one.
            if (imageSaver != null) {
                imageSaver.cancel();
                imageSaver = null;
            }
        }

        private void handleUriSaved(Uri savedUri) {
            if (snackbar != null) {
                snackbar.dismiss();
                snackbar = null;
            }

            if (savedUri != null) {
                // The cast relies on loadGalleryAdapter having installed UriGalleryAdapter from
                // API 30.
                if (currentScreen == SCREEN_APP_GALLERY && galleryList.getAdapter() != null) {
                    ((UriGalleryAdapter) galleryList.getAdapter()).addUri(savedUri);
                    updateGalleryVisibility();
                }
            }

            if (imageSaver != null) {
                imageSaver.cancel();
                imageSaver = null;
            }
        }
    };

    /**
     * Called when a subscription activates: removes the banner view and, if ads were created,
     * stops banner refresh and releases the interstitial and banner.
     */
    private void clearAds() {
        adContainer.removeAllViews();
        if (ads != null) {
            ads.stopBannerRefresh();
            ads.destroyInterstitial();
            ads.removeBanner();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        // Only UCrop's result uses this result path: a successful crop's output goes to the comics
        // creator, an error is logged, and a cancel does nothing.
        if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == RESULT_OK) {
                onCropOutput(returnIntent);
            } else if (resultCode == UCrop.RESULT_ERROR) {
                Throwable cropError = UCrop.getError(returnIntent);
                if (cropError != null) cropError.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, returnIntent);
    }

    /**
     * Run from both onPause and onDestroy; onResume re-attaches the listeners cleared here, so a
     * listener added there needs a matching removal here. A running copy job is cancelled too.
     */
    private void releaseResources() {
        if (ads != null) ads.stopBannerRefresh();
        BillingController.getInstance().clearListener();
        if (imageSaver != null) imageSaver.cancel();
        imageEditor.removeEditorListener();
        comicsCreator.detachCallback();
        thumbnailLoader.setCallback(null);
        DialogHelper.getInstance().clearListener();
        DialogHelper.getInstance().hideDialog();
    }

    @Override
    public void onBackPressed() {
        // The subscription panel is an overlay on top of the current screen, so back closes it
        // first and brings the banner back.
        if (subscriptionView.getVisibility() == View.VISIBLE) {
            subscriptionView.setVisibility(View.GONE);
            adContainer.setVisibility(View.VISIBLE);
            return;
        }

        // Back steps out of the current screen; from onboarding or the main menu (the default
        // case) it finishes the activity.
        switch (currentScreen) {
            case SCREEN_COMICS_CREATOR:
                // Leaving the creator by back discards its pages.
                comicsCreator.clearPages();
                showMainMenu();
                break;

            case SCREEN_MAIN_EDITOR:
                handleEditorBack();
                break;

            case SCREEN_APP_GALLERY:
                onBackFromGallery();
                break;

            case SCREEN_ABOUT:
            case SCREEN_PROFILE:
                showMainMenu();
                break;
            default:
                finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.layout.activity_main);
        // setupViews must follow setContentView, and every setScreen call must follow setupViews,
        // since setScreen uses the panel views it looks up.
        setupFullscreen();
        initState();
        setupViews();

        // A fresh install has no stored value, so the default true shows onboarding; skipping it
        // or closing the subscription panel stores false.
        if (PrefsManager.getInstance().getBoolean(PREF_SHOW_ONBOARDING, true))
            showOnboarding();
        else showMainMenu();

        // initAds leaves ads null for subscribers; preloadAds, showAdsThenEditor and the ad
        // callbacks check for that before using it.
        initAds();
        preloadAds();
        initBilling();

        if (PrefsManager.getInstance().isDebugMode())
            Toast.makeText(getApplicationContext(), "Activity onCreate", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        if (snackbar != null) {
            snackbar.dismiss();
            snackbar = null;
        }
        // The banner view is detached here as well as by releaseResources, so the container holds
        // no ad view after destroy.
        adContainer.removeAllViews();
        BillingController.getInstance().disconnect();
        DialogHelper.getInstance().dismiss();

        // Editor paused and the creator's export cancelled before the editor is released, then the
        // loader's queue is cleared before the loader itself is released.
        imageEditor.pauseEditor();
        comicsCreator.cancelExport();
        imageEditor.release();

        thumbnailLoader.clearQueue();
        thumbnailLoader.release();

        if (PrefsManager.getInstance().isDebugMode())
            Toast.makeText(getApplicationContext(), "Activity onDestroy", Toast.LENGTH_SHORT).show();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // releaseResources runs before the editor is paused and before super.onPause.
        releaseResources();
        imageEditor.pauseEditor();

        if (PrefsManager.getInstance().isDebugMode())
            Toast.makeText(getApplicationContext(), "Activity onPause", Toast.LENGTH_SHORT).show();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each request code resumes the flow that asked for it. An empty grantResults, as when the
        // request is interrupted, counts as a denial; a camera denial shows a toast, the others
        // show the denied dialog that can lead to the settings page.
        switch (requestCode) {
            case PERMISSION_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    launchCamera();
                else
                    Toast.makeText(getApplicationContext(),
                            ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.string.permission_not_granted,
                            Toast.LENGTH_SHORT).show();
                break;

            case PERMISSION_PICK_IMAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    openImageLauncher.launch(new String[]{"image/*"});
                else DialogHelper.getInstance().showPermissionDeniedDialog(this);
                break;

            case PERMISSION_GALLERY_ACCESS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    loadGalleryAdapter();
                else DialogHelper.getInstance().showPermissionDeniedDialog(this);
                break;

            case PERMISSION_CREATE_COMICS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    DialogHelper.getInstance().showCreateComicsDialog(this, true);
                else DialogHelper.getInstance().showPermissionDeniedDialog(this);
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        // Re-attaches everything releaseResources detached and refreshes purchases on each resume;
        // the copier gets its callback back only if one is still held.
        super.onResume();

        if (ads != null) ads.setListener(adCallbacks);
        BillingController.getInstance().setListener(billingCallbacks);
        BillingController.getInstance().refreshPurchases();
        if (imageSaver != null) imageSaver.setCallback(imageSaveCallback);
        imageEditor.setEditorListener(editorCallbacks);
        comicsCreator.setCallback(creatorCallbacks);
        imageEditor.resumeEditor();
        DialogHelper.getInstance().setListener(dialogCallbacks);
        // Asks DialogHelper to show its dialog with this activity, after its listener has been set
        // on the line above.
        DialogHelper.getInstance().showDialog(this);

        thumbnailLoader.setCallback(thumbnailListener);

        if (PrefsManager.getInstance().isDebugMode())
            Toast.makeText(getApplicationContext(), "Activity onResume", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The billing controller is told to resume from onStart, before onResume re-attaches its
        // listener.
        BillingController.getInstance().onResume();
    }

    private void clearGallery() {
        // Dropping the adapter empties the list; loadGalleryAdapter builds a new one on the next
        // visit.
        galleryList.setAdapter(null);
    }

    private void showAbout() {
        setScreen(SCREEN_ABOUT);
    }

    private void showComicsCreator() {
        setScreen(SCREEN_COMICS_CREATOR);
    }

    /**
     * Opens pendingUri in the editor; callers set it first, directly or through openEditorWithUri.
     */
    private void showEditor() {
        setScreen(SCREEN_MAIN_EDITOR);
        imageEditor.openImage(pendingUri);
    }

    /**
     * At most one ad round per activity instance leads to the editor: once adsShown is true the
     * editor opens directly, otherwise adPendingState 0 tells onAdsFinished to open it when the
     * round ends.
     */
    private void showEditorOrAds() {
        if (adsShown) showEditor();
        else {
            adPendingState = 0;
            showAdsThenEditor();
        }
    }

    /**
     * 0 is the main menu, which has no named constant.
     */
    private void showMainMenu() {
        setScreen(0);
    }

    private void onAddToGalleryClick(View view) {
        DialogHelper.getInstance().showAddGalleryDialog(this);
    }

    private void onCreateComicsClick(View view) {
        showCreateComicsWithPermission();
    }

    private void onAppGalleryClick(View view) {
        requestGalleryAccess();
    }

    /**
     * Project button: collapses the project/comics pair if it is showing, then toggles the three
     * source buttons by their current visibility, animating from 0.1 to 1.0 to show and from 1.0
     * to 0.1 to hide.
     */
    private static void onProjectMenuClick(LinearLayout createProject,
                                           LinearLayout createComics,
                                           LinearLayout camera,
                                           LinearLayout appGallery,
                                           LinearLayout gallery,
                                           View v) {
        if (createProject.getVisibility() == View.VISIBLE) {
            ScreenUtils.animateLayout(createProject, 1.0f, 0.1f, false);
            ScreenUtils.animateLayout(createComics, 1.0f, 0.1f, false);
        }

        if (camera.getVisibility() == View.INVISIBLE) {
            ScreenUtils.animateLayout(camera, 0.1f, 1.0f, true);
            ScreenUtils.animateLayout(appGallery, 0.1f, 1.0f, true);
            ScreenUtils.animateLayout(gallery, 0.1f, 1.0f, true);
        } else {
            ScreenUtils.animateLayout(camera, 1.0f, 0.1f, false);
            ScreenUtils.animateLayout(appGallery, 1.0f, 0.1f, false);
            ScreenUtils.animateLayout(gallery, 1.0f, 0.1f, false);
        }
    }

    /**
     * PICK_MODE_PROJECT makes a tap in the gallery open the editor instead of the save dialog.
     */
    private void onProjectAppGalleryClick(View v) {
        pendingPickMode = PICK_MODE_PROJECT;
        requestGalleryAccess();
    }

    /**
     * Collapses the source buttons if they are open, then starts the camera flow with
     * pendingSource as it stands.
     */
    private void onProjectCameraClick(LinearLayout camera,
                                      LinearLayout appGallery,
                                      LinearLayout gallery,
                                      View v) {
        if (camera.getVisibility() == View.VISIBLE) {
            ScreenUtils.animateLayout(camera, 1.0f, 0.1f, false);
            ScreenUtils.animateLayout(appGallery, 1.0f, 0.1f, false);
            ScreenUtils.animateLayout(gallery, 1.0f, 0.1f, false);
        }
        takePhotoWithPermission();
    }

    /**
     * Collapses the source buttons if they are open, then opens the system picker.
     */
    private void onProjectGalleryClick(LinearLayout camera,
                                       LinearLayout appGallery,
                                       LinearLayout gallery,
                                       View v) {
        if (camera.getVisibility() == View.VISIBLE) {
            ScreenUtils.animateLayout(camera, 1.0f, 0.1f, false);
            ScreenUtils.animateLayout(appGallery, 1.0f, 0.1f, false);
            ScreenUtils.animateLayout(gallery, 1.0f, 0.1f, false);
        }
        pickImageFromGallery();
    }

    /**
     * Create button: hides the source buttons if they are open, then toggles the project/comics
     * pair, using the same 0.1 and 1.0 endpoints.
     */
    private static void onCreateMenuClick(LinearLayout camera,
                                          LinearLayout appGallery,
                                          LinearLayout gallery,
                                          LinearLayout createProject,
                                          LinearLayout createComics,
                                          View v) {
        if (camera.getVisibility() == View.VISIBLE) {
            ScreenUtils.animateLayout(camera, 1.0f, 0.1f, false);
            ScreenUtils.animateLayout(appGallery, 1.0f, 0.1f, false);
            ScreenUtils.animateLayout(gallery, 1.0f, 0.1f, false);
        }

        if (createProject.getVisibility() == View.INVISIBLE) {
            ScreenUtils.animateLayout(createProject, 0.1f, 1.0f, true);
            ScreenUtils.animateLayout(createComics, 0.1f, 1.0f, true);
        } else {
            ScreenUtils.animateLayout(createProject, 1.0f, 0.1f, false);
            ScreenUtils.animateLayout(createComics, 1.0f, 0.1f, false);
        }
    }

    /**
     * Common end of every ad round, reached by timeout, close, show failure, a load that is not
     * ready, or no ads at all. Only a round started for the editor (state 0) opens it and marks
     * ads as shown; resetting to -1 turns any later end signal for the same round into a no-op,
     * e.g. a load arriving at 12 s after the 10 s timeout.
     */
    private void onAdsFinished() {
        if (adPendingState == 0) {
            adsShown = true;
            showEditor();
        }

        adPendingState = -1;
    }

    /**
     * The gallery adapter is dropped once the editor (or its ad round) has started, since the
     * editor replaces the gallery screen.
     */
    private void openEditorWithUri(Uri uri) {
        pendingUri = uri;
        showEditorOrAds();
        clearGallery();
    }

    private void onCameraPhotoTaken() {
        // A null path means no camera launch is waiting, e.g. the callback arrived after the path
        // was already consumed.
        if (cameraFilePath == null) return;

        FileExporter.scanMediaFile(this, cameraFilePath);
        // On the gallery screen the photo is copied so it joins the gallery list; on any other
        // screen it opens in the editor, after an ad if one is due.
        if (currentScreen == SCREEN_APP_GALLERY) {
            if (imageSaver != null) {
                imageSaver.cancel();
                imageSaver = null;
            }

            imageSaver = new ImageSaver(this, Uri.fromFile(new File(cameraFilePath)));
            imageSaver.setCallback(imageSaveCallback);
            imageSaver.start();
        } else {
            pendingUri = Uri.fromFile(new File(cameraFilePath));
            showEditorOrAds();
        }

        // Cleared after use so a repeated callback finds null and returns.
        cameraFilePath = null;
    }

    /**
     * Sends UCrop's output image to the comics creator.
     */
    private void onCropOutput(Intent returnIntent) {
        Uri resultUri = UCrop.getOutput(returnIntent);
        comicsCreator.onImagePicked(resultUri);
    }

    private void onDeleteResult(ActivityResult result) {
        // Only a confirmed delete removes the entry; a refusal leaves the list and deleteUri
        // unchanged. The cast relies on UriGalleryAdapter, which loadGalleryAdapter installs from
        // API 30.
        if (result.getResultCode() == RESULT_OK) {
            if (galleryList.getAdapter() != null && deleteUri != null)
                ((UriGalleryAdapter) galleryList.getAdapter()).removeUri(deleteUri);
            deleteUri = null;
        }
    }

    private void onImagePicked(Uri imageUri) {
        // A picker closed without a choice gives null.
        if (imageUri == null) return;
        // On the gallery screen the picked image is copied through a new ImageSaver so it appears
        // in the list; elsewhere it opens in the editor.
        if (currentScreen == SCREEN_APP_GALLERY) {
            if (imageSaver != null) {
                imageSaver.cancel();
                imageSaver = null;
            }

            pendingUri = imageUri;
            imageSaver = new ImageSaver(this, pendingUri);
            imageSaver.setCallback(imageSaveCallback);
            imageSaver.start();
            // Clearing the camera path makes any stale onCameraPhotoTaken return early.
            cameraFilePath = null;
        } else {
            pendingUri = imageUri;
            showEditorOrAds();
        }
    }

    private void loadGalleryAdapter() {
        // From API 30 (R) the gallery lists content Uris through UriGalleryAdapter, below it file
        // paths through FileGalleryAdapter; the casts elsewhere in the class depend on this
        // choice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            galleryList.setAdapter(
                    new UriGalleryAdapter(this, thumbnailLoader, this::onPickedUri));
        } else {
            galleryList.setAdapter(
                    new FileGalleryAdapter(thumbnailLoader, this::onPickedPath));
        }
        updateGalleryVisibility();
    }

    private void updateGalleryVisibility() {
        // A missing or empty adapter shows the placeholder: a new adapter with 0 items shows it,
        // and once a copy adds one item the count is 1 and the list replaces it.
        if (galleryList.getAdapter() != null && galleryList.getAdapter().getItemCount() > 0) {
            galleryList.setVisibility(View.VISIBLE);
            galleryPlaceholder.setVisibility(View.GONE);
        } else {
            galleryList.setVisibility(View.GONE);
            galleryPlaceholder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tap on a file in the gallery, handled by pendingPickMode and then reset to -1:
     * PICK_MODE_PROJECT opens the editor, PICK_MODE_COMICS imports into the creator and leaves the
     * gallery, and -1 (the menu's gallery button) shows the save dialog.
     */
    private void onPickedPath(String pickedPath) {
        switch (pendingPickMode) {
            case PICK_MODE_PROJECT:
                openEditorWithUri(Uri.fromFile(new File(pickedPath)));
                break;
            case PICK_MODE_COMICS:
                showComicsCreator();
                comicsCreator.importPath(pickedPath);
                clearGallery();
                break;
            default:
                DialogHelper.getInstance().showSaveNamedProjectDialog(this, pickedPath);
                break;
        }

        pendingPickMode = -1;
    }

    /**
     * Same routing as onPickedPath, for the Uri-based gallery used from API 30.
     */
    private void onPickedUri(Uri pickedUri) {
        switch (pendingPickMode) {
            case PICK_MODE_PROJECT:
                openEditorWithUri(pickedUri);
                break;
            case PICK_MODE_COMICS:
                showComicsCreator();
                comicsCreator.importUri(this, pickedUri);
                clearGallery();
                break;
            default:
                DialogHelper.getInstance().showSaveProjectDialog(this, pickedUri);
                break;
        }

        pendingPickMode = -1;
    }

    private void initState() {
        // Starts on onboarding; onCreate then moves to the main menu when onboarding was already
        // dismissed.
        currentScreen = SCREEN_ONBOARDING;
        pendingSource = -1;
        pendingPickMode = -1;
        adPendingState = -1;
        initThumbnailLoader();
    }

    /**
     * Subscribers get no ads object; otherwise ads are created bound to this activity's lifecycle
     * and a banner load is started.
     */
    private void initAds() {
        if (PrefsManager.getInstance().getBoolean(PREF_SUBSCRIPTION_ACTIVE, false))
            return;
        ads = new AdmobAds(getLifecycle());
        ads.init(this);
        ads.loadBanner(this);
    }

    /**
     * The stored subscription flag picks the profile icon and label for subscribers, and the
     * subscription icon and label otherwise.
     */
    private void updateSubscriptionIcon() {
        if (PrefsManager.getInstance().getBoolean(PREF_SUBSCRIPTION_ACTIVE, false)) {
            subscriptionIcon.setImageResource(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.drawable.profile);
            subscriptionLabel.setText(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.string.profile);
        } else {
            subscriptionIcon.setImageDrawable(VectorDrawableCompat.create(
                    getResources(), ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.drawable.ic_new_subscription, getTheme()));
            subscriptionLabel.setText(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.string.subscription);
        }
    }

    /**
     * Can run more than once: the preference write and the toast happen only on the first
     * activation, while hiding the panel, updating the icon, removing ads and refreshing the
     * filter preview happen each time.
     */
    private void onSubscriptionActivated() {
        subscriptionView.setVisibility(View.GONE);

        if (!PrefsManager.getInstance().getBoolean(
                PREF_SUBSCRIPTION_ACTIVE, false)) {
            PrefsManager.getInstance().putBoolean(PREF_SUBSCRIPTION_ACTIVE, true);
            Toast.makeText(getApplicationContext(),
                    ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.string.subscription_activated,
                    Toast.LENGTH_LONG).show();
        }

        updateSubscriptionIcon();
        clearAds();
        imageEditor.refreshFilterPreview();
    }

    /**
     * Refuses with a toast when already subscribed and does nothing while no plan is selected;
     * test-purchase mode records the product locally, otherwise billing buys pendingSku.
     */
    private void purchaseSelectedPlan() {
        if (PrefsManager.getInstance().getBoolean(
                PREF_SUBSCRIPTION_ACTIVE, false)) {
            Toast.makeText(getApplicationContext(),
                    getString(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.string.sub_already_active),
                    Toast.LENGTH_LONG).show();
            return;
        }

        if (pendingSku.equals("")) return;

        if (PrefsManager.getInstance().isTestPurchaseEnabled()) {
            PrefsManager.getInstance().putString("BOUGHT_SKU", pendingSku);
            onSubscriptionActivated();
        } else {
            BillingController.getInstance().purchaseSku(pendingSku, this);
        }
    }

    /**
     * Billing is initialised once in onCreate; the listener set here is cleared on pause and set
     * again in onResume.
     */
    private void initBilling() {
        BillingController.getInstance().init(this);
        BillingController.getInstance().setListener(billingCallbacks);
    }

    /**
     * Only for non-subscribers with an ads object, so an interstitial may be ready when the editor
     * first opens.
     */
    private void preloadAds() {
        if (!PrefsManager.getInstance().getBoolean(PREF_SUBSCRIPTION_ACTIVE, false)) {
            if (ads != null) ads.preloadInterstitial();
        }
    }

    /**
     * From API 30 the picker is launched at once; below it WRITE_EXTERNAL_STORAGE is checked or
     * requested, and onRequestPermissionsResult opens the picker if it is granted.
     */
    private void pickImageFromGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            openImageLauncher.launch(new String[]{"image/*"});
        } else {
            if (ScreenUtils.hasPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
                openImageLauncher.launch(new String[]{"image/*"});
            else
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_PICK_IMAGE);
        }
    }

    /**
     * Same permission gate as pickImageFromGallery, here before the create-comics dialog.
     */
    private void showCreateComicsWithPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            DialogHelper.getInstance().showCreateComicsDialog(this, true);
        } else {
            if (ScreenUtils.hasPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
                DialogHelper.getInstance().showCreateComicsDialog(this, true);
            else
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_CREATE_COMICS);
        }
    }

    private void requestGalleryAccess() {
        // The gallery screen is shown before the permission check, so after a denial the user
        // stays on the gallery screen without a list while the denied dialog is shown.
        setScreen(SCREEN_APP_GALLERY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            loadGalleryAdapter();
        } else {
            if (ScreenUtils.hasPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
                loadGalleryAdapter();
            else
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_GALLERY_ACCESS);
        }
    }

    private void handleEditorBack() {
        // When imageEditor.goBack() returns true, control returns to the creator if the image was
        // for comics, else to the menu, and both pending fields are cleared.
        if (imageEditor.goBack()) {
            if (pendingSource == PICK_MODE_COMICS) showComicsCreator();
            else showMainMenu();
            pendingSource = -1;
            pendingUri = null;
        }
    }

    private void onBackFromGallery() {
        // Leaving the gallery returns to the creator if it was opened for comics, and resets the
        // pick mode.
        clearGallery();
        if (pendingPickMode == PICK_MODE_COMICS) showComicsCreator();
        else showMainMenu();
        pendingPickMode = -1;
    }

    /**
     * For each screen value used in the class, exactly one of the seven panels is visible
     * afterwards; the subscription overlay and the ad overlay are left as they were.
     */
    private void setScreen(int screen) {
        currentScreen = screen;
        // 0 is the main menu.
        mainView.setVisibility(screen == 0 ? View.VISIBLE : View.GONE);
        onboardingView.setVisibility(currentScreen == SCREEN_ONBOARDING ? View.VISIBLE : View.GONE);
        comicsCreator.setVisibility(currentScreen == SCREEN_COMICS_CREATOR ? View.VISIBLE : View.GONE);
        imageEditor.setVisibility(currentScreen == SCREEN_MAIN_EDITOR ? View.VISIBLE : View.GONE);
        galleryView.setVisibility(currentScreen == SCREEN_APP_GALLERY ? View.VISIBLE : View.GONE);
        aboutView.setVisibility(currentScreen == SCREEN_ABOUT ? View.VISIBLE : View.GONE);
        profileView.setVisibility(currentScreen != SCREEN_PROFILE ? View.GONE : View.VISIBLE);
    }

    private void initThumbnailLoader() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // The cache gets one eighth of the app's memory class in bytes, e.g. a 256 MB class gives
        // 256 × 1024 × 1024 / 8 = 33554432 bytes (32 MB).
        int memClass = am.getMemoryClass();
        int cacheSize = memClass * 1024 * 1024 / 8;
        ImageCache thumbCache = new ImageCache(cacheSize);
        // The loader is given a main-looper handler along with the cache and this context.
        Handler handler = new Handler(Looper.getMainLooper());
        thumbnailLoader = new ImageLoader<>(handler, thumbCache, this);
        thumbnailLoader.setCallback(thumbnailListener);
        thumbnailLoader.start();
        thumbnailLoader.getLooper();
    }

    private void startLoadingAnimation() {
        // Clearing first keeps animations from stacking when the overlay is shown again.
        adsLoadingIcon.clearAnimation();
        // Rotates the icon about its own centre (pivot 0.5, 0.5 of its size) from 0 to 360 degrees
        // every 2000 ms at constant speed, repeating without end.
        Animation rotate = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(2000);
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setRepeatCount(Animation.INFINITE);
        adsLoadingIcon.startAnimation(rotate);
    }

    private void showAdsThenEditor() {
        // Subscribers and the no-ads case end the round at once, which opens the editor.
        if (PrefsManager.getInstance().getBoolean(PREF_SUBSCRIPTION_ACTIVE, false) || ads == null) {
            onAdsFinished();
        } else {
            // Show the interstitial first; if it is not ready yet, load it and wait with a timeout
            if (ads.isInterstitialReady()) {
                ads.showInterstitial(this);
            } else {
                // The overlay covers the wait while the interstitial loads.
                adsLoadingView.setVisibility(View.VISIBLE);
                startLoadingAnimation();
                ads.loadInterstitial(this);
                // Whichever comes first ends the round: the interstitial callbacks, which remove
                // this runnable, or the timeout after ADS_TIMEOUT_MS.
                mainHandler.postDelayed(adTimeoutRunnable, ADS_TIMEOUT_MS);
            }
        }
    }

    /**
     * Ends an ad round whose interstitial did not load in time; onAdsFinished opens the editor,
     * and a load arriving later is not shown.
     */
    private final Runnable adTimeoutRunnable = new Runnable() {

        @Override
        public void run() {
            if (isFinishing()) return;
            adsLoadingView.setVisibility(View.GONE);
            onAdsFinished();
        }
    };

    private void setupGalleryView() {
        galleryView = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.view_app_gallery);
        galleryPlaceholder = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.gallery_placeholder);
        TextView galleryPlaceholderTextView = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.tv_gallery_placeholder);
        ImageView addToGalleryButton = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.iv_gallery_add);
        TextView galleryTitleTextView = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.tv_gallery_title);
        galleryList = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.rv_gallery);
        addToGalleryButton.setImageDrawable(VectorDrawableCompat.create(getResources(), ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.drawable.ic_comic_creator_add, getTheme()));
        galleryTitleTextView.setTypeface(FontManager.getInstance().getTitleTypeface());
        galleryPlaceholderTextView.setTypeface(FontManager.getInstance().getPlaceholderTypeface());
        // The layout manager gets the gallery item size as its column width.
        int columnWidth = (int) getResources().getDimension(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.dimen.gallery_item_size);
        GridAutofitLayoutManager layoutManager = new GridAutofitLayoutManager(this, columnWidth);
        galleryList.setLayoutManager(layoutManager);
        addToGalleryButton.setOnClickListener(this::onAddToGalleryClick);
    }

    /**
     * imageEditor and comicsCreator are looked up last; setScreen uses them, so no screen can be
     * shown before this has run.
     */
    private void setupViews() {
        setupMainView();
        setupOnboarding();
        setupSubscriptionView();
        setupGalleryView();
        setupAboutView();
        setupProfileView();
        imageEditor = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.image_editor);
        comicsCreator = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.comics_creator);
    }

    private void setupMainView() {
        // rootView anchors every snackbar in this class, and adContainer holds the banner.
        rootView = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.activity_main);
        adsLoadingView = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.view_ads_loading);
        adsLoadingIcon = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.iv_ads_loading);
        mainView = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.view_main);
        adContainer = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.ad_container);

        ImageView mainBgView = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.iv_menu_bg);
        ImageView infoView = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.iv_open_info);
        TextView versionText = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.tv_app_version);
        LinearLayout menuCreate = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.btn_create);
        LinearLayout menuGallery = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.btn_app_gallery);
        LinearLayout menuSubscription = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.btn_subscription);
        LinearLayout createComicsProject = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.btn_create_comics);
        LinearLayout createProject = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.btn_create_project);
        LinearLayout createProjectGallery = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.btn_create_project_gallery);
        LinearLayout createProjectCamera = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.btn_create_project_camera);
        LinearLayout createProjectAppGallery = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.btn_create_project_app_gallery);
        subscriptionLabel = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.tv_subscription);

        ImageView createImage = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.iv_create);
        ImageView galleryImage = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.iv_app_gallery);
        subscriptionIcon = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.iv_subscription);
        ImageView comicsImage = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.iv_create_comics);
        ImageView projectImage = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.iv_create_project);
        ImageView galleryProjectImage = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.iv_create_project_gallery);
        ImageView cameraImage = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.iv_create_project_camera);
        ImageView appAlbumImage = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.iv_create_project_app_gallery);

        createImage.setImageDrawable(VectorDrawableCompat.create(getResources(), ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.drawable.ic_create, getTheme()));
        projectImage.setImageDrawable(VectorDrawableCompat.create(getResources(), ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.drawable.ic_create_project, getTheme()));
        galleryImage.setImageDrawable(VectorDrawableCompat.create(getResources(), ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.drawable.ic_archive, getTheme()));
        appAlbumImage.setImageDrawable(VectorDrawableCompat.create(getResources(), ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.drawable.ic_archive, getTheme()));
        cameraImage.setImageDrawable(VectorDrawableCompat.create(getResources(), ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.drawable.ic_camera, getTheme()));
        comicsImage.setImageDrawable(VectorDrawableCompat.create(getResources(), ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.drawable.ic_comics, getTheme()));
        galleryProjectImage.setImageDrawable(VectorDrawableCompat.create(getResources(), ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.drawable.ic_gallery, getTheme()));
        infoView.setImageDrawable(VectorDrawableCompat.create(getResources(), ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.drawable.ic_info, getTheme()));
        subscriptionIcon.setImageDrawable(VectorDrawableCompat.create(getResources(), ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.drawable.ic_new_subscription, getTheme()));

        ((TextView) findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.tv_create)).setTypeface(FontManager.getInstance().getButtonTypeface());
        subscriptionLabel.setTypeface(FontManager.getInstance().getButtonTypeface());
        ((TextView) findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.tv_create_project_camera)).setTypeface(FontManager.getInstance().getButtonTypeface());
        ((TextView) findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.tv_create_comics)).setTypeface(FontManager.getInstance().getButtonTypeface());
        ((TextView) findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.tv_create_project_gallery)).setTypeface(FontManager.getInstance().getButtonTypeface());
        ((TextView) findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.tv_app_gallery)).setTypeface(FontManager.getInstance().getButtonTypeface());
        ((TextView) findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.tv_create_project_app_gallery)).setTypeface(FontManager.getInstance().getButtonTypeface());
        ((TextView) findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.tv_create_project)).setTypeface(FontManager.getInstance().getButtonTypeface());

        // An OutOfMemoryError while decoding the menu background is caught and logged, leaving the
        // view without an image instead of ending the activity.
        try {
            BitmapFactory.Options firstPassOptions = BitmapUtils.readBoundsFromResource(this, ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.drawable.menu_bg);
            if (firstPassOptions != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = BitmapUtils.calculateInSampleSize(firstPassOptions, ScreenUtils.getScreenWidth() / 2, ScreenUtils.getScreenHeight() / 2);
                mainBgView.setImageBitmap(BitmapFactory.decodeResource(getResources(), ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.drawable.menu_bg));
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        menuSubscription.setOnClickListener(this::onSubscriptionClick);
        // The source buttons are passed in so each handler can collapse them before acting.
        createProjectGallery.setOnClickListener(v -> onProjectGalleryClick(createProjectCamera, createProjectAppGallery, createProjectGallery, v));
        createProjectCamera.setOnClickListener(v -> onProjectCameraClick(createProjectCamera, createProjectAppGallery, createProjectGallery, v));

        createProjectAppGallery.setOnClickListener(this::onProjectAppGalleryClick);
        createProject.setOnClickListener(v -> onProjectMenuClick(createProject, createComicsProject, createProjectCamera, createProjectAppGallery, createProjectGallery, v));
        createComicsProject.setOnClickListener(this::onCreateComicsClick);
        menuGallery.setOnClickListener(this::onAppGalleryClick);
        menuCreate.setOnClickListener(v -> onCreateMenuClick(createProjectCamera, createProjectAppGallery, createProjectGallery, createProject, createComicsProject, v));
        infoView.setOnClickListener(this::onShowInfoClick);

        versionText.setTypeface(FontManager.getInstance().getTextTypeface());
        versionText.setText("vn - 1.0.24 vc - 24");
        versionText.setOnClickListener(this::onVersionClick);

        // Called last so the icon and label follow the stored subscription flag, replacing the
        // default icon set above.
        updateSubscriptionIcon();
    }

    // Five taps on the version label open the debug dialog
    private void onVersionClick(View v) {
        // Taps need not be close in time; the count resets after the fifth tap, so every fifth tap
        // opens the dialog again.
        versionTapCount++;
        if (versionTapCount >= 5) {
            DialogHelper.getInstance().showDebugDialog(this);
            versionTapCount = 0;
        }
    }

    private void showOnboarding() {
        // The banner is hidden during onboarding; closing the subscription panel or pressing back
        // on it shows it again.
        adContainer.setVisibility(View.GONE);
        setScreen(SCREEN_ONBOARDING);
        // On the first page no page-change event fires, so the first title is set directly;
        // otherwise moving to page 0 triggers onPageSelected, which sets it.
        if (onboardingPager.getCurrentItem() == 0) {
            onboardingTitle.setText(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.string.onboarding_title_1);
        } else onboardingPager.setCurrentItem(0);
    }

    private void setupOnboarding() {
        onboardingView = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.view_onboarding);
        onboardingTitle = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.tv_onboarding_title);
        onboardingPager = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.pager_onboarding);
        TextView skipButton = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.tv_onboarding_skip);
        TabLayout pageDots = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.tabDots);
        pageDots.setupWithViewPager(onboardingPager, true);
        skipButton.setOnClickListener(this::onOnboardingSkip);

        onboardingPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Empty listener method
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Empty listener method
            }

            @Override
            public void onPageSelected(int position) {
                // Page 1 uses the second colour; pages 0 and 2 use the first, and any position
                // other than 1 or 2 falls back to the first title.
                switch (position) {
                    case 1:
                        onboardingTitle.setText(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.string.onboarding_title_2);
                        onboardingTitle.setTextColor(ContextCompat.getColor(MainActivity.this, ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.color.onboarding_2));
                        skipButton.setTextColor(ContextCompat.getColor(MainActivity.this, ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.color.onboarding_2));
                        break;
                    case 2:
                        onboardingTitle.setText(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.string.onboarding_title_3);
                        onboardingTitle.setTextColor(ContextCompat.getColor(MainActivity.this, ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.color.onboarding_1));
                        skipButton.setTextColor(ContextCompat.getColor(MainActivity.this, ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.color.onboarding_1));
                        break;
                    default:
                        onboardingTitle.setText(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.string.onboarding_title_1);
                        onboardingTitle.setTextColor(ContextCompat.getColor(MainActivity.this, ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.color.onboarding_1));
                        skipButton.setTextColor(ContextCompat.getColor(MainActivity.this, ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.color.onboarding_1));
                        break;
                }
            }
        });

        onboardingPager.setOffscreenPageLimit(0);

        onboardingPager.setAdapter(new OnboardingPagerAdapter(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()));

        // The dots are created from the pager's adapter, so their custom views are set after
        // setAdapter; getTabAt returns null for a page that does not exist, which the checks
        // allow. The first and third dots share tab_item_1.
        TabLayout.Tab tabOne = pageDots.getTabAt(0);
        if (tabOne != null) tabOne.setCustomView(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.layout.tab_item_1);

        TabLayout.Tab tabTwo = pageDots.getTabAt(1);
        if (tabTwo != null) tabTwo.setCustomView(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.layout.tab_item_2);

        TabLayout.Tab tabThree = pageDots.getTabAt(2);
        if (tabThree != null) tabThree.setCustomView(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.layout.tab_item_1);

        skipButton.setTypeface(FontManager.getInstance().getTitleTypeface());
        onboardingTitle.setTypeface(FontManager.getInstance().getTitleTypeface());
    }

    private void setupProfileView() {
        profileView = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.view_profile);
        TextView profileTitle = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.tv_profile_title);
        TextView manageSubscription = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.tv_profile_sub_manage);
        profileYearDesc = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.tv_profile_sub_year_desc);
        TextView profileYearTitle = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.tv_profile_sub_year);
        profileOneTimeDesc = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.tv_profile_sub_one_time_desc);
        TextView profileOneTime = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.tv_profile_sub_one_time);
        TextView rateButtonTitle = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.tv_profile_sub_rate);
        profileRateDesc = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.tv_profile_sub_rate_desc);
        profileManageButton = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.btn_profile_sub_manage);
        profileOneTimeButton = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.btn_profile_sub_one_time);
        profileRateButton = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.btn_profile_sub_rate);
        profileYearButton = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.btn_profile_sub_year);

        ImageView profileBg = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.iv_profile_bg);
        profileTitle.setTypeface(FontManager.getInstance().getTitleTypeface());
        manageSubscription.setTypeface(FontManager.getInstance().getButtonTypeface());
        profileYearDesc.setTypeface(FontManager.getInstance().getTextTypeface());
        profileYearTitle.setTypeface(FontManager.getInstance().getButtonTypeface());
        profileOneTimeDesc.setTypeface(FontManager.getInstance().getTextTypeface());
        profileOneTime.setTypeface(FontManager.getInstance().getButtonTypeface());
        rateButtonTitle.setTypeface(FontManager.getInstance().getButtonTypeface());
        profileRateDesc.setTypeface(FontManager.getInstance().getTextTypeface());
        profileManageButton.setOnClickListener(this::openSubscriptionManage);
        profileYearButton.setOnClickListener(this::onProfileYearClick);
        profileRateButton.setOnClickListener(this::onProfileRateClick);
        profileOneTimeButton.setOnClickListener(this::onProfileOneTimeClick);

        // Same background decode as the main menu: an OutOfMemoryError is caught and logged.
        try {
            BitmapFactory.Options firstPassOptions = BitmapUtils.readBoundsFromResource(this, ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.drawable.menu_bg);
            if (firstPassOptions != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = BitmapUtils.calculateInSampleSize(firstPassOptions, ScreenUtils.getScreenWidth() / 2, ScreenUtils.getScreenHeight() / 2);
                profileBg.setImageBitmap(BitmapFactory.decodeResource(getResources(), ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.drawable.menu_bg));
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * The layout follows the stored BOUGHT_SKU: yearly shows manage and the one-time offer with
     * sub_one_time_desc_2; one-time shows only the rate button; anything else shows manage, the
     * one-time offer with sub_one_time_desc_1 and the yearly offer.
     */
    private void showProfile() {
        setScreen(SCREEN_PROFILE);

        final String skuString = PrefsManager.getInstance().getString("BOUGHT_SKU", "");
        if (skuString.equals(PURCHASE_SKU_YEARLY)) {
            profileManageButton.setVisibility(View.VISIBLE);
            profileRateButton.setVisibility(View.GONE);
            profileRateDesc.setVisibility(View.GONE);
            profileOneTimeDesc.setVisibility(View.VISIBLE);
            profileOneTimeButton.setVisibility(View.VISIBLE);
            profileYearDesc.setVisibility(View.GONE);
            profileYearButton.setVisibility(View.GONE);
            profileOneTimeDesc.setText(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.string.sub_one_time_desc_2);
        } else if (skuString.equals(PURCHASE_SKU_ONE_TIME)) {
            profileManageButton.setVisibility(View.GONE);
            profileRateButton.setVisibility(View.VISIBLE);
            profileRateDesc.setVisibility(View.VISIBLE);
            profileOneTimeDesc.setVisibility(View.GONE);
            profileOneTimeButton.setVisibility(View.GONE);
            profileYearDesc.setVisibility(View.GONE);
            profileYearButton.setVisibility(View.GONE);
        } else {
            profileManageButton.setVisibility(View.VISIBLE);
            profileRateButton.setVisibility(View.GONE);
            profileRateDesc.setVisibility(View.GONE);
            profileOneTimeDesc.setVisibility(View.VISIBLE);
            profileOneTimeButton.setVisibility(View.VISIBLE);
            profileYearDesc.setVisibility(View.VISIBLE);
            profileYearButton.setVisibility(View.VISIBLE);
            profileOneTimeDesc.setText(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.string.sub_one_time_desc_1);
        }
    }

    private void setupAboutView() {
        aboutView = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.view_about_app);
        TextView aboutAppDescText = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.tv_about_app_desc);
        TextView aboutTitleText = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.tv_about_title);
        Button rateButton = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.btn_about_rate);
        Button sendMailButton = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.btn_about_send_mail);
        ImageView aboutBg = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.iv_about_bg);

        aboutTitleText.setTypeface(FontManager.getInstance().getTitleTypeface());
        rateButton.setTypeface(FontManager.getInstance().getButtonTypeface());
        sendMailButton.setTypeface(FontManager.getInstance().getButtonTypeface());
        aboutAppDescText.setTypeface(FontManager.getInstance().getTextTypeface());

        // The rate and mail icons are drawn at the end of the button text.
        rateButton.setCompoundDrawablesWithIntrinsicBounds(null, null, VectorDrawableCompat.create(getResources(), ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.drawable.ic_rate_app_detail, getTheme()), null);
        sendMailButton.setCompoundDrawablesWithIntrinsicBounds(null, null, VectorDrawableCompat.create(getResources(), ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.drawable.ic_send_mail_detail, getTheme()), null);

        rateButton.setOnClickListener(this::onRateClick);
        sendMailButton.setOnClickListener(this::onSendMailClick);

        // An OutOfMemoryError while decoding the about background is caught and logged.
        try {
            BitmapFactory.Options firstPassOptions = BitmapUtils.readBoundsFromResource(this, ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.drawable.menu_bg);
            if (firstPassOptions != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = BitmapUtils.calculateInSampleSize(firstPassOptions, ScreenUtils.getScreenWidth() / 2, ScreenUtils.getScreenHeight() / 2);
                aboutBg.setImageBitmap(BitmapFactory.decodeResource(getResources(), ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.drawable.menu_bg));
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    private void onRateClick(View v) {
        ScreenUtils.openRateApp(this);
    }

    private void onSendMailClick(View v) {
        ScreenUtils.openSendMail(this);
    }

    /**
     * Shown over whatever screen is current, so currentScreen is unchanged and back closes it
     * first; the billing controller fills in the three price labels.
     */
    private void showSubscription() {
        adContainer.setVisibility(View.GONE);
        subscriptionView.setVisibility(View.VISIBLE);
        BillingController.getInstance().updatePrices(weekCostText, yearCostText, oneTimeCostText);
    }

    private void onSubscriptionClick(View v) {
        // Subscribers go to the profile screen, others to the subscription panel.
        if (PrefsManager.getInstance().getBoolean(PREF_SUBSCRIPTION_ACTIVE, false)) {
            showProfile();
        } else {
            showSubscription();
        }
    }

    /**
     * Also preselects a plan at the end, so the panel always opens with one selected until it is
     * closed.
     */
    private void setupSubscriptionView() {
        subscriptionView = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.view_subscription);
        ImageView subscriptionBg = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.iv_sub_bg);
        subscribeNowButton = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.btn_sub_now);
        View closeButton = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.iv_sub_close);
        weekButton = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.btn_sub_week);
        yearButton = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.btn_sub_year);
        oneTimeButton = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.btn_sub_one_time);
        TextView standardPlanText = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.tv_sub_year_week);
        TextView planInfoDesc = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.tv_sub_week_desc);
        weekCostText = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.tv_sub_week_cost);
        TextView yearText = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.tv_sub_year_desc);
        yearCostText = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.tv_sub_year_cost);
        oneTimeCostText = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.tv_sub_one_time_cost);
        TextView oneTimePurchaseTime = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.tv_sub_one_time_desc);
        TextView fullAccessText = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.tv_sub_access);
        TextView save80Text = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.tv_sub_save_80);
        TextView newText = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.tv_sub_one_time_new);
        TextView fontsText = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.tv_sub_feature_fonts);
        TextView adsText = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.tv_sub_feature_ads);
        TextView filtersText = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.tv_sub_feature_filters);
        TextView stickersText = findViewById(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.id.tv_sub_feature_stickers);

        closeButton.setOnClickListener(this::onSubscriptionCloseClick);
        fullAccessText.setTypeface(FontManager.getInstance().getTitleTypeface());
        subscribeNowButton.setTypeface(FontManager.getInstance().getTitleTypeface());
        weekCostText.setTypeface(FontManager.getInstance().getTitleTypeface());
        planInfoDesc.setTypeface(FontManager.getInstance().getTitleTypeface());
        standardPlanText.setTypeface(FontManager.getInstance().getTitleTypeface());
        yearCostText.setTypeface(FontManager.getInstance().getTitleTypeface());
        yearText.setTypeface(FontManager.getInstance().getTitleTypeface());
        oneTimePurchaseTime.setTypeface(FontManager.getInstance().getTitleTypeface());
        oneTimeCostText.setTypeface(FontManager.getInstance().getTitleTypeface());
        save80Text.setTypeface(FontManager.getInstance().getTitleTypeface());
        newText.setTypeface(FontManager.getInstance().getTitleTypeface());
        fontsText.setTypeface(FontManager.getInstance().getTitleTypeface());
        adsText.setTypeface(FontManager.getInstance().getTitleTypeface());
        filtersText.setTypeface(FontManager.getInstance().getTitleTypeface());
        stickersText.setTypeface(FontManager.getInstance().getTitleTypeface());
        weekButton.setOnClickListener(this::selectWeeklyPlan);
        yearButton.setOnClickListener(this::selectYearlyPlan);
        oneTimeButton.setOnClickListener(this::selectOneTimePlan);

        try {
            BitmapFactory.Options firstPassOptions = BitmapUtils.readBoundsFromResource(this, ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.drawable.subscription_bg);
            if (firstPassOptions != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = BitmapUtils.calculateInSampleSize(firstPassOptions, ScreenUtils.getScreenWidth() / 2, ScreenUtils.getScreenHeight() / 2);
                // This decode uses the computed sample size; on OutOfMemoryError a toast is shown
                // and the panel has no background.
                subscriptionBg.setImageBitmap(BitmapFactory.decodeResource(getResources(), ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.drawable.subscription_bg, options));
            }
        } catch (OutOfMemoryError e) {
            Toast.makeText(getApplicationContext(), ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.string.oom_error, Toast.LENGTH_LONG).show();
        }

        subscribeNowButton.setOnClickListener(this::onSubscribeClick);
        // performClick runs selectYearlyPlan, which was set as the listener above, so pendingSku
        // starts as the yearly product and the button reads subscribe_now.
        yearButton.performClick();
    }

    private void onShowInfoClick(View v) {
        DialogHelper.getInstance().showInfoDialog(this);
    }

    private void openSubscriptionManage(View v) {
        // If no app can open the subscriptions page, the error is only logged.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/account/subscriptions")));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void onProfileYearClick(View v) {
        buyYearlySubscription();
    }

    private void onProfileRateClick(View v) {
        ScreenUtils.openRateApp(this);
    }

    private void onProfileOneTimeClick(View v) {
        DialogHelper.getInstance().showCancelSubscriptionDialog(this);
    }

    /**
     * Test-purchase mode records the yearly product and activates locally; otherwise billing
     * starts the subscription purchase and reports back through billingCallbacks.
     */
    private void buyYearlySubscription() {
        if (PrefsManager.getInstance().isTestPurchaseEnabled()) {
            PrefsManager.getInstance().putString("BOUGHT_SKU", PURCHASE_SKU_YEARLY);
            onSubscriptionActivated();
        } else {
            BillingController.getInstance().purchaseSubscription(this);
        }
    }

    private void onOnboardingSkip(View v) {
        // Skipping marks onboarding as done and lands on the menu with the subscription panel over
        // it.
        PrefsManager.getInstance().putBoolean(PREF_SHOW_ONBOARDING, false);
        showMainMenu();
        showSubscription();
    }

    /**
     * Each plan selector leaves exactly one of the three buttons selected; the one-time plan sets
     * the button text to buy_now, the two subscriptions to subscribe_now.
     */
    private void selectOneTimePlan(View v) {
        weekButton.setSelected(false);
        yearButton.setSelected(false);
        oneTimeButton.setSelected(true);
        pendingSku = PURCHASE_SKU_ONE_TIME;
        subscribeNowButton.setText(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.string.buy_now);
    }

    private void onSubscriptionCloseClick(View v) {
        // Closing clears the chosen plan and also marks onboarding as done, then brings the banner
        // back.
        pendingSku = "";
        PrefsManager.getInstance().putBoolean(PREF_SHOW_ONBOARDING, false);
        subscriptionView.setVisibility(View.GONE);
        adContainer.setVisibility(View.VISIBLE);
    }

    private void selectWeeklyPlan(View v) {
        weekButton.setSelected(true);
        yearButton.setSelected(false);
        oneTimeButton.setSelected(false);
        pendingSku = PURCHASE_SKU_WEEKLY;
        subscribeNowButton.setText(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.string.subscribe_now);
    }

    private void selectYearlyPlan(View v) {
        weekButton.setSelected(false);
        yearButton.setSelected(true);
        oneTimeButton.setSelected(false);
        pendingSku = PURCHASE_SKU_YEARLY;
        subscribeNowButton.setText(ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R.string.subscribe_now);
    }

    private void setupFullscreen() {
        // From API 30 the insets controller hides the status and navigation bars, and a swipe
        // shows them for a moment; older versions use FLAG_FULLSCREEN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
            final WindowInsetsController controller = getWindow().getInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.statusBars()
                        | WindowInsets.Type.navigationBars());
                controller.setSystemBarsBehavior(
                        WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void onSubscribeClick(View v) {
        purchaseSelectedPlan();
    }

    private void takePhotoWithPermission() {
        // The camera starts at once when CAMERA is held; otherwise the request's result in
        // onRequestPermissionsResult starts it.
        if (ScreenUtils.hasPermission(this, android.Manifest.permission.CAMERA)) {
            launchCamera();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.CAMERA},
                    PERMISSION_CAMERA);
        }
    }

    private void launchCamera() {
        // If the temp file cannot be created, nothing starts and cameraFilePath stays as it was.
        File photoFile = FileExporter.createTempPhotoFile(this);
        if (photoFile == null) return;

        cameraFilePath = photoFile.getAbsolutePath();
        // The camera app writes through a content Uri from FileProvider; this authority must match
        // the provider declared for the app, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(
                this,
                "ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.provider",
                photoFile);
        cameraLauncher.launch(uri);
    }

}
