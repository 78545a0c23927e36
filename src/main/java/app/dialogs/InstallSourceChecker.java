/*
 * Returns true, after showing a long toast, only when the device runs below Android 10 (API level
 * 29) and AppInstallInfo reports a Play Store install; otherwise it returns false.
 */
package app.dialogs;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import app.install.AppInstallInfo;

import ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R;

public class InstallSourceChecker {

    public static boolean checkInstallSource(Context context) {
        boolean isExpired = false;
        // The version check comes first, so AppInstallInfo is never queried on API 29 and later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && AppInstallInfo.get(context).isFromPlayStore()) {
            Toast.makeText(context, R.string.error_install_from_play, Toast.LENGTH_LONG).show();
            isExpired = true;
        }

        return isExpired;
    }
}
