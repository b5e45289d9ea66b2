/*
 * Push callback that opens the main screen on the Profile tab, then posts the shared
 * DeferredRunnables.PROFILE_TAB runnable. The runnable runs on the main thread 300 ms after the
 * launch call.
 */
package com.maverick.common.component

import com.maverick.base.modules.MainModule
import com.maverick.base.modules.main.MainTab
import com.maverick.base.util.MainThreadHandler
import tasks.DeferredRunnables

class BaseSplashActivityHandlePushClosure7(private val activity: BaseSplashActivity) : Function0<Unit> {
    override fun invoke() {
        MainModule.service.launchMainWithHomeTab(activity, MainTab.Profile)
        MainThreadHandler.get().postDelayed(DeferredRunnables.PROFILE_TAB, 300)
    }
}
