/*
 * Shows an HTML news body in a WebView on a titled screen. onCreate sets up the WebView, then
 * chooses where the body comes from. When the notification flag is set, it observes the view
 * model's announcement and loads its content on each emission; otherwise it loads the "body"
 * intent extra. A WebViewClient logs finished pages and intercepts one custom URL to open the
 * rules screen, passing every other URL to default handling.
 */
package com.maverick.home.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseNavActivity
import com.maverick.base.kotlin_ext.getStringRes
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.modules.MainModule
import com.maverick.base.util.LogUtil
import com.maverick.home.viewmodel.NewsViewModel
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.fragment_news.*

@Route(path = "/home/act/news")
class NewsActivity : BaseNavActivity() {

    // Assigned in onCreate before the observer uses it; any access before then throws.
    lateinit var newsViewModel: NewsViewModel

    override fun getContentLayoutId(): Int = R.layout.fragment_news


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitleText(getStringRes(R.string.common_news))

        newsViewModel = ViewModelProvider(this).get(NewsViewModel::class.java)

        newsWebView.settings.run {
            // Adapt to size
            this@run.loadWithOverviewMode = true
            this@run.useWideViewPort = true
            // allow to zoom
            this@run.setSupportZoom(true)
            this@run.builtInZoomControls = true

            // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
            this@run.displayZoomControls = false
            this@run.javaScriptEnabled = true
        }

        // Background color of web view
        newsWebView.setBackgroundColor(Color.TRANSPARENT)
        newsWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        // Defaults to false when the extra is absent, which sends the launch down the intent-body
        // branch.
        val fromNotification = intent.getBooleanExtra("arg_from_notification", false)

        if (fromNotification) {
            // Each emission reloads the whole page, so a later announcement replaces the one
            // shown.
            observe(newsViewModel.getAnnouncement(true)) {
                loadNewsBody(it.content)
            }
        } else {
            // A missing extra falls back to an empty body instead of null, so loadNewsBody always
            // receives a String.
            val body = intent.getStringExtra("body") ?: ""
            loadNewsBody(body)
        }

        newsWebView.webViewClient = object : WebViewClient() {
            // override will be triggered when loading done
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                LogUtil.info(getTag2(), "onPageFinished()---  url = $url")

            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                LogUtil.info(getTag2(), "shouldOverrideUrlLoading()---  url = $url")
                // Returning true marks this URL as handled, so the WebView does not try to
                // navigate to the custom scheme.
                return if (url == "internallobby://community") {
                    MainModule.getService().launchRulesAct(this@NewsActivity, 2)
                    true
                } else {
                    super.shouldOverrideUrlLoading(view, url)
                }
            }
        }

    }

    fun loadNewsBody(body: String) {
        // The android_res base URL lets relative references in the HTML resolve to the app's
        // resources.
        newsWebView.loadDataWithBaseURL("file:///android_res/", body, "text/html", "utf-8", "")
    }
}
