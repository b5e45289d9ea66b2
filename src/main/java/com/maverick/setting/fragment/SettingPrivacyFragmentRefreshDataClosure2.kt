/*
 * Success handler for a privacy update: it ignores the response content, stores the new bitmask
 * through UserManager, broadcasts it as an UpdatePrivacySettingEvent, then passes it to onResult.
 * Storing first means anything that reads UserManager in reaction to the event or the callback
 * already sees the new value.
 */
package com.maverick.setting.fragment

import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.UserManager
import com.maverick.common.profile.UpdatePrivacySettingEvent

internal class SettingPrivacyFragmentRefreshDataClosure2(
    private val newPushSettings: Int,
    private val onResult: (Int) -> Unit
) : (LobbyProto.EnumResponse) -> Unit {
    override fun invoke(response: LobbyProto.EnumResponse) {
        UserManager.setPrivacySettings(newPushSettings)
        RxBus.getInstance().post(UpdatePrivacySettingEvent(newPushSettings))
        onResult.invoke(newPushSettings)
    }
}
