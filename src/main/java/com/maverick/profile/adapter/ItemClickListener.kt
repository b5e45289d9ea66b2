/*
 * Forwards a click to the FollowingAdapter listener's onRecyclerItemClick with the holder's
 * current position and user. The click is ignored when that position is -1 or beyond the end of
 * users, and no debouncing is applied.
 */
package com.maverick.profile.adapter

import android.view.View

class ItemClickListener(val adapter: FollowingAdapter,
                        val holder: FollowingViewHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        val listener = adapter.listener
        val adapterPosition = holder.adapterPosition
        if (adapterPosition < 0 || adapterPosition > adapter.users.size - 1) {
            return
        }
        val user = adapter.users[adapterPosition]
        listener.onRecyclerItemClick(adapterPosition, user, view)
    }

}
