/*
 * Rx consumer that forwards mute-state change events to the muted-accounts adapter. Any other
 * event type throws ClassCastException at the cast.
 */
package com.maverick.setting.fragment

import events.UserNotificationMuteStateChanged
import io.reactivex.functions.Consumer

class MutedAccountsConsumer(val fragment: SettingNotificationsMutedAccountsFragment) : Consumer<Any?> {

  override fun accept(event: Any?) {
    event as UserNotificationMuteStateChanged
    fragment.getAdapter()
      .updateMuteStatus(event = event)
  }
}
