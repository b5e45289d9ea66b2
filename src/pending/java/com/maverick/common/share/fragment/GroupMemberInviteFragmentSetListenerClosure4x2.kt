/*
 * Handles the Group result of an invite request for a fixed list of users. A non-empty
 * reservationA leads to a branch on reservationB. For an add-invite code, the users are marked
 * SentState and analytics are reported; an event is posted for users whose uids appear in
 * reservationC. An approval code marks and reports every user, and other codes only show a dialog.
 * An empty reservationA posts an event for all users and opens the chat directly.
 */
package com.maverick.common.share.fragment

import android.text.TextUtils
import android.view.View
import com.maverick.base.database.entity.Group
import com.maverick.base.database.entity.User
import com.maverick.base.entity.GroupUser
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.ChatAmp
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.dialog.confirm.CommonConfirmOnlySubtitleDialog
import com.maverick.common.share.adapter.SentState
import com.maverick.common.widget.group.SearchChatUsersView
import com.maverick.lobby.R
import app.event.GroupInviteEvent
import app.chat.toUserPb

/**
 * users are the members sent in the request; each callback uses this same list.
 */
internal class GroupMemberInviteFragmentSetListenerClosure4x2(
    private val fragment: GroupMemberInviteFragment,
    private val users: List<User>
) : (Group) -> Unit {

    /**
     * Parses a bracketed, comma-separated uid list and strips spaces and double quotes, so
     * "[\"u1\", \"u2\"]" gives {u1, u2} and "[]" gives an empty set.
     */
    private fun listedUids(serialized: String): Set<String> =
        serialized.trim().removePrefix("[").removeSuffix("]").split(",")
            .map { it.trim().trim('"') }.filter { it.isNotEmpty() }.toSet()


    override fun invoke(group: Group) {
        fragment.lobbyProgressDialog.dismiss()
        // TextUtils.isEmpty is true for null as well as "", so both take the else path at the
        // bottom.
        if (!TextUtils.isEmpty(group.reservationA)) {
            when (group.reservationB) {
                // reservationB is matched against the enum constant's string form, so it must
                // equal that text exactly.
                LobbyProto.ResponseCode.GROUP_ADD_INVITE_SENT.toString() -> {
                    LogUtil.debug("LobbyProto.ResponseCode.GROUP_ADD_INVITE_SENT====>$group")
                    if (!fragment.groupInviteViewModel.isLoading) {
                        fragment.activity?.let {
                            CommonConfirmOnlySubtitleDialog(it)
                                .showDialog(group.reservationA)
                                .setOnPositiveClick { fragment.finishAndOpenChat() }
                        }
                    }
                    fragment.groupInviteViewModel.isLoading = true
                    // SentState is neither selected nor unselected, so the row-tap toggle leaves
                    // these users unchanged.
                    users.forEach { it: User ->
                        val inviteState = fragment.groupMemberInviteAdapter.inviteStates
                        inviteState[it.uid] = SentState()
                        (fragment.view?.findViewById<View>(R.id.viewInviteGroupSearchUser) as SearchChatUsersView)
                            .removeUser(it)
                    }
                    fragment.updateDoneButton()
                    // Many rows may have changed, so the whole list is redrawn rather than single
                    // positions.
                    fragment.groupMemberInviteAdapter.notifyDataSetChanged()
                    LogUtil.debug("it.reservationC=${group.reservationC}---${group.reservationC != "[]"}")

                    // Only the exact text "[]" skips this block; any other text that parses to no
                    // uids posts an event with an empty list.
                    if (group.reservationC != "[]") {
                        //邀请的用户已经在群中
                        val alreadyInGroup = mutableListOf<User>()

                        // Example: for users u1, u2, u3 and reservationC "[\"u2\"]",
                        // alreadyInGroup is [u2].
                        users.forEach { user ->
                            if (listedUids(group.reservationC).contains(user.uid)) {
                                alreadyInGroup.add(user)
                            }
                        }

                        val groupUserList = ArrayList<GroupUser>()
                        alreadyInGroup.forEach { it ->
                            val user = it.toUserPb()
                            groupUserList.add(GroupUser(user, fragment.getGroupId()))
                        }

                        RxBus.getInstance().bus.onNext(GroupInviteEvent(fragment.getGroupId(), groupUserList, true))
                    }
                    // These are the users not in reservationC (u1 and u3 in the example), and only
                    // they get the invitation report.
                    val notIvite = mutableListOf<User>()
                    users.forEach { user ->
                        if (!listedUids(group.reservationC).contains(user.uid)) {
                            notIvite.add(user)
                        }
                    }
                    notIvite.forEach { user ->
                        ChatAmp.chatSendGroupInvitationReport(fragment.getGroupId(), user.uid)
                    }
                }

                // Every user is marked sent and reported with no reservationC check, and the
                // dialog is shown whatever isLoading holds.
                LobbyProto.ResponseCode.INVITATION_APPROVAL_SENT.toString() -> {
                    users.forEach { it: User ->
                        //邀请成功
                        val inviteState = fragment.groupMemberInviteAdapter.inviteStates
                        inviteState[it.uid] = SentState()
                        (fragment.view?.findViewById<View>(R.id.viewInviteGroupSearchUser) as SearchChatUsersView)
                            .removeUser(it)
                        ChatAmp.chatSendGroupInvitationReport(fragment.getGroupId(), it.uid)
                    }
                    fragment.updateDoneButton()
                    fragment.groupMemberInviteAdapter.notifyDataSetChanged()
                    fragment.activity?.let {
                        CommonConfirmOnlySubtitleDialog(it)
                            .showDialog(group.reservationA)
                            .setOnPositiveClick { fragment.finishAndOpenChat() }
                    }
                }
                else -> {
                    // Other response codes change no invite states and only show the message
                    // dialog.
                    fragment.activity?.let {
                        CommonConfirmOnlySubtitleDialog(it)
                            .showDialog(group.reservationA)
                            .setOnPositiveClick { fragment.finishAndOpenChat() }
                    }
                }
            }
            // This runs after every branch of the when, including the one that changed no states.
            fragment.groupMemberInviteAdapter.notifyDataSetChanged()
        } else {
            // With no message to show, every user is converted with toUserPb and posted in one
            // event for this group.
            val groupUserList = ArrayList<GroupUser>()
            users.forEach { it ->
                val user = it.toUserPb()
                groupUserList.add(GroupUser(user, fragment.getGroupId()))
            }
            RxBus.getInstance().bus.onNext(GroupInviteEvent(fragment.getGroupId(), groupUserList, true))
            // The chat opens at once, with no confirmation dialog.
            fragment.finishAndOpenChat()
        }
    }
}
