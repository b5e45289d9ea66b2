/*
 * Click handler taking a nullable user and a list position. For a non-null user it asks the
 * fragment's view model to follow that user, passing the user's id, recommendation reason data and
 * two follow callbacks that receive the user and position.
 */
package com.maverick.home.fragment

import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil

internal class AddFriendsFragmentSetViewClosure3x1(private val fragment: AddFriendsFragment) :
    (LobbyProto.UserPB?, Int) -> Unit {

    override fun invoke(user: LobbyProto.UserPB?, position: Int) {
        user?.let {
            fragment.viewModel.followUser(
                fragment.activity,
                it.uid,
                it.recommendReasonType,
                false,
                it.amplitude.fiUserRecommendReason.orEmpty(),
                "addfriends",
                true,
                AddFriendsFragmentFollowSuggestUserClosure(it, position, fragment),
                AddFriendsFragmentFollowSuggestUserClosure2
            )
        }
        // Logged on every click, including when the user is null and nothing is followed.
        LogUtil.debug("onFollowViewClick")
    }
}
