/*
 * Adapts a no-argument callback to Runnable so it can be posted; each run invokes it once.
 */
package com.maverick.room_ui.fragment

class MediaCtrlPanelInvokeTaskRunnable(val callback: Function0<Unit>) : Runnable {
    override fun run() {
        callback.invoke()
    }
}
