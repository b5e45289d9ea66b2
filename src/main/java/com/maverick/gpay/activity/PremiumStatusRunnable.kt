/*
 * Runs after the purchase screen's one-second delay. On a true verification result it sets the
 * premium user property in Amplitude and posts GooglePaySuccessEvent on RxBus, which closes
 * PremiumPopActivity. The purchase screen is finished in every case, including false and null.
 */
package com.maverick.gpay.activity

import com.maverick.base.event.GooglePaySuccessEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.UserPropertyAmp
import com.maverick.base.util.LogUtil

class PremiumStatusRunnable(private val isPremium: Boolean?, private val activity: GooglePayActionActivity) : Runnable {
    override fun run() {
        if (isPremium == true) {
            isLobbyPremiumUserReport()
            val successEvent = GooglePaySuccessEvent()
            RxBus.getInstance().subject.onNext(successEvent)
        }
        activity.finish()
    }

    private fun isLobbyPremiumUserReport(status: String = "Yes") {
        LogUtil.info(UserPropertyAmp.TAG, " isLobbyPremiumUserReport()---  status = $status")
        AmplitudeTracker.setUserProperty("IsLobbyPremiumUser", status)

    }
}
