/*
 * After a Google Pay success, the native ad is marked requested, destroyed and dropped, and
 * nativeAdLoadedLive is then set to true.
 */
package com.maverick.home.extentions

import com.maverick.base.event.GooglePaySuccessEvent
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.home.fragment.HomeFragment
import io.reactivex.functions.Consumer

class GooglePaySuccessConsumer(
    private val fragment: HomeFragment,
) : Consumer<GooglePaySuccessEvent> {

    override fun accept(event: GooglePaySuccessEvent?) {
        fragment.run {
            homeViewModel.adRequested = true
            homeViewModel.nativeAd?.destroy()
            homeViewModel.nativeAd = null
            // LiveData setValue is only allowed on the main thread, so other threads post instead.
            if (isMainThread) {
                homeViewModel.nativeAdLoadedLive.value = true
            } else {
                homeViewModel.nativeAdLoadedLive.postValue(true)
            }
        }
    }
}
