/*
 * Marks playback as paused by the menu, then hides the bottom menu.
 */
package com.maverick.peek_ui.fragment

class PeekPreviewFragmentShowBottomMenuClosure1x2(val fragment: PeekPreviewFragment) : () -> Unit {
    override fun invoke() {
        fragment.previewController.isPausedByMenu = true
        fragment.previewController.hideBottomMenu()
    }
}
