/*
 * WebView client for the community culture page that logs each finished URL and otherwise keeps
 * the default WebViewClient behavior.
 */
package com.maverick.main.rule

import android.webkit.WebView
import android.webkit.WebViewClient
import com.maverick.base.util.LogUtil

class RuleWebViewClient(val fragment: CommunityCultureFragment) : WebViewClient() {

  override fun onPageFinished(view: WebView?, url: String?) {
    super.onPageFinished(view, url)
    LogUtil.info(fragment.TAG, "onPageFinished()---  url = $url")
  }

  /**
   * Returns the default decision, so links keep loading inside this WebView.
   */
  override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
    return super.shouldOverrideUrlLoading(view, url)
  }
}
