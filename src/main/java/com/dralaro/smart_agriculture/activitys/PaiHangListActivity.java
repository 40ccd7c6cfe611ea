/*
 * Shows three ranking lists as pages of a ViewPager, one fragment per page, with a row of three
 * tabs above them that always mirrors the current page. Tapping a tab and swiping both go through
 * BgChange. That method restyles all three tabs and moves the pager to the chosen index; a swipe
 * reaches it through the page-change listener. The order of fragmentList built in init fixes which
 * tab maps to which page. The back button, or any key press, closes the screen.
 */
package com.dralaro.smart_agriculture.activitys;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.fragments.NCPFragment;
import com.dralaro.smart_agriculture.fragments.TuiJianFragment;
import com.dralaro.smart_agriculture.fragments.XXYLFragment;

import java.util.ArrayList;

/**
 * 排行榜 页面
 */

public class PaiHangListActivity extends CaiTongJiActivity {

    /**
     * Set to the activity itself in init and used only to reach resources for the tab text
     * colours.
     */
    private Context mContext;
    private ImageButton ib_paihang_back;
    private LinearLayout ll_paihang_1, ll_paihang_2, ll_paihang_3;
    private ViewPager vPager;
    private NCPFragment mfragment1;
    private XXYLFragment mfragment2;
    private TuiJianFragment mfragment3;
    /**
     * Holds the only fragment instances the adapter hands out; index 0, 1 and 2 match the tabs
     * ll_paihang_1, ll_paihang_2 and ll_paihang_3.
     */
    private ArrayList<Fragment> fragmentList;

    private ImageView iv_paihang_1, iv_paihang_2, iv_paihang_3;
    private TextView tv_paihang_1, tv_paihang_2, tv_paihang_3;


    @Override
    public int layoutResID() {
        return R.layout.activity_pai_hang_list;
    }

    @Override
    public void init() {
        // Must be set before any BgChange call, since every branch reads colours through it.
        mContext=this;

        //用fragment放到viewpager里面
        mfragment1 = new NCPFragment();
        mfragment2 = new XXYLFragment();
        mfragment3 = new TuiJianFragment();
        //将fragment加入到集合中
        fragmentList = new ArrayList<Fragment>();
        // Adding order is the page order, so swapping these lines would mislabel the tabs.
        fragmentList.add(mfragment1);
        fragmentList.add(mfragment2);
        fragmentList.add(mfragment3);

        //ViewPager设置适配器
        vPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
        //ViewPager设置适配器页面改变监听
        vPager.setOnPageChangeListener(new MyOnPageChangeListener());

    }

    @Override
    public void findView() {
        // Assigns vPager among the other views; init uses vPager, so it relies on findView having
        // run first.
        ib_paihang_back = (ImageButton) findViewById(R.id.ib_paihang_back);
        ll_paihang_1 = (LinearLayout) findViewById(R.id.ll_paihang_1);
        ll_paihang_2 = (LinearLayout) findViewById(R.id.ll_paihang_2);
        ll_paihang_3 = (LinearLayout) findViewById(R.id.ll_paihang_3);
        iv_paihang_1 = (ImageView) findViewById(R.id.iv_paihang_1);
        iv_paihang_2 = (ImageView) findViewById(R.id.iv_paihang_2);
        iv_paihang_3 = (ImageView) findViewById(R.id.iv_paihang_3);
        tv_paihang_1 = (TextView) findViewById(R.id.tv_paihang_1);
        tv_paihang_2 = (TextView) findViewById(R.id.tv_paihang_2);
        tv_paihang_3 = (TextView) findViewById(R.id.tv_paihang_3);
        vPager = (ViewPager) findViewById(R.id.vPager);

        // The activity itself handles every click here; onClick tells the views apart by id.
        ib_paihang_back.setOnClickListener(this);
        ll_paihang_1.setOnClickListener(this);
        ll_paihang_2.setOnClickListener(this);
        ll_paihang_3.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_paihang_back:
                finish();
                break;

            case R.id.ll_paihang_1:
                // Tab indexes passed here are the same numbers as the pager positions.
                BgChange(0);
                break;

            case R.id.ll_paihang_2:
                BgChange(1);
                break;

            case R.id.ll_paihang_3:
                BgChange(2);
                break;
        }
    }

    /**
     * Accepts only 0, 1 or 2; any other value changes nothing. The chosen tab gets the kuai
     * background, its "a" icon and the titleBg text colour, and the other two get the baise
     * colour, their "b" icon and list_select text. For example, tag 1 highlights the middle tab
     * and shows page 1. A tap that changes the page also fires onPageSelected, so this can run
     * twice with the same index; the second run only reapplies the same styling.
     */
    private void BgChange(int tag) {
        if (tag == 2) {
            ll_paihang_1.setBackgroundResource(R.color.baise);
            iv_paihang_1.setBackgroundResource(R.mipmap.tabicon_a010_01b);
            tv_paihang_1.setTextColor(mContext.getResources().getColor(R.color.list_select));

            ll_paihang_2.setBackgroundResource(R.color.baise);
            iv_paihang_2.setBackgroundResource(R.mipmap.tabicon_a010_02b);
            tv_paihang_2.setTextColor(mContext.getResources().getColor(R.color.list_select));

            ll_paihang_3.setBackgroundResource(R.mipmap.kuai);
            iv_paihang_3.setBackgroundResource(R.mipmap.tabicon_a004_03a);
            tv_paihang_3.setTextColor(mContext.getResources().getColor(R.color.titleBg));

            // Moving the pager last keeps the tab styling and the visible page in step.
            vPager.setCurrentItem(2);
        } else if (tag == 1) {
            ll_paihang_1.setBackgroundResource(R.color.baise);
            iv_paihang_1.setBackgroundResource(R.mipmap.tabicon_a010_01b);
            tv_paihang_1.setTextColor(mContext.getResources().getColor(R.color.list_select));

            ll_paihang_2.setBackgroundResource(R.mipmap.kuai);
            iv_paihang_2.setBackgroundResource(R.mipmap.tabicon_a010_02a);
            tv_paihang_2.setTextColor(mContext.getResources().getColor(R.color.titleBg));

            ll_paihang_3.setBackgroundResource(R.color.baise);
            iv_paihang_3.setBackgroundResource(R.mipmap.tabicon_a004_03b);
            tv_paihang_3.setTextColor(mContext.getResources().getColor(R.color.list_select));

            vPager.setCurrentItem(1);
        } else if (tag == 0) {
            ll_paihang_1.setBackgroundResource(R.mipmap.kuai);
            iv_paihang_1.setBackgroundResource(R.mipmap.tabicon_a010_01a);
            tv_paihang_1.setTextColor(mContext.getResources().getColor(R.color.titleBg));

            ll_paihang_2.setBackgroundResource(R.color.baise);
            iv_paihang_2.setBackgroundResource(R.mipmap.tabicon_a010_02b);
            tv_paihang_2.setTextColor(mContext.getResources().getColor(R.color.list_select));

            ll_paihang_3.setBackgroundResource(R.color.baise);
            iv_paihang_3.setBackgroundResource(R.mipmap.tabicon_a004_03b);
            tv_paihang_3.setTextColor(mContext.getResources().getColor(R.color.list_select));

            vPager.setCurrentItem(0);
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Closes on any key, not only back, and then still passes the event on to the superclass.
        finish();
        return super.onKeyDown(keyCode, event);
    }


    //fragment页面适配器
    public class MyViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * FragmentPagerAdapter keeps created fragments in the given manager and looks them up
         * again by position.
         */
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment for the position, so positions 0 to 2 are valid and
            // the same three instances are reused.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            // Three, the size of fragmentList, which bounds the swipeable pages.
            return fragmentList.size();
        }
    }

    //viewPage页面改变监听事件
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Swipes reuse the tab-click path, so the tabs match the page whichever way it was
            // reached.
            BgChange(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

}
