/*
 * Opens a single-item media picker from a fragment and handles what it returns. chooseMedia
 * configures PictureSelector with a video duration filter, no camera, GIFs allowed and a result
 * callback. PictureResultCallback then stores the picks in selectedMedia, refreshes their width
 * and height from the file, logs their details and refuses GIFs over the size cap. When
 * showPreview is false, it also opens a preview-and-send screen. selectedMedia is shared object
 * state that is overwritten on each result.
 */
package com.maverick.common.utils.manager

import android.content.Intent
import android.media.ExifInterface
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.maverick.base.util.AppContext
import com.maverick.chat.controller.StringToastHelper
import com.maverick.common.picture.PictureClientPreviewSendActivity
import com.maverick.common.picture.bean.PreviewMedia
import com.maverick.common.utils.helper.GlideEngine
import com.maverick.lobby.R
import com.luck.picture.lib.app.PictureAppMaster
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import com.luck.picture.lib.utils.MediaUtils
import java.util.Objects

object ChooseMediaManager {

    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes; a picked GIF larger than this is refused with a toast.
     */
    private val maxGifSize = 10 * 1024 * 1024

    /**
     * fragment is needed only to launch the preview screen, and showPreview decides whether that
     * launch happens.
     */
    private class PictureResultCallback(private val fragment: Fragment?, private val showPreview: Boolean) :
        OnResultCallbackListener<LocalMedia> {
        override fun onResult(result: ArrayList<LocalMedia>) {
            // This replaces rather than appends, so after each pick selectedMedia holds only that
            // result.
            selectedMedia.clear()
            selectedMedia.addAll(result)
            for (media in result) {
                // Failures while reading the size are swallowed, and a zero width or height leaves
                // the picker's own values in place, so an unreadable file keeps whatever
                // dimensions it already had.
                runCatching {
                    if (PictureMimeType.isHasImage(media.mimeType)) {
                        val size = MediaUtils.getImageSize(
                            PictureAppMaster.getInstance().appContext,
                            media.realPath
                        )
                        if (size.width != 0 && size.height != 0) {
                            media.width = size.width
                            media.height = size.height
                        }
                    } else if (PictureMimeType.isHasVideo(media.mimeType)) {
                        val size = MediaUtils.getVideoSize(
                            PictureAppMaster.getInstance().appContext,
                            media.realPath
                        )
                        if (size.width != 0 && size.height != 0) {
                            media.width = size.width
                            media.height = size.height
                        }
                    }
                }
                // A file whose header can't be read logs no orientation.
                val orientation = runCatching {
                    ExifInterface(media.realPath).getAttribute(ExifInterface.TAG_ORIENTATION)
                }.getOrNull()
                Log.i("ChoseVideoManager", "文件名: " + media.fileName)
                Log.i("ChoseVideoManager", "是否压缩:" + media.isCompressed)
                Log.i("ChoseVideoManager", "压缩:" + media.compressPath)
                Log.i("ChoseVideoManager", "原图:" + media.path)
                Log.i("ChoseVideoManager", "绝对路径:" + media.realPath)
                Log.i("ChoseVideoManager", "是否裁剪:" + media.isCut)
                Log.i("ChoseVideoManager", "裁剪:" + media.cutPath)
                Log.i("ChoseVideoManager", "视频时长:" + media.duration)
                Log.i("ChoseVideoManager", "是否开启原图:" + media.isOriginal)
                Log.i("ChoseVideoManager", "原图路径:" + media.originalPath)
                Log.i("ChoseVideoManager", "Android Q 特有Path:" + media.sandboxPath)
                Log.i("ChoseVideoManager", "宽高: " + media.width + "x" + media.height)
                Log.i("ChoseVideoManager", "Size: " + media.size)
                Log.i("ChoseVideoManager", "旋转角度: $orientation")
                Log.i("ChoseVideoManager", "onResult: $media")
                // The return leaves onResult entirely, so any later items are skipped and no
                // preview opens. Example: a 12 MB GIF is 12,582,912 bytes, which is over the cap,
                // so only the toast shows.
                if (PictureMimeType.isHasGif(media.mimeType) && media.size > maxGifSize) {
                    StringToastHelper.showStringToast(R.string.send_GIF_too_long_notification, AppContext.getContext())
                    return
                }
                // This class launches the preview screen only when showPreview is false; otherwise
                // nothing is started here.
                if (!showPreview) {
                    // The third argument is true whenever the item has a nonzero duration.
                    val previewMedia = PreviewMedia(
                        media.realPath,
                        "",
                        media.duration != 0L,
                        true,
                        media.width,
                        media.height,
                        media.mimeType
                    )
                    // Throws with this message when fragment is null; requireActivity itself
                    // throws if the fragment is detached.
                    Objects.requireNonNull(
                        fragment?.requireActivity(),
                        "Starting the PictureSelector Activity cannot be empty "
                    )
                    val activity: FragmentActivity = fragment!!.requireActivity()
                    val intent = Intent(activity, PictureClientPreviewSendActivity::class.java)
                    intent.putExtra("preview", previewMedia)
                    fragment.requireActivity().startActivity(intent)
                }

                Log.i("ChoseVideoManager", "onResult: $media")
            }
        }

        /**
         * Cancelling leaves selectedMedia as it was after the previous pick.
         */
        override fun onCancel() {
            Log.i("ChoseVideoManager", "PictureSelector Cancel")

        }
    }

    /**
     * Overwritten by onResult on each pick, so it holds the last pick's items until the next one.
     */
    var selectedMedia = ArrayList<LocalMedia>()

    var onResultCallback: ((List<LocalMedia>?) -> Unit)? = null

    fun chooseMedia(
        fragment: Fragment? = null,
        mediaMode: Int = SelectMimeType.ofAll(),
        maxSecond: Int = 61,
        minSecond: Int = 1,
        showPreview: Boolean = false
    ): ChooseMediaManager {
        // With a null fragment nothing opens and no callback fires, but the manager is still
        // returned for chaining.
        fragment?.let {
            // Single mode with a minimum and maximum of 1 and direct return hands back the tapped
            // item without a confirm step. Videos outside minSecond..maxSecond, which is 1 to 61
            // seconds by default, are filtered out.
            PictureSelector.create(fragment)
                .openGallery(mediaMode)
                .setLanguage(2)
                .setFilterVideoMaxSecond(maxSecond)
                .setFilterVideoMinSecond(minSecond)
                .isDisplayCamera(false)
                .isGif(true)
                .setSelectorUIStyle(PictureSelectorStyle().apply {
                    windowAnimationStyle = PictureWindowAnimationStyle(
                        R.anim.picture_anim_up_in,
                        R.anim.picture_anim_down_out
                    )
                })
                .setSelectionMode(SelectModeConfig.SINGLE)
                .isDirectReturnSingle(true)
                .setMaxSelectNum(1)
                .setMinSelectNum(1)
                .setImageEngine(GlideEngine.createEngine())
                .forResult(
                    PictureResultCallback(fragment, showPreview)
                )
        }
        return this
    }

}
