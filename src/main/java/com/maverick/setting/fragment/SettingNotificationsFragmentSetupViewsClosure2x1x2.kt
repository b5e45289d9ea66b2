/*
 * Failure callback that logs the throwable under the fragment's tag name.
 */
package com.maverick.setting.fragment

import com.maverick.base.util.LogUtil

internal class SettingNotificationsFragmentSetupViewsClosure2x1x2(val fragment: SettingNotificationsFragment) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        LogUtil.error(fragment.tagName, it)
    }
}
