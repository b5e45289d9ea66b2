/*
 * Hides the share activity's loading overlay once the WebView reports that a page has finished
 * loading.
 */
package com.maverick.fsharethird.activity

import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R

class FeedVoteResultWebViewClient(private val activity: FeedVoteResultShareActivity) :
    WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {

        super.onPageFinished(view, url)
        var viewWebViewLoading = activity.findViewById<FrameLayout>(R.id.viewWebViewLoading)
        // findViewById returns null if the layout lacks this view, and the ?. then skips the
        // setVisible call.
        viewWebViewLoading?.setVisible(false)
    }
}
