/*
 * Action that switches on both hintShown and secondFlagShown. It uses setValue on the main thread
 * and postValue elsewhere, because setValue throws when called off the main thread.
 */
package com.maverick.snap.viewmodel

import com.maverick.base.kotlin_ext.isMainThread
import binding.Action

class ShowAllFlagsAction(val viewModel: SnapViewModel): Action {

    override fun call() {
        val hintShown = viewModel.state.hintShown
        if (isMainThread()) hintShown.setValue(true) else hintShown.postValue(true)
        val secondFlagShown = viewModel.state.secondFlagShown
        if (isMainThread()) secondFlagShown.setValue(true) else secondFlagShown.postValue(true)
    }
}
