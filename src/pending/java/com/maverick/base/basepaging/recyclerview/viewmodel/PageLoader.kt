/*
 * Contract for loading one page and delivering it through a callback.
 */
package com.maverick.base.basepaging.recyclerview.viewmodel

import paging.PagingLoadCallback

interface PageLoader<ITEM> {
    fun loadPage(page: Int, callback: PagingLoadCallback<ITEM>)
}
