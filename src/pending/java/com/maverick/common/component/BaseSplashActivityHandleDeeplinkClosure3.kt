/*
 * Deeplink callback that opens the main screen on its default home tab, then passes 0 for both
 * transitions so no animation plays.
 */
package com.maverick.common.component

import com.maverick.base.modules.MainModule

class BaseSplashActivityHandleDeeplinkClosure3(private val activity: BaseSplashActivity) : Function0<Unit> {
    override fun invoke() {
        MainModule.service.launchMainWithDefaultHomeTab(activity)
        activity.overridePendingTransition(0, 0)
    }
}
