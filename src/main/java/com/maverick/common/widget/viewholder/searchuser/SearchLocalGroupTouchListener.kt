/*
 * Reports a press on a local group row to the holder's SearchClickListener as soon as the finger
 * goes down.
 */
package com.maverick.common.widget.viewholder.searchuser

import android.view.MotionEvent
import android.view.View
import com.maverick.base.entity.search.SearchLocalGroupData

class SearchLocalGroupTouchListener constructor(
    private val viewHolder: SearchLocalGroupItemViewHolder,
    private val data: SearchLocalGroupData
) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            viewHolder.clickListener?.onItemClick(data)
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still runs
        // on release.
        return false
    }
}
