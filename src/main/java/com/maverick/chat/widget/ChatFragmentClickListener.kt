/*
 * Throttles clicks on targetView and, for each click that gets through, calls leaveRoom on the
 * header's fragment; the view passed to onClick is only logged, and the throttle is keyed to
 * targetView.
 */
package com.maverick.chat.widget

import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.disableTemporarily
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.util.LogUtil

class ChatFragmentClickListener(
    private val targetView: View, private val clickInterval: Long,
    private val debounce: Boolean, private val header: ViewChatRoomGroupHeader
) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        LogUtil.info("APP_CLICK_TAG", view.toString())
        val clickTime: Long = System.currentTimeMillis()
        if (ClickTimeTracker.getIntervalSinceLastClick(targetView, clickTime) > clickInterval || targetView is Checkable) {
            // The click time is recorded before acting, so a second tap within clickInterval ms is
            // dropped even if the action below throws.
            targetView.setLastClickTime(clickTime)
            if (debounce) {
                targetView.disableTemporarily()
            }
            // Click is delegated to the header's fragment.
            // The header back button leaves the chat room.
            header.fragment.leaveRoom()
        }
    }
}
