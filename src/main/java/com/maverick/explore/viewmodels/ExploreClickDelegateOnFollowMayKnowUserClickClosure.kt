/*
 * Callback that shows the followed toast, then posts a FollowedMayKnowLobbyFriendEvent for the
 * held friend on the shared RxBus subject.
 */
package com.maverick.explore.viewmodels

import android.content.Context
import mayknow.MayKnowFriend
import com.maverick.base.event.FollowedMayKnowLobbyFriendEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.lobby.R
import toast.ToastHelper

class ExploreClickDelegateOnFollowMayKnowUserClickClosure(
    private val context: Context,
    private val mayKnowLobbyFriend: MayKnowFriend
) : () -> Unit {

    override fun invoke() {
        ToastHelper.show(context, context.getString(R.string.followed_toast))
        // The event carries the same MayKnowFriend given to the constructor, so listeners can tell
        // which suggestion was followed.
        val event = FollowedMayKnowLobbyFriendEvent(mayKnowLobbyFriend)
        RxBus.getDefault().subject.onNext(event)
    }
}
