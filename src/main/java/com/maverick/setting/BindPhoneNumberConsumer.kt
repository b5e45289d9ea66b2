/*
 * Refreshes the settings screen's user info whenever a phone-binding event arrives; the event's
 * contents are ignored.
 */
package com.maverick.setting

import com.maverick.base.event.BindPhoneNumberEvent
import io.reactivex.functions.Consumer

class BindPhoneNumberConsumer constructor(private val fragment: SettingFragment) : Consumer<BindPhoneNumberEvent> {
        override fun accept(t: BindPhoneNumberEvent?) {
            fragment.updateUserInfo()
        }
    }
