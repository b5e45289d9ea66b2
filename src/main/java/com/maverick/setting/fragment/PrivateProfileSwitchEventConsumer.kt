/*
 * Refreshes the private-profile switch whenever the event arrives; the payload may be null and is
 * not used.
 */
package com.maverick.setting.fragment

import com.maverick.base.event.ChangePrivateProfileSwitchEvent

internal class PrivateProfileSwitchEventConsumer(private val fragment: SettingPrivacyFragment) : io.reactivex.functions.Consumer<Any?> {

    override fun accept(data: Any?) {
        data as ChangePrivateProfileSwitchEvent?
        fragment.updatePrivateProfileSwitch()
    }
}
