package com.maverick.soundcloud.manager

import com.maverick.base.thirdparty.RxBus
import app.event.KickedEvent
import io.reactivex.functions.Consumer as e_2
import event.soundcloud.NowPlayingEvent

object ModeChangeConsumer : e_2<KickedEvent> {
    override fun accept(t: KickedEvent) {
        t.apply {
            // Ends the mode by broadcasting NowPlayingEvent(false); otherwise nothing is sent.
            if (shouldEndMode()) {
                RxBus.getInstance().subject.onNext(NowPlayingEvent(false))
            }
        }
    }
}
