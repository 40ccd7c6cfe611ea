/*
 * Exercises the three tabs of the filter screen: the product tab shown first, the leisure tab
 * behind ll_shaixuan_2 and the supplier tab behind ll_shaixuan_3. page finds a tab's fragment once
 * its view exists. cell waits for a grid to be filled from the server's dictionaries and picks a
 * cell by its text, and chosen reads the selection mark from the text colour. Each test taps
 * cells, presses ncp_queding, checks the Intent the tab started, then builds that list screen to
 * see which request it sends to the server.
 */
package com.dralaro.smart_agriculture.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.dralaro.smart_agriculture.AppTestBase;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.beans.select.SelectInfo;
import com.dralaro.smart_agriculture.fragments.GYSSFragment;
import com.dralaro.smart_agriculture.fragments.XXYLSFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The three filter tabs fill their grids from the server's dictionaries and open the filtered lists. */
public class ShaixuanActivityTest extends AppTestBase {

    /**
     * A tab's fragment can exist before its view does, so page waits for both and then returns the
     * view of the first fragment of that kind.
     */
    private static View page(ShaixuanActivity screen, Class<? extends Fragment> kind) {
        waitFor(() -> screen.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> kind.isInstance(f) && f.getView() != null));
        return screen.getSupportFragmentManager().getFragments().stream()
                .filter(kind::isInstance).findFirst().get().getView();
    }

    /** The cell of a filled grid that shows the text. */
    private static Button cell(View page, int grid, String text) {
        // A grid has no children until its dictionary arrives, so cell waits for at least one.
        GridView g = (GridView) page.findViewById(grid);
        waitFor(() -> g.getChildCount() > 0);
        for (int i = 0; i < g.getChildCount(); i++) {
            Button b = (Button) g.getChildAt(i);
            if (b.getText().toString().equals(text)) {
                return b;
            }
        }
        // A missing text fails with the whole grid's text, which shows what the dictionary held.
        throw new AssertionError(text + " not in " + textOf(g));
    }

    private static boolean chosen(Button b) {
        // A chosen cell has its text in the baise colour, and this colour is the only sign of
        // choice the tests read.
        return b.getCurrentTextColor() == b.getResources().getColor(R.color.baise);
    }

    @Test
    public void productFilterOpensTheListWithTheChosenKeys() {
        ShaixuanActivity screen = Robolectric.setupActivity(ShaixuanActivity.class);
        View page = page(screen, NCPSFragment.class);
        Button autumn = cell(page, R.id.jijie, "秋季");
        // Before any tap no cell is chosen, so this reference can be checked again after the later
        // taps.
        assertFalse(chosen(autumn));
        // one choice a grid: a later cell takes the mark from the earlier one
        cell(page, R.id.zhonglei, "蔬果类").performClick();
        cell(page, R.id.zhonglei, "水产品").performClick();
        cell(page, R.id.jijie, "夏季").performClick();
        autumn.performClick();
        assertTrue(chosen(autumn));
        // The earlier cells are read only after settle(), so the checks see the grid once the
        // taps' effects have run.
        settle();
        assertFalse(chosen(cell(page, R.id.zhonglei, "蔬果类")));
        assertTrue(chosen(cell(page, R.id.zhonglei, "水产品")));
        assertFalse(chosen(cell(page, R.id.jijie, "夏季")));
        Button tongzhou = cell(page, R.id.diyu, "通州区");
        tongzhou.performClick();
        // A second tap on the same cell clears it, so a region can be unset without choosing
        // another.
        tongzhou.performClick();
        assertFalse(chosen(tongzhou));
        cell(page, R.id.renzheng, "无公害").performClick();

        // ncp_queding is the confirm id in every tab's layout, the leisure and supplier tabs below
        // included.
        page.findViewById(R.id.ncp_queding).performClick();
        Intent intent = opened(screen, ListActivity.class);
        // interType 2 and the title "筛选结果" mark the list as filter results.
        assertEquals(2, intent.getIntExtra("interType", -1));
        assertEquals("筛选结果", intent.getStringExtra("title"));
        SelectInfo filter = (SelectInfo) intent.getSerializableExtra("data");
        // The kind "水产品" travels as its dictionary key, ynweb132178, not as its label, and the
        // cleared region leaves getRegion() null.
        assertEquals("ynweb132178", filter.getColumnId().getValue());
        assertNull(filter.getRegion());

        // the list asks the server with those keys
        Robolectric.buildActivity(ListActivity.class, intent).setup();
        // season and sanpyb carry the chosen cells' keys, Autumn and Wugonghai. With no region
        // chosen, the region parameter is left out entirely rather than sent empty.
        waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("queryFarmProNosortByPage")
                && r.contains("columnId=ynweb132178") && r.contains("season=Autumn") && r.contains("sanpyb=Wugonghai")
                && !r.contains("region=")));
    }

    @Test
    public void leisureFilterSendsTheTypeAndDistrictCodes() {
        ShaixuanActivity screen = Robolectric.setupActivity(ShaixuanActivity.class);
        // The leisure header is tapped so that page can find XXYLSFragment's view.
        screen.findViewById(R.id.ll_shaixuan_2).performClick();
        View page = page(screen, XXYLSFragment.class);
        // one choice a grid: the earlier cell loses its mark, and a tap on it chooses it again
        cell(page, R.id.xxyl_zhonglei, "垂钓").performClick();
        cell(page, R.id.xxyl_zhonglei, "采摘").performClick();
        settle();
        cell(page, R.id.xxyl_zhonglei, "垂钓").performClick();
        cell(page, R.id.xxyl_diyu, "通州区").performClick();
        cell(page, R.id.xxyl_diyu, "顺义区").performClick();
        // Settling before the reads lets the last tap in each grid take the mark from the earlier
        // cell.
        settle();
        assertTrue(chosen(cell(page, R.id.xxyl_zhonglei, "垂钓")));
        assertFalse(chosen(cell(page, R.id.xxyl_zhonglei, "采摘")));
        assertFalse(chosen(cell(page, R.id.xxyl_diyu, "通州区")));

        page.findViewById(R.id.ncp_queding).performClick();
        Intent intent = opened(screen, List2Activity.class);
        assertEquals(2, intent.getIntExtra("interType", -1));
        // The leisure filter travels in the "select" extra, not in the "data" extra that the
        // product list reads.
        SelectInfo filter = (SelectInfo) intent.getSerializableExtra("select");
        // The type and the district travel as the server's codes, "31" and "46", not as labels.
        assertEquals("31", filter.getXxColum().getValue());
        assertEquals("46", filter.getXxRegion().getValue());

        Robolectric.buildActivity(List2Activity.class, intent).setup();
        // List2Activity puts the type code in the path and the district code in the area
        // parameter.
        waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("/tour/type/31/unit") && r.contains("area=46")));
    }

    @Test
    public void supplierFilterListsAllUnlessECommerceIsChosen() {
        ShaixuanActivity screen = Robolectric.setupActivity(ShaixuanActivity.class);
        screen.findViewById(R.id.ll_shaixuan_3).performClick();
        View page = page(screen, GYSSFragment.class);

        // no toggle pressed: every supplier
        page.findViewById(R.id.ncp_queding).performClick();
        Intent all = opened(screen, GYSListActivity.class);
        // With no toggle pressed, "dianshang" is an empty string rather than absent, and the list
        // ends its request with an empty isEbusiness value.
        assertEquals("", all.getStringExtra("dianshang"));
        Robolectric.buildActivity(GYSListActivity.class, all).setup();
        waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("getSupplierListByPage") && r.endsWith("isEbusiness=")));

        // The page keeps its toggle state between confirms, so the same page is confirmed again
        // after each change.
        page.findViewById(R.id.diansh_button2).performClick();
        page.findViewById(R.id.ncp_queding).performClick();
        assertEquals("yes", opened(screen, GYSListActivity.class).getStringExtra("dianshang"));
        // 全部 drops the e-commerce choice again
        page.findViewById(R.id.diansh_button3).performClick();
        page.findViewById(R.id.ncp_queding).performClick();
        assertEquals("", opened(screen, GYSListActivity.class).getStringExtra("dianshang"));
    }
}
