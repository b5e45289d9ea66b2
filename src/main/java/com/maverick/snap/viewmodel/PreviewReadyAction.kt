/*
 * Action that sets the preview model's ready flag, and setValue requires the main thread.
 */
package com.maverick.snap.viewmodel

import binding.Action

class PreviewReadyAction(val viewModel: SnapPreviewViewModel) : Action {

    override fun call() {
        viewModel.ready.setValue(true)
    }
}
