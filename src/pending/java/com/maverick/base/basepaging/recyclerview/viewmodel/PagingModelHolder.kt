/*
 * Takes a paging view model without storing any reference to it.
 */
package com.maverick.base.basepaging.recyclerview.viewmodel

class PagingModelHolder(@Suppress("UNUSED_PARAMETER") model: BasePagingViewModel<Any>)
