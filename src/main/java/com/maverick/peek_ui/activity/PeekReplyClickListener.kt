/*
 * Uses the same click flow as the caption preview listener, but for the reply screen: log the
 * click, optionally call vibrate(), then apply a per-key throttle by interval before hiding the
 * soft keyboard for PeekReplyActivity.
 */
package com.maverick.peek_ui.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.util.KeyboardUtils

class PeekReplyClickListener(
  private val feedBack: Boolean,
  private val key: View,
  private val interval: Long,
  private val log: Boolean,
  private val fragment: PeekReplyActivity
) : View.OnClickListener {
  override fun onClick(it: View) {
    ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
    if (feedBack) {
      vibrate()
    }
    val current = SystemClock.uptimeMillis()
    val lastClickTime = ClickTimeTracker.getElapsedTime(key, current)
    if (lastClickTime > interval || key is Checkable) {
      // Only clicks that pass the check store current against key; rejected clicks leave the
      // stored time untouched here.
      setLastClickTime(key, current)
      if (log) {
        vibrate()
      }
      key as ConstraintLayout
      KeyboardUtils.hideSoftInput(fragment)
    }
  }

}
