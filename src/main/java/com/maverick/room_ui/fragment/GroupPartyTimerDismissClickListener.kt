/*
 * Dismisses the party timer dialog when the stored card view is clicked. The clicked view is
 * logged and may get haptic feedback. The click then passes only if ClickTimeTracker's returned
 * value for the stored view exceeds minIntervalMillis, or if that view is Checkable. A passing
 * click stamps its time before dismissing.
 */
package com.maverick.room_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import androidx.cardview.widget.CardView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.kotlin_ext.setLastClickTime

class GroupPartyTimerDismissClickListener(
  private val logClick: Boolean,
  private val view: View,
  private val minIntervalMillis: Long,
  private val logTap: Boolean,
  private val fragment: GroupPartyTimerDialogFragment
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
      // Throws ClassCastException unless the stored view is a CardView, which ends onClick before
      // the dismiss.
      this.view as CardView
      fragment.dismissAllowingStateLoss()
    }
  }
}
