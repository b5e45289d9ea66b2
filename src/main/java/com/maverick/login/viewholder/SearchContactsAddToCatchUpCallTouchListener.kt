/*
 * Reports the bound entry to the holder's callback when a press starts (ACTION_DOWN) and returns
 * false, leaving the event unconsumed so click handling on the view still runs.
 */
package com.maverick.login.viewholder

import android.view.MotionEvent
import android.view.View
import com.maverick.base.entity.login.SearchContactsAddToCatchUpCall

class SearchContactsAddToCatchUpCallTouchListener (val viewHolder: SearchContactsAddToCatchUpCallViewHolder, val data: SearchContactsAddToCatchUpCall) : View.OnTouchListener{
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN){
            viewHolder.clickListener.onItemTouch(data)
        }
        return false
    }

}
