/*
 * Deeplink callback that finishes the splash activity when it is invoked.
 */
package com.maverick.common.component

class BaseSplashActivityHandleDeeplinkClosure(private val activity: BaseSplashActivity) : Function0<Unit> {
    override fun invoke() {
        activity.finish()
    }
}
