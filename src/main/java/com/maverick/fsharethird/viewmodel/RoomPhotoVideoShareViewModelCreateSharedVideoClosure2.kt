/*
 * Success callback for a produced video: it reports a copy of the share info pointing at the path,
 * records non-blank paths in FileCacheManager with the current time, then hides waiting.
 */
package com.maverick.fsharethird.viewmodel

import com.maverick.base.cache.FileCacheManager
import com.maverick.base.entity.RoomPhotoShareInfo
import com.maverick.base.entity.copy

internal class RoomPhotoVideoShareViewModelCreateSharedVideoClosure2(
    private val roomPhotoShareInfo: RoomPhotoShareInfo,
    private val onSuccess: (RoomPhotoShareInfo) -> Unit,
    private val showWaiting: (Boolean) -> Unit
) : (String) -> Unit {
    override fun invoke(resultVideoPath: String) {
        onSuccess(
            roomPhotoShareInfo.copy().apply {
                mediaUrl = resultVideoPath
            }
        )
        // onSuccess runs even for a blank path; only the cache update is skipped.
        if (!resultVideoPath.isNullOrBlank()) {
            FileCacheManager.updateFileCache(resultVideoPath, System.currentTimeMillis())
        }
        showWaiting?.invoke(false)
    }
}
