/*
 * Opens the news list with type 347 and scrolls so the list asks for further pages. It checks that
 * the paging stops at the end with no duplicates, then opens one row's news page. The adapter
 * count is one above the number of news rows read, which sit at positions 1 to 12, so a count of
 * 13 holds 12 items.
 */
package com.dralaro.smart_agriculture.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralaro.smart_agriculture.AppTestBase;
import com.dralaro.smart_agriculture.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/** Activity news: paged to the end with no row lost, and a row opens the news item. */
public class DongTaiListActivityTest extends AppTestBase {

    @Test
    public void pagesToTheEndAndARowOpensItsNews() {
        Intent fromHome = new Intent(RuntimeEnvironment.getApplication(), DongTaiListActivity.class).putExtra("type", 347);
        DongTaiListActivity screen = Robolectric.buildActivity(DongTaiListActivity.class, fromHome).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_DongTailist);
        waitFor(() -> list.getAdapter().getCount() >= 11);
        // Selecting row 10 of the first page makes the list ask for the second page, which brings
        // the count to 13.
        list.setSelection(10);
        waitFor(() -> list.getAdapter().getCount() == 13);
        // a third page is asked for and comes back empty: the list stays
        list.setSelection(12);
        waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("getQuaAndSafetyByPage") && r.contains("currentPage=3")));
        settle();
        Set<String> titles = new HashSet<>();
        // Twelve distinct titles at positions 1 to 12 show that no row was lost or repeated where
        // the pages join.
        for (int p = 1; p <= 12; p++) {
            titles.add(((TextView) showRow(list, p).findViewById(R.id.tv_list_title)).getText().toString());
        }
        assertEquals(12, titles.size());
        assertEquals(13, list.getAdapter().getCount());

        // Clicking position 1 opens DongTaiDetailActivity, and building that screen from the same
        // intent checks that the page shows the title it was given.
        shadowOf(list).performItemClick(1);
        Intent news = opened(screen, DongTaiDetailActivity.class);
        DongTaiDetailActivity page = Robolectric.buildActivity(DongTaiDetailActivity.class, news).setup().get();
        WebView web = (WebView) page.findViewById(R.id.wv_content);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(textOf(page.getWindow().getDecorView()).contains(news.getStringExtra("title")));
    }
}
