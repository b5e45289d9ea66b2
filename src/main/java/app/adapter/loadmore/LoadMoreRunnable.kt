/*
 * The Runnable that LoadMoreLoader.loadMore posts; it holds the loader that posted it.
 */
package app.adapter.loadmore

class LoadMoreRunnable(val owner: LoadMoreLoader) : Runnable {
    override fun run() {

    }

}
