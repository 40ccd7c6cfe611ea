/*
 * Drives Ma_MainActivity, the home dashboard, through Robolectric against the inherited test
 * server. shown checks a section's visibility and firstTitle reads the first laid-out item of a
 * section's RecyclerView. The first test waits for weather and sections 2–4, sends a location fix
 * to fill section 1, then follows a unit and the more cell. The second opens the drawer, goes
 * through login and logout, and the third checks that refusing the location permission closes the
 * screen.
 */
package com.dralaro.smart_agriculture.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dralaro.smart_agriculture.AppTestBase;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.views.SlidingMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The home dashboard: weather, the four sections, the drawer and the permission check. */
public class Ma_MainActivityTest extends AppTestBase {

    private static boolean shown(Ma_MainActivity home, int section) {
        return home.findViewById(section).getVisibility() == View.VISIBLE;
    }

    private static String firstTitle(Ma_MainActivity home, int list) {
        RecyclerView rv = (RecyclerView) home.findViewById(list);
        // Reads the first laid-out child, which is the first item only while the strip is scrolled
        // to its start.
        return ((TextView) rv.getChildAt(0).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void dashboardFillsItsSectionsAndTheNearestProductsAfterAFix() {
        // Location is granted first so setup does not open the permission screen the third test
        // expects.
        grantLocation();
        Ma_MainActivity home = Robolectric.setupActivity(Ma_MainActivity.class);
        waitFor(() -> shown(home, R.id.ll_lanmu_2) && shown(home, R.id.ll_lanmu_3) && shown(home, R.id.ll_lanmu_4)
                && ((TextView) home.findViewById(R.id.tv_main_wendu)).length() > 0);
        assertEquals("23℃", ((TextView) home.findViewById(R.id.tv_main_wendu)).getText().toString());
        // Section 1 stays hidden until a fix arrives, since it lists the products nearest to that
        // fix.
        assertFalse(shown(home, R.id.ll_lanmu_1));

        // the location service the screen started delivers a fix; the products nearest to it follow
        startLocationService(40.29, 116.55);
        waitFor(() -> shown(home, R.id.ll_lanmu_1) && ((RecyclerView) home.findViewById(R.id.rv_lanmu_1)).getChildCount() > 0);
        assertEquals("京郊柴鸡蛋", firstTitle(home, R.id.rv_lanmu_1));

        // a unit of section 2 opens that unit
        RecyclerView units = (RecyclerView) home.findViewById(R.id.rv_lanmu_2);
        waitFor(() -> units.getChildCount() > 0);
        units.getChildAt(0).findViewById(R.id.rl_unit).performClick();
        Intent unit = opened(home, Detail2Activity.class);
        assertEquals(firstTitle(home, R.id.rv_lanmu_2), unit.getStringExtra("name"));
        assertTrue(unit.getStringExtra("id").length() > 0);

        // the strip's last cell is the "more" cell: it opens the list of all leisure units
        int last = units.getAdapter().getItemCount() - 1;
        units.scrollToPosition(last);
        // The cell must be scrolled into view and laid out before a view holder exists for it.
        waitFor(() -> units.findViewHolderForAdapterPosition(last) != null);
        units.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.tv_more).performClick();
        Intent more = opened(home, List2Activity.class);
        // Type 0 is also the type List2ActivityTest opens with the title 全部.
        assertEquals("0", more.getStringExtra("type"));
    }

    @Test
    public void drawerEntriesNeedALoginAndTheLoginEntryLogsOut() {
        grantLocation();
        Ma_MainActivity home = Robolectric.setupActivity(Ma_MainActivity.class);
        SlidingMenu menu = (SlidingMenu) home.findViewById(R.id.id_menu);
        int closed = menu.getScrollX();
        home.findViewById(R.id.ib_wode).performClick();
        // A scrollX of 0 after the tap, against a positive one before, shows the tap moved the
        // drawer.
        assertEquals(0, menu.getScrollX());
        assertTrue(closed > 0);

        home.findViewById(R.id.rl_one).performClick();
        Intent login = opened(home, LoginActivity.class);
        assertEquals("wode", login.getStringExtra("inputType"));

        // the login screen answers result 1: the entries open the menu screen
        shadowOf(home).receiveResult(login, 1, null);
        TextView label = (TextView) home.findViewById(R.id.tv_login);
        assertEquals("退出", label.getText().toString());
        home.findViewById(R.id.rl_three).performClick();
        assertEquals(3, opened(home, MenuActivity.class).getIntExtra("type", 0));

        home.findViewById(R.id.rl_login).performClick();
        assertEquals("登录", label.getText().toString());
        // The default of true makes the check fail if the key is missing, not only if it is false.
        assertFalse(userInfo().getBoolean("isLogin", true));
    }

    @Test
    public void missingLocationPermissionAsksForItAndARefusalClosesHome() {
        // Location is not granted here, so setup opens PermissionsActivity.
        ActivityController<Ma_MainActivity> controller = Robolectric.buildActivity(Ma_MainActivity.class).setup();
        Ma_MainActivity home = controller.get();
        Intent ask = opened(home, PermissionsActivity.class);
        shadowOf(home).receiveResult(ask, PermissionsActivity.PERMISSIONS_DENIED, null);
        assertTrue(home.isFinishing());
    }
}
