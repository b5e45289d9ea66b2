/*
 * On a JoinRoomFromCallEvent, logs, has PopupPartyPlayVideoActivity update its click-show state,
 * then finishes it. The state update runs before the activity closes.
 */
package com.maverick.login.activity

import com.maverick.base.event.JoinRoomFromCallEvent
import com.maverick.base.util.LogUtil
import io.reactivex.functions.Consumer

class PopupPartyJoinCallConsumer(private val activity: PopupPartyPlayVideoActivity) :
    Consumer<JoinRoomFromCallEvent> {
    override fun accept(event: JoinRoomFromCallEvent) {
        LogUtil.info(activity.getTag2(), "JoinRoomFromCallEvent()---  finish() ")
        activity.updateClickShowState()
        activity.finish()
    }
}
