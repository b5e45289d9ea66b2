/*
 * Failure handler for a privacy update: onResult receives the fragment's still-stored
 * privacySettings rather than the attempted value, then the error is logged under the fragment's
 * tagName.
 */
package com.maverick.setting.fragment

import com.maverick.base.util.LogUtil

internal class SettingPrivacyFragmentRefreshDataClosure3(
    private val onResult: (Int) -> Unit,
    private val fragment: SettingPrivacyFragment
) :
    (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onResult.invoke(fragment.privacySettings)
        LogUtil.error(fragment.tagName, it)
    }

}
