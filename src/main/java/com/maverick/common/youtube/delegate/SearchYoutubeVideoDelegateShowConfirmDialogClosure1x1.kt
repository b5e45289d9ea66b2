/*
 * Singleton no-argument callback whose invocation does nothing at all.
 */
package com.maverick.common.youtube.delegate

internal object SearchYoutubeVideoDelegateShowConfirmDialogClosure1x1 : () -> Unit {
    override fun invoke() {}
}
