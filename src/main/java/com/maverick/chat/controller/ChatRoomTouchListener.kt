/*
 * Intercepts touches on the chat room. A gesture that begins while the keyboard is showing is
 * consumed until it ends, and every DOWN hides the keyboard. Every event also closes the chat pop
 * view and clears text-message focus in the rvUserChats list. The consume flag lives in
 * ChatRoomListController.hasPendingRefresh and carries across the events of one gesture.
 */
package com.maverick.chat.controller

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.maverick.chat.fragment.ChatRoomFragment
import com.maverick.lobby.R

class ChatRoomTouchListener(
    val fragment: ChatRoomFragment,
    val listController: ChatRoomListController) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            // a gesture that starts while the keyboard is up gets consumed
            if (fragment.keyboardDetector?.isKeyboardVisible == true) {
                listController.hasPendingRefresh = true
            }
            listController.hideKeyboard()
        }
        // Read before the reset below, so the UP of a consumed gesture still returns true; e.g.
        // DOWN with keyboard up, MOVE, UP all return true, and the next gesture starts from false.
        val hasPendingRefresh = listController.hasPendingRefresh
        when (event.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                listController.hasPendingRefresh = false
            }
        }

        listController.chatAdapter.hideChatPopView(
            listController.rootView?.findViewById<View>(R.id.rvUserChats) as RecyclerView)
        listController.chatAdapter.clearTextMsgFocusable(
            listController.rootView?.findViewById<View>(R.id.rvUserChats) as RecyclerView)

        return hasPendingRefresh
    }
}
