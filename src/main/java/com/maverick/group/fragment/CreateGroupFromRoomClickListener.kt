/*
 * Handles the confirm tap on the create-group-from-room screen, acting on the fragment's selected
 * users. Taps are throttled per view unless the view is Checkable. With no selection it ends the
 * flow, with one user it posts an event carrying that uid over RxBus, and with several it starts a
 * quick group creation whose result goes to CreateGroupFromRoomFragmentQuickCreateGroupClosure.
 * Every path that navigates or creates returns straight away, so only one outcome happens per tap.
 */
package com.maverick.group.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.event.CreateGroupBeforeRoomEndEvent
import com.maverick.base.kotlin_ext.logDebugClick
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.thirdparty.RxBus

class CreateGroupFromRoomClickListener(
    val logClick: Boolean,
    val view: View,
    val intervalMillis: Long,
    val logThrottled: Boolean,
    val fragment: CreateGroupFromRoomFragment
) :
    View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick2(it, "it.toString()", "APP_CLICK_TAG")
        if (logClick) {
            logDebugClick()
        }
        val now = SystemClock.uptimeMillis()
        // Throttling reads the last click time of the constructor's view, not of the tapped view
        // passed in; Checkable views skip the time check.
        if (ClickTimeTracker.getTimeSinceLastClick(view, now) > intervalMillis
            || view is Checkable
        ) {
            view.setLastClickTime(now)
            if (logThrottled) {
                logDebugClick()
            }
            with(fragment) {
                // An empty selection in an ended room does nothing; an empty selection in a live
                // room falls through to navigateUp.
                if (selectedUsers.isEmpty() && isRoomEnd()) {
                    return
                }

                val members = selectedUsers
                val venue = arguments?.getString("venue", "") ?: ""
                // With one user, the screen is closed before the event is posted with true and
                // that user's uid.
                if (members.size == 1) {
                    val user = members.first()
                    navigateUp()
                    RxBus.getInstance().subject.onNext(CreateGroupBeforeRoomEndEvent(true, user.uid))
                    return@onClick
                }

                if (members.size > 1) {
                    // Both comparators sort the same way, so ids and names line up by position:
                    // users A (follow time 5) and B (follow time 9) give "B,A" for both.
                    val ids = members.sortedWith(FollowTimeDescComparatorForIds()).joinToString(separator = ",") { user -> user.uid }
                    val names = members.sortedWith(FollowTimeDescComparatorForNames()).joinToString(separator = ",") { user ->
                        if (user.nickname.isNullOrBlank()) {
                            user.username
                        } else {
                            user.nickname!!
                        }
                    }
                    // The dialog is shown before the request starts; the names string is handed to
                    // the closure along with the fragment.
                    lobbyProgressDialog.show()
                    observe(
                        newGroupChatViewModel.quickCreateGroup(ids, getRoomId(), venue),
                        CreateGroupFromRoomFragmentQuickCreateGroupClosure(fragment, names)
                    )
                    return@onClick
                }
                navigateUp()
            }
        }
    }
}
