/*
 * Shows one of two certification pages in the shared web view. The boolean type extra, which
 * defaults to true when absent, picks which API runs. Either API's callback passes its HTML to
 * showHtml.
 */
package com.dralaro.smart_agriculture.activitys;

import com.dralaro.smart_agriculture.APIs.SanWebSanPAPI;
import com.dralaro.smart_agriculture.APIs.SanWebYiBiaoAPI;
import com.dralaro.smart_agriculture.activitys.Iview.ISanWebView;

/**
 * 三品一标："type" 为 true 显示三品（无公害、绿色、有机），false 显示地理标志
 */
public class SanWebActivity extends WebViewActivity implements ISanWebView {

    @Override
    protected void request() {
        if (getIntent().getBooleanExtra("type", true)) {
            tv_title.setText("三品认证");
            new SanWebSanPAPI(this).request();
        } else {
            tv_title.setText("地理标志");
            new SanWebYiBiaoAPI(this).request();
        }
    }

    @Override
    public void getYiBiao(String content) {
        showHtml(content);
    }

    @Override
    public void getSanP(String content) {
        showHtml(content);
    }
}
