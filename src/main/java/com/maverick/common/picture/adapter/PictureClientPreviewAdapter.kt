/*
 * Binds each Chat item into one preview page, showing either an image branch or a video branch of
 * the same layout. convert stores the holder's views and the item's url and size in adapter
 * fields, then starts a load chosen by media type, by URL scheme and by whether the image is
 * oversized. The Glide targets, listeners and loader lambdas read these adapter fields back when
 * they run, so they always act on whatever was bound last. A PhotoPreviewDelegate is made per
 * bind, and its callbacks are forwarded to the adapter's public callback properties.
 */
package com.maverick.common.picture.adapter

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import app.chat.format.ChatUtil
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.maverick.base.database.entity.Chat
import com.maverick.base.kotlin_ext.visibleOrGone
import com.maverick.base.kotlin_ext.visibleOrInvisible
import com.maverick.base.proto.MediaType
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.util.LogUtil
import com.maverick.common.picture.delegate.PhotoPreviewDelegate
import com.maverick.common.picture.largeimage.LargeImageView
import com.maverick.common.picture.utils.MediaTypeUtils
import com.maverick.common.picture.utils.PictureUtils
import com.maverick.lobby.R
import com.maverick.picture.lib.photoview.PhotoView
import com.maverick.common.picture.largeimage.FileImageSource
import java.io.File

class PictureClientPreviewAdapter :
    BaseQuickAdapter<Chat, BaseViewHolder>(R.layout.item_picture_client_preview) {

    /**
     * Reassigned on every convert, so these point at the views of the most recently bound item,
     * including for Glide callbacks that finish later.
     */
    lateinit var smallPreviewView: PhotoView
    lateinit var videoBitmapAnimView: PhotoView
    lateinit var bigImageView: LargeImageView
    lateinit var loadingProgressBar: ProgressBar
    lateinit var imageParentView: View
    lateinit var videoParentView: View

    /**
     * Invoked with safe calls, so leaving any of these null just drops the event.
     */
    var onDismiss: (() -> Unit)? = null
    var onScrollEnableChanged: ((enable: Boolean) -> Unit)? = null
    var onAlphaChanged: ((alpha: Float) -> Unit)? = null

    /**
     * Set in convert and read by targets such as VideoBitmapTarget; a size stays 0 when neither
     * source supplies one.
     */
    var isBigImage = false
    var imageWidth = 0
    var imageHeight = 0
    private val logTag = "PictureClientPreviewAda"
    /**
     * The loader lambdas read this when they run, not when they are created, so it must be set
     * before any of them is invoked.
     */
    private var imageUrl = ""

    /**
     * Public because the closure classes call it to decode imageUrl as a Bitmap into a
     * LargeBitmapTarget.
     */
    val scaleImageLoader: () -> Unit = {
        GlideUtils.with(bigImageView).asBitmap().load(imageUrl).into(
            LargeBitmapTarget(
                this
            )
        )
    }

    /**
     * Used only by localBigImageLoader, for local files whose EXIF rotation is not 0.
     */
    private val rotateImageLoader: () -> Unit = {
        GlideUtils.with(bigImageView).asBitmap().load(imageUrl).into(
            RotateImageTarget(
                this
            )
        )
    }

    /**
     * DiskCacheStrategy.ALL keeps both the source data and the decoded result on disk.
     */
    private val httpBigImageLoader: () -> Unit = {
        GlideUtils.with(smallPreviewView)
            .asBitmap()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .load(imageUrl)
            .into(HttpBigImageTarget(this))
    }

    /**
     * Loads straight into smallPreviewView, while the listener watches the load.
     */
    private val httpNormalImageLoader: () -> Unit = {
        GlideUtils.with(smallPreviewView)
            .load(imageUrl)
            .addListener(
                PreviewDrawableLoadListener(
                    this
                )
            )
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(smallPreviewView)
    }

    /**
     * If reading the EXIF rotation or starting the rotated load throws, runCatching falls back to
     * showing the file directly.
     */
    private val localBigImageLoader: () -> Unit = {
        loadingProgressBar.visibleOrGone(false)
        runCatching {
            // A rotated local image is decoded through Glide first
            if (PictureUtils.getExifRotation(imageUrl) != 0) {
                rotateImageLoader()
            } else {
                bigImageView.setImage(FileImageSource(File(imageUrl)))
            }
        }.onFailure {
            bigImageView.setImage(FileImageSource(File(imageUrl)))
        }
    }

    /**
     * Applies an empty RequestOptions as the manager's default before requesting a bitmap into
     * SmallPreviewBitmapTarget.
     */
    private val localNormalImageLoader: () -> Unit = {
        val requests = GlideUtils.with(smallPreviewView)
        requests.applyDefaultRequestOptions(RequestOptions())
        requests.asBitmap()
            .load(imageUrl)
            .into(SmallPreviewBitmapTarget(this))
    }

    init {
        MediaTypeUtils.PreviewMediaType.Image
        // Registers the save and forward views so their clicks reach the adapter's child click
        // listener.
        addChildClickViewIds(R.id.viewItemSaveRoot, R.id.viewItemForwardRoot)
    }

    override fun convert(holder: BaseViewHolder, item: Chat) {
        // Stores the holder on its item view so the holder can be found from the view.
        holder.itemView.tag = holder
        imageParentView = holder.getView(R.id.viewItemImageParent)
        videoParentView = holder.getView(R.id.viewItemVideoParent)
        loadingProgressBar = holder.getView(R.id.progressbarItemLoading)
        smallPreviewView = holder.getView(R.id.imageItemSmallPreview)
        videoBitmapAnimView = holder.getView(R.id.imageItemVideoBitmapAnim)
        bigImageView = holder.getView(R.id.imageItemPreview)
        // For the image branch this is replaced at the mediaInfo lookup below.
        imageUrl = MediaTypeUtils.getMediaUrl(item)
        // The upload media height wins when its image string is non-empty; otherwise mediaInfo
        // height is used, and 0 if mediaInfo is null.
        imageHeight = when (MediaTypeUtils.getPreviewMediaType(item)) {
            MediaTypeUtils.PreviewMediaType.Image, MediaTypeUtils.PreviewMediaType.Gif -> {
                val uploadMedia = ChatUtil.buildUploadMedia(item, MediaType.IMAGE.value)
                if (!TextUtils.isEmpty(uploadMedia.image)) uploadMedia.height else item.mediaInfo?.height
                    ?: 0
            }
            else -> {
                val uploadMedia = ChatUtil.buildUploadMedia(item, MediaType.VIDEO.value)
                if (!TextUtils.isEmpty(uploadMedia.video)) uploadMedia.height else item.mediaInfo?.height
                    ?: 0
            }
        }
        // Same choice as the height: for example, an empty upload video string with a null
        // mediaInfo gives 0.
        imageWidth = when (MediaTypeUtils.getPreviewMediaType(item)) {
            MediaTypeUtils.PreviewMediaType.Image, MediaTypeUtils.PreviewMediaType.Gif -> {
                val uploadMedia = ChatUtil.buildUploadMedia(item, MediaType.IMAGE.value)
                if (!TextUtils.isEmpty(uploadMedia.image)) uploadMedia.width else item.mediaInfo?.width
                    ?: 0
            }
            else -> {
                val uploadMedia = ChatUtil.buildUploadMedia(item, MediaType.VIDEO.value)
                if (!TextUtils.isEmpty(uploadMedia.video)) uploadMedia.width else item.mediaInfo?.width
                    ?: 0
            }
        }
        LogUtil.debug("加载地址===》imageUrl=$imageUrl ---imageWidth=$imageWidth---imageHeight=$imageHeight")
        // True for both Image and Gif types, so every still image also takes this branch; only the
        // other types reach the video branch.
        val isGif: Boolean = when (MediaTypeUtils.getPreviewMediaType(item)) {
            MediaTypeUtils.PreviewMediaType.Image, MediaTypeUtils.PreviewMediaType.Gif -> true
            else -> false
        }
        if (isGif) {
            videoParentView.visibleOrGone(false)
            imageParentView.visibleOrGone(true)

            // A null mediaInfo leaves imageUrl empty.
            imageUrl = item.mediaInfo?.image ?: ""
            // Images larger than 4096px on a side go to the large image view
            isBigImage = imageWidth > 4096 || imageHeight > 4096
            LogUtil.debug("loadPreviewImage====>${isBigImage}---${item.mediaInfo?.image}---isGif=${MediaTypeUtils.getPreviewMediaType(item) == MediaTypeUtils.PreviewMediaType.Gif}")
            // For example, 3000×5000 takes this path because 5000 > 4096, while exactly 4096×4096
            // does not.
            if (isBigImage) {
                smallPreviewView.visibleOrGone(false)
                bigImageView.visibleOrGone(true)
                bigImageView.setCriticalScaleValueHook(ImageScaleProvider())
                Log.d(
                    logTag,
                    "initBigImageView: ==>imageUrl=$imageUrl----imageWidth=$imageWidth----imageHeight=$imageHeight"
                )
                bigImageView.isEnabled = true
            } else {
                smallPreviewView.visibleOrGone(true)
                bigImageView.visibleOrGone(false)
            }
            // Gif items load through asGif into smallPreviewView whatever isBigImage is; other
            // images pick one of the four loaders.
            if (MediaTypeUtils.getPreviewMediaType(item) == MediaTypeUtils.PreviewMediaType.Gif) {
                GlideUtils.with(smallPreviewView)
                    .asGif()
                    .load(imageUrl)
                    .addListener(PreviewGifLoadListener(this))
                    .into(smallPreviewView)
            } else {
                // The "http" prefix also matches https; any other string is treated as a local
                // file path.
                if (imageUrl.startsWith("http")) {
                    if (isBigImage) httpBigImageLoader() else httpNormalImageLoader()
                } else {
                    if (isBigImage) localBigImageLoader() else localNormalImageLoader()
                }
            }
        } else {
            videoParentView.visibleOrGone(true)
            imageParentView.visibleOrGone(false)
            // Invisible rather than gone, so the bar keeps its space in the layout.
            loadingProgressBar.visibleOrInvisible(false)
            // frame(0L) asks Glide for the frame at time zero; VideoBitmapTarget then sizes it to
            // the preview.
            GlideUtils.with(videoBitmapAnimView)
                .asBitmap()
                .frame(0L)
                .load(imageUrl)
                .into(VideoBitmapTarget(this))
        }
        // A new delegate is made on each bind, with isGif telling it which kind of page it
        // handles.
        val photoDelegate = PhotoPreviewDelegate(holder, isGif)
        photoDelegate.dismissCallback = { onDismiss?.invoke() }
        photoDelegate.alphaCallback = { onScrollEnableChanged?.invoke(it) }
        photoDelegate.scaleCallback = { onAlphaChanged?.invoke(it) }
    }
}
