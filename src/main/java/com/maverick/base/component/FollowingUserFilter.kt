/*
 * Passes a following-online event only when UserManager reports that the current user follows the
 * event's userId.
 */
package com.maverick.base.component

import com.maverick.base.event.FollowingOnlineEvent
import com.maverick.base.util.UserManager
import io.reactivex.functions.Predicate

object FollowingUserFilter : Predicate<FollowingOnlineEvent> {
  override fun test(item: FollowingOnlineEvent): Boolean {
    return UserManager.isFollowing(item.userId)
  }
}
