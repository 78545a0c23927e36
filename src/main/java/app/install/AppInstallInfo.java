package app.install;

import android.content.Context;

/**
 * Where the app was installed from: the installer's package name, as the PackageManager gives it.
 */
public class AppInstallInfo {
    private static final String PLAY_STORE_PACKAGE = "com.android.vending";

    private final String installerPackageName;

    private AppInstallInfo(String installerPackageName) {
        this.installerPackageName = installerPackageName;
    }

    @SuppressWarnings("deprecation")
    public static AppInstallInfo get(Context context) {
        return new AppInstallInfo(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
    }

    public boolean isFromPlayStore() {
        return PLAY_STORE_PACKAGE.equals(installerPackageName);
    }
}
