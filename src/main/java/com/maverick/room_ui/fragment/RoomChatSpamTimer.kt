/*
 * Fifteen-second countdown that ticks once per second. Each tick writes the remaining seconds into
 * the chat fragment's spam-lock label; on finish the label is hidden and the chat fragment is
 * asked to cancel the timer.
 */
package com.maverick.room_ui.fragment

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import com.maverick.base.kotlin_ext.ContextExtCalls
import com.maverick.base.kotlin_ext.ViewExtCalls
import com.maverick.base.util.AppContext
import com.maverick.lobby.R

class RoomChatSpamTimer(private val chatFragment: RoomChatFragment) :
    CountDownTimer(15000L, 1000L) {
    override fun onFinish() {
        // The label is looked up again on each call because the fragment's view may be gone;
        // without it, only cancelSpamTimer runs.
        if (chatFragment.view?.findViewById<View>(R.id.viewLockedForSpam) != null) {
            ViewExtCalls.setVisible(
                chatFragment.view?.findViewById<View>(R.id.viewLockedForSpam)!!,
                false
            )
        }
        chatFragment.cancelSpamTimer()
    }

    /**
     * Integer division truncates, so 14980 ms remaining shows as 14.
     */
    override fun onTick(millisUntilFinished: Long) {
        // A tick that arrives after the view or label is gone is skipped.
        if (chatFragment.view?.findViewById<View>(R.id.viewLockedForSpam) == null) {
            return
        }
        (chatFragment.view?.findViewById<View>(R.id.viewLockedForSpam) as TextView).setText(
            ContextExtCalls.formatString(
                AppContext.getContext(),
                R.string.chat_locked_for_spam,
                arrayOf<Any>(
                    (millisUntilFinished / 1000).toString()
                )
            )
        )
    }
}
