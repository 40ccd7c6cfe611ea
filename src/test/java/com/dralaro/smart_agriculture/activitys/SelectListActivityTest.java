/*
 * Opens the search results with a term in the "sq" extra and waits for two sections to fill from
 * the server's data: products in ll_nongchanpin and leisure units in ll_xiuxianyule. The tests
 * read the results from the rows' text and from section visibility. ll_1 and ll_2 wrap the two
 * sections, and progress shows while loading or when nothing matches at all. Any change to
 * server.data() must come before search(), because the screen asks the server as it is built.
 */
package com.dralaro.smart_agriculture.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.dralaro.smart_agriculture.AppTestBase;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.beans.NongChanPinInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The results of a keyword search, products and leisure units, each section hidden when empty. */
public class SelectListActivityTest extends AppTestBase {

    /**
     * The screen reads its term only from the "sq" extra, so each search builds a new activity
     * rather than reusing one.
     */
    private static SelectListActivity search(String sq) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectListActivity.class).putExtra("sq", sq);
        return Robolectric.buildActivity(SelectListActivity.class, intent).setup().get();
    }

    private static boolean shown(SelectListActivity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void bothSectionsListTheMatchesAndARowOpensIt() {
        SelectListActivity screen = search("草莓");
        LinearLayout products = (LinearLayout) screen.findViewById(R.id.ll_nongchanpin);
        LinearLayout units = (LinearLayout) screen.findViewById(R.id.ll_xiuxianyule);
        // The sections fill after setup returns, so the checks wait until both have at least one
        // row.
        waitFor(() -> products.getChildCount() > 0 && units.getChildCount() > 0);
        assertFalse(shown(screen, R.id.progress));
        assertTrue(textOf(products).startsWith("兴寿红颜草莓\n"));
        assertTrue(textOf(units).startsWith("兴寿草莓采摘园\n"));
        assertEquals(1, products.getChildCount());

        products.getChildAt(0).performClick();
        // A product row hands on the whole product as a serializable "info" extra, while a unit
        // row, tapped below, hands on only its id.
        NongChanPinInfo info = (NongChanPinInfo) opened(screen, DetailActivity.class).getSerializableExtra("info");
        assertEquals("2002", info.getId());
        units.getChildAt(0).performClick();
        assertEquals("1002", opened(screen, Detail2Activity.class).getStringExtra("id"));
    }

    @Test
    public void anEmptySectionIsHiddenAndNoMatchAtAllSaysSo() {
        // the first unit found has no position: it shows no distance, and the rest still show
        server.data().getAsJsonArray("units").get(3).getAsJsonObject().remove("latitude");
        SelectListActivity fishing = search("垂钓");
        // The wait is on ll_1 being hidden, not on rows appearing, because no product matches
        // "垂钓". The toast reports the empty product section even though units were found.
        waitFor(() -> !shown(fishing, R.id.progress) && !shown(fishing, R.id.ll_1));
        assertEquals("没有符合要求的资源", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(fishing, R.id.ll_2));
        LinearLayout units = (LinearLayout) fishing.findViewById(R.id.ll_xiuxianyule);
        // The unit without a latitude still counts, so all three fishing units are listed, and
        // only its row lacks a distance.
        assertEquals(3, units.getChildCount());
        assertTrue(textOf(units.getChildAt(0)).startsWith("潮白河垂钓园\n") && textOf(units.getChildAt(0)).contains("暂无"));

        SelectListActivity none = search("苹果");
        waitFor(() -> !shown(none, R.id.ll_1) && !shown(none, R.id.ll_2));
        // With no match in either section, progress stays visible and holds the "暂无数据" text, and a
        // toast repeats it.
        assertEquals("暂无数据", textOf(none.findViewById(R.id.progress)).trim());
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }
}
