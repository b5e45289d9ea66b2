package com.maverick.common.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.RecyclerView

/**
 * Wraps another adapter and plays an entry animation on each item the first time it is bound at
 * a position further down than any shown before. Data changes of the wrapped adapter are passed
 * through unchanged.
 */
abstract class ItemAnimationAdapter(
    private val wrapped: RecyclerView.Adapter<RecyclerView.ViewHolder>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Length of one item's animation in milliseconds. */
    var duration: Long = 300

    private var lastAnimatedPosition = -1

    init {
        wrapped.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) =
                notifyItemRangeChanged(positionStart, itemCount)
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) =
                notifyItemRangeChanged(positionStart, itemCount, payload)
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) =
                notifyItemRangeInserted(positionStart, itemCount)
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                // Removed rows may come back; let them animate again.
                lastAnimatedPosition = minOf(lastAnimatedPosition, positionStart - 1)
                notifyItemRangeRemoved(positionStart, itemCount)
            }
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                for (i in 0 until itemCount) {
                    notifyItemMoved(fromPosition + i, toPosition + i)
                }
            }
        })
    }

    /** The animators that bring [view] in. */
    protected abstract fun getAnimators(view: View): Array<Animator>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        wrapped.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        wrapped.onBindViewHolder(holder, position)
        val adapterPosition = holder.bindingAdapterPosition
        if (adapterPosition > lastAnimatedPosition) {
            getAnimators(holder.itemView).forEach {
                it.duration = duration
                it.interpolator = LinearInterpolator()
                it.start()
            }
            lastAnimatedPosition = adapterPosition
        } else {
            holder.itemView.alpha = 1f
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        wrapped.onViewRecycled(holder)
        holder.itemView.animate().cancel()
        holder.itemView.alpha = 1f
    }

    override fun getItemCount(): Int = wrapped.itemCount

    override fun getItemViewType(position: Int): Int = wrapped.getItemViewType(position)

    override fun getItemId(position: Int): Long = wrapped.getItemId(position)
}

/** Fades items in from fully transparent. */
class FadeInItemAdapter(wrapped: RecyclerView.Adapter<RecyclerView.ViewHolder>) : ItemAnimationAdapter(wrapped) {
    override fun getAnimators(view: View): Array<Animator> =
        arrayOf(ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f))
}
