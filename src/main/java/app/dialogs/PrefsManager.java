/*
 * A process-wide singleton that reads and writes typed settings in the private "comics_prefs"
 * SharedPreferences file, which it looks up through the App instance on every call. Writes use
 * apply, so they return before the change reaches storage. Colour lists are kept as one
 * comma-joined string; getList splits that string back, or gives the FrameConstants palette while
 * nothing is stored. Two debug flags have fixed keys, and test purchases and debug mode are
 * hardwired off.
 */
package app.dialogs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import app.frames.FrameConstants;
import ru.quavilio.comiccreator.App;

/**
 * The app's settings, in one SharedPreferences file.
 */
public class PrefsManager {
    /**
     * Eager singleton that holds no state of its own, because every call goes straight to the
     * preferences file.
     */
    private static final PrefsManager INSTANCE = new PrefsManager();

    private PrefsManager() {
    }

    public static PrefsManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences("comics_prefs", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * A list of colours, stored as comma-separated ints; the palette until one is stored.
     */
    public List<Integer> getList(String key) {
        List<Integer> list = new ArrayList<>();
        String stored = prefs().getString(key, null);
        if (stored == null) {
            // Nothing is stored under the key yet, so this builds a new list holding the default
            // palette; callers can change it without touching FrameConstants.colors.
            for (int color : FrameConstants.colors) {
                list.add(color);
            }
        } else {
            // Splitting "1,2,3" gives pieces that parse to [1, 2, 3]; a piece that is not an int
            // makes parseInt throw NumberFormatException.
            for (String value : stored.split(",")) {
                list.add(Integer.parseInt(value));
            }
        }
        return list;
    }

    public void putList(String key, List<Integer> list) {
        StringBuilder stored = new StringBuilder();
        for (Integer value : list) {
            // A comma goes before every value except the first, so [1, 2, 3] becomes "1,2,3", the
            // form getList splits.
            if (stored.length() > 0) {
                stored.append(',');
            }
            stored.append(value);
        }
        prefs().edit().putString(key, stored.toString()).apply();
    }

    public boolean isDebugAds() {
        return prefs().getBoolean("PREF_DEBUG_ADS", false);
    }

    public void setDebugAds(boolean value) {
        putBoolean("PREF_DEBUG_ADS", value);
    }

    public boolean isDebugPro() {
        return prefs().getBoolean("PREF_DEBUG_PRO", false);
    }

    public void setDebugPro(boolean value) {
        putBoolean("PREF_DEBUG_PRO", value);
    }

    /**
     * Test purchases are off in this build: only a paid purchase marks the app as paid.
     */
    public boolean isTestPurchaseEnabled() {
        return false;
    }

    /**
     * Debug notices are off in this build.
     */
    public boolean isDebugMode() {
        return false;
    }
}
