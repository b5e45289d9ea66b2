/*
 * Provides the snap UI service behind the "/snap_ui/service" route by delegating to the
 * SnapDownloadManager and ReadPeekManager singletons. The download cache maps an online media url
 * to a local path, and the download and lookup methods read and write that mapping. Each download
 * method checks the chat's url and server message id first, then asks canDownloadSnapFile, and
 * only then hands a MediaDownloadBean to FileDownloadManager or PeekDownloadManager. The two reset
 * methods clear a manager's in-memory map, detach its observer from the repository and drop the
 * repository reference.
 */
package com.maverick.snap_ui

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.FileUtils
import com.maverick.base.database.entity.Chat
import com.maverick.base.download.FileDownloadManager
import com.maverick.base.download.FileDownloadBean
import com.maverick.base.entity.PeekPreviewData
import com.maverick.base.http.NetworkUtil
import com.maverick.base.message.download.DownloadDirectory
import com.maverick.base.message.download.MediaDownloadBean
import com.maverick.base.message.download.PeekDownloadManager
import com.maverick.base.modules.snap_ui.ISnapUIProvider
import com.maverick.base.util.ARouterLazyInitDelegate
import com.maverick.base.util.LogUtil
import com.maverick.snap_ui.util.ReadPeekManager
import com.maverick.snap_ui.util.SnapDownloadManager

@Route(path = "/snap_ui/service")
class SnapUIServiceImpl : ISnapUIProvider {


    override fun peekBusinessInit() {
        // referencing the managers runs their object initializers
        SnapDownloadManager
        ReadPeekManager
    }

    override fun init(context: Context) {
    }

    /**
     * The extra key must match the one SnapPreviewActivity reads in previewData; if it differs,
     * the activity falls back to an empty PeekPreviewData.
     */
    override fun launchSnapShotPreviewActivity(activity: Activity, peekPreviewData: PeekPreviewData, animationView: View) {
        ARouterLazyInitDelegate.instance.build("/snap_ui/preview")
            .withSerializable("arg_preview_data", peekPreviewData)
            .navigation(activity)
    }

    override fun updateSnapIsReadStatus(chat: Chat) {
        ReadPeekManager.updateSnapIsReadStatus(chat)
    }

    override fun isPeekRead(chatId: String?): Boolean {
        // A null or empty chatId returns false without touching the map; otherwise the chat counts
        // as read only if readPeekCaches holds a non-null entry for it.
        if (!TextUtils.isEmpty(chatId) && ReadPeekManager.readPeekCaches[chatId] != null) {
            LogUtil.info(ReadPeekManager.TAG, "isPeekRead()---   true")
            return true
        }
        return false
    }

    override fun updateDownloadFileCache(urlOnline: String, urlDownLoad: String) {
        SnapDownloadManager.updateDownloadFileCache(urlOnline, urlDownLoad)
    }

    override fun updateDownloadFileCache(urlOnline: String, urlDownLoad: String, urlOnline2: String, urlDownLoad2: String) {
        SnapDownloadManager.updateDownloadFileCache(urlOnline, urlDownLoad, urlOnline2, urlDownLoad2)
    }

    override fun getDownloadFileByUrl(urlOnline: String): String {
        // Returns an empty string, never null, when there is no cache entry or the entry has no
        // local path, so callers test with isEmpty.
        return SnapDownloadManager.getDownloadFileCache(urlOnline)?.urlDownLoad ?: ""
    }

    override fun clearDownloadFileCache(urlOnline: String) {
        SnapDownloadManager.deleteDownloadFileCache(urlOnline)
    }

    override fun downloadSnapFile(chat: Chat) {
        chat?.let { chatEntity->
            val url = chatEntity.mediaInfo?.image ?: ""
            val msgIdServer = chatEntity.messageIdServer ?: ""
            // A chat with no media image url or no server message id is skipped silently, with no
            // log.
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(msgIdServer)) {
                return
            }
            // canDownloadSnapFile decides whether this url may be fetched; when it says no,
            // nothing is queued.
            if (!SnapDownloadManager.canDownloadSnapFile(url)) {
                LogUtil.info(SnapDownloadManager.TAG, "downloadSnapFile()---   return")
                return
            }

            val bean = MediaDownloadBean(
                chatId = chatEntity.chatId,
                messageIdServer = msgIdServer,
                mediaUrl = url,
                messageIdClient = chatEntity.messageIdClient ?: "",
                chat = chatEntity
            )

            // The download is queued only when networkIsOk2 reports a usable network; the
            // "download action" log below is written either way.
            if (NetworkUtil.networkIsOk2()) {
                    // the download task gets its own copy of the bean
                    val downloadBean = MediaDownloadBean(
                            chatId = bean.chatId,
                            messageIdServer = bean.messageIdServer,
                            mediaUrl = bean.mediaUrl,
                            messageIdClient = bean.messageIdClient,
                            chat = bean.chat
                    )
                    // The file goes into DownloadDirectory.getDownloadDir(), is fetched from
                    // mediaUrl, and carries the bean so the chat and message ids travel with the
                    // download.
                    FileDownloadManager.downloadFile(
                            FileDownloadBean(DownloadDirectory.getDownloadDir(), downloadBean.mediaUrl, downloadBean)
                    )
            }


            LogUtil.info(SnapDownloadManager.TAG, "downloadSnapFile()---   download action")
        }
    }

    override fun downloadNewPeekFile(chat: Chat) {
        chat?.let { chatEntity ->
            if (chatEntity.hasTwoVideosOfPeek) {
                val url1 = chatEntity.rearVideo
                val url2 = chatEntity.frontVideo
                // Both branches key canDownloadSnapFile on the two urls joined, e.g. rear "r.mp4"
                // and front "f.mp4" give "r.mp4f.mp4", not on either url alone.
                val checkUrl = url1 + url2
                val msgIdServer = chatEntity.messageIdServer ?: ""
                // This branch needs the rear url; an empty front url is not checked here.
                if (TextUtils.isEmpty(url1) || TextUtils.isEmpty(msgIdServer)) {
                    return
                }
                if (!SnapDownloadManager.canDownloadSnapFile(checkUrl)) {
                    LogUtil.info(
                            SnapDownloadManager.TAG,
                            "downloadNewPeekTwoVideos()---   return"
                    )
                    return
                }

                val bean = MediaDownloadBean(
                        chatId = chatEntity.chatId,
                        messageIdServer = msgIdServer,
                        mediaUrl = url1,
                        messageIdClient = chatEntity.messageIdClient ?: "",
                        chat = chatEntity,
                        mediaUrl2 = url2
                )

                PeekDownloadManager.downloadNewPeekTwoVideos(bean)

                LogUtil.info(
                        SnapDownloadManager.TAG,
                        "downloadNewPeekTwoVideos()---   download action"
                )
            } else if (chatEntity.hasOneVideoOfPeek) {
                val url1 = chatEntity.rearVideo
                val url2 = chatEntity.frontVideo
                val checkUrl = url1 + url2
                val msgIdServer = chatEntity.messageIdServer ?: ""
                // Since && binds tighter than ||, this returns when both urls are empty or the
                // server id is empty, so a peek with only a front url still downloads.
                if (TextUtils.isEmpty(url1) && TextUtils.isEmpty(url2) || TextUtils.isEmpty(msgIdServer)) {
                    return
                }
                if (!SnapDownloadManager.canDownloadSnapFile(checkUrl)) {
                    LogUtil.info(
                            SnapDownloadManager.TAG,
                            "downloadNewPeekOneVideo()---   return"
                    )
                    return
                }

                val bean = MediaDownloadBean(
                        chatId = chatEntity.chatId,
                        messageIdServer = msgIdServer,
                        mediaUrl = url1,
                        messageIdClient = chatEntity.messageIdClient ?: "",
                        chat = chatEntity,
                        mediaUrl2 = url2
                )

                PeekDownloadManager.downloadNewPeekOneVideo(bean)

                LogUtil.info(
                        SnapDownloadManager.TAG,
                        "downloadNewPeekOneVideo()---   download action"
                )
            }
        }
    }


    override fun resetSnapDownloadManager() {
        SnapDownloadManager.urlToCache.clear()
        // The observer is removed before the repository is set to null, because after that the
        // manager no longer holds the LiveData to detach from.
        SnapDownloadManager.repository?.downloadFiles?.removeObserver(SnapDownloadManager.cacheList)
        SnapDownloadManager.repository = null
    }

    override fun resetReadPeekManager() {
        ReadPeekManager.readPeekCaches.clear()
        // Same order as the download reset: clear the map, detach cacheList, then drop the
        // repository.
        ReadPeekManager.repository?.cache?.removeObserver(ReadPeekManager.cacheList)
        ReadPeekManager.repository = null
    }

    /**
     * A url counts as downloaded only if a local path is cached and FileUtils.isFileExists finds that file.
     */
    override fun isFileDownloaded(urlOnline: String): Boolean {
        val downloadPath = getDownloadFileByUrl(urlOnline)
        return !TextUtils.isEmpty(downloadPath) && FileUtils.isFileExists(downloadPath)
    }

    override fun isPeekFileDownloaded(chat: Chat): Boolean {
        val urlOnline1 = chat.rearVideo
        val urlOnline2 = chat.frontVideo
        val downloadPath1 = SnapDownloadManager.getDownloadFileCache(urlOnline1)?.urlDownLoad ?: ""
        val downloadPath2 = SnapDownloadManager.getDownloadFileCache(urlOnline2)?.urlDownLoad ?: ""

        // When both paths are cached, both files must exist; when only one is cached, that file
        // alone decides. For example, a cached rear file that exists and an uncached front url
        // give true, and no cached path gives false.
        if (!TextUtils.isEmpty(downloadPath1) && !TextUtils.isEmpty(downloadPath2)) {
            return FileUtils.isFileExists(downloadPath1) && FileUtils.isFileExists(downloadPath2)
        } else if (!TextUtils.isEmpty(downloadPath1) && TextUtils.isEmpty(downloadPath2)) {
            return FileUtils.isFileExists(downloadPath1)
        } else if (TextUtils.isEmpty(downloadPath1) && !TextUtils.isEmpty(downloadPath2)) {
            return FileUtils.isFileExists(downloadPath2)
        }
        return false
    }
}
