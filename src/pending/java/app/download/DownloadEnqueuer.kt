package app.download

import com.liulishuo.okdownload.DownloadTask
import fg.l_2
import fg.q_2
import fg.r_2

object DownloadEnqueuer {

    /**
     * Only taskEndBlock is passed on to the task's listener; the other callbacks and priority are
     * accepted but not used here.
     */
    fun enqueue(
        task: DownloadTask,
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
        // DownloadTask.enqueue sets the listener and hands the task to OkDownload's
        // DownloadDispatcher.enqueue, which skips a completed or conflicting task and otherwise
        // runs it at once or queues it by priority.
        task.enqueue(
            d4.a_2(
                null,
                null,
                null,
                null,
                null,
                taskEndBlock,
                null,
                null
            )
        )
    }
}
