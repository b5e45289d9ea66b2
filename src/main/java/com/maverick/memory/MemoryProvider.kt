/*
 * Serves memory feeds from MemoryDataManager's shared collections and builds a shareable video
 * from the recent memories. Lookups by id, by date or by same day return the default FeedPB or an
 * empty list when nothing matches. createVideoFromRecentMemory runs a single graph job in
 * GraphExecutor.scope, and callers that arrive while it runs wait on that job and reuse
 * videoResult. The job's completion handler stops and releases the graph and clears videoJob, so
 * the next call starts a fresh job.
 */
package com.maverick.memory

import android.content.Context
import app.graph.executor.GraphExecutor
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.modules.memory.IMemoryProvider
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.TimeTraceUtil
import com.maverick.memory.graph.MemoryShareConstants
import com.maverick.memory.graph.MemoryShareGraphManager
import com.maverick.memory.graph.MemoryShareGraphManagerCreateMediaGraphClosure
import com.maverick.memory.manager.MemoryDataManager
import java.io.File
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

@Route(path = "/memory/service")
class MemoryProvider : IMemoryProvider {
    /**
     * The job currently building the video; it is non-null only while that job runs, and a null
     * value is what lets a call start a new job.
     */
    private var videoJob: Job? = null

    /**
     * The video written by the last job that finished normally, for callers that waited on it.
     */
    private var videoResult: List<File>? = null

    /**
     * Only stored and read through setOpenMemoryShare and isOpeningMemoryShare.
     */
    private var openingMemoryShare: Boolean = false

    /**
     * After clearing, every lookup returns the default feed or an empty list until
     * MemoryDataManager is filled again.
     */
    override fun clearMemory() {
        MemoryDataManager.recentMemories.clear()
        MemoryDataManager.feedsByDate.clear()
        MemoryDataManager.feedsById.clear()
    }

    override fun getFeedById(feedId: String): LobbyProto.FeedPB {
        // An unknown id yields the default instance rather than null, so callers must compare
        // against getDefaultInstance.
        return MemoryDataManager.feedsById[feedId] ?: LobbyProto.FeedPB.getDefaultInstance()
    }

    override fun getRecentMemories(): List<LobbyProto.FeedPB> {
        return MemoryDataManager.recentMemories
    }

    override fun getFeedListInSameDay(feedId: String): List<LobbyProto.FeedPB> {
        // The feed is looked up first because its date key picks the day's list; an unknown id or
        // a date with no entry gives an empty list.
        MemoryDataManager.feedsById[feedId]?.let { origin ->
            return MemoryDataManager.feedsByDate[MemoryDataManager.getDateKey(origin)] ?: listOf()
        }
        return listOf()
    }

    override fun getFeedListByDate(dateId: String): List<LobbyProto.FeedPB> {
        return MemoryDataManager.getFeedsOnDate(dateId) ?: listOf()
    }

    override suspend fun getRecentMemoriesVideo(): MutableList<IMemoryProvider.MemoryVideo> {
        return MemoryDataManager.getRecentMemoriesVideo().toMutableList()
    }

    override fun getLastedFeed(invalidIfOld: Boolean): LobbyProto.FeedPB? {
        // The last element of recentMemories is treated as the latest feed.
        val feed = if (MemoryDataManager.recentMemories.isNotEmpty()) MemoryDataManager.recentMemories.last() else null
        // createTime is in seconds, so it is scaled by 1000 before the comparison. The limit is
        // 604,800,000 ms, so a feed created 8 days ago (691,200,000 ms) returns null. The default
        // instance skips the age check.
        if (invalidIfOld && feed != null && feed != LobbyProto.FeedPB.getDefaultInstance()) {
            // Feeds older than a week are not returned when invalidIfOld is set
            if (System.currentTimeMillis() - feed.createTime * 1000 > 7 * 24 * 60 * 60 * 1000) {
                return null
            }
        }
        return feed
    }

    override fun init(context: Context) {
    }

    override fun isOpeningMemoryShare(): Boolean {
        return openingMemoryShare
    }

    override fun setOpenMemoryShare(isOpen: Boolean) {
        this.openingMemoryShare = isOpen
    }

    override fun getCacheMemoryShareVideo(): String {
        val path = AppPrefs.getShareMemoryCacheVideoPath()
        val file = File(path)
        // A missing file, or one of 1000 bytes or less, counts as having no cached video.
        return if (file.exists() && file.length() > 1000) {
            path
        } else ""
    }

    /**
     * Suspends until the graph finishes and yields a one-element list with the output video file.
     * If a job is already running, this call waits for that job and yields the same video.
     */
    override suspend fun createVideoFromRecentMemory(): List<File> =
        suspendCancellableCoroutine { continuation ->
            val runningJob = videoJob
            // videoResult is reset so a later waiter cannot pick up an earlier video.
            if (runningJob == null) {
                videoResult = null
                var graph: MemoryShareGraphManager? = null
                videoJob = GraphExecutor.scope.launch {
                    val trace = listOf("get recent memories video", "create memory video")
                    TimeTraceUtil.begin(trace[0])
                    // Memories are fetched on the IO dispatcher before the graph is built.
                    val memories = withContext(Dispatchers.IO) {
                        getRecentMemoriesVideo()
                    }
                    TimeTraceUtil.end(trace[0])
                    TimeTraceUtil.begin(trace[1])
                    graph = MemoryShareGraphManager(memories)
                    val manager = graph
                    if (manager == null) {
                        TimeTraceUtil.end(trace[1])
                        return@launch
                    }

                    // Graph, build, warm-up and start run in this order before waiting on the
                    // event channel; completion there means the output file has been written.
                    manager.graph = MemoryShareGraphManagerCreateMediaGraphClosure(manager)
                    manager.pipeline().start()
                    manager.warmUp()
                    manager.start()
                    // This suspends until the graph posts an event on its channel.
                    manager.eventChannel.receive()
                    val path =
                        "${manager.buildConfig().outputDir.absolutePath}${File.separator}${manager.outputName}${MemoryShareConstants.VIDEO_EXTENSION}"
                    // videoResult is set before the job completes, so waiters attached through
                    // invokeOnCompletion find it.
                    continuation.resume(listOf(File(path)).also { videoResult = it }, null)
                    TimeTraceUtil.end(trace[1])
                }.also {
                    // Releases the graph when the job ends and reports a failure to the caller
                    it.invokeOnCompletion { t ->
                        runBlocking {
                            // The completion handler is not a coroutine, so runBlocking runs the
                            // shutdown there and blocks the completing thread until stop and
                            // release return.
                            graph?.stop()
                            graph?.pipeline()?.release()
                        }
                        graph = null
                        // Clearing videoJob here lets the next call launch a new job.
                        videoJob = null
                        t?.let { e ->
                            continuation.resumeWithException(
                                Exception("Failed to create video to share from recent memories", e)
                            )
                        }
                    }
                }
            } else {
                // The caller is resumed only after the running job ends. If videoResult was never
                // set, it gets an exception even when the job ended without error.
                runningJob.invokeOnCompletion { t ->
                    val result = videoResult
                    if (t == null && result != null) {
                        continuation.resume(result, null)
                    } else {
                        continuation.resumeWithException(
                            Exception("Failed to create video to share from recent memories", t)
                        )
                    }
                }
            }
        }
}
