/*
 * Builds a regular invite video graph, runs it through a fixed call sequence, stores it on the
 * activity, then hands its video file path to the main-thread share step. A new graph is made on
 * each invocation.
 */
package com.maverick.fsharethird.activity

import com.maverick.regular_invite_video.graph.RegularInviteGraphManager
import graphmanager.BaseGraphManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SnapchatHomeVideoShareActivityStartShareToSnapchatClosure(
    val activity: SnapchatHomeVideoShareActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val graph = RegularInviteGraphManager()
        graph.createGraph()
        graph.warmUp()
        graph.start()
        graph.awaitFrame()
        graph.prepare(BaseGraphManager.DEFAULT_FRAME_RATE)
        graph.stop()

        graph.release()
        // The path is read back through the activity field, and becomes an empty string when that
        // graph's videoFilePath is null.
        activity.inviteVideoGraph = graph
        val path = activity.inviteVideoGraph?.videoFilePath ?: ""

        // Hand the rendered video path over to the share step on the main thread
        withContext(
            Dispatchers.Main,
            SnapchatHomeVideoShareActivityStartShareToSnapchatClosure1x2(activity, path)
        )

    }
}
