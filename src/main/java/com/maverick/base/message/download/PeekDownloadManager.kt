/*
 * Starts peek media downloads through FileDownloadManager. On success it stores each local file
 * against the chat's online URL through SnapUIModule, then posts an AtMessageEvent on RxBus. Both
 * video methods return early when offline. Their failure callbacks pass a retry closure holding
 * the same bean to PeekDownloadListener.launchDbScope. downloadPeek only queues a plain file task,
 * and only for audio media.
 */
package com.maverick.base.message.download

import android.text.TextUtils
import app.event.AtMessageEvent
import com.maverick.base.download.FileDownloadBean
import com.maverick.base.download.FileDownloadManager
import com.maverick.base.http.NetworkUtil
import com.maverick.base.modules.SnapUIModule
import com.maverick.base.proto.Media
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil

object PeekDownloadManager {
    /**
     * Runs on first access to the object, so the listener is registered once, before any download
     * method here runs.
     */
    init {
        FileDownloadManager.listeners.add(PeekDownloadListener)
    }
    fun downloadNewPeekOneVideo(mediaBean: MediaDownloadBean) {
        // Offline calls invoke no callback, so nothing is cached, posted or retried.
        if (!NetworkUtil.isNetworkAvailable()) {
            return
        }
        // The first lambda is the success branch and receives one local path. The trailing lambda
        // is the failure branch.
        FileDownloadManager.downloadPeekOneVideoFile(mediaBean.mediaUrl,mediaBean.mediaUrl2,{ downloadFileVideoPath ->
            // 下载文件成功
            val chat = mediaBean.chat
            LogUtil.info(
                "PeekDownloadListener",
                "updateNewPeekOneFileDownLoadCache()---   come in ",
            )
            // Each guard returns from the callback only. A missing chat, empty local path or empty
            // online URL skips the cache update and the event, and does not trigger a retry.
            if (chat == null) {
                LogUtil.info(
                    "PeekDownloadListener",
                    "updateNewPeekOneFileDownLoadCache()---   chat = null return",
                )
                return@downloadPeekOneVideoFile
            }
            if (TextUtils.isEmpty(downloadFileVideoPath)) {
                LogUtil.info(
                    "PeekDownloadListener",
                    "updateNewPeekOneFileDownLoadCache()---   downloadFilePath isEmpty  return",
                )
                return@downloadPeekOneVideoFile
            }
            // The key is the URL the chat holds when the download finishes, not
            // mediaBean.mediaUrl.
            val urlVideoOnline = chat.getFilePathOfOneVideoPeek()
            if (TextUtils.isEmpty(urlVideoOnline)) {
                LogUtil.info(
                    "PeekDownloadListener",
                    "updateNewPeekOneFileDownLoadCache()---   urlVideoOnline isEmpty  return",
                )
                return@downloadPeekOneVideoFile
            }

            SnapUIModule.getService()
                .updateDownloadFileCache(urlVideoOnline, downloadFileVideoPath)
            val messageEvent =
                AtMessageEvent(chat,1,false)
            RxBus.getInstance().post(messageEvent)

            LogUtil.info(
                "PeekDownloadListener",
                "updateNewPeekOneFileDownLoadCache()---   urlVideoOnline = $urlVideoOnline")
        }
        ) {
            // The whole bean is captured, so the retry can repeat the same two URLs and chat.
            PeekDownloadListener.launchDbScope(PeekDownloadListenerRetryDownloadNewPeekOneFileClosure(mediaBean))
        }
    }
    /**
     * 下载新类型的peek--snap
     */
    fun downloadNewPeekTwoVideos(mediaBean: MediaDownloadBean) {
        if (!NetworkUtil.isNetworkAvailable()) {
            return
        }
        // The success parameters are rear then front and are paired below with chat.rearVideo and
        // chat.frontVideo.
        FileDownloadManager.downloadPeekTwoVideoFiles(mediaBean.mediaUrl,mediaBean.mediaUrl2,{ downloadRearVideoPath, downloadFrontVideoPath ->
            // 下载文件成功
            val chat = mediaBean.chat
            LogUtil.info(
                "PeekDownloadListener",
                "updateNewPeekDownLoadCache()---   come in ",
            )
            if (chat == null) {
                LogUtil.info(
                    "PeekDownloadListener",
                    "updateNewPeekDownLoadCache()---   chat = null return",
                )
                return@downloadPeekTwoVideoFiles
            }
            // If either path is empty, the whole update is dropped, so this callback never records
            // only half of the pair.
            if (TextUtils.isEmpty(downloadRearVideoPath)
                || TextUtils.isEmpty(downloadFrontVideoPath)
            ) {
                LogUtil.info(
                    "PeekDownloadListener",
                    "updateNewPeekDownLoadCache()---   downloadFilePath isEmpty  return",
                )
                return@downloadPeekTwoVideoFiles
            }
            val urlRearVideoOnline = chat.rearVideo
            if (TextUtils.isEmpty(urlRearVideoOnline)) {
                LogUtil.info(
                    "PeekDownloadListener",
                    "updateNewPeekDownLoadCache()---   urlRearVideoOnline isEmpty  return",
                )
                return@downloadPeekTwoVideoFiles
            }
            val urlFrontVideoOnline = chat.frontVideo
            if (TextUtils.isEmpty(urlFrontVideoOnline)) {
                LogUtil.info(
                    "PeekDownloadListener",
                    "updateNewPeekDownLoadCache()---   urlFrontVideoOnline isEmpty  return",
                )
                return@downloadPeekTwoVideoFiles
            }
            // The four-argument form stores both URL-to-path pairs in one call.
            SnapUIModule.getService()
                .updateDownloadFileCache(
                    urlRearVideoOnline,
                    downloadRearVideoPath,
                    urlFrontVideoOnline,
                    downloadFrontVideoPath,
                )
            val messageEvent =
                AtMessageEvent(chat,1,false)
            RxBus.getInstance().post(messageEvent)

            LogUtil.info(
                "PeekDownloadListener",
                "updateSnapDownLoadCache()---   downloadRearVideoPath = $downloadRearVideoPath" +
                    "  &&  downloadFrontVideoPath = $downloadFrontVideoPath ",
            )
        }
        ) {
            // Same retry hand-off as the one-video case, using its own closure type.
            PeekDownloadListener.launchDbScope(PeekDownloadListenerRetryDownloadNewPeekClosure(mediaBean))
        }
    }

    /**
     * Only media.audio is checked. When it is empty, no bean is built and nothing downloads.
     * fromUserId fills the bean's messageIdClient slot, chat stays null, and the bean travels
     * inside the task that targets getDownloadDir().
     */
    fun downloadPeek(
        chatId: String,
        messageIdServer: String,
        media: Media,
        fromUserId: String,
    ) {
        var bean: MediaDownloadBean? = null
        if (!TextUtils.isEmpty(media.audio)) {
            bean = MediaDownloadBean(chatId, messageIdServer, media.audio, fromUserId)
        }
        if (bean != null) {
            LogUtil.debugWithTag("PeekDownloadManager", "开始下载：${bean.messageIdServer}")
            val task = FileDownloadBean(
                DownloadDirectory.getDownloadDir(),
                bean.mediaUrl, bean,
            )
            FileDownloadManager.downloadFile(task)
        }
    }


}
