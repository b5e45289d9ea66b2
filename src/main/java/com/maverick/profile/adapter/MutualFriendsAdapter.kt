/*
 * Displays a list of User rows for mutual friends. Each row shows the avatar through Glide and the
 * nickname, and gets a ProfileUserClickListener on tap. Every list mutation the base adapter
 * exposes is forwarded to operationsDelegate. That delegate is handed this adapter at construction
 * and matches users by uid for remove and update.
 */
package com.maverick.profile.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.maverick.base.database.entity.User
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import com.maverick.profile.viewmodel.MutualFriendsViewModel
import kotlinx.android.synthetic.main.item_mutual_friend.view.*

class MutualFriendsAdapter(
    val viewModel: MutualFriendsViewModel,
    val operationsDelegate: MutualFriendsDelegate = MutualFriendsDelegate()
) : BaseAdapter<User>() {
    // Must run before any add, insert, remove or update call, because each one is forwarded to the
    // delegate and the delegate needs this back-reference.
    init {
        operationsDelegate.adapter = this
    }

    // Routes to the same delegate call as addItems.
    override fun addItemsWithDedup(index: Int, list: List<User>) {
        operationsDelegate.addItems(index, list)
    }

    override fun insertItemAt(index: Int, item: User) {
        operationsDelegate.insertItemAt(index, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_mutual_friend, parent, false)
        return MutualFriendsViewHolder(viewModel, view, this)
    }

    override fun removeItem(item: User) {
        operationsDelegate.removeItem(item)
    }

    override fun removeItemAt(index: Int) {
        operationsDelegate.removeItemAt(index)
    }

    override fun updateItem(item: User) {
        operationsDelegate.updateItem(item)
    }

    override fun updateItemAt(index: Int, item: User) {
        operationsDelegate.updateItem(index, item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The cast holds because onCreateViewHolder only creates MutualFriendsViewHolder; a null
        // item returns early and leaves the row's views as they were.
        val holder = holder as MutualFriendsViewHolder
        val item = getItem(position) ?: return
        Glide.with(holder.itemView.context).load(item.profilePhoto).into(holder.itemView.viewAvatar)
        holder.itemView.viewNickName.text = item.nickname
        // A new listener is set on each bind so a recycled row carries the current item; 500L is
        // its interval argument.
        holder.itemView.setOnClickListener(
            ProfileUserClickListener(
                false,
                holder.itemView,
                500L,
                false,
                holder,
                item
            )
        )
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.onViewDetached()
    }

    override fun addItems(index: Int, list: List<User>) {
        operationsDelegate.addItems(index, list)
    }
}
