/*
 * Carries out actions on a single chat message: copying its text to the clipboard, deleting it,
 * forwarding it to the send-to screen, and saving its image or video to the device. Saving has two
 * public paths and does not check the SDK itself, so the caller picks one. The SDK 30 and up path
 * hands cached videos and loaded bitmaps to AppFileStorage gallery helpers. The lower path copies
 * into a temp file from AppFileStorage.createTempFilePath and then calls notifyMediaScan so the
 * media scanner indexes it. The saveImage and saveVideo entry points first request the storage
 * write permission, then launch their work in an rxJavaScope coroutine.
 */
package com.maverick.common.chat.delegate

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.text.TextUtils
import androidx.core.content.FileProvider
import com.bumptech.glide.request.target.SimpleTarget
import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.component.BaseActivity
import com.maverick.base.database.entity.Chat
import com.maverick.base.download.FileDownloadManager
import com.maverick.base.entity.snapshot.SendToDataEntity
import com.maverick.base.entity.snapshot.SendToSource
import com.maverick.base.entity.snapshot.toSendToStickerData
import com.maverick.base.kotlin_ext.rxJavaScope
import com.maverick.base.modules.SendToModule
import com.maverick.base.proto.MessageType
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.AppFileStorage
import com.maverick.base.util.LogUtil
import com.maverick.base.util.permission.PermissionRequest
import com.maverick.chat.controller.StringToastHelper
import com.maverick.common.chat.repository.ChatRepository
import com.maverick.common.chat.repository.createChatRepository
import com.maverick.lobby.R
import app.chat.ChatMessageHolder
import app.chat.format.DimenUtil
import app.videocache.VideoCacheManager
import java.io.File
import toast.ToastUtils
import kotlinx.coroutines.launch

class ChatMsgHandleDelegate {

    /**
     * Log tag passed to every LogUtil and CacheErrorLogger call in this class.
     */
    val TAG = "ChatMsgHandleDelegate"

    /**
     * Null or empty text does nothing and shows no toast. Any Throwable from the clipboard service
     * is swallowed silently.
     */
    fun copyToClipboard(text: String?) {
        try {
            if (!TextUtils.isEmpty(text)) {
                val clipData = ClipData.newPlainText("label", text)
                //获取剪贴板管理器：
                val cm =
                    AppContext.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // 设置剪贴板内容
                cm.setPrimaryClip(clipData)
                // The toast comes after setPrimaryClip, so it appears only if setting the clip did
                // not throw.
                ToastUtils.showToast(
                    AppContext.context,
                    AppContext.context.getString(R.string.Common_copied)
                )
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Every chat is deleted through a newly created repository. Voice chats first get a
     * ChatMessageHolder posted on RxBus, so that post always happens before the delete call.
     */
    fun handleChat(chat: Chat) {
        if (chat.isVoiceChat()) {
            RxBus.getInstance().post(ChatMessageHolder(chat))
        }
        val repo: ChatRepository = createChatRepository()
        repo.deleteChatMessage(chat)
    }

    /**
     * Thin alias kept so callers can use action-style names; it behaves exactly like
     * copyToClipboard.
     */
    fun copyChatText(text: String?) = copyToClipboard(text)

    /**
     * Alias of handleChat, so the voice-chat RxBus post also happens when deleting through this
     * name.
     */
    fun deleteChatText(chat: Chat) = handleChat(chat)

    var startTime = 0L

    fun downloadFileAboveSDK30(fileUrl: String, isVideo: Boolean) {
        LogUtil.info(TAG, "downloadAboveSDK30()--- ${" come in"}")
        if (isVideo) {
            // A cached video is copied from its local playable path instead of being downloaded
            // again.
            if (VideoCacheManager.isCached(fileUrl)) {
                //local
                LogUtil.info(TAG, "downloadVideoAboveSDK30()--- ${" from VideoCacheManager fileUrl"} = $fileUrl")
                val sourceFile = File(VideoCacheManager.getPlayablePath(fileUrl))
                // The cache file is copied into a new temp .mp4 path, and that copy is what gets
                // passed to the gallery helper.
                val downloadFile = AppFileStorage.createTempFilePath(".mp4")
                val destFile = File(downloadFile)
                com.blankj.utilcode.util.FileUtils.copy(sourceFile, destFile, CopyListeners)
                LogUtil.info(TAG, "downloadVideoAboveSDK30()--- ${" from VideoCacheManager downloadFile"} = $downloadFile")
                // The success toast is given as a callback, so it shows only when the gallery
                // helper invokes it.
                AppFileStorage.saveVideoToGallery(
                    downloadFile,
                    "video/mp4",
                    {
                        StringToastHelper.showStringToast(
                            R.string.download_group_photo_success_toast,
                            AppContext.context
                        )
                    }
                )
            } else {
                //online
                LogUtil.info(TAG, "downloadVideoAboveSDK30()--- ${" from online start fileUrl"} = $fileUrl")
                // Uncached videos are downloaded. The second argument takes the downloaded result,
                // and the lambda after it shows the failure toast.
                FileDownloadManager.downloadNormalFile(fileUrl, ChatMsgHandleDelegateDownloadVideoAboveSDK30Closure3(this), {
                    StringToastHelper.showStringToast(
                        R.string.download_group_photo_failed_toast,
                        AppContext.context
                    )
                })
            }
        } else {
            // Images go through Glide as a Bitmap, and SaveImageTarget writes them to the gallery.
            // Nothing is downloaded to a file on this path.
            GlideUtils.with(AppContext.context).asBitmap().load(fileUrl).into(SaveImageTarget())
        }
    }

    fun downloadFileBelowSDK30(fileUrl: String, isVideo: Boolean) {
        if (isVideo) {
            if (VideoCacheManager.isCached(fileUrl)) {
                val sourceFile = File(VideoCacheManager.getPlayablePath(fileUrl))
                val downloadFile = AppFileStorage.createTempFilePath(".mp4")
                val destFile = File(downloadFile)
                // Unlike the SDK 30 path, a failed copy here shows the failure toast and returns
                // before any success toast or media scan.
                if (!com.blankj.utilcode.util.FileUtils.copy(sourceFile, destFile, CopyListeners)) {
                    StringToastHelper.showStringToast(
                        R.string.download_group_photo_failed_toast,
                        AppContext.context
                    )
                    return
                }
                LogUtil.info(TAG, "downloadVideoBelowSDK30()--- ${" from VideoCacheManager downloadFile"} = $downloadFile")
                // This branch uses a long plain toast, while the other success paths use
                // StringToastHelper.
                ToastUtils.showToastLong(
                    AppContext.context,
                    AppContext.context.getString(R.string.download_group_photo_success_toast)
                )
                // Below SDK 30 the copied file is not put into the gallery by a helper. The media
                // scan is what makes it visible to other apps.
                notifyMediaScan(downloadFile)
            } else {
                LogUtil.info(TAG, "downloadVideoBelowSDK30()--- ${" from onlineUrl start "}")
                FileDownloadManager.downloadNormalFile(
                    fileUrl,
                    ChatMsgHandleDelegateDownloadVideoBelowSDK30Closure2(this),
                    {
                        StringToastHelper.showStringToast(
                            R.string.download_group_photo_failed_toast,
                            AppContext.context
                        )
                    }
                )
            }
        } else {
            // On this path images are downloaded as files rather than decoded by Glide. The first
            // lambda receives the downloaded file, and the second handles download failure.
            FileDownloadManager.downloadNormalFile(
                fileUrl,
                { file, filePah ->
                    return@downloadNormalFile if (file != null) {
                        // The download is copied to a fresh .jpg temp path, so the scanned file
                        // always ends in .jpg whatever the URL served.
                        val downloadFile = AppFileStorage.createTempFilePath(".jpg")
                        val destFile = File(downloadFile)
                        if (!com.blankj.utilcode.util.FileUtils.copy(file, destFile, CopyListeners)) {
                            StringToastHelper.showStringToast(
                                R.string.download_group_photo_failed_toast,
                                AppContext.context
                            )
                            // Leaves only the lambda, skipping the success toast and media scan
                            // after a failed copy.
                            return@downloadNormalFile
                        }
                        LogUtil.info(TAG, "downloadBelowSDK30()--- ${" File"} = $downloadFile")
                        StringToastHelper.showStringToast(
                            R.string.download_group_photo_success_toast,
                            AppContext.context
                        )
                        notifyMediaScan(downloadFile)
                        Unit
                    } else {
                        // A null file counts as a failure, the same as the error callback.
                        StringToastHelper.showStringToast(
                            R.string.download_group_photo_failed_toast,
                            AppContext.context
                        )
                    }
                }, {
                    StringToastHelper.showStringToast(
                        R.string.download_group_photo_failed_toast,
                        AppContext.context
                    )
                })
        }
    }

    /**
     * Glide target used only by downloadFileAboveSDK30 for images. It either shows the failure
     * toast or saves the decoded bitmap.
     */
    class SaveImageTarget : SimpleTarget<Bitmap>() {
        override fun onLoadFailed(errorDrawable: Drawable?) {
            StringToastHelper.showStringToast(
                R.string.download_group_photo_failed_toast,
                AppContext.context
            )
        }

        /**
         * The bitmap is re-encoded as JPEG with the ".jpg" extension, whatever format the source
         * image had.
         */
        override fun onResourceReady(bitmap: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
            AppFileStorage.saveImageToGallery(
                bitmap,
                Bitmap.CompressFormat.JPEG,
                "image/jpeg",
                onSuccess = {
                    StringToastHelper.showStringToast(
                        R.string.download_group_photo_success_toast,
                        AppContext.context
                    )
                },
                fileExtension = ".jpg"
            )
        }

    }

    /**
     * Picks the send-to payload from messageType, and for text messages also from messageSubType.
     * Any other message type does nothing.
     */
    fun forwardChat(activity: BaseActivity, chat: Chat) {
        when (chat.messageType) {
            MessageType.MESSAGE_TYPE_TEXT.value -> {
                // Subtypes 9, 1, 2 and 3 carry media, and any other subtype is forwarded as plain
                // text. For example, an image (subtype 1) whose mediaInfo is null is sent with
                // path "", md5 "", and both width and height set to the chat_image_show_min_size
                // dimension in pixels.
                when (chat.messageSubType) {
                    // peek
                    9 -> {
                        // Peek forwards read the front and rear video fields straight from the
                        // chat, with no fallbacks, unlike the mediaInfo-based cases below.
                        SendToModule.getService().launchSendToActivity(
                            activity = activity,
                            data = SendToDataEntity(
                                fromSource = SendToSource.FORWARD_PEEK_TO_CHAT,
                                rearVideoPath = chat.rearVideo,
                                rearCoverPath = chat.rearCover,
                                frontVideoPath = chat.frontVideo,
                                frontCoverPath = chat.frontCover,
                                width = chat.peekWidth,
                                height = chat.peekHeight,
                                rearMd5Info = chat.rearVideoMd5,
                                frontMd5Info = chat.frontVideoMd5,
                                mediaDuration = chat.peekDuration,
                            )
                        )

                    }
                    // image
                    1 -> {
                        SendToModule.getService().launchSendToActivity(
                            activity = activity,
                            data = SendToDataEntity(
                                fromSource = SendToSource.FORWARD_IMAGE_TO_CHAT,
                                path = chat.mediaInfo?.image ?: "",
                                width = chat.mediaInfo?.width
                                    ?: DimenUtil.getDimenPixelSize(R.dimen.chat_image_show_min_size),
                                height = chat.mediaInfo?.height
                                    ?: DimenUtil.getDimenPixelSize(R.dimen.chat_image_show_min_size),
                                md5Info = chat.mediaInfo?.md5 ?: "",
                            )
                        )

                    }
                    // video
                    2 -> {
                        // Video forwards also carry rollCallType and a duration that falls back to
                        // 0 when mediaInfo is missing.
                        SendToModule.getService().launchSendToActivity(
                            activity = activity,
                            data = SendToDataEntity(
                                fromSource = SendToSource.FORWARD_VIDEO_TO_CHAT,
                                rollCallType = chat.rollCallType,
                                path = chat.mediaInfo?.video ?: "",
                                width = chat.mediaInfo?.width
                                    ?: DimenUtil.getDimenPixelSize(R.dimen.chat_image_show_min_size),
                                height = chat.mediaInfo?.height
                                    ?: DimenUtil.getDimenPixelSize(R.dimen.chat_image_show_min_size),
                                md5Info = chat.mediaInfo?.md5 ?: "",
                                mediaDuration = chat.mediaInfo?.mediaDuration ?: 0
                            )
                        )

                    }
                    // gif image
                    3 -> {
                        SendToModule.getService().launchSendToActivity(
                            activity = activity,
                            data = SendToDataEntity(
                                fromSource = SendToSource.FORWARD_GIF_IMAGE_TO_CHAT,
                                path = chat.mediaInfo?.image ?: "",
                                width = chat.mediaInfo?.width
                                    ?: DimenUtil.getDimenPixelSize(R.dimen.chat_image_show_min_size),
                                height = chat.mediaInfo?.height
                                    ?: DimenUtil.getDimenPixelSize(R.dimen.chat_image_show_min_size),
                                md5Info = chat.mediaInfo?.md5 ?: "",
                            )
                        )

                    }
                    //文本聊天
                    else -> {
                        // A null text is forwarded as an empty string.
                        SendToModule.getService().launchSendToActivity(
                            activity = activity,
                            data = SendToDataEntity(
                                fromSource = SendToSource.FORWARD_TEXT_TO_CHAT,
                                textMessage = chat.text ?: ""
                            )
                        )
                    }
                }
            }
            MessageType.MESSAGE_TYPE_GIF.value -> {
                // If mediaInfo or its gif is null, sendToStickerData is null.
                SendToModule.getService().launchSendToActivity(
                    activity = activity,
                    data = SendToDataEntity(
                        fromSource = SendToSource.FORWARD_GIF_TO_CHAT,
                        sendToStickerData = chat.mediaInfo?.gif?.toSendToStickerData(),
                    )
                )

            }
            else -> {
            }
        }
    }

    /**
     * Tells the system media scanner about a saved file so it shows up in galleries. Any failure,
     * including a FileProvider error for a path outside its configured roots, is caught and
     * logged, never thrown.
     */
    fun notifyMediaScan(fileName: String) {
        try {
            val file = File(fileName)
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                // The authority is the package name plus ".fileprovider", so a provider with that
                // authority must be declared for this call to succeed.
                val contentUri = FileProvider.getUriForFile(
                    AppContext.context,
                    AppContext.context.packageName + ".fileprovider",
                    file
                )
                // This is the same action string as Intent.ACTION_MEDIA_SCANNER_SCAN_FILE in the
                // other branch, written out literally.
                val localIntent: Intent =
                    Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", contentUri)
                AppContext.context.sendBroadcast(localIntent)
                // Both branches also call MediaScannerConnection.scanFile with the plain file
                // path, so the scan is requested even apart from the broadcast.
                MediaScannerConnection.scanFile(
                    AppContext.context,
                    arrayOf(file.toString()),
                    null,
                    null
                )
                LogUtil.info(TAG, "notifyScanFile()--- ${" 1111"}")

            } else {
                val uri = Uri.fromFile(file)
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)
                AppContext.context.sendBroadcast(intent)
                MediaScannerConnection.scanFile(
                    AppContext.context,
                    arrayOf(file.toString()),
                    null,
                    null
                )
                LogUtil.info(TAG, "notifyScanFile()--- ${" 2222"}")
            }
        } catch (e: Throwable) {
            CacheErrorLogger.logError(e, "notifyScanFile()--- ${" exception"} = ", TAG)
        }
    }

    /**
     * An extension on BaseActivity, so the PermissionRequest is bound to the activity. It records
     * the request start time, then asks for WRITE_EXTERNAL_STORAGE and hands onGranted, this
     * delegate and the activity to PhotoPermissionGrantConsumer.
     */
    fun BaseActivity.requestStoragePermission(onGranted: () -> Unit) {
        startTime = System.currentTimeMillis()
        PermissionRequest(this)
            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe(PhotoPermissionGrantConsumer(onGranted, this@ChatMsgHandleDelegate, this))
    }

    fun BaseActivity.saveImage(url: String?) {
        // The save work is passed as onGranted, so it runs only through the permission consumer.
        requestStoragePermission {
            // The coroutine runs in the activity's rxJavaScope, with the delegate and url passed
            // to the block object.
            rxJavaScope().launch(block = ChatMsgHandleDelegateSaveImageActionClosure(this@ChatMsgHandleDelegate, url))
        }
    }

    fun BaseActivity.saveVideo(url: String?) {
        requestStoragePermission {
            rxJavaScope().launch(block = ChatMsgHandleDelegateSaveVideoActionClosure(this@ChatMsgHandleDelegate, url))
        }
    }

    /**
     * JvmName is required: the BaseActivity.saveImage extension compiles to
     * saveImage(BaseActivity, String?), which would clash with this member's JVM signature.
     */
    @JvmName("saveImageFrom")
    fun saveImage(activity: BaseActivity, url: String?) = activity.saveImage(url)

    /**
     * Renamed for the same reason as saveImageFrom, to avoid clashing with the compiled signature
     * of the saveVideo extension.
     */
    @JvmName("saveVideoFrom")
    fun saveVideo(activity: BaseActivity, url: String?) = activity.saveVideo(url)
}
