/*
 * Passes all adapter work through to the wrapped adapter and adds an entry animation on each bind.
 * Subclasses only supply animators through getAnimators. This class applies the shared duration
 * and interpolator, starts the animators, and records lastAnimatedPosition so that, while
 * animateFirstOnly is on, going back to earlier rows does not replay the effect.
 */
package app.animation

import android.animation.Animator
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.RecyclerView

/**
 * Wraps another adapter and animates item views as they are bound; with [animateFirstOnly],
 * positions up to the last animated one are only reset instead of animated again.
 */
abstract class BaseAnimationAdapter(
    wrapped: RecyclerView.Adapter<out RecyclerView.ViewHolder>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The unchecked cast lets calls with any holder type be forwarded, so holders passed back must
     * come from the wrapped adapter's onCreateViewHolder.
     */
    var wrappedAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder> =
        wrapped as RecyclerView.Adapter<RecyclerView.ViewHolder>

    var duration = 300
    var interpolator: Interpolator = LinearInterpolator()
    /**
     * -1 means no position has been animated yet, so the first bind at position 0 animates.
     */
    var lastAnimatedPosition = -1
    var animateFirstOnly = true

    init {
        // Calls super directly so only this adapter takes the wrapped adapter's stable-id flag,
        // because the override below would also write the flag back to the wrapped one.
        super.setHasStableIds(wrapped.hasStableIds())
    }

    override fun getItemCount(): Int {
        return wrappedAdapter.itemCount
    }

    override fun getItemId(position: Int): Long {
        return wrappedAdapter.getItemId(position)
    }

    override fun getItemViewType(position: Int): Int {
        return wrappedAdapter.getItemViewType(position)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        wrappedAdapter.onAttachedToRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The wrapped adapter binds first so the animators act on a fully bound view.
        wrappedAdapter.onBindViewHolder(holder, position)
        val itemPosition = holder.adapterPosition
        // Example: with lastAnimatedPosition 7, rebinding position 5 while scrolling back only
        // clears the view, while position 8 animates and raises the mark to 8.
        if (animateFirstOnly && itemPosition <= lastAnimatedPosition) {
            ViewHelper.clear(holder.itemView)
        } else {
            val animators = getAnimators(holder.itemView)
            var i = 0
            val l = animators.size
            while (i < l) {
                animators[i].setDuration(duration.toLong()).start()
                animators[i].interpolator = interpolator
                i++
            }
            lastAnimatedPosition = itemPosition
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return wrappedAdapter.onCreateViewHolder(parent, viewType)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        wrappedAdapter.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        wrappedAdapter.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        wrappedAdapter.onViewDetachedFromWindow(holder)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        wrappedAdapter.onViewRecycled(holder)
        super.onViewRecycled(holder)
    }

    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.registerAdapterDataObserver(observer)
        // The same observer is added to both adapters, so notify calls made on the wrapped adapter
        // reach the RecyclerView directly.
        wrappedAdapter.registerAdapterDataObserver(observer)
    }

    override fun setHasStableIds(hasStableIds: Boolean) {
        super.setHasStableIds(hasStableIds)
        wrappedAdapter.setHasStableIds(hasStableIds)
    }

    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.unregisterAdapterDataObserver(observer)
        wrappedAdapter.unregisterAdapterDataObserver(observer)
    }

    abstract fun getAnimators(view: View): Array<Animator>
}
