/*
 * A cursor handed to swapCursor drives the item count, the stable ids and every bind. Each bind
 * moves the cursor to its position, builds an Item from that row and has Glide load the item's
 * content uri into a square cell whose side is the parent's width divided by the grid's span
 * count.
 */
package com.maverick.album.ui

import android.content.Context
import android.database.Cursor
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.maverick.album.Item

/**
 * Square image cells of the album grid, read from a MediaStore cursor (see swapCursor); a tap
 * reports the cell's Item to the ItemClickListener.
 */
class AlbumMediaAdapter(
    private val context: Context?,
    private val recyclerView: RecyclerView
) : RecyclerView.Adapter<AlbumMediaAdapter.MediaViewHolder>() {

    interface ItemClickListener {
        fun onItemClick(item: Item, position: Int)
    }

    private var cursor: Cursor? = null
    private var itemClickListener: ItemClickListener? = null

    init {
        // Ids come from the MediaStore _ID column in getItemId, so RecyclerView matches cells by
        // media id across notifyDataSetChanged.
        setHasStableIds(true)
    }

    fun setItemClickListener(listener: ItemClickListener?) {
        itemClickListener = listener
    }

    /** Shows the rows of [newCursor]; null empties the grid. The old cursor is not closed here, its loader owns it. */
    fun swapCursor(newCursor: Cursor?) {
        // Passing the cursor already shown changes nothing and skips a full rebind.
        if (newCursor === cursor) return
        cursor = newCursor
        notifyDataSetChanged()
    }

    /**
     * A null or closed cursor counts as zero rows, so nothing is read from it.
     */
    override fun getItemCount(): Int = cursor?.takeUnless { it.isClosed }?.count ?: 0

    override fun getItemId(position: Int): Long {
        val c = cursor ?: return RecyclerView.NO_ID
        // A position the cursor cannot reach gives NO_ID instead of a row id.
        return if (c.moveToPosition(position)) {
            c.getLong(c.getColumnIndexOrThrow(MediaStore.MediaColumns._ID))
        } else {
            RecyclerView.NO_ID
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder {
        // Example: a 1080 px wide parent with 3 spans gives 360 px cells; without a
        // GridLayoutManager the span is 1 and a cell is as tall as the parent is wide.
        val spanCount = (recyclerView.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val size = parent.measuredWidth / spanCount
        val imageView = ImageView(context ?: parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        return MediaViewHolder(imageView)
    }

    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        val c = cursor ?: return
        // If the row cannot be reached, the holder keeps whatever it showed before.
        if (!c.moveToPosition(position)) return
        val item = Item.valueOf(c)
        Glide.with(holder.imageView).load(item.contentUri).centerCrop().into(holder.imageView)
        // The item is captured at bind time, but the position is read at tap time; it is
        // NO_POSITION (-1) once the cell has left the adapter.
        holder.imageView.setOnClickListener {
            itemClickListener?.onItemClick(item, holder.bindingAdapterPosition)
        }
    }

    class MediaViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)
}
