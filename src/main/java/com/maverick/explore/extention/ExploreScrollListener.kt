/*
 * Scroll listener whose only override passes state changes on to the base OnScrollListener, adding
 * no behavior of its own.
 */
package com.maverick.explore.extention

import androidx.recyclerview.widget.RecyclerView

class ExploreScrollListener : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
    }
}
