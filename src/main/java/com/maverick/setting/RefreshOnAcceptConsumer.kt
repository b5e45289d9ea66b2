/*
 * Calls the settings fragment's updateUserInfo on every profile update event, ignoring the event's
 * data.
 */
package com.maverick.setting

import app.event.UpdateProfileEvent
import io.reactivex.functions.Consumer

class RefreshOnAcceptConsumer constructor(private val fragment: SettingFragment) : Consumer<UpdateProfileEvent> {
        override fun accept(event: UpdateProfileEvent) {
            fragment.updateUserInfo()
        }
    }
