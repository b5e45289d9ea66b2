/*
 * Passes a group join only when its notify flag is set and the user's uid differs from
 * UserManager.getUid().
 */
package com.maverick.base.component

import app.event.GroupJoinEvent
import com.maverick.base.util.UserManager
import io.reactivex.functions.Predicate

object NotSelfUserFilter : Predicate<GroupJoinEvent> {
  override fun test(item: GroupJoinEvent): Boolean {
    return item.user?.uid != UserManager.getUid() && item.notify
  }
}
