/*
 * Tests the trip detail screen under Robolectric, opened either as a preset trip (type 2 with an
 * id) or as a trip planned by the server from a kind, a date range and the device position (type
 * 1). A small set of helpers builds the screen and reads its cards. presetTrip and shown build the
 * screen and wait for the list. stop reaches one card of the first route, and text reads a view
 * from that card. The tests click the cards, the recommendation slots and the bottom buttons. They
 * then check the intents that were started, the toast and the trip file written to the data
 * folder.
 */
package com.dralaro.smart_agriculture.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dralaro.smart_agriculture.AppTestBase;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.beans.GuideInfo;
import com.dralaro.smart_agriculture.beans.LocationInfo;
import com.dralaro.smart_agriculture.beans.UnitInfo;
import com.dralaro.smart_agriculture.values.Values;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.time.LocalDate;

/** A preset trip, a planned trip, swapping a stop, saving and sharing a trip. */
public class XingChengDetailActivityTest extends AppTestBase {

    /**
     * Title of the preset trip. It is the header's first line and also the name of the file the
     * save writes under the data folder.
     */
    private static final String TRIP = "京北樱桃草莓一日游";

    /** Opens the trip as the trip list opens a row, once the device is near its first stop. */
    private static XingChengDetailActivity presetTrip() {
        // The position is set before the activity is built, so the first stop's distance is
        // measured from it.
        runLocationService(40.05, 116.21);
        return shown(new Intent(RuntimeEnvironment.getApplication(), XingChengDetailActivity.class)
                .putExtra("type", 2).putExtra("id", "301"));
    }

    private static XingChengDetailActivity shown(Intent intent) {
        XingChengDetailActivity screen = Robolectric.buildActivity(XingChengDetailActivity.class, intent)
                .setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_gl);
        // Row 0 is the header and row 1 the first route, so both rows must be laid out before stop
        // can reach a card. The progress view must be gone by then.
        waitFor(() -> list.getAdapter().getCount() > 1 && list.getChildCount() > 1);
        assertEquals(View.GONE, screen.findViewById(R.id.progress).getVisibility());
        return screen;
    }

    /** The card of stop i in the first route. */
    private static View stop(XingChengDetailActivity screen, int i) {
        ListView list = (ListView) screen.findViewById(R.id.lv_gl);
        // The stop cards of the first route sit inside the ll_view group of list child 1, and i
        // counts them from 0.
        return ((ViewGroup) list.getChildAt(1).findViewById(R.id.ll_view)).getChildAt(i);
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void presetTripShowsItsStopsWithDistancesAndAStopOpensIt() {
        XingChengDetailActivity screen = presetTrip();
        ListView list = (ListView) screen.findViewById(R.id.lv_gl);
        // The header holds the title, then the number of routes.
        assertEquals(TRIP + "\n共1条线路\n", textOf(list.getChildAt(0)));
        assertTrue(textOf(list.getChildAt(1)).startsWith("第一天 海淀-昌平\n百旺樱桃采摘园\n"));
        View first = stop(screen, 0);
        assertEquals("距离我的位置:1.87", text(first, R.id.tv_tishi) + text(first, R.id.tv_route));
        assertEquals("小毛驴市民农园妙峰山玫瑰观光园庞各庄西瓜采摘园",
                text(first, R.id.tv_select_1) + text(first, R.id.tv_select_2) + text(first, R.id.tv_select_3));
        View second = stop(screen, 1);
        assertEquals("兴寿草莓采摘园", text(second, R.id.tv_title));
        assertEquals("距离上一站:21.92", text(second, R.id.tv_tishi) + text(second, R.id.tv_route));

        // Clicking a card opens the unit detail screen with that stop's id and name.
        second.findViewById(R.id.xingcheng_detail).performClick();
        Intent unit = opened(screen, Detail2Activity.class);
        assertEquals("1002", unit.getStringExtra("id"));
        assertEquals("兴寿草莓采摘园", unit.getStringExtra("name"));
    }

    @Test
    public void datesKindAndPositionPlanATripFromTheNearestStop() {
        runLocationService(39.91, 116.67);
        XingChengDetailActivity screen = shown(new Intent(RuntimeEnvironment.getApplication(),
                XingChengDetailActivity.class).putExtra("type", 1).putExtra("tt", 3)
                .putExtra("st", "2017-6-3 00:00:00").putExtra("et", "2017-6-4 00:00:00"));
        // The search query carries the tt, st and et extras unchanged, plus LocationInfo's lat and
        // lng. On failure the message lists every request made.
        assertTrue(server.requests().toString(), server.requests().contains("GET /1/tour/guide/search?source=younongwang"
                + "&tt=3&st=2017-6-3 00:00:00&et=2017-6-4 00:00:00&lat=" + LocationInfo.getInstance().getLat()
                + "&lng=" + LocationInfo.getInstance().getLng()));
        assertEquals("2日向导游\n共2条线路\n", textOf(((ListView) screen.findViewById(R.id.lv_gl)).getChildAt(0)));
        // The first stop of the planned trip, shown with its distance.
        assertEquals("运河垂钓中心1.32", text(stop(screen, 0), R.id.tv_title) + text(stop(screen, 0), R.id.tv_route));
    }

    @Test
    public void aRecommendationTakesTheStopsPlaceAndIsSavedSo() throws Exception {
        XingChengDetailActivity screen = presetTrip();
        View first = stop(screen, 0);
        first.findViewById(R.id.tv_select_3).performClick();
        assertEquals("庞各庄西瓜采摘园", text(first, R.id.tv_title));
        assertEquals("37.29", text(first, R.id.tv_route));
        assertEquals("小毛驴市民农园妙峰山玫瑰观光园百旺樱桃采摘园",
                text(first, R.id.tv_select_1) + text(first, R.id.tv_select_2) + text(first, R.id.tv_select_3));

        // "more" names the stop's own route and the stop shown now
        stop(screen, 1).findViewById(R.id.ib_select_more).performClick();
        // The more screen gets the route's id and the unit the card shows now. After the swap, the
        // first card names 1003 and not its original stop.
        Intent more = opened(screen, XingChengGengduoActivity.class);
        assertEquals("1", more.getStringExtra("id"));
        assertEquals("1002", more.getStringExtra("Unit_id"));
        first.findViewById(R.id.ib_select_more).performClick();
        more = opened(screen, XingChengGengduoActivity.class);
        assertEquals("1003", more.getStringExtra("Unit_id"));
        // Building the more screen from that intent checks that it starts with these extras.
        Robolectric.buildActivity(XingChengGengduoActivity.class, more).setup();

        // ll_queding saves the trip by Java serialization to the data folder plus the title, which
        // is read back here.
        screen.findViewById(R.id.ll_queding).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        GuideInfo saved;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(Values.SDCARD_FILE("data") + TRIP))) {
            saved = (GuideInfo) in.readObject();
        }
        // The save stamps the trip with today's date.
        assertEquals(LocalDate.now().toString(), saved.getCreatedAt());
        UnitInfo swapped = saved.getRoutes().get(0).getUnits().get(0);
        assertEquals("1003", swapped.getUnit_id());
        assertEquals("北京市大兴区庞各庄镇西瓜地", swapped.getAddress());
        // After the swap, the saved stop is 1003 with its own address. The former stop, 1001, sits
        // at recommendation index 2. getAndroid is null on both.
        assertNull(swapped.getAndroid());
        assertEquals("1001", swapped.getRecommend().get(2).getUnit_id());
        assertNull(swapped.getRecommend().get(2).getAndroid());
    }

    @Test
    public void aTripThatCannotBeWrittenIsNotSaved() throws Exception {
        File folder = new File(Values.SDCARD_FILE("data"));
        // Replacing the data folder with a plain file makes the trip file impossible to write. The
        // assert checks that this setup worked.
        assertTrue(folder.delete() && folder.createNewFile());
        XingChengDetailActivity screen = presetTrip();
        screen.findViewById(R.id.ll_queding).performClick();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAndMapsGetTheTrip() {
        XingChengDetailActivity screen = presetTrip();
        screen.findViewById(R.id.ll_fenxiang).performClick();
        // The share text names the first two stops, then an invitation.
        assertEquals("百旺樱桃采摘园、兴寿草莓采摘园…… 快来加入我们吧，自动规划我的行程！",
                opened(screen, ShareActivity.class).getStringExtra("conten"));

        screen.findViewById(R.id.ib_ditu).performClick();
        assertEquals(TRIP, ((GuideInfo) opened(screen, XCMapActivity.class).getSerializableExtra("info")).getTitle());
        // The map button passes the whole GuideInfo as "info", while a card's location button
        // passes only that stop's UnitInfo as "data".
        stop(screen, 1).findViewById(R.id.ib_loction).performClick();
        UnitInfo unit = (UnitInfo) opened(screen, XCMapActivity.class).getSerializableExtra("data");
        assertEquals("1002", unit.getUnit_id());
    }

    @Test
    public void aPlanThatFindsNoTripCanStillBeShared() {
        // An empty units array makes the plan find no trip. shown cannot be used, because it needs
        // more than one row, so the test waits on the progress view alone.
        server.data().add("units", new JsonArray());
        XingChengDetailActivity screen = Robolectric.buildActivity(XingChengDetailActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), XingChengDetailActivity.class).putExtra("type", 1).putExtra("tt", 2)
                .putExtra("st", "2017-6-3 00:00:00").putExtra("et", "2017-6-3 00:00:00")).setup().get();
        waitFor(() -> screen.findViewById(R.id.progress).getVisibility() == View.GONE);
        screen.findViewById(R.id.ll_fenxiang).performClick();
        opened(screen, ShareActivity.class);
    }
}
