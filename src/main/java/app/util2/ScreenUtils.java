/*
 * Static helpers for the UI: display size and unit conversion from the display metrics, permission
 * checks, a scale-and-fade animation for menus, hiding the soft keyboard, and intents that open
 * the store, share the app's store link or start a mail with no address.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

/**
 * Screen sizes and units, permissions, menu animation, the keyboard, and the store and mail
 * actions of the menus.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        // The system resources give the whole display's metrics, whatever context the caller
        // holds.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(int dp) {
        // The result is rounded: 3 dp at density 2.75 gives 8.25, so 8 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static float spToPx(float sp, Context context) {
        // This uses the context's metrics, so the user's font scale applies, and the result is not
        // rounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static int gcd(int a, int b) {
        // Euclid's rule: gcd(1080, 1920) steps to (1920, 1080), (1080, 840), (840, 240), (240,
        // 120), (120, 0), giving 120.
        return b == 0 ? a : gcd(b, a % b);
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Scales and fades a menu in (made VISIBLE) or out (left INVISIBLE).
     */
    public static void animateLayout(View view, float from, float to, boolean show) {
        AnimationSet set = new AnimationSet(true);
        // The pivots sit at half the view's own size, so it scales about its centre.
        set.addAnimation(new ScaleAnimation(from, to, from, to,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(show ? 0f : 1f, show ? 1f : 0f));
        set.setDuration(200);
        // The end visibility is set at once, before the 200 ms animation starts.
        view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        view.startAnimation(set);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no input service, nothing is hidden.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private static String storeLink(Activity activity) {
        return "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
    }

    /**
     * Opens the store app at marketUri.
     */
    private static void openStore(Activity activity, String marketUri) {
        // With no app for the scheme, startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri)));
    }

    public static void openRateApp(Activity activity) {
        openStore(activity, "market://details?id=" + activity.getPackageName());
    }

    public static void openMoreApps(Activity activity) {
        openStore(activity, "market://search?q=pub:quavilio");
    }

    public static void shareApp(Activity activity) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, storeLink(activity));
        // A null title lets the system use its default chooser title.
        activity.startActivity(Intent.createChooser(send, null));
    }

    public static void openSendMail(Activity activity) {
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        // The subject is the app's label, as loaded from the package manager.
        mail.putExtra(Intent.EXTRA_SUBJECT, activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString());
        activity.startActivity(Intent.createChooser(mail, null));
    }
}
