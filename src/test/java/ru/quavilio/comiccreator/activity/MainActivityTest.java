/*
 * Runs the whole app under Robolectric. It clicks MainActivity's views and answers the
 * activity-result, permission and dialog requests that Android would answer. It then checks which
 * screen views are visible. Test pictures go into the Robolectric media store filled with one
 * solid colour, so after loading, cropping or copying, a picture is identified by sampling one
 * pixel of its drawable. Singletons and the FileProvider cache are reset before each test, and
 * start() replaces any running activity. The main looper is idled after each step, and background
 * loads are polled with waitUntil.
 */
package ru.quavilio.comiccreator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.dialogs.DialogHelper;
import app.dialogs.FilterManager;
import app.dialogs.FontManager;
import app.dialogs.PrefsManager;
import billing.BillingController;
import ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R;

/**
 * Every screen of the app, driven through MainActivity's views and the results Android delivers.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The current activity and its controller; start() replaces both, so the helpers always act on
     * the latest instance.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * The profile test also calls this mid-test, so each bought product starts from fresh billing
     * state.
     */
    @Before
    public void resetSingletons() {
        FontManager.resetInstance();
        FilterManager.resetInstance();
        DialogHelper.createInstance();
        BillingController.resetInstance();
        BillingClient.resetForTest();
        // FileProvider keeps its roots from the first call in the process; each test has new folders
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Starts the app as the launcher does; past the onboarding unless it is the first start. */
    private void start(boolean firstStart) {
        // Tearing down the previous activity first keeps a single live instance, so view lookups
        // and the result queues belong to the new one.
        if (controller != null) controller.pause().stop().destroy();
        // For a first start the onboarding flag is left as it is, so a value stored by an earlier
        // start in the same test still applies.
        if (!firstStart) PrefsManager.getInstance().putBoolean("PREF_SHOW_ONBOARDING", false);
        // setup() takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls at most 1000 times at 10 ms, about ten seconds, idling the main looper each time
        // so results handed back from background threads get delivered.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // Fails the test if the condition is still false after the last poll.
        assertTrue(done.getAsBoolean());
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private boolean shows(int id) {
        // INVISIBLE and GONE both count as not showing.
        return view(id).getVisibility() == View.VISIBLE;
    }

    private void click(int id) {
        // performClick returns false when no click listener is set, so a dead button fails here
        // rather than in a later assertion.
        assertTrue(view(id).performClick());
        idle();
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog can still be the latest one, so it is filtered out and counts as no
        // dialog.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static void clickInDialog(int id) {
        // Throws a NullPointerException when no dialog is showing.
        assertTrue(dialog().findViewById(id).performClick());
        idle();
    }

    private ShadowActivity.IntentForResult nextRequest() {
        // Each call removes the request from Robolectric's queue, so two calls return two
        // successive requests.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private void answer(ShadowActivity.IntentForResult request, Intent data) {
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
        idle();
    }

    /** A small picture in the MediaStore, in the app's folder or in another one. */
    private Uri picture(int color, String folder) throws Exception {
        ContentValues values = new ContentValues();
        // The colour in the name keeps display names apart; for example, Color.RED gives
        // PIC_ffff0000.png.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "PIC_" + Integer.toHexString(color) + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The folder decides where the app sees the picture: items in the app's own folder appear
        // in the app gallery, while Pictures/Other/ is reachable only through the device picker.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        write(uri, color);
        return uri;
    }

    private void write(Uri uri, int color) throws Exception {
        // A 40x30 image filled with one colour, so any pixel of the decoded picture has that
        // colour even after scaling or cropping.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static int colorOf(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Rect bounds = drawable.copyBounds();
        // The drawable is drawn into a 4x4 bitmap and the centre pixel is sampled. The original
        // bounds are restored afterwards so the view's drawable is left as it was.
        drawable.setBounds(0, 0, 4, 4);
        drawable.draw(new Canvas(bitmap));
        drawable.setBounds(bounds);
        return bitmap.getPixel(2, 2);
    }

    /** The user backs out of the picker or the camera. */
    private void cancel(ShadowActivity.IntentForResult request) {
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        idle();
    }

    /** The document picker answers with the picture. */
    private void pickFromDevice(Uri picture) {
        ShadowActivity.IntentForResult request = nextRequest();
        // Fails if the activity asked for anything other than the document picker.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.getAction());
        answer(request, new Intent().setData(picture));
    }

    /** The camera app writes its photo through the FileProvider Uri it was given. */
    private void takePhoto(int color) throws Exception {
        ShadowActivity.IntentForResult request = nextRequest();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo target must be the app's FileProvider Uri; the test then writes to it through
        // the content resolver, as a camera app would.
        assertEquals("ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.provider", output.getAuthority());
        write(output, color);
        // No data Intent is sent, because the photo is already at the EXTRA_OUTPUT Uri.
        answer(request, null);
    }

    private void grantCamera() {
        // Grants the permission only in the shadow application; the activity's
        // onRequestPermissionsResult still has to be called by hand.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    private void waitForEditorPicture(int color) throws InterruptedException {
        assertTrue(shows(R.id.image_editor));
        // The editor is expected to open with no ad-loading view in front of it.
        assertFalse(shows(R.id.view_ads_loading));
        ImageView picture = (ImageView) view(R.id.main_image);
        // The picture loads off the main thread; until then the previous one may still show.
        waitUntil(() -> picture.getDrawable() != null && colorOf(picture.getDrawable()) == color);
    }

    /** The editor saves the picture; for a comic, the creator then asks uCrop, which answers. */
    private void saveEditedPictureIntoComic() throws InterruptedException {
        click(R.id.btn_image_editor_done);
        // Polled, because the creator screen does not come back immediately after the click.
        waitUntil(() -> shows(R.id.comics_creator));
        crop();
    }

    private void crop() {
        ShadowActivity.IntentForResult request = nextRequest();
        // The request must be uCrop's; its request code is what identifies the crop result.
        assertEquals(UCrop.REQUEST_CROP, request.requestCode);
        Uri output = request.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        idle();
    }

    private RecyclerView galleryList() {
        return (RecyclerView) view(R.id.rv_gallery);
    }

    private void tapGalleryItem(int position) {
        // getChildAt counts laid-out children, which matches the adapter position only while the
        // list is unscrolled, as in these small galleries.
        assertTrue(galleryList().getChildAt(position).findViewById(R.id.gallery_item).performClick());
        idle();
    }

    @Test
    public void onboardingShowsThreePagesThenSkipsToTheMenuAndTheSubscription() {
        start(true);
        assertTrue(shows(R.id.view_onboarding));
        assertFalse(shows(R.id.ad_container));
        ViewPager pager = (ViewPager) view(R.id.pager_onboarding);
        TextView title = (TextView) view(R.id.tv_onboarding_title);
        assertEquals(3, pager.getAdapter().getCount());
        int[] titles = {R.string.onboarding_title_1, R.string.onboarding_title_2, R.string.onboarding_title_3};
        // Going from the last page back to the first makes every step a real page change,
        // including the return to page 0 where the pager began.
        for (int page = 2; page >= 0; page--) {
            pager.setCurrentItem(page);
            idle();
            assertEquals(activity.getString(titles[page]), title.getText().toString());
        }

        click(R.id.tv_onboarding_skip);
        assertTrue(shows(R.id.view_main));
        assertTrue(shows(R.id.view_subscription));
        click(R.id.iv_sub_close);
        assertFalse(shows(R.id.view_subscription));
        // The ad area shows only once neither the onboarding nor the subscription screen covers
        // the menu.
        assertTrue(shows(R.id.ad_container));

        // Another first start: the skip stored the onboarding flag, so the menu opens directly.
        start(true);
        assertTrue(shows(R.id.view_main));
        assertFalse(shows(R.id.view_onboarding));
    }

    @Test
    public void mainMenuOpensItsTwoSubMenus() {
        start(false);
        int[] create = {R.id.btn_create_project, R.id.btn_create_comics};
        int[] sources = {R.id.btn_create_project_camera, R.id.btn_create_project_app_gallery, R.id.btn_create_project_gallery};
        // Submenu buttons are hidden as INVISIBLE, not GONE, both at start and when the other
        // submenu opens.
        for (int id : create) assertEquals(View.INVISIBLE, view(id).getVisibility());

        click(R.id.btn_create);
        for (int id : create) assertTrue(shows(id));
        click(R.id.btn_create_project);
        for (int id : sources) assertTrue(shows(id));
        // Opening the project submenu hides the create submenu; tapping btn_create again swaps
        // them back.
        for (int id : create) assertEquals(View.INVISIBLE, view(id).getVisibility());
        click(R.id.btn_create);
        for (int id : sources) assertEquals(View.INVISIBLE, view(id).getVisibility());
        for (int id : create) assertTrue(shows(id));
    }

    @Test
    public void newProjectFromTheDeviceGalleryOpensTheEditorOnceTheAdDeclines() throws Exception {
        start(false);
        Uri picked = picture(Color.RED, "Pictures/Other/");
        click(R.id.btn_create);
        click(R.id.btn_create_project);
        click(R.id.btn_create_project_gallery);
        // Backing out of the picker must leave the menu unchanged, and the same button must still
        // work afterwards.
        cancel(nextRequest());
        assertFalse(shows(R.id.image_editor));
        click(R.id.btn_create_project_gallery);
        pickFromDevice(picked);
        waitForEditorPicture(Color.RED);
    }

    @Test
    public void newProjectFromTheCameraAsksForThePermissionThenOpensThePhoto() throws Exception {
        start(false);
        click(R.id.btn_create);
        click(R.id.btn_create_project);
        click(R.id.btn_create_project_camera);
        // The first tap only asks for the camera permission; nothing is launched until the result
        // arrives.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        grantCamera();
        // Delivering the grant launches the camera, whose request the test then cancels.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        cancel(nextRequest());
        assertFalse(shows(R.id.image_editor));
        // With the permission now held, the tap goes straight to the camera.
        click(R.id.btn_create_project_camera);
        takePhoto(Color.GREEN);
        waitForEditorPicture(Color.GREEN);
    }

    @Test
    public void newProjectFromTheAppGalleryOpensTheTappedPicture() throws Exception {
        start(false);
        // Placed in the app's own folder, so it becomes item 0 of the app gallery.
        picture(Color.BLUE, "Pictures/ComicMe/");
        click(R.id.btn_create);
        click(R.id.btn_create_project);
        click(R.id.btn_create_project_app_gallery);
        assertTrue(shows(R.id.view_app_gallery));
        tapGalleryItem(0);
        waitForEditorPicture(Color.BLUE);
    }

    @Test
    public void createComicsFillsAPanelFromEachSource() throws Exception {
        start(false);
        grantCamera();
        Uri fromDevice = picture(Color.RED, "Pictures/Other/");
        picture(Color.BLUE, "Pictures/ComicMe/");
        click(R.id.btn_create);
        click(R.id.btn_create_comics);
        // Child 1 of the frame list is the layout with three panels, whose views carry the h_1_2
        // ids.
        RecyclerView frames = dialog().findViewById(R.id.rv_comics_frames);
        assertTrue(frames.getChildAt(1).findViewById(R.id.iv_frame).performClick());
        idle();
        assertTrue(shows(R.id.comics_creator));
        ImageView[] panels = {(ImageView) view(R.id.iv_h_1_2_one), (ImageView) view(R.id.iv_h_1_2_two),
                (ImageView) view(R.id.iv_h_1_2_three)};

        panels[0].performClick();
        idle();
        clickInDialog(R.id.btn_open_app_gallery);
        tapGalleryItem(0);
        // A picture from the app gallery goes to uCrop directly, without the editor, and the
        // creator stays on screen meanwhile.
        assertTrue(shows(R.id.comics_creator));
        crop();

        panels[1].performClick();
        idle();
        clickInDialog(R.id.btn_open_gallery);
        pickFromDevice(fromDevice);
        waitForEditorPicture(Color.RED);
        // Pictures from the device picker and from the camera pass through the editor first: they
        // are saved there, then cropped.
        saveEditedPictureIntoComic();

        panels[2].performClick();
        idle();
        clickInDialog(R.id.btn_open_camera);
        takePhoto(Color.GREEN);
        waitForEditorPicture(Color.GREEN);
        saveEditedPictureIntoComic();

        int[] colors = {Color.BLUE, Color.RED, Color.GREEN};
        // Each panel must hold the colour of its source, in panel order: app gallery blue, device
        // red, camera green.
        for (int i = 0; i < 3; i++) {
            assertNotNull(panels[i].getDrawable());
            assertEquals(colors[i], colorOf(panels[i].getDrawable()));
        }
    }

    @Test
    public void appGalleryAddsCopiesFromTheDeviceGalleryAndTheCamera() throws Exception {
        start(false);
        grantCamera();
        Uri elsewhere = picture(Color.RED, "Pictures/Other/");
        click(R.id.btn_app_gallery);
        // The placeholder marks an empty app gallery; the red picture lies in another folder and
        // does not count.
        assertTrue(shows(R.id.gallery_placeholder));

        click(R.id.iv_gallery_add);
        clickInDialog(R.id.btn_open_gallery);
        pickFromDevice(elsewhere);
        // Copying into the app gallery happens in the background, so the item count is polled.
        waitUntil(() -> galleryList().getAdapter().getItemCount() == 1);
        click(R.id.iv_gallery_add);
        clickInDialog(R.id.btn_open_camera);
        takePhoto(Color.GREEN);
        waitUntil(() -> galleryList().getAdapter().getItemCount() == 2);

        assertTrue(shows(R.id.view_app_gallery));
        assertFalse(shows(R.id.gallery_placeholder));
        // Both new items are copies written into the app's folder; the red original stays where it
        // was.
        try (Cursor copies = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.Media.RELATIVE_PATH + " = ?", new String[]{"Pictures/ComicMe/"}, null)) {
            assertEquals(2, copies.getCount());
        }
    }

    @Test
    public void appGalleryItemDialogContinuesSharesDeletesAndStartsANewProject() throws Exception {
        start(false);
        picture(Color.BLUE, "Pictures/ComicMe/");
        picture(Color.RED, "Pictures/ComicMe/");
        click(R.id.btn_app_gallery);
        assertEquals(2, galleryList().getAdapter().getItemCount());

        // The test only needs item 0 to be the same item across the share and delete steps, which
        // the Uri comparison below checks.
        tapGalleryItem(0);
        clickInDialog(R.id.btn_continue_editing);
        assertNull(dialog());
        assertTrue(shows(R.id.view_app_gallery));

        tapGalleryItem(0);
        clickInDialog(R.id.btn_share_project);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri shared = share.getParcelableExtra(Intent.EXTRA_STREAM);

        tapGalleryItem(0);
        clickInDialog(R.id.btn_delete_project);
        // the system's confirmation screen: the user allows, the items go
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        // The confirmation screen receives the item's Uri in its ClipData; matching it with the
        // shared Uri shows both actions targeted item 0.
        Uri deleted = nextStarted().getClipData().getItemAt(0).getUri();
        assertEquals(shared, deleted);
        // The test performs the delete in the system's place; a count of 1 shows the row existed
        // until now.
        assertEquals(1, activity.getContentResolver().delete(deleted, null, null));
        // The RESULT_OK reply to the IntentSender request is what brings the gallery down to one
        // item.
        shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_OK, null);
        idle();
        assertEquals(1, galleryList().getAdapter().getItemCount());

        tapGalleryItem(0);
        clickInDialog(R.id.btn_create_new_project);
        assertTrue(shows(R.id.view_main));
    }

    @Test
    public void subscriptionScreenShowsBillingPricesSelectsPlansAndStaysUnpaid() {
        BillingClient.addProductForTest("sub_unlimited_weekly", "subs", "1,99 €");
        BillingClient.addProductForTest("sub_unlimited_yearly", "subs", "19,99 €");
        // Prices are shown exactly as the products give them, locale formatting included, such as
        // 1,99 €.
        BillingClient.addProductForTest("sub_unlimited_one_time", "inapp", "49,99 €");
        start(false);
        click(R.id.btn_subscription);
        assertTrue(shows(R.id.view_subscription));
        assertFalse(shows(R.id.ad_container));
        assertEquals("1,99 €", ((TextView) view(R.id.tv_sub_week_cost)).getText().toString());
        assertEquals("19,99 €", ((TextView) view(R.id.tv_sub_year_cost)).getText().toString());
        assertEquals("49,99 €", ((TextView) view(R.id.tv_sub_one_time_cost)).getText().toString());
        // The yearly plan is preselected when the screen opens.
        assertTrue(view(R.id.btn_sub_year).isSelected());

        click(R.id.btn_sub_week);
        assertTrue(view(R.id.btn_sub_week).isSelected());
        assertFalse(view(R.id.btn_sub_year).isSelected());
        click(R.id.btn_sub_one_time);
        assertTrue(view(R.id.btn_sub_one_time).isSelected());
        assertFalse(view(R.id.btn_sub_week).isSelected());
        // Choosing the one-time product switches the action label to buy_now.
        assertEquals(activity.getString(R.string.buy_now), ((TextView) view(R.id.btn_sub_now)).getText().toString());

        // The test billing client completes no purchase, so the screen stays open and the flag
        // stays false.
        click(R.id.btn_sub_now);
        assertTrue(shows(R.id.view_subscription));
        assertFalse(PrefsManager.getInstance().getBoolean("PREF_SUBSCRIPTION_ACTIVE", false));
        click(R.id.iv_sub_close);
        assertFalse(shows(R.id.view_subscription));
        assertTrue(shows(R.id.ad_container));
        // While unpaid, the menu entry keeps the subscription label; with a purchase it reads
        // profile, as the next test checks.
        assertEquals(activity.getString(R.string.subscription), ((TextView) view(R.id.tv_subscription)).getText().toString());
    }

    @Test
    public void profileOffersWhatSuitsTheBoughtProduct() {
        String[][] bought = {{"sub_unlimited_weekly", "subs"}, {"sub_unlimited_yearly", "subs"},
                {"sub_unlimited_one_time", "inapp"}};
        int[] buttons = {R.id.btn_profile_sub_manage, R.id.btn_profile_sub_year, R.id.btn_profile_sub_one_time,
                R.id.btn_profile_sub_rate};
        // Rows follow bought and columns follow buttons. Weekly offers manage, yearly and
        // one-time; yearly offers manage and one-time; one-time offers only the rating button.
        boolean[][] offered = {{true, true, true, false}, {true, false, true, false}, {false, false, false, true}};
        for (int p = 0; p < 3; p++) {
            resetSingletons();
            BillingClient.addProductForTest(bought[p][0], bought[p][1], "1 €");
            // A purchase that is not yet acknowledged already counts as bought on start.
            BillingClient.addPurchaseForTest(bought[p][0], bought[p][1], false);
            start(false);
            assertEquals(activity.getString(R.string.profile), ((TextView) view(R.id.tv_subscription)).getText().toString());
            click(R.id.btn_subscription);
            assertTrue(shows(R.id.view_profile));
            for (int b = 0; b < buttons.length; b++) assertEquals(offered[p][b], shows(buttons[b]));
        }

        // After the loop, the one-time purchase is active, the only case whose profile shows the
        // rate button.
        click(R.id.btn_profile_sub_rate);
        assertEquals("market://details?id=" + activity.getPackageName(), nextStarted().getDataString());
        activity.onBackPressed();
        assertTrue(shows(R.id.view_main));
    }

    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Returns the wrapped Intent so the test can check what the chooser offers.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void infoDialogMailsSharesRatesShowsMoreAppsAndTheAbout() {
        start(false);
        // The dialog is reopened before each action, so every button is tried from the same state.
        click(R.id.iv_open_info);
        clickInDialog(R.id.btn_send_mail);
        assertEquals(Intent.ACTION_SENDTO, chosen(nextStarted()).getAction());
        click(R.id.iv_open_info);
        clickInDialog(R.id.btn_share_app);
        // The shared text ends with a store link for this package.
        assertTrue(chosen(nextStarted()).getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + activity.getPackageName()));
        click(R.id.iv_open_info);
        clickInDialog(R.id.btn_rate_app);
        assertEquals("market://details?id=" + activity.getPackageName(), nextStarted().getDataString());
        click(R.id.iv_open_info);
        clickInDialog(R.id.btn_more_apps);
        // More apps opens a store search by publisher.
        assertTrue(nextStarted().getDataString().startsWith("market://search?q=pub:"));
        click(R.id.iv_open_info);
        clickInDialog(R.id.btn_about_app);
        assertNull(dialog());
        assertTrue(shows(R.id.view_about_app));
    }

    @Test
    public void fiveTapsOnTheVersionOpenTheDebugDialogWhoseProSwitchBuysNothing() {
        start(false);
        // Four taps are not enough; the fifth one opens the debug dialog.
        for (int tap = 0; tap < 4; tap++) click(R.id.tv_app_version);
        assertNull(dialog());
        click(R.id.tv_app_version);
        clickInDialog(R.id.switchDebugPro);
        // The switch sets only the debug flag; the purchase flag checked below stays false.
        assertTrue(PrefsManager.getInstance().isDebugPro());

        dialog().dismiss();
        click(R.id.btn_subscription);
        click(R.id.btn_sub_now);
        assertFalse(PrefsManager.getInstance().getBoolean("PREF_SUBSCRIPTION_ACTIVE", false));
    }

    @Test
    public void refusedPermissionsLeaveNoCameraAndOfferTheSettings() {
        start(false);
        click(R.id.btn_create);
        click(R.id.btn_create_project);
        click(R.id.btn_create_project_camera);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(activity.getString(R.string.permission_not_granted), ShadowToast.getTextOfLatestToast());
        assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, nextRequest().intent.getAction());

        // below API 30 the device gallery asks for storage first (request 101); refusing offers the settings
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        // The positive button of the explanation dialog leads to this app's details page in the
        // system settings.
        assertTrue(((AlertDialog) dialog()).getButton(Dialog.BUTTON_POSITIVE).performClick());
        idle();
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void backLeavesEveryScreen() throws Exception {
        start(true);
        // Back on the onboarding finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        start(false);
        picture(Color.BLUE, "Pictures/ComicMe/");
        click(R.id.btn_subscription);
        // Back closes one overlay at a time: the subscription screen here, then the about screen.
        activity.onBackPressed();
        assertFalse(shows(R.id.view_subscription));
        click(R.id.iv_open_info);
        clickInDialog(R.id.btn_about_app);
        activity.onBackPressed();
        assertTrue(shows(R.id.view_main));

        click(R.id.btn_create);
        click(R.id.btn_create_comics);
        RecyclerView frames = dialog().findViewById(R.id.rv_comics_frames);
        // Child 0 is the single-panel layout, whose panel is iv_h_1_1_one.
        assertTrue(frames.getChildAt(0).findViewById(R.id.iv_frame).performClick());
        idle();
        view(R.id.iv_h_1_1_one).performClick();
        idle();
        clickInDialog(R.id.btn_open_app_gallery);
        assertTrue(shows(R.id.view_app_gallery));
        // Back from an app gallery opened by a panel returns to the comic creator; a second back
        // returns to the menu.
        activity.onBackPressed();
        assertTrue(shows(R.id.comics_creator));
        activity.onBackPressed();
        assertTrue(shows(R.id.view_main));

        click(R.id.btn_app_gallery);
        tapGalleryItem(0);
        clickInDialog(R.id.btn_continue_editing);
        activity.onBackPressed();
        assertTrue(shows(R.id.view_main));

        click(R.id.btn_create);
        click(R.id.btn_create_project);
        click(R.id.btn_create_project_app_gallery);
        tapGalleryItem(0);
        waitForEditorPicture(Color.BLUE);
        // Back from the editor returns to the menu without finishing; only back on the menu
        // finishes the activity.
        activity.onBackPressed();
        assertTrue(shows(R.id.view_main));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
