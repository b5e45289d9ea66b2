/*
 * Passes only InviteSearchToProfileClickedEvent objects whose click flag is set and whose
 * uniqueTag contains a non-whitespace character; any other type throws at the cast.
 */
package com.maverick.room_ui.fragment

import com.maverick.base.event.InviteSearchToProfileClickedEvent
import io.reactivex.functions.Predicate

object InviteSearchToProfileClickFilter : Predicate<Any> {
  override fun test(obj: Any): Boolean {
    obj as InviteSearchToProfileClickedEvent
    return obj.click && obj.uniqueTag.isBlank().not()
  }
}
