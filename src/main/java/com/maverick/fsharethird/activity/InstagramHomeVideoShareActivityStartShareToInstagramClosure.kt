/*
 * Runs a RegularInviteGraphManager through a fixed lifecycle in the caller's coroutine context,
 * then continues on the main thread with the activity and that same manager.
 */
package com.maverick.fsharethird.activity

import com.maverick.regular_invite_video.graph.RegularInviteGraphManager
import graphmanager.BaseGraphManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class InstagramHomeVideoShareActivityStartShareToInstagramClosure(
    private val activity: InstagramHomeVideoShareActivity
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is unused, and invoke suspends until the main-thread step returns.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        RegularInviteGraphManager(1).apply {
            createGraph()
            warmUp()
            start()
            // prepare is called only after awaitFrame returns.
            awaitFrame()
            prepare(BaseGraphManager.DEFAULT_FRAME_RATE)
            stop()
            release()
            // Hand the prepared graph over to the main thread for sharing
            withContext(Dispatchers.Main, InstagramHomeVideoShareActivityStartShareToInstagramClosure1x1(activity, this@apply))
        }
    }
}
