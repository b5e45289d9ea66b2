/*
 * Runs as the callback of a group apply prompt dialog: it opens the self-introduction request page
 * when AppPrefs still allows applying to groupId, and otherwise shows a toast.
 */
package com.maverick.chat.widget

import android.content.Context
import com.maverick.base.modules.GroupModule
import com.maverick.base.util.AppPrefs
import com.maverick.common.group.fragment.GroupApplyPromptDialogFragment
import com.maverick.lobby.R
import toast.ToastUtils

internal class ViewChatRoomGroupHeaderApplyGroupRoomClosure1x1x1(
    val groupId: String,
    val header: ViewChatRoomGroupHeader,
    val context: Context?,
    val dialog: GroupApplyPromptDialogFragment
) :
    () -> Unit {

    override fun invoke() {
        val canApply = AppPrefs.canApplyToGroup(groupId)
        if (canApply) {
            GroupModule.service.launchGroupRequestSelfIntroductionPage(
                header.fragment.context,
                groupId,
                header.viewModel.roomIntent.groupSource.ordinal
            )
        } else {
            // The text is resolved through the dialog fragment, so the dialog must still be
            // attached when this runs, while the toast uses the passed context.
            val msg = dialog.getString(R.string.group_toast_applied_before)
            ToastUtils.show(context, msg)
        }
    }
}
