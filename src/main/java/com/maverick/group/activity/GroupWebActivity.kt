/*
 * Hosts one WebView that loads the URL from the intent. JavaScript and DOM storage are on,
 * GroupWebViewClient handles redirects and token injection, and TitleWebChromeClient is attached.
 * The back key and the nav bar's left icon both step back through web history first, and leave the
 * screen only when there is no history.
 */
package com.maverick.group.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseNavActivity
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R

@Route(path = "/group/web")
class GroupWebActivity : BaseNavActivity() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun getContentLayoutId(): Int = R.layout.activity_group_webview

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing URL becomes empty, which finishes the screen.
        val url = intent.getStringExtra("arg_html_url") ?: ""
        LogUtil.debug("GroupWebActivity========>$url")
        val webSettings = findViewById<WebView>(R.id.webView).settings
        // These settings are applied before the page loads, so the first page can run scripts,
        // including the injected setOAuth call.
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        findViewById<WebView>(R.id.webView).apply {
            webViewClient = GroupWebViewClient(this@GroupWebActivity)
            webChromeClient = TitleWebChromeClient(this@GroupWebActivity)
        }
        if (url.isEmpty()) {
            finish()
        }
        findViewById<WebView>(R.id.webView).loadUrl(url)
    }

    /**
     * Returns true when the back key moved the web history back. Otherwise the base class handles
     * the key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        var ret = false
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (findViewById<WebView>(R.id.webView).canGoBack()) {
                    findViewById<WebView>(R.id.webView).goBack()
                    ret = true
                }
            }
        }
        return ret || super.onKeyDown(keyCode, event)
    }

    override fun onClick(v: View) {
        v.apply v@{
            when (this@v.id) {
                R.id.leftIcon -> {
                    if (findViewById<WebView>(R.id.webView).canGoBack()) {
                        findViewById<WebView>(R.id.webView).goBack()
                    } else {
                        finish()
                    }
                }
            }
        }
    }
}
