/*
 * Opens the page given by the url extra inside the shared web view and shows that url as the
 * title.
 */
package com.dralaro.smart_agriculture.activitys;

import android.webkit.WebViewClient;

/**
 * 打开文本中的网址 "url"
 */
public class CaiWebViewActivity extends WebViewActivity {

    @Override
    protected void request() {
        String url = getIntent().getStringExtra("url");
        tv_title.setText(url);
        // 链接在本页内打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
