/*
 * Keeps link navigation inside the WebView: each requested URL is loaded into the same view, and
 * returning true tells WebView that the client handled it.
 */
package com.renvovan.watch.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** 子类：WebView页面内跳转处理 */
final class WebViewNavigationClient extends WebViewClient {
    final WebActivity activity;

    WebViewNavigationClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
