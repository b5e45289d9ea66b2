/*
 * Closes the party video popup as soon as a room join event is delivered, after updating its
 * click-show state.
 */
package com.maverick.login.activity

import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.util.LogUtil

class PlayVideoJoinRoomEventConsumer(val activity: PopupPartyPlayVideoActivity) : io.reactivex.functions.Consumer<JoinRoomEvent> {

    /**
     * The event's contents are never read, so any JoinRoomEvent closes the popup.
     */
    override fun accept(ignore: JoinRoomEvent) {
        LogUtil.info(activity.getTag2(), "JoinRoomEvent()---  finish() ")

        activity.updateClickShowState()
        activity.finish()
    }

}
