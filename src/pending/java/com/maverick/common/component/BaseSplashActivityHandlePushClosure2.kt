/*
 * Push callback that uses the shared helper to launch login reactivation and then finish the
 * splash.
 */
package com.maverick.common.component

class BaseSplashActivityHandlePushClosure2(private val activity: BaseSplashActivity) : Function0<Unit> {
    override fun invoke() {
        BaseSplashActivity.launchLoginAndFinish(activity)
    }
}
