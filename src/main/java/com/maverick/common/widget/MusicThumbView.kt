/*
 * Shows a track's artwork by loading an image URL with Glide over a white overlay placeholder. A
 * RequestListener toggles an error background view: the view is shown when a load fails and hidden
 * when a resource arrives. As a result, calling updateContent again for a new track clears an
 * earlier error once the new image loads.
 */
package com.maverick.common.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.whiteOverlayDrawable
import com.maverick.lobby.R

class MusicThumbView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_music_thumb, this, true)
    }

    fun updateContent(trackPhoto: String) {
        // Both callbacks return false, so Glide still handles the result itself, applying the
        // drawable on success and its failure handling otherwise. Returning true would stop Glide
        // from updating the target ImageView.
        Glide.with(context).load(trackPhoto).placeholder(whiteOverlayDrawable()).listener(
            object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    findViewById<View>(R.id.imageThumbErrorBg).setVisible(true)
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    findViewById<View>(R.id.imageThumbErrorBg).setVisible(false)
                    return false
                }
            }
        ).into(
            findViewById<ImageView>(R.id.imageThumb)
        )
    }


}
