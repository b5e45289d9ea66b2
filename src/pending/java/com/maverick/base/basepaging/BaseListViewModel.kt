package com.maverick.base.basepaging

import android.app.Application
import androidx.recyclerview.widget.DiffUtil
import com.maverick.base.basepaging.recyclerview.viewmodel.BasePagingViewModel
import paging.LoadCallback

/**
 * Paged list view model: subclasses load each page in [loadData] and compare rows with
 * [createItemCallback]; the state flags of [BasePagingViewModel] drive the bound list.
 */
abstract class BaseListViewModel<T>(application: Application) : BasePagingViewModel<T>(application) {

    /** Set once the first load was started, so later starts reload instead. */
    var initialized = false

    abstract fun loadData(pageIndex: Int, loadCallback: LoadCallback<T>)

    abstract fun createItemCallback(): DiffUtil.ItemCallback<T>

    fun logTag(): String = TAG

    fun pagingState(): PagingState = PagingState()

    /** Puts the list back to its loading state with no empty state shown. */
    fun refreshStatus() {
        loadingState.set(true)
        emptyState.set(0)
    }

    /** Reloads the list from scratch, keeping [pageIndex] as the position. */
    fun callReload(pageIndex: Int) {
        setPosition(pageIndex)
        pageDataSource.refresh(true)
    }

    inner class PagingState {
        fun setRefreshing(refreshing: Boolean) {
            this@BaseListViewModel.refreshing.set(refreshing)
        }
    }
}
