/*
 * Runnable that refreshes the preview controller, then updates the adapter's view visibility only
 * when the adapter holds at least one item.
 */
package com.maverick.peek_ui.fragment

class PeekPreviewRefreshRunnable internal constructor(private val previewFragment: PeekPreviewFragment) :
    Runnable {
    override fun run() {

        previewFragment.run {
            previewController.refresh()
            peekPreviewAdapter.run {
                if (data.size>0){
                    updateViewVisibility()
                }
            }
        }
    }
}
