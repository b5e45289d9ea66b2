/*
 * Rx consumer that applies mute-state change events to the turned-off-accounts adapter of the
 * mute-following fragment. The unchecked cast throws on any other event.
 */
package com.maverick.setting.fragment

import events.UserNotificationMuteStateChanged
import io.reactivex.functions.Consumer

class TurnedOffAccountsConsumer(val fragment: SettingNotificationsMuteFollowingAccountsFragment) : Consumer<Any?> {

  override fun accept(event: Any?) {
    event as UserNotificationMuteStateChanged
    fragment.turnedOffAccountAdapter.updateMuteStatus(event = event)
  }
}
