/*
 * Checks the recommendation screen. Its list ll_tuijianhuodong first shows a news feed through
 * TuJianAdapter, then is replaced by the index recommendations through TuJianListAdapter. Each
 * recommendation row opens a product, a leisure unit or a supplier, chosen by its KEYWORDS. Tests
 * that edit server.data() do so before the screen is built, because it asks the server during
 * setup. The later tests cover rows that open nothing, a news feed the app cannot parse, and a
 * network that stops after the first request.
 */
package com.dralaro.smart_agriculture.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.dralaro.smart_agriculture.AppTestBase;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.adapters.TuJianAdapter;
import com.dralaro.smart_agriculture.adapters.TuJianListAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The index recommendations replace the news feed; a row opens what its KEYWORDS name. */
public class TuijianActivityTest extends AppTestBase {

    private ListView showRecommendations(TuijianActivity screen) {
        ListView list = (ListView) screen.findViewById(R.id.ll_tuijianhuodong);
        // The wait checks the adapter type as well as the rows, so it passes only after the
        // recommendations have replaced the feed's rows.
        waitFor(() -> list.getAdapter() instanceof TuJianListAdapter && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void rowsOpenProductUnitOrSupplier() {
        TuijianActivity screen = Robolectric.setupActivity(TuijianActivity.class);
        ListView list = showRecommendations(screen);
        // Rows follow the server's indexRecommend order: positions 0, 2 and 4 are a product, a
        // leisure unit and a supplier.
        assertTrue(textOf(list).startsWith("百旺有机樱桃\n潮白河鲟鱼\n百旺樱桃采摘园"));

        shadowOf(list).performItemClick(0);
        assertEquals("2001", opened(screen, DetailActivity.class).getStringExtra("id"));

        // a leisure row asks the server for the unit of its source, then opens it
        shadowOf(list).performItemClick(2);
        // A leisure row needs one more answer from the server before anything starts, so the test
        // waits for a started Intent. The product and supplier rows start at once.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent unit = opened(screen, Detail2Activity.class);
        assertEquals("1001", unit.getStringExtra("id"));
        assertEquals("百旺樱桃采摘园", unit.getStringExtra("name"));

        shadowOf(list).performItemClick(4);
        assertEquals("北京绿源果蔬专业合作社", opened(screen, GongYingShangActivity.class).getStringExtra("title"));

        screen.findViewById(R.id.close_tuijian).performClick();
        opened(screen, Ma_MainActivity.class);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rowsWithoutAKnownKeywordOpenNothing() {
        JsonArray rows = server.data().getAsJsonArray("indexRecommend");
        JsonObject unknown = rows.get(0).getAsJsonObject();
        unknown.addProperty("KEYWORDS", "ynweb999999");
        // Row 0 gets a key that no kind matches and row 1 loses its KEYWORDS entirely, so both an
        // unknown and a missing keyword are covered.
        rows.get(1).getAsJsonObject().remove("KEYWORDS");
        // a leisure row whose source has no unit
        rows.get(2).getAsJsonObject().addProperty("INFOSUMMARY", "no-such-source");
        TuijianActivity screen = Robolectric.setupActivity(TuijianActivity.class);
        ListView list = showRecommendations(screen);

        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(1);
        shadowOf(list).performItemClick(2);
        // The unit request for row 2 must be sent and settled before the check. Otherwise a null
        // Intent might only mean the answer had not come yet.
        waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("sid=no-such-source")));
        settle();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aNewsFeedTheAppCannotReadStillLetsTheUserGoHome() {
        // a title sent as an object where the app reads one text
        JsonObject title = new JsonObject();
        title.addProperty("zh", "本周推荐：京郊樱桃");
        for (JsonElement article : server.data().getAsJsonArray("articles")) {
            // Only the articles of column ynweb147773 get the object title, since that is the
            // column whose request this test waits for.
            if ("ynweb147773".equals(article.getAsJsonObject().get("columnId").getAsString())) {
                article.getAsJsonObject().add("title", title);
            }
        }
        TuijianActivity screen = Robolectric.setupActivity(TuijianActivity.class);
        waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("columnId=ynweb147773")));
        settle();
        // With the feed unreadable the list gets no adapter at all, yet the close button still
        // leads home.
        assertNull(((ListView) screen.findViewById(R.id.ll_tuijianhuodong)).getAdapter());
        screen.findViewById(R.id.close_tuijian).performClick();
        opened(screen, Ma_MainActivity.class);
    }

    @Test
    public void aRowOfTheFirstListOpensNothingFromTheScreen() throws Exception {
        TuijianActivity screen;
        // the network drops once the first list is on its way (the stand-in answers one at a time)
        synchronized (server) {
            // The screen is built while the server's lock is held, so its first request is waiting
            // when server.stop() runs.
            screen = Robolectric.setupActivity(TuijianActivity.class);
            // The loop polls every 10 ms until the first request is recorded, so the stop comes
            // after it.
            while (server.requests().isEmpty()) {
                Thread.sleep(10);
            }
            server.stop();
        }
        ListView list = (ListView) screen.findViewById(R.id.ll_tuijianhuodong);
        // The feed's rows still appear, showing that the first request was answered; the
        // recommendations that would replace them never arrive.
        waitFor(() -> list.getAdapter() instanceof TuJianAdapter && list.getChildCount() > 0);
        settle();
        shadowOf(list).performItemClick(0);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
