package com.maverick.base.basepaging

/**
 * One row of a paged list; keeps the list view model that owns it so row actions can reach it.
 */
open class BaseItemViewModel<VM>(val viewModel: VM)
