/*
 * Suspend function object that, when invoked in a coroutine, passes graphManager's video file path
 * to the activity's homeVideoSharePrepare.
 */
package com.maverick.fsharethird.activity

import com.maverick.regular_invite_video.graph.RegularInviteGraphManager
import kotlinx.coroutines.CoroutineScope

internal class InstagramHomeVideoShareActivityStartShareToInstagramClosure1x1(
    private val activity: InstagramHomeVideoShareActivity,
    private val graphManager: RegularInviteGraphManager
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Only the path string crosses over; graphManager is never otherwise touched.
        activity.homeVideoSharePrepare(graphManager.videoFilePath)
    }
}
