/*
 * Handles a tap on the inviting fragment's target view by logging it and then, unless throttled,
 * calling navigateUp on the fragment. A tap passes only if more than minIntervalMillis has elapsed
 * since the view's last recorded click, or if the view is Checkable.
 */
package com.maverick.chat.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.trackClick
import com.maverick.base.kotlin_ext.updateClickTime

class InvitingClickListener(
  val logOnFirstClick: Boolean,
  val targetView: View,
  val minIntervalMillis: Long,
  val logOnThrottle: Boolean,
  val invitingFragment: GroupInvitingAcceptFragment
) : View.OnClickListener {

  override fun onClick(view: View) {
    ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
    if (logOnFirstClick) {
      trackClick()
    }

    val t = SystemClock.uptimeMillis()
    val elapsedFromLastClick: Long = ClickTimeTracker.elapsedSince(targetView, t)
    // The comparison is strict: with a 500 ms minimum, an elapsed value of exactly 500 is dropped.
    // Storing the new time first makes the interval count from this accepted tap.
    if (elapsedFromLastClick > minIntervalMillis || targetView is Checkable) {
      targetView.updateClickTime(t)
      if (logOnThrottle) {
        trackClick()
      }
      targetView as ImageView
      invitingFragment.navigateUp()
    }
  }
}
