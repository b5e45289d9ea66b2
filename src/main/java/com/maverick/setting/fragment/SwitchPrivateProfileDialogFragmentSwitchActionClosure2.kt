/*
 * Error callback for the privacy change that logs the throwable under the sheet's TAG.
 */
package com.maverick.setting.fragment

import com.maverick.base.util.LogUtil

class SwitchPrivateProfileDialogFragmentSwitchActionClosure2 : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        LogUtil.error(SwitchPrivateProfileDialogFragment.TAG, error)
    }
}
