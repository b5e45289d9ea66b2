/*
 * Carries out friend-list actions for a FriendRequestFragment through FollowActionViewModel,
 * observing each request with the fragment as owner. Both lateinit properties must be assigned
 * before any action method is called, or Kotlin throws UninitializedPropertyAccessException.
 * Removing a follower edits the adapter's items directly, while follow and unfollow pass their
 * outcome to FriendRequestRefresher.
 */
package com.maverick.profile.listener

import android.content.Context
import com.maverick.base.database.entity.User
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.modules.ProfileModule
import com.maverick.common.profile.DialogUtil
import com.maverick.profile.entity.UserProfileItem
import com.maverick.profile.extentions.FriendRequestRefresher
import com.maverick.profile.fragment.FriendRequestFragment
import com.maverick.profile.viewmodel.FollowActionViewModel

class FriendRequestDelegate : FriendActionListener {
    lateinit var fragment:FriendRequestFragment
    lateinit var viewModel: FollowActionViewModel

    override fun removeFollower(user: User) {
        observe(fragment,viewModel.removeFollower(user)){result->
            val position = fragment.adapter.items.indexOfFirst { any ->
                any is UserProfileItem && any.getUid() == user.uid
            }
            // indexOfFirst gives -1 when no UserProfileItem has this uid, so nothing is removed
            // then.
            if (position>=0){
                fragment.adapter.items.removeAt(position)
                fragment.adapter.notifyItemRemoved(position)
            }
        }
    }

    override fun toProfile(context: Context, user: User) {
        ProfileModule.getService().toProfileAct(context, UserProfileIntent(user))
    }

    override fun follow(context: Context, user: User) {
        observe(fragment,viewModel.followUser(context, user)){result->
            FriendRequestRefresher.refreshFriendRequest(fragment, result)
        }
    }

    override fun unfollow(context: Context?, user: User) {
        DialogUtil.showUnfollowDialog(context, user) {
            // The unfollow request starts only from the dialog's callback, and the refresher gets
            // the user rather than the result.
            observe(fragment,viewModel.unFollowUser(user)){result->
                FriendRequestRefresher.refreshFriendRequest(fragment, user)
            }
        }
    }

}
