package app.download

import com.liulishuo.okdownload.core.Util
import com.liulishuo.okdownload.core.dispatcher.DownloadDispatcher
import com.liulishuo.okdownload.core.download.DownloadCall
import fg.l_2
import fg.q_2
import fg.r_2
import java.util.Collections
import y3.c_2
import y3.d_2

object DownloadEnqueuer {

    /**
     * Only taskEndBlock is passed on to the task's listener; the other callbacks and priority are
     * accepted but not used here.
     */
    fun enqueue(
        task: c_2,
        progressBlock: l_2?,
        doneBlock: q_2?,
        progressBlock2: r_2?,
        retryBlock: r_2?,
        errorBlock: r_2?,
        infoBlock: q_2?,
        sizeBlock: r_2?,
        taskEndBlock: r_2?,
        priority: Int
    ) {
        task.y = d4.a_2(
            null,
            null,
            null,
            null,
            null,
            taskEndBlock,
            null,
            null
        )
        val dispatcher: DownloadDispatcher = d_2.a().a
        // Counts this caller as in flight while it holds the dispatcher, and is decremented after
        // the lock is released.
        dispatcher.h.incrementAndGet()
        synchronized(dispatcher) {
            Util.c("DownloadDispatcher", "enqueueLocked for single task: $task")
            // enqueue only if no check rejects the task
            if (!dispatcher.b(task)
                && !dispatcher.c(task, dispatcher.b, null, null)
                && !dispatcher.c(task, dispatcher.c, null, null)
                && !dispatcher.c(task, dispatcher.d, null, null)
            ) {
                // Size of the ready queue before the insert, so it is re-sorted only when a call
                // was actually added to it.
                val size = dispatcher.b.size
                // Reentrant lock on the same monitor the outer block already holds.
                synchronized(dispatcher) {
                    val call = DownloadCall.e(task, true, dispatcher.i)
                    // Runs the call at once while fewer than dispatcher.a calls are running,
                    // otherwise it waits in the ready queue.
                    if (dispatcher.f() < dispatcher.a) {
                        dispatcher.c.add(call)
                        dispatcher.a().execute(call)
                    } else {
                        dispatcher.b.add(call)
                    }
                }
                if (size != dispatcher.b.size) {
                    // Sorting keeps the ready queue in the calls' natural order, so the one that
                    // compares first is picked next.
                    Collections.sort(dispatcher.b)
                }
            }
        }
        // Not in a finally block, so an exception from the checks leaves the counter raised.
        dispatcher.h.decrementAndGet()
    }
}
