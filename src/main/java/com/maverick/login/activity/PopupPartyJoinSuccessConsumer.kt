/*
 * On a JoinRoomSuccessEvent, logs, updates PopupPartyPlayVideoActivity's click-show state, then
 * finishes the activity, in that order.
 */
package com.maverick.login.activity

import com.maverick.base.util.LogUtil
import io.reactivex.functions.Consumer
import app.lobby.event.JoinRoomSuccessEvent

class PopupPartyJoinSuccessConsumer(private val activity: PopupPartyPlayVideoActivity) :
    Consumer<JoinRoomSuccessEvent> {
    override fun accept(event: JoinRoomSuccessEvent) {
        LogUtil.info(activity.getTag2(), "JoinRoomSuccessEvent()---  finish() ")
        activity.updateClickShowState()
        activity.finish()
    }
}
