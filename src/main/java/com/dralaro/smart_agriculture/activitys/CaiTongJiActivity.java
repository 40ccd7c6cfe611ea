/*
 * Base screen that fixes the setup order in onCreate: set the layout, then call findView() to look
 * up views, then init(). Subclasses can therefore use views found in findView inside init.
 */
package com.dralaro.smart_agriculture.activitys;

import android.os.Bundle;
import android.view.View;

/**
 * 页面基类：设置布局，先 findView() 再 init()
 */
public abstract class CaiTongJiActivity extends CommonActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResID());
        findView();
        init();
    }

    /**
     * 布局
     */
    public abstract int layoutResID();

    /**
     * 查找控件
     */
    public abstract void findView();

    /**
     * 初始化数据
     */
    public abstract void init();
}
