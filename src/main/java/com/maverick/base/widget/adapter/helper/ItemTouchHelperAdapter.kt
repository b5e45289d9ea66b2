package com.maverick.base.widget.adapter.helper

/** An adapter whose rows can be reordered by dragging (see SimpleItemTouchHelperCallback). */
interface ItemTouchHelperAdapter {
    /** A dragged row passed another; true when the adapter moved it. */
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean

    /** A row was swiped away. */
    fun onItemDismiss(position: Int)
}
