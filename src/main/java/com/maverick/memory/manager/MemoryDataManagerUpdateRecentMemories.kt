/*
 * Reads MemoryDataManager's recent memories on the caller's context, then pre-caches their videos
 * on the IO dispatcher.
 */
package com.maverick.memory.manager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun updateRecentMemories() {
    val recentMemories = MemoryDataManager.recentMemories
    withContext(Dispatchers.IO) {
        MemoryDataManager.preCacheMemoryVideo(recentMemories)
    }
}
