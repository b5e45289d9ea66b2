/*
 * Applies the lock type chosen in SwitchRoomLockTypeDialogFragment. After logging, optional
 * tracking and the click-interval gate, it checks the selection in lockTypeLiveData. While screen
 * sharing is active, type 0 only shows a notice and nothing changes. Otherwise
 * roomManager.changeRoomLockType is called with the io scheduler, the home activity, the type,
 * publicRoomFlag and two closures built from the dialog, and the dialog is dismissed.
 */
package com.maverick.room_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.RelativeLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.ioScheduler
import com.maverick.base.kotlin_ext.markClicked
import com.maverick.base.kotlin_ext.trackClick
import com.maverick.base.modules.RoomModule
import com.maverick.base.widget.dialog.confirm.CommonConfirmOnlySubtitleDialog
import com.maverick.lobby.R
import community.banner.HomeNavigator

class SwitchRoomLockTypeClickListener(
    val trackEnabled: Boolean,
    val view: View,
    val intervalMillis: Long,
    val trackAfterClick: Boolean,
    val dialogFragment: SwitchRoomLockTypeDialogFragment
) :
    View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(
            it,
            "it.toString()",
            "APP_CLICK_TAG"
        )

        if (trackEnabled) {
            trackClick()
        }

        val current = SystemClock.uptimeMillis()
        // Ignore repeated clicks within the interval, except on checkable views
        if (ClickTimeTracker.elapsedSinceLastClick(view, current) > intervalMillis
            || view is Checkable
        ) {
            view.markClicked(current)

            if (trackAfterClick) {
                trackClick()
            }

            view as RelativeLayout
            val currentLockType = dialogFragment.lockTypeLiveData.value ?: -1
            // shouldExecute is false only when screen share is on and the selection is 0.
            val shouldExecute = with(dialogFragment) {
                // While the screen is shared, lock type 0 only shows a notice instead of switching
                if (RoomModule.getService().isInScreenShareMode()
                    && lockTypeLiveData.value == 0
                ) {
                    // With no activity the notice is not shown, but the change is still blocked.
                    activity?.run {
                        val dialog = CommonConfirmOnlySubtitleDialog(this)
                        val text = getString(R.string.room_share_screen_switch_popup)
                        dialog.showDialog(text)
                    }
                    false
                } else {
                    true
                }
            }

            if (shouldExecute) {
                // The selection is read again here. A null selection skips both the change and the
                // dismiss, leaving the dialog open.
                val selectedLockType = dialogFragment.lockTypeLiveData.value
                if (selectedLockType != null) {
                    // The first closure gets the chosen type and the second only the dialog;
                    // changeRoomLockType decides which of them runs.
                    dialogFragment.roomManager.changeRoomLockType(
                        ioScheduler(),
                        HomeNavigator.activity,
                        selectedLockType,
                        dialogFragment.publicRoomFlag,
                        SwitchRoomLockTypeDialogFragmentSwitchRoomLockTypeClosure2x1(dialogFragment, selectedLockType),
                        SwitchRoomLockTypeDialogFragmentSwitchRoomLockTypeClosure2x2(dialogFragment)
                    )
                    // The dialog is dismissed right after the call, whether or not either closure
                    // has run yet.
                    dialogFragment.dismissAllowingStateLoss()
                }
            }
        }
    }
}
