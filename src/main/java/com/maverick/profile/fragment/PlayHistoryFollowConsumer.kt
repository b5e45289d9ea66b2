/*
 * Reacts to follow events on the play history detail screen by patching one cached row and
 * refreshing only that row's view.
 */
package com.maverick.profile.fragment

import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.event.FollowState
import com.maverick.lobby.R
import io.reactivex.functions.Consumer

/**
 * Updates the follow relationship shown for the user row at clickedPosition when a follow event
 * arrives.
 */
class PlayHistoryFollowConsumer(
    val fragment: PlayHistoryDetailFragment,
) : Consumer<FollowState> {
    override fun accept(value: FollowState) {
        fragment.run {
            // Acts only when clickedPosition is above 0, lies inside historyDetailList and points
            // at a type 2 item, so index 0 is never patched.
            if (clickedPosition > 0 &&
                historyDetailList.size > clickedPosition &&
                historyDetailList[clickedPosition].type == 2
            ) {
                // The relationship is copied only when the event's userId equals the row user's
                // uid, and then only that item is rebound.
                if (historyDetailList[clickedPosition].user?.uid == value.userId) {
                    historyDetailList[clickedPosition].user?.relationship =
                        value.relationship
                    view?.findViewById<RecyclerView>(R.id.playHistoryDetailRecyclerView)!!.adapter?.notifyItemChanged(
                        clickedPosition
                    )
                }
            }
        }
    }
}
