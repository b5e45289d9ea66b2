/*
 * Given a file path, prepares a share video. The object returned by copy() on the captured share
 * info gets that path as its mediaUrl. It is then passed to RoomPhotoModule's createRoomPhotoShare
 * together with the captured ending and one-minute watermark flags. The handle that call returns
 * is kept in the view model's graphManager.
 */
package com.maverick.fsharethird.viewmodel

import com.maverick.base.entity.RoomPhotoShareInfo
import com.maverick.base.entity.copy
import com.maverick.base.modules.RoomPhotoModule
import com.maverick.base.util.LogUtil

internal class RoomPhotoVideoShareViewModelOnlineRoomPhotoSharePrepareClosure2(
    private val roomPhotoShareInfo: RoomPhotoShareInfo,
    private val model: RoomPhotoVideoShareViewModel,
    private val showWaiting: (Boolean) -> Unit,
    private val onFailure: (Throwable) -> Unit,
    private val needVideoEnding: Boolean,
    private val has1MinWaterMark: Boolean,
    private val onSuccess: (RoomPhotoShareInfo) -> Unit,
    private val originVideoPath: String,
) : (String) -> Unit {
    override fun invoke(fileDownloadPath: String) {
        val shareInfo = roomPhotoShareInfo.copy()
        shareInfo.mediaUrl = fileDownloadPath
        // Built before creation starts, so that the completion path reports success to the caller
        // first and then caches the result under originVideoPath, with needVideoEnding choosing
        // the cache.
        val saveShareCacheCallback = saveShareCacheCallback(
            onSuccess, model, originVideoPath,
            needVideoEnding,
        )
        LogUtil.info(
            model.TAG,
            "createSharedVideo()---   originVideoPath = ${shareInfo.mediaUrl}"
        )
        // Each call overwrites graphManager on the view model. The first callback gets the share
        // info, the caching callback and showWaiting; the second gets only showWaiting.
        model.graphManager = RoomPhotoModule.service.createRoomPhotoShare(
            shareInfo.mediaUrl,
            needVideoEnding,
            has1MinWaterMark,
            RoomPhotoVideoShareViewModelCreateSharedVideoClosure2(shareInfo, saveShareCacheCallback, showWaiting),
            RoomPhotoVideoShareViewModelCreateSharedVideoClosure3(showWaiting),
        )
    }
}
