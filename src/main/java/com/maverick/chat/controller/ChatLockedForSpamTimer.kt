/*
 * Counts down a 15-second spam lock for the bottom controller, ticking once per second. Each tick
 * rewrites the lock view's text with the seconds left; on finish the view is hidden and the
 * controller cancels its spam timer.
 */
package com.maverick.chat.controller

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import com.maverick.base.kotlin_ext.formatString
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.AppContext
import com.maverick.lobby.R

class ChatLockedForSpamTimer(val controller: ChatRoomBottomController) :
    CountDownTimer(15 * 1000, 1000) {
    override fun onFinish() {
        if (null != controller.rootView?.findViewById<View>(R.id.viewLockedForSpam)) {
            controller.rootView?.findViewById<View>(R.id.viewLockedForSpam)
                ?.setVisible(false)
            // The lock is over: input mode and sticker panel work again.
            controller.viewModel.firstLoad = true
        }
        controller.apply {
            cancelSpamTimer()
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        // Ticks are skipped once the view is gone; otherwise 14,500 ms left shows as 14, because
        // the division truncates.
        if (null == controller.rootView?.findViewById<View>(R.id.viewLockedForSpam)) return
        (controller.rootView?.findViewById<View>(R.id.viewLockedForSpam) as TextView).text =
            AppContext.getContext().formatString(
                R.string.chat_locked_for_spam,
                (millisUntilFinished / 1000).toString()
            )
    }


}
