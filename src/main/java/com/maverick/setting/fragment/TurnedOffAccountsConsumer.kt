package com.maverick.setting.fragment

import events.UserNotificationMuteStateChanged
import functions.Consumer2

/**
 * Passes mute-state change events to the turned-off accounts adapter.
 */
class TurnedOffAccountsConsumer(val fragment: SettingNotificationsMuteFollowingAccountsFragment) : Consumer2 {

  override fun accept(event: Any?) {
    // Throws ClassCastException if any other event type, or null, is delivered.
    event as UserNotificationMuteStateChanged
    fragment.turnedOffAccountAdapter.updateMuteStatus(muteStatus = event)
  }
}
