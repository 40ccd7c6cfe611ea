/*
 * Checks the help pager, whose page count follows the help articles the server returns: 3 by
 * default, then 4 and 2 after editing server.data(). dragLeft sends a down, move and up touch
 * sequence. On any page but the last, the drag only turns the page; on the last page it starts
 * TuijianActivity.
 */
package com.dralaro.smart_agriculture.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.dralaro.smart_agriculture.AppTestBase;
import com.dralaro.smart_agriculture.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The help pages come from the server; a leftward drag on the last one opens the recommendations. */
public class ScreenHelpActivityTest extends AppTestBase {

    /**
     * Moving from x=300 to x=150 over 100 ms is a 150-pixel leftward swipe, which the pager treats
     * as a drag.
     */
    private static void dragLeft(ViewPager pager) {
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 150, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 150, 200, 0));
    }

    @Test
    public void dragPastTheLastPageOpensRecommendations() {
        ScreenHelpActivity help = Robolectric.setupActivity(ScreenHelpActivity.class);
        ViewPager pager = (ViewPager) help.findViewById(R.id.vp_help);
        // The adapter is set only after the server answers, so the test polls for it.
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());

        // on the first page a drag only turns the page
        dragLeft(pager);
        assertNull(shadowOf(help).getNextStartedActivity());

        // Passing false changes the page at once, without a scroll animation to wait for.
        pager.setCurrentItem(2, false);
        ImageView lastDot = (ImageView) help.findViewById(R.id.iv_3);
        // When the last page is current, its dot shows the selected image.
        assertEquals(R.mipmap.selected, shadowOf(lastDot.getDrawable()).getCreatedFromResId());
        dragLeft(pager);
        opened(help, TuijianActivity.class);
    }

    @Test
    public void theLastOfTheServersPagesOpensRecommendations() {
        JsonArray articles = server.data().getAsJsonArray("articles");
        // deepCopy keeps the added article separate from the fourth element, and the new key makes
        // it a distinct page, giving four pages.
        JsonObject fourth = articles.get(3).getAsJsonObject().deepCopy();
        fourth.addProperty("key", "help004");
        articles.add(fourth);
        ScreenHelpActivity four = Robolectric.setupActivity(ScreenHelpActivity.class);
        ViewPager pager = (ViewPager) four.findViewById(R.id.vp_help);
        waitFor(() -> pager.getAdapter() != null);
        pager.setCurrentItem(2, false);
        dragLeft(pager);
        // Page 2 is no longer the last, so dragging there starts nothing.
        assertNull(shadowOf(four).getNextStartedActivity());
        pager.setCurrentItem(3, false);
        dragLeft(pager);
        opened(four, TuijianActivity.class);

        // two pages: the second is the last
        articles.remove(articles.size() - 1);
        articles.remove(3);
        ScreenHelpActivity two = Robolectric.setupActivity(ScreenHelpActivity.class);
        ViewPager pager2 = (ViewPager) two.findViewById(R.id.vp_help);
        waitFor(() -> pager2.getAdapter() != null);
        assertEquals(2, pager2.getAdapter().getCount());
        pager2.setCurrentItem(1, false);
        dragLeft(pager2);
        opened(two, TuijianActivity.class);
    }
}
