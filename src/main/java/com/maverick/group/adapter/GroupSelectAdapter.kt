/*
 * Shows the new-group-chat picker list, choosing a row layout from each item's class. Every list
 * edit is forwarded to a GroupSelectItemDelegate bound to this adapter at construction, which
 * finds the row to change. User rows read their checked state from NewGroupChatViewModel.userMap
 * on each bind, and the user holders write that map when tapped, so the selection lives in the
 * view model rather than in the rows.
 */
package com.maverick.group.adapter

import android.view.ViewGroup
import android.widget.TextView
import com.maverick.base.kotlin_ext.whiteOverlayDrawable
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.group.viewmodel.EmptyItem
import com.maverick.common.group.viewmodel.GroupMemberItem
import com.maverick.common.group.viewmodel.GroupSelectUserItem
import com.maverick.common.group.viewmodel.ListItem
import com.maverick.common.group.viewmodel.NewGroupChatViewModel
import com.maverick.common.group.viewmodel.SectionItem
import com.maverick.common.widget.BadgeView
import com.maverick.common.widget.MovingHeadView
import com.maverick.lobby.R

class GroupSelectAdapter(
    val newGroupChatViewModel: NewGroupChatViewModel,
    val operationDelegate: GroupSelectItemDelegate = GroupSelectItemDelegate()
) : BaseAdapter<ListItem>() {

    init {
        // Binding during construction ensures the delegate is attached before any forwarded edit
        // below reaches it.
        operationDelegate.bindTo(this)
    }

    override fun insertItemAt(position: Int, `object`: ListItem) {
        operationDelegate.insertItemAt(position, `object`)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is GroupSelectUserViewHolder) {
            // The cast assumes every row of view type 3 is a GroupSelectUserItem; any other
            // ListItem kind reaching this branch throws.
            val ui = items[position] as GroupSelectUserItem
            holder.groupSelectUser = ui
            val item = holder.itemView
            val user = ui.user
            item.findViewById<MovingHeadView>(R.id.userHeadPortraitIv).setImage(
                user.smallUserProfilePhoto,
                whiteOverlayDrawable()
            )
            item.findViewById<TextView>(R.id.textNickName).text = user.nickname
            item.findViewById<TextView>(R.id.textHandle).text = user.handle.let {
                // A null or blank handle shows nothing; otherwise it gets an @ prefix, e.g. handle
                // abc shows as @abc.
                if (it.isNullOrBlank()) "" else "@${user.handle}"
            }
            item.findViewById<BadgeView>(R.id.viewGroupSelectBadge).setData(user)

            // Recomputing checked from userMap on every bind keeps recycled rows in step with the
            // selection held by the view model.
            ui.checked = holder.newGroupChatViewModel.userMap[ui.getUid()] != null
            holder.refreshCheckBox()
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Mapping: GroupMemberItem 1, EmptyItem 2, SectionItem 4, anything else 3;
        // onCreateViewHolder must keep the same numbers.
        val o = items[position]
        if (o is GroupMemberItem) {
            return 1
        } else if (o is SectionItem) {
            return 4
        } else if (o is EmptyItem) {
            return 2
        }
        return 3
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        if (viewType == 1) {
            // Type 1 gets the header, 2 the GroupUserTitleViewHolder, 4 the
            // GroupSelectEmptyViewHolder, and any other type a user row.
            return GroupSelectHeaderViewHolder(parent, newGroupChatViewModel)
        } else if (viewType == 2) {
            return GroupUserTitleViewHolder(parent)
        } else if (viewType == 4) {
            return GroupSelectEmptyViewHolder(parent)
        }
        return GroupSelectUserViewHolder(parent, newGroupChatViewModel)
    }

    override fun removeItem(`object`: ListItem) {
        operationDelegate.removeItem(`object`)
    }

    override fun updateItem(`object`: ListItem) {
        operationDelegate.updateItem(`object`)
    }

    override fun updateItemAt(position: Int, `object`: ListItem) {
        operationDelegate.updateItemAt(position, `object`)
    }

    override fun addItems(position: Int, data: List<ListItem>) {
        operationDelegate.addItems(position, data)
    }

    override fun addItemsWithDedup(position: Int, data: List<ListItem>) {
        operationDelegate.addItemsWithDedup(position, data)
    }

    override fun removeItemAt(position: Int) {
        operationDelegate.removeItemAt(position)
    }
}
