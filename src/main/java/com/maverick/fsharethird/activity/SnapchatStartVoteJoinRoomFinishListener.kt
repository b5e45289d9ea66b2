/*
 * RxJava Consumer that finishes SnapchatStartVoteShareActivity on every JoinRoomEvent, ignoring
 * the event.
 */
package com.maverick.fsharethird.activity

import com.maverick.base.event.JoinRoomEvent
import io.reactivex.functions.Consumer

class SnapchatStartVoteJoinRoomFinishListener(val activity: SnapchatStartVoteShareActivity) :
    Consumer<JoinRoomEvent> {

    override fun accept(t: JoinRoomEvent) {
        activity.finish()
    }
}
