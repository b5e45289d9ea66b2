/*
 * Opens the home add-friends screen, tagged with the chat thread list as its source, from a
 * debounced tap. The accepted-tap time is read and written through the view given to the
 * constructor, not the view passed to onClick.
 */
package com.maverick.chatthread.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performClickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.modules.HomeModule
import com.maverick.base.modules.home.AddFriendsFromSource

public class AddFriendsClickListener(val track: Boolean, val view: View, val intervalMillis: Long, val trackAfterDebounce: Boolean) : View.OnClickListener {

    override fun onClick(clickedView: View) {
        ClickLogUtil.logViewClick(clickedView, "it.toString()", "APP_CLICK_TAG")
        // This feedback runs on every tap, even one the debounce then drops; trackAfterDebounce
        // adds a second call only for accepted taps.
        if (track) { performClickFeedback() }
        val currentTime = SystemClock.uptimeMillis()
        val elapsedTime = ClickTimeTracker.elapsedSinceLastClick(view, currentTime)
        // The comparison is strict: with intervalMillis 500, an elapsed time of 500 is dropped and
        // 501 passes. Checkable views skip the check.
        if (elapsedTime > intervalMillis || view is Checkable) {
            view.setLastClickTime(currentTime)
            if (trackAfterDebounce) {
                performClickFeedback()
            }
            HomeModule.service.launchHomeAddFriendFragment(AddFriendsFromSource.CHAT_THREAD_LIST)
        }
    }
}
