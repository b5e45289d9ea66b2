/*
 * Navigates the settings fragment up whenever a debug close event arrives, ignoring the event's
 * contents.
 */
package com.maverick.setting

import com.maverick.base.event.DebugStepCloseSettingEvent
import io.reactivex.functions.Consumer

class DebugCloseSettingConsumer constructor(private val fragment: SettingFragment) : Consumer<DebugStepCloseSettingEvent> {
        override fun accept(t: DebugStepCloseSettingEvent?) {
            fragment.navigateUp()
        }
    }
