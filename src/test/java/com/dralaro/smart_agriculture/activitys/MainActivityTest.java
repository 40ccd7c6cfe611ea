/*
 * Drives MainActivity, the earlier home screen, through Robolectric against the inherited test
 * server. It waits for the list to fill and its progress view to hide, then checks that the nearby
 * query was sent once and is sent once more after a location fix.
 */
package com.dralaro.smart_agriculture.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.dralaro.smart_agriculture.AppTestBase;
import com.dralaro.smart_agriculture.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The earlier home screen: its nearby and recommended lists, and its location fix. */
public class MainActivityTest extends AppTestBase {

    private long nearbyRequests() {
        // Counts only the nearby query: type 0, ordered by distance, 20 at a time.
        return server.requests().stream().filter(r -> r.startsWith("GET /1/tour/type/0/unit")
                && r.contains("sortby=distance") && r.contains("count=20")).count();
    }

    @Test
    public void listsNearbyAndRecommendedPlacesAndReloadsOnAFix() {
        grantLocation();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView list = (ListView) main.findViewById(R.id.lv_main);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 1);
        // The progress view is gone once the lists have loaded.
        assertEquals(View.GONE, main.findViewById(R.id.progress).getVisibility());
        String shown = textOf(list);
        // the recommended strip heads the list, the nearby places follow in pairs
        assertTrue(shown, shown.contains("百旺樱桃采摘园"));
        // Exactly one nearby request before any fix; the fix below must add exactly one more.
        assertEquals(1, nearbyRequests());

        startLocationService(40.316, 116.627);
        waitFor(() -> nearbyRequests() == 2);
    }
}
