/*
 * Shows a news or announcement body as HTML inside a WebView. onCreate configures the view, then
 * fills it through loadBody, either from the announcement that NewsViewModel fetches when the
 * intent marks a notification launch, or from the HTML passed in the body extra. A WebViewClient
 * catches taps on the internal community link and opens the rules screen instead of navigating.
 */
package com.maverick.room.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseNavActivity
import com.maverick.base.modules.MainModule
import com.maverick.lobby.R
import com.maverick.home.viewmodel.NewsViewModel
import livedata.LiveDataObserver
import com.maverick.base.util.Logger

@Route(path = "/room/act/news")
class NewsActivity : BaseNavActivity() {

    private lateinit var newsViewModel: NewsViewModel

    companion object{
        /**
         * Boolean extra; when it is true the body extra is ignored and the content comes from the
         * view model.
         */
        const val ARG_FROM_NOTIFICATION = "arg_from_notification"
        const val ARG_BODY = "body"
        /**
         * Not an intent key but the exact URL the WebView client compares against; any other URL,
         * even one with extra query text, falls through to default handling.
         */
        const val ARG_COMMUNITY = "internallobby://community"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleText(getString(R.string.news_title))
        newsViewModel = ViewModelProvider(this).get(NewsViewModel::class.java)
        findViewById<WebView>(R.id.newsWebView).apply {
            settings.apply {

                //自适应屏幕
                loadWithOverviewMode = true
                useWideViewPort = true
                // 设置支持缩放
                setSupportZoom(true)
                // 是否使用其内置的缩放机制
                builtInZoomControls = true
                // 隐藏原生的缩放控件
                displayZoomControls = false
                javaScriptEnabled = true
            }
            setBackgroundColor(Color.TRANSPARENT)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        if (intent.getBooleanExtra(ARG_FROM_NOTIFICATION, false)) {
            LiveDataObserver.observe(
                this,
                newsViewModel.getAnnouncement(true)
            ) {
                // Each emission from the observed announcement reloads the whole page with its
                // content.
                loadBody(it.content)
            }
        } else {
            // A missing body extra loads an empty page rather than failing.
            loadBody(intent.getStringExtra(ARG_BODY) ?: "")
        }
        findViewById<WebView>(R.id.newsWebView).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                Logger.logE("onPageFinished()---  url = $url")
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                Logger.logE("shouldOverrideUrlLoading()---  url = $url")
                if (null != url && url == ARG_COMMUNITY) {
                    MainModule.service.launchRulesAct(
                        this@NewsActivity,
                        2
                    )
                    // Returning true tells the WebView the app handled the link, so it does not
                    // try to load the custom scheme itself.
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        }

    }

    override fun getContentLayoutId(): Int = R.layout.fragment_news

    fun loadBody(body : String){
        // The base URL lets relative links inside the HTML resolve against the app's packaged
        // resources under android_res.
        findViewById<WebView>(R.id.newsWebView)
            .loadDataWithBaseURL("file:///android_res/", body, "text/html", "utf-8", "")
    }
}
