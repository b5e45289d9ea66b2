package com.maverick.base.basepaging

/**
 * Row of a paged list bound through its owning list view model.
 */
open class PagingViewHolder<VM>(viewModel: VM) : BaseItemViewModel<VM>(viewModel)
