/*
 * Shared click pattern with no action of its own. It logs the click, gives haptic feedback, and
 * applies the same debounce as the rule listeners, recording the accepted click time.
 */
package com.maverick.main.rule

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.RelativeLayout
import com.maverick.album.adapter.lastClickTime
import com.maverick.album.adapter.logViewClick
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.kotlin_ext.recordClickTime

class ThrottledClickListener(
  val hapticEnabled: Boolean, val clickedView: View, val debounceMillis: Long,
  val hapticOnClick: Boolean
) : View.OnClickListener {

  override fun onClick(it: View) {
    logViewClick(it, "it.toString()", "APP_CLICK_TAG")

    if (hapticEnabled) {
      hapticFeedback()
    }
    val now = SystemClock.uptimeMillis()
    // Debounce repeated clicks; checkable views always pass
    if (clickedView.lastClickTime(now) > debounceMillis || clickedView is Checkable) {
      clickedView.recordClickTime(now)
      if (hapticOnClick) {
        hapticFeedback()
      }
      clickedView as RelativeLayout
    }
  }

}
