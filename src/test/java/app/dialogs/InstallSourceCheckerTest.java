/*
 * Sets the app's recorded installer package and checks whether the install-source check returns
 * true and shows its toast. At the runner's own SDK level, a Play Store installer gives false and
 * no toast. With the SDK forced to P (API 28), it gives true and shows the error string. A
 * different installer gives false and adds no toast.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R;

@RunWith(RobolectricTestRunner.class)
public class InstallSourceCheckerTest {

    @Test
    @SuppressWarnings("deprecation")
    public void warnsOnlyBelowAndroid10ForAPlayStoreInstall() {
        Context context = RuntimeEnvironment.getApplication();
        // The setter is deprecated, which is why the warning is suppressed. Here it sets the
        // installer that the shadow package manager reports.
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.android.vending");
        assertFalse(InstallSourceChecker.checkInstallSource(context));
        assertNull(ShadowToast.getLatestToast());

        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is static and shared with later tests in the same JVM, so the original value is
        // saved and restored in finally.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            assertTrue(InstallSourceChecker.checkInstallSource(context));
            assertEquals(context.getString(R.string.error_install_from_play), ShadowToast.getTextOfLatestToast());

            context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.example.store");
            assertFalse(InstallSourceChecker.checkInstallSource(context));
            // The count stays at 1, which shows the non-Play installer produced no second toast.
            assertEquals(1, ShadowToast.shownToastCount());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
