/*
 * Row holder for YouTube items. bindYouTubeItem does the base position binding, then passes the
 * item to the ActivityMediaItemView in the shared media layout.
 */
package com.maverick.profile.adapter

import android.view.View
import com.maverick.base.modules.medialist.YouTubeItem
import com.maverick.base.widget.adapter.BaseViewHolder
import kotlinx.android.extensions.LayoutContainer
import com.maverick.common.profile.widget.ActivityMediaItemView
import com.maverick.lobby.R

class YouTubeViewHolder(override val containerView: View, adapter: MediaItemAdapter) :
    BaseViewHolder(containerView), LayoutContainer {

    val TAG by lazy { javaClass.canonicalName }

    fun bindYouTubeItem(item: YouTubeItem, position: Int) {
        super.bindTo(position)
        containerView.findViewById<ActivityMediaItemView>(R.id.viewMediaItem).bindTo(item)
    }
}
