/*
 * A LinearLayoutManager that runs the superclass's adapter-change callbacks, layout pass and
 * vertical scroll inside runCatching. Any exception thrown there is swallowed rather than
 * propagated to RecyclerView. A pass that throws simply returns, leaving whatever state super
 * reached before failing. Only the vertical scroll path is wrapped this way.
 */
package com.maverick.common.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class TryCacheLinearLayoutManager : LinearLayoutManager {
    /**
     * Mirrors the XML-inflation, default and orientation constructors of LinearLayoutManager.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    constructor(context: Context?) : super(context)

    constructor(context: Context?, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout)

    override fun onItemsAdded(recyclerView: RecyclerView, positionStart: Int, itemCount: Int) {
        runCatching {
            super.onItemsAdded(recyclerView, positionStart, itemCount)
        }
    }

    override fun onItemsChanged(recyclerView: RecyclerView) {
        runCatching {
            super.onItemsChanged(recyclerView)
        }
    }

    override fun onItemsMoved(recyclerView: RecyclerView, from: Int, to: Int, itemCount: Int) {
        runCatching {
            super.onItemsMoved(recyclerView, from, to, itemCount)
        }
    }

    override fun onItemsRemoved(recyclerView: RecyclerView, positionStart: Int, itemCount: Int) {
        runCatching {
            super.onItemsRemoved(recyclerView, positionStart, itemCount)
        }
    }

    override fun onItemsUpdated(recyclerView: RecyclerView, positionStart: Int, itemCount: Int) {
        runCatching {
            super.onItemsUpdated(recyclerView, positionStart, itemCount)
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        runCatching {
            super.onLayoutChildren(recycler, state)
        }
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        // On failure this reports 0 pixels consumed, so RecyclerView treats the scroll as no
        // movement. For example, dy=30 that throws returns 0.
        return kotlin.runCatching {
            super.scrollVerticallyBy(dy, recycler, state)
        }.getOrDefault(0)
    }

    /**
     * The base payload overload forwards to the three-argument onItemsUpdated, which this class
     * also wraps.
     */
    override fun onItemsUpdated(recyclerView: RecyclerView, positionStart: Int, itemCount: Int, payload: Any?) {
        runCatching {
            super.onItemsUpdated(recyclerView, positionStart, itemCount, payload)
        }
    }
}
