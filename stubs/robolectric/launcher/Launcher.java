// The app's start here (README's start command): under Robolectric, with the stand-ins of stubs/
// registered as for the tests (robolectric.properties), it starts the launcher activity from the
// package's launch intent as Android does, prints which screen shows, and writes a screenshot of
// each step under target/. A user then skips the onboarding and closes the subscription offer, and
// the app is started once more. Not part of the test run: only the Maven profile "start" runs it.
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R;

@RunWith(RobolectricTestRunner.class)
public class Launcher {
    private static final int[] SCREENS = {R.id.view_onboarding, R.id.view_main, R.id.comics_creator,
            R.id.image_editor, R.id.view_app_gallery, R.id.view_about_app, R.id.view_profile};
    private static final String[] NAMES = {"onboarding", "main menu", "comics creator", "image editor",
            "app gallery", "about", "profile"};

    private Activity activity;
    private int shot = 0;

    @Test
    public void start() throws Exception {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(app);
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);

        ActivityController<? extends Activity> controller = Robolectric.buildActivity(main, launch).setup();
        activity = controller.get();
        report("started " + launch.getComponent().getShortClassName());
        click(R.id.tv_onboarding_skip);
        report("onboarding skipped");
        click(R.id.iv_sub_close);
        report("subscription closed");
        controller.pause().stop().destroy();

        activity = Robolectric.buildActivity(main, launch).setup().get();
        report("started again");
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void report(String step) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        String screen = "none";
        for (int i = 0; i < SCREENS.length; i++) {
            if (activity.findViewById(SCREENS[i]).getVisibility() == View.VISIBLE) screen = NAMES[i];
        }
        if (activity.findViewById(R.id.view_subscription).getVisibility() == View.VISIBLE) {
            screen = "subscription (over the " + screen + ")";
        }
        File png = new File("target", "start-" + ++shot + ".png");
        System.out.println(step + ": " + screen + " shows; screenshot " + png);
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
