/*
 * Push callback that defers to handlePushUserId. Empty ids finish the splash, and other ids
 * schedule DelayedPushTask with 1 after 500 ms.
 */
package com.maverick.common.component

class BaseSplashActivityHandlePushClosure5(private val activity: BaseSplashActivity) : Function1<String?, Unit> {
    override fun invoke(userId: String?) {
        BaseSplashActivity.handlePushUserId(activity, userId)
    }
}
