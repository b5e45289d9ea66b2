/*
 * Reports a press on an online-user search row to the holder's clickListener as soon as the finger
 * goes down, with the bound SearchUserData.
 */
package com.maverick.common.widget.viewholder.searchuser

import android.view.MotionEvent
import android.view.View
import com.maverick.base.entity.search.SearchUserData

class SearchOnlineUserTouchListener(
        private val holder: SearchOnlineUserItemViewHolder,
        private val data: SearchUserData
    ) : View.OnTouchListener {
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN) {
                holder.clickListener?.onItemClick(data)
            }
            // Returning false leaves the touch unconsumed, so the view's own press and click
            // handling still runs after the early onItemClick.
            return false
        }
    }
