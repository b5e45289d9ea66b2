/*
 * Applies a CatchUpCallUpdateEvent only when it concerns the profile's own user. It stores the new
 * enabled flag in the fragment's catchUpState, then rebinds the catch-up call row in place if it
 * is currently on screen.
 */
package com.maverick.profile.extentions

import androidx.recyclerview.widget.RecyclerView
import com.maverick.common.home.CatchUpCallUpdateEvent
import com.maverick.lobby.R
import com.maverick.profile.adapter.viewholder.ProfileCatchUpCallViewHolder
import com.maverick.profile.entity.BooleanProfileItem
import com.maverick.profile.fragment.UserProfileFragment
import io.reactivex.functions.Consumer

class CatchUpCallRefreshConsumer(private val fragment: UserProfileFragment) : Consumer<Any?> {
    override fun accept(`object`: Any?) {
        val event = `object` as CatchUpCallUpdateEvent
        if (event.userId == fragment.userId) {
            fragment.catchUpState.enabled = event.enable
            val items = fragment.userProfileAdapter.items
            // The row is the first BooleanProfileItem in the adapter. If there is none, only the
            // stored state changes.
            val index = items.indexOfFirst { it is BooleanProfileItem }
            if (index >= 0) {
                // Returns if the view is gone, or if the holder is not laid out or not a
                // ProfileCatchUpCallViewHolder. The stored state still serves the next bind.
                val holder = fragment.view?.findViewById<RecyclerView>(R.id.recyclerViewUserProfile)
                    ?.findViewHolderForAdapterPosition(index) as? ProfileCatchUpCallViewHolder
                    ?: return
                holder.bindData(fragment.catchUpState)
            }
        }
    }
}
