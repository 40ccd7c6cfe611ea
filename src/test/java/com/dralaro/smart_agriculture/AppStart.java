package com.dralaro.smart_agriculture;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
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
 * under Robolectric and goes on as a user would to the home screen, printing what each screen shows
 * and writing a PNG of it under target/screens/ where Robolectric's native graphics can draw it. Not a
 * test: surefire only runs it when asked for by name.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {
    private int shots;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        show(splash);
        // the splash runs its course: its timer opens the next screen after 5 s
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity help = start(shadowOf(splash).getNextStartedActivity());
        show(help);

        // the user pages through the help pages and drags on past the last one
        ViewPager pager = (ViewPager) help.findViewById(R.id.vp_help);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        Activity recommendations = start(shadowOf(help).getNextStartedActivity());
        show(recommendations);

        // closing the recommendations opens the home screen; the user has granted its location
        // permissions, and the location service it starts gets a fix in Beijing
        grantLocation();
        recommendations.findViewById(R.id.close_tuijian).performClick();
        Activity home = start(shadowOf(recommendations).getNextStartedActivity());
        startLocationService(39.99, 116.31);
        show(home);
    }

    /** Starts the screen an intent names. */
    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the screen's network answers arrive, then prints it and draws it. */
    private void show(Activity activity) {
        settle(1500);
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
