/*
 * Hides the player controls by finding exo_play and setting its parent's parent to GONE. That
 * grandparent must also be a LinearLayout.
 */
package com.maverick.profile.adapter.viewholder

import android.view.View
import android.widget.LinearLayout
import com.maverick.lobby.R

/**
 * <pre>
 *     desc  : 隐藏播放controls
 * </pre>
 */
class HideControlsRunnable(val holder: PhotoDetailViewHolder) : Runnable {
    override fun run() {
        val view = holder.itemView.findViewById<View>(R.id.exo_play)

        if (view?.parent is LinearLayout) {
            (view.parent as? LinearLayout)?.run {
                (parent as LinearLayout).visibility = View.GONE
            }
        }
    }
}
