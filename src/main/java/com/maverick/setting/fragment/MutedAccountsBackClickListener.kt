/*
 * Debounced back control of the muted-accounts settings screen: an accepted tap calls the
 * fragment's navigateUp, with logClick optionally run before the check and again after acceptance.
 */
package com.maverick.setting.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logClick
import com.maverick.base.kotlin_ext.setLastClickTime

class MutedAccountsBackClickListener(
  val logBefore: Boolean,
  val clickedView: View,
  val minClickInterval: Long,
  val logAfter: Boolean,
  val fragment: SettingNotificationsMutedAccountsFragment) : View.OnClickListener {

  override fun onClick(v: View?) {
    ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
    // Runs on every tap, including ones the check below rejects.
    if (logBefore) {
      logClick()
    }
    val elapsedTime = SystemClock.uptimeMillis()
    // Ignore repeated clicks within minClickInterval; checkable views always pass
    if (ClickTimeTracker.recordClick(clickedView = clickedView,
        elapsedTime = elapsedTime) > minClickInterval || clickedView is Checkable) {
      // Stored only for accepted taps, so the interval counts from the last navigation, not the
      // last touch.
      clickedView.setLastClickTime(time = elapsedTime)
      if (logAfter) {
        logClick()
      }
      fragment.navigateUp()
    }
  }
}
