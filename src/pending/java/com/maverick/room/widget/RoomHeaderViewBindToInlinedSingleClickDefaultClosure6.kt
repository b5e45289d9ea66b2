/*
 * Throttled click listener that opens the group room description dialog through the header
 * manager's fragment manager. Because it looks the dialog up by its tag first, a tap while the
 * dialog is already registered shows nothing new.
 */
package com.maverick.room.widget

import com.maverick.base.kotlin_ext.setLastClickTime
import android.view.View
import android.widget.Checkable
import com.maverick.room.fragment.GroupRoomDescDialogFragment
import com.maverick.base.kotlin_ext.updateClickTime
import com.maverick.base.util.Logger
import vibration.VibrationHelper

/**
 * @FileName: RoomHeaderViewBindToInlinedSingleClickDefaultClosure6
 */
class RoomHeaderViewBindToInlinedSingleClickDefaultClosure6(
    val withClickVibration: Boolean,
    val singleClickView: View,
    val time: Long,
    val withThrottledClickVibration: Boolean,
    val roomHeaderView: RoomHeaderView
) : View.OnClickListener {
    override fun onClick(view: View?) {
        Logger.d(view.toString())
        if (withClickVibration) VibrationHelper.vibrate()
        val now = System.currentTimeMillis()
        // Repeated clicks within `time` ms are ignored, Checkable views always pass
        if (singleClickView.updateClickTime(now) > time || singleClickView is Checkable) {
            singleClickView.setLastClickTime(now)
            if (withThrottledClickVibration) VibrationHelper.vibrate()
            roomHeaderView.roomViewActionManager?.apply {
                // show() registers the fragment under this same TAG, which is what lets this
                // lookup find an open dialog and avoid stacking a second copy.
                if (fragmentManager.findFragmentByTag(GroupRoomDescDialogFragment.TAG) == null) {
                    GroupRoomDescDialogFragment().show(fragmentManager, GroupRoomDescDialogFragment.TAG)
                }
            }
        }
    }
}
