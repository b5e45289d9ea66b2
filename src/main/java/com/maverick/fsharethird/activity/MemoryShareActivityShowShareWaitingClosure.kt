/*
 * A suspend coroutine body that links the progress dialog to playback. When show is true, the
 * player pauses before the dialog shows. When it is false, the dialog closes before playback
 * resumes.
 */
package com.maverick.fsharethird.activity

import kotlinx.coroutines.CoroutineScope

class MemoryShareActivityShowShareWaitingClosure(
    private val show: Boolean,
    private val activity: MemoryShareActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (show) {
            activity.playerController.playerAction.pause()
            activity.progressDialog.show()
        } else {
            activity.progressDialog.dismiss()
            activity.playerController.playerAction.resume()
        }
    }
}
