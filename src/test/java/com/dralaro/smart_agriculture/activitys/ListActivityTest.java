/*
 * Drives ListActivity, the farm product list, through Robolectric against the inherited test
 * server. fromHome builds the home entry's intent, and the filter and like tests override its
 * extras. rows, firstRow and firstName read the shown products, and popularPages counts the
 * requests of the popular-order query per page. Each step waits until the server's requests and
 * the list agree before asserting. The tests cover the nearest and popular tabs with paging,
 * filtering from the filter screen and the category popup, and a like that first needs a login.
 */
package com.dralaro.smart_agriculture.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralaro.smart_agriculture.AppTestBase;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.beans.NongChanPinInfo;
import com.dralaro.smart_agriculture.beans.select.SelectInfo;
import com.dralaro.smart_agriculture.statics_data.DianZanData;
import com.dralaro.smart_agriculture.values.KeyValue;
import com.dralaro.smart_agriculture.values.Values;
import com.dralaro.smart_agriculture.views.XListView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Farm products (nearest, most popular, by category, filtered, paged) and a like from the list. */
public class ListActivityTest extends AppTestBase {

    private static ListActivity open(Intent intent) {
        return Robolectric.buildActivity(ListActivity.class, intent).setup().get();
    }

    private static Intent fromHome() {
        // interType 1 with title 全部 is the home entry; a later putExtra with the same key replaces
        // these values, as the filter and like tests do.
        return new Intent(RuntimeEnvironment.getApplication(), ListActivity.class)
                .putExtra("interType", 1).putExtra("title", "全部");
    }

    /** The product rows shown (the list's header and a loading row aside). */
    private static int rows(XListView list) {
        return list.getAdapter().getCount() - 1;
    }

    /** The row that shows the first product (the list's header, position 0, may be out of sight). */
    private static View firstRow(XListView list) {
        return listRow(list, 1);
    }

    private static String firstName(XListView list) {
        return ((TextView) firstRow(list).findViewById(R.id.tv_list_name)).getText().toString();
    }

    private long popularPages(String page) {
        // Counts requests of the popular-order query for one page number, so a repeated page shows
        // up as a count above 1.
        return server.requests().stream()
                .filter(r -> r.contains("queryFarmProNosortByPage") && r.contains("currentPage=" + page)).count();
    }

    @Test
    public void nearestThenMostPopularPagedAndARowOpensTheProduct() {
        runLocationService(40.05, 116.21);
        ListActivity screen = open(fromHome());
        XListView list = (XListView) screen.findViewById(R.id.lv_list);
        waitFor(() -> rows(list) > 0 && list.getChildCount() > 0);
        assertEquals("百旺有机樱桃", firstName(list));
        int near = rows(list);
        // Fewer than 12 rows from the nearest load tells it apart from the full popular list
        // checked later.
        assertTrue(near < 12);

        // the tab already chosen asks nothing
        screen.findViewById(R.id.ll_list_zuijin).performClick();
        // Exactly one map query means only the initial nearest load was sent; the tap on the
        // already chosen tab added none.
        assertEquals(1, server.requests().stream().filter(r -> r.contains("getFarmProForMap")).count());

        screen.findViewById(R.id.ll_list_huanying).performClick();
        // Waiting for exactly one page-1 request also rules out the tab sending its first page
        // twice.
        waitFor(() -> popularPages("1") == 1 && rows(list) >= 11);
        assertEquals("百旺有机樱桃", firstName(list));
        // the last row is the loading row; showing it asks for the next page, which ends the list
        list.setSelection(list.getAdapter().getCount() - 1);
        waitFor(() -> rows(list) == 12);
        // A single page-2 request: once the list held 12 rows it asked for no more.
        assertEquals(1, popularPages("2"));

        // XListView is cast to ListView so Robolectric's ListView shadow can perform the click;
        // position 1 is the first product.
        shadowOf((ListView) list).performItemClick(1);
        NongChanPinInfo info = (NongChanPinInfo) opened(screen, DetailActivity.class).getSerializableExtra("info");
        assertEquals("2001", info.getId());
    }

    @Test
    public void filterFromTheFilterScreenAndTheCategoryPopup() {
        SelectInfo filter = new SelectInfo();
        filter.setSeason(new KeyValue("season", "Summer"));
        // interType 2 with a SelectInfo under data opens the screen as the filter screen does;
        // only the season is set here.
        ListActivity screen = open(fromHome().putExtra("interType", 2).putExtra("data", filter)
                .putExtra("title", "筛选结果"));
        XListView list = (XListView) screen.findViewById(R.id.lv_list);
        waitFor(() -> rows(list) > 0);
        int summer = rows(list);
        // Between 1 and 9 rows shows the season filter narrowed the list.
        assertTrue(summer > 0 && summer < 10);

        screen.findViewById(R.id.tv_list_title).performClick();
        pickInPopup("水产品");
        // The category picked in the popup must reach the server as its column id.
        waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("columnId=ynweb132178")));
        // The wait ends once the list shrinks below the season count or the title differs from the
        // category; the next line then requires the title to be the category.
        waitFor(() -> rows(list) < summer || !"水产品".equals(((TextView) screen.findViewById(R.id.tv_list_title)).getText().toString()));
        assertEquals("水产品", ((TextView) screen.findViewById(R.id.tv_list_title)).getText().toString());
        settle();
        // Children from index 1 onward are checked; a child with no text is allowed.
        for (int i = 1; i < list.getChildCount(); i++) {
            assertTrue(textOf(list.getChildAt(i)), textOf(list.getChildAt(i)).contains("鱼") || textOf(list.getChildAt(i)).isEmpty());
        }

        // 全部 takes the category filter off again (the season stays)
        screen.findViewById(R.id.tv_list_title).performClick();
        screen.findViewById(R.id.tv_list_title).performClick();
        pickInPopup("全部");
        // Getting back exactly the season count shows 全部 removed only the category filter.
        waitFor(() -> rows(list) == summer);

        // opened filtered, the list is in popular order; the nearest tab takes over at once
        screen.findViewById(R.id.ll_list_zuijin).performClick();
        waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("getFarmProForMap")));
    }

    @Test
    public void aLikeNeedsALoginThenCountsOnTheServer() {
        // No logIn here, so the first like tap must send the user to the login screen.
        ListActivity screen = open(fromHome().putExtra("interType", 2));
        XListView list = (XListView) screen.findViewById(R.id.lv_list);
        waitFor(() -> list.getChildCount() > 0 && rows(list) > 0);
        String name = firstName(list);
        String before = ((TextView) firstRow(list).findViewById(R.id.tv_list_dianzan)).getText().toString();

        firstRow(list).findViewById(R.id.ll_list_dianzan).performClick();
        // The login screen is opened with inputType detail, which in LoginActivityTest returns
        // result 1 instead of opening another screen.
        assertEquals("detail", opened(screen, LoginActivity.class).getStringExtra("inputType"));

        logIn();
        firstRow(list).findViewById(R.id.ll_list_dianzan).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        String liked = String.valueOf(Integer.parseInt(before) + 1);
        // The first row still shows the same product after the like, so the count compared belongs
        // to that product.
        assertEquals(name, firstName(list));
        assertEquals(liked, ((TextView) firstRow(list).findViewById(R.id.tv_list_dianzan)).getText().toString());
        JsonObject stored = null;
        for (JsonElement p : server.data().getAsJsonArray("products")) {
            if (name.equals(p.getAsJsonObject().get("title").getAsString())) {
                stored = p.getAsJsonObject();
            }
        }
        // The server stores the like count in supported as a string.
        assertEquals(liked, stored.get("supported").getAsString());
        // The liked product's key must be kept in DianZanData, and the dianzan file under the
        // SD-card path must be non-empty, so the like is recorded on the device as well.
        assertTrue(DianZanData.getDianZanData().getDianZanIds().contains(stored.get("key").getAsString()));
        assertTrue(new File(Values.SDCARD_FILE("dianzan")).length() > 0);
    }
}
