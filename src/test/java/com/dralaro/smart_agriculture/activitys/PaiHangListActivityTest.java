/*
 * Checks the ranking screen, whose three tabs are the NCPFragment, XXYLFragment and
 * TuiJianFragment fragments, switched by the ll_paihang_1 to ll_paihang_3 headers. tab() finds a
 * tab's view by fragment class, ranking() waits until that tab's list has rows from the server,
 * and name() reads a row's title. One test edits server data before launch and follows each tab's
 * taps into the screens they start. The other logs in, likes the first row in the first two tabs,
 * and compares the count each row shows with the count the server stored.
 */
package com.dralaro.smart_agriculture.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralaro.smart_agriculture.AppTestBase;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.beans.NongChanPinInfo;
import com.dralaro.smart_agriculture.fragments.NCPFragment;
import com.dralaro.smart_agriculture.fragments.TuiJianFragment;
import com.dralaro.smart_agriculture.fragments.XXYLFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The rankings' three tabs, a like from the first two, and the article page the third opens. */
public class PaiHangListActivityTest extends AppTestBase {

    /**
     * Searches the attached fragments by class rather than by pager position; if no fragment of
     * that class is attached, an AssertionError naming the class fails the test.
     */
    private static View tab(PaiHangListActivity screen, Class<? extends Fragment> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static ListView ranking(PaiHangListActivity screen, Class<? extends Fragment> type) {
        ListView list = (ListView) tab(screen, type).findViewById(R.id.lv_paihang);
        // Rows arrive asynchronously, so the list is returned only once it has at least one child.
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    private static String name(ListView list, int position) {
        return ((TextView) listRow(list, position).findViewById(R.id.tv_paihang_name)).getText().toString();
    }

    @Test
    public void threeTabsOpenTheirItems() {
        // the fifth product has no place
        JsonObject rice = server.data().getAsJsonArray("products").asList().stream().map(JsonElement::getAsJsonObject)
                .filter(p -> "京西稻".equals(p.get("title").getAsString())).findFirst().get();
        // Without both coordinates this product has no place, so its distance field must read
        // "暂无".
        rice.remove("latitude");
        rice.remove("longitude");
        PaiHangListActivity screen = Robolectric.setupActivity(PaiHangListActivity.class);
        ListView products = ranking(screen, NCPFragment.class);
        shadowOf(products).performItemClick(0);
        NongChanPinInfo product = (NongChanPinInfo) opened(screen, DetailActivity.class).getSerializableExtra("info");
        assertEquals(name(products, 0), product.getTitle());
        // Row 4 is the fifth product, the one whose coordinates were removed.
        View row = showRow(products, 4);
        assertEquals("京西稻", name(products, 4));
        assertEquals("暂无", ((TextView) row.findViewById(R.id.tv_paihang_juli)).getText().toString());

        // Switching to the second tab shows its fragment, and ranking() then waits for that
        // fragment's own list.
        screen.findViewById(R.id.ll_paihang_2).performClick();
        ListView units = ranking(screen, XXYLFragment.class);
        assertEquals("蓝调庄园", name(units, 0));
        shadowOf(units).performItemClick(0);
        assertEquals("蓝调庄园", opened(screen, Detail2Activity.class).getStringExtra("name"));

        screen.findViewById(R.id.ll_paihang_3).performClick();
        View news = tab(screen, TuiJianFragment.class);
        // The third tab fills from the server, so the test polls until the unit name appears as
        // text.
        waitFor(() -> findText(news, "蓝调庄园") != null);
        // a leisure recommendation asks for the unit of its source, then opens it
        tapText(news, "蓝调庄园");
        // This start follows a further server request, so unlike the other taps it needs a poll.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // "1007" is the id the fake server's data gives the source unit.
        assertEquals("1007", opened(screen, Detail2Activity.class).getStringExtra("id"));

        // a news row opens its article, which the article page loads by its key
        String title = server.data().getAsJsonArray("articles").asList().stream()
                .filter(a -> "ynweb147773".equals(a.getAsJsonObject().get("columnId").getAsString()))
                .findFirst().get().getAsJsonObject().get("title").getAsString();
        tapText(news, title);
        Intent article = opened(screen, WebViewActivity.class);
        // The article screen is built from the captured intent so its own loading can be checked.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, article).setup().get();
        WebView web = (WebView) page.findViewById(R.id.wv_content);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(textOf(page.getWindow().getDecorView()).contains(title));
        // More than 20 characters of HTML shows that an article body was loaded rather than an
        // empty page.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.length() > 20);
    }

    @Test
    public void aLikeInEitherRankingCountsOnTheServer() {
        // Likes are sent only for a logged-in user.
        logIn();
        PaiHangListActivity screen = Robolectric.setupActivity(PaiHangListActivity.class);
        ListView products = ranking(screen, NCPFragment.class);
        String product = name(products, 0);
        listRow(products, 0).findViewById(R.id.ll_paihang_dianzan).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The count shown in row 0 after the like must equal the server's "supported" value for
        // that product.
        assertEquals(liked(products), count("products", "title", product, "supported"));

        screen.findViewById(R.id.ll_paihang_2).performClick();
        ListView units = ranking(screen, XXYLFragment.class);
        listRow(units, 0).findViewById(R.id.ll_paihang_dianzan).performClick();
        // The second like raises the toast count to 2; waiting only for any latest toast would
        // pass on the first one.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(liked(units), count("units", "unit_name", "蓝调庄园", "saygood"));
    }

    /**
     * parseInt fails the test if the like field does not show a plain number.
     */
    private static int liked(ListView list) {
        return Integer.parseInt(((TextView) listRow(list, 0).findViewById(R.id.tv_paihang_dianzan)).getText().toString());
    }

    /**
     * Returns countKey of the first element of the collection whose nameKey matches; products use
     * "supported" and units use "saygood". It throws with the name when nothing matches.
     */
    private int count(String collection, String nameKey, String name, String countKey) {
        for (JsonElement e : server.data().getAsJsonArray(collection)) {
            if (name.equals(e.getAsJsonObject().get(nameKey).getAsString())) {
                return e.getAsJsonObject().get(countKey).getAsInt();
            }
        }
        throw new AssertionError(name);
    }
}
