/*
 * Adapts okdownload's speed-aware listener to a single end-of-task lambda, and adds an extension
 * that enqueues a task with that adapter. Callers learn only how the task finished: the end cause,
 * the exception behind it and the speed calculator. The download manager relies on this to choose
 * between retrying, reporting success and reporting failure from the cause alone.
 */
package com.maverick.base.download

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.SpeedCalculator
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend

/**
 * Download listener that reports only the end of a task, with the cause, the underlying
 * exception and the task's speed; start, connection, progress and block callbacks do nothing.
 */
class TaskEndWithSpeedListener(
    private val onTaskEnd: (task: DownloadTask, cause: EndCause, realCause: Exception?, taskSpeed: SpeedCalculator) -> Unit
) : DownloadListener4WithSpeed() {

    /**
     * Start and connection events are dropped, so a caller cannot tell a slow connection from a
     * stalled one before taskEnd.
     */
    override fun taskStart(task: DownloadTask) = Unit

    override fun connectStart(
        task: DownloadTask,
        blockIndex: Int,
        requestHeaderFields: MutableMap<String, MutableList<String>>
    ) = Unit

    override fun connectEnd(
        task: DownloadTask,
        blockIndex: Int,
        responseCode: Int,
        responseHeaderFields: MutableMap<String, MutableList<String>>
    ) = Unit

    override fun infoReady(
        task: DownloadTask,
        info: BreakpointInfo,
        fromBreakpoint: Boolean,
        model: Listener4SpeedAssistExtend.Listener4SpeedModel
    ) = Unit

    /**
     * Per-block and overall progress are ignored, so the speed calculator is only seen once, at
     * the end.
     */
    override fun progressBlock(task: DownloadTask, blockIndex: Int, currentBlockOffset: Long, blockSpeed: SpeedCalculator) = Unit

    override fun progress(task: DownloadTask, currentOffset: Long, taskSpeed: SpeedCalculator) = Unit

    override fun blockEnd(task: DownloadTask, blockIndex: Int, info: BlockInfo, blockSpeed: SpeedCalculator) = Unit

    /**
     * A task re-enqueued with task.listener reuses this same adapter. Its second end therefore
     * reaches the same onTaskEnd, which is how the retry counters in the download manager see the
     * retry's outcome.
     */
    override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, taskSpeed: SpeedCalculator) =
        onTaskEnd(task, cause, realCause, taskSpeed)
}

/**
 * Enqueues the task and calls onTaskEnd once it ends, whatever the cause.
 */
fun DownloadTask.enqueueOnTaskEnd(
    onTaskEnd: (task: DownloadTask, cause: EndCause, realCause: Exception?, taskSpeed: SpeedCalculator) -> Unit
) = enqueue(TaskEndWithSpeedListener(onTaskEnd))
