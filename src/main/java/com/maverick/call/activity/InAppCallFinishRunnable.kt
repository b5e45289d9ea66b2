/*
 * Finishes the given fullscreen call activity each time it runs.
 */
package com.maverick.call.activity

/**
 * 说明：离开全屏通话悬浮窗口
 */
class InAppCallFinishRunnable(val activity: InAppCallFullscreenActivity) : Runnable {
    override fun run() {
        activity.finish()
    }
}
