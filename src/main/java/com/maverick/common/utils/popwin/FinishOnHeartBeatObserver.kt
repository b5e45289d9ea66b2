/*
 * Finishes the invite popup on a heartbeat event, but only while the room service reports the user
 * is in a remote client room; other heartbeats are ignored.
 */
package com.maverick.common.utils.popwin

import com.maverick.base.modules.RoomModule
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.LogUtil
import io.reactivex.functions.Consumer

class FinishOnHeartBeatObserver(private val activity: PopInviteToRoomActivity) : Consumer<HeartBeatEvent> {

    override fun accept(event: HeartBeatEvent) {
        if (RoomModule.getService().isInRemoteClientRoom()) {
            LogUtil.log(activity.logTag(), "onHeartBeatEvent()---   finish")
            activity.finish()
        }
    }

}
