/*
 * Acts as a deferred action for applying to a group. If AppPrefs reports the application for
 * groupId as expired, it opens the self-introduction request page. Otherwise it shows a toast
 * saying the user applied before.
 */
package com.maverick.chat.widget

import android.content.Context
import com.maverick.base.modules.GroupModule
import com.maverick.base.util.AppPrefs
import com.maverick.common.group.fragment.GroupApplyPromptDialogFragment
import com.maverick.lobby.R
import toast.ToastUtils
import kotlin.jvm.functions.Function0

class ViewGroupChatJoinRoomApplyGroupRoomClosure1x1x1(
    private val groupId: String,
    private val room: ViewGroupChatJoinRoom,
    private val context: Context,
    private val applyFragment: GroupApplyPromptDialogFragment
) : Function0<Unit> {

    override fun invoke() {
        // to apply group
        if (AppPrefs.isGroupApplyExpired(groupId)) {
            GroupModule.service.launchGroupRequestSelfIntroductionPage(
                room.fragment.context,
                groupId,
                room.viewModel.roomIntent.groupSource.ordinal
            )
        } else {
            // The toast text comes from applyFragment.getString, so that fragment has to be
            // attached when invoke runs; the toast itself uses the passed context.
            ToastUtils.showToast(
                context,
                applyFragment.getString(R.string.group_toast_applied_before)
            )
        }
    }
}
