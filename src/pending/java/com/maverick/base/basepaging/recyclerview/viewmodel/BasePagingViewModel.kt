/*
 * Base view model for paged lists: it holds observable paging state for data binding and takes its
 * item list from the data source the subclass supplies.
 */
package com.maverick.base.basepaging.recyclerview.viewmodel

import android.app.Application
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import com.maverick.base.basepaging.collections.DiffObservableArrayList
import com.maverick.base.component.BaseViewModel
import binding.ActionHolder
import paging.PagingDataSource

@Suppress("UNCHECKED_CAST")
abstract class BasePagingViewModel<ITEM>(application: Application) : BaseViewModel(application) {

    val position = ObservableInt(0)
    val emptyState = ObservableInt(0)
    val loadingState = ObservableBoolean(true)
    val positionChangeable = ObservableBoolean(true)
    val refreshing = ObservableBoolean(true)
    val pageDataSource: PagingDataSource<ITEM> by lazy {
        createDataSource()
    }
    /**
     * Reading the items forces createDataSource during base-class construction, before a
     * subclass's own properties are initialized, so createDataSource must not rely on them.
     */
    val items: DiffObservableArrayList<ITEM> = pageDataSource.getItemList()
    abstract fun createDataSource(): PagingDataSource<ITEM>

    open fun isItemsEmpty() = items.isEmpty()

    fun setPosition(position: Int) {
        if (positionChangeable.get()) {
            this.position.set(position)
        }
    }

    init {
        ActionHolder<Any>(ResetLoadAction(this as BasePagingViewModel<Any>))
        ActionHolder<Any>(RefreshAction(this as BasePagingViewModel<Any>))
    }

    var loading = false

}
