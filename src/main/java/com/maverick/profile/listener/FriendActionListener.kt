/*
 * Callbacks for acting on a user in a friend list; only unfollow accepts a null Context.
 */
package com.maverick.profile.listener

import android.content.Context
import com.maverick.base.database.entity.User

interface FriendActionListener {
    fun removeFollower(user:User)
    fun toProfile(context: Context, user:User)
    fun follow(context: Context, user:User)
    fun unfollow(context: Context?, user:User)
}
