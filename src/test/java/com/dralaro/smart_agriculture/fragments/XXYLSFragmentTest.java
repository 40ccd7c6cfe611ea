package com.dralaro.smart_agriculture.fragments;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.dralaro.smart_agriculture.AppTestBase;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.activitys.List2Activity;
import com.dralaro.smart_agriculture.activitys.ShaixuanActivity;
import com.dralaro.smart_agriculture.beans.select.SelectInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** J13: the leisure filter holds one type and one district, and its cells show which. */
public class XXYLSFragmentTest extends AppTestBase {

    /** The texts of the grid's cells that read as chosen, once the grid is drawn. */
    private static List<String> chosen(View page, int grid) {
        settle(100);
        GridView g = (GridView) page.findViewById(grid);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++) {
            Button b = (Button) g.getChildAt(i);
            if (b.getCurrentTextColor() == b.getResources().getColor(R.color.baise)) {
                texts.add(b.getText().toString());
            }
        }
        return texts;
    }

    private static void tap(View page, int grid, String text) {
        GridView g = (GridView) page.findViewById(grid);
        waitFor(() -> findText(g, text) != null);
        findText(g, text).performClick();
    }

    @Test
    public void aSecondTypeOrDistrictReplacesTheFirstOnScreenAndInTheFilter() {
        ShaixuanActivity screen = Robolectric.setupActivity(ShaixuanActivity.class);
        screen.findViewById(R.id.ll_shaixuan_2).performClick();
        waitFor(() -> screen.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof XXYLSFragment && f.getView() != null));
        Fragment leisure = screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof XXYLSFragment).findFirst().get();
        View page = leisure.getView();

        tap(page, R.id.xxyl_zhonglei, "垂钓");
        tap(page, R.id.xxyl_zhonglei, "采摘");
        assertEquals(Collections.singletonList("采摘"), chosen(page, R.id.xxyl_zhonglei));
        // the first type, tapped again, is chosen again
        tap(page, R.id.xxyl_zhonglei, "垂钓");
        assertEquals(Collections.singletonList("垂钓"), chosen(page, R.id.xxyl_zhonglei));
        tap(page, R.id.xxyl_diyu, "顺义区");
        tap(page, R.id.xxyl_diyu, "通州区");
        assertEquals(Collections.singletonList("通州区"), chosen(page, R.id.xxyl_diyu));

        page.findViewById(R.id.ncp_queding).performClick();
        SelectInfo filter = (SelectInfo) opened(screen, List2Activity.class).getSerializableExtra("select");
        assertEquals("31", filter.getXxColum().getValue());
        assertEquals("45", filter.getXxRegion().getValue());
    }
}
