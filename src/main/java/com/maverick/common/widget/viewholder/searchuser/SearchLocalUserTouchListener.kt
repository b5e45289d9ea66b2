/*
 * Tells the holder's SearchClickListener about a local user row as soon as it is pressed.
 */
package com.maverick.common.widget.viewholder.searchuser

import android.view.MotionEvent
import android.view.View
import com.maverick.base.entity.search.SearchLocalUserData

class SearchLocalUserTouchListener constructor(
    private val viewHolder: SearchLocalUserItemViewHolder,
    private val data: SearchLocalUserData
) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            viewHolder.clickListener?.onItemClick(data)
        }
        // Because the touch is not consumed, the row's click listener still fires when the press
        // ends, after onItemClick.
        return false
    }
}
