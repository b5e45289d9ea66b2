/*
 * Once a peek finishes, stamps the task's output file in the file cache with the current time,
 * skipping the update when the path is null or empty.
 */
package com.maverick.mtask.base

import android.text.TextUtils
import com.maverick.base.cache.FileCacheManager
import kotlinx.coroutines.CoroutineScope

internal class BaseTaskOnPeekFinishClosure(
    private val outputFilePath: String?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (!TextUtils.isEmpty(outputFilePath)) {
            FileCacheManager.updateFileCache(outputFilePath!!, System.currentTimeMillis())
        }
    }
}
