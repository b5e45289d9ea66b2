/*
 * Action that resets the position to zero, then refreshes the data source, passing true.
 */
package com.maverick.base.basepaging.recyclerview.viewmodel

import binding.Action

@Suppress("UNCHECKED_CAST")
internal class ResetLoadAction(private val viewModel: BasePagingViewModel<Any>) : Action {

    override fun call() {
        viewModel.setPosition(0)
        viewModel.pageDataSource.refresh(true)
    }

}
