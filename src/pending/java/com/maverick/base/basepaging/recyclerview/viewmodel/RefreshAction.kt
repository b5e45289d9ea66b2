/*
 * Action that refreshes the data source, passing whether the view model's items are currently
 * empty.
 */
package com.maverick.base.basepaging.recyclerview.viewmodel

import binding.Action

@Suppress("UNCHECKED_CAST")
internal class RefreshAction(private val viewModel: BasePagingViewModel<Any>) : Action {

    override fun call() {
        viewModel.pageDataSource.refresh(viewModel.isItemsEmpty())
    }
}
