/*
 * Republishes video player callbacks onto the shared RxBus subject as events that carry the
 * RelationAssist, so room subscribers can react to refreshes, state changes and errors. Only the
 * error callback also runs the superclass handling, and it does so before publishing.
 */
package com.maverick.room_ui.delegate

import android.os.Bundle
import app.event.RoomRefreshEvent
import player.VideoPlayerActionImpl
import player.VideoPlayerErrorEvent
import player.VideoPlayerStateEvent
import com.kk.taurus.playerbase.assist.RelationAssist
import com.maverick.base.thirdparty.RxBus

class RoomPlayerEventForwarder(assist: RelationAssist) : VideoPlayerActionImpl(assist) {
    override fun onRefresh() {
        RxBus.getInstance().subject.onNext(RoomRefreshEvent(assist))
    }

    override fun onStateChanged() {
        RxBus.getInstance().subject.onNext(VideoPlayerStateEvent(assist))
    }

    override fun onErrorEvent(eventCode: Int, bundle: Bundle?) {
        super.onErrorEvent(eventCode, bundle)
        RxBus.getInstance().subject.onNext(VideoPlayerErrorEvent(assist, eventCode, bundle))
    }
}
