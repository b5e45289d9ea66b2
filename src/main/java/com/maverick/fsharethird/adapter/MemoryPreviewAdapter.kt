/*
 * Binds memory preview items to MemoryPreviewViewHolder rows and drives one shared VideoPlayer
 * from the bind step. Each bind stores the item on the holder, precaches its url, shows the
 * progress bar and the video's first frame, then gives the player the item's uri and attaches it
 * to that row's container. The player therefore always sits in the row bound last.
 */
package com.maverick.fsharethird.adapter

import android.util.Log
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.maverick.base.player.VideoPreCacheManager
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.fsharethird.delegate.PlaybackCallback
import com.maverick.fsharethird.delegate.VideoPlayer
import kotlinx.android.synthetic.main.item_memory_preview.view.*
import app.feed.MemoryPreviewItem

/**
 * @description 我的动态预览界面adapter
 */
class MemoryPreviewAdapter(
        private val playerAction: VideoPlayer,
        private val clickListener: PlaybackCallback,
        private val showUserInfo: Boolean
) : BaseAdapter<MemoryPreviewItem>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return MemoryPreviewViewHolder(parent, clickListener, showUserInfo)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        Log.i("MemoryPreviewAdapter", "onBindViewHolder: debug ->   $position")
        if (holder is MemoryPreviewViewHolder) {
            VideoPreCacheManager.instance.preCache(mutableListOf(items[position].url))
            // Assigned before anything reads it, because the holder's more-menu callbacks read
            // data when they fire, and reading a lateinit property before assignment throws.
            holder.data = items[position]
            val data = holder.data
            val itemView = holder.itemView

            itemView.viewMemoryPostUser.update(data, holder.allowMore)
            holder.setProgressVisible(true)
            // frame(0L) asks Glide for the frame at time 0 of the video url, decoded as a bitmap.
            GlideUtils.with(itemView).asBitmap().frame(0L).load(data.url).into(itemView.imageMemoryPreview)

            playerAction.setDataSource(data.parseUri())
            playerAction.attachContainerAndReplay(holder.itemView.viewMemoryPreviewContainer)
        }
    }
}
