/*
 * Handles the invite button on a contact row. Each click is logged, and the click-time tracker
 * throttles repeats unless the view is Checkable. An accepted click swaps the row from its invite
 * state to its sent state and caches the user in the contacts manager. It then passes the user and
 * the holder's current position to the row callback.
 */
package app.login.contacts

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.clickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.setViewVisible
import com.maverick.base.manager.contacts.ContactsManager
import com.maverick.base.proto.LobbyProto
import com.maverick.lobby.R

class InviteClickListener(
    val logClicks: Boolean,
    val view: View,
    val throttleMillis: Long,
    val trackClicks: Boolean,
    val holder: ContactShareViewHolder,
    val user: LobbyProto.UserPB
) :
    View.OnClickListener {

    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (logClicks) clickFeedback()
        val current = SystemClock.uptimeMillis()
        val interval = ClickTimeTracker.clickInterval(view, current)
        // A click goes through only if its interval exceeds throttleMillis; for example, 400
        // against a limit of 500 drops it.
        if (interval > throttleMillis || view is Checkable) {
            // The time is stored only for clicks that pass the check.
            setLastClickTime(view, current)
            if (trackClicks) clickFeedback()
            view as TextView

            // The row switches to its sent state before the callback runs.
            val viewInvite = holder.containerView.findViewById<View>(R.id.viewInvite).apply {
                setViewVisible(this, false)
            }
            val viewSent =
                holder.containerView.findViewById<View>(R.id.viewSent).apply {
                    setViewVisible(this, true)
                }
            // Keyed by phone number, so a later invite for the same number replaces the earlier
            // entry.
            ContactsManager.onlineUsersDict[user.phoneNumber] = user

            // itemPosition is read at click time, so it must already be set for the row's current
            // position.
            holder.clickListener.onInviteClick(user, holder.itemPosition)
        }
    }
}
