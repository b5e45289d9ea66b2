/*
 * Prepares room photo and video media for sharing to third parties or saving to the album.
 * onlineRoomPhotoSharePrepare is the hub: it looks up a cached copy by media URL, and on a cache
 * hit it hands back a copy of the share info that points at the cache. On a miss it downloads a
 * temp file through the single DownloadDelegate. downloadFileToAlbum and the vote-result flow both
 * go through it, and the vote-result flow first builds a share link and fetches share data.
 * graphManager is only handed to RoomPhotoModule when released.
 */
package com.maverick.fsharethird.viewmodel

import android.app.Application
import com.maverick.base.component.BaseActivity
import com.maverick.base.component.BaseViewModel
import com.maverick.base.entity.RoomPhotoShareInfo
import com.maverick.base.entity.copy
import com.maverick.base.entity.feed.Feed
import com.maverick.base.modules.RoomPhotoModule
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil
import com.maverick.common.download.delegate.DownloadAction
import com.maverick.common.download.delegate.DownloadDelegate

/**
 * Storage permission checks required by DownloadAction are forwarded to the same delegate used for
 * downloads and album saves.
 */
class RoomPhotoVideoShareViewModel(application: Application) : BaseViewModel(application), DownloadAction {
    private val downloadDelegate = DownloadDelegate()

    internal var voteShareData: LobbyProto.VoteShareDataPB? = null
    /**
     * Typed as Any; nothing in this class assigns it, and it is only read by
     * releaseRoomPhotoShareGraphManager.
     */
    internal var graphManager: Any? = null

    fun downloadFileToAlbum(
        activity: BaseActivity,
        roomPhotoShareInfo: RoomPhotoShareInfo,
        onSuccess: (String?) -> Unit,
        onFailed: () -> Unit
    ) {
        // Preparing and saving start only after permission is granted; the waiting callback passed
        // to prepare ignores its argument.
        checkStoragePermission(activity, {
            onlineRoomPhotoSharePrepare(roomPhotoShareInfo, {

            }, {
                // it is the prepared info, with mediaUrl set to the cached path or the downloaded
                // file; a failure here or in prepare becomes onFailed without the error.
                downloadDelegate.saveFileToAlbum2(activity, it, onSuccess) { onFailed.invoke() }
            }, onFailure = {
                onFailed.invoke()
            })
        })
    }

    /**
     * roomPhotoVote房间投票分享链接生成
     */
    suspend fun feedVoteResultSharePrepare(
        feedId: Int,
        desc: String,
        showWaiting: (Boolean) -> Unit,
        onSuccess: (RoomPhotoShareInfo) -> Unit
    ) {
        showWaiting?.invoke(true)
        ShareThirdModule.getService().generateFeedVoteResultHomeShareLinkUrl(
            feedId,
        ).apply {
            // A link result that is not cache-ok hides waiting and ends the flow without calling
            // onSuccess.
            if (!this.isCacheOk()) {
                showWaiting?.invoke(false)
                return@apply
            }
            // With needEnd = false, the lookup uses the no-ending cache, and the watermark flag
            // comes from the fetched share info.
            getShareData(this.shareUrl, desc, {
                onlineRoomPhotoSharePrepare(it, {
                    showWaiting?.invoke(it)
                }, onSuccess, needEnd = false, has1MinWaterMark = it.has1MinWaterMark)
            }) {
                // A failure to fetch share data only clears the waiting state.
                showWaiting?.invoke(false)
            }
        }
    }

    suspend fun getShareData(
        shareUrl: String,
        desc: String,
        onSuccess: (RoomPhotoShareInfo) -> Unit = {},
        onFailure: (() -> Unit)? = {}
    ) {
        // Both callbacks default to no-ops; the fetch runs inside launch, with this view model and
        // every argument held by the callback object.
        launch(RoomPhotoVideoShareViewModelGetShareDataClosure4(this, onSuccess, shareUrl, desc, onFailure))
    }

    //分享群房间照片链接
    suspend fun groupPhotoVotingShareUrlPrepare(feed: Feed, type: Int, shareInfo: RoomPhotoShareInfo, showWaiting: ((Boolean) -> Unit), onSuccess: (RoomPhotoShareInfo) -> Unit, onFailure: ((Throwable?) -> Unit)? = null) {
        showWaiting?.invoke(true)
        // The feed id, vote question and type build the link; the success object receives
        // shareInfo, feed, this view model and both UI callbacks.
        ShareThirdModule.getService().generateGroupPhotoShareLinkUrl(feed.feedId,
                feed.voteQuestion,
                type,
                RoomPhotoVideoShareViewModelGroupPhotoVotingShareUrlPrepareClosure3(shareInfo, feed, this, showWaiting, onSuccess),
                RoomPhotoVideoShareViewModelGroupPhotoVotingShareUrlPrepareClosure4(showWaiting))


    }

    /**
     * 在线房间本地分享链接生成
     */
    fun onlineRoomPhotoSharePrepare(
        roomPhotoShareInfo: RoomPhotoShareInfo,
        showWaiting: ((Boolean) -> Unit),
        onSuccess: (RoomPhotoShareInfo) -> Unit,
        onFailure: (Throwable) -> Unit = {
            RoomPhotoModule.getService().handleException(it)
        },
        needEnd: Boolean = true,
        has1MinWaterMark: Boolean = false
    ) {
        val url = roomPhotoShareInfo.mediaUrl
        // needEnd picks the cache, so the default true reads the ending cache and the vote flow's
        // false reads the no-ending one.
        val currentCache =
            if (needEnd)
                ShareThirdModule.getService().getShareRoomPhotoCacheByUrl(url)
            else ShareThirdModule.getService().getShareRoomPhotoNoEndingCacheByUrl(url)
        showWaiting?.invoke(true)
        // A null or blank cache entry means a download; its success object carries every argument,
        // including url, to finish the share info.
        if (currentCache.isNullOrBlank()) {
            downloadDelegate.downloadTempFile(
                url,
                RoomPhotoVideoShareViewModelOnlineRoomPhotoSharePrepareClosure2(
                    roomPhotoShareInfo,
                    this,
                    showWaiting,
                    onFailure,
                    needEnd,
                    has1MinWaterMark,
                    onSuccess,
                    url
                ),
                RoomPhotoVideoShareViewModelOnlineRoomPhotoSharePrepareClosure3(showWaiting)
            )

        } else {
            // A copy keeps the caller's info unchanged; onSuccess runs before waiting is hidden.
            onSuccess(roomPhotoShareInfo.copy().apply { mediaUrl = currentCache })
            showWaiting?.invoke(false)
        }
    }

    /**
     * 离线房间分享链接生成
     */
    fun roomPhotoSharePrepare(
        roomPhotoShareInfo: RoomPhotoShareInfo,
        showWaiting: (Boolean) -> Unit,
        onSuccess: (RoomPhotoShareInfo) -> Unit,
        onFailure: (Throwable) -> Unit = {
            RoomPhotoModule.getService().handleException(it)
        }
    ) {
        showWaiting?.invoke(true)
        // The offline path needs no download or cache: the copy's mediaUrl becomes the merged
        // video file path.
        val newShare = roomPhotoShareInfo.copy().apply { mediaUrl = roomPhotoShareInfo.mergeVideoFilePath }
        onSuccess(newShare)
        showWaiting?.invoke(false)
    }

    fun releaseRoomPhotoShareGraphManager() {
        // Reading the field once means the null check and the release use the same value.
        val t = graphManager
        if (t == null) {
            LogUtil.info(TAG, "releaseRoomPhotoShareGraphManager()---    roomPhotoShareGraphManager = null return")
            return
        }
        t?.apply {
            RoomPhotoModule.getService().releaseRoomPhotoShareGraphManager(this)
            LogUtil.info(TAG, "releaseRoomPhotoShareGraphManager()---    action")
        }
    }


    override fun checkStoragePermission(
        activity: BaseActivity,
        onSuccess: () -> Unit,
        toSystemSetting: () -> Unit,
        cancelToSystemSetting: () -> Unit
    ) {
        // All four callbacks pass to the delegate unchanged.
        downloadDelegate.checkStoragePermission(activity, onSuccess, toSystemSetting, cancelToSystemSetting)
    }

}
