/*
 * Shows a web page in a WebView, using the URL passed in the EXTRA_WEB_URL intent extra. onCreate
 * sets up the back button and the WebView settings, then attaches the two clients and loads the
 * URL. From then on, chromeClient moves the progress bar and webViewClient writes the page title
 * into the header. Load errors are only logged, and the page stays open.
 */
package com.maverick.chat.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.kotlin_ext.setSafeClick
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.activity_official_web.*

@Route(path = "/chat/act/weburl")
class OfficialWebActivity : BaseActivity() {

    private lateinit var guideUrl: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_official_web)
        // The back button closes the activity, with 500 passed to setSafeClick.
        viewBackBtn.setSafeClick(500) {
            finish()
        }
        viewWeb.settings.apply {
            loadWithOverviewMode = true
            useWideViewPort = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            javaScriptEnabled = true
        }
        // Both clients are property initializers further down the class; they run when the
        // activity is constructed, so they are set before onCreate reads them.
        viewWeb.webChromeClient = chromeClient
        viewWeb.webViewClient = webViewClient
        viewWeb.setBackgroundColor(getColor(R.color.color19191f))
        viewWeb.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        viewProgress.setColor("#D81B60")
        viewProgress.setColor("#00D81B60", "#D81B60")
        // When the extra is missing, an empty string is loaded.
        intent.getStringExtra("EXTRA_WEB_URL")?.let {
            guideUrl = it
        } ?: let {
            guideUrl = ""
        }
        viewWeb.loadUrl(guideUrl)
        // Shown before loading progresses; chromeClient feeds it the progress values.
        viewProgress.show()
    }

    private val chromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            viewProgress.setWebProgress(newProgress)
        }
    }

    private val webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // The title may be null if the page has none or the view is null.
            viewTitle.text = view?.title
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            // Only logs the error; nothing is shown to the user.
            Log.e("Error!!!!", "ERror: ${error?.description} -- errorCode: ${error?.errorCode}")
        }
    }
}
