/*
 * Base web-page screen. After CaiTongJiActivity finds the views, init configures the WebView, sets
 * the title from the title extra and calls request(). The default request loads an article by its
 * key extra through WebViewTaskAPI, whose reply comes back through getresult to showHtml.
 * Subclasses override request() to load other content but reuse showHtml.
 */
package com.dralaro.smart_agriculture.activitys;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.dralaro.smart_agriculture.APIs.WebViewTaskAPI;
import com.dralaro.smart_agriculture.R;

/**
 * 文章详情：按 "key" 取文章正文，标题为 "title"
 */
public class WebViewActivity extends CaiTongJiActivity implements WebViewTaskAPI.WebViewTaskAPIF {

    protected TextView tv_title;
    protected WebView webView;

    @Override
    public int layoutResID() {
        return R.layout.activity_web_view;
    }

    @Override
    public void findView() {
        findViewById(R.id.ib_back).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        webView = (WebView) findViewById(R.id.wv_content);
    }

    @Override
    public void init() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultFontSize(14);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        tv_title.setText(getIntent().getStringExtra("title"));
        // Called last so that overrides of request() find the webView configured and can replace
        // the title set just above.
        request();
    }

    /**
     * 加载内容，子页面覆盖
     */
    protected void request() {
        new WebViewTaskAPI(getIntent().getStringExtra("key"), this).request();
    }

    @Override
    public void getresult(String result) {
        showHtml(result);
    }

    /**
     * 显示 HTML 正文，站内路径 /eportal 补全为门户地址
     */
    protected void showHtml(String content) {
        // Wraps the fragment in a page whose viewport matches the device width and caps images at
        // 95% width so they fit the screen.
        String web = "<!DOCTYPE html><html><head><meta name=\"viewport\"" +
                " content=\"width=device-width\"/><style>img{max-width:95%;}</style></head><body>"
                + content + "</body></html>";
        // Entity-encoded markup is unescaped first, so &lt;p&gt; becomes <p>; &amp; goes last, so
        // &amp;lt; ends as the text &lt; rather than a tag. Each /eportal is then prefixed with
        // the portal host so relative resource paths resolve, since the base URL is null.
        webView.loadDataWithBaseURL(null, web.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")
                .replace("/eportal", "http://www.agri-portal.example/eportal"), "text/html", "UTF-8", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }
    }
}
