/*
 * Handles a new privacy bitmask for the group-photo option. It reports whether that option is
 * disabled to Amplitude under TurnOnAutoTakeGroupPhoto as Disabled or Enabled and logs the same
 * status. It then sets the fragment's group-photo switch to checked exactly when
 * FlagUtils.isGroupPicDisabled is true for that mask.
 */
package com.maverick.setting.fragment

import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.UserPropertyAmp
import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.FlagUtils
import kotlinx.android.synthetic.main.fragment_setting_privacy.*

internal class SettingPrivacyFragmentOnViewCreatedForTheFirstTimeClosure2x1(
    private val fragment: SettingPrivacyFragment,
) : (Int) -> Unit {

    override fun invoke(privacySettings: Int) {
        val status = if (FlagUtils.isGroupPicDisabled(privacySettings)) "Disabled" else "Enabled"
        AmplitudeTracker.track("TurnOnAutoTakeGroupPhoto", status)
        LogUtil.info(UserPropertyAmp.TAG, "turnOnAutoTakeGroupPhotoReport()---  status = $status")
        fragment.switchAllowGroupPic.isChecked = FlagUtils.isGroupPicDisabled(privacySettings)
    }
}
