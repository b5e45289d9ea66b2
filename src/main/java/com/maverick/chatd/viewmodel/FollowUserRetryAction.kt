/*
 * Yes action for the follow tip dialog: it calls followUser again with true, false and the no-op
 * ChatRoomViewModelFollowUserClosure.
 */
package com.maverick.chatd.viewmodel

import android.content.Context

internal class FollowUserRetryAction(private val model: ChatRoomViewModel, private val context: Context) : () -> Unit {
    override fun invoke() {
        model.followUser(context, true, false, ChatRoomViewModelFollowUserClosure)
    }
}
