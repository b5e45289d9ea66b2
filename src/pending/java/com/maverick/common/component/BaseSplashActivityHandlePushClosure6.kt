/*
 * Push callback that opens the main screen on the Profile tab, then posts the shared
 * ProfileTabTask instance to the main thread. That task runs 300 ms after the launch call.
 */
package com.maverick.common.component

import splash.ProfileTabTask
import com.maverick.base.modules.MainModule
import com.maverick.base.modules.main.MainTab
import com.maverick.base.util.MainThreadHandler

class BaseSplashActivityHandlePushClosure6(private val activity: BaseSplashActivity) : Function0<Unit> {
    override fun invoke() {
        MainModule.service.launchMainWithHomeTab(activity, MainTab.Profile)
        MainThreadHandler.get().postDelayed(ProfileTabTask.INSTANCE, 300)
    }
}
