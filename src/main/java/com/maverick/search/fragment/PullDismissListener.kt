/*
 * Relays pull-to-dismiss events to the fragment. A dismiss reports false to its visibilityListener
 * and hides the soft input, any drag state change hides the input, and a reset calls resetDrag.
 */
package com.maverick.search.fragment

import com.maverick.base.widget.PullDismissNoRemoveViewLayout

class PullDismissListener(val fragment: SearchYouTubeVideoFragment) :
    PullDismissNoRemoveViewLayout.Listener {
    override fun onDismissed() {
        fragment.visibilityListener?.invoke(false)
        fragment.hideSoftInput()
    }

    override fun onShouldInterceptTouchEvent(): Boolean = false

    override fun onTapDown() {

    }

    override fun onResetDragPara() {
        fragment.resetDrag()

    }

    override fun onViewDragStateChanged(states: Int) {
        fragment.hideSoftInput()
    }
}
