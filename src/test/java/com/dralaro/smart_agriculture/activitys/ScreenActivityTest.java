/*
 * Checks the splash screen. It loads an image, then starts the next screen on a tap or when its
 * timer runs out: the help pages when logged out, recommendations when logged in, and it clears
 * the "fristTag" flag either way. Tests that wait out the timer sleep 5.5 s of real time and then
 * idle the main looper so that delayed posts run, and they check that no second start follows a
 * tap or back.
 */
package com.dralaro.smart_agriculture.activitys;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.dralaro.smart_agriculture.AppTestBase;
import com.dralaro.smart_agriculture.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The splash shows the server's image, then opens the next screen on a tap or after 5 s. */
public class ScreenActivityTest extends AppTestBase {

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void tapOpensHelpPagesOnceWhenLoggedOut() throws Exception {
        ScreenActivity splash = Robolectric.setupActivity(ScreenActivity.class);
        ImageView image = (ImageView) splash.findViewById(R.id.imageView1);
        // Polls until the image view holds a TransitionDrawable, then checks that the server was
        // asked for the splash image.
        waitFor(() -> image.getDrawable() instanceof TransitionDrawable);
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("/eportal/images/splash.png")));

        splash.findViewById(R.id.screen).performClick();
        opened(splash, ScreenHelpActivity.class);
        assertTrue(splash.isFinishing());
        // The default is true, so the assertion also fails if the flag was never written.
        assertFalse(prefs("SpName").getBoolean("fristTag", true));

        // the timer still runs out, but must not open a second screen
        Thread.sleep(5500);
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes starts, and opened has already taken the tap's start, so
        // null means the timer started nothing.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void timerOpensRecommendationsWhenLoggedIn() {
        // Being logged in makes the timer choose recommendations instead of the help pages.
        logIn();
        ScreenActivity splash = Robolectric.setupActivity(ScreenActivity.class);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        opened(splash, TuijianActivity.class);
        assertTrue(splash.isFinishing());
        assertFalse(prefs("SpName").getBoolean("fristTag", true));
    }

    @Test
    public void backOnTheSplashOpensNothingLater() throws Exception {
        // offline, so that no splash picture is cached for the other cases
        server.stop();
        ActivityController<ScreenActivity> controller = Robolectric.buildActivity(ScreenActivity.class).setup();
        ScreenActivity splash = controller.get();
        splash.onBackPressed();
        // The full teardown after back means a timer still pending would fire after the screen is
        // gone.
        controller.pause().stop().destroy();
        Thread.sleep(5500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
