/*
 * Opens the supplier map with a SourceInfo parsed from the server's first supplier. It then checks
 * the camera after the first location fix, the zoom buttons at the top limit, the marker's info
 * gallery and its navigation and detail buttons. The status, openMarker, gallery and assertGeo
 * helpers come from MapActivityTest and read the camera and the marker's views.
 */
package com.dralaro.smart_agriculture.activitys;

import static com.dralaro.smart_agriculture.activitys.MapActivityTest.assertGeo;
import static com.dralaro.smart_agriculture.activitys.MapActivityTest.gallery;
import static com.dralaro.smart_agriculture.activitys.MapActivityTest.openMarker;
import static com.dralaro.smart_agriculture.activitys.MapActivityTest.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.dralaro.smart_agriculture.AppTestBase;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.beans.SourceInfo;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** For a supplier: its place on the map, the zoom limits and the way there. */
public class GYSMapActivityTest extends AppTestBase {

    @Test
    public void supplierShowsAfterTheFixAndNavigatesWithAMapApp() {
        SourceInfo supplier = new Gson().fromJson(server.data().getAsJsonArray("suppliers").get(0), SourceInfo.class);
        GYSMapActivity map = Robolectric.buildActivity(GYSMapActivity.class, new Intent()
                .putExtra("data", supplier)).setup().get();
        // the first fix brings the supplier into view, as close as the map goes
        runLocationService(40.0, 116.3);
        settle();
        // The camera centres on the supplier's latitude 40.059 at zoom 21; zooming in stays at 21,
        // and zooming out drops one step to 20.
        assertEquals(40.059, status(map).target.latitude, 1e-9);
        assertEquals(21f, status(map).zoom, 0);
        map.findViewById(R.id.fangda).performClick();
        assertEquals(21f, status(map).zoom, 0);
        map.findViewById(R.id.suoxiao).performClick();
        assertEquals(20f, status(map).zoom, 0);

        // openMarker taps the marker at the supplier's position and returns its window text: the
        // name, 详情 and 导航.
        assertEquals("北京绿源果蔬专业合作社\n详情\n导航\n", openMarker(map, 40.059, 116.192));

        // a map app on the phone takes the way there
        ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.Nav");
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        // checkActivities(true) makes a start fail unless some activity resolves the intent, so
        // registering one with a geo ACTION_VIEW filter lets the navigation tap start a geo intent
        // carrying the supplier's coordinates and name.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(maps);
        pm.addIntentFilterForActivity(maps, geo);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        View row = gallery(map).getSelectedView();
        row.findViewById(R.id.ll_daohang).performClick();
        assertGeo(shadowOf(map).getNextStartedActivity(), 40.059, 116.192, "北京绿源果蔬专业合作社");

        // 详情 goes back to the supplier
        row.findViewById(R.id.ll_detail).performClick();
        // The detail button finishes the map instead of starting a screen.
        assertTrue(map.isFinishing());
    }
}
