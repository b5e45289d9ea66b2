/*
 * A Glide target that fills the seat's imageBackground view. A loaded drawable is turned into a
 * bitmap through seatView.bmpCache under the profilePhoto key, while a failed load processes the
 * error drawable's bitmap without the cache.
 */
package com.maverick.room_ui.widget

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomTarget
import com.maverick.base.kotlin_ext.process
import com.maverick.lobby.R
import com.bumptech.glide.request.transition.Transition

/**
 * Asks Glide for width size and height 1.
 */
class SeatOfSpeakerViewUpdateSpeakerImageClosure(val seatView: SeatOfSpeakerView, val profilePhoto: String, size: Int) :
    CustomTarget<Drawable>(size, 1) {
    /**
     * Nothing is cleared here, so the last bitmap set on imageBackground stays shown.
     */
    override fun onLoadCleared(drawable: Drawable?) {
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        // A null or non-bitmap error drawable leaves the ImageView unchanged.
        val loadDrawable = errorDrawable as? BitmapDrawable
        loadDrawable?.let {
            seatView.findViewById<ImageView>(R.id.imageBackground).setImageBitmap(
                it.bitmap.process()
            )
        }
    }

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        val placeholderDrawable = resource as BitmapDrawable
        val bitmap: Bitmap = seatView.bmpCache.getOrCompute(profilePhoto,
            SpeakerBitmapLambda(placeholderDrawable))
        seatView.findViewById<ImageView>(R.id.imageBackground).setImageBitmap(bitmap)
    }
}
