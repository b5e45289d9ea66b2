/*
 * Sets or clears one bit of the fragment's privacySettings from the switch state and sends the new
 * value to the view model.
 */
package com.maverick.setting.fragment

import android.widget.CompoundButton

internal class PrivacyFlagSwitchListener(private val fragment: SettingPrivacyFragment) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(sw: CompoundButton, checked: Boolean) {
        // Bit 6 is value 64: from 5, checking gives 69 and unchecking 69 gives 5 again; all other
        // bits are kept.
        val newSetting = if (checked) {
            // bit 6 --- value 64
            fragment.privacySettings or 0b1000000
        } else {
            fragment.privacySettings and 0b1000000.inv()
        }

        // The same verify callback is handed to both closures.
        val verifyCallback = SettingPrivacyFragmentOnViewCreatedForTheFirstTimeClosure2x1(fragment)
        fragment.viewModel.updatePrivacySettings(
            newSetting,
            SettingPrivacyFragmentRefreshDataClosure2(newSetting, verifyCallback),
            SettingPrivacyFragmentRefreshDataClosure3(verifyCallback, fragment)
        )
    }
}
