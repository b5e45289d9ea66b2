/*
 * Closes the preview: for items from explore it navigates up and then runs the optional callback,
 * otherwise it finishes the activity with its exit transition.
 */
package com.maverick.peek_ui.fragment

import com.maverick.base.modules.peek_ui.isFromExplore

class ClosePreviewRunnable(
    val fragment: PeekPreviewFragment,
    val onClose: (() -> Unit)?
) :
    Runnable {
    override fun run() {
        if (fragment.playerViewModel.currentFromSource.isFromExplore) {
            fragment.navigateUp()
            onClose?.invoke()
        } else {
            fragment.requireActivity().finishAfterTransition()
        }
    }
}
