/*
 * Drives a reorderable list of MediaToEdit pictures. Items with a url show the picture, with a
 * delete button and a long press that starts dragging. Items without one show an add tile that
 * opens the album. Item operations are delegated to MediaEditOperations, which is bound to this
 * adapter at construction. Drags swap items and publish the changed list on RxBus, and picture
 * keys can be joined into comma-separated strings for callers.
 */
package com.maverick.album.adapter

import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.maverick.album.viewmodel.MediaEditViewModel
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.widget.CoverView
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.base.widget.adapter.ItemOperations
import com.maverick.base.widget.adapter.helper.ItemTouchHelperAdapter
import com.maverick.base.widget.adapter.helper.OnStartDragListener
import com.maverick.lobby.R
import media.edit.MediaToEdit
import pictures.PictureChangeEvent
import java.util.Collections

class MediaEditAdapter(
        fragment: BaseSwipeBackFragment,
        viewModel: MediaEditViewModel,
        dragStartListener: OnStartDragListener,
        operationsDelegate: MediaEditOperations = MediaEditOperations(),
) : BaseAdapter<MediaToEdit>(),
        ItemTouchHelperAdapter,
        ItemOperations<MediaToEdit> by operationsDelegate {

    var fragment = fragment
    val viewModel = viewModel
    val dragStartListener = dragStartListener
    val operations = operationsDelegate

    init {
        // The delegate is handed this adapter before any use, so its item operations act on this
        // adapter.
        operationsDelegate.bindTo(this)
    }

    companion object {
        val TAG: String by lazy { javaClass.canonicalName }
    }

    override fun getItemViewType(position: Int): Int {
        // items with a url show a picture, the others the tile for adding one
        val has = (getItem(position) ?: throw IllegalStateException("invalid item type")).
                let {
                    !TextUtils.isEmpty(it.url)
                }

        return if (has) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            0 -> EmptyItemViewHolder(
                    LayoutInflateUtil.inflate2(parent, R.layout.item_empty_item_to_add, parent, false), this)
            1 -> PictureViewHolder(
                    LayoutInflateUtil.inflate2(parent, R.layout.item_my_picture, parent, false), this)
            else -> throw IllegalStateException("unknown view type")
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is EmptyItemViewHolder) {
            val fragment = fragment
            val item = getItem(position) as MediaToEdit
            val addPhotoView = holder.containerView.findViewById<CoverView>(R.id.viewAddPhoto)
            // Listeners are set again on every bind because recycled holders move between items;
            // taps are debounced at 500 ms with no haptic feedback.
            addPhotoView.setOnClickListener(
                    DebouncedClickListener(false, addPhotoView, 500L, false, fragment, holder))
        } else if (holder is PictureViewHolder) {
            val item = getItem(position) as MediaToEdit

            // Requesting 150dp by 150dp decodes the image at thumbnail size instead of its full
            // size.
            GlideUtils.with(holder.containerView.findViewById<ImageView>(R.id.imagePhoto))
                    .asDrawable()
                    .load(item.url)
                    .apply(
                            RequestOptions()
                                    .override(150.dp, 150.dp))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.containerView.findViewById<ImageView>(R.id.imagePhoto))

            val deleteView = holder.containerView.findViewById<CoverView>(R.id.viewDelete)
            deleteView.setOnClickListener(
                    DeleteClickListener(false, deleteView, 500L, false, holder, item))

            holder.containerView.findViewById<CoverView>(R.id.viewPhoto)
                    .setOnLongClickListener(PictureLongClickListener(holder))
        }
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // Only the two positions trade places; for adjacent positions, as a drag passes item by
        // item, this equals a move.
        Collections.swap(items, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        // Listeners get the new order with items whose key is blank left out.
        RxBus.getInstance().bus.onNext(PictureChangeEvent(items.filter { !it.key.isBlank() }))
        // Returning true tells the touch helper the move was accepted.
        return true
    }

    /**
     * Swipe-dismiss leaves the list unchanged.
     */
    override fun onItemDismiss(position: Int) {

    }

    fun getSelfPictures(): String {
        // Example: keys "a", "", "b" give "a,b"; with no usable keys the result is empty.
        return items
                .filter {
                    !it.key.isNullOrBlank()
                }
                .joinToString(",") {
                    it.key
                }
    }

    fun getSelfPicturesWithout(key: String): String {
        // Same join, also skipping the given key: keys "a", "b" with key "a" give "b".
        return items
                .filter {
                    !it.key.isNullOrBlank()
                }
                .filter {
                    it.key != key
                }
                .joinToString(",") {
                    it.key
                }
    }
}
