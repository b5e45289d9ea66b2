/*
 * Picks the viewer for a preview image and the loading path that feeds it, all in the constructor.
 * Images wider or taller than 4096 px go to LargeImageView and others to PhotoView, but GIF or
 * WebP always loads into PhotoView. Remote large images and rotated local ones are decoded by
 * Glide into target classes that receive this delegate. Unrotated local large files go straight to
 * the viewer as a file source, and the other images load through Glide into PhotoView.
 */
package com.maverick.common.picture.delegate

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.view.ViewCompat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.maverick.base.component.RxAppCompatActivity
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.util.LogUtil
import com.maverick.common.picture.bean.PreviewMedia
import com.maverick.common.picture.largeimage.LargeImageView
import com.maverick.common.picture.utils.PictureUtils
import com.maverick.lobby.R
import com.luck.picture.lib.config.PictureMimeType
import com.maverick.picture.lib.photoview.PhotoView
import com.maverick.common.picture.largeimage.FileImageSource
import java.io.File

/**
 * rootView must hold imagePreview, imageSmallPreview, progressbarImageLoading and viewVideoParent,
 * because the findViewById results are used without null checks.
 */
class LoadImageDelegate(activity: RxAppCompatActivity? = null, val rootView: View, previewMedia: PreviewMedia) {
    val TAG = "LoadImageDelegate"
    var showPath = ""
    var mimeType = ""

    var mediaWidth = 0
    var mediaHeight = 0

    init {
        mediaWidth = previewMedia.mediaWidth
        mediaHeight = previewMedia.mediaHeight
        showPath = previewMedia.showMediaPath
        previewMedia.isPreviewVideo
        previewMedia.isSendModel
        mimeType = previewMedia.mimeType
        if (isLargeImage()) { //大图
            // The transition name goes on whichever view will show the image, so a shared-element
            // transition targets the visible one.
            ViewCompat.setTransitionName(rootView.findViewById<LargeImageView>(R.id.imagePreview), "transitionAnm")
            rootView.findViewById<PhotoView>(R.id.imageSmallPreview).setVisible(false)
            rootView.findViewById<LargeImageView>(R.id.imagePreview).setVisible(true)
            rootView.findViewById<LargeImageView>(R.id.imagePreview).setCriticalScaleValueHook(ScaleRangeListener())
            Log.d(TAG, "initBigImageView: ==>${showPath}----${mediaWidth}----${mediaHeight}")
            rootView.findViewById<LargeImageView>(R.id.imagePreview).isEnabled = true
        } else {
            ViewCompat.setTransitionName(rootView.findViewById<PhotoView>(R.id.imageSmallPreview), "transitionAnm")
            rootView.findViewById<PhotoView>(R.id.imageSmallPreview).setVisible(true)
            rootView.findViewById<LargeImageView>(R.id.imagePreview).setVisible(false)
        }
        // The spinner is shown on every path before loading begins, and direct loads below hide it
        // themselves.
        rootView.findViewById<ProgressBar>(R.id.progressbarImageLoading).setVisible(true)
        // The video container is always hidden, since this delegate shows only still or animated
        // images.
        rootView.findViewById<FrameLayout>(R.id.viewVideoParent).visibility = View.GONE
        LogUtil.debug("loadImage====>" + mediaHeight + "------" + mediaWidth + "--- " + showPath + " ---mimeType=" + mimeType + "----" + showPath.endsWith(".gif") + "---PictureMimeType.isHasWebp(mimeType)=" + PictureMimeType.isHasWebp(mimeType))
        // Animated formats always load into PhotoView, even when isLargeImage() is true, so the
        // small view is shown and the large one hidden here.
        if (PictureMimeType.isHasGif(mimeType) || PictureMimeType.isHasWebp(mimeType) || showPath.endsWith(".gif")) {//动图则走小图加载
            rootView.findViewById<PhotoView>(R.id.imageSmallPreview).setVisible(true)
            rootView.findViewById<LargeImageView>(R.id.imagePreview).setVisible(false)
            rootView.findViewById<ProgressBar>(R.id.progressbarImageLoading).setVisible(false)
            // The spinner is hidden before the load starts, and the error icon serves as the
            // placeholder meanwhile.
            GlideUtils.with(rootView.findViewById<PhotoView>(R.id.imageSmallPreview)).loadDrawableByPath(showPath).placeholder(R.drawable.picture_icon_data_error).into(rootView.findViewById<PhotoView>(R.id.imageSmallPreview))
        } else {
            // The prefix test also matches https, and anything else is treated as a local file
            // path.
            if (showPath.startsWith("http")) { //网络图片
                if (isLargeImage()) { //网络大图
                    // Remote large images are decoded to a bitmap and written to a file first, because
                    // LargeImageView reads from a file source instead of a decoded drawable.
                    GlideUtils.with(rootView.findViewById<LargeImageView>(R.id.imagePreview)).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).apply {
                        // Full disk caching lets a later preview of the same URL be served from
                        // cache.
                        load(showPath)
                        into(BigImageTarget(rootView, this@LoadImageDelegate))

                    }
                } else {
                    // Small remote images load as drawables into PhotoView, with ImageLoadListener
                    // given rootView to react to the result.
                    GlideUtils.with(rootView.findViewById<PhotoView>(R.id.imageSmallPreview)).loadDrawableByPath(showPath)
                            .addListener(ImageLoadListener(rootView)).diskCacheStrategy(DiskCacheStrategy.ALL).into(rootView.findViewById<PhotoView>(R.id.imageSmallPreview))
                }
            } else { //文件图片
                if (isLargeImage()) { //本地大图
                    try {
                        // A rotated local file is decoded by Glide, which applies the rotation, while
                        // an unrotated one is handed to the viewer directly.
                        if (PictureUtils.getExifRotation(showPath) != 0) {
                            GlideUtils.with(rootView.findViewById<LargeImageView>(R.id.imagePreview)).asBitmap().apply {
                                load(showPath)
                                into(RotateImageTarget(rootView, this@LoadImageDelegate))
                            }
                        } else {
                            rootView.findViewById<LargeImageView>(R.id.imagePreview).setImage(FileImageSource(File(showPath)))
                            rootView.findViewById<ProgressBar>(R.id.progressbarImageLoading).setVisible(false)
                        }
                    } catch (e: Throwable) {
                        rootView.findViewById<LargeImageView>(R.id.imagePreview).setImage(FileImageSource(File(showPath)))
                        rootView.findViewById<ProgressBar>(R.id.progressbarImageLoading).setVisible(false)
                    }
                } else {
                    // Small local files are decoded to a bitmap and handed to SmallPreviewTarget,
                    // which takes over hiding the spinner.
                    GlideUtils.with(rootView.findViewById<PhotoView>(R.id.imageSmallPreview)).applyRequestOptions(RequestOptions()).asBitmap().apply {
                        load(showPath)
                        into(SmallPreviewTarget(rootView))
                    }
                }
            }
        }
    }

    /**
     * 长图、超大图
     */
    fun isLargeImage(): Boolean {
        // The test is strictly greater on either side: 1080 x 5000 is large, 4096 x 4096 is not,
        // and unknown sizes left at 0 never are.
        return mediaWidth > 4096 || mediaHeight > 4096
    }

    companion object {
        /**
         * Starts a download-only load of the delegate's showPath into LargeImageTarget, reading
         * rootView and showPath from an already constructed delegate.
         */
        @JvmStatic
        fun loadLargeImage(delegate: LoadImageDelegate) {

            val rootView = delegate.rootView
            GlideUtils.with(rootView.findViewById<LargeImageView>(R.id.imagePreview)).downloadOnly().apply {
                load(delegate.showPath)
                into(LargeImageTarget(rootView))
            }

        }
    }
}
