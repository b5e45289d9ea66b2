/*
 * Opens the group self-introduction request page when the apply FrameLayout on
 * GroupInvitingApplyToJoinFragment is tapped. A tap first passes the shared log-and-throttle gate,
 * which accepts it when getLastClickTime's value exceeds throttleInterval or when targetView is
 * Checkable. It then stops if showBannedPublicActivityDialog returns true. Otherwise it opens the
 * page only when AppPrefs reports the apply for groupId as expired, passing APPLY_INVITATION's
 * ordinal as the source.
 */
package com.maverick.chat.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.maverick.album.adapter.getLastClickTime
import com.maverick.album.adapter.logViewClick
import com.maverick.base.kotlin_ext.log
import com.maverick.base.kotlin_ext.updateLastClickTime
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.chat.GroupSource
import com.maverick.base.util.AppPrefs
import com.maverick.base.widget.dialog.confirm.showBannedPublicActivityDialog

class GroupRequestIntroClickListener(
    val logBeforeClick: Boolean,
    val targetView: View,
    val throttleInterval: Long,
    val logAfterClick: Boolean,
    val fragment: GroupInvitingApplyToJoinFragment,
) : View.OnClickListener {
    override fun onClick(view: View) {
        logViewClick(view, "it.toString()", "APP_CLICK_TAG")

        if (logBeforeClick) {
            log()
        }

        val currentTime = SystemClock.uptimeMillis()

        val lastTime = targetView.getLastClickTime(currentTime)

        if (lastTime > throttleInterval
            || targetView is Checkable
        ) {
            // The time is recorded before the ban check, so a tap that is stopped there still
            // starts a new throttle window.
            targetView.updateLastClickTime(currentTime)
            if (logAfterClick) {
                log()
            }

            (targetView as FrameLayout).apply {
                with(fragment) {
                    // apply and with are inline, so this return leaves onClick altogether, and a
                    // true result ends the click without opening the page.
                    if (showBannedPublicActivityDialog(requireContext(), isPublic = true, groupId = groupId)) return

                    val groupId = groupId
                    val groupSource = GroupSource.APPLY_INVITATION.ordinal
                    // When isGroupApplyExpired is false, the tap ends here with no page opened and
                    // no message shown.
                    if (AppPrefs.isGroupApplyExpired(groupId))
                        GroupModule.service.launchGroupRequestSelfIntroductionPage(
                            context = requireContext(),
                            groupId = groupId,
                            source = groupSource
                        )
                }
            }
        }
    }
}
