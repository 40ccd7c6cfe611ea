/*
 * Puts a whole trip, or one stop of it, on the map screen and checks the markers and the gallery
 * of stops. The map helpers come from MapActivityTest: openMarker taps a marker and returns its
 * text, gallery finds the row, status reads the camera target, tapAt taps the map and assertGeo
 * checks a navigation Intent. trip() fetches the same trip the trip screen hands on in "info"; a
 * single stop goes in "data". Each test runs the location service and settles before it reads the
 * map.
 */
package com.dralaro.smart_agriculture.activitys;

import static com.dralaro.smart_agriculture.activitys.MapActivityTest.assertGeo;
import static com.dralaro.smart_agriculture.activitys.MapActivityTest.gallery;
import static com.dralaro.smart_agriculture.activitys.MapActivityTest.openMarker;
import static com.dralaro.smart_agriculture.activitys.MapActivityTest.status;
import static com.dralaro.smart_agriculture.activitys.MapActivityTest.tapAt;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dralaro.smart_agriculture.AppTestBase;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.beans.GuideInfo;
import com.dralaro.smart_agriculture.beans.UnitInfo;
import com.dralaro.smart_agriculture.views.MaxGallery;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStreamReader;
import java.net.URL;

/** A whole trip, or one of its stops, on the map. */
public class XCMapActivityTest extends AppTestBase {

    /** The trip as the trip screen gets it from the server and hands it on. */
    private static GuideInfo trip(String id) throws Exception {
        // trip() reads the guide straight from the test server and parses the first entry of
        // guides with Gson into the GuideInfo the screen expects.
        URL url = new URL("http://203.0.113.10:40605/1/tour/guide/" + id + "?source=younongwang");
        JsonObject o = JsonParser.parseReader(new InputStreamReader(url.openStream(), "UTF-8")).getAsJsonObject();
        return new Gson().fromJson(o.getAsJsonArray("guides").get(0), GuideInfo.class);
    }

    @Test
    public void everyStopOfATripIsOnTheMap() throws Exception {
        XCMapActivity map = Robolectric.buildActivity(XCMapActivity.class, new Intent()
                .putExtra("info", trip("302"))).setup().get();
        MaxGallery gallery = gallery(map);
        runLocationService(40.0, 116.3);
        settle();
        // the first fix shows all the stops: 1005 and 1012 of day one, 1004 of day two
        assertEquals((40.085 + 39.78) / 2, status(map).target.latitude, 1e-9);
        assertEquals("潮白河垂钓园\n44\n详情\n导航\n", openMarker(map, 40.085, 116.7));
        assertEquals(3, gallery.getCount());
        // The marker opened is 1004, the last of three stops, so the gallery selects position 2.
        assertEquals(2, gallery.getSelectedItemPosition());
        // The selected row's ll_detail opens the unit, handing on both its id and its name.
        gallery.getSelectedView().findViewById(R.id.ll_detail).performClick();
        Intent unit = opened(map, Detail2Activity.class);
        assertEquals("1004", unit.getStringExtra("id"));
        assertEquals("潮白河垂钓园", unit.getStringExtra("name"));

        // a tap beside the stops hides the row; 定位 centres on the fix
        tapAt(map, 39.0, 115.0);
        assertEquals(View.GONE, gallery.getVisibility());
        map.findViewById(R.id.dingwei).performClick();
        // The tolerance is 0.01 because the camera centres on the 40.0 fix passed to
        // runLocationService, not on a stop.
        assertEquals(40.0, status(map).target.latitude, 0.01);
    }

    @Test
    public void oneStopIsTheOnlyMarkerAndNavigates() throws Exception {
        // The second unit of the first day's route, at 39.78, 116.77.
        UnitInfo stop = trip("302").getRoutes().get(0).getUnits().get(1);
        XCMapActivity map = Robolectric.buildActivity(XCMapActivity.class, new Intent()
                .putExtra("data", stop)).setup().get();
        runLocationService(40.0, 116.3);
        settle();
        assertEquals("运河有机菜园\n9\n详情\n导航\n", openMarker(map, 39.78, 116.77));
        MaxGallery gallery = gallery(map);
        assertEquals(1, gallery.getCount());
        // ll_daohang starts a geo Intent toward the stop's coordinates, labelled with its name.
        gallery.getSelectedView().findViewById(R.id.ll_daohang).performClick();
        assertGeo(shadowOf(map).getNextStartedActivity(), 39.78, 116.77, "运河有机菜园");
    }

    @Test
    public void aTripWithoutStopsShowsAnEmptyMap() {
        // what the trip screen hands on when the planned search found no trip
        XCMapActivity map = Robolectric.buildActivity(XCMapActivity.class, new Intent()
                .putExtra("info", new GuideInfo())).setup().get();
        runLocationService(40.0, 116.3);
        settle();
        // An empty GuideInfo gives no markers and no gallery rows, and locating still works.
        assertEquals(0, gallery(map).getCount());
        map.findViewById(R.id.dingwei).performClick();
        assertEquals(40.0, status(map).target.latitude, 0.01);
    }
}
