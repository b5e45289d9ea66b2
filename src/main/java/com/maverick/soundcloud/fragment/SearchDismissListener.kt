/*
 * Passes events from the pull-to-dismiss layout on to the search fragment, and never intercepts
 * touches itself.
 */
package com.maverick.soundcloud.fragment

import com.maverick.base.widget.PullDismissNoRemoveViewLayout

class SearchDismissListener(private val fragment: SearchSoundCloudFragment) :
    PullDismissNoRemoveViewLayout.Listener {

    override fun onResetDragPara() {
        fragment.resetDragPosition()
    }

    override fun onShouldInterceptTouchEvent(): Boolean {
        // Returning false leaves touch interception to the layout's own handling.
        return false
    }

    override fun onDismissed() {
        // The dismiss callback runs only if one is set, and it gets false.
        fragment.dismissListener?.invoke(false)
        fragment.hideKeyboard5()
    }

    override fun onViewDragStateChanged(state: Int) {
        // Each drag-state change hides the keyboard, whatever the new state is.
        fragment.hideKeyboard5()
    }

    override fun onTapDown() {

    }
}
