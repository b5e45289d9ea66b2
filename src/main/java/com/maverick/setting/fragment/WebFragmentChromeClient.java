/*
 * WebChromeClient that BaseWebViewFragment installs on its WebView; its progress and title
 * callbacks only defer to the platform's default handling.
 */
package com.maverick.setting.fragment;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebFragmentChromeClient extends WebChromeClient {

    public WebFragmentChromeClient(BaseWebViewFragment baseWebViewFragment) {

    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
