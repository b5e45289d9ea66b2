/*
 * WebView client for the rules page that, after each page load, schedules ContentCheckRunnable to
 * decide whether the rule action can show without scrolling.
 */
package com.maverick.main.rule

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.ListenScrollWebView
import com.maverick.lobby.R

class RulesWebViewClient(val fragment: RulesFragment) : WebViewClient() {
  override fun onPageFinished(view: WebView?, url: String?) {
    super.onPageFinished(view, url)
    LogUtil.info(fragment.TAG, "onPageFinished()---  url = $url")
    if (fragment.view?.findViewById<View>(R.id.rulesWebView) != null) {
      // Posted to the view's message queue, so the height check runs after this callback returns
      // rather than inside it.
      fragment.view?.findViewById<ListenScrollWebView>(R.id.rulesWebView)!!.post(
        ContentCheckRunnable(
          fragment
        )
      )
    }
  }

  override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
    return super.shouldOverrideUrlLoading(view, url)
  }
}
