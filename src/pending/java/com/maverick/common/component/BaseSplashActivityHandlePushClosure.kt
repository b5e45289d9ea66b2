/*
 * Push callback that finishes the splash activity as soon as it is invoked.
 */
package com.maverick.common.component

class BaseSplashActivityHandlePushClosure(private val activity: BaseSplashActivity) : Function0<Unit> {
    override fun invoke() {
        activity.finish()
    }
}
