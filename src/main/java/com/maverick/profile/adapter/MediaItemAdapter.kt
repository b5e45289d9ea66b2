/*
 * Shows media items in a RecyclerView and picks a row layout by each item's media type. YouTube
 * and SoundCloud items share one media layout but get their own holders, and any other type gets
 * an unknown-item layout. Every list change (insert, remove, update, bulk add) is handed to an
 * operations delegate, which is bound to this adapter on construction. Binding then gives each
 * row's item to its typed holder.
 */
package com.maverick.profile.adapter

import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.modules.medialist.AbstractMediaItem
import com.maverick.base.modules.medialist.SoundCloudItem
import com.maverick.base.modules.medialist.YouTubeItem
import com.maverick.base.proto.LobbyProto
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

class MediaItemAdapter(val operationsDelegate: MediaItemOperationsDelegate = MediaItemOperationsDelegate()) :
    BaseAdapter<AbstractMediaItem>() {
    /**
     * Binding in init gives the delegate its adapter before any of the forwarding overrides below
     * can be called.
     */
    init {
        operationsDelegate.bindTo(this)
    }

    /**
     * These codes are returned by getItemViewType and switched on in onCreateViewHolder, so the
     * two must stay in step.
     */
    companion object {
        private const val VIEW_TYPE_UNKNOWN = 0
        private const val VIEW_TYPE_YOUTUBE = 1
        private const val VIEW_TYPE_SOUNDCLOUD = 2
    }

    /**
     * Maps an item's media type to a view type code. Any type other than YouTube or SoundCloud,
     * such as an unrecognised one, yields VIEW_TYPE_UNKNOWN (0).
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position].type) {
            LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE -> VIEW_TYPE_YOUTUBE
            LobbyProto.MediaType.MEDIA_TYPE_SOUNDCLOUD -> VIEW_TYPE_SOUNDCLOUD
            else -> VIEW_TYPE_UNKNOWN
        }
    }

    override fun insertItemAt(position: Int, item: AbstractMediaItem) {
        operationsDelegate.insertItemAt(position, item)
    }

    /**
     * Each row is inflated with attachToRoot set to false, because RecyclerView attaches rows
     * itself. Only the three codes from getItemViewType are expected here; any other value throws
     * IllegalStateException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view: BaseViewHolder
        when (viewType) {
            VIEW_TYPE_YOUTUBE -> {
                run {
                    val container = LayoutInflateUtil.inflate(
                        parent,
                        R.layout.item_activity_media,
                        parent,
                        false
                    )
                    view = YouTubeViewHolder(container, this)
                }
            }
            VIEW_TYPE_SOUNDCLOUD -> {
                run {
                    val container = LayoutInflateUtil.inflate(
                        parent,
                        R.layout.item_activity_media,
                        parent,
                        false
                    )
                    view = SoundCloudViewHolder(container, this)
                }
            }
            VIEW_TYPE_UNKNOWN -> {
                run {
                    val container = LayoutInflateUtil.inflate(
                        parent,
                        R.layout.item_activity_media_unknown,
                        parent,
                        false
                    )
                    view = ContainerViewHolder(container, this)
                }
            }
            else -> throw IllegalStateException("unknown view type")
        }
        return view
    }

    override fun removeItem(item: AbstractMediaItem) {
        operationsDelegate.removeItem(item)
    }

    override fun updateItem(item: AbstractMediaItem) {
        operationsDelegate.updateItem(item)
    }

    override fun updateItemAt(position: Int, item: AbstractMediaItem) {
        operationsDelegate.updateItemAt(position, item)
    }

    /**
     * Base binding runs first, then the item is cast to the holder's item type. The cast depends
     * on getItemViewType having chosen the holder from the same item's type field, so that field
     * must agree with the item's class. A null item leaves the row with only the base binding.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        if (item != null) {
            when (holder) {
                is YouTubeViewHolder -> {
                    holder.bindYouTubeItem(item as YouTubeItem, position)
                }
                is SoundCloudViewHolder -> {
                    holder.bindSoundCloudItem(item as SoundCloudItem, position)
                }
                is ContainerViewHolder -> holder.bindTo(position)
            }
        }
    }

    /**
     * Bulk insert at position, handled entirely by the delegate like every other mutation here.
     */
    override fun addItems(position: Int, data: List<AbstractMediaItem>) {
        operationsDelegate.addItems(position, data)
    }

    /**
     * Same as addItems, but forwarded to the delegate's dedup variant.
     */
    override fun addItemsWithDedup(position: Int, data: List<AbstractMediaItem>) {
        operationsDelegate.addItemsWithDedup(position, data)
    }

    override fun removeItemAt(position: Int) {
        operationsDelegate.removeItemAt(position)
    }
}
