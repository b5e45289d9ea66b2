/*
 * Turns a tap on a notification switch into a push-settings update. index picks the flag in
 * fragment.flagValues, and the new bit mask goes to viewModel.updateUserPushSettings together with
 * two closures.
 */
package com.maverick.setting.fragment

import android.widget.CompoundButton

class NotificationCheckedChangeListener(
    private val fragment: SettingNotificationsFragment,
    private val index: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        with(fragment) {
            // isPressed filters out setChecked calls made from code, which fire this listener
            // without a touch.
            if (button.isPressed) {
                val newSetting: Int

                // Example: with settings 6 and flag 2, checking gives 4; from 4, unchecking gives
                // 6 again. index must be within flagValues.
                if (checked) {
                    // Checked: clear the flag bit
                    newSetting = getPushSettings() and flagValues[index].inv()
                } else {
                    // Unchecked: set the flag bit
                    newSetting = getPushSettings() or flagValues[index]
                }
                // The first closure receives newSetting, and the second receives the fragment.
                viewModel.updateUserPushSettings(
                    newSetting,
                    SettingNotificationsFragmentSetupViewsClosure2x1x1(newSetting),
                    SettingNotificationsFragmentSetupViewsClosure2x1x2(fragment)
                )
            }

        }
    }

}
