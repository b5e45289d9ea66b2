/*
 * Deeplink callback that uses the shared helper to launch login and then finish the splash.
 */
package com.maverick.common.component

class BaseSplashActivityHandleDeeplinkClosure2(private val activity: BaseSplashActivity) : Function0<Unit> {
    override fun invoke() {
        BaseSplashActivity.launchLoginAndFinish(activity)
    }
}
