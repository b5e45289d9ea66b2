/*
 * Click handler for a following row. It forwards the position, the user there and the clicked view
 * to the adapter's listener, but only while the position is within users.
 */
package com.maverick.profile.adapter

import android.view.View

internal class FollowingAdapterOnCreateViewHolderClosure1x2(
    val adapter: FollowingAdapter,
    val holder: FollowingViewHolder
) : (View) -> Unit {
    override fun invoke(shapeView: View) {
        val listener = adapter.listener
        val position = holder.adapterPosition
        if (position >= 0 && position <= adapter.users.size - 1) {
            listener.onRecyclerItemClick(position, adapter.users[position], shapeView)
        }
    }
}
