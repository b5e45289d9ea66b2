package com.maverick.fsharethird.activity

import kotlinx.coroutines.CoroutineScope

/**
 * Suspend lambda type so it can be handed to a coroutine builder as the block.
 */
internal class SnapchatHomeVideoShareActivityStartShareToSnapchatClosure1x2(
    private val activity: SnapchatHomeVideoShareActivity,
    private val videoPath: String
) : suspend (CoroutineScope) -> Unit {

    /**
     * Forwards the rendered video path to the activity's share step.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        activity.homeVideoShare(videoPath)
    }
}
