/*
 * Success callback for a privacy change that stores the new flags, posts an
 * UpdatePrivacySettingEvent and a ChangePrivateProfileSwitchEvent on RxBus, reports the resulting
 * status to analytics and dismisses the sheet.
 */
package com.maverick.setting.fragment

import com.maverick.base.event.ChangePrivateProfileSwitchEvent
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.UserPropertyAmp
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.FlagUtils
import com.maverick.common.profile.UpdatePrivacySettingEvent

class SwitchPrivateProfileDialogFragmentSwitchActionClosure(private val newPrivacySettings:Int,
                                 private val fragment: SwitchPrivateProfileDialogFragment
) : (LobbyProto.EnumResponse) -> Unit {
    override fun invoke(response: LobbyProto.EnumResponse) {
        UserManager.setPrivacySettings(newPrivacySettings)
        RxBus.getInstance().post(UpdatePrivacySettingEvent(newPrivacySettings))
        RxBus.getInstance().post(ChangePrivateProfileSwitchEvent())

        // The status is read back from UserManager after the update, so it reports "Private" or
        // "Public" for the new flags.
        UserPropertyAmp.profilePrivacyStatusReport(if(FlagUtils.isPrivateProfile2(UserManager.getInstance().privacySettings)) "Private" else "Public")
        // dismissAllowingStateLoss does not throw if the fragment's state has already been saved,
        // as can happen when the response arrives late.
        fragment.dismissAllowingStateLoss()
    }
}
