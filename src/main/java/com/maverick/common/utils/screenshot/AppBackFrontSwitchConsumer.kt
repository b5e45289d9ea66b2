/*
 * Switches screenshot detection on and off with app visibility. A back-to-front event starts the
 * MediaStore listeners. Any other event unregisters both observers, clears their references and
 * empties handledPaths.
 */
package com.maverick.common.utils.screenshot

import com.maverick.base.event.AppBackFrontSwitchEvent
import com.maverick.base.util.AppContext
import io.reactivex.functions.Consumer

object AppBackFrontSwitchConsumer : Consumer<AppBackFrontSwitchEvent> {
    override fun accept(event: AppBackFrontSwitchEvent) {
        if (event.isBackToFront) {
            ScreenShotListenManager.startListen()
        } else {
            // AppBackFrontSwitchEvent被触发，说明接下来app与用户无交互，关闭监听;
            ScreenShotListenManager.internalObserver?.let {
                // A failing unregister is only printed, so the observer is still nulled and the
                // external one is still handled.
                try {
                    AppContext.getContext().contentResolver.unregisterContentObserver(it)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                ScreenShotListenManager.internalObserver = null
            }

            ScreenShotListenManager.externalObserver?.let {
                try {
                    AppContext.getContext().contentResolver.unregisterContentObserver(it)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                // Because the reference is nulled, a second background event finds nothing to
                // unregister.
                ScreenShotListenManager.externalObserver = null
            }

            // 清空最近已处理截屏图片列表
            ScreenShotListenManager.handledPaths.clear();
        }
    }

}
