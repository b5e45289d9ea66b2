/*
 * Runs one mediation pass for each heartbeat it receives. Any exception is caught and discarded,
 * so it never reaches the subscription.
 */
package com.maverick.videochat.delegate

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Consumer

class RefreshStatesConsumer(
    private val delegate: RemoteVideoChatUserMediatorDelegate,
) : Consumer<HeartBeatEvent> {

    override fun accept(p1: HeartBeatEvent?) {
        runCatching {
            delegate.mediateRemoteVideoChatUsers()
        }
    }
}
