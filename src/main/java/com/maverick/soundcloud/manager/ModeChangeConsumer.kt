/*
 * For a kicked event whose shouldEndMode() returns true, posts NowPlayingEvent(false) on the
 * shared RxBus subject; otherwise nothing is emitted.
 */
package com.maverick.soundcloud.manager

import com.maverick.base.thirdparty.RxBus
import app.event.KickedEvent
import io.reactivex.functions.Consumer
import event.soundcloud.NowPlayingEvent

object ModeChangeConsumer : Consumer<KickedEvent> {
    override fun accept(t: KickedEvent) {
        t.apply {
            if (shouldEndMode()) {
                RxBus.getInstance().subject.onNext(NowPlayingEvent(false))
            }
        }
    }
}
