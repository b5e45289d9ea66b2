/*
 * Callbacks that a profile screen fires for follow, unfollow, catch-up call toggling, the
 * web-access tooltip and opening a profile.
 */
package com.maverick.profile.delegate

import android.content.Context
import com.maverick.base.database.entity.User

interface ProfileActionListener {

    fun onFollowClick(context: Context, user: User)

    fun onUnFollowClick(context: Context, user: User)

    fun onEnableCatchUpCallClick(userId: String, enabled: Boolean)

    fun showWebAccessTooltip()

    fun openProfile(context: Context, user: User)

}
