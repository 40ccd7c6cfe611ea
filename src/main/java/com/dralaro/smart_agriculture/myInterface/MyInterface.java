/*
 * Holds shared callbacks as nested interfaces, so callers name them as MyInterface.X.
 */
package com.dralaro.smart_agriculture.myInterface;

/**
 * 公用回调接口
 */
public interface MyInterface {

    /**
     * 首页横向列表末尾"更多"的点击
     */
    interface OnMoreClickInterface {
        void onMoreClick();
    }
}
