/*
 * Binds one SoundCloud up-next row by recording the position in the base holder, then handing the
 * item and position to the row's SoundCloudMediaItemView.
 */
package com.maverick.medialist.adapter

import android.view.View
import com.maverick.base.modules.medialist.SoundCloudItem
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import com.maverick.medialist.widget.SoundCloudMediaItemView

open class SoundCloudUpNextViewHolder(val containerView: View, adapter: MediaListAdapter) :
    BaseViewHolder(containerView) {

    open fun bind(item: SoundCloudItem, position: Int) {
        super.bindTo(position)

        // The view is looked up again on every bind rather than cached.
        val view =
            containerView.findViewById<SoundCloudMediaItemView>(R.id.viewSoundCloudMediaItem)

        view.bindTo(item, position)
    }

}
