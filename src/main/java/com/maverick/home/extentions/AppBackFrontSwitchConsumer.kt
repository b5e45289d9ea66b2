/*
 * Reacts to an app switch between background and foreground for the home fragment. Only a switch
 * to the front has an effect: it marks homeViewModel.isBackToFront and may reload the announcement
 * with true.
 */
package com.maverick.home.extentions

import com.maverick.base.event.AppBackFrontSwitchEvent
import com.maverick.base.modules.CallModule
import com.maverick.base.util.LogUtil
import com.maverick.home.fragment.HomeFragment
import io.reactivex.functions.Consumer

class AppBackFrontSwitchConsumer(
    private val fragment: HomeFragment
) : Consumer<AppBackFrontSwitchEvent> {

    override fun accept(event: AppBackFrontSwitchEvent) {
        fragment.run {
            if (event.isBackToFront) {
                homeViewModel.isBackToFront = true
                LogUtil.info(
                    tagName,
                    "AppBackFrontSwitchEvent()---    homeViewModel.isBackToFront = true"
                )
                // The announcement reload is skipped while the call service reports a recently
                // received call. The isBackToFront flag above is still set in that case.
                if (!CallModule.getService().hasRecentCallReceived()) {
                    homeViewModel.getAnnouncement(true)
                }
            }
        }
    }
}
