/*
 * Shows the portal's company-settlement notice. onCreateView makes a bare WebView, asks
 * WebViewTaskAPI for article "qyrz" and returns the view; the HTML arrives later through
 * getresult.
 */
package com.dralaro.smart_agriculture.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dralaro.smart_agriculture.APIs.WebViewTaskAPI;

/**
 * 企业入驻：显示门户上的入驻须知文章（与文章详情页同一接口）
 */
public class QYRZFragment extends Fragment implements WebViewTaskAPI.WebViewTaskAPIF {

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        new WebViewTaskAPI("qyrz", this).request();
        return webView;
    }

    /**
     * Fills the WebView created in onCreateView, so the request must not start before that field
     * is set.
     */
    @Override
    public void getresult(String result) {
        // 站内路径 /eportal 以门户地址为基准
        webView.loadDataWithBaseURL("http://www.agri-portal.example/", result, "text/html", "UTF-8", null);
    }
}
