/*
 * Suspending block that waits ten seconds, then publishes a new RenewTokenEvent for the same
 * channel on the RxBus subject; the scope is unused.
 */
package com.maverick.room_ui.ext

import com.maverick.base.thirdparty.RxBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import rtcevent.RenewTokenEvent

class RoomFragmentExtOnDoRenewTokenClosure2x1(private val event: RenewTokenEvent) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Re-post the renew event after 10 seconds
        delay(10000L)
        RxBus.getInstance().subject.onNext(RenewTokenEvent(event.channelName))
    }
}
