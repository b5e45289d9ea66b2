/*
 * Starts a new room for the fragment's group: after logging and the shared throttle, it builds a
 * CreateRoomConfig and passes it, with the fragment's context and lifecycleScope, to RoomModule's
 * createRoomWithRejoinCheck, together with callback objects bound to the fragment.
 */
package com.maverick.group.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import androidx.lifecycle.lifecycleScope
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.kotlin_ext.sendClickEvent
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.room.CreateRoomConfig

class GroupRoomListCreateRoomListener(
    val trackClicks: Boolean,
    val target: View,
    val throttleMillis: Long,
    val trackThrottled: Boolean,
    val fragment: GroupRoomListFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (trackClicks) {
            sendClickEvent()
        }
        val currentUptimeMillis = SystemClock.uptimeMillis()
        // ignore repeated clicks inside the throttle window, except on checkable views
        if (ClickTimeTracker.elapsedSinceLastClick(target, currentUptimeMillis) <= throttleMillis && target !is Checkable) {
            return
        }
        target.recordClickTime(currentUptimeMillis)
        if (trackThrottled) {
            sendClickEvent()
        }
        target.let {
            // Coroutines launched in the fragment's lifecycleScope are cancelled when the fragment
            // is destroyed, so this work cannot outlive it.
            RoomModule.service.createRoomWithRejoinCheck(
                fragment.context,
                fragment.lifecycleScope,
                CreateRoomConfig.Builder().apply {
                    roomLockType(3)
                    gameId(3L)
                    // groupId is read from the fragment at click time, so the room is tied to the
                    // group this fragment shows.
                    groupId(fragment.groupId)
                    enterSource("InApp")
                    enterActivity("StartOwnRoom_InGroup")
                }.build(),
                GroupRoomListFragmentBindsClosure9x2(fragment),
                {},
                GroupRoomListFragmentBindsClosure9x3(fragment),
                GroupRoomListFragmentBindsClosure9x4(fragment),
                GroupRoomListFragmentBindsClosure9x5(fragment),
                {}
            )
        }
    }
}
