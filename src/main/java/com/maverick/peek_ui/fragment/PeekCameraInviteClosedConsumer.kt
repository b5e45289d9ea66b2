/*
 * RxJava consumer that, on any event, logs under the camera fragment's tag, resets its progress
 * bar and shutter view, and cancels the current peek job.
 */
package com.maverick.peek_ui.fragment

import com.maverick.base.util.LogUtil
import io.reactivex.functions.Consumer

class PeekCameraInviteClosedConsumer internal constructor(private val cameraFragment: PeekCameraFragment) :
    Consumer<Any> {
    override fun accept(t: Any) {
        LogUtil.debugWithTag(cameraFragment.tagName,"onPopInviteRoomClosed")
        cameraFragment.binding.progressBar.reset()
        cameraFragment.binding.shutterView.reset()
        // The ?. skips cancellation when peekJob is null.
        cameraFragment.recordController.delegate.peekJob?.cancel()
    }
}
