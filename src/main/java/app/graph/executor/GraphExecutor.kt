/*
 * Runs graph tasks on a fixed pool of two worker threads and exposes that pool as a coroutine
 * dispatcher and a scope. The companion's init creates one GraphExecutor when the companion first
 * loads, stores it in instance, and derives dispatcher and scope from its executorService. The
 * scope uses a SupervisorJob, so a failing child coroutine does not cancel its siblings.
 */
package app.graph.executor

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/** An [Executor] for graph tasks, backed by a fixed pool of two threads. */
class GraphExecutor : Executor {
    companion object {
        /**
         * Volatile, so a write made through setInstance is seen by every thread.
         */
        @Volatile
        private var instance: Executor? = null

        val dispatcher: CoroutineDispatcher
        val scope: CoroutineScope

        init {
            (instance ?: synchronized(GraphExecutor::class.java) {
                instance ?: GraphExecutor()
            }).also { setInstance(it) }
            // At this point instance must be the GraphExecutor made above. If setInstance later
            // installs another Executor, dispatcher and scope still run on this first pool.
            dispatcher = (instance!! as GraphExecutor).executorService.asCoroutineDispatcher()
            scope = CoroutineScope(SupervisorJob() + dispatcher)
        }

        fun setInstance(executor: Executor) {
            // Writes only when the executor differs from the one already stored.
            if (instance != executor)
                instance = executor
        }
    }

    private class GraphThreadFactory : ThreadFactory {
        private val count = AtomicInteger()

        override fun newThread(r: Runnable): Thread {
            val thread = Thread(r)
            // The counter starts at 0, so the pool's first thread gets suffix 0 and the second
            // gets suffix 1.
            val name = "tag_of_mgraphgraph_%d".format(Locale.US, count.getAndIncrement())
            thread.name = name
            return thread
        }
    }

    /**
     * At most two tasks run at once, and further tasks wait in the pool's queue.
     */
    private val executorService = Executors.newFixedThreadPool(2, GraphThreadFactory())
    override fun execute(command: Runnable) {
        executorService.execute(command)
    }
}
