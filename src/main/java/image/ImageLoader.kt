/*
 * Starts a Glide load of imageUrl into this view, building the request in stages. It first makes
 * an optional solid-color placeholder shaped like the image corners and returns early for a
 * destroyed Activity or an empty URL. It then adds optional cache skipping, one crop transform
 * (circle, uniform rounded or per-corner rounded), an optional size override from the measured
 * width and ratio, then priority, cross-fade and listener. The base options with placeholder and
 * error are applied first and the transform options last, so both sets take effect.
 */
package image

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.widget.ImageView
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory

/**
 * Loads [imageUrl] into this view with an optional colored placeholder, circle or rounded-corner crop
 * and cross-fade.
 */
fun ImageView.loadImage(
    imageUrl: String?,
    radius: Int = 0,
    placeColor: Int = 0,
    placeDrawable: Drawable? = null,
    circle: Boolean = false,
    crossFade: Boolean = false,
    override: Boolean = false,
    skipCache: Boolean = true,
    topLeft: Boolean = true,
    topRight: Boolean = true,
    bottomRight: Boolean = true,
    bottomLeft: Boolean = true,
    errorDrawable: Drawable? = null,
    priority: Priority = Priority.NORMAL,
    setSkipMemoryCache: Boolean? = null,
    setDiskCacheStrategy: Boolean? = null,
    listener: RequestListener<Drawable>? = null,
    ratio: Float = 0F,
    requestOptions: RequestOptions? = null,
) {
    // Returns before touching Glide when the hosting Activity is already destroyed.
    if (context is Activity && ((context as? Activity)?.isDestroyed == true)) {
        return
    }
    var placeholderDrawable: Drawable? = null
    // A placeColor of 0 means no placeholder, so a fully transparent color cannot be requested
    // this way; placeholderDrawable then stays null.
    if (placeColor != 0) {
        placeholderDrawable = GradientDrawable()
        // Formats the color as "#" plus eight hex digits (AARRGGBB), which parseColor accepts
        // and which keeps the alpha.
        val hexColor = String.format("#%08x", placeColor)
        placeholderDrawable.setColor(Color.parseColor(hexColor))
        placeholderDrawable.cornerRadius =
            ConvertUtils.dp2px(radius.toFloat()).toFloat()
    }
    // A null or empty URL cancels any earlier load on this view, so a late result cannot replace
    // the placeholder; that placeholder may be null, which clears the image.
    if (TextUtils.isEmpty(imageUrl)) {
        Glide.with(this).clear(this)
        setImageDrawable(placeholderDrawable)
        return
    }
    // showRect is true only when all four corner flags are false, and that selects the
    // RoundedCorners branch below.
    val showRect = !topLeft && !topRight && !bottomRight && !bottomLeft
    val flowRequestBuilder = Glide.with(this)
        .load(imageUrl)
        .apply(
            RequestOptions()
                .placeholder(placeholderDrawable)
                .error(errorDrawable)
        )

    // Only an explicit true skips both memory and disk caching; null or false keeps Glide's
    // defaults.
    var flowBuilder = if (setSkipMemoryCache == true) {
        flowRequestBuilder.skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
    } else {
        flowRequestBuilder
    }

    // circle takes precedence over radius and the corner flags.
    var flowRequestOptions: RequestOptions = if (!circle) {
        if (radius > 0) {
            if (showRect) {
                RequestOptions()
                    .transform(
                        CenterCrop(),
                        RoundedCorners(ConvertUtils.dp2px(radius.toFloat()))
                    )
            } else {
                // For example, radius 8 with only topLeft and topRight set gives (8dp in px, same,
                // 0, 0), which rounds just the top edge.
                val rf = ConvertUtils.dp2px(radius.toFloat()).toFloat()
                // topLeft(true), topRight(true), bottomRight(true), bottomLeft
                val tl = if (topLeft) rf else 0F
                val tr = if (topRight) rf else 0F
                val br = if (bottomRight) rf else 0F
                val bl = if (bottomLeft) rf else 0F
                RequestOptions()
                    .transform(
                        CenterCrop(),
                        GranularRoundedCorners(tl, tr, br, bl)
                    )
            }
        } else {
            RequestOptions()
        }
    } else {
        RequestOptions.bitmapTransform(CircleCrop())
    }
    // Example: width 300 and ratio 1.5 override the size to 300x200; before layout the width is 0,
    // so no override is applied.
    if (ratio > 0F && width > 0) {
        flowRequestOptions =
            flowRequestOptions.override(width, (width / ratio).toInt())
    }
    // Applies the requested priority.
    flowRequestOptions = flowRequestOptions.priority(priority)
    if (crossFade) {
        flowBuilder = flowBuilder.transition(
            DrawableTransitionOptions.withCrossFade(
                DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
            )
        )
    }
    if (listener != null) {
        flowBuilder = flowBuilder.listener(listener)
    }
    val target = flowBuilder
        .apply(flowRequestOptions)
        .into(this)
    // When true, the returned target clears the request when the view detaches from its window;
    // disk caching itself is not changed here.
    if (setDiskCacheStrategy == true) {
        target.clearOnDetach()
    }
}
