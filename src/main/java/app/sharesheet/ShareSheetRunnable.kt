/*
 * Turns shared content into a send-to-chat screen: a file path is typed by MIME type and opened as
 * an image or short video, and otherwise the shared text is sent. Type detection asks the content
 * resolver for content URIs or the extension map for other paths, then falls back to reading media
 * metadata. Images need a decodable bitmap to get their size, and videos are measured with
 * MediaMetadataRetriever and must last 1 to 60 whole seconds, else a toast is shown.
 * ShareSheetState's filePath and text must be set before run executes.
 */
package app.sharesheet

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.text.TextUtils
import android.webkit.MimeTypeMap
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.snapshot.SendToDataEntity
import com.maverick.base.entity.snapshot.SendToSource
import com.maverick.base.kotlin_ext.parseIntOrDefault
import com.maverick.base.modules.SendToModule
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import toast.ToastUtils
import java.util.Locale

/**
 * 将文件发送到 CHAT
 **/
class ShareSheetRunnable(val delegate:ShareSheetState,val activity:BaseActivity):Runnable{

    override fun run() {
        // A non-empty path wins, so text is ignored whenever filePath is set, even if the file
        // type matches neither branch and nothing is sent.
        if (!TextUtils.isEmpty(delegate.filePath)) {
            val filePath = delegate.filePath
            // mime type from the content resolver or the file extension, else from the media metadata
            var type: String = runCatching {
                val uri = Uri.parse(filePath)
                // Content URIs have no usable extension, so their type comes from the provider; a
                // null answer becomes blank and triggers the metadata fallback.
                var mimeType: String = if (uri.scheme == "content") {
                    AppContext.instance().contentResolver.getType(uri) ?: ""
                } else {
                    val fileExtension = MimeTypeMap.getFileExtensionFromUrl(Uri.encode(filePath))
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.lowercase(Locale.ROOT)) ?: ""
                }
                if (mimeType.isBlank()) {
                    val metaRetriever = MediaMetadataRetriever()
                    try {
                        metaRetriever.setDataSource(filePath)
                        mimeType = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE) ?: ""
                    } finally {
                        // The retriever is released in finally, so it is freed even when
                        // setDataSource throws.
                        metaRetriever.release()
                    }
                }
                mimeType
            }.getOrDefault("")
                type = type.lowercase(Locale.getDefault())
                //图片
                if (type.contains("png") || type.contains("jpg") || type.contains("jpeg") || type.contains(
                        "webp"
                    )
                ) {
                    val bitmap: Bitmap? = BitmapFactory.decodeFile(delegate.filePath)
                    // decodeFile returns null for files it cannot decode, and then no screen is
                    // opened.
                    if (bitmap != null) {
                        val height: Int = bitmap.getHeight()
                        val width: Int = bitmap.getWidth()
                        LogUtil.debugWithTag(
                            delegate.TAG,
                            "tryToSendTo()---   图片宽高====》height=$height  width=$width"
                        )
                        SendToModule.service.launchSendToActivity(
                            activity,
                            SendToDataEntity(
                                fromSource = SendToSource.SYSTEM_SHEET_IMAGE_TO_CHAT,
                                path = delegate.filePath,
                                width = width,
                                height = height
                            )
                        )
                    }
                } else if (type.isNotEmpty() && type.contains("mp4")) {
                    val metaRetriever = MediaMetadataRetriever()
                    // These stay 0 if the metadata cannot be read, and a 0 duration then fails the
                    // length check.
                    var width = 0
                    var height = 0
                    var duration = 0
                    try {
                        metaRetriever.setDataSource(delegate.filePath)
                        width = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                            .parseIntOrDefault(0)
                        height = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                            .parseIntOrDefault(0)
                        // Milliseconds are divided by 1000 with integer division, so 59,999 ms
                        // becomes 59 and 800 ms becomes 0.
                        duration =
                            metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                                .parseIntOrDefault(0) / 1000
                    } catch (e: Exception) {
                        LogUtil.debugWithTag(delegate.TAG, "tryToSendTo()---   video metadata unreadable: ${e.message}")
                    } finally {
                        metaRetriever.release()
                    }
                    // Accepts 1 through 60 seconds: 60,999 ms gives 60 and passes, while 61,000 ms
                    // gives 61 and is rejected, as is any unreadable duration.
                    if (duration !in 1..60) {
                        ToastUtils.showToast(
                            AppContext.instance(), AppContext.instance().resources.getString(
                                R.string.sharesheet_video_length_toast
                            )
                        )
                        return
                    }
                    LogUtil.debugWithTag(
                        delegate.TAG,
                        "tryToSendTo()---   视频宽高====》height=$height  width=$width  duration=$duration"
                    )
                    SendToModule.service.launchSendToActivity(
                        activity,
                        SendToDataEntity(
                            fromSource = SendToSource.SYSTEM_SHEET_VIDEO_TO_CHAT,
                            path = delegate.filePath,
                            width = width,
                            height = height,
                            mediaDuration = duration
                        )
                    )
                }
        } else if (!TextUtils.isEmpty(delegate.text)) {
            // The text is sent as a chat message, and title is not used.
            SendToModule.service.launchSendToActivity(
                activity,
                SendToDataEntity(fromSource = SendToSource.SYSTEM_SHEET_TEXT_TO_CHAT, textMessage = delegate.text)
            )
        }
    }
}
