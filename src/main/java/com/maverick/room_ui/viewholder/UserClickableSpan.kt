/*
 * Makes a user name in a join message tappable. A tap looks up that user's seat and, if it is a
 * Seat and a view model exists, publishes a SeatUserHolder on messageLiveData. The holder carries
 * the seat's user, the seat and the row view.
 */
package com.maverick.room_ui.viewholder

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.roomitem.SeatUserHolder
import app.roomitem.UserProtoItem
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.modules.RoomModule
import com.maverick.common.room.data.room_elements.Seat

class UserClickableSpan constructor(
    val userData: UserProtoItem,
    val viewHolder: UserJoinMessageViewHolder
) : ClickableSpan() {

    override fun onClick(widget: View) {
        RoomModule.getService().seatByUserId(userData.user.uid)?.let {
            if (it !is Seat) return
            val mld = viewHolder.viewModel?.messageLiveData ?: return
            // LiveData allows setting value only on the main thread, so other threads use
            // postValue instead.
            if (isMainThread()) {
                mld.value = SeatUserHolder(
                    it.user, it, viewHolder.itemView
                )
            } else {
                mld.postValue(
                    SeatUserHolder(
                        it.user,
                        it, viewHolder.itemView
                    )
                )
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // The base call applies the link colour and underline, and this line removes the underline
        // again.
        ds.isUnderlineText = false
    }

}
