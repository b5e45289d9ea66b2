/*
 * Handles the confirm tap on the new group chat screen, acting on the users held in the view
 * model's userMap. One user opens a private chat with that user, and several users start a quick
 * group creation whose result goes to NewGroupChatFragmentQuickCreateGroupClosure. An empty map
 * does nothing, without navigating. Taps are throttled per view unless the view is Checkable.
 */
package com.maverick.group.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import app.chat.format.ChatUtil
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.kotlin_ext.logDebugClick
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.modules.ChatModule
import com.maverick.base.util.chat.ChatType

class NewGroupChatQuickCreateClickListener(
    val logClick: Boolean,
    val view: View,
    val intervalMillis: Long,
    val logThrottled: Boolean,
    val fragment: NewGroupChatFragment
) :
    View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick2(it, "it.toString()", "APP_CLICK_TAG")
        if (logClick) {
            logDebugClick()
        }
        val now = SystemClock.uptimeMillis()
        if (ClickTimeTracker.getTimeSinceLastClick(view, now) > intervalMillis
            || view is Checkable
        ) {
            view.setLastClickTime(now)
            if (logThrottled) {
                logDebugClick()
            }
            with(fragment) {
                val venue = fragment.getVenue()
                // With one user, the screen is closed first, then a private chat id built from the
                // PRIVATE_CHAT ordinal and the user's uid is launched.
                if (viewModel.userMap.size == 1) {
                    val user = viewModel.userMap.values.first()
                    navigateUp()
                    ChatModule.service.launchChatRoom(ChatEntity(ChatUtil.buildChatId(ChatType.PRIVATE_CHAT.ordinal, user.uid)))
                    return@onClick
                }

                if (viewModel.userMap.size > 1) {
                    // Ids are sorted with FollowTimeComparator and joined by commas, for example
                    // "u1,u2,u3".
                    val ids = viewModel.userMap.values.sortedWith(FollowTimeComparator()).joinToString(
                        separator = ","
                    ) { user -> user.uid }
                    // The dialog may be null, so it is shown only when present; the venue is
                    // passed as a named argument.
                    progressDialog?.show()
                    observe(
                        viewModel.quickCreateGroup(ids, venue = venue),
                        NewGroupChatFragmentQuickCreateGroupClosure(this)
                    )
                    return@onClick
                }
            }
        }
    }
}
