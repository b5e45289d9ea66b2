/*
 * Maps one privacy switch, chosen by optionIndex, to a mask bit and sends the changed
 * privacySettings to the view model.
 */
package com.maverick.setting.fragment

import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat

internal class PrivacyOptionSwitchListener(private val fragment: SettingPrivacyFragment, private val optionIndex : Int, private val optionSwitch: SwitchCompat) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(sw: CompoundButton, checked: Boolean) {
        if (sw.isPressed) {
            // The mapping is inverted: checked clears the mask bit and unchecked sets it; with
            // mask 4 and settings 6, checking gives 2.
            val newSetting = if (checked) {
                fragment.privacySettings and fragment.privacyMasks[optionIndex].inv()
            } else {
                fragment.privacySettings or fragment.privacyMasks[optionIndex]
            }
            // The switch, fragment and index go into one callback shared by both closures.
            val verifyCallback = SettingPrivacyFragmentOnViewCreatedForTheFirstTimeClosure1x1x1(optionSwitch, fragment, optionIndex)
            fragment.viewModel.updatePrivacySettings(
                newSetting,
                SettingPrivacyFragmentRefreshDataClosure2(newSetting, verifyCallback),
                SettingPrivacyFragmentRefreshDataClosure3(verifyCallback, fragment)
            )
        }
    }
}
