/*
 * Handles the result of each finished media download: on success it records the local file path on
 * the matching chat or cache and posts an RxBus event so listeners can refresh, and on failure it
 * waits 40 seconds and queues the same download again. All database and retry work runs through
 * launchDbScope, one shared IO scope whose SupervisorJob keeps one failed job from cancelling the
 * others. Snap chats go to the SnapUIModule cache keyed by the chat's online image URL. Other
 * chats are looked up by server message id, and group and non-group chats are marked downloaded
 * under different conditions. When no chat row exists, the path goes to VoiceCacheUtil keyed by
 * client message id.
 */
package com.maverick.base.message.download

import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.entity.Chat
import com.maverick.base.download.DownloadListener
import com.maverick.base.download.FileDownloadBean
import com.maverick.base.download.FileDownloadManager
import com.maverick.base.event.PeekDownloadEvent
import com.maverick.base.event.PeekDownloadServerEvent
import com.maverick.base.kotlin_ext.safeLaunch
import com.maverick.base.modules.SnapUIModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.LogUtil
import app.event.AtMessageEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object PeekDownloadListener : DownloadListener {
    override fun onDownloadStatus(
        bean: FileDownloadBean,
        success: Boolean,
        downloadFilePath: String
    ) {
        // Only downloads whose extra is a MediaDownloadBean are handled; any other download is
        // ignored silently.
        val mediaBean = bean.extra as? MediaDownloadBean ?: return
        LogUtil.debugWithTag("PeekDownloadManager", "PeekDownloadListener 回调：$success,messageId: ${mediaBean.messageIdServer}, ${mediaBean.mediaUrl}")
        if (success) {
            updateChat(mediaBean, downloadFilePath)
        } else {
            // No error handler is passed, so an exception thrown while re-queueing the download is
            // swallowed by launchDbScope.
            launchDbScope(block = {
                retryDownloadAgain(mediaBean)
            })
        }
    }

    /**
     * Created on first use and never cancelled, so jobs launched here outlive any single download.
     */
    private val dbScope: CoroutineScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.IO) }

    /**
     * Any Throwable from block, cancellation included, is caught and handed to error, or dropped
     * when error is null, so callers never see it.
     */
    internal fun launchDbScope(block: suspend () -> Unit, error: (suspend (Throwable) -> Unit)? = null) {
        dbScope.launch {
            try {
                block()
            } catch (e: Throwable) {
                error?.invoke(e)
            }
        }
    }

    private fun updateChat(mediaBean: MediaDownloadBean, downloadFilePath: String) {
        launchDbScope(block = {
            val chat = mediaBean.chat
            if (chat?.isSnapChat() == true) {
                LogUtil.info("PeekDownloadListener", "isSnapChat()---   true")
                updateSnapDownloadCache(chat, downloadFilePath)
            } else {
                LogUtil.info("PeekDownloadListener", "isSnapChat()---   true")
                val chatDao = AppRoomDatabase.getInstance(AppContextHolder.getContext()).chatDao()
                val chatNew = chatDao.findByGroup(mediaBean.messageIdServer)
                if (chatNew != null) {
                    LogUtil.debugWithTag("PeekDownloadManager", "PeekDownloadListener 查到 chat：${chatNew.messageIdServer}, isMediaDownload: ${chatNew.isMediaFileDownloaded()}")
                    if (chatNew.isGroupChat()) {
                        // Group chats are written only the first time; if the row is already
                        // marked downloaded, only a server event carrying the chat and client ids
                        // is posted.
                        if (!chatNew.isMediaFileDownloaded()) {
                            chatNew.markMediaFileDownloaded(true, downloadFilePath)
                            chatDao.update(chatNew)
                            RxBus.getInstance().post(PeekDownloadEvent(200, chatNew))
                        } else {
                            RxBus.getInstance().post(
                                PeekDownloadServerEvent(
                                    200,
                                    mediaBean.chatId,
                                    mediaBean.messageIdClient
                                )
                            )
                        }
                    } else {
                        // Non-group chats are rewritten unless already marked downloaded with a
                        // non-empty copy path; for example, marked downloaded but with a null copy
                        // path gives a new mark with this path and a PeekDownloadEvent.
                        val updateChat = if (chatNew.isMediaFileDownloaded() && !chatNew.mediaFileCopyPath.isNullOrEmpty()) {
                            // chat 已标记源文件下载，检查是否有本地 copy 保存，没有再标记
                            null
                        } else {
                            chatNew.markMediaFileDownloaded(true, downloadFilePath)
                            chatNew
                        }
                        if (updateChat != null) {
                            chatDao.update(updateChat)
                            RxBus.getInstance().post(PeekDownloadEvent(200, updateChat))
                        }
                    }
                } else {
                    // With no chat row to update, the path is cached by client message id so the
                    // file can still be found later.
                    VoiceCacheUtil.put(mediaBean.messageIdClient, downloadFilePath)
                    RxBus.getInstance().post(PeekDownloadServerEvent(200, mediaBean.chatId, mediaBean.messageIdClient))
                }
            }
        }, error = {
            LogUtil.debugWithTag("PeekDownloadManager", "PeekDownloadListener 出错: ${mediaBean.messageIdServer} download failure: ${it.message}, url: ${mediaBean.mediaUrl}")
        })
    }

    /**
     * Instructions：更新snapChat下载文件缓存
     */
    private fun updateSnapDownloadCache(chat: Chat?, downloadFilePath: String){
        LogUtil.info("PeekDownloadListener", "updateSnapDownLoadCache()---   come in ")
        // Each guard returns before the cache update, so no AtMessageEvent is posted when the
        // chat, the path or the online image URL is missing.
        if (chat == null){
            LogUtil.info("PeekDownloadListener", "updateSnapDownLoadCache()---   chat = null return")
            return
        }

        if (downloadFilePath.isEmpty()){
            LogUtil.info("PeekDownloadListener", "updateSnapDownLoadCache()---   downloadFilePath isEmpty  return")
            return
        }

        val urlOnline = chat.mediaInfo?.image ?: ""
        if (urlOnline.isEmpty()){
            LogUtil.info("PeekDownloadListener", "updateSnapDownLoadCache()---   urlOnline isEmpty  return")
            return
        }

        // Maps the remote image URL to the local file so later lookups by that URL find the
        // downloaded copy.
        SnapUIModule.getService().updateDownloadFileCache(urlOnline, downloadFilePath)
        RxBus.getInstance().post(AtMessageEvent(chat, 1, false))
        LogUtil.info("PeekDownloadListener", "updateSnapDownLoadCache()---   downloadFilePath = $downloadFilePath")
    }

    private suspend fun retryDownloadAgain(mediaBean: MediaDownloadBean) {
        // 40000 ms, so each retry starts 40 seconds after the failure is reported.
        delay(40000)
        // The bean from the failed attempt is reused, so the chat reference is kept for the retry.
        val newBean = mediaBean
        // The same URL and bean are reused, so a successful retry reaches updateChat with the
        // original chat and ids.
        val downloadBean = FileDownloadBean(
            parentFilePath = DownloadDirectory.getDownloadDir(),
            downloadUrl = newBean.mediaUrl,
            extra = newBean
        )
        FileDownloadManager.downloadFile(downloadBean)
    }
}
