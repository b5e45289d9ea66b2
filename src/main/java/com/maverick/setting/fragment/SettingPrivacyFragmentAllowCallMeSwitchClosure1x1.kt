/*
 * Given a disableCalled flag, sets the fragment's allow-call switch to its inverse, so true leaves
 * the switch unchecked.
 */
package com.maverick.setting.fragment

import kotlinx.android.synthetic.main.fragment_setting_privacy.*

internal class SettingPrivacyFragmentAllowCallMeSwitchClosure1x1(
    private val fragment: SettingPrivacyFragment,
) : (Boolean) -> Unit {
    override fun invoke(disableCalled: Boolean) {
        fragment.switchAllowCallMe.isChecked = !disableCalled
    }

}
