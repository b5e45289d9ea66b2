/*
 * Re-applies a privacy bitmask to one switch using the mask at index in privacyMasks: the switch
 * is checked only when that bit is clear, so mask 1 with value 2 gives checked.
 */
package com.maverick.setting.fragment

import androidx.appcompat.widget.SwitchCompat

internal class SettingPrivacyFragmentOnViewCreatedForTheFirstTimeClosure1x1x1(
    private val item: SwitchCompat,
    private val fragment: SettingPrivacyFragment,
    private val index: Int
) :
    (Int) -> Unit {
    override fun invoke(privacySettings: Int) {
        item.isChecked =
            (privacySettings and fragment.privacyMasks[index]) == SettingPrivacyFragment.defaultFlags
    }

}
