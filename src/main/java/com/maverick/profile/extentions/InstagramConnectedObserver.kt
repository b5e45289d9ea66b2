/*
 * Consumer that applies an Instagram connect state to both the shared UserManager user and the
 * fragment's user, then rebinds the fragment's user info.
 */
package com.maverick.profile.extentions

import com.maverick.base.util.UserManager
import com.maverick.profile.fragment.BaseUserProfileFragment
import events.InstagramConnectEvent
import io.reactivex.functions.Consumer

class InstagramConnectedObserver(@JvmField val fragment : BaseUserProfileFragment) : Consumer<InstagramConnectEvent> {
    override fun accept(event: InstagramConnectEvent) {
        UserManager.getInstance().isInstagramConnected = event.connectState
        // Setting both copies keeps the singleton and the fragment's user in agreement before
        // bindUserInfo redraws.
        fragment.user.isInstagramConnected = event.connectState
        fragment.bindUserInfo(fragment.user)
    }
}
