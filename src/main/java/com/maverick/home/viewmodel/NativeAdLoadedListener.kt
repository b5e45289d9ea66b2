/*
 * Wraps a lambda as a native-ad loaded listener, passing each loaded ad straight to it.
 */
package com.maverick.home.viewmodel

import com.google.android.gms.ads.nativead.NativeAd

class NativeAdLoadedListener(private val onNativeAdLoaded: (NativeAd) -> Unit): NativeAd.OnNativeAdLoadedListener{
     override fun onNativeAdLoaded(nativeAd: NativeAd) {
        onNativeAdLoaded.invoke(nativeAd)
    }
}
