/*
 * Returns the same fragment it was constructed with on every invocation.
 */
package com.maverick.setting

import androidx.fragment.app.Fragment

class SettingFragmentSpecialInlinedViewModelsDefaultClosure(private val thisViewModels: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return thisViewModels
    }
}
