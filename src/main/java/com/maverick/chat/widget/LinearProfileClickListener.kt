/*
 * Click handler that opens the user profile from a LinearLayout in the header. It acts only on
 * clicks that the ClickTimeTracker check accepts, timed with System.currentTimeMillis.
 */
package com.maverick.chat.widget

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.markClicked
import com.maverick.base.kotlin_ext.performClickFeedback
import com.maverick.base.util.LogUtil

class LinearProfileClickListener(
    private val target: View,
    private val minInterval: Long,
    private val vibrateOnClick: Boolean,
    private val header: ViewChatRoomUserHeader
) : View.OnClickListener {
    override fun onClick(view: View?) {
        LogUtil.logD("APP_CLICK_TAG", view.toString())
        val clickTime = System.currentTimeMillis()
        // A click is accepted when the tracker's value exceeds minInterval: with 300 returned and
        // minInterval 500, the click is dropped unless target is Checkable.
        if (ClickTimeTracker.getAndUpdateClickTime(target, clickTime) > minInterval || target is Checkable) {
            target.markClicked(clickTime)
            if (vibrateOnClick) {
                target.performClickFeedback()
            }

            // Throws ClassCastException if target is not a LinearLayout, after marking and
            // feedback have run.
            target as LinearLayout
            header.openUserProfile()
        }
    }
}
