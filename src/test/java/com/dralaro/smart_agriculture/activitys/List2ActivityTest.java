/*
 * Drives List2Activity, the list of leisure units, through Robolectric against the inherited test
 * server. open builds the screen with title and type extras, rows and name read the adapter and
 * the rendered rows, and each step polls with waitFor until the server's requests and the list
 * agree before asserting. The first test walks the nearest tab, paging, the most-liked tab, a type
 * picked in the title popup and a row click. The second opens the screen from a filter, and the
 * third likes a unit and compares the row with the server's stored units.
 */
package com.dralaro.smart_agriculture.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dralaro.smart_agriculture.AppTestBase;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.beans.select.SelectInfo;
import com.dralaro.smart_agriculture.values.KeyValue;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/** Leisure units (nearest, most liked, by type, paged) and a like from this list. */
public class List2ActivityTest extends AppTestBase {

    private static List2Activity open() {
        Intent home = new Intent(RuntimeEnvironment.getApplication(), List2Activity.class)
                .putExtra("title", "全部").putExtra("type", "0");
        // setup() runs the activity through create, start and resume, so its first load is already
        // under way when the tests begin polling.
        return Robolectric.buildActivity(List2Activity.class, home).setup().get();
    }

    private static int rows(ListView list) {
        // The adapter count minus its one non-unit entry, so an adapter count of 12 gives 11 unit
        // rows.
        return list.getAdapter().getCount() - 1;
    }

    private static String name(ListView list, int position) {
        return ((TextView) showRow(list, position).findViewById(R.id.tv_list_name)).getText().toString();
    }

    @Test
    public void nearestMostLikedAndOneTypeEachUnitOnce() {
        runLocationService(40.085, 116.70);
        List2Activity screen = open();
        ListView list = (ListView) screen.findViewById(R.id.lv_list);
        // Waiting for child views as well as rows ensures name() has rendered rows to read, not
        // only adapter data.
        waitFor(() -> rows(list) >= 11 && list.getChildCount() > 0);
        assertEquals("潮白河垂钓园", name(list, 1));
        // Selecting the last adapter position shows the loading row, which asks for the next page;
        // the list then settles at exactly 12 units.
        list.setSelection(list.getAdapter().getCount() - 1);
        waitFor(() -> rows(list) == 12);

        screen.findViewById(R.id.ll_list_huanying).performClick();
        // The most-liked load is recognised by a request carrying sortby=favor, so the assertion
        // below cannot read the nearest list still on screen.
        waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("sortby=favor")) && rows(list) >= 11);
        assertEquals("蓝调庄园", name(list, 1));

        screen.findViewById(R.id.tv_list_title).performClick();
        pickInPopup("垂钓");
        waitFor(() -> rows(list) == 3);
        settle();
        // The three names go into a set so that a unit shown twice would leave fewer than 3
        // entries.
        Set<String> shown = new HashSet<>();
        for (int p = 1; p <= 3; p++) {
            shown.add(name(list, p));
        }
        assertEquals(3, shown.size());

        // Position 1 is the row name(list, 1) reads, so the opened detail must carry that same
        // name.
        shadowOf(list).performItemClick(1);
        Intent unit = opened(screen, Detail2Activity.class);
        assertEquals(name(list, 1), unit.getStringExtra("name"));
    }

    @Test
    public void openedFromTheFilterTheMostLikedTabShowsAndNearestTakesOver() {
        SelectInfo filter = new SelectInfo();
        filter.setXxColum(new KeyValue("xxColum", "31"));
        List2Activity screen = Robolectric.buildActivity(List2Activity.class, new Intent(RuntimeEnvironment.getApplication(),
                List2Activity.class).putExtra("interType", 2).putExtra("select", filter).putExtra("title", "筛选结果")).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_list);
        waitFor(() -> rows(list) == 3);
        TextView mostLiked = (TextView) screen.findViewById(R.id.tv_list_huanying);
        // When opened from a filter (interType 2), the most-liked tab label is drawn in
        // R.color.baise.
        assertEquals(screen.getResources().getColor(R.color.baise), mostLiked.getCurrentTextColor());
        screen.findViewById(R.id.ll_list_zuijin).performClick();
        // The nearest tab must keep the filter's type 31 in the path while switching the order to
        // distance.
        waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("/tour/type/31/unit") && r.contains("sortby=distance")));
    }

    @Test
    public void aLikeCountsOnTheServer() {
        logIn();
        List2Activity screen = open();
        ListView list = (ListView) screen.findViewById(R.id.lv_list);
        waitFor(() -> rows(list) > 0 && list.getChildCount() > 0);
        String unit = name(list, 1);
        // The like count is read before the tap, so the expected value is before + 1, for example
        // 40 becoming 41.
        int before = Integer.parseInt(((TextView) listRow(list, 1).findViewById(R.id.tv_list_dianzan)).getText().toString());
        listRow(list, 1).findViewById(R.id.ll_list_dianzan).performClick();
        // The toast marks that the like's reply has been handled; only then are the row and the
        // server data compared.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("" + (before + 1), ((TextView) listRow(list, 1).findViewById(R.id.tv_list_dianzan)).getText().toString());
        // Every stored unit whose unit_name matches the liked row must hold the raised saygood
        // count.
        for (JsonElement u : server.data().getAsJsonArray("units")) {
            if (unit.equals(u.getAsJsonObject().get("unit_name").getAsString())) {
                assertEquals(before + 1, u.getAsJsonObject().get("saygood").getAsInt());
            }
        }
    }
}
