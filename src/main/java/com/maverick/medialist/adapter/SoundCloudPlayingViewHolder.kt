/*
 * Holds the row for the SoundCloud entry matched by the fixed playing id. Binding stores the
 * position, then hands the item and position to the row's SoundCloudMediaItemView.
 */
package com.maverick.medialist.adapter

import android.view.View
import com.maverick.base.modules.medialist.SoundCloudItem
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import com.maverick.medialist.widget.SoundCloudMediaItemView

class SoundCloudPlayingViewHolder(private val containerView: View, adapter: MediaListAdapter): BaseViewHolder(containerView)  {

    fun bindSoundCloudItem(item: SoundCloudItem, position: Int) {
        super.bindTo(position)
        containerView.findViewById<SoundCloudMediaItemView>(R.id.viewSoundCloudMediaItem).bindTo(item, position)
    }

}
