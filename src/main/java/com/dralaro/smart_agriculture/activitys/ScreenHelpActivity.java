/*
 * Help pager shown after the splash when no login is stored. Its page images come from a server
 * list requested in onCreate, and three dots track the current page. When the list arrives,
 * getStringList installs an ImageAdapter and a listener that moves the selected dot. A touch
 * listener on the pager watches drags: a leftward drag of more than 100 pixels while on the last
 * page opens TuijianActivity and closes this screen.
 */
package com.dralaro.smart_agriculture.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dralaro.smart_agriculture.APIs.ZiXunAPI;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.activitys.Iview.IZiXunView;
import com.dralaro.smart_agriculture.adapters.ImageAdapter;
import com.dralaro.smart_agriculture.beans.TuiJianZiXunInfo;

import java.util.List;

public class ScreenHelpActivity extends FragmentActivity implements View.OnTouchListener, IZiXunView {
    private ViewPager viewPager;
    /**
     * Not read: the pages, and so the last page index, come from the server list.
     */
    private int[] pics = {R.mipmap.help1, R.mipmap.help2, R.mipmap.help3};
    /**
     * Page dots for pages 0 to 2; they only change when changeBg is called.
     */
    private ImageView iv1, iv2, iv3;
    //记住当前动画点的位置，作为判断动画的依据；进入首页后赋值为-1
    private int tag = 0;
    //按下时的X坐标，在最后一页滑动超过100则进入首页
    private int downX = 0;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_help);
        viewPager = (ViewPager) findViewById(R.id.vp_help);
        context = this;
        iv1 = (ImageView) findViewById(R.id.iv_1);
        iv2 = (ImageView) findViewById(R.id.iv_2);
        iv3 = (ImageView) findViewById(R.id.iv_3);
        // The page list arrives later in getStringList; until then the pager has no adapter.
        new ZiXunAPI(this).request("ynweb150338");
        // Set at once, but the swipe-out test also checks for an adapter, so drags before the list
        // arrives do nothing.
        viewPager.setOnTouchListener(this);
    }



    /**
     * num1 is the new page and num2 the old one. For example, moving from page 0 to 1 calls
     * changeBg(1, 0): iv1 turns no_selected, iv2 turns selected and tag becomes 1. A page index
     * above 2 leaves the dots unchanged, but tag still takes the new index, so the last-page test
     * stays correct.
     */
    private void changeBg(int num1, int num2) {
        switch (num2) {
            case 0:
                iv1.setImageResource(R.mipmap.no_selected);
                break;
            case 1:
                iv2.setImageResource(R.mipmap.no_selected);
                break;
            case 2:
                iv3.setImageResource(R.mipmap.no_selected);
                break;
        }
        switch (num1) {
            case 0:
                iv1.setImageResource(R.mipmap.selected);
                break;
            case 1:
                iv2.setImageResource(R.mipmap.selected);
                break;
            case 2:
                iv3.setImageResource(R.mipmap.selected);
                break;
        }
        tag = num1;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records where the drag starts; each MOVE is measured against this point.
                downX = (int) event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Leftward movement makes downX minus x positive. For example, a press at 500 and
                // a move to 390 gives 110, which passes when tag equals the last index, count
                // minus 1.
                if ((downX - event.getX()) > 100 && viewPager.getAdapter() != null
                        && tag == viewPager.getAdapter().getCount() - 1) {
                    // Setting -1 stops later MOVE events of the same drag from matching the last
                    // page and starting the activity again.
                    tag = -1;
                    startActivity(new Intent(getApplicationContext(), TuijianActivity.class));
                    finish();
                }
                break;
        }
        // Returning false leaves the touch to the ViewPager, so normal paging still works.
        return false;
    }

    /**
     * Unused by this screen; only the string list callback supplies pages.
     */
    @Override
    public void getTuiJianZiXunList(List<TuiJianZiXunInfo> tuiJianZiXunList) {

    }

    @Override
    public void getTuiJianZiXunList(String url) {

    }

    @Override
    public void getStringList(List<String> url) {
        // Each URL in the list becomes one page, so the list size sets the number of pages and the
        // last-page index.
        viewPager.setAdapter(new ImageAdapter(context, url));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Passes the old page from tag so that only the previous dot is cleared.
                changeBg(position, tag);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
