/*
 * Keeps the people-may-know list in this profile view in step with an entry that was acted on, by
 * branching on the bean's runtime type. For the five prompt-card types it removes the first card
 * of the same type, whichever instance it is. For lobby friends it finds the row by uid and uses
 * the cached user to choose between rebinding and removing. Any other bean type leaves the list
 * unchanged.
 */
package com.maverick.profile.extentions

import com.maverick.base.database.entity.User
import com.maverick.base.entity.MayKnowBean
import com.maverick.base.manager.user.AppUserManager
import com.maverick.common.explore.data.BindPhoneNumberBean
import com.maverick.common.explore.data.ConnectContactFriendBean
import com.maverick.common.explore.data.ConnectFacebookBean
import com.maverick.common.explore.data.FindSchoolFriendBean
import com.maverick.common.explore.data.FindSnapFriendBean
import com.maverick.common.explore.data.LobbyFriendBean
import com.maverick.profile.widget.ProfileInfoView
import app.chat.canFollow

/**
 * 从可能认识的人列表中移除对应条目；仍可关注的用户只刷新条目
 */
fun ProfileInfoView.notifyMayKnowRemoveFromList(bean: MayKnowBean) {
    // Removes the item from the backing list before notifying, so the adapter's positions match
    // its data. The range check turns a -1 from indexOfFirst into a no-op: with 3 items, -1 or 3
    // removes nothing.
    fun notifyItemRemoved(position: Int) {
        if (position in 0 until peopleMayKnowAdapter.items.size) {
            peopleMayKnowAdapter.items.removeAt(position)
            peopleMayKnowAdapter.notifyItemRemoved(position)
        }
    }

    when (bean) {
        is ConnectContactFriendBean -> {
            // Matching is by type alone, because a list holds at most one card of each kind worth
            // removing; the first match is taken.
            val position = peopleMayKnowAdapter.items.indexOfFirst { item ->
                item is ConnectContactFriendBean
            }
            notifyItemRemoved(position)
        }

        is ConnectFacebookBean -> {
            val position = peopleMayKnowAdapter.items.indexOfFirst { item ->
                item is ConnectFacebookBean
            }
            notifyItemRemoved(position)
        }

        is FindSnapFriendBean -> {
            val position = peopleMayKnowAdapter.items.indexOfFirst { item ->
                item is FindSnapFriendBean
            }
            notifyItemRemoved(position)
        }

        is BindPhoneNumberBean -> {
            val position = peopleMayKnowAdapter.items.indexOfFirst { item ->
                item is BindPhoneNumberBean
            }
            notifyItemRemoved(position)
        }

        is FindSchoolFriendBean -> {
            val position = peopleMayKnowAdapter.items.indexOfFirst { item ->
                item is FindSchoolFriendBean
            }
            notifyItemRemoved(position)
        }

        is LobbyFriendBean -> {
            val currentUser: User? = AppUserManager.getCachedUser(bean.uid)
            // Matches on uid as well as type, since many lobby friend rows can be present at once.
            val position = peopleMayKnowAdapter.items.indexOfFirst { item ->
                item is LobbyFriendBean
                        && item.uid == bean.uid
            }
            // A cached user who can still be followed keeps the row and only rebinds it; a missing
            // cache entry or a user who can no longer be followed removes it. When no row matches,
            // position is -1 and nothing is rebound.
            if (currentUser != null && currentUser.canFollow()) {
                if (position >= 0) {
                    peopleMayKnowAdapter.notifyItemChanged(position)
                }
            } else {
                // If no row carries this uid, position is -1 and the helper's range check skips
                // the removal.
                notifyItemRemoved(position)
            }
        }

        else -> {

        }
    }

}
