/*
 * Shows the page named by the "arg_html_url" extra in a WebView with JavaScript, zoom and
 * fit-to-width settings. The title is set only when the URL equals the terms or privacy constant
 * in AppConfig. The cache mode depends on whether the network is available. On destroy, the app's
 * WebView cookies are cleared.
 */
package com.maverick.profile.activity

import android.os.Bundle
import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebSettings
import android.webkit.WebViewClient
import com.maverick.base.AppConfig
import com.maverick.base.component.BaseNavActivity
import com.maverick.common.utils.NetworkUtil
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.act_html_setting_bar.webView

class HtmlSettingBarActivity : BaseNavActivity() {

    override fun getContentLayoutId(): Int = R.layout.act_html_setting_bar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra becomes "", which skips the title checks but is still passed to loadUrl.
        val url = intent.getStringExtra("arg_html_url") ?: ""
        if (!TextUtils.isEmpty(url)) {
            if (url == AppConfig.TERMS_URL) {
                setTitleText(getString(R.string.settings_term))
            } else if (url == AppConfig.PRIVACY_POLICY_URL) {
                setTitleText(getString(R.string.settings_policy))
            }
        }

        webView.loadUrl(url)
        val webSetting = webView.settings
        webSetting.javaScriptEnabled = true
        if (NetworkUtil.isNetworkAvailable(this)) {
            //有网络的时候用的cache
            webSetting.cacheMode = WebSettings.LOAD_DEFAULT
        } else {
            //没有网络的时候读取的数据.
            webSetting.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        }
        // Together with loadWithOverviewMode, this zooms the page out to fit the screen width.
        webSetting.useWideViewPort = true
        webSetting.loadWithOverviewMode = true
        // Pinch zoom is enabled, but the on-screen zoom buttons are hidden.
        webSetting.builtInZoomControls = true
        webSetting.displayZoomControls = false
        webSetting.supportMultipleWindows()
        webSetting.loadsImagesAutomatically = true
        webView.requestFocusFromTouch()
        // Any set WebViewClient makes links load inside this WebView instead of being handed to
        // another app.
        webView.webViewClient = WebClient()
    }

    class WebClient : WebViewClient()

    override fun onDestroy() {
        CookieSyncManager.createInstance(this);
        /**
         * CookieManager is process-wide, so this removes cookies for every WebView in the app, not
         * only for this page.
         */
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        super.onDestroy()
    }
}
