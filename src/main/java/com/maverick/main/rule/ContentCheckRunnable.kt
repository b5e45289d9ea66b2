/*
 * Posted after the rules page loads, this compares the rendered page height with the WebView's own
 * height. When the two nearly match, it shows the rule action, so a short page needs no scrolling.
 */
package com.maverick.main.rule

import android.view.View
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.ListenScrollWebView
import com.maverick.lobby.R

class ContentCheckRunnable(
  val fragment: RulesFragment
) : Runnable {

  override fun run() {
    with(fragment) {
      if (view?.findViewById<View>(R.id.rulesWebView) != null) {
        // Content height is scaled to screen pixels. For example, contentHeight 800 × scale 1.5 =
        // 1200, and against a view height of 1200 the gap is 0.
        val webcontent = view?.findViewById<ListenScrollWebView>(R.id.rulesWebView)!!.contentHeight.toFloat() *
            view?.findViewById<ListenScrollWebView>(R.id.rulesWebView)!!.scale
        val webnow = view?.findViewById<ListenScrollWebView>(R.id.rulesWebView)!!.height
        LogUtil.info(TAG, "checkContent()---  come in webcontent =$webcontent && webnow = $webnow")
        // Page already fits on screen: no scrolling needed to reach the end
        if (Math.abs(webcontent - webnow) <= ListenScrollWebView.END_POS)
          showRuleAction()
      }
    }
  }

}
