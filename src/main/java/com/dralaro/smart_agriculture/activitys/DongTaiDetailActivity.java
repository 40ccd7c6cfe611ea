package com.dralaro.smart_agriculture.activitys;

/**
 * 动态详情：与文章详情相同（"title"、"key"）
 */
public class DongTaiDetailActivity extends WebViewActivity {
}
