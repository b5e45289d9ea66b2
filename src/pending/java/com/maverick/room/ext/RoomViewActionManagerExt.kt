/*
 * Two helpers for the game room screen. One pads the element list so the footer does not cover its
 * last rows. The other opens the invite dialog by itself at most once, after the fragment resumes,
 * and records that in the fragment's arguments.
 */
package com.maverick.room.ext

import android.Manifest
import android.view.View
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import com.maverick.lobby.R
import com.maverick.room.fragment.GameRoomFragment
import com.maverick.room.manager.RoomViewActionManager
import com.maverick.room.widget.RoomFooterView
import kotlinx.coroutines.delay
import permission.PermissionChecker
import com.maverick.base.kotlin_ext.dp

fun RoomViewActionManager.updateRecyclerViewPaddingForFooter() {
    // The height is 0 until the footer has been laid out, so this result depends on calling it
    // after layout.
    val footerHeight = rootView!!.findViewById<RoomFooterView>(R.id.viewRoomFooter).height
    // For example, a 180 px footer with 24.dp worth 48 px at density 2 gives 228 px of bottom
    // padding.
    val marginBottom = footerHeight + 24.dp

    rootView!!.findViewById<View>(R.id.recyclerViewElements).updatePadding(
        bottom = marginBottom
    )
}


fun RoomViewActionManager.launchGameRoomInviteDialogAutomatically() {
    // Without record-audio permission the dialog is never opened.
    if (!PermissionChecker(fragment).hasPermission(Manifest.permission.RECORD_AUDIO)) return

    val gameRoomFragment = fragment as? GameRoomFragment ?: return
    // The block suspends until the fragment is resumed, so the checks below see the room as shown.
    gameRoomFragment.lifecycleScope.launchWhenResumed {
        with(gameRoomFragment.roomManager) {
            // Open the invite dialog only once, and only while the room is shown and in state 1
            if (isRoomMinimized ||
                gameRoomFragment.arguments?.getBoolean("arg_invite_dialog_opened") == true
                || roomState != 1
                || wireUpUiControllers()
            ) return@launchWhenResumed

            // The half-second pause comes before the dialog opens, while the checks above ran
            // before it.
            delay(500)
            this@launchGameRoomInviteDialogAutomatically.openInviteDialog()

            // The flag is set after opening, so later resumes skip the dialog. Nothing is recorded
            // if the fragment has no arguments.
            gameRoomFragment.arguments?.putBoolean("arg_invite_dialog_opened", true)
        }
    }
}
