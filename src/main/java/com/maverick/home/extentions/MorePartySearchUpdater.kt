/*
 * Singleton holding state for the more-party search screen that redraws one search result in
 * place. updateSearchUser marks the user unchecked in checkedUsers, then finds the first
 * MorePartyListItem with the same sourceId in the adapter's items. It then rebinds the view holder
 * at that layout position with the new item.
 */
package com.maverick.home.extentions

import androidx.lifecycle.MutableLiveData
import com.maverick.home.adapter.MorePartySearchUserViewHolder
import com.maverick.home.fragment.MorePartySearchFragment
import com.maverick.home.widget.MorePartyUserView
import com.maverick.lobby.R
import app.home.item.BaseTypedItem
import app.home.item.MorePartyListItem
import java.util.HashMap

internal object MorePartySearchUpdater {
    val liveData = MutableLiveData<Boolean>()
    val users = ArrayList<BaseTypedItem>()
    val checkedUsers = HashMap<String, Boolean>()

    fun updateSearchUser(fragment: MorePartySearchFragment, user: MorePartyListItem) {
        // This runs before the lookup, so the user is marked false even when no listed item
        // matches.
        checkedUsers[user.sourceId] = false
        var position = -1
        var index = 0
        run {
            fragment.adapter.items.forEach {
                if (it is MorePartyListItem && it.sourceId == user.sourceId) {
                    position = index
                    // return@run leaves the whole forEach at the first match, and because index
                    // counts items of every type it equals the adapter position.
                    return@run
                }
                index++
            }
        }

        fragment.recyclerView?.apply {
            // No holder is returned for a position with nothing laid out, such as -1 or an
            // off-screen row, and then nothing is redrawn.
            this.findViewHolderForLayoutPosition(position).apply {
                this?.let {
                    if (it is MorePartySearchUserViewHolder) {
                        // Both the holder's data and its MorePartyUserView are updated with the
                        // new item.
                        it.data = user
                        val morePartyUserView: MorePartyUserView = it.view.findViewById(R.id.viewMorePartyUser)
                        morePartyUserView.update(user)
                    }
                }
            }
        }
    }
}
