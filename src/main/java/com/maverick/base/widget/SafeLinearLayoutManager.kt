/*
 * A LinearLayoutManager with the same guards as SafeGridLayoutManager. Adapter-change callbacks,
 * onLayoutChildren and scrollVerticallyBy run their base versions inside runCatching and drop any
 * Throwable. A failed vertical scroll returns 0, and predictive item animations are disabled.
 */
package com.maverick.base.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The defaults give a vertical, non-reversed list.
 */
class SafeLinearLayoutManager @JvmOverloads constructor(
    context: Context,
    orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false
) : LinearLayoutManager(context, orientation, reverseLayout) {
    /**
     * A failure in the base bookkeeping is swallowed silently. The caller cannot tell that the
     * update was skipped.
     */
    override fun onItemsAdded(
        recyclerView: RecyclerView,
        positionStart: Int,
        itemCount: Int
    ) {
        runCatching {
            super.onItemsAdded(recyclerView, positionStart, itemCount)
        }
    }

    override fun onItemsChanged(recyclerView: RecyclerView) {
        runCatching {
            super.onItemsChanged(recyclerView)
        }
    }

    override fun onItemsMoved(
        recyclerView: RecyclerView,
        from: Int,
        to: Int,
        itemCount: Int
    ) {
        runCatching {
            super.onItemsMoved(recyclerView, from, to, itemCount)
        }
    }

    override fun onItemsRemoved(
        recyclerView: RecyclerView,
        positionStart: Int,
        itemCount: Int
    ) {
        runCatching {
            super.onItemsRemoved(recyclerView, positionStart, itemCount)
        }
    }

    override fun onItemsUpdated(
        recyclerView: RecyclerView,
        positionStart: Int,
        itemCount: Int
    ) {
        runCatching {
            super.onItemsUpdated(recyclerView, positionStart, itemCount)
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        // If the base layout throws, children laid out before the failure stay as they are for
        // this pass.
        runCatching {
            super.onLayoutChildren(recycler, state)
        }
    }

    override fun scrollVerticallyBy(
        dy: Int,
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State?
    ): Int {
        // getOrDefault(0) reports no pixels consumed when the base scroll throws.
        return runCatching {
            super.scrollVerticallyBy(dy, recycler, state)
        }.getOrDefault(0)
    }

    /**
     * Disables the predictive pre-layout pass, so item animations rely only on the final layout.
     */
    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }

    /**
     * Guarded separately from the three-argument form, because the payload variant is a distinct
     * callback.
     */
    override fun onItemsUpdated(
        recyclerView: RecyclerView,
        positionStart: Int,
        itemCount: Int,
        payload: Any?
    ) {
        runCatching {
            super.onItemsUpdated(recyclerView, positionStart, itemCount, payload)
        }
    }
}
