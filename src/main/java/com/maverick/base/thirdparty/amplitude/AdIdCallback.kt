/*
 * Receives the result of an advertising-ID lookup. When a non-empty ID arrives, it records the ID
 * as the "ADID" user property twice: once through AmplitudeTracker.setUserProperty and once as a
 * setOnce Identify sent through LobbyTracker's client. A failure is only logged.
 */
package com.maverick.base.thirdparty.amplitude

import android.text.TextUtils

import androidx.ads.identifier.AdvertisingIdInfo
import com.amplitude.api.Identify
import com.google.common.util.concurrent.FutureCallback

import app.lobby.report.LobbyTracker
import com.maverick.base.util.LogUtil

class AdIdCallback : FutureCallback<Any?> {

    override fun onSuccess(idInfo: Any?) {
        val adid = idInfo as AdvertisingIdInfo?
        adid?.let {
            val idid = adid.id
            LogUtil.info(UserPropertyAmp.TAG, "adidReport()---  get idid = $idid")
            if (!TextUtils.isEmpty(idid)) {
                AmplitudeTracker.setUserProperty("ADID", idid)
                val identify = Identify()
                // With setOnce, an ADID value that is already stored stays unchanged, so a later,
                // different ID does not replace it through this Identify.
                identify.setOnce("ADID", idid)
                LobbyTracker.getClient().identify(identify)
                LogUtil.info(UserPropertyAmp.TAG, "adidReport()---  action idid = $idid")
            }
        }
    }

    override fun onFailure(t: Throwable) {
        LogUtil.info(UserPropertyAmp.TAG, "adidReport()---  onFailure")
    }
}
