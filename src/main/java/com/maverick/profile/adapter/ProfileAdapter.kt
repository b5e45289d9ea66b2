/*
 * Builds the profile screen list. Each ProfileItem's type picks one of six row view holders, and
 * one spacer row is always appended after the items. Insert, remove and update calls are forwarded
 * to the itemOperation delegate, which is bound to this adapter at construction. Binding casts
 * each item to the entity class its holder expects, so an item's type and its class must agree.
 * The visitor row counts new visitors against a stored last-seen visit time, which
 * VisitorListAdapter writes.
 */
package com.maverick.profile.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.kotlin_ext.dpToPx
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.AccountManager
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseItemOperationsDelegate
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.base.widget.adapter.SpaceViewHolder
import com.maverick.common.viewmodel.UserProfileViewModel
import com.maverick.common.viewmodel.UserVisitorViewModel
import com.maverick.lobby.R
import com.maverick.profile.adapter.viewholder.ProfileFriendRequestViewHolder
import com.maverick.profile.adapter.viewholder.FriendTitleViewHolder
import com.maverick.profile.adapter.viewholder.ProfileCatchUpCallViewHolder
import com.maverick.profile.adapter.viewholder.ProfileFriendViewHolder
import com.maverick.profile.adapter.viewholder.ProfileUserInfoViewHolder
import com.maverick.profile.adapter.viewholder.ProfileVisitorViewHolder
import com.maverick.profile.delegate.ProfileActionListener
import com.maverick.profile.entity.BooleanProfileItem
import com.maverick.profile.entity.FriendsProfileItem
import com.maverick.profile.entity.ProfileCountItem
import com.maverick.profile.entity.ProfileItem
import com.maverick.profile.entity.UserListProfileItem
import com.maverick.profile.entity.UserProfileItem
import com.maverick.profile.listener.MayKnowActionListener
import com.maverick.profile.widget.FriendProfileVisitorBlurView
import com.maverick.profile.widget.MyProfileVisitorBlurView
import com.maverick.profile.widget.ProfileVisitorView
import com.maverick.base.manager.contacts.userKeyHash
import com.maverick.base.util.AppPrefs

/**
 * Whenever rows of type 1, 5 or 6 are created, clickListener must also implement
 * ProfileActionListener, because those branches cast it and would throw ClassCastException
 * otherwise.
 */
class ProfileAdapter(
    val userId: String,
    val userProfileViewModel: UserProfileViewModel,
    val visitorViewModel: UserVisitorViewModel,
    val clickListener: MayKnowActionListener,
    val useFixedSpaceHeight: Boolean = false,
    val itemOperation: BaseItemOperationsDelegate<ProfileItem, ProfileAdapter> = ProfileItemOperationsDelegate()
) : BaseAdapter<ProfileItem>() {
    /**
     * The delegate is bound before any mutation call can reach it, so every forwarded insert,
     * remove or update acts on this adapter's items.
     */
    init {
        itemOperation.bindTo(this)
    }

    /**
     * One row beyond the data is the bottom spacer; with 3 items the count is 4, and position 3
     * becomes the spacer.
     */
    override fun getItemCount(): Int {
        return items.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // 末尾固定为底部留白
        if (position == itemCount - 1) {
            return 7
        }
        // Every other position returns the item's own type, which must be 1 to 6, or
        // onCreateViewHolder throws.
        return items[position].type
    }

    override fun insertItemAt(position: Int, item: ProfileItem) {
        itemOperation.insertItemAt(position, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            1 -> {
                ProfileUserInfoViewHolder(
                    parent, userId, userProfileViewModel,
                    clickListener as ProfileActionListener,
                    clickListener
                )
            }
            2 -> {
                ProfileVisitorViewHolder(parent, userId, visitorViewModel)
            }
            3 -> {
                FriendTitleViewHolder(parent)
            }
            4 -> {
                ProfileFriendRequestViewHolder(parent)
            }
            5 -> {
                ProfileFriendViewHolder(parent, clickListener as ProfileActionListener)
            }
            6 -> {
                ProfileCatchUpCallViewHolder(parent, userId, clickListener as ProfileActionListener)
            }
            7 -> {
                SpaceViewHolder(parent)
            }
            else -> {
                throw IllegalStateException("unknown view type")
            }
        }
    }

    override fun removeItem(item: ProfileItem) {
        itemOperation.removeItem(item)
    }

    override fun updateItem(item: ProfileItem) {
        itemOperation.updateItem(item)
    }

    /**
     * 更新数据
     */
    override fun updateItemAt(position: Int, item: ProfileItem) {
        itemOperation.updateItemAt(position, item)
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder, position: Int
    ) {
        // The base binding runs first, then the branch matching the holder's class binds its
        // entity.
        super.onBindViewHolder(holder, position)
        if (holder is ProfileUserInfoViewHolder) {
            holder.bindData(items[position] as FriendsProfileItem)
        } else if (holder is ProfileVisitorViewHolder) {
            val item = items[position] as UserListProfileItem
            // isVip holds the negation of AccountManager.isVip() and is passed on as the blur
            // flag. When it is true, the plain visitor list is hidden and the blur views may show.
            val isVip = !AccountManager.isVip()
            LogUtil.debugWithTag(
                "ProfileVisitorViewHolder",
                " --> isShowBlur = $isVip"
            )
            val itemView = holder.itemView
            // The header shows the list's total in brackets, for example a total of 12 gives "
            // (12)".
            itemView.findViewById<TextView>(R.id.textVisitorNum).text =
                " (${item.userList.total})"
            itemView.findViewById<ProfileVisitorView>(R.id.viewProfileVisitors)
                .setData(item.userList, holder.userId, isVip)
            itemView.findViewById<ProfileVisitorView>(R.id.viewProfileVisitors).setVisible(!isVip)
            // The friend blur view is visible only when the profile owner is a friend and the blur
            // flag is set. It is updated with the visitor view model's persons count either way.
            itemView.findViewById<FriendProfileVisitorBlurView>(R.id.viewFriendProfileVisitorBlur)
                .setVisible(AccountManager.isFriend(holder.userId) && isVip)
            itemView.findViewById<FriendProfileVisitorBlurView>(R.id.viewFriendProfileVisitorBlur)
                .update(holder.userId, holder.userVisitorViewModel.personsCount, isVip)
            // Counts visitors whose visitTimestamp is later than the value stored under the
            // last-visitor-time key, which VisitorListAdapter writes when binding row 0 of the
            // user's own list. Visitors at exactly that time are not counted.
            val visitorNewNumber =
                item.userList.personsList.count { it.visitTimestamp > AppPrefs.userKeyHash("visitor_fragment_last_visitor_time_") }
            // The own-profile blur view is visible only on the user's own profile with the blur
            // flag set, and it receives the new-visitor count.
            itemView.findViewById<MyProfileVisitorBlurView>(R.id.viewMyProfileVisitorBlur)
                .setVisible(AccountManager.isSelf(holder.userId) && isVip)
            itemView.findViewById<MyProfileVisitorBlurView>(R.id.viewMyProfileVisitorBlur)
                .update(visitorNewNumber, isVip)
        } else if (holder is FriendTitleViewHolder) {
            holder.bind(items[position] as ProfileCountItem)
        } else if (holder is ProfileFriendViewHolder) {
            holder.bindData(items[position] as UserProfileItem)
        } else if (holder is FriendTitleViewHolder) {
            holder.bind(items[position] as ProfileCountItem)
        } else if (holder is ProfileCatchUpCallViewHolder) {
            holder.bindData(items[position] as BooleanProfileItem)
        } else if (holder is SpaceViewHolder) {
            // The trailing spacer is 132dp tall when useFixedSpaceHeight is set, and the
            // floating_window_height dimension otherwise.
            holder.bind(
                if (useFixedSpaceHeight) {
                    132.dpToPx()
                } else {
                    holder.containerView.context.resources.getDimensionPixelSize(R.dimen.floating_window_height)
                }
            )
        }
    }

    override fun addItems(position: Int, data: List<ProfileItem>) {
        itemOperation.addItems(position, data)
    }

    /**
     * 去重添加数据
     */
    override fun addItemsWithDedup(position: Int, data: List<ProfileItem>) {
        itemOperation.addItemsWithDedup(position, data)
    }

    override fun removeItemAt(position: Int) {
        itemOperation.removeItemAt(position)
    }
}
