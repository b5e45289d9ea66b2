/*
 * Scroll callbacks for the community culture WebView that only log reaching the top or the bottom.
 * Unlike RulesScrollListener, reaching the end here triggers no action.
 */
package com.maverick.main.rule

import com.maverick.base.util.LogUtil
import com.maverick.base.widget.ListenScrollWebView

class RuleScrollListener(
  val fragment: CommunityCultureFragment
) : ListenScrollWebView.OnScrollChangeListener {

  /**
   * Intermediate scroll positions are ignored.
   */
  override fun onScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
  }

  override fun onPageEnd(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
    LogUtil.info(fragment.TAG, "onScrollChangeListener()---   已经到达底部")
  }

  override fun onPageTop(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
    LogUtil.info(fragment.TAG, "onScrollChangeListener()---   已经到达顶端")
  }

}
