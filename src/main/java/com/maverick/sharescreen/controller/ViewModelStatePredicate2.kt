package com.maverick.sharescreen.controller

import io.reactivex.functions.Predicate as ItemPredicate

/**
 * Passes while the view model reports an active share; the argument is unused.
 */
class ViewModelStatePredicate2(private val controller: ShareScreenUiController) : ItemPredicate<Any?> {
    override fun test(p0: Any): Boolean {
        return controller.viewModel.isSharing
    }

}
