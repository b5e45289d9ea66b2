/*
 * Action that delegates to SnapViewModel.toggleMode to flip the mode.
 */
package com.maverick.snap.viewmodel

import binding.Action

class ToggleModeAction(val viewModel: SnapViewModel) : Action {

    override fun call() {
        viewModel.toggleMode()
    }
}
