/*
 * Presents another adapter's rows to a RecyclerView under a single adapter object. Every count,
 * view type, id, holder creation, bind and holder life-cycle call is handed straight to the inner
 * adapter with the same position. The inner adapter's change notifications reach the list only
 * through the observer registered at construction, which repeats each of them on this wrapper.
 */
package com.maverick.base.widget

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Wraps a list adapter: rows, view types and change notifications all come from [innerAdapter],
 * so the list can hold the wrapper while the inner adapter is swapped in its content.
 */
@Suppress("UNCHECKED_CAST")
class HeaderAndFooterRecyclerViewAdapter(
    private val innerAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holders handed in here were all made by the inner adapter's onCreateViewHolder, so their
     * type matches what its bind methods expect.
     */
    private val inner = innerAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>

    /**
     * Positions are the same in both adapters, so each change is repeated with its numbers
     * untouched.
     */
    private val forwarder = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = notifyDataSetChanged()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) =
            notifyItemRangeChanged(positionStart, itemCount)
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) =
            notifyItemRangeChanged(positionStart, itemCount, payload)
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) =
            notifyItemRangeInserted(positionStart, itemCount)
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) =
            notifyItemRangeRemoved(positionStart, itemCount)
        // A range move is sent as one single-item move per item, with both positions shifted by i.
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            for (i in 0 until itemCount) notifyItemMoved(fromPosition + i, toPosition + i)
        }
    }

    /**
     * Registered once, when the wrapper is created; without it, changes in the inner adapter would
     * never refresh the list.
     */
    init {
        inner.registerAdapterDataObserver(forwarder)
    }

    override fun getItemCount(): Int = inner.itemCount

    override fun getItemViewType(position: Int): Int = inner.getItemViewType(position)

    override fun getItemId(position: Int): Long = inner.getItemId(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        inner.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        inner.onBindViewHolder(holder, position)

    /**
     * The payload overload is forwarded as well, so partial rebinds reach the inner adapter rather
     * than turning into full binds.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) =
        inner.onBindViewHolder(holder, position, payloads)

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) = inner.onViewRecycled(holder)

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) = inner.onViewAttachedToWindow(holder)

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) = inner.onViewDetachedFromWindow(holder)
}
