/*
 * Stores each room invite from a GlobalShowPopEvent in PopWinManager: the response goes into
 * inviteResponse, and a PopWinData stamped with the receive time goes under key 1.
 * AppBackFrontSwitchObserver later reads both, either relaunching the pop or expiring it.
 */
package com.maverick.main.ext

import app.event.GlobalShowPopEvent
import io.reactivex.functions.Consumer
import com.maverick.base.component.AppForegroundTracker
import com.maverick.base.entity.PopWinData
import com.maverick.base.modules.CommonModule
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.common.utils.popwin.PopWinManager
import com.maverick.main.activity.MainActivity

/**
 * 收到邀请时暂存邀请，App 在前台时直接弹框
 */

class InviteToRoomPopObserver(private val activity: MainActivity) : Consumer<GlobalShowPopEvent> {
    override fun accept(event: GlobalShowPopEvent) {
        val mqttResponse = event.response
        PopWinManager.inviteResponse = mqttResponse
        LogUtil.debug("mqttResponse============>onShowPopInviteToRoomEvent=" + mqttResponse.toString())
        // Overwrites any earlier invite, so only the latest one is kept. Its receiveTime starts
        // the window that is checked when the app returns to the foreground.
        PopWinManager.popWinDataMap[1] =
            PopWinData(System.currentTimeMillis())
        // In the background or when blocked, the invite is only stored, not shown.
        if (AppForegroundTracker.isInForeground && !StringUtils.isBlocked()) {
            CommonModule.service.launchPopInviteToRoomAct(activity)
        }
    }
}
