package com.maverick.home.viewmodel

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.maverick.base.util.LogUtil

class AdLoadListener : AdListener() {
    /**
     * Only logs the error code and message; no retry or fallback happens on a failed ad load.
     */
    override fun onAdFailedToLoad(adError: LoadAdError) {
        // Code to be executed when an ad request fails.
        LogUtil.debug("requestGoogleNativeAd: ====>onAdFailedToLoad=" + adError.code + "--" + adError.message + "--$")
    }
}
