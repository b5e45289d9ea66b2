/*
 * Row holder for SoundCloud items. bindSoundCloudItem runs the base position binding first, then
 * hands the item to the ActivityMediaItemView found in the shared media layout.
 */
package com.maverick.profile.adapter

import android.view.View
import com.maverick.base.modules.medialist.SoundCloudItem
import com.maverick.base.widget.adapter.BaseViewHolder
import kotlinx.android.extensions.LayoutContainer
import com.maverick.common.profile.widget.ActivityMediaItemView
import com.maverick.lobby.R

class SoundCloudViewHolder(override val containerView: View, adapter: MediaItemAdapter) :
    BaseViewHolder(containerView), LayoutContainer {

    val TAG by lazy { javaClass.canonicalName }

    fun bindSoundCloudItem(item: SoundCloudItem, position: Int) {
        super.bindTo(position)
        containerView.findViewById<ActivityMediaItemView>(R.id.viewMediaItem).bindTo(item)
    }
}
