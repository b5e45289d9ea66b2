/*
 * Handles clicks on a find-friend method row. It logs the click, drops repeats that fall inside
 * throttleMillis, stamps the accepted time on the view, then routes the holder's currentMethod to
 * the ChatThreadListActions call that matches its type.
 */
package app.chatthread.findfriend

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import app.friends.BindPhoneNumberItem
import app.friends.ConnectFacebookItem
import app.friends.ContactsItem
import app.friends.FindSchoolFriendItem
import app.friends.FindSnapFriendItem
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setViewTime
import com.maverick.base.kotlin_ext.vibrate

class ChatItemClickDispatcher(private val vibrateOnPress: Boolean,
                              private val view: View,
                              private val throttleMillis: Long,
                              private val vibrateOnAccept: Boolean,
                              private val holder: FindFriendMethodViewHolder)
    : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        // This vibration fires even for clicks that the throttle below drops. vibrateOnAccept
        // fires only for clicks that pass.
        if (vibrateOnPress) vibrate()

        val currentTime = SystemClock.uptimeMillis()
        val elapsedTime = ClickTimeTracker.elapsedSince(view, currentTime)
        // For example, with throttleMillis 500 a tap 300 ms after the last accepted one returns
        // here. Checkable views bypass the gate, so every toggle goes through.
        if (elapsedTime <= throttleMillis && view !is Checkable) return

        // Only accepted clicks restart the window, so a burst of dropped taps cannot keep the view
        // locked.
        view.setViewTime(currentTime)

        if (vibrateOnAccept) vibrate()

        // The time is already saved, so a holder without a current method still consumes the click
        // window.
        val data = holder.currentMethod ?: return
        holder.run {
            // Items of any other type are ignored silently.
            when (data) {
                is FindSnapFriendItem -> clickListener.onShareSnapChat(data)
                is ConnectFacebookItem -> clickListener.onConnectFriend(data)
                is BindPhoneNumberItem -> clickListener.onVerifyPhone(data)
                is ContactsItem -> clickListener.onSkipConnect(data)
                is FindSchoolFriendItem -> clickListener.onOpenSchoolSettings(data)
            }
        }
    }
}
