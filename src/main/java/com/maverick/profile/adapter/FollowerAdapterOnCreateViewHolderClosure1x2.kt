/*
 * Click handler for a follower row. It passes the holder's current position, the user at that
 * position and the clicked view to the adapter's listener, and skips positions outside users.
 */
package com.maverick.profile.adapter

import android.view.View

internal class FollowerAdapterOnCreateViewHolderClosure1x2(
    val adapter: FollowUserAdapter,
    val holder: FollowUserViewHolder
) : (View) -> Unit {
    override fun invoke(shapeView: View) {
        val listener = adapter.listener
        val position = holder.adapterPosition
        if (position >= 0 && position <= adapter.users.size - 1) {
            listener.onRecyclerItemClick(position, adapter.users[position], shapeView)
        }
    }
}
