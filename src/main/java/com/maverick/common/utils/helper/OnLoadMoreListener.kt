/*
 * Callback that LoadMoreHelper invokes when a list nears its end.
 */
package com.maverick.common.utils.helper

interface OnLoadMoreListener {
    fun onLoadMore()
}
