/*
 * Builds the group settings screen as a RecyclerView list from one flat list of GroupUser entries.
 * That list mixes real members with marker subtypes for the header, section titles, invite and
 * promote rows, loading, admin settings, delete-or-leave, empty and bottom-space rows.
 * getItemViewType maps each entry's runtime type to a private view-type constant,
 * onCreateViewHolder turns that constant into a holder, and onBindViewHolder fills the holder by
 * checking its class. Title, header and action rows read group state, pending users and totals at
 * bind time from the view models, GroupManager, GroupModule and UserManager, so they show whatever
 * those hold when the row is bound.
 */
package com.maverick.group.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.getSmallProfilePhotoUrl
import app.chat.isHost
import app.chat.isPublic
import app.group.rooms.isGroupAdmin2
import app.mapper.ProtoMapper
import com.maverick.base.database.entity.Group
import com.maverick.base.entity.GroupSettingAdminSettings
import com.maverick.base.entity.GroupSettingBottomItem
import com.maverick.base.entity.GroupSettingDeleteOrLeave
import com.maverick.base.entity.GroupSettingEmptyItem
import com.maverick.base.entity.GroupSettingHeader
import com.maverick.base.entity.GroupSettingInvite
import com.maverick.base.entity.GroupSettingLoading
import com.maverick.base.entity.GroupSettingManager
import com.maverick.base.entity.GroupSettingManagerItemTitle
import com.maverick.base.entity.GroupSettingMemberItemTitle
import com.maverick.base.entity.GroupSettingPromote
import com.maverick.base.entity.GroupUser
import com.maverick.base.kotlin_ext.blackOverlayDrawable
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.GroupModule
import com.maverick.base.util.UserManager
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.base.widget.adapter.CommonFloatBottomSpaceViewHolder
import com.maverick.base.widget.adapter.LifecycleViewHolder
import com.maverick.common.group.viewmodel.GroupSettingViewModel
import com.maverick.common.group.viewmodel.GroupViewModel
import com.maverick.common.widget.BadgeView
import com.maverick.common.widget.MovingHeadView
import com.maverick.common.widget.StreakView
import com.maverick.group.adapter.viewholders.GroupAdminSettingViewHolder
import com.maverick.group.adapter.viewholders.GroupInviteViewHolder
import com.maverick.group.adapter.viewholders.GroupLoadingViewHolder
import com.maverick.group.adapter.viewholders.GroupManagerViewHolder
import com.maverick.group.adapter.viewholders.GroupMemberEditViewHolder
import com.maverick.group.adapter.viewholders.GroupSettingManagementViewHolder
import com.maverick.group.adapter.viewholders.GroupSettingMemberViewHolder
import com.maverick.group.adapter.viewholders.GroupPromoteViewHolder
import com.maverick.group.adapter.viewholders.GroupSettingHeaderViewHolder
import com.maverick.group.adapter.viewholders.GroupSettingTitleViewHolder
import com.maverick.group.listener.GroupSettingListener
import com.maverick.group.manager.GroupManager
import com.maverick.group.widget.GroupSettingHeaderView
import com.maverick.lobby.R
import groupinvite.EmptyMemberViewHolder
import com.maverick.base.util.dp2px

/**
 * Takes the list to show, the listener for the delete-or-leave row, and the two view models shared
 * by the header and title rows. group is used only to default groupId and is not kept; bind code
 * fetches group state again through GroupManager with the holder's groupId.
 */
class GroupSettingAdapter(
    val lists: List<GroupUser>,
    val groupSettingListener: GroupSettingListener,
    group: Group,
    val groupId: String = group.groupId,
    val groupViewModel: GroupViewModel,
    val groupSettingViewModel: GroupSettingViewModel
) : BaseAdapter<GroupUser>() {

    /**
     * There is one row per list entry, marker entries included. The adapter never changes the
     * list, so additions or removals by its owner show only after the owner notifies the adapter.
     */
    override fun getItemCount(): Int = lists.size

    override fun getItemViewType(position: Int): Int {

        // Type checks run top to bottom on the entry's runtime class and the first match wins. The
        // else branch makes every remaining GroupUser, such as an ordinary member, a
        // TYPE_SETTING_MEMBER row.
        val item = lists[position]
        return when (item) {
            is GroupSettingHeader -> {
                TYPE_SETTING_HEADER
            }
            is GroupSettingMemberItemTitle -> {
                TYPE_SETTING_MEMBER_TITLE
            }
            is GroupSettingManagerItemTitle -> {
                TYPE_SETTING_MANAGER_TITLE
            }
            is GroupSettingInvite -> {
                // The explicit return gives the same result as the other branches, which yield
                // their constant as the value of when.
                return TYPE_SETTING_MEMBER_INVITE
            }
            is GroupSettingPromote -> {
                TYPE_SETTING_PROMOTE
            }

            is GroupSettingManager -> {
                TYPE_SETTING_MANAGEMENT
            }
            is GroupSettingAdminSettings -> {
                TYPE_SETTING_ADMIN_SETTINGS
            }
            is GroupSettingDeleteOrLeave -> {
                TYPE_SETTING_DELETE_LEAVE
            }
            is GroupSettingLoading -> {
                TYPE_USER_LOADING
            }
            is GroupSettingBottomItem -> {
                TYPE_SETTING_BOTTOM
            }
            is GroupSettingEmptyItem -> {
                TYPE_EMPTY_ITEM
            }
            else -> {
                TYPE_SETTING_MEMBER
            }
        }
    }

    /**
     * Each view type from getItemViewType gets its own holder class here. The else branch only
     * catches a type number that no branch names, and falls back to the plain member holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        when (viewType) {
            TYPE_SETTING_HEADER -> {
                // The header holder is the only one given both view models; onBindViewHolder reads
                // hasSpecialUser from its groupViewModel.
                GroupSettingHeaderViewHolder(
                    parent,
                    groupId,
                    groupViewModel,
                    groupSettingViewModel
                )
            }
            TYPE_SETTING_MEMBER_INVITE -> {

                GroupInviteViewHolder(parent, groupId)
            }
            TYPE_SETTING_PROMOTE -> {
                GroupPromoteViewHolder(parent, groupId)
            }
            TYPE_USER_LOADING -> {
                GroupLoadingViewHolder(parent)
            }
            TYPE_SETTING_DELETE_LEAVE -> {
                // The delete-or-leave row is built by GroupManagerViewHolder, the only holder that
                // receives groupSettingListener.
                GroupManagerViewHolder(parent, groupId, groupSettingListener)
            }
            TYPE_SETTING_ADMIN_SETTINGS -> {
                GroupAdminSettingViewHolder(
                    parent,
                    groupId
                )
            }
            TYPE_SETTING_BOTTOM -> CommonFloatBottomSpaceViewHolder(parent)
            TYPE_EMPTY_ITEM -> {
                // The empty row gets a fixed height from dp2px(40f) instead of relying on its
                // layout's own size.
                val viewHolder = EmptyMemberViewHolder(parent, height = dp2px(40f))
                viewHolder
            }

            TYPE_SETTING_MEMBER_TITLE -> {
                // The member-section title gets both view models because its bind code reads
                // pending users from one and totalMembers from the other.
                GroupMemberEditViewHolder(
                    groupSettingViewModel,
                    groupViewModel,
                    groupId,
                    parent
                )
            }
            TYPE_SETTING_MANAGER_TITLE -> {
                GroupSettingTitleViewHolder(
                    groupSettingViewModel,
                    groupId,
                    parent
                )
            }
            TYPE_SETTING_MEMBER -> {
                // Member rows and the else fallback use the same holder, so both are filled by the
                // first branch of onBindViewHolder.
                GroupSettingMemberViewHolder(parent)
            }
            TYPE_SETTING_MANAGEMENT -> {
                GroupSettingManagementViewHolder(parent)
            }
            else -> {
                GroupSettingMemberViewHolder(parent)
            }
        }


    /**
     * Branches are chosen by the holder's class, not by viewType, and views are looked up by id on
     * each bind. Branches that don't read lists[position] take their data from the holder's
     * groupId and shared singletons instead of the bound entry.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is GroupSettingMemberViewHolder) {
            // item is a plain member entry; its userPB supplies the nickname, a small avatar with
            // a dark overlay, and badge data.
            val item = lists[position]
            holder.groupUser = item
            holder.containerView.findViewById<TextView>(R.id.groupUserNameTv).text = item.userPB.nickname
            holder.containerView.findViewById<MovingHeadView>(R.id.groupUserAvatarIv).setImage(
                item.userPB.getSmallProfilePhotoUrl(),
                blackOverlayDrawable()
            )

            // The badge gets the user mapped through ProtoMapper.toUserWithFlag.
            holder.containerView.findViewById<BadgeView>(R.id.viewGroupSettingBadge).setData(
                ProtoMapper.toUserWithFlag(item.userPB)
            )

            // The streak view is only set and shown when a streak exists; otherwise it is hidden.
            holder.containerView.findViewById<StreakView>(R.id.viewGroupSettingStreak).setVisible(item.userPB.hasStreak())
            if (item.userPB.hasStreak()) {
                holder.containerView.findViewById<StreakView>(R.id.viewGroupSettingStreak).setFire(item.userPB.streak.fire)
                    .setFireExtinguishAt(item.userPB.streak.fireExtinguishAt)
            }
        } else if (holder is GroupSettingManagementViewHolder) {
            // Fills the same fields as a member row, plus a role flag that is made visible for
            // every management entry.
            val item = lists[position]
            holder.groupUser = item
            holder.containerView.findViewById<TextView>(R.id.groupUserNameTv).text = item.userPB.nickname
            holder.containerView.findViewById<MovingHeadView>(R.id.groupUserAvatarIv).setImage(
                item.userPB.getSmallProfilePhotoUrl(),
                blackOverlayDrawable()
            )
            holder.containerView.findViewById<TextView>(R.id.groupManagerFlagTv).setVisible(true)
            // Only manager entries get flag text and color: owners show the owner label in one
            // color, other managers show the managers label in another. For non-managers the flag
            // keeps whatever text and color the view already had.
            if (item.manager) {
                holder.containerView.findViewById<TextView>(R.id.groupManagerFlagTv).text =
                    if (item.owner) holder.context.getString(R.string.groups_common_owner)
                    else holder.context.getString(R.string.groups_common_managers)
                holder.containerView.findViewById<TextView>(R.id.groupManagerFlagTv).setTextColor(
                    if (item.owner) holder.context.getColor(R.color.color_FFF7B500)
                    else holder.context.getColor(R.color.color_FF32C5FF)
                )
            }

            holder.containerView.findViewById<BadgeView>(R.id.viewGroupSettingBadge).setData(
                ProtoMapper.toUserWithFlag(item.userPB)
            )
            // Streak handling matches the member row above.
            holder.containerView.findViewById<StreakView>(R.id.viewGroupSettingStreak).setVisible(item.userPB.hasStreak())
            if (item.userPB.hasStreak()) {
                holder.containerView.findViewById<StreakView>(R.id.viewGroupSettingStreak).setFire(item.userPB.streak.fire)
                    .setFireExtinguishAt(item.userPB.streak.fireExtinguishAt)
            }
        } else if (holder is GroupInviteViewHolder) {
            // The invite row ignores its entry and always shows the add-member label and icon.
            holder.containerView.findViewById<TextView>(R.id.groupUserNameTv).text =
                holder.itemView.context.getString(R.string.groups_add_member)
            holder.containerView.findViewById<MovingHeadView>(R.id.groupUserAvatarIv).setImage(R.drawable.ic_addmember, false)
        } else if (holder is GroupSettingHeaderViewHolder) {
            // The cast holds because this holder is only created for TYPE_SETTING_HEADER, which
            // only GroupSettingHeader entries return.
            val settingHeader = lists[position] as GroupSettingHeader
            val group = settingHeader.group
            holder.containerView.findViewById<GroupSettingHeaderView>(R.id.groupSettingHeader).setData(group)
            // Group controls show for users in the group, or when the view model has a special
            // user. For example, a user outside the group with hasSpecialUser false sees neither
            // the mute root nor the pop-up-party rows.
            val visible = GroupModule.service.isUserInGroup(
                UserManager.currentUserId(),
                settingHeader.getCurrentGroupId()
            ) || holder.groupViewModel.hasSpecialUser
            holder.containerView.findViewById<View>(R.id.groupMuteRoot).setVisible(visible)
            // The mute pop-up-party switch also needs the group to be public with pop-up parties
            // enabled, while the pop-up-party root needs only a public group.
            holder.containerView.findViewById<View>(R.id.groupMutePopUpParty).setVisible(
                visible && group.enablePopupParty && group.isPublic()
            )
            holder.containerView.findViewById<View>(R.id.groupPopUpPartyRoot).setVisible(
                visible && group.isPublic()
            )
        } else if (holder is GroupMemberEditViewHolder) {
            // Group state comes from GroupManager by the holder's groupId; the edit button shows
            // only when isGroupAdmin2 is true for that group.
            val group = GroupManager.getOrCreateGroup(holder.groupId)
            holder.containerView.findViewById<View>(R.id.groupMemberEditBtn).setVisible(group.isGroupAdmin2())
            val nonManagerUsers = groupSettingViewModel.getNonManagerUsers(holder.groupId)
            // Without non-manager users the title has no count. Otherwise the count is
            // totalMembers minus pending users, e.g. 20 members and 3 pending gives "(17)". If
            // there are no pending users the count shows the total.
            if (nonManagerUsers.isNullOrEmpty()) {
                holder.containerView.findViewById<TextView>(R.id.groupMemberListTitle).text =
                    holder.context.getString(R.string.groups_member_list)
            } else {
                holder.containerView.findViewById<TextView>(R.id.groupMemberListTitle).text =
                    "${holder.context.getString(R.string.groups_member_list)}(" +
                            "${
                                if (groupSettingViewModel.pendingUsers[holder.groupId].isNullOrEmpty()) {
                                    holder.groupViewModel.totalMembers
                                } else {
                                    holder.groupViewModel.totalMembers - (groupSettingViewModel.pendingUsers[holder.groupId]?.size ?: 0)
                                }
                            })"
            }
        } else if (holder is GroupSettingTitleViewHolder) {
            // This section title shows its edit button only when isHost holds, and it counts
            // pending users instead of members. For example, 2 pending users give the management
            // title followed by (2); with none, the bare title shows.
            val group = GroupManager.getOrCreateGroup(holder.groupId)
            holder.containerView.findViewById<View>(R.id.groupMemberEditBtn).setVisible(group.isHost())
            val pendingUsers = groupSettingViewModel.pendingUsers[holder.groupId]
            if (pendingUsers.isNullOrEmpty()) {
                holder.containerView.findViewById<TextView>(R.id.groupMemberListTitle).text =
                    holder.context.getString(R.string.groups_management_title)
            } else {
                holder.containerView.findViewById<TextView>(R.id.groupMemberListTitle).text =
                    "${holder.context.getString(R.string.groups_management_title)}(${pendingUsers.size})"
            }
        } else if (holder is GroupPromoteViewHolder) {
            // The promote row reuses the add-member icon with the promote-leader label; like the
            // invite row, it ignores its entry.
            holder.containerView.findViewById<TextView>(R.id.groupUserNameTv).text =
                holder.itemView.context.getString(R.string.groups_promote_leader_action)
            holder.containerView.findViewById<MovingHeadView>(R.id.groupUserAvatarIv).setImage(R.drawable.ic_addmember, false)
        } else if (holder is CommonFloatBottomSpaceViewHolder) {
            // The bottom-space holder is the only one that binds the entry itself, through bindTo.
            val item = lists[position]
            holder.bindTo(item)
        } else if (holder is GroupManagerViewHolder) {
            val group = GroupManager.getOrCreateGroup(holder.groupId)
            // The row reads delete-group when the current user's uid equals the group's hostId,
            // and leave otherwise; the listener passed at creation is not used here.
            holder.containerView.findViewById<TextView>(R.id.groupManagerTv).text = if (group.hostId == UserManager.currentUser().uid) {
                holder.context.getString(R.string.groups_delete_group)
            } else {
                holder.context.getString(R.string.groups_leave_popup_title)
            }
        }
    }


    /**
     * View-type ids are only compared with each other, so each must stay distinct. A new type
     * needs a branch in getItemViewType and onCreateViewHolder and, if it shows data, in
     * onBindViewHolder.
     */
    companion object {
        private const val TYPE_SETTING_MEMBER_INVITE = 2
        private const val TYPE_SETTING_HEADER = 1
        private const val TYPE_SETTING_MEMBER =
            3  //just add item,and use this viewtype，you don't need to add viewholder
        private const val TYPE_EMPTY_ITEM = 5
        private const val TYPE_USER_LOADING = 4
       private const val TYPE_SETTING_MANAGER_TITLE = 6
        private const val TYPE_SETTING_MANAGEMENT = 9
        private const val TYPE_SETTING_MEMBER_TITLE = 7
        private const val TYPE_SETTING_PROMOTE = 8
        private const val TYPE_SETTING_ADMIN_SETTINGS = 11
        private const val TYPE_SETTING_DELETE_LEAVE = 12
        private const val TYPE_SETTING_BOTTOM = 10
    }
}
