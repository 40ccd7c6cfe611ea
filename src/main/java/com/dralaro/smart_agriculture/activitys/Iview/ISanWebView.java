package com.dralaro.smart_agriculture.activitys.Iview;

/**
 * Both callbacks pass the loaded article's HTML.
 */
public interface ISanWebView {
    void getYiBiao(String content);
    void getSanP(String content);
}
