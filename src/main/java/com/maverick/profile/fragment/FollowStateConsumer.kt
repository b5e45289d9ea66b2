package com.maverick.profile.fragment

import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.event.FollowState
import com.maverick.lobby.R
import io.reactivex.functions.Consumer

class   FollowStateConsumer(val fragment: FollowFragment) : Consumer<FollowState> {
    override fun accept(t: FollowState?) {
        // Only a non-negative position is considered. The uid must still match, so a list that
        // shifted since the tap is not updated.
        if (fragment.selectedPosition >= 0 && fragment.followViewModel.users.size > fragment.selectedPosition
            && t!!.userId ==  fragment.followViewModel.users[fragment.selectedPosition].uid) {
            fragment.followViewModel.users[fragment.selectedPosition].relationship = t.relationship
            fragment.requireView().findViewById<RecyclerView>(R.id.followRecyclerView).adapter
                ?.notifyItemChanged( fragment.selectedPosition)
        }

    }
}
