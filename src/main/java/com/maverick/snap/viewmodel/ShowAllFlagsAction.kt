package com.maverick.snap.viewmodel

import com.maverick.base.kotlin_ext.isMainThread
import binding.Action

class ShowAllFlagsAction(val viewModel: SnapViewModel): Action {

    override fun call() {
        // Sets both flags to true, each on the thread-appropriate path.
        val hintShown = viewModel.state.hintShown
        if (isMainThread()) hintShown.n(true) else hintShown.k(true)
        val secondFlagShown = viewModel.state.secondFlagShown
        if (isMainThread()) secondFlagShown.n(true) else secondFlagShown.k(true)
    }
}
