/*
 * Reacts to the daily call switch changing state. It locks the switch, hands the new state and the
 * switch to onMuteDailyCall, then logs an analytics event carrying the user's uid: a mute event
 * when the switch is checked and an unmute event otherwise, each followed by a matching info log.
 */
package com.maverick.common.profile

import androidx.appcompat.widget.SwitchCompat
import com.maverick.base.database.entity.User
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.FriendRouletteAmp
import com.maverick.base.util.LogUtil
import com.maverick.common.widget.CustomSwitchCompat

/** Handles toggling the daily call mute switch and reports the change. */
class DialogUtilShowBlockDialogClosure2(
    private val dailyCallSwitch: CustomSwitchCompat?,
    private val onMuteDailyCall: ((Boolean, SwitchCompat) -> Unit)?,
    private val user: User
) : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        // The switch is disabled before the callback runs, and nothing in this class enables it
        // again.
        dailyCallSwitch?.isEnabled = false
        // When dailyCallSwitch is null, onMuteDailyCall is not called, yet the analytics events
        // are still logged.
        dailyCallSwitch?.let { onMuteDailyCall?.invoke(isChecked, it) }
        if (isChecked) {
            AmplitudeTracker.logEvent(
                "MuteFriendRouletteCall",
                AmplitudeTracker.paramsOf("user_id" to user.uid)
            )
            LogUtil.info(FriendRouletteAmp.TAG, "muteFriendRouletteCallReport()---  ")
        } else {
            AmplitudeTracker.logEvent(
                "UnmuteFriendRouletteCall",
                AmplitudeTracker.paramsOf("user_id" to user.uid)
            )
            LogUtil.info(FriendRouletteAmp.TAG, "unMuteFriendRouletteCallReport()---  ")
        }
    }
}
