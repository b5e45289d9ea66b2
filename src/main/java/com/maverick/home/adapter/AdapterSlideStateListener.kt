/*
 * Records on the adapter the SlideLayoutNew whose state changed most recently, whether it opened
 * or closed.
 */
package com.maverick.home.adapter

import com.maverick.base.widget.SlideLayoutNew

class AdapterSlideStateListener(val adapter: AddFriendsListAdapter) :
    SlideLayoutNew.OnStateChangeListener() {
    override fun onStateChanged(slideLayout: SlideLayoutNew, isOpened: Boolean) {
        adapter.currentSlideLayout = slideLayout
    }
}
