/*
 * Click listener on the room lock-type setting that chooses which dialog to show, after the
 * repeat-click guard. Welcome party rooms only get a toast; group rooms get the lock-type switch
 * dialog when their group allows public rooms and a description dialog otherwise; every other room
 * gets the plain lock-type switch dialog. All dialogs attach to the settings fragment's child
 * fragment manager.
 */
package com.maverick.room_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.clickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.lobby.R
import toast.ToastUtils

class RoomLockTypeClickListener constructor(
    val debounceEnabled: Boolean,
    val targetView: View,
    val debounceInterval: Long,
    val trackingEnabled: Boolean,
    val settingFragment: RoomSettingFragment
): View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (debounceEnabled) {
            clickFeedback()
        }
        val spamClickCheckTime = SystemClock.uptimeMillis()
        val timeBetweenSequentialClicks = ClickTimeTracker.elapsedSinceLastClick(targetView, spamClickCheckTime)
        // Repeated clicks within debounceInterval are ignored, except on checkable views.
        if (timeBetweenSequentialClicks > debounceInterval || targetView is Checkable) {
            targetView.setLastClickTime(spamClickCheckTime)
            if (trackingEnabled) {
                clickFeedback()
            }
            // Checked first, so a welcome party room that is also a group room still only gets the
            // toast; requireContext throws if the fragment is detached.
            if (settingFragment.roomManager.isWelcomePartyRoom) {
                ToastUtils.show(
                    settingFragment.requireContext(),
                    settingFragment.resources.getString(R.string.welcome_party_change_room_type_toast)
                )
            } else if (settingFragment.roomManager.isGroupRoom()) {
                val group = settingFragment.roomManager.currentGroup
                // A null current group is treated like one with public rooms disabled.
                if (group != null && !group.disablePublicRoom) {
                    SwitchGroupRoomLockTypeDialogFragment().show(
                        settingFragment.childFragmentManager,
                        SwitchGroupRoomLockTypeDialogFragment.TAG
                    )
                } else {
                    val childFragmentManager = settingFragment.childFragmentManager
                    // The description dialog is shown only if none with its tag is already
                    // attached, so repeat clicks past the guard do not stack copies.
                    if (childFragmentManager.findFragmentByTag(GroupRoomDescDialogFragment.TAG) == null) {
                        GroupRoomDescDialogFragment().show(
                            settingFragment.childFragmentManager,
                            GroupRoomDescDialogFragment.TAG
                        )
                    }
                }
            } else {
                SwitchRoomLockTypeDialogFragment().show(
                    settingFragment.childFragmentManager, SwitchRoomLockTypeDialogFragment.TAG
                )
            }
        }
    }
}
