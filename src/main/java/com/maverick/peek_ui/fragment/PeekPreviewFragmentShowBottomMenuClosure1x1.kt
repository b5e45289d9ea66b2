/*
 * Resumes the bottom menu: clears the menu-pause flag, then shows the menu.
 */
package com.maverick.peek_ui.fragment

class PeekPreviewFragmentShowBottomMenuClosure1x1(val fragment: PeekPreviewFragment) : () -> Unit {
    override fun invoke() {
        fragment.previewController.isPausedByMenu = false
        fragment.previewController.showBottomMenu()
    }
}
