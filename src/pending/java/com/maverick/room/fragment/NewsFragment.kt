/*
 * Shows an announcement as HTML in a WebView and routes the links tapped inside it. When the view
 * is first created, the fragment configures the WebView and starts an IO job that fills a LiveData
 * with an AnnouncementPB. Each body delivered through that LiveData is loaded into the page. A
 * WebViewClient hides the loading indicator when a page finishes or a link is tapped. It sends
 * each link to an in-app screen, the group web launcher, an external browser, or back to the
 * WebView's default handling.
 */
package com.maverick.room.fragment

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import base.BaseCachedViewFragment
import com.maverick.base.modules.GroupModule
import com.maverick.base.proto.LobbyProto
import com.maverick.lobby.R
import com.maverick.room.viewmodel.NewsViewModelGetAnnouncementClosure
import com.maverick.base.util.Logger
import com.maverick.base.kotlin_ext.observe
import navigation.TopFragmentTracker
import com.maverick.home.viewmodel.NewsViewModel

internal class NewsFragment : BaseCachedViewFragment() {

    private lateinit var newsViewModel: NewsViewModel

    override fun getLayoutId(): Int {
        return R.layout.fragment_news
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the model lasts as long as the fragment rather than its
        // view.
        newsViewModel = ViewModelProvider(this)[NewsViewModel::class.java]

        arguments?.getBoolean("arg_from_notification")
        arguments?.getString("body")
    }

    override fun onViewCreatedForTheFirstTime(view: View, savedInstanceState: Bundle?) {

        val title = requireContext().getString(R.string.news_title)
        setupTitleBar(true, title)

        // Wide viewport with overview mode fits wide pages to the screen width, and pinch zoom
        // stays on while the on-screen zoom buttons are hidden.
        requireView().findViewById<WebView>(R.id.newsWebView).settings.apply {
            loadWithOverviewMode = true
            useWideViewPort = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            javaScriptEnabled = true
        }
        // The page draws over the fragment's own background.
        requireView().findViewById<WebView>(R.id.newsWebView).setBackgroundColor(Color.TRANSPARENT)
        requireView().findViewById<WebView>(R.id.newsWebView)
            .setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        val liveData = MutableLiveData<LobbyProto.AnnouncementPB>()
        // The closure receives liveData, and the observer below loads whatever announcement is
        // posted into it.
        newsViewModel.launchIO(NewsViewModelGetAnnouncementClosure(true, liveData))
        observe(liveData) {
            requireView().findViewById<WebView>(R.id.newsWebView)
                .loadDataWithBaseURL("file:///android_res/", it.body, "text/html", "utf-8", "")
        }
        requireView().findViewById<WebView>(R.id.newsWebView).webViewClient =
            object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    hideLoading()

                    Logger.d("onPageFinished()---  url = $url")
                }

                // Returning true keeps the WebView from loading the URL itself. The order of the
                // cases matters: the two chatrooms hosts are also https URLs, so they must be
                // matched before the generic http/https case or they would open in an external
                // browser. Any other scheme, or a null URL, falls through to the default handling.
                override fun shouldOverrideUrlLoading(
                    view: WebView?, url: String?
                ): Boolean {
                    hideLoading()
                    Logger.d("shouldOverrideUrlLoading()---  url = $url")
                    when {
                        // The custom scheme opens the rules screen, tagged with from = 2.
                        url == "internallobby://community" -> {
                            TopFragmentTracker.navigate(
                                R.id.action_global_rulesFragment,
                                bundleOf("from" to 2)
                            )
                            return true
                        }
                        url != null && (url.startsWith("https://st.chatrooms.example/") || url.startsWith("https://chatrooms.example/")) -> {
                            GroupModule.service.launchGroupWeb(url)
                            return true
                        }
                        url != null && (url.startsWith("https://") || url.startsWith("http://")) -> {
                            val uri: Uri = Uri.parse(url)
                            val intent = Intent()
                            intent.action = Intent.ACTION_VIEW
                            intent.data = uri
                            // If the fragment is detached, activity is null and the tap is
                            // dropped.
                            activity?.startActivity(intent)
                            return true
                        }
                        else -> return super.shouldOverrideUrlLoading(view, url)
                    }
                }
            }
    }
}
