/*
 * Keeps its adapter so the picture's listeners can reach its items, view model and drag listener.
 */
package com.maverick.album.adapter

import android.view.View
import com.maverick.base.widget.adapter.BaseViewHolder

class PictureViewHolder(val containerView: View, val adapter: MediaEditAdapter) :
    BaseViewHolder(containerView) {
    companion object {
        const val DEFAULT_TYPE = 0
    }
}
