/*
 * Shows a web page inside a swipe-back fragment, titled for the terms or privacy policy when the
 * url matches those constants. The url comes from the "url" argument and falls back to the terms
 * url when the argument or the bundle is missing. The web view is then configured and loaded once,
 * on first view creation.
 */
package com.maverick.profile.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings
import com.maverick.base.Constants
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.fragment_html.*

class HtmlFragment : BaseSwipeBackFragment() {
    var url:String=""

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        url = arguments?.getString("url", Constants.TERMS_URL) ?: Constants.TERMS_URL
        // Any other url leaves the title as the layout sets it.
        if (!TextUtils.isEmpty(url) && url == Constants.TERMS_URL) {
            textTitle.setText(R.string.settings_term)
        } else if (!TextUtils.isEmpty(url) && url == Constants.PRIVACY_POLICY_URL) {
            textTitle.setText(R.string.settings_policy)
        }
        val backView = viewBack
        backView.setOnClickListener(HtmlClickListener(false, backView, 500L, false, this))
        LogUtil.info(tagName, "onViewCreated()---  comeFrom = $url")

        // Set webView
        val webSettings: WebSettings = webView.settings
        // Overview mode with a wide viewport fits the page to the screen width; pinch zoom works
        // while the on-screen zoom buttons stay hidden.
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        webSettings.javaScriptEnabled = true
        webSettings.setDomStorageEnabled(true)
        webView.setBackgroundColor(Color.TRANSPARENT) // set transparent background
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        webView.loadUrl(url)
    }

    override val isGestureEnabled: Boolean get() {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_html
    }

    companion object {

    }
}
