/*
 * On any touch of the chat area, hides the keyboard, then walks the visible chat rows twice. The
 * first pass clears focus from the text view of each text message row. The second dismisses the
 * popup helper of each game chat row. Each pass has its own try block, so a failure in the first
 * is logged with the fragment's tag and the second still runs.
 */
package com.maverick.room_ui.fragment

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.maverick.base.cache.CacheErrorLogger
import com.maverick.lobby.R
import com.maverick.room_ui.viewholder.BaseGameRoomChatViewHolder
import com.maverick.room_ui.viewholder.GameRoomChatTextMsgViewHolder
import com.maverick.room.widget.RoomChatList

class RoomChatFocusResetTouchListener(
    private val fragment: RoomChatFragment,
) : View.OnTouchListener{

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        fragment.hideKeyboard()
        try {
            // The !! throws when the fragment has no view or the list is missing, and the catch
            // below turns that into a log entry instead of a crash.
            fragment.view?.findViewById<RoomChatList>(R.id.roomChatList)!!.let { list ->
                val start = list.getChatListLinearLayoutManager().findFirstVisibleItemPosition()
                val end = list.getChatListLinearLayoutManager().findLastVisibleItemPosition()
                // The range is inclusive, so visible positions 3 to 7 visit five rows. Rows
                // without a bound holder yield null and are skipped.
                for (i in start..end) {
                    val viewHolder = fragment.view?.findViewById<RoomChatList>(R.id.roomChatList)!!.getChatListRecyclerView().findViewHolderForAdapterPosition(i)
                    if (viewHolder != null && viewHolder  is GameRoomChatTextMsgViewHolder){
                        val textView = viewHolder.containerView?.findViewById<TextView>(R.id.textContent)
                        textView!!.clearFocus()
                    }
                }
            }
        } catch (throwable: Throwable) {
            CacheErrorLogger.logError(throwable, "clearTextMsgFocusable()---   Exception = ", fragment.tagName)
        }
        try {
            fragment.view?.findViewById<RoomChatList>(R.id.roomChatList)!!.let { list ->
                val start = list.getChatListLinearLayoutManager().findFirstVisibleItemPosition()
                val end = list.getChatListLinearLayoutManager().findLastVisibleItemPosition()
                for (i in start..end) {
                    val viewHolder = fragment.view?.findViewById<RoomChatList>(R.id.roomChatList)!!.getChatListRecyclerView().findViewHolderForAdapterPosition(i)
                    if (viewHolder != null && viewHolder  is BaseGameRoomChatViewHolder){
                        viewHolder.helper?.dismiss()
                    }
                }
            }
        } catch (throwable: Throwable) {
            CacheErrorLogger.logError(throwable, "hideChatPopView()---   Exception = ", fragment.tagName)
        }
        // Returning false leaves the touch unconsumed, so scrolling and row clicks still receive
        // it.
        return false
    }
}
