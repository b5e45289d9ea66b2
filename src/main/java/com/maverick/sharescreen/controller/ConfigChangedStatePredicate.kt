package com.maverick.sharescreen.controller

import jf.ItemPredicate

/**
 * Passes only while sharing is active, so idle screens skip the refresh.
 */
class ConfigChangedStatePredicate(private val controller: ShareScreenUiController) : ItemPredicate {
    override fun test(p0: Any?): Boolean {
        return controller.viewModel.isSharing
    }

}
