/*
 * Fills the apply-to-join screen from the view model's group and chat, and runs as a suspend block
 * on a CoroutineScope. It loads the background and avatar with Glide, then sets the name,
 * description, member count and tip text. After that it picks at most one final state, checked in
 * a fixed order: the local user sent the invitation, isGroupLoaded is true, the chat has
 * inviteRequestAction set, or the invitation has expired. Each final state hides the tips and the
 * apply button and shows a request-state message. The block never shows those two views, so when
 * no final state applies they keep their current visibility.
 */
package com.maverick.chat.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.maverick.base.kotlin_ext.formatString
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.showOrHide
import com.maverick.base.util.AccountManager
import com.maverick.lobby.R
import kotlinx.coroutines.CoroutineScope
import kotlin.text.isNullOrBlank

internal class GroupInvitingApplyToJoinFragmentOnDataUpdatedClosure(
    val fragment: GroupInvitingApplyToJoinFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(fragment) {
            // group info
            val group = viewModel.groupLiveData.value ?: return
            val isGroupDeleted = viewModel.isGroupLoaded
            val chat = viewModel.chat ?: return

            // Every view lookup ends in !!, so the fragment's view must exist when this runs or a
            // NullPointerException is thrown.
            Glide.with(context)
                .load(group.background)
                .into(view?.findViewById<ImageView>(R.id.viewGroupBackground)!!)

            Glide.with(context)
                .load(group.profilePic)
                .placeholder(R.drawable.ic_avater_white10_loading)
                .into(view?.findViewById<ImageView>(R.id.viewGroupAvatar)!!)

            view?.findViewById<TextView>(R.id.viewGroupName)!!.text = group.name

            if (group.description.isNullOrBlank()) {
                view?.findViewById<View>(R.id.viewGroupDescription)!!.setVisible(false)
            } else {
                view?.findViewById<View>(R.id.viewGroupDescription)!!.setVisible(true)
                view?.findViewById<TextView>(R.id.viewGroupDescription)!!.text = group.description
            }

            // Only exactly 1 uses the singular string. Any other count, such as 0 or 5, goes
            // through the formatted string, so 5 fills groups_x_members with "5".
            if (group.memberCount == 1) {
                view?.findViewById<TextView>(R.id.viewGroupMemberCount)!!.text =
                    context.getString(R.string.groups_1_member)
            } else {
                view?.findViewById<TextView>(R.id.viewGroupMemberCount)!!.text =
                    context.formatString(R.string.groups_x_members, group.memberCount.toString())
            }

            // A privacy value of 1 picks the private tip, and any other value, including 0, picks
            // the public one.
            if (group.privacy == 1) {
                view?.findViewById<TextView>(R.id.textApplyTips)!!.setText(R.string.group_invitation_private_tips)
            } else {
                view?.findViewById<TextView>(R.id.textApplyTips)!!.setText(R.string.groups_public_apply_tips)
            }

            val localUser = AccountManager.getUser()
            // This check runs first, so the sender sees the sent message even when the group is
            // deleted or the invitation is old.
            if (localUser.uid == chat.fromUserId) {
                view?.findViewById<View>(R.id.textApplyTips)!!.showOrHide(false)
                view?.findViewById<View>(R.id.viewApplyBtn)!!.showOrHide(false)
                view?.findViewById<View>(R.id.viewRequestState)!!.setVisible(true)
                view?.findViewById<TextView>(R.id.viewRequestState)!!.setText(R.string.group_invitation_sent)
                return
            }

            if (isGroupDeleted) {
                view?.findViewById<View>(R.id.textApplyTips)!!.showOrHide(false)
                view?.findViewById<View>(R.id.viewApplyBtn)!!.showOrHide(false)
                view?.findViewById<View>(R.id.viewRequestState)!!.setVisible(true)
                view?.findViewById<TextView>(R.id.viewRequestState)!!.setText(R.string.group_invitation_group_deleted)
                return
            }

            // An invitation already acted on stops here, with the tips and button left as they
            // are.
            if (chat.inviteRequestAction) return

            val currentTime = System.currentTimeMillis()
            // sendAt must be in epoch milliseconds to match currentTimeMillis. Because && binds
            // before ||, an invitation stamped 1 hour ahead gives -3,600,000, which is beyond the
            // 2,400,000 ms limit, so it counts as expired. One sent 3 hours ago gives 10,800,000,
            // which is under 604,800,000, so it stays open.
            val remainingTime = currentTime - chat.sendAt

            // expired: sent more than 40 minutes in the future, or 7 days or more ago
            if (remainingTime < 0 && Math.abs(remainingTime) > 1000 * 60 * 40
                || remainingTime >= 1000 * 60 * 60 * 24 * 7
            ) {
                view?.findViewById<View>(R.id.textApplyTips)!!.showOrHide(false)
                view?.findViewById<View>(R.id.viewApplyBtn)!!.showOrHide(false)
                view?.findViewById<View>(R.id.viewRequestState)!!.setVisible(true)
                view?.findViewById<TextView>(R.id.viewRequestState)!!.setText(R.string.group_invitation_expired)
                return
            }
        }
    }
}
