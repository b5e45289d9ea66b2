package com.maverick.home.adapter

import android.view.MotionEvent
import android.view.View

class SlideCloseTouchListener(private val adapter: AddFriendsListAdapter) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        // Close an open slide item on touch but never consume the event
        if (adapter.currentSlideLayout?.isOpen == true) {
            adapter.currentSlideLayout?.close()
        }
        return false
    }
}
