/*
 * Action that flips secondMode between 2 and 1 without changing modeLive. Any value other than 2,
 * including null, becomes 2, and it uses setValue or postValue according to the thread.
 */
package com.maverick.snap.viewmodel

import com.maverick.base.kotlin_ext.isMainThread
import binding.Action

class ToggleSecondModeAction(val viewModel: SnapViewModel) : Action {

    override fun call() {
        val secondMode = viewModel.state.secondMode.value
        if (secondMode == null || secondMode != 2) {
            val live = viewModel.state.secondMode
            if (isMainThread()) live.setValue(2) else live.postValue(2)
        } else {
            val live = viewModel.state.secondMode
            if (isMainThread()) live.setValue(1) else live.postValue(1)
        }
    }
}
