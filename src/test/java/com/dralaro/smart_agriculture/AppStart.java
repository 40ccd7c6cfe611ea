package com.dralaro.smart_agriculture;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The app's start (see README): runs the server stand-in, launches the manifest's launcher activity
 * under Robolectric and goes on as a user would, printing what each screen shows and writing a PNG of
 * it under target/screens/ where Robolectric's native graphics can draw it. Not a test: surefire only
 * runs it when asked for by name.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {
    private int shots;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = open(launch);
        // the splash runs its course: its timer opens the next screen after 5 s
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        open(shadowOf(splash).getNextStartedActivity());
    }

    /** Starts the screen an intent names, lets its network answers arrive, and shows it. */
    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        long quiet = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > quiet);
        show(activity);
        return activity;
    }

    private void show(Activity activity) {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        System.out.print(textOf(root));
        try {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // a cross-fade starts at its first drawing: draw, let the screen's clock run on, draw again
            root.draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            File file = new File(dir, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("(picture: " + file + ")");
        } catch (Throwable e) {
            System.out.println("(no picture: " + e + ")");
        }
    }
}
