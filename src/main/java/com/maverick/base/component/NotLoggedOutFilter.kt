/*
 * Passes every at-message unless FlagUtils reports the account deleted. The event itself is never
 * inspected.
 */
package com.maverick.base.component

import app.event.AtMessageEvent
import com.maverick.base.util.login.FlagUtils
import io.reactivex.functions.Predicate

object NotLoggedOutFilter : Predicate<AtMessageEvent> {
  override fun test(item: AtMessageEvent): Boolean {
    return !FlagUtils.isAccountDeleted()
  }
}
