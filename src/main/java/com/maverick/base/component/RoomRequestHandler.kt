/*
 * Shows a RoomRequestMsg for a RoomRequestEvent, using the requesting user and the
 * homepage_x_joined_me string. It then starts a short main-thread timer that runs RoomRequestTick
 * on each tick.
 */
package com.maverick.base.component

import com.maverick.base.entity.RoomRequestMsg
import com.maverick.lobby.R
import app.event.RoomRequestEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class RoomRequestHandler(
    val delegate: NotificationInAppDelegate
) : Consumer<Any> {

    override fun accept(t: Any?) {
        // The cast sits outside runCatching, so a wrong event type still throws.
        val event = t as RoomRequestEvent
        // Any exception raised while building the message, showing it or starting the timer is
        // caught and discarded, so nothing reports the failure.
        runCatching {
            val msg = RoomRequestMsg()

            msg.user = event.response.chat.fromUser
            msg.subTitle = delegate.context.getString(R.string.homepage_x_joined_me)
            delegate.handleChatChanged(msg)
            // three ticks, one second apart, starting immediately on the main thread
            Observable.intervalRange(1L, 3L, 0L, 1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .doOnNext(RoomRequestTick.INSTANCE)
                .subscribe()
        }
    }
}
