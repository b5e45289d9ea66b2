/*
 * WebViewClient that logs when a page starts loading, when it finishes and when a navigation is
 * checked. On each finished page it passes the URL to the owning fragment's onUrlLoaded.
 * Navigation decisions are left to the default WebViewClient behaviour, so links keep loading
 * inside the same WebView.
 */
package com.maverick.setting.fragment;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BaseWebViewClient extends WebViewClient {
    public final BaseWebViewFragment fragment;

    public BaseWebViewClient(BaseWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.d("BaseWebViewFragment", "onPageFinished:  url = " + url);
        fragment.onUrlLoaded(url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Log.i("BaseWebViewFragment", "onPageStarted: ");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Log.i("BaseWebViewFragment", "page shouldOverrideUrlLoading: ");
        return super.shouldOverrideUrlLoading(view, request);
    }
}
