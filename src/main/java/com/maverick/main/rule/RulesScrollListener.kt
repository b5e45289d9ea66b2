/*
 * Scroll callbacks for the rules WebView. Reaching the bottom reveals the rule action, reaching
 * the top is only logged, and intermediate positions are ignored.
 */
package com.maverick.main.rule

import com.maverick.base.util.LogUtil
import com.maverick.base.widget.ListenScrollWebView

class RulesScrollListener(
  val fragment: RulesFragment
) : ListenScrollWebView.OnScrollChangeListener {

  override fun onScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
  }

  override fun onPageEnd(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
    LogUtil.info(fragment.TAG, "onScrollChangeListener()---   已经到达底部")
    // Works alongside ContentCheckRunnable, which handles a page that reaches its end without any
    // scrolling.
    fragment.showRuleAction()
  }

  override fun onPageTop(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
    LogUtil.info(fragment.TAG, "onScrollChangeListener()---   已经到达顶端")
  }

}
