/*
 * Sends a setUserCanCall request when the user flips the allow-calls switch, and observes the
 * result through a closure tied to the fragment.
 */
package com.maverick.setting.fragment

import android.widget.CompoundButton
import com.maverick.base.kotlin_ext.observe

internal class AllowCallMeSwitchListener(private val fragment: SettingPrivacyFragment) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(sw: CompoundButton, checked: Boolean) {
        // isPressed is true only during a touch, so state restored through setChecked sends no
        // request.
        if (sw.isPressed) {
            // user action by click
            fragment.observe(
                fragment.viewModel.setUserCanCall(!checked),
                SettingPrivacyFragmentAllowCallMeSwitchClosure1x1(fragment)
            )
        }
    }
}
