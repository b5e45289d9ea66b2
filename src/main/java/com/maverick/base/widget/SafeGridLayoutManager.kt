/*
 * A GridLayoutManager whose adapter-change callbacks, layout pass and vertical scroll absorb any
 * Throwable thrown by the base class. Each override wraps the super call in runCatching and
 * discards the result, so nothing is logged. A failed onLayoutChildren leaves that pass partly
 * done. A failed scrollVerticallyBy reports 0 pixels. Predictive item animations are turned off.
 */
package com.maverick.base.widget

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The defaults give a single-span vertical grid that is not reversed.
 */
open class SafeGridLayoutManager @JvmOverloads constructor(
    context: Context,
    spanCount: Int = 1,
    orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false
): GridLayoutManager(context, spanCount, orientation, reverseLayout) {
    /**
     * runCatching catches errors as well as exceptions, and the discarded Result means a failed
     * update leaves no trace.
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
        runCatching {
            super.onLayoutChildren(recycler, state)
        }
    }

    override fun scrollVerticallyBy(
        dy: Int,
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State?
    ): Int {
        // On failure, the scroll reports 0 instead of the distance. For example, a failed 50 px
        // scroll tells RecyclerView that nothing was consumed.
        return runCatching {
            super.scrollVerticallyBy(dy, recycler, state)
        }.getOrDefault(0)
    }

    /**
     * Returning false keeps RecyclerView from running the extra predictive pre-layout pass for
     * item animations.
     */
    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }

    /**
     * The payload form is wrapped on its own because RecyclerView may call it directly. A null
     * payload is passed on unchanged.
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
