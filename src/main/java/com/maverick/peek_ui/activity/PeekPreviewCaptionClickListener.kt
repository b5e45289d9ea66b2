/*
 * Logs each click on the caption preview screen and optionally calls vibrate(). Unless a repeat
 * click on key falls within interval, it then records the click time and hides the soft keyboard
 * for the activity.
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

class PeekPreviewCaptionClickListener(
  private val feedBack: Boolean,
  private val key: View,
  private val interval: Long,
  private val log: Boolean,
  private val fragment: PeekPreviewCaptionActivity
) : View.OnClickListener {
  override fun onClick(it: View) {
    ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
    if (feedBack) {
      vibrate()
    }
    val current = SystemClock.uptimeMillis()
    val lastClickTime = ClickTimeTracker.getElapsedTime(key, current)
    // Checkable keys bypass the throttle. For example, with interval 500, an elapsed value of 300
    // skips everything below.
    if (lastClickTime > interval || key is Checkable) {
      setLastClickTime(key, current)
      if (log) {
        vibrate()
      }
      key as ConstraintLayout
      KeyboardUtils.hideSoftInput(fragment)
    }
  }

}
