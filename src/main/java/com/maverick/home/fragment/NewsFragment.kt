/*
 * Shows an announcement page in a WebView inside a swipe-back fragment and routes the links tapped
 * in it. On first view creation it sets up the title bar and WebView settings, then observes the
 * view model's announcement and loads its HTML into the page. Taps on links go through
 * shouldOverrideUrlLoading. It sends each recognised URL to in-app navigation, the group web
 * launcher, an email chooser or an external browser app. Destroying the fragment posts an RxBus
 * event to clear a read point.
 */
package com.maverick.home.fragment

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.maverick.base.AppEnvConfig
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.event.UserActivityClearReadPointEvent
import com.maverick.base.kotlin_ext.formatString
import com.maverick.base.kotlin_ext.isLobbyUrl
import com.maverick.base.kotlin_ext.navigateBack
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.modules.GroupModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.widget.BaseTitleView
import com.maverick.home.viewmodel.NewsViewModel
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.fragment_news.*
import community.banner.HomeNavigator
import toast.ToastUtils

class NewsFragment : BaseSwipeBackFragment() {

    companion object {}

    lateinit var newsViewModel: NewsViewModel

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        newsViewModel = ViewModelProvider(this).get(NewsViewModel::class.java)
        viewFragmentTitle.setNavVisible(true, formatString(context, R.string.common_news))
        viewFragmentTitle.onBackClick = { navigateBack() }
        // Wide viewport with overview mode scales wide pages down to the screen width. Pinch zoom
        // is allowed, but the on-screen zoom buttons stay hidden.
        newsWebView.settings.run {
            loadWithOverviewMode = true
            useWideViewPort = true
            setSupportZoom(true)
            builtInZoomControls = true
            setDisplayZoomControls(false)
            javaScriptEnabled = true
        }
        // The fragment background shows through the page.
        newsWebView.setBackgroundColor(Color.TRANSPARENT)
        newsWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // Each emitted announcement replaces the whole page with its content string. The base URL
        // lets relative resource paths in that HTML resolve against the app's resources.
        observe(newsViewModel.getAnnouncement(true)) {
            newsWebView.loadDataWithBaseURL("file:///android_res/", it.content, "text/html", "utf-8", "")
        }
        newsWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                LogUtil.info(tagName, "onPageFinished()---  url = $url")
            }

            // Returning true consumes the URL so the WebView does not load it. Branches are tried
            // in order, so a lobby URL that is also http(s) goes to the group launcher, not the
            // browser branch below.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                LogUtil.info(tagName, "shouldOverrideUrlLoading()---  url = $url")
               return when {
                    // This custom-scheme link opens the rules screen with "from" set to 2 instead
                    // of loading anything.
                    url == "internallobby://community" -> {
                        HomeNavigator.navigateMain(R.id.action_global_rulesFragment, bundleOf("from" to 2))
                        true
                    }
                    url != null && isLobbyUrl(url) -> {
                        GroupModule.getService().launchGroupWeb(url)
                        true
                    }
                    url == "mailto:feedback@mail.example" -> {
                        // Any exception from building or starting the email intent is swallowed.
                        // Only debug builds show a toast, and the link counts as handled either
                        // way.
                        runCatching {
                            activity?.run {
                                val intent = run {
                                    val subject = AppContext.getContext().getString(R.string.feedback_email_title)
                                    var body = formatString(AppContext.getContext(), R.string.feedback_email_body, UserManager.get().handle)
                                    // With an empty handle the body is dropped entirely, so the
                                    // mail link ends in "&body=" rather than a template with a
                                    // blank handle.
                                    body = if (TextUtils.isEmpty(UserManager.get().handle)) "" else body
                                    val uri = Uri.parse("mailto:feedback@mail.example?subject=$subject&body=${body}")
                                    val it = Intent(Intent.ACTION_SENDTO, uri)
                                    // The chooser with an empty title lets the user pick the mail
                                    // app.
                                    Intent.createChooser(it, "")
                                }
                                startActivity(intent)
                            }
                        }.exceptionOrNull()?.run {
                            if (AppEnvConfig.debug)
                                ToastUtils.show(AppContext.getContext(), "send email exception")
                        }
                        true
                    }
                    // Other web links open in an outside app through ACTION_VIEW. If the fragment
                    // has no activity, the tap is still consumed and nothing opens.
                    url?.startsWith("https://") == true || url?.startsWith("http://") == true -> {
                        val uri = Uri.parse(url)
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = uri
                        activity?.run {
                            startActivity(intent)
                        }
                        true
                    }
                    else -> {
                        // Any other scheme falls back to the default WebViewClient behaviour.
                        super.shouldOverrideUrlLoading(view, url)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        newsViewModel = ViewModelProvider(this).get(NewsViewModel::class.java)
        arguments?.getBoolean("arg_from_notification")
        arguments?.getString("body")
    }

    /**
     * The event is posted after the superclass teardown, once the news screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        RxBus.getInstance().post(UserActivityClearReadPointEvent())
    }

    override fun getLayoutId(): Int = R.layout.fragment_news
}
