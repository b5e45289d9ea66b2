/*
 * Inflates a layout with a big and a small video cover and loads both through Glide as bitmaps. A
 * shared arrival count, together with two bitmap fields, makes whichever load finishes second set
 * both image views. A generation counter is bumped on every setVideoCover call, and each load
 * captures it, so callbacks left over from an earlier call discard their bitmaps instead of
 * overwriting fields or counting toward the newer pair.
 */
package com.maverick.peek_ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.common.widget.roundedimageview.RoundedImageView
import com.maverick.lobby.R

class PeekVideoView@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var smallVideoCoverBitmap: Bitmap? = null
    private var bigVideoCoverBitmap: Bitmap? = null

    // Both covers are shown together once both have finished loading
    private var loadFinishImageCount = 0
    /**
     * Bumped once per setVideoCover call; a load whose captured value no longer matches returns at
     * once.
     */
    private var loadGeneration = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_peek_video, this, true)
        initView()
    }

    private fun initView() {

    }

    /**
     * The default radius is SizeUtils.dp2px(16.0f), and the result is applied as the card corner radius.
     */
    fun setBigVideoRadius(radius: Int = SizeUtils.dp2px(16.0f)) {
        findViewById<CardView>(R.id.viewRollCallBigVideoRadius).radius = radius.toFloat()
    }

    fun setVideoCover(bigVideoCoverUrl: String, smallVideoCover: String) {
        // Reset before the loads start so that the count reflects only this call; stale callbacks
        // cannot raise it because of the generation check.
        loadFinishImageCount = 0
        // For example, two quick calls capture generations 1 and 2; a late bitmap from the first
        // call sees 1 != 2 and is dropped.
        val generation = ++loadGeneration
        GlideUtils.with(context).apply { applyRequestOptions(RequestOptions()) }
            .asBitmap()
            .load(bigVideoCoverUrl)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    if (generation != loadGeneration) return
                    bigVideoCoverBitmap = resource
                    loadFinishImageCount++

                    if (loadFinishImageCount >= 2) {
                        findViewById<RoundedImageView>(R.id.imageRollCallBigVideoCovert).setImageBitmap(
                            bigVideoCoverBitmap
                        )
                        findViewById<RoundedImageView>(R.id.imageRollCallSmallVideoCovert).setImageBitmap(
                            smallVideoCoverBitmap
                        )
                    }
                }
            })

        GlideUtils.with(context).apply { applyRequestOptions(RequestOptions()) }
            .asBitmap()
            .load(smallVideoCover)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    if (generation != loadGeneration) return
                    smallVideoCoverBitmap = resource
                    loadFinishImageCount++

                    if (loadFinishImageCount >= 2) {
                        findViewById<RoundedImageView>(R.id.imageRollCallBigVideoCovert).setImageBitmap(
                            bigVideoCoverBitmap
                        )
                        findViewById<RoundedImageView>(R.id.imageRollCallSmallVideoCovert).setImageBitmap(
                            smallVideoCoverBitmap
                        )
                    }
                }
            })
    }
}
