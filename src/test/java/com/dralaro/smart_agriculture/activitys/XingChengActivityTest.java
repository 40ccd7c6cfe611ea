/*
 * Covers the trips screen: preset trips by kind, a pull-to-refresh, paging by a loading row, the
 * kind tabs, and the start and end dates whose confirm opens a planned trip. titles reads every
 * row's title through the adapter, because rows off screen have no view. pickDate goes through the
 * date dialog as a user would. The tests count requests in server.requests() to show which page
 * and type the list asked for.
 */
package com.dralaro.smart_agriculture.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.dralaro.smart_agriculture.AppTestBase;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.views.XListView;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Preset trips by kind, paged, and the dates of a planned trip (智慧规划 on home). */
public class XingChengActivityTest extends AppTestBase {

    private static XingChengActivity open() {
        return Robolectric.buildActivity(XingChengActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), XingChengActivity.class)).setup().get();
    }

    /** The titles of the trip rows, as each row shows them when scrolled to (loading row aside). */
    private static String titles(XListView list) {
        StringBuilder sb = new StringBuilder();
        // Position 0 is skipped, and rows without tv_xingcheng_title add nothing, so only trip
        // titles are joined.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            // getView with no convertView builds each row afresh, so titles also sees rows outside
            // the visible part of the list.
            TextView title = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_xingcheng_title);
            if (title != null) {
                sb.append(title.getText()).append('\n');
            }
        }
        return sb.toString();
    }

    /** Picks a date in the dialog the button opens and presses its 确定, as a user does. */
    private static void pickDate(XingChengActivity screen, int button, int year, int month, int day) {
        screen.findViewById(button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Both date buttons open a dialog with this title, so the check also holds when picking
        // the end date.
        assertEquals("选取开始时间", shadowOf(dialog).getTitle().toString());
        ((DatePicker) dialog.findViewById(R.id.date)).updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait lets the dialog close, so the chosen date is on the button before the test
        // reads it.
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void tripsOfEachKindPageAndARowOpensItsTrip() {
        XingChengActivity screen = open();
        XListView list = (XListView) screen.findViewById(R.id.lv_xc);
        // The first page holds five trips of the default kind, which the request sends as type=2.
        waitFor(() -> titles(list).split("\n").length == 5);
        assertTrue(titles(list), titles(list).startsWith("京北樱桃草莓一日游\n运河垂钓两日游\n"));
        // There are seven adapter entries: the five trips plus two that are not trip rows.
        assertEquals(7, list.getAdapter().getCount());
        String first = textOf(list.getChildAt(1));
        assertTrue(first, first.contains("第一天 海淀-昌平: 百旺樱桃采摘园 → 兴寿草莓采摘园"));

        // pulled down from its top, the list starts again with page 1
        for (int[] move : new int[][] {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_UP, 500}}) {
            // A press at y 100, moved to y 500 and released, pulls the header far enough to
            // trigger a refresh.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, move[0], 100, move[1], 0));
        }
        TextView hint = (TextView) list.findViewById(R.id.xlistview_header_hint);
        assertEquals("正在刷新...", hint.getText().toString());
        waitFor(() -> "下拉刷新".contentEquals(hint.getText()));
        // Two requests for page 1 of type 2 were made: the first load and the refresh.
        assertEquals(2, server.requests().stream().filter(r -> r.contains("page=1&count=5&type=2")).count());
        assertEquals(5, titles(list).split("\n").length);

        // the loading row in sight asks for page 2, the last one: the list ends there
        list.setSelection(list.getAdapter().getCount() - 1);
        waitFor(() -> list.getAdapter().getCount() == 7 && titles(list).contains("昌平果园观光游"));
        settle();
        // There is exactly one page-2 request and none for page 3, because page 2 is the last
        // page.
        assertEquals(1, server.requests().stream().filter(r -> r.contains("page=2")).count());
        assertEquals(0, server.requests().stream().filter(r -> r.contains("page=3")).count());

        // the guided kind replaces the list
        screen.findViewById(R.id.ll_xc_qixing).performClick();
        waitFor(() -> titles(list).equals("向导带你玩转薰衣草庄园\n京郊农场亲子两日游\n"));
        // The other kind has two trips, so the adapter holds three entries.
        assertEquals(3, list.getAdapter().getCount());

        // Position 2 counts the leading entry, so it is the second trip of this kind, id 305,
        // opened as type 2.
        shadowOf((ListView) list).performItemClick(2);
        Intent trip = opened(screen, XingChengDetailActivity.class);
        assertEquals(2, trip.getIntExtra("type", 0));
        assertEquals("305", trip.getStringExtra("id"));
    }

    @Test
    public void chosenDatesAndKindGoToThePlannedTrip() {
        XingChengActivity screen = open();
        screen.findViewById(R.id.ll_xc_qixing).performClick();
        pickDate(screen, R.id.bn_xc_start, 2017, 6, 3);
        pickDate(screen, R.id.bn_xc_end, 2017, 6, 4);
        // The button shows the picked date with no zero padding in month or day.
        assertEquals("2017-6-3", ((TextView) screen.findViewById(R.id.bn_xc_start)).getText().toString());

        screen.findViewById(R.id.bn_xc_ok).performClick();
        Intent plan = opened(screen, XingChengDetailActivity.class);
        // The planned trip goes as type 1, and tt 3 is the same kind number the list requests as
        // type=3 after the ll_xc_qixing tap.
        assertEquals(1, plan.getIntExtra("type", 0));
        assertEquals(3, plan.getIntExtra("tt", 0));
        // Each date goes on with a midnight time appended to the button's text.
        assertEquals("2017-6-3 00:00:00", plan.getStringExtra("st"));
        assertEquals("2017-6-4 00:00:00", plan.getStringExtra("et"));
    }

    @Test
    public void aMissingDateIsAskedForAndNothingOpens() {
        XingChengActivity screen = open();
        // The start date is checked before the end date, and each missing one gets its own toast.
        screen.findViewById(R.id.bn_xc_ok).performClick();
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());

        pickDate(screen, R.id.bn_xc_start, 2017, 6, 3);
        screen.findViewById(R.id.bn_xc_ok).performClick();
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aKindWithoutTripsShowsNone() {
        for (JsonElement guide : server.data().getAsJsonArray("guides")) {
            // Every guide is set to type 2, so the tab's type=3 request finds nothing.
            guide.getAsJsonObject().addProperty("type", "2");
        }
        XingChengActivity screen = open();
        XListView list = (XListView) screen.findViewById(R.id.lv_xc);
        waitFor(() -> titles(list).split("\n").length == 5);
        screen.findViewById(R.id.ll_xc_qixing).performClick();
        // The test waits for the type=3 request and settles, so an empty titles() means the answer
        // came back with no trips, not that it is still loading.
        waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("type=3")));
        settle();
        assertEquals("", titles(list));
    }

    @Test
    public void onlyTheBackKeyClosesTheTrips() {
        XingChengActivity screen = open();
        // A volume key does not finish the screen; only KEYCODE_BACK does.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(screen.isFinishing());
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }
}
