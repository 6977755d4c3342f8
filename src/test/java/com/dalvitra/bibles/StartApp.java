/*
 * The loop stops when no activity was started, when the started intent has no component, or after
 * the fifth screen, so a screen that keeps relaunching cannot run forever. Each screen is built
 * from the exact intent the previous one started, so its extras reach it. save measures and lays
 * out the decor view itself at 720×1280 pixels, which is the configured 360×640 dp at xhdpi's
 * density factor of 2. NATIVE graphics mode makes drawing onto the Canvas produce real pixels.
 */
package com.dalvitra.bibles;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way Android does, with Robolectric as the host: the manifest's Application, then its
 * launcher activity; follows each screen it hands over to, and saves a screenshot of each under
 * target/screens/. Run with: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Follows the app's own screens (explicit intents); an implicit one (a system screen) ends the run.
        for (int screen = 1; intent != null && intent.getComponent() != null && screen <= 5; screen++) {
            // asSubclass throws ClassCastException if the started component is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // One simulated second lets work posted during setup run before the screenshot is
            // taken.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            save(activity, screen + "-" + type.getSimpleName());
            System.out.println("screen " + screen + ": " + type.getName());
            // Let the screen's own timers run (the splash hands over after its delay).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // The intent is read from this activity's shadow; null means the screen started
            // nothing, and that ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        if (intent != null) {
            System.out.println("then asks the system for: " + intent);
        }
    }

    static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force the full 720×1280 size whatever the window had during setup. Measure
        // and layout must come before draw, otherwise the views have no size to draw into.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, which is the project root under Maven.
        // mkdirs returning false when the folder exists is ignored, and files with the same name
        // are overwritten.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
