/*
 * Drives MapActivity through Robolectric against the inherited test server, reaching markers by
 * touch. tapAt turns a latitude and longitude into view pixels from the map's status, openMarker
 * taps until the gallery shows and returns its row text, stars counts filled rating images, and
 * assertGeo checks a navigation intent against a BD09 point. The tests open the everything view
 * from home, switch categories and zoom, and open a single product or unit, including the case
 * where no map app can take the navigation.
 */
package com.dralaro.smart_agriculture.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.dralaro.smart_agriculture.AppTestBase;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.beans.NongChanPinInfo;
import com.dralaro.smart_agriculture.beans.UnitDetailInfo;
import com.dralaro.smart_agriculture.views.MaxGallery;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Everything on a map, one product or unit on the map and the way there. */
public class MapActivityTest extends AppTestBase {

    /** Taps the map where the point lies on it (Web Mercator, 256-px tiles). */
    static void tapAt(Activity screen, double lat, double lng) {
        MapView view = (MapView) screen.findViewById(R.id.bmapView);
        MapStatus s = view.getMap().getMapStatus();
        // world is the map's width in pixels at this zoom, 256 × 2^zoom; at zoom 8 that is 65,536
        // px.
        double world = 256 * Math.pow(2, s.zoom);
        // x offsets the view's centre, where the map target lies, by the longitude difference as a
        // share of 360°.
        float x = (float) ((lng - s.target.longitude) / 360 * world + view.getWidth() / 2.0);
        // merc grows northward while screen y grows downward, so the point's value is subtracted
        // from the target's.
        float y = (float) ((merc(s.target.latitude) - merc(lat)) * world + view.getHeight() / 2.0);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up 50 ms apart at one spot make a tap rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static double merc(double lat) {
        // Mercator y as a share of the world height, ln((1+sin φ)/(1−sin φ))/(4π): 0 at the
        // equator and about 0.5 at 85.05°.
        double s = Math.sin(Math.toRadians(lat));
        return Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    static MapStatus status(Activity screen) {
        return ((MapView) screen.findViewById(R.id.bmapView)).getMap().getMapStatus();
    }

    static MaxGallery gallery(Activity screen) {
        return (MaxGallery) screen.findViewById(R.id.gy_data);
    }

    /** Taps the marker at the point until the gallery shows; returns the texts of its row. */
    static String openMarker(Activity screen, double lat, double lng) {
        MaxGallery gallery = gallery(screen);
        // Tapping inside the condition repeats the tap each time the condition is checked, until
        // the gallery is shown.
        waitFor(() -> {
            tapAt(screen, lat, lng);
            return gallery.isShown();
        });
        // The row is read only after layout has settled and a row is selected.
        waitFor(() -> !gallery.isLayoutRequested() && gallery.getSelectedView() != null);
        return textOf(gallery.getSelectedView());
    }

    /** The geo: intent names the GPS point shown at lat,lng (BD09), to the ~30 m of a one-step inverse. */
    static void assertGeo(Intent nav, double lat, double lng, String name) {
        assertEquals(Intent.ACTION_VIEW, nav.getAction());
        // substring(4) drops "geo:"; splitting on comma, ? and ( gives lat, lng, q=lat, lng and
        // name), so geo[2] must be q= plus geo[0] and geo[4] the name with its closing
        // parenthesis.
        String[] geo = nav.getData().toString().substring(4).split("[,?(]");
        assertEquals("q=" + geo[0], geo[2]);
        assertEquals(name + ")", geo[4]);
        // The intent's GPS point, converted forward to BD09, must land within 5e-4 degrees of the
        // marker in both latitude and longitude.
        LatLng bd = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
                .coord(new LatLng(Double.parseDouble(geo[0]), Double.parseDouble(geo[1]))).convert();
        assertEquals(lat, bd.latitude, 5e-4);
        assertEquals(lng, bd.longitude, 5e-4);
    }

    /**
     * The five star image ids of a row, in order.
     */
    private static final int[] STARS = {R.id.iv_pingji1, R.id.iv_pingji2, R.id.iv_pingji3, R.id.iv_pingji4, R.id.iv_pingji5};

    /** How many of the star images with these ids under the root are filled. */
    static int stars(View root, int... ids) {
        int n = 0;
        for (int id : ids) {
            // A star counts as filled when its drawable was created from R.mipmap.xing01.
            n += shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId() == R.mipmap.xing01 ? 1 : 0;
        }
        return n;
    }

    private MapActivity openFromHome() {
        grantLocation();
        Ma_MainActivity home = Robolectric.setupActivity(Ma_MainActivity.class);
        home.findViewById(R.id.ll_ditu).performClick();
        // Robolectric does not launch the intent home started, so it is built into a MapActivity
        // here.
        return Robolectric.buildActivity(MapActivity.class, opened(home, MapActivity.class)).setup().get();
    }

    @Test
    public void everythingOnTheMapOpensItsItemsAndLocates() {
        MapActivity map = openFromHome();
        // a product: name, likes, stars; its name opens the product
        assertEquals("京郊柴鸡蛋\n33\n详情\n导航\n", openMarker(map, 40.296, 116.551));
        assertEquals(4, stars(gallery(map).getSelectedView(), STARS));
        assertEquals(12, gallery(map).getCount());
        gallery(map).getSelectedView().findViewById(R.id.tv_name).performClick();
        assertEquals("2004", ((NongChanPinInfo) opened(map, DetailActivity.class).getSerializableExtra("info")).getId());

        // a tap beside the markers hides the gallery; a unit's row opens the unit
        tapAt(map, 39.0, 115.0);
        assertEquals(View.GONE, gallery(map).getVisibility());
        assertEquals("蓝调庄园\n73\n详情\n导航\n", openMarker(map, 39.98, 116.59));
        gallery(map).getSelectedView().findViewById(R.id.ll_detail).performClick();
        Intent unit = opened(map, Detail2Activity.class);
        assertEquals("1007", unit.getStringExtra("id"));
        assertEquals("蓝调庄园", unit.getStringExtra("name"));

        // the fix of the location service that home started: 定位 centres on it
        startLocationService(40.1, 116.3);
        map.findViewById(R.id.dingwei).performClick();
        assertEquals(40.1, status(map).target.latitude, 0.01);
        assertEquals(116.3, status(map).target.longitude, 0.02);

        map.findViewById(R.id.ib_map_sousuo).performClick();
        opened(map, SelectActivity.class);
    }

    @Test
    public void categoryButtonsShowOnlyTheirKindAndZoomSteps() {
        MapActivity map = openFromHome();
        openMarker(map, 40.296, 116.551);
        // Each category button replaces the markers; a marker of that category opens a gallery of
        // 3 items.
        map.findViewById(R.id.map_chuidiao).performClick();
        assertEquals("垂钓", textOf(map.findViewById(R.id.map_title)).trim());
        assertEquals("潮白河垂钓园\n44\n详情\n导航\n", openMarker(map, 40.085, 116.7));
        assertEquals(3, gallery(map).getCount());
        map.findViewById(R.id.map_shequnong).performClick();
        assertTrue(openMarker(map, 39.78, 116.77).startsWith("运河有机菜园"));
        assertEquals(3, gallery(map).getCount());
        map.findViewById(R.id.map_roudan).performClick();
        assertTrue(openMarker(map, 39.75, 116.14).startsWith("生态黑猪肉"));
        assertEquals(3, gallery(map).getCount());

        // Zoom moves one step per tap: one zoom-in gives 17, two zoom-outs after it give 15.
        map.findViewById(R.id.fangda).performClick();
        assertEquals(17f, status(map).zoom, 0);
        map.findViewById(R.id.suoxiao).performClick();
        map.findViewById(R.id.suoxiao).performClick();
        assertEquals(15f, status(map).zoom, 0);
    }

    @Test
    public void oneProductOrUnitOpensAtOnceAndNavigatesOrSaysThereIsNoMapApp() {
        Gson gson = new Gson();
        // Product 3 is the egg product that the everything test finds at 40.296, 116.551.
        NongChanPinInfo egg = gson.fromJson(server.data().getAsJsonArray("products").get(3), NongChanPinInfo.class);
        // inputType 3 opens one product, with its title and the product under data; inputType 4
        // below does the same for a unit.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, new Intent()
                .putExtra("inputType", 3).putExtra("titleName", egg.getTitle()).putExtra("data", egg)).setup().get();
        waitFor(() -> gallery(map).getSelectedView() != null);
        assertEquals("京郊柴鸡蛋\n33\n详情\n导航\n", textOf(gallery(map).getSelectedView()));
        gallery(map).getSelectedView().findViewById(R.id.ll_daohang).performClick();
        assertGeo(shadowOf(map).getNextStartedActivity(), 40.296, 116.551, "京郊柴鸡蛋");

        // with no map app on the phone, the user is told to install one
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        UnitDetailInfo farm = gson.fromJson(server.data().getAsJsonArray("units").get(6), UnitDetailInfo.class);
        MapActivity unit = Robolectric.buildActivity(MapActivity.class, new Intent()
                .putExtra("inputType", 4).putExtra("titleName", farm.getUnit_name()).putExtra("data", farm)).setup().get();
        waitFor(() -> gallery(unit).getSelectedView() != null);
        // This unit's rating shows all 5 stars filled.
        assertEquals(5, stars(gallery(unit).getSelectedView(), STARS));
        gallery(unit).getSelectedView().findViewById(R.id.ll_daohang).performClick();
        assertEquals("您的手机尚未安装地图工具，建议您先安装地图软件", ShadowToast.getTextOfLatestToast());
    }
}
