/*
 * Boolean callback that applies a daily-call mute result: the switch shows the received value, the
 * value is recorded per user id, and mute is stored on the user before rebinding.
 */
package com.maverick.profile.fragment

import androidx.appcompat.widget.SwitchCompat
import com.maverick.common.home.CatchUpCallManager

class BaseUserProfileFragmentShowBlockDialogOnMuteDailyCallClosure1x1(private val dailyCallSwitchCall: SwitchCompat?, private val fragment: BaseUserProfileFragment, private val mute: Boolean) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        // A null switch is skipped, but the flag and user updates still run.
        dailyCallSwitchCall?.isEnabled = true
        dailyCallSwitchCall?.isChecked = checked
        CatchUpCallManager.pendingFlags[fragment.getUserId()] = checked
        fragment.user.muteDailyCall = mute
        fragment.bindUserInfo(fragment.user)
    }
}
