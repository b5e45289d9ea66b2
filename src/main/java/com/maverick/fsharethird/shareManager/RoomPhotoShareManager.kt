/*
 * Shares room photos and videos to Instagram Story, Snapchat, WhatsApp or the system share sheet.
 * Each entry point first turns the media into a local file path through downloadTempFile. That
 * method returns local or offline paths unchanged, then a cached path that still passes
 * getCachedPhotoPath, and otherwise downloads the file and copies it to a temp file. Snapchat and
 * WhatsApp share one lastShareTime, so the interval check gates both together. The share tasks
 * built from the path are posted to MainThreadHandler, except in the Snapchat branches, which call
 * the Snapchat helpers directly from the download callback.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import android.text.TextUtils
import com.blankj.utilcode.util.FileUtils
import com.maverick.base.AppEnvConfig
import com.maverick.base.cache.FileCacheManager
import com.maverick.base.download.FileDownloadManager
import com.maverick.base.entity.RoomPhotoInfo
import com.maverick.base.entity.RoomPhotoShareInfo
import com.maverick.base.entity.ShareInfo
import com.maverick.base.kotlin_ext.rxScope
import com.maverick.base.manager.contacts.putUserLong
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.AppContext
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.AppFileStorage
import com.maverick.base.util.LogUtil
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.util.StringUtils
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.SkyLabUtil
import com.maverick.base.util.share.InviteLinkCallBack
import com.maverick.common.chat.delegate.CopyListeners
import com.maverick.fsharethird.shares.SnapchatShare
import com.maverick.fsharethird.shares.SnapchatUrlShare
import toast.ToastUtils
import app.event.LogoutEvent
import app.event.ShowPhotoSharePageWhenRoomToMaxEvent
import kotlinx.coroutines.launch
import java.io.File
import java.util.Comparator
import java.util.concurrent.ConcurrentHashMap

object RoomPhotoShareManager {
    internal const val TAG = "RoomPhotoShareManager"

    internal const val DEFAULT_DELAY = 2 * 1000

    /**
     * 不同渠道之间的分享间隔时间（毫秒）
     */
    private const val SHARE_INTERVAL_MS = 2500

    internal var lastInstagramShareTime: Long = 0
    /**
     * Snapchat and WhatsApp both write this before they share, so whichever ran last sets the time
     * the other's interval check measures from.
     */
    private var lastShareTime: Long = 0
    internal var lastSystemShareTime: Long = 0

    /** key：媒体原始 URL（online URL），value：本地缓存文件路径。 */
    val photoPathCache = ConcurrentHashMap<String, String>()

    /**
     * photoInfoCache
     * value: RoomPhotoInfo
     */
    val photoInfoCache = ConcurrentHashMap<String, RoomPhotoInfo>()

    /**
     * Runs once, on the first access to this object, so the logout and room-max subscriptions
     * exist only after something has touched RoomPhotoShareManager.
     */
    init {
        RxBus.getInstance().toObservable(LogoutEvent::class.java)
            .subscribe(RoomPhotoClearSubscriber.INSTANCE)

        RxBus.getInstance().toObservable(ShowPhotoSharePageWhenRoomToMaxEvent::class.java)
            .subscribe(RoomPhotoShareActivityConsumer)
    }

    val photoInfoComparator: Comparator<RoomPhotoInfo> = ReceiveTimeComparator

    /**
     * 封装下载文件，让调用者无需关心是否需要下载文件
     * - 若媒体为离线文件（online=false），直接返回 mediaUrl 本身。
     * - 优先命中 fileCache，避免重复下载。
     * - 若未命中缓存则进行网络下载；
     *   下载完成后将文件复制到临时目录，并更新文件缓存记录，
     *   最终通过 onSuccess 回调把新文件的路径返回给调用方。
     */
    fun downloadTempFile(info: RoomPhotoShareInfo, onSuccess: ((String) -> Unit), onFailed: (() -> Unit)) {
        val mediaUrl = info.mediaUrl
        val online = info.mediaUrlOnline

        val cacheUrl = getCachedPhotoPath(mediaUrl)
        // Offline media, or media already in a local file, returns before the cache check, so a
        // local mediaUrl is handed back unchanged even if photoPathCache holds an entry for it.
        if (!online || File(mediaUrl).isFile) {
            // 离线媒体不需要下载，直接回调
            LogUtil.info(TAG, "downloadTempFile()---  media not online =$mediaUrl")
            onSuccess(mediaUrl)
            return
        }

        // 命中文件缓存
        if (cacheUrl.isNotEmpty()) {
            onSuccess(cacheUrl)
            return
        }

        // The download runs in rxScope. A URL ending in .mp4, or media flagged isVideo, gets a
        // .mp4 temp file, and anything else gets .jpg.
        rxScope().launch {
            val fileExtension = if (isVideoMedia(info)) ".mp4" else ".jpg"
            FileDownloadManager.downloadNormalFile(mediaUrl, { srcFile, _ ->
                if (srcFile != null) {
                    // Each successful download is copied to a fresh temp path, and callers receive
                    // that copy rather than srcFile. The file cache records the copy with the
                    // current time only after onSuccess returns.
                    val targetPath = AppFileStorage.getTempFilePath(fileExtension)
                    // 拷贝并更新缓存
                    FileUtils.copy(srcFile, File(targetPath), CopyListeners)
                    onSuccess(targetPath)
                    FileCacheManager.updateFileCache(targetPath, System.currentTimeMillis())
                } else {
                    // A null file and the error callback both end in onFailed.
                    onFailed()
                }
            }, {
                onFailed()
            })
        }
    }

    /**
     * 生成分享链接
     */
    fun shareGroupPhoto(callback: InviteLinkCallBack) {
        FShare3rdManager.generateLink(callback, "groupphoto", 9)
    }

    /**
     * Returns the mapped path only when the file exists and is larger than 1000 bytes. A missing
     * entry, a deleted file or, say, an 800-byte file all give an empty string, which makes
     * downloadTempFile download again.
     */
    fun getCachedPhotoPath(onlineUrl: String): String {
        val cacheUrl = photoPathCache[onlineUrl]
        if (!cacheUrl.isNullOrEmpty()) {
            val file = File(cacheUrl)
            val isCacheValid = file.exists() && file.length() > 1000
            if (isCacheValid) {
                LogUtil.info(TAG, "getShareRoomPhotoCacheByUrl()---   cacheUrl = $cacheUrl")
                return cacheUrl
            }
        }
        return ""
    }

    /**
     * True when isVideo is set or the URL ends in lowercase .mp4, since endsWith is case-sensitive
     * here. An empty URL becomes null through takeIf and falls back to false.
     */
    fun isVideoMedia(roomPhotoInfo: RoomPhotoShareInfo): Boolean {
        return roomPhotoInfo.isVideo || roomPhotoInfo.mediaUrl.takeIf {
            !TextUtils.isEmpty(it)
        }?.endsWith(".mp4") ?: false
    }

    fun roomPhotoShareWithInstagramStory(activity: Activity, roomPhotoShareInfo: RoomPhotoShareInfo) {

        // The share is reported before the download, so it is logged even when downloadTempFile
        // fails.
        ShareAmp.reportShareGroupSnapThirdParty("Instagram", 0, roomPhotoShareInfo)

        downloadTempFile(roomPhotoShareInfo, { tempFile ->
            val newTask =
                InstagramStoryShareTask(
                    tempFile,
                    roomPhotoShareInfo
                )
            // Posting moves the share task onto the main thread, whichever downloadTempFile path
            // delivered the file.
            MainThreadHandler.getInstance().post(newTask)
        }) {
            LogUtil.info(
                TAG,
                "roomPhotoShareWithInstagramStory()---   onFail"
            )
        }
    }

    fun roomPhotoShareWithSnapChat(activity: Activity, roomPhotoShareInfo: RoomPhotoShareInfo) {
        // 先检查分享间隔，如果不通过，不设置时间并返回
        if (!StringUtils.isIntervalPassed(lastShareTime, SHARE_INTERVAL_MS)) {
            return
        }
        // The time is stamped after the check passes but before the download, so a failed download
        // still counts as a share for the next interval check.
        lastShareTime = System.currentTimeMillis()

        ShareAmp.reportShareGroupSnapThirdParty("Snapchat", 0, roomPhotoShareInfo)

        putUserLong("ROOM_PHOTO_SNAPCHAT_SHARE_TIME", lastShareTime)

        // With the flag off, the share goes to the system sheet after the interval stamp, the
        // report and the stored time have already been written.
        if (!SkyLabUtil.isSnapChatShareEnabled()) {
            roomPhotoShareWithSystemSheetAction(activity, roomPhotoShareInfo)
            return
        }

        downloadTempFile(roomPhotoShareInfo, { file ->

            val imageFile = File(file)

            // If the path no longer points at a file, the share is skipped. Only debug builds show
            // a toast; other builds just log.
            if (imageFile.exists()) {
                // Videos go through shareGroupPhoto, so SnapchatUrlShare receives the generated
                // link together with the file. Photos are sent directly with an empty ShareInfo.
                if (isVideoMedia(roomPhotoShareInfo)) {
                    val shareInfo = ShareInfo()
                    SnapchatShare.shareType = 4
                    SnapchatShare.pendingPhotoFile = SnapchatShare.pendingPhotoFile
                    shareGroupPhoto(SnapchatUrlShare(activity, imageFile))
                } else {
                    SnapchatShare.photoShare(activity, ShareInfo(), imageFile)
                }
            } else {
                LogUtil.info(
                    TAG,
                    "roomPhotoShareWithSnapChat()---   imageFile is not exist"
                )
                if (AppEnvConfig.isDebug) {
                    ToastUtils.showToast(AppContext.getContext(), "mageFile is not exist")
                }
            }
        }) {
            LogUtil.info(
                TAG,
                "roomPhotoShareWithSnapChat()---   onFail"
            )
        }
    }

    /**
     * This method has no interval check of its own, so it runs the same way as the Snapchat
     * fallback and when called directly.
     */
    fun roomPhotoShareWithSystemSheetAction(activity: Activity, info: RoomPhotoShareInfo) {
        downloadTempFile(info, { tempFile ->
            val task =
                RoomPhotoSystemShareAction(
                    tempFile, activity, info
                )
            MainThreadHandler.getInstance().post(task)
        }) {
            LogUtil.info(
                TAG,
                "roomPhotoShareWithSystemSheetAction()---   onFail"
            )
        }
    }

    fun roomPhotoShareWithWhatsApp(activity: Activity, info: RoomPhotoShareInfo) {
        if (!StringUtils.isIntervalPassed(lastShareTime, SHARE_INTERVAL_MS)) {
            return
        }

        lastShareTime = System.currentTimeMillis()

        ShareAmp.reportShareGroupSnapThirdParty("Whatsapp", 0, info)

        val shareTime = lastShareTime
        // Unlike the Snapchat time, which goes through putUserLong, this key is built by appending
        // the current user's uid.
        AppPrefs.putLong(
            "ROOM_PHOTO_WHATSAPP_SHARE_TIME" + UserManager.getCurrentUser().uid,
            shareTime
        )
        downloadTempFile(info, { tempFile ->
            val newTask = RoomPhotoWhatsAppAction(
                tempFile, activity, info
            )
            MainThreadHandler.getInstance().post(newTask)
        }) {
            LogUtil.info(
                TAG,
                "roomPhotoShareWithWhatsApp()---   onFail"
            )
        }
    }

}
