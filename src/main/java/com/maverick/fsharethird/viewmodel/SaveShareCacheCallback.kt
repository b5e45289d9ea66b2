/*
 * Wraps onSuccess so the share info reaches the caller first, and is then saved to the share cache
 * with originVideoPath and its mediaUrl.
 */
package com.maverick.fsharethird.viewmodel

import com.maverick.base.entity.RoomPhotoShareInfo
import com.maverick.base.modules.ShareThirdModule

internal fun saveShareCacheCallback(
    onSuccess: (RoomPhotoShareInfo) -> Unit,
    model: RoomPhotoVideoShareViewModel,
    originVideoPath: String,
    needVideoEnding: Boolean,
): (RoomPhotoShareInfo) -> Unit = {
    onSuccess(it)
    if (needVideoEnding) {
        // needVideoEnding selects between the with-ending cache and the no-ending cache.
        ShareThirdModule.service.saveShareRoomPhotoCacheWithUrl(originVideoPath, it.mediaUrl)
    } else {
        ShareThirdModule.service.saveShareRoomPhotoNoEndingCacheWithUrl(originVideoPath, it.mediaUrl)
    }
}
