package paging

/**
 * Result of loading one page: the page's items, its index and the total page count, or a failure.
 */
interface LoadCallback<T> {
    fun onSuccess(items: List<T>, pageIndex: Int, pageCount: Int)

    fun onFailed()
}
