/*
 * Dismisses the room lock type switch dialog on a throttled click of the stored view, which must
 * be a TextView or the cast throws first. A click passes when ClickTimeTracker's value for that
 * view exceeds minIntervalMillis or the view is Checkable. logClick and logTap each add a haptic
 * pulse, one before the check and one after it.
 */
package com.maverick.room_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.kotlin_ext.setLastClickTime

class SwitchGroupRoomLockTypeDismissClickListener(
  private val logClick: Boolean,
  private val view: View,
  private val minIntervalMillis: Long,
  private val logTap: Boolean,
  private val fragment: SwitchGroupRoomLockTypeDialogFragment
) : View.OnClickListener {
  override fun onClick(view: View) {
    ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
    if (logClick) {
      hapticFeedback()
    }
    val timestampValue = SystemClock.uptimeMillis()
    val lastClickTime = ClickTimeTracker.recordClick(this.view, timestampValue)
    if (lastClickTime > minIntervalMillis || this.view is Checkable) {
      this.view.setLastClickTime(timestampValue)
      if (logTap) {
        hapticFeedback()
      }
      this.view as TextView
      fragment.dismissAllowingStateLoss()
    }
  }
}
