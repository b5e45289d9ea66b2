/*
 * Runs the fragment's refresh callback when the pull-dismiss layout reports a dismissal, and never
 * asks to intercept touches.
 */
package com.maverick.medialist.fragment

import com.maverick.base.widget.PullDismissLayout

class SoundCloudPullDismissListener(private val fragment: SoundCloudMediaListFragment) : PullDismissLayout.Listener {
    override fun onDismissed() {
        fragment.onRefreshCallback?.invoke()
    }

    override fun onShouldInterceptTouchEvent() = false
}
