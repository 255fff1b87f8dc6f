/*
 * Follows the launch path: the launcher intent from the package manager builds Splash, the main
 * clock advances by SPLASH_TIME_OUT, and the intent Splash started builds MainActivity. It then
 * polls until a mark row is on screen, draws the decor view at a 360×640 dp xhdpi size into a
 * bitmap, and prints each visible, non-empty text.
 */
package com.garterio.moyennebac;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Not a test: starts the app as its users do, under Robolectric. The launcher activity (Splash)
 * runs, the clock goes past the splash into the MainActivity it opens, then target/start.png
 * shows that screen and its texts are printed. Surefire runs it only when named (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Splash.SPLASH_TIME_OUT));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

        View screen = main.getWindow().getDecorView();
        // Room loads rows off the main thread, so each try runs the looper and then sleeps; after
        // 500 tries, about ten seconds, it draws whatever is there.
        for (int i = 0; i < 500 && TestSupport.findText(screen, "1er Trimestre") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // NATIVE graphics mode makes draw paint real pixels into the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("target/start.png written; the screen's texts:");
        printTexts(screen);
    }

    private static void printTexts(View view) {
        // Skips texts that are off screen or empty; line breaks become " | " so that each text
        // prints on one line.
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect()) && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText().toString().replace("\n", " | "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
