/*
 * Turns a saved sticker image into a Snapchat live-camera share and sends it through Snap Creative
 * Kit. The sticker's size comes from SnapStickerInfo. Its vertical position depends on the loaded
 * flag, SnapchatShare.shareType and the device. The attachment URL is always added, and shareType
 * 0 also adds a caption. After the send is requested, it refreshes the cache timestamp of the
 * image file.
 */
package com.maverick.fsharethird.shares

import android.content.Context
import com.maverick.base.cache.FileCacheManager
import com.maverick.base.util.AppContext
import com.maverick.base.util.DeviceUtils
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import com.snap.creativekit.SnapCreative
import com.snap.creativekit.api.SnapCreativeKitCompletionCallback
import com.snap.creativekit.api.SnapCreativeKitSendError
import com.snap.creativekit.models.SnapContent
import com.snap.creativekit.models.SnapLiveCameraContent
import kotlinx.coroutines.CoroutineScope
import java.io.File

class SnapchatShareShareClosure2(
    private val context: Context,
    private val snapStickerInfo: SnapStickerInfo,
    private val url: String?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        LogUtil.info(SnapchatShare.TAG, "share()---  come in")
        val snapStickerFromFile = SnapCreative.getMediaFactory(context).getSnapStickerFromFile(File(snapStickerInfo.localPath))
        snapStickerFromFile.width = snapStickerInfo.width.toFloat()
        snapStickerFromFile.height = snapStickerInfo.height.toFloat()
        val loaded = snapStickerInfo.loaded
        // posY is set only in these branches. A loaded sticker with shareType 3 gets 0.67, and an
        // unloaded one on a special density-3 device with shareType 5 gets 0.47. Every other case
        // keeps the library default.
        if (loaded) {
            val shareType = SnapchatShare.shareType
            if (shareType == 0 || shareType == 1 || shareType == 3) {
                snapStickerFromFile.posY = 0.67f
            }
        } else if (DeviceUtils.isSpecialDevice()) {
            val density = DeviceUtils.density
            if (density == 3f) {
                val shareType2 = SnapchatShare.shareType
                if (shareType2 == 1 || shareType2 == 5) {
                    snapStickerFromFile.posY = 0.47f
                }
            }
        }
        val snapContent: SnapContent = SnapLiveCameraContent()
        snapContent.setSnapSticker(snapStickerFromFile)
        snapContent.attachmentUrl = url
        if (SnapchatShare.shareType == 0) {
            snapContent.captionText = AppContext.getContext().getString(R.string.sharing_snap_roulette_caption)
        }
        SnapCreative.getApi(context).sendWithCompletionHandler(snapContent, object : SnapCreativeKitCompletionCallback {
            override fun onSendFailed(error: SnapCreativeKitSendError?) {
            }

            override fun onSendSuccess() {
                // A successful send clears SnapchatShare.pendingContext, while the failure
                // callback leaves it unchanged.
                SnapchatShare.pendingContext = null
            }
        })
        // This runs right after the send is requested, not inside either callback, so the
        // timestamp is refreshed whatever the outcome of the send.
        FileCacheManager.updateFileCache(snapStickerInfo.localPath, System.currentTimeMillis())
    }
}
