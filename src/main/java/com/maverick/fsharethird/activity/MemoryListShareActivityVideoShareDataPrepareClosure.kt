package com.maverick.fsharethird.activity

import kotlinx.coroutines.CoroutineScope

/**
 * Body of videoShareDataPrepare: shares the generated memories video through the activity's
 * share flow (shareVideoData), on the activity's lifecycle scope.
 */
internal class MemoryListShareActivityVideoShareDataPrepareClosure(
    private val activity: MemoryListShareActivity,
    private val videoFilePath: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.shareVideoData(videoFilePath)
    }
}
