/*
 * Works like the room-invite pop but for speak invites: it keeps the response in pendingResponse
 * and a timestamped PopWinData under key 2. It then launches the speak pop at once if the app is
 * in the foreground and not blocked.
 */
package com.maverick.main.ext

import app.event.ShowPopInviteRoomSpeakEvent
import io.reactivex.functions.Consumer
import com.maverick.base.component.AppForegroundTracker
import com.maverick.base.entity.PopWinData
import com.maverick.base.modules.CommonModule
import com.maverick.base.util.StringUtils
import com.maverick.common.utils.popwin.PopWinManager
import com.maverick.main.activity.MainActivity

class InviteToRoomSpeakPopObserver(private val activity: MainActivity) : Consumer<ShowPopInviteRoomSpeakEvent> {
    override fun accept(event: ShowPopInviteRoomSpeakEvent) {
        PopWinManager.pendingResponse = event.response
        // Key 2 is never removed here, and AppBackFrontSwitchObserver relaunches the speak pop on
        // every switch while the key exists.
        PopWinManager.popWinDataMap[2] =
            PopWinData(System.currentTimeMillis())
        if (AppForegroundTracker.isInForeground && !StringUtils.isBlocked()) {
            CommonModule.service.launchPopInviteToRoomSpeakAct(activity)
        }
    }
}
