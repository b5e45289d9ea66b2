/*
 * Applies the lock type chosen in the switch dialog when the stored TextView is clicked, using the
 * same throttle and haptics as the other click listeners. A passing click reads the chosen type
 * from the fragment's lockTypeLiveData. During screen share, type 0 is refused with a notice
 * dialog and the sheet stays open. Otherwise a non-null type goes to
 * roomManager.changeRoomLockType together with the main scheduler, the current source and two
 * closure objects built from the fragment, and then the fragment is dismissed.
 */
package com.maverick.room_ui.fragment

import android.app.Activity
import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.mainScheduler
import com.maverick.base.modules.RoomModule
import com.maverick.base.widget.dialog.confirm.CommonConfirmOnlySubtitleDialog
import com.maverick.lobby.R
import community.banner.HomeNavigator

class SwitchGroupRoomLockTypeClickListener(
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
      // Screen share state is read on each click, so a share that starts while the dialog is open
      // is still caught.
      val inScreenShareMode = RoomModule.getService().isInScreenShareMode()
      var canSwitch = true
      if (inScreenShareMode) {
        // Lock type 0 cannot be chosen while the screen is shared; show a notice instead
        val lockType = fragment.lockTypeLiveData.value
        if (lockType != null && lockType == 0) {
          val activity: Activity? = fragment.activity
          if (activity != null) {
            val dialog = CommonConfirmOnlySubtitleDialog(activity)
            val string = activity.getString(R.string.room_share_screen_switch_popup)
            dialog.showDialog(string)
          }
          // The switch stays blocked even without an activity, so in that case no notice appears
          // and nothing changes.
          canSwitch = false
        }
      }
      if (canSwitch) {
        // The value is read again from LiveData; a null value sends no request and leaves the
        // dialog open.
        val lockType = fragment.lockTypeLiveData.value
        if (lockType != null) {
          fragment.roomManager.changeRoomLockType(
            mainScheduler(),
            HomeNavigator.currentSource(),
            lockType,
            0,
            SwitchGroupRoomLockTypeDialogFragmentSwitchRoomLockTypeClosure2x1(fragment, lockType),
            SwitchGroupRoomLockTypeDialogFragmentSwitchRoomLockTypeClosure2x2(fragment)
          )
          // Closes the dialog as soon as changeRoomLockType returns; this is reached only when a
          // request was sent.
          fragment.dismissAllowingStateLoss()
        }
      }
    }
  }
}
