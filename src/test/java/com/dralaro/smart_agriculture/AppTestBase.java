package com.dralaro.smart_agriculture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.dralaro.smart_agriculture.services.LoctionService;

import stubs.server.PortalServer;

/**
 * Runs the app under Robolectric against the portal server stand-in on this machine. The JVM proxy
 * settings of the build route every host the app names to that stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final int PORT = Integer.getInteger("proxy.port", 40605);
    protected PortalServer server;

    @Before
    public void startServer() {
        // Nothing may leave this machine: the app's own hosts must resolve to the stand-in.
        InetSocketAddress proxy = (InetSocketAddress) ProxySelector.getDefault()
                .select(URI.create("http://203.0.113.10:40605/")).get(0).address();
        assertEquals("127.0.0.1:" + PORT, proxy.getHostString() + ":" + proxy.getPort());
        server = PortalServer.start(PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, where the app's network answers arrive, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // runs what is due on the main looper, and lets the screens' clock (layout, animations) move on
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting");
    }

    /** Lets answers already on their way arrive (for checks that nothing happens). */
    public static void settle() {
        settle(500);
    }

    /** Lets the main looper run for this long. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Waits for the screen's picture (the code to type), then for the answers sent with it. */
    public static <T extends Activity> T shown(T screen) {
        ImageView picture = (ImageView) screen.findViewById(R.id.iv_code);
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap() != null);
        settle();
        return screen;
    }

    /** The randomKey of the last picture the server drew (its code is what a user reads off it). */
    protected String pictureKey() {
        String key = null;
        for (String r : server.requests()) {
            if (r.contains("/eportal/verificateCode")) {
                key = r.substring(r.indexOf("randomKey=") + 10).split("[& ]")[0];
            }
        }
        return key;
    }

    /** The preferences where the app keeps the logged-in member. */
    protected static SharedPreferences userInfo() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("USERINFO", Context.MODE_PRIVATE);
    }

    /** Stores a login of the data's member as LoginActivity stores it after the server said yes. */
    public static void logIn() {
        userInfo().edit()
                .putBoolean("isLogin", true).putString("time", "" + System.currentTimeMillis() / 1000)
                .putString("id", "10001").putString("name", "张农夫").putString("loginName", "nongfu")
                .putString("mphone", "13800138000").commit();
    }

    /** Grants the location permissions that the home screens ask for. */
    public static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Puts the device at a position, then runs the location service the screen started, as the
     * system would; the service's fix reaches the screen through its broadcasts.
     */
    public static ServiceController<LoctionService> startLocationService(double lat, double lng) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LoctionService.class.getName(), started.getComponent().getClassName());
        return runLocationService(lat, lng);
    }

    /** Puts the device at a position and runs the location service, as the home screen has it run. */
    public static ServiceController<LoctionService> runLocationService(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        return Robolectric.buildService(LoctionService.class).create();
    }

    /** The screen the activity opened last, checked by its class. */
    public static Intent opened(Activity activity, Class<? extends Activity> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The view that shows a list position, or null when that position is out of sight. */
    public static View listRow(AbsListView list, int position) {
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Scrolls the list to a position and returns its row once it shows. */
    public static View showRow(AbsListView list, int position) {
        list.setSelection(position);
        waitFor(() -> listRow(list, position) != null);
        return listRow(list, position);
    }

    /** The visible text view in a tree that shows exactly this text, or null. */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a text as a user does: the tap reaches the nearest view around it that takes taps. */
    public static void tapText(View root, String text) {
        View view = findText(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Taps the entry of the popup window shown last that reads this text. */
    public static void pickInPopup(String text) {
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitFor(() -> findText(popup, text) != null);
        tapText(popup, text);
    }

    /** The texts a user sees in a view tree, one per line. */
    public static String textOf(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
