/*
 * Shows the About page in the shared web view: request() sets the title and starts AboutAPI, whose
 * callback passes HTML to showHtml.
 */
package com.dralaro.smart_agriculture.activitys;

import com.dralaro.smart_agriculture.APIs.AboutAPI;

/**
 * 关于我们
 */
public class AboutActivity extends WebViewActivity implements AboutAPI.AboutIF {

    @Override
    protected void request() {
        tv_title.setText("关于我们");
        new AboutAPI(this).request();
    }

    @Override
    public void getAboutInfo(String content) {
        showHtml(content);
    }
}
