/*
 * Loads a fixed set of typefaces from the app's font assets once and hands out the same objects
 * for the life of the singleton. There are three ways to ask for a font: by name, by its position
 * in the text-font picker, and by the role it plays in the interface. All three return the shared
 * instances, so several getters alias one Typeface (Roboto Regular is the default font, the text
 * face and the placeholder face). Loading happens in the private constructor, and it runs again
 * only when resetInstance builds a new manager.
 */
package app.dialogs;

import android.content.Context;
import android.graphics.Typeface;

import ru.quavilio.comiccreator.App;

public class FontManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully loaded manager to
     * other threads.
     */
    private static volatile FontManager instance;

    /**
     * Pattaya is reached only through getPattayaTypeface and the title role; it is not among the
     * positional picker fonts.
     */
    private final Typeface pattayaTypeface;

    private final Typeface neuchaTypeface;
    /**
     * Roboto Regular backs the default, text and placeholder getters, Roboto Medium the button
     * role, and Roboto Black only its named getter.
     */
    private final Typeface robotoRegularTypeface;
    private final Typeface robotoMediumTypeface;
    private final Typeface robotoBlackTypeface;
    private final Typeface alegreyaScTypeface;
    private final Typeface amaticScTypeface;
    private final Typeface badScriptTypeface;
    private final Typeface caveatTypeface;
    private final Typeface comfortaaTypeface;
    private final Typeface cormorantInfantTypeface;
    private final Typeface cuprumTypeface;
    private final Typeface exo2Typeface;
    private final Typeface gabrielaTypeface;
    private final Typeface kellySlabTypeface;
    private final Typeface lobsterTypeface;
    private final Typeface marckScriptTypeface;
    private final Typeface pacificoTypeface;
    private final Typeface pangolinTypeface;
    private final Typeface podkovaTypeface;
    private final Typeface pressStart2PTypeface;
    private final Typeface rudaTypeface;
    private final Typeface ruslanDisplayTypeface;
    private final Typeface underdogTypeface;
    private final Typeface vollkornScTypeface;

    private FontManager() {
        // Requires App.getInstance() to be ready. Loading is eager and runs on the calling thread, so the
        // first getInstance call pays for reading every font file.
        final Context applicationContext = App.getInstance().getApplicationContext();
        // Paths are relative to the assets root; Typeface.createFromAsset throws a
        // RuntimeException when a file is absent, so one missing font makes construction, and so
        // getInstance, fail.
        pattayaTypeface = Typeface.createFromAsset(applicationContext.getAssets(), "fonts/Pattaya-Regular.ttf");

        neuchaTypeface = Typeface.createFromAsset(applicationContext.getAssets(), "fonts/Neucha-Regular.ttf");
        robotoRegularTypeface = Typeface.createFromAsset(applicationContext.getAssets(), "fonts/Roboto-Regular.ttf");
        robotoMediumTypeface = Typeface.createFromAsset(applicationContext.getAssets(), "fonts/Roboto-Medium.ttf");
        robotoBlackTypeface = Typeface.createFromAsset(applicationContext.getAssets(), "fonts/Roboto-Black.ttf");
        alegreyaScTypeface = Typeface.createFromAsset(applicationContext.getAssets(), "fonts/AlegreyaSC-Regular.ttf");
        amaticScTypeface = Typeface.createFromAsset(applicationContext.getAssets(), "fonts/AmaticSC-Regular.ttf");
        badScriptTypeface = Typeface.createFromAsset(applicationContext.getAssets(), "fonts/BadScript-Regular.ttf");
        caveatTypeface = Typeface.createFromAsset(applicationContext.getAssets(), "fonts/Caveat-Regular.ttf");
        comfortaaTypeface = Typeface.createFromAsset(applicationContext.getAssets(), "fonts/Comfortaa-Regular.ttf");
        cormorantInfantTypeface = Typeface.createFromAsset(applicationContext.getAssets(), "fonts/CormorantInfant-Regular.ttf");
        cuprumTypeface = Typeface.createFromAsset(applicationContext.getAssets(), "fonts/Cuprum-Regular.ttf");
        exo2Typeface = Typeface.createFromAsset(applicationContext.getAssets(), "fonts/Exo2-Regular.ttf");
        gabrielaTypeface = Typeface.createFromAsset(applicationContext.getAssets(), "fonts/Gabriela-Regular.ttf");
        kellySlabTypeface = Typeface.createFromAsset(applicationContext.getAssets(), "fonts/KellySlab-Regular.ttf");
        lobsterTypeface = Typeface.createFromAsset(applicationContext.getAssets(), "fonts/Lobster-Regular.ttf");
        marckScriptTypeface = Typeface.createFromAsset(applicationContext.getAssets(), "fonts/MarckScript-Regular.ttf");
        pacificoTypeface = Typeface.createFromAsset(applicationContext.getAssets(), "fonts/Pacifico-Regular.ttf");
        pangolinTypeface = Typeface.createFromAsset(applicationContext.getAssets(), "fonts/Pangolin-Regular.ttf");
        podkovaTypeface = Typeface.createFromAsset(applicationContext.getAssets(), "fonts/Podkova-Regular.ttf");
        pressStart2PTypeface = Typeface.createFromAsset(applicationContext.getAssets(), "fonts/PressStart2P-Regular.ttf");
        rudaTypeface = Typeface.createFromAsset(applicationContext.getAssets(), "fonts/Ruda-Regular.ttf");
        ruslanDisplayTypeface = Typeface.createFromAsset(applicationContext.getAssets(), "fonts/RuslanDisplay-Regular.ttf");
        underdogTypeface = Typeface.createFromAsset(applicationContext.getAssets(), "fonts/Underdog-Regular.ttf");
        vollkornScTypeface = Typeface.createFromAsset(applicationContext.getAssets(), "fonts/VollkornSC-Regular.ttf");
    }

    /**
     * The unsynchronized first check skips the lock once the fonts are loaded; the second check
     * inside the lock stops two threads that both saw null from loading every file twice.
     */
    public static FontManager getInstance() {
        if (instance == null) {
            synchronized (FontManager.class) {
                if (instance == null) {
                    instance = new FontManager();
                }
            }
        }
        return instance;
    }

    /**
     * Named getters return the loaded object on every call, never a fresh Typeface, and callers
     * receive the same reference as every other caller.
     */
    public Typeface getAlegreyaScTypeface() {
        return alegreyaScTypeface;
    }

    public Typeface getAmaticScTypeface() {
        return amaticScTypeface;
    }

    public Typeface getBadScriptTypeface() {
        return badScriptTypeface;
    }

    public Typeface getCaveatTypeface() {
        return caveatTypeface;
    }

    public Typeface getComfortaaTypeface() {
        return comfortaaTypeface;
    }

    public Typeface getCormorantInfantTypeface() {
        return cormorantInfantTypeface;
    }

    public Typeface getCuprumTypeface() {
        return cuprumTypeface;
    }

    public Typeface getExo2Typeface() {
        return exo2Typeface;
    }

    public Typeface getGabrielaTypeface() {
        return gabrielaTypeface;
    }

    public Typeface getKellySlabTypeface() {
        return kellySlabTypeface;
    }

    public Typeface getLobsterTypeface() {
        return lobsterTypeface;
    }

    public Typeface getMarckScriptTypeface() {
        return marckScriptTypeface;
    }

    public Typeface getNeuchaTypeface() {
        return neuchaTypeface;
    }

    public Typeface getPacificoTypeface() {
        return pacificoTypeface;
    }

    public Typeface getPangolinTypeface() {
        return pangolinTypeface;
    }

    public Typeface getPattayaTypeface() {
        return pattayaTypeface;
    }

    public Typeface getPodkovaTypeface() {
        return podkovaTypeface;
    }

    public Typeface getPressStart2PTypeface() {
        return pressStart2PTypeface;
    }

    public Typeface getRobotoBlackTypeface() {
        return robotoBlackTypeface;
    }

    public Typeface getRobotoMediumTypeface() {
        return robotoMediumTypeface;
    }

    public Typeface getRobotoRegularTypeface() {
        return robotoRegularTypeface;
    }

    public Typeface getRudaTypeface() {
        return rudaTypeface;
    }

    public Typeface getRuslanDisplayTypeface() {
        return ruslanDisplayTypeface;
    }

    public Typeface getUnderdogTypeface() {
        return underdogTypeface;
    }

    public Typeface getVollkornScTypeface() {
        return vollkornScTypeface;
    }

    /**
     * The text fonts in FontAdapter's order: position 0 is the default, 1 to 21 the fonts the UI
     * uses nowhere else, in the order of the named getters above.
     */
    public Typeface getDefaultFont() {
        // Same object as getTextTypeface and getPlaceholderTypeface, so the picker's default
        // matches body text.
        return robotoRegularTypeface;
    }

    /**
     * Positions follow alphabetical order and skip the Roboto faces and Pattaya; for example
     * position 13 returns Neucha, the same reference as getNeuchaTypeface, and position 21 returns
     * Vollkorn SC.
     */
    public Typeface getFirstFont() {
        return alegreyaScTypeface;
    }

    public Typeface getSecondFont() {
        return amaticScTypeface;
    }

    public Typeface getThirdFont() {
        return badScriptTypeface;
    }

    public Typeface getFourthFont() {
        return caveatTypeface;
    }

    public Typeface getFifthFont() {
        return comfortaaTypeface;
    }

    public Typeface getSixthFont() {
        return cormorantInfantTypeface;
    }

    public Typeface getSeventhFont() {
        return cuprumTypeface;
    }

    public Typeface getEighthFont() {
        return exo2Typeface;
    }

    public Typeface getNinthFont() {
        return gabrielaTypeface;
    }

    public Typeface getTenthFont() {
        return kellySlabTypeface;
    }

    public Typeface getEleventhFont() {
        return lobsterTypeface;
    }

    public Typeface getTwelfthFont() {
        return marckScriptTypeface;
    }

    public Typeface getThirteenthFont() {
        // Neucha is declared and loaded ahead of the Roboto fonts, yet it takes position 13, in
        // its alphabetical place.
        return neuchaTypeface;
    }

    public Typeface getFourteenthFont() {
        return pacificoTypeface;
    }

    public Typeface getFifteenthFont() {
        return pangolinTypeface;
    }

    public Typeface getSixteenthFont() {
        return podkovaTypeface;
    }

    public Typeface getSeventeenthFont() {
        // Press Start 2P is the seventeenth entry because the ordering is alphabetical by font
        // name and ignores digits, not by field order.
        return pressStart2PTypeface;
    }

    public Typeface getEighteenthFont() {
        return rudaTypeface;
    }

    public Typeface getNineteenthFont() {
        return ruslanDisplayTypeface;
    }

    public Typeface getTwentiethFont() {
        return underdogTypeface;
    }

    public Typeface getTwentyFirstFont() {
        return vollkornScTypeface;
    }

    /**
     * The roles MainActivity asks for: titles in the brand font, buttons in Roboto Medium, body
     * text and placeholders in Roboto Regular.
     */
    public Typeface getTitleTypeface() {
        // The title face is the only role that does not share its object with a picker position.
        return pattayaTypeface;
    }

    public Typeface getButtonTypeface() {
        // Buttons get Roboto Medium, which no positional getter returns.
        return robotoMediumTypeface;
    }

    public Typeface getTextTypeface() {
        return robotoRegularTypeface;
    }

    public Typeface getPlaceholderTypeface() {
        // Placeholder and text roles share one object today; changing one of these return values
        // does not affect the other.
        return robotoRegularTypeface;
    }

    /**
     * Unlike getInstance, this takes no lock and rebuilds unconditionally, reading every font file
     * again on the calling thread; anyone still holding the previous manager keeps its old
     * typefaces.
     */
    public static void resetInstance() {
        instance = new FontManager();
    }
}
