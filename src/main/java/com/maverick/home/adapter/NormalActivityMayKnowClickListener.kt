/*
 * Click handler that hands the bound user's userPb and the item's itemType to the adapter's
 * onUserClickListener, read at tap time, so an unset listener makes the tap a no-op.
 */
package com.maverick.home.adapter

import android.view.View
import com.maverick.common.explore.data.LobbyFriendBean
import homeitems.ListItem

class NormalActivityMayKnowClickListener(private val adapter: HomeActivityListAdapter,
                                     private val user: LobbyFriendBean,
                                     private val item: ListItem) : (View) -> Unit {
    override fun invoke(view: View) {
        adapter.onUserClickListener?.invoke(user.userPb, item.itemType)
    }

}
