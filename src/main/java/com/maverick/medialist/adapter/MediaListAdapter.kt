/*
 * Shows up-next and suggested headers plus SoundCloud and YouTube entries in one RecyclerView,
 * using eight view types. getItemViewType picks the number, onCreateViewHolder builds the holder
 * class for it, and onBindViewHolder casts the element to the type that number implies.
 * Single-item and batch edits go to an operations delegate bound to this adapter at construction.
 * replaceItems instead diffs a whole new list against the current items.
 */
package com.maverick.medialist.adapter

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import android.view.LayoutInflater
import com.maverick.base.modules.medialist.MediaElement
import com.maverick.base.modules.medialist.SoundCloudItem
import com.maverick.base.modules.medialist.SuggestedTitle
import com.maverick.base.modules.medialist.UpNextTitle
import com.maverick.base.modules.medialist.YouTubeItem
import com.maverick.base.proto.LobbyProto
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.base.widget.adapter.LifecycleViewHolder
import com.maverick.lobby.R
import com.maverick.medialist.viewmodel.MediaListViewModel
import app.medialist.delegate.MediaOperationsDelegate

class MediaListAdapter(private val activity: Activity?, mediaListViewModel: MediaListViewModel, val mediaType: LobbyProto.MediaType, private val operationsDelegate: MediaOperationsDelegate = MediaOperationsDelegate()): BaseAdapter<MediaElement>() {
    companion object {
        val TAG by lazy { this.javaClass.canonicalName }
    }

    init {
        // Binds the delegate before any edit method can forward to it. Every override below that
        // changes items relies on this link.
        operationsDelegate.bindTo(this)
    }

    /**
     * Numbers 0–7 must stay in step with the cases in onCreateViewHolder and the holder checks in
     * onBindViewHolder. An element of any other class falls through to the exception.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position) as MediaElement
        when(item) {
            is UpNextTitle -> {
                return 0
            }
            is SuggestedTitle -> {
                return 1
            }
            is SoundCloudItem -> {
                // The fixed id check comes before isUpNext, so an element with that id gets 2 even
                // when it is also flagged up next. For example, an up-next SoundCloudItem with a
                // different id gets 3, and any other one gets 4.
                when {
                    item.elementId == "elementIdOfPlayingSoundCloud" -> {
                        return 2
                    }
                    item.isUpNext -> {
                        return 3
                    }
                    else -> {
                        return 4
                    }
                }
            }
            is YouTubeItem -> {
                // Same order as the SoundCloud case: a YouTubeItem with the fixed id gets 5,
                // otherwise an up-next one gets 6 and the rest get 7.
                when {
                    item.elementId == "elementIdOfPlayingYouTube" -> {
                        return 5
                    }
                    item.isUpNext -> {
                        return 6
                    }
                    else -> {
                        return 7
                    }
                }
            }
        }
        throw IllegalStateException("invalid item type")
    }

    override fun insertItemAt(index: Int, newItem: MediaElement) {
        operationsDelegate.insertItemAt(index, newItem)
    }

    /**
     * Each view type gets a freshly inflated layout that is not attached to the parent. The three
     * SoundCloud types share one layout and the three YouTube types share another, differing only
     * in holder class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        when(viewType) {
            0 -> {
                return UpNextTitleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_media_up_next_title, parent, false), this, activity)
            }
            1 -> {
                return SuggestedTitleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_media_suggested_title, parent, false), this, activity)
            }
            2 -> {
                return SoundCloudPlayingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_media_sound_cloud, parent, false), this)
            }
            3 -> {
                return SoundCloudUpNextViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_media_sound_cloud, parent, false), this)
            }
            4 -> {
                return SoundCloudItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_media_sound_cloud, parent, false), this)
            }
            5 -> {
                return YouTubeMediaItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_media_youtube, parent, false), this)
            }
            6 -> {
                return YouTubeMediaItemViewHolderC(LayoutInflater.from(parent.context).inflate(R.layout.item_media_youtube, parent, false), this)
            }
            7 -> {
                return YouTubeMediaItemViewHolderB(LayoutInflater.from(parent.context).inflate(R.layout.item_media_youtube, parent, false), this)
            }
            else -> throw IllegalStateException("unknown view type")
        }
    }

    /**
     * DiffUtil.calculateDiff runs synchronously with move detection on, reading items through the
     * callback before items is cleared. The computed changes are dispatched, then items is
     * overwritten with newItems. For example, old [A,B] and new [B,C] yield a removal of A and an
     * insertion of C.
     */
    fun replaceItems(newItems: List<MediaElement>) {
        val diffCallback = DiffCallback(items, newItems)
        val diffResult = DiffUtil.calculateDiff(diffCallback, true)
        diffResult.dispatchUpdatesTo(this)
        items.clear()
        items.addAll(newItems)
    }

    override fun removeItem(oldItem: MediaElement) {
        operationsDelegate.removeItem(oldItem)
    }

    override fun updateItem(newItem: MediaElement) {
        operationsDelegate.updateItem(newItem)
    }

    override fun updateItemAt(position: Int, newItem: MediaElement) {
        operationsDelegate.updateItemAt(position, newItem)
    }
    /**
     * A null element binds nothing. Each branch casts the element to the type its view type
     * implies, so a holder given an element of another class throws ClassCastException. Holder
     * classes not listed here are left unbound.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = getItem(position)
        item?.let {
            when(holder) {
                is UpNextTitleViewHolder ->
                    holder.bindUpNextTitle(item as UpNextTitle, position)
                is SuggestedTitleViewHolder ->
                    holder.bindSuggestedTitle(item as SuggestedTitle, position)
                is SoundCloudPlayingViewHolder ->
                    holder.bindSoundCloudItem(item as SoundCloudItem, position)
                is SoundCloudUpNextViewHolder ->
                    holder.bind(item as SoundCloudItem, position)
                is SoundCloudItemViewHolder ->
                    holder.bindSoundCloudItem(item as SoundCloudItem, position)
                is YouTubeMediaItemViewHolder ->
                    holder.bind(item as YouTubeItem, position)
                is YouTubeMediaItemViewHolderC ->
                    holder.bind(item as YouTubeItem, position)
                is YouTubeMediaItemViewHolderB ->
                    holder.bind(item as YouTubeItem, position)
            }
        }
    }

    override fun addItems(index: Int, newItems: List<MediaElement>) {
        operationsDelegate.addItems(index, newItems)
    }

    override fun addItemsWithDedup(index: Int, newItems: List<MediaElement>) {
        operationsDelegate.addItemsWithDedup(index, newItems)
    }

    override fun removeItemAt(position: Int) {
        operationsDelegate.removeItemAt(position)
    }
}
