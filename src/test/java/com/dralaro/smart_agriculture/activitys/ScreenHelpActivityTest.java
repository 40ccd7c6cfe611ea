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

import org.junit.Test;
import org.robolectric.Robolectric;

/** J2: the help pages come from the server; a leftward drag on the last one opens the recommendations. */
public class ScreenHelpActivityTest extends AppTestBase {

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
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());

        // on the first page a drag only turns the page
        dragLeft(pager);
        assertNull(shadowOf(help).getNextStartedActivity());

        pager.setCurrentItem(2, false);
        ImageView lastDot = (ImageView) help.findViewById(R.id.iv_3);
        assertEquals(R.mipmap.selected, shadowOf(lastDot.getDrawable()).getCreatedFromResId());
        dragLeft(pager);
        opened(help, TuijianActivity.class);
    }
}
