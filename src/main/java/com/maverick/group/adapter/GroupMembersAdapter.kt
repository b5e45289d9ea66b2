/*
 * Binds group members into a RecyclerView, picking a placeholder row or a member row for each item
 * from its emptyHolder flag. setUsers swaps in the whole list and redraws it; onBindViewHolder
 * then fills member rows with avatar, nickname, handle and check state, while placeholder rows get
 * no data. Both view models and managerType are handed to each member holder when it is created.
 */
package com.maverick.group.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.maverick.base.entity.GroupUserWrapper
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.UserManager
import com.maverick.common.group.viewmodel.GroupSettingViewModel
import com.maverick.common.group.viewmodel.GroupViewModel
import com.maverick.group.adapter.viewholders.GroupMemberViewHolder
import groupinvite.EmptyMemberViewHolder

/**
 * 群成员适配器。
 */
class GroupMembersAdapter(
    val groupViewModel: GroupViewModel,
    val groupSettingViewModel: GroupSettingViewModel,
    var managerType: String = ""
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * 用户列表。
     */
    private var users: List<GroupUserWrapper>? = null

    companion object {
        /**
         * 用户。
         */
        const val USER = 1

        /**
         * 空用户。
         */
        const val EMPTY_USER = 2
    }

    /**
     * 返回列表项的数量。
     */
    override fun getItemCount(): Int {
        // A null list, before setUsers is first called, shows zero rows.
        return users?.size ?: 0
    }

    /**
     * 返回列表项的视图类型。
     */
    override fun getItemViewType(position: Int): Int {

        val w = users?.get(position)

        // A missing wrapper also falls back to a member row; only wrappers flagged emptyHolder get
        // the placeholder type.
        if (w == null || !w.emptyHolder) {
            return USER
        }
        return EMPTY_USER
    }

    /**
     * 绑定用户。
     * @param holder 对象
     * @param position 位置
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is GroupMemberViewHolder) {
            users?.let {
                val user = it[position]
                holder.groupUserWrapper = user
                val binding = holder.itemBinding
                Glide.with(holder.itemView).load(user.groupUser.userPB.profilePhoto).into(binding.groupMemberAvatar)
                binding.groupMemberNickname.text = user.groupUser.userPB.nickname
                binding.groupMemberHandle.text = user.groupUser.userPB.handle
                binding.groupMemberCheckBox.isChecked = user.checked

                // The checkbox is hidden on the signed-in user's own row and shown for every other
                // member.
                binding.groupMemberCheckBox.setVisible(user.groupUser.userPB.uid != UserManager.currentUser().uid)
                holder.tintCheckBox(user.checked)
            }
        }
    }

    /**
     * 创建视图持有者。
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        if (viewType == EMPTY_USER) {
            return EmptyMemberViewHolder(parent)
        }
        // managerType is read only here, so changing it later affects holders created afterwards,
        // not ones already built.
        return GroupMemberViewHolder(groupViewModel, groupSettingViewModel, parent, managerType = managerType)
    }

    /**
     * 设置用户。
     * @param users 用户
     */
    fun setUsers(users: List<GroupUserWrapper>) {
        this.users = users
        // notifyDataSetChanged rebinds every visible row, since no per-item diff is computed.
        notifyDataSetChanged()
    }
}
