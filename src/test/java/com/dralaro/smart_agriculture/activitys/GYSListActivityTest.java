/*
 * Tests the e-commerce supplier list, opened with dianshang set to yes. The first test grows the
 * server's supplier list to eleven by copying the first supplier, runs the location service and
 * scrolls to load the second page, then checks distances, honour icons and the row click. The
 * second test sends honours in a shape the screen cannot read and expects the no-data message.
 */
package com.dralaro.smart_agriculture.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralaro.smart_agriculture.AppTestBase;
import com.dralaro.smart_agriculture.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;
import org.robolectric.shadows.ShadowToast;

/** E-commerce suppliers: paged with no row lost, distance and honours shown, a row opens the supplier. */
public class GYSListActivityTest extends AppTestBase {

    @Test
    public void ecommerceSuppliersPagedAndARowOpensItsSupplier() {
        // eleven e-commerce suppliers in all, one more than a page
        JsonArray suppliers = server.data().getAsJsonArray("suppliers");
        JsonObject model = suppliers.get(0).getAsJsonObject();
        // Eight copies with their own key and title make eleven suppliers; their latitude is the
        // text "null", so they have no coordinates to measure from.
        for (int i = 0; i < 8; i++) {
            JsonObject copy = model.deepCopy();
            copy.addProperty("key", "gysx" + i);
            copy.addProperty("title", "合作社" + i);
            copy.addProperty("latitude", "null");
            suppliers.add(copy);
        }
        // A fix at 40.05, 116.21 lets rows with coordinates show a distance.
        runLocationService(40.05, 116.21);
        Intent fromHome = new Intent(RuntimeEnvironment.getApplication(), GYSListActivity.class)
                .putExtra("dianshang", "yes").putExtra("title", "优农电商");
        GYSListActivity screen = Robolectric.buildActivity(GYSListActivity.class, fromHome).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_list);
        waitFor(() -> list.getAdapter().getCount() >= 11);
        // Selecting row 10 asks for the second page, and the count of 12 then holds eleven
        // supplier rows at positions 1 to 11.
        list.setSelection(10);
        waitFor(() -> list.getAdapter().getCount() == 12);

        Set<String> titles = new HashSet<>();
        for (int p = 1; p <= 11; p++) {
            titles.add(((TextView) showRow(list, p).findViewById(R.id.tv_list_name)).getText().toString());
        }
        assertEquals(11, titles.size());

        View first = showRow(list, 1);
        assertEquals(model.get("title").getAsString(), ((TextView) first.findViewById(R.id.tv_list_name)).getText().toString());
        // The first supplier's distance must be digits with exactly two decimals.
        assertTrue(((TextView) first.findViewById(R.id.tv_list_juli)).getText().toString().matches("\\d+\\.\\d\\d"));
        // its honours are 无公害 and 绿色
        assertEquals(View.VISIBLE, first.findViewById(R.id.wugonghai).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.youji).getVisibility());
        // The last row is a copy with latitude "null", so it shows 暂无 instead of a distance.
        assertEquals("暂无", ((TextView) showRow(list, 11).findViewById(R.id.tv_list_juli)).getText().toString());

        // Clicking the first row opens GongYingShangActivity titled with that supplier's name.
        showRow(list, 1).performClick();
        assertEquals(model.get("title").getAsString(), opened(screen, GongYingShangActivity.class).getStringExtra("title"));
    }

    @Test
    public void aSupplierListTheAppCannotReadShowsNoData() {
        // honours sent as a list where the app reads one text
        JsonArray honours = new JsonArray();
        // A JSON array in companyHonor makes the whole list reply fail, so the screen shows
        // str_noData both as a toast and in tv_tisi.
        honours.add("Wugonghai");
        honours.add("Lvse");
        server.data().getAsJsonArray("suppliers").get(0).getAsJsonObject().add("companyHonor", honours);
        Intent fromHome = new Intent(RuntimeEnvironment.getApplication(), GYSListActivity.class)
                .putExtra("dianshang", "yes").putExtra("title", "优农电商");
        GYSListActivity screen = Robolectric.buildActivity(GYSListActivity.class, fromHome).setup().get();
        String noData = screen.getString(R.string.str_noData);
        waitFor(() -> noData.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(noData, ((TextView) screen.findViewById(R.id.tv_tisi)).getText().toString());
    }
}
