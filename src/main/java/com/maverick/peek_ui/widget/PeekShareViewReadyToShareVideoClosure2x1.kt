/*
 * A success callback for a string result. It passes the string to onSuccess, then hands it with
 * tag to ShareThirdModule's saveShareCheckInPostCacheByTag, and finally posts
 * HideWaitingOnSuccessRunnable so that the waiting frame is hidden on the main thread.
 */
package com.maverick.peek_ui.widget

import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.util.MainThreadHandler

internal class PeekShareViewReadyToShareVideoClosure2x1(
    private val onSuccess: (String) -> Unit,
    private val tag: String,
    private val peekShareView: PeekShareView
) : (String) -> Unit {

    override fun invoke(it: String) {
        onSuccess(it)
        ShareThirdModule.service.saveShareCheckInPostCacheByTag(tag, it)
        MainThreadHandler.instance
            .post(
                HideWaitingOnSuccessRunnable(
                    peekShareView
                )
            )
    }
}
