/*
 * Action that enables the hint, choosing setValue or postValue according to the calling thread.
 */
package com.maverick.snap.viewmodel

import com.maverick.base.kotlin_ext.isMainThread
import binding.Action

class ShowHintAction(val viewModel: SnapViewModel) : Action {

    override fun call() {
        val hintEnabled = viewModel.state.hintEnabled
        if (isMainThread()) hintEnabled.setValue(true) else hintEnabled.postValue(true)
    }
}
