/*
 * Shows each non-blank title a WebView reports in the activity's titleTv header, unless the page
 * URL is unknown.
 */
package com.maverick.group.activity

import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView
import com.maverick.lobby.R

class TitleWebChromeClient(private val activity: GroupWebActivity) : WebChromeClient() {
    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        if (title.isNullOrBlank()) return
        val url = view?.url
        // Pages whose URL contains redirectUrl keep whatever title was shown before.
        if (url == null || url.contains("redirectUrl")) return
        activity.findViewById<TextView>(R.id.titleTv).text = title
    }
}
