package com.dralaro.smart_agriculture.activitys.Iview;

/**
 * Both callbacks pass only a golablId string, not loaded data.
 */
public interface ISanWebView {
    void getYiBiao(String golablId);
    void getSanP(String golablId);
}
