/*
 * Reports the bound lobby to the holder's callback on ACTION_DOWN only; returning false leaves the
 * touch unconsumed, so the view's own handling and clicks still run.
 */
package com.maverick.login.viewholder

import android.view.MotionEvent
import android.view.View
import com.maverick.base.entity.login.UserOnLobby

class LoginShareWithSmsLobbyUserTouchListener(val viewHolder: LoginShareWithSmsLobbyUserItemViewHolder, val data: UserOnLobby) : View.OnTouchListener{
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN){
            viewHolder.clickListener?.onItemTouch(data)
        }
        return false
    }

}
