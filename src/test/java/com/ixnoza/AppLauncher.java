/*
 * Runs as one Robolectric test with native graphics so the window really draws into bitmaps. The
 * loop follows at most six screens. Each one is built and set up from the intent the previous
 * screen started. The main looper is then advanced in 250 ms steps while the thread sleeps
 * briefly, so background answers can arrive. The drawn window is saved before the next started
 * intent is taken.
 */
package com.ixnoza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command: does Android's part and no more. Starts the stand-in API server, points the app
 * at it, launches SplashActivity as the home screen would (or, with -Dscreen=&lt;Activity class&gt;, that
 * screen by an explicit intent), follows each screen that opens and saves a PNG of it under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends ServerTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        System.out.println("stand-in API server: " + server.baseUrl());
        String screen = System.getProperty("screen");
        Intent intent;
        // Blank values and values starting with $ fall back to the launcher intent. Any other
        // value must be a loadable class name, or Class.forName throws ClassNotFoundException.
        if (screen != null && !screen.trim().isEmpty() && !screen.startsWith("$")) {
            intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(screen.trim()));
        } else {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // Stops after the sixth screen or as soon as a screen starts nothing.
        for (int step = 1; step <= 6 && intent != null; step++) {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            System.out.println("screen " + step + ": " + cls.getName());
            // Twenty rounds advance the looper clock by 5 s in total but take only about 0.5 s of
            // real time.
            for (int i = 0; i < 20; i++) {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                Thread.sleep(25);
            }
            save(activity, new File(dir, step + "-" + cls.getSimpleName() + ".png"));
            intent = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("screens saved under " + dir.getAbsolutePath());
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A decor view that has not been laid out reports zero size, so 480×800 is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
