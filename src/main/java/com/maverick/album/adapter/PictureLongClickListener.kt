/*
 * A long press on a picture vibrates for 40 ms and starts dragging its holder; returning false
 * leaves the long click unconsumed.
 */
package com.maverick.album.adapter

import android.view.View
import com.maverick.base.util.VibrateUtil

class PictureLongClickListener(
    private val holder: PictureViewHolder
) : View.OnLongClickListener {

    override fun onLongClick(view: View?): Boolean {
        VibrateUtil.vibrate(40L)
        holder.adapter.dragStartListener.onStartDrag(holder)
        return false
    }
}
