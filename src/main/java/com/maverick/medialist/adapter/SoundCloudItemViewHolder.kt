/*
 * Holds a SoundCloud entry row. Binding records the position in the base holder, then passes the
 * item and position to the SoundCloudMediaItemView found in the row.
 */
package com.maverick.medialist.adapter

import android.view.View
import com.maverick.base.modules.medialist.SoundCloudItem
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import com.maverick.medialist.widget.SoundCloudMediaItemView

class SoundCloudItemViewHolder(private val containerView: View, adapter: MediaListAdapter): BaseViewHolder(containerView)  {

    fun bindSoundCloudItem(item: SoundCloudItem, position: Int) {
        super.bindTo(position)
        containerView.findViewById<SoundCloudMediaItemView>(R.id.viewSoundCloudMediaItem).bindTo(item, position)
    }

}
